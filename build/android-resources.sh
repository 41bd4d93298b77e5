#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes into target/classes (on the compile and test class path), and makes R and the
# resource package with Debian's aapt for the app's R packages and each AAR's package.
# It also writes Robolectric's test_config.properties, which points the tests at that package.
set -euo pipefail
target=$(cd "$1" && pwd)
cd "$(dirname "$0")/.."
root=$(pwd)
out=$target/aar
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# The R packages that the code imports, or uses unqualified (com.tordero.shop.module.photo, com.tordero.view).
# Packages that already hold an R.java in the tree are left out: their numbers stand in that file.
packages=(com.tordero.shop.main com.tordero.shop.note com.tordero.shop.detail com.tordero.shop.livechat
  com.tordero.shopandroid_market com.tordero.shop.user com.tordero.shop.common com.tordero.shop.viewgroup
  com.tordero.shop.weex com.tordero.shop.trade com.tordero.shop.share com.tordero.shop.shop
  com.tordero.shop.login com.tordero.shop.special com.tordero.shop.category com.tordero.shop.webview
  com.tordero.shop.guide com.tordero.shop.account com.tordero.shop.search com.tordero.shop.res
  com.tordero.shop.comment com.tordero.shop.module.photo com.tordero.view
  com.qiyukf.unicorn)

# stubs/res: the resources of the SDK stand-ins (as an SDK's AAR brings its own).
res=(-S src/main/res -S stubs/res)
for aar in "$target"/aars/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  # androidx.core is here only for the classes flexbox needs: its resources repeat support-compat's.
  case "$(basename "$dir")" in androidx.core.*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.tordero.shop
PROPS
