package com.tordero.shop.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordero.backend.Backend;
import com.tordero.shop.common.SHJump;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of running the app here, as a phone would: it starts the launcher activity (or
 * the screen a link opens), then each activity the app starts, with the back stack, results,
 * launch modes and lifecycle; it lets time pass on the main thread while the stand-in servers
 * answer, acts as the system web view's engine (loads the page, reports its title) and as the
 * page scripts that call the app's bridges, and prints each screen: its activity, visible texts
 * and view ids, and a picture of it.
 */
public final class Phone {

    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Screen caller;
        boolean stopped;
        boolean shown;
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<WebView, String> loadedPages = new HashMap<>();
    private final Map<WebView, String> pageSources = new HashMap<>();
    private final PrintStream out;
    private final File pictures;
    private int screenCount;
    private int toastsSeen;
    private boolean keyboardShown;
    private String lastCopied;

    /**
     * @param pictures where screen pictures go, or null for none
     */
    public Phone(PrintStream out, File pictures) {
        this.out = out;
        this.pictures = pictures;
        // The user allows what the app asks for.
        try {
            String[] permissions = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app()).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Its shared storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // It has room: about 4 GB of its 8 GB are free.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 2000000, 1000000, 1000000);
        installProviders();
        installWeChat();
        installPackageInstaller();
        installMediaStore(Integer.getInteger("pictures", 3));
        // The videos on the servers: the phone's media framework reads their length.
        for (Object o : Backend.start().list("videos")) {
            com.alibaba.fastjson.JSONObject video = (com.alibaba.fastjson.JSONObject) o;
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                    org.robolectric.shadows.util.DataSource.toDataSource(video.getString("url"), new HashMap<String, String>()),
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(video.getLongValue("seconds") * 1000));
        }
        // On the home Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As the system does when the app's process starts, the providers its manifest declares are created. */
    private static void installProviders() {
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                android.content.ContentProviderClient client = app().getContentResolver().acquireContentProviderClient(info.authority);
                if (client == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.content.ContentProvider> type = (Class<? extends android.content.ContentProvider>) Class.forName(info.name);
                    Robolectric.buildContentProvider(type).create(info);
                } else {
                    client.release();
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the pictures on this phone, and its camera ----

    private static final int[] PICTURE_COLOURS = {0xff4a90e2, 0xff7ed321, 0xfff5a623, 0xff9013fe, 0xff50e3c2};

    /** The phone's media store, holding the given number of pictures (plain, one colour each). */
    private static void installMediaStore(int pictures) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreStandIn store = Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info).get();
        File dcim = new File(app().getExternalFilesDir(null), "DCIM");
        dcim.mkdirs();
        for (int i = 0; i < pictures; i++) {
            File file = new File(dcim, "IMG_" + (i + 1) + ".jpg");
            writePicture(file, PICTURE_COLOURS[i % PICTURE_COLOURS.length]);
            store.add(file.getAbsolutePath(), 1700000000L + i, 0);
        }
        // The media scanner's part: a file the app asks it to scan joins the store.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getData().getPath();
                store.add(path, System.currentTimeMillis() / 1000, path.endsWith(".mp4") ? 1 : 0);
            }
        }, scan);
    }

    private static void writePicture(File file, int colour) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            writePicture(out, 640, 480, colour);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain picture of one colour, as a JPEG. */
    private static void writePicture(java.io.OutputStream out, int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** The camera's part: the user takes a picture, written where the app asked for it. */
    private void answerAsCamera(Intent request, Screen caller) {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
            writePicture(out, 480, 640, 0xffd0021b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        out.println("   (the camera takes a picture into " + output + ")");
        shadowOf(caller.controller.get()).receiveResult(request, Activity.RESULT_OK, null);
    }

    // ---- the WeChat app on this phone ----

    private static final String WECHAT = "com.tencent.mm";
    private String weChatAccount = System.getProperty("wechat", "wx-lin");

    /** The WeChat account signed in on this phone (the seed's users have "wx-lin", "wx-chen"). */
    public Phone weChatAccount(String account) {
        weChatAccount = account;
        return this;
    }

    /**
     * The phone has WeChat: a package signed as WeChat is (the WeChat SDK checks it against the
     * certificate it carries) that supports the SDK's API level.
     */
    private static void installWeChat() {
        try {
            Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = WECHAT;
            weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = WECHAT;
            weChat.applicationInfo.metaData = new Bundle();
            weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntry");
            shadowOf(app().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String INSTALLER = "com.android.packageinstaller";

    /** The system's package installer: it opens an app's package that another app hands it. */
    private static void installPackageInstaller() {
        ComponentName installer = new ComponentName(INSTALLER, INSTALLER + ".InstallStart");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataScheme("file");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    /** What the app asked WeChat, in order (the SDK's request bundles). */
    public final List<Bundle> weChatAsked = new ArrayList<>();

    /**
     * WeChat's part when the app asks it something: the user agrees to log in (a code for the
     * account on this phone), shares, and does not pay (no stand-in grants a payment). The answer
     * goes back to the app's WeChat entry as WeChat sends it.
     */
    private void answerAsWeChat(Intent request) {
        Bundle extras = request.getExtras();
        weChatAsked.add(extras);
        int command = extras.getInt("_wxapi_command_type");
        BaseResp answer;
        String entry = ".wxapi.WXEntryActivity";
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req(extras);
            SendAuth.Resp login = new SendAuth.Resp();
            login.code = "wxcode-" + weChatAccount;
            login.state = auth.state;
            answer = login;
            answer.transaction = auth.transaction;
        } else if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
            answer = new PayResp();
            answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            answer.transaction = extras.getString("_wxapi_basereq_transaction");
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            SendMessageToWX.Req share = new SendMessageToWX.Req();
            share.fromBundle(extras);
            out.println("   (WeChat " + weChatAccount + " receives, for " + (share.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments" : "a chat")
                    + ": " + received(share.message) + ")");
            answer = new SendMessageToWX.Resp();
            answer.transaction = extras.getString("_wxapi_basereq_transaction");
        }
        out.println("   (WeChat answers " + answer.getClass().getSimpleName() + ", errCode " + answer.errCode
                + (answer instanceof SendAuth.Resp ? ", code " + ((SendAuth.Resp) answer).code : "") + ")");
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = app().getPackageName() + entry;
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        // WeChat's own replies also carry the token under the key the SDK checks.
        Intent reply = shadowOf(app()).getNextStartedActivity();
        nextForResult();
        reply.putExtra("wx_token_key", reply.getStringExtra("_message_token"));
        start(reply, -1, null);
    }

    /** What a shared message shows in WeChat: its title, text and what it carries. */
    private static String received(WXMediaMessage message) {
        Object media = message.mediaObject;
        String carried;
        if (media instanceof WXWebpageObject) {
            carried = "link " + ((WXWebpageObject) media).webpageUrl;
        } else if (media instanceof WXImageObject) {
            WXImageObject image = (WXImageObject) media;
            carried = "a picture " + (image.imagePath != null ? image.imagePath : image.imageData.length + " bytes");
        } else if (media instanceof WXVideoObject) {
            carried = "video " + ((WXVideoObject) media).videoUrl;
        } else if (media instanceof WXFileObject) {
            carried = "file " + ((WXFileObject) media).filePath;
        } else if (media instanceof WXTextObject) {
            carried = "text " + ((WXTextObject) media).text;
        } else {
            carried = media == null ? "nothing" : media.getClass().getSimpleName();
        }
        return "\"" + message.title + "\" \"" + message.description + "\", " + carried;
    }

    /** Whether the view is shown and not scrolled away (another pager page). */
    private static boolean inSight(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Whether the view is on the screen: in sight and not under opaque views. */
    private static boolean onScreen(View view) {
        return inSight(view) && !covered(view);
    }

    /** Whether views drawn after it (later siblings of it or of its parents) with opaque backgrounds hide all of it. */
    private static boolean covered(View view) {
        Rect own = new Rect();
        view.getGlobalVisibleRect(own);
        android.graphics.Region left = new android.graphics.Region(own);
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                Rect over = new Rect();
                if (above.isShown() && above.getBackground() != null
                        && above.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE
                        && above.getGlobalVisibleRect(over)) {
                    left.op(over, android.graphics.Region.Op.DIFFERENCE);
                }
            }
        }
        return left.isEmpty();
    }

    /** On the screen, or in a scrolling part of it that the user scrolls to. */
    private static boolean reachable(View view) {
        if (inSight(view)) {
            return !covered(view);
        }
        for (android.view.ViewParent p = view.getParent(); view.isShown() && p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.support.v4.widget.NestedScrollView) {
                return onScreen((View) p);
            }
        }
        return false;
    }

    public static Phone quiet() {
        return new Phone(new PrintStream(new ByteArrayOutputStream()), null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher icon. */
    public Phone launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent, -1, null);
        settle();
        return this;
    }

    /**
     * Opens a link: before the app runs, as another app or a notification would; while it runs,
     * as a link in the app does (SHJump.openUrl).
     */
    public Phone open(String link) {
        if (current() == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityInfo info = resolve(intent);
            // As the system does, another app's link starts only an activity the app offers.
            if (info == null || !info.exported) {
                out.println("   (no app handles the link " + link + ")");
                return this;
            }
            start(intent, -1, null);
        } else {
            SHJump.openUrl(current(), link);
        }
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the steps, separated by ";": tap:ID, longTap:ID, drag:ID=DX,DY, type:ID=TEXT, back,
     * wait:SECONDS, open:LINK, relaunch, link:URL (the web page follows a link), js:NAME.METHOD(ARG)
     * (the web page's script calls the app), wx:MODULE.METHOD(JSON ARGS) (the Weex page's script
     * calls a module), and the others the README lists.
     */
    public Phone run(String steps) {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            out.println("-> " + step);
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (verb) {
                case "tap":
                    tap(arg);
                    break;
                case "type":
                    type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "tapText":
                    tapText(arg);
                    break;
                case "longTap":
                    longTap(find(arg));
                    break;
                case "longTapText":
                    longTap(shownText(arg));
                    break;
                case "drag":
                    String[] by = arg.substring(arg.indexOf('=') + 1).split(",");
                    drag(arg.substring(0, arg.indexOf('=')), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                    break;
                case "tapItem":
                    tapItem(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "scroll":
                    scrollTo(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "notification":
                    tapNotification();
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    waitFor(Double.parseDouble(arg));
                    break;
                case "open":
                    open(arg);
                    break;
                case "relaunch":
                    relaunch();
                    break;
                case "link":
                    followLink(arg);
                    break;
                case "submit":
                    submit();
                    break;
                case "js":
                    out.println("   returns " + js(arg));
                    break;
                case "wx":
                    out.println("   returns " + wx(arg));
                    break;
                case "password":
                    payPassword(arg);
                    break;
                case "buy":
                    buy(arg);
                    break;
                case "xgpush":
                    pushFromXg(arg);
                    break;
                case "umengpush":
                    pushFromUmeng(arg);
                    break;
                case "sms":
                    type(arg, lastSmsCode);
                    break;
                case "wechat":
                    weChatAccount(arg);
                    out.println("   (WeChat is now signed in as " + arg + ")");
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            printIfChanged();
        }
        printIfChanged();
        return this;
    }

    // ---- the user's actions ----

    public Phone tap(String idName) {
        touch(find(idName));
        settle();
        return this;
    }

    /** A finger down and up on the middle of the view. */
    private static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void touch(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text shown on the screen (an item of a list or sheet). */
    public Phone tapText(String text) {
        TextView shown = (TextView) shownText(text);
        View target = shown;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == shown && shown.getLayout() != null) {
            // On the middle of the text's first line (a link in it takes the tap).
            android.text.Layout layout = shown.getLayout();
            touch(shown, shown.getTotalPaddingLeft() + layout.getLineWidth(0) / 2, shown.getTotalPaddingTop() + layout.getLineBaseline(0) / 2f);
        } else {
            touch(target);
        }
        settle();
        return this;
    }

    /** The text view in front that shows the text. */
    private View shownText(String text) {
        List<View> views = all(windows());
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view instanceof TextView && onScreen(view) && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new IllegalStateException("no text " + text + " on " + current());
    }

    /** The finger stays on the view (or the part around it that takes a long press). */
    public Phone longTap(View view) {
        View target = view;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performLongClick();
        settle();
        return this;
    }

    /**
     * The finger goes down on the middle of the view and moves by (dx, dy) pixels in ten steps
     * before it lifts: the window's views get it as the screen hands it on (a pull, a swipe).
     */
    public Phone drag(String idName, float dx, float dy) {
        View view = find(idName);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int moved = Math.min(step, 10);
            MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    x + dx * moved / 10, y + dy * moved / 10, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            watchAnimations(all(windows()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            watchAnimations(all(windows()));
        }
        settle();
        return this;
    }

    /** Taps the item at position of the list with that id name. */
    public Phone tapItem(String idName, int position) {
        View list = find(idName);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View item = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(item, position, adapterView.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
        settle();
        return this;
    }

    /** Taps the newest notification in the shade. */
    public Phone tapNotification() {
        android.app.NotificationManager manager = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shade's newest is the one posted last.
        android.service.notification.StatusBarNotification newest = null;
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
            if (newest == null || shown.getPostTime() >= newest.getPostTime()) {
                newest = shown;
            }
        }
        android.app.PendingIntent tapped = newest.getNotification().contentIntent;
        // The intent goes its own way: an activity starts, a broadcast or a service is sent.
        if (shadowOf(tapped).isActivity()) {
            start(shadowOf(tapped).getSavedIntent(), -1, null);
        } else {
            try {
                tapped.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
        return this;
    }

    /** Scrolls a list until the given row (a scroll view: the given part of its content) is at its top. */
    public Phone scrollTo(String idName, int position) {
        View list = find(idName);
        if (list instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) list).scrollToPosition(position);
        } else if (list instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) list).setSelection(position);
        } else if (list instanceof android.widget.ScrollView || list instanceof android.support.v4.widget.NestedScrollView) {
            View part = ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position);
            list.scrollTo(0, part.getTop());
        } else {
            throw new IllegalArgumentException(idName + " is no list or scroll view (" + list.getClass().getName() + "): drag it");
        }
        settle();
        return this;
    }

    /** The user taps into the field (it takes the focus) and types. */
    public Phone type(String idName, String text) {
        View found = find(idName);
        // A compound field: its own input.
        EditText field = null;
        for (View view : all(java.util.Collections.singletonList(found))) {
            if (view instanceof EditText) {
                field = (EditText) view;
                break;
            }
        }
        field.requestFocus();
        field.setText(text);
        // The cursor ends after the text, as typing leaves it.
        field.setSelection(field.length());
        settle();
        return this;
    }

    public Phone back() {
        List<View> windows = windows();
        View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        Activity activity = current();
        if (top != null && activity != null && top != activity.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (activity != null) {
            activity.onBackPressed();
        }
        settle();
        return this;
    }

    public Phone waitFor(double seconds) {
        long end = (long) (seconds * 1000);
        // The time passes for the clocks the app reads, the main thread's and the wall clock.
        long started = System.currentTimeMillis();
        for (long t = 0; t < end; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pump();
            try {
                Thread.sleep(Math.max(0, started + t + 100 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
        return this;
    }

    /** Closes every screen, then starts the app again from its launcher icon; storage stays. */
    public Phone relaunch() {
        close();
        return launch();
    }

    /** Closes every screen, as when the user swipes the app away. */
    public void close() {
        while (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
    }

    /** The web page's user follows a link. */
    public Phone followLink(String url) {
        WebView webView = webView();
        if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
        settle();
        return this;
    }

    /** The web page's user sends its form (its submit button): its fields go to the form's address. */
    public Phone submit() {
        WebView webView = webView();
        Matcher form = Pattern.compile("<form action=\"([^\"]*)\">(.*?)</form>", Pattern.DOTALL)
                .matcher(String.valueOf(pageSources.get(webView)));
        if (!form.find()) {
            throw new IllegalStateException("no form on the page " + loadedPages.get(webView));
        }
        Uri.Builder target = Uri.parse(loadedPages.get(webView)).buildUpon().encodedPath(form.group(1)).clearQuery();
        Matcher input = Pattern.compile("<input[^>]* name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.group(2));
        while (input.find()) {
            target.appendQueryParameter(input.group(1), input.group(2));
        }
        return followLink(target.build().toString());
    }

    /**
     * The page's script calls NAME.METHOD(ARG) on an object the app added to the web view; like
     * a real page's call it runs off the main thread. Returns what the method returns.
     */
    public Object js(String call) {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)", Pattern.DOTALL).matcher(call);
        if (!m.matches()) {
            throw new IllegalArgumentException(call);
        }
        final Object target = shadowOf(webView()).getJavascriptInterface(m.group(1));
        if (target == null) {
            throw new IllegalStateException("no JavaScript object " + m.group(1));
        }
        final String arg = m.group(3);
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        for (final Method method : target.getClass().getMethods()) {
            if (method.getName().equals(m.group(2)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                Thread bridge = new Thread(() -> {
                    try {
                        result[0] = method.getParameterCount() == 0 ? method.invoke(target) : method.invoke(target, arg);
                    } catch (Throwable t) {
                        error[0] = t;
                    }
                }, "JavaBridge");
                bridge.start();
                while (bridge.isAlive()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        bridge.join(10);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                if (error[0] != null) {
                    throw new IllegalStateException(error[0]);
                }
                settle();
                return result[0];
            }
        }
        throw new IllegalArgumentException("no bridge method " + call);
    }

    /**
     * The Weex page's script calls MODULE.METHOD(JSON ARGS); a callback argument gets what the
     * module answers, which is returned.
     */
    public List<Object> wx(String call) {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)", Pattern.DOTALL).matcher(call);
        if (!m.matches()) {
            throw new IllegalArgumentException(call);
        }
        WXSDKInstance instance = weexPage();
        final List<Object> answers = new ArrayList<>();
        JSONArray args = m.group(3).trim().isEmpty() ? new JSONArray() : JSON.parseArray("[" + m.group(3) + "]");
        instance.callModule(m.group(1), m.group(2), args, new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        settle();
        return answers;
    }

    /**
     * The XG push service hands a message to the app's receiver, as pushed from the XG console:
     * {"title":..., "content":..., "custom_content":{...}}; the app posts its notification.
     */
    public Phone pushFromXg(String json) {
        JSONObject message = JSON.parseObject(json);
        app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app().getPackageName())
                .putExtra("xg_title", message.getString("title")).putExtra("xg_content", message.getString("content"))
                .putExtra("xg_custom_content", message.getString("custom_content"))
                .putExtra("xg_activity", "com.tordero.android.push.xg.XgMsgDispatchActivity"));
        return settle();
    }

    /**
     * The Umeng push service hands a message's JSON to the app, as pushed from the Umeng console:
     * {"display_type":..., "body":{"title","text","after_open","url","custom"}, "extra":{...}}.
     */
    public Phone pushFromUmeng(String json) {
        app().sendBroadcast(new Intent("com.umeng.message.MESSAGE").setPackage(app().getPackageName()).putExtra("message", json));
        return settle();
    }

    /** The last SMS code the phone received. */
    private String lastSmsCode = "";
    private int smsSeen;

    /**
     * The pay password page's part (a Weex page of the servers): the user types the pay password,
     * the page sends it with the order to the server, which takes the money if it is right, and a
     * page that paid tells the app (shopBase passwordPayResult) and closes; after a wrong one it stays.
     */
    public Phone payPassword(String password) {
        Uri page = Uri.parse(current().getIntent().getStringExtra("h5"));
        JSONObject reply = pageRequest(page, "/weexCommon/password/pay?orderNumber=" + page.getQueryParameter("orderNumber") + "&password=" + password);
        boolean paid = reply.getIntValue("isSuccess") == 1;
        out.println("   (the password page: " + (paid ? "paid" : reply.getString("msg")) + ")");
        if (paid) {
            WXSDKInstance passwordPage = weexPage();
            wx("shopBase.call(\"passwordPayResult\", {\"payType\": " + page.getQueryParameter("payType") + ", \"success\": true})");
            // Having told the app, the page closes itself.
            passwordPage.callModule("shopBase", "close", JSON.parseArray("[\"\"]"), null);
            settle();
        }
        return this;
    }

    /**
     * The live's goods page's part (a Weex page of the servers): the user buys the good with that
     * SKU; the page makes the order to the user's address and hands its number and amount to the
     * app (shopBase openLivePay).
     */
    public Phone buy(String skuId) {
        Uri page = Uri.parse(current().getIntent().getStringExtra("h5"));
        String items = "&shopInfos=" + skuId + ":0&itemInfos=" + skuId + ":1";
        JSONObject confirmed = pageRequest(page, "/s/trade/order/confirm?addressId=0" + items);
        JSONObject order = pageRequest(page, "/s/trade/order/submit?addressId=" + confirmed.getJSONObject("data").get("addressId") + items);
        out.println("   (the goods page: " + (order.getIntValue("isSuccess") == 1 ? "order " + order.getJSONObject("data").get("orderNumber") : order.getString("msg")) + ")");
        if (order.getIntValue("isSuccess") == 1) {
            wx("shopBase.call(\"openLivePay\", {\"orderNumber\": \"" + order.getJSONObject("data").get("orderNumber")
                    + "\", \"amount\": \"" + order.getJSONObject("data").get("actualPrice") + "\"})");
        }
        return this;
    }

    /** A request of the page in front to its server, with the user's session; its JSON answer. */
    private static JSONObject pageRequest(Uri page, String pathAndQuery) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(page.getScheme() + "://" + page.getHost()
                    + pathAndQuery).openConnection();
            for (okhttp3.Cookie cookie : com.tordero.network.base.RequestManager.getInstance().getAllCookie()) {
                connection.addRequestProperty("Cookie", cookie.name() + "=" + cookie.value());
            }
            return json(connection);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON a server answered. */
    private static JSONObject json(java.net.URLConnection answer) throws java.io.IOException {
        try (InputStream in = answer.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public WXSDKInstance weexPage() {
        List<WXSDKInstance> instances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();
        for (int i = instances.size() - 1; i >= 0; i--) {
            if (instances.get(i).getContext() == current() && instances.get(i).getContainerView() != null) {
                return instances.get(i);
            }
        }
        throw new IllegalStateException("no Weex page on " + current());
    }

    public WebView webView() {
        WebView shown = null;
        for (View view : all(windows())) {
            if (view instanceof WebView && view.isShown()) {
                if (onScreen(view) || onScreen((View) view.getParent())) {
                    return (WebView) view;
                }
                shown = shown == null ? (WebView) view : shown;
            }
        }
        if (shown == null) {
            throw new IllegalStateException("no web page on " + current());
        }
        return shown;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (View view : all(windows.subList(i, i + 1))) {
                if (id != 0 && view.getId() == id && onScreen(view)) {
                    return view;
                }
            }
        }
        // Below the fold of a scrolling screen: the user scrolls to it.
        for (View view : all(windows)) {
            if (id != 0 && view.getId() == id && view.isShown()
                    && view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true)) {
                shadowOf(Looper.getMainLooper()).idle();
                return view;
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + current());
    }

    // ---- activities ----

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void start(Intent intent, int requestCode, Screen caller) {
        ActivityInfo info = resolve(intent);
        if (info == null && intent.getComponent() != null && WECHAT.equals(intent.getComponent().getPackageName())) {
            answerAsWeChat(intent);
            return;
        }
        if (info == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && caller != null) {
            answerAsCamera(intent, caller);
            return;
        }
        if (info == null) {
            ResolveInfo other = app().getPackageManager().resolveActivity(intent, 0);
            out.println(other != null && INSTALLER.equals(other.activityInfo.packageName)
                    ? "   (the package installer asks whether to install " + intent.getData() + ")"
                    : "   (outside the app) " + intent);
            return;
        }
        out.println("   starts " + info.name + " " + intent.toUri(0));
        Screen existing = null;
        for (Screen screen : stack) {
            if (screen.controller.get().getClass().getName().equals(info.name)) {
                existing = screen;
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(top());
            }
            existing = null;
        }
        if (existing != null && (clearTop || (singleTop && existing == top()))) {
            while (top() != existing) {
                remove(top());
            }
            resume(existing);
            existing.controller.newIntent(intent);
            return;
        }
        Screen covered = top();
        if (covered != null) {
            showIfNew(covered);
            covered.controller.pause();
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.caller = caller;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            intent.setComponent(new ComponentName(app(), info.name));
            screen.controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(screen);
        screen.controller.setup();
        if (covered != null && !translucent(screen.controller.get()) && !covered.controller.get().isFinishing()) {
            covered.controller.stop();
            covered.stopped = true;
        }
    }

    private static boolean translucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent;
    }

    private ActivityInfo resolve(Intent intent) {
        if (intent.getComponent() != null) {
            try {
                return app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (Exception e) {
                return null;
            }
        }
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        return info == null || !app().getPackageName().equals(info.activityInfo.packageName) ? null : info.activityInfo;
    }

    private void resume(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        screen.controller.resume();
        screen.shown = false;
    }

    /** Closes the screen and hands its result to the screen that started it for one. */
    private void remove(Screen screen) {
        boolean wasTop = screen == top();
        Activity activity = screen.controller.get();
        showIfNew(screen);
        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
        stack.remove(screen);
        out.println("   closes " + activity.getClass().getName());
        ShadowActivity shadow = shadowOf(activity);
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            shadowOf(screen.caller.controller.get()).receiveResult(screen.intent, shadow.getResultCode(),
                    shadow.getResultIntent());
        }
        if (wasTop && top() != null) {
            resume(top());
        }
    }

    // ---- time ----

    /** Lets the app run until nothing more happens for a while (replies arrive, screens open). */
    public Phone settle() {
        long end = System.currentTimeMillis() + 30000;
        long lastChange = System.currentTimeMillis();
        int requests = Backend.start().requests.size();
        // Quiet for a while of real time: replies (and, for screen pictures, the pictures on
        // the screen) from the stand-ins have arrived.
        while (System.currentTimeMillis() - lastChange < (pictures == null ? 500 : picturesPending() ? 5000 : 1500)
                && System.currentTimeMillis() < end) {
            long busy = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // A main thread that was busy (a reply handled, a screen built) is not quiet.
            boolean worked = System.currentTimeMillis() - busy > 50;
            if (pump() || worked || requests != Backend.start().requests.size()) {
                requests = Backend.start().requests.size();
                lastChange = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        showIfNew(top());
        return this;
    }

    /** One turn: started and finished activities, web pages to load, new toasts. */
    private boolean pump() {
        boolean changed = false;
        Application app = app();
        // The soft keyboard: while the app shows it, the window's visible part ends above it (the
        // lower two fifths of the screen).
        boolean keyboard = shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
        if (keyboard != keyboardShown) {
            keyboardShown = keyboard;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(keyboard ? height - height * 2 / 5 : height);
            for (View window : windows()) {
                window.requestLayout();
            }
            changed = true;
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = nextForResult();
            int requestCode = forResult == null ? -1 : forResult.requestCode;
            start(started, requestCode, top());
            changed = true;
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.controller.get().isFinishing()) {
                remove(screen);
                changed = true;
            }
        }
        List<View> views = all(windows());
        for (View view : views) {
            // As on each frame, scrolling views (a pager turning its page) move on.
            view.computeScroll();
            if (view instanceof WebView) {
                changed |= load((WebView) view);
            }
        }
        watchAnimations(views);
        // An SMS the servers sent to a phone number: this phone receives it.
        synchronized (Backend.start().db) {
            List<Object> sms = Backend.start().list("sms");
            while (smsSeen < sms.size()) {
                String text = String.valueOf(sms.get(smsSeen++));
                lastSmsCode = text.substring(text.indexOf(':') + 1);
                out.println("   (SMS to " + text.substring(0, text.indexOf(':')) + ": code " + lastSmsCode + ")");
            }
        }
        android.content.ClipData clip = ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        CharSequence copied = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (copied != null && !copied.toString().equals(lastCopied)) {
            lastCopied = copied.toString();
            out.println("   (clipboard: " + lastCopied + ")");
        }
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        while (toastsSeen < toasts.size()) {
            out.println("   toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen++)), "text"));
        }
        return changed;
    }

    /** The view animations running, as last seen. */
    private final Map<View, android.view.animation.Animation> animations = new HashMap<>();

    /**
     * As drawing frames does, a view hears when its animation (a refresh circle moving into
     * place) starts and ends; the host runs view animations without telling the view.
     */
    private void watchAnimations(List<View> views) {
        for (View view : views) {
            if (view.getAnimation() != null && animations.get(view) != view.getAnimation()) {
                animations.put(view, view.getAnimation());
                viewAnimation(view, "onAnimationStart");
            }
        }
        for (Map.Entry<View, android.view.animation.Animation> running : new ArrayList<>(animations.entrySet())) {
            if (running.getKey().getAnimation() == null) {
                animations.remove(running.getKey());
                viewAnimation(running.getKey(), "onAnimationEnd");
            }
        }
    }

    private static void viewAnimation(View view, String event) {
        try {
            Method method = View.class.getDeclaredMethod(event);
            method.setAccessible(true);
            method.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a picture view on the screen (also under other views: it loads all the same) still waits for its picture. */
    private boolean picturesPending() {
        for (View view : all(windows())) {
            if (view instanceof SimpleDraweeView && inSight(view) && ((SimpleDraweeView) view).getController() != null
                    && !((SimpleDraweeView) view).getHierarchy().hasImage()) {
                return true;
            }
        }
        return false;
    }

    /** Every start is logged twice, the second time with its request code (-1: none). */
    private static ShadowActivity.IntentForResult nextForResult() {
        try {
            Object instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
            Method next = instrumentation.getClass().getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            return (ShadowActivity.IntentForResult) next.invoke(instrumentation);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web engine's part: a page the app asked for is fetched and reported as loaded. */
    private boolean load(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        if (url != null && url.startsWith("javascript:") && loadedPages.containsKey(view)) {
            // A script run on the page leaves the page's address, as in a real web view.
            org.robolectric.util.ReflectionHelpers.setField(shadow, "originalUrl", loadedPages.get(view));
        }
        if (url != null && url.startsWith("javascript:sendWeChatCode(") && !url.equals(scriptsRun.put(view, url))) {
            return loginPageScript(view, JSON.parseObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))));
        }
        if (url == null || url.equals(loadedPages.get(view)) || !url.startsWith("http")) {
            return false;
        }
        loadedPages.put(view, url);
        String title = url;
        boolean ok = true;
        try {
            java.net.HttpURLConnection connection = webRequest(url);
            // Redirected: the engine offers the new address to the page's client first.
            String location = connection.getHeaderField("Location");
            if (connection.getResponseCode() / 100 == 3 && location != null) {
                out.println("   web page " + url + " leads to " + location);
                connection.disconnect();
                if (shadow.getWebViewClient() == null || !shadow.getWebViewClient().shouldOverrideUrlLoading(view, location)) {
                    view.loadUrl(location);
                }
                return true;
            }
            String type = connection.getContentType();
            // Not a page: the engine hands it to the page's download listener.
            if (type != null && !type.startsWith("text/") && shadow.getDownloadListener() != null) {
                out.println("   web page " + url + " is a download (" + type + ")");
                connection.getInputStream().close();
                shadow.getDownloadListener().onDownloadStart(url, view.getSettings().getUserAgentString(),
                        connection.getHeaderField("Content-Disposition"), type, connection.getContentLengthLong());
                return true;
            }
            try (InputStream in = connection.getInputStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                pageSources.put(view, html);
                Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
                if (m.find()) {
                    title = m.group(1);
                }
            }
        } catch (Exception e) {
            ok = false;
        }
        out.println("   web page " + url + (ok ? " \"" + title + "\"" : " (not found)"));
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageStarted(view, url, null);
        }
        shadow.pushEntryToHistory(url);
        if (shadow.getWebChromeClient() != null) {
            if (ok) {
                shadow.getWebChromeClient().onReceivedTitle(view, title);
            }
            shadow.getWebChromeClient().onProgressChanged(view, 100);
        }
        if (shadow.getWebViewClient() != null) {
            if (!ok) {
                shadow.getWebViewClient().onReceivedError(view, -2, "not found", url);
            }
            shadow.getWebViewClient().onPageFinished(view, url);
        }
        return true;
    }

    private final Map<WebView, String> scriptsRun = new HashMap<>();

    /** A web view's request: with the cookies it keeps, and keeping those the server sets. */
    private static java.net.HttpURLConnection webRequest(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(asSent(url)).openConnection();
        connection.setInstanceFollowRedirects(false);
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        String kept = cookies.getCookie(url);
        if (kept != null) {
            connection.setRequestProperty("Cookie", kept);
        }
        List<String> set = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                set.addAll(header.getValue());
            }
        }
        for (String cookie : set) {
            cookies.setCookie(url, cookie);
            // A cookie for a whole domain is kept for the domain too.
            Matcher domain = Pattern.compile("(?i)domain=\\.?([^;]+)").matcher(cookie);
            if (domain.find()) {
                cookies.setCookie("http://" + domain.group(1).trim() + "/", cookie);
            }
        }
        return connection;
    }

    /**
     * The web login page's script: with the WeChat code the app hands it (sendWeChatCode), it logs
     * in at its server, hands the user the server answers to the app (shopc_save_userInfo) and
     * goes on to the user's shop page.
     */
    private boolean loginPageScript(WebView view, JSONObject weChat) {
        Uri page = Uri.parse(loadedPages.get(view));
        if (!weChat.getBooleanValue("success")) {
            out.println("   (the login page: " + weChat.getString("msg") + ")");
            return true;
        }
        JSONObject reply;
        try {
            reply = json(webRequest(page.getScheme() + "://" + page.getHost() + "/shop/login?code=" + weChat.getString("code")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        boolean in = reply.getIntValue("isSuccess") == 1;
        out.println("   (the login page: " + (in ? "logged in as " + reply.getJSONObject("data").get("nick") : reply.getString("msg")) + ")");
        if (in) {
            js("jsObj.shopc_save_userInfo(" + reply.getJSONObject("data").toJSONString() + ")");
            view.loadUrl(page.getScheme() + "://" + page.getHost() + "/shop");
        }
        return true;
    }

    /** The address as a web view sends it: characters outside ASCII percent-encoded as UTF-8. */
    private static String asSent(String url) {
        try {
            return new java.net.URI(url).toASCIIString();
        } catch (java.net.URISyntaxException e) {
            return url;
        }
    }

    // ---- screens ----

    /** The windows in front: the current activity's and those opened over it (dialogs). */
    private List<View> windows() {
        List<View> all = allWindows();
        Activity activity = current();
        int index = activity == null ? -1 : all.indexOf(activity.getWindow().getDecorView());
        if (index < 0) {
            return all;
        }
        // A dialog shown while the screen starts is added before the screen's own window.
        List<View> shown = new ArrayList<>(all.subList(index, all.size()));
        for (View window : all.subList(0, index)) {
            Context context = window.getContext();
            while (context instanceof android.content.ContextWrapper && context != activity) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                shown.add(window);
            }
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static List<View> allWindows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> list = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
                    list.add(view);
                }
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<View> all(List<View> roots) {
        List<View> views = new ArrayList<>();
        for (View root : roots) {
            collect(root, views);
        }
        return views;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    private void showIfNew(Screen screen) {
        if (screen != null && !screen.shown) {
            screen.shown = true;
            print();
        }
    }

    /** The texts on the screen in front. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : all(windows())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && reachable(view)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The view ids on the screen in front. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (View view : all(windows())) {
            if (view.getId() > 0 && onScreen(view)) {
                try {
                    ids.add(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // an id made in code
                }
            }
        }
        return ids;
    }

    /** What the screen in front shows, as last printed. */
    private String printed;

    private String shown() {
        return shown(texts(), ids());
    }

    private String shown(List<String> texts, List<String> ids) {
        return current() + " " + texts + " " + ids + " " + windows().size();
    }

    /** Prints the screen in front if it shows something else than when it was last printed. */
    private void printIfChanged() {
        if (!shown().equals(printed)) {
            print();
        }
    }

    /** Prints the screen in front: its activity, visible texts and view ids, and a picture. */
    public void print() {
        Activity activity = current();
        if (activity == null) {
            out.println("== (no screen)");
            return;
        }
        List<String> shownTexts = texts();
        List<String> ids = ids();
        printed = shown(shownTexts, ids);
        screenCount++;
        out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        for (String text : shownTexts) {
            texts.add("\"" + text.replace('\n', ' ') + "\"");
        }
        out.println("   texts: " + String.join(" ", texts));
        out.println("   ids: " + String.join(" ", ids));
        if (pictures != null) {
            File file = new File(pictures, String.format("%02d-%s.png", screenCount, activity.getClass().getSimpleName()));
            picture(activity, file);
            out.println("   picture: " + file.getPath());
        }
    }

    private void picture(Activity activity, File file) {
        Bitmap bitmap = frame(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen in front as the phone draws it for half a second. */
    public Bitmap frame() {
        return frame(current());
    }

    private Bitmap frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        // A first frame starts the views' animations (pictures fade in); the picture is the
        // frame after they ran.
        draw(decor, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return draw(decor, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private Bitmap draw(View decor, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            int save = canvas.save();
            if (window != decor) {
                canvas.drawColor(0x66000000);
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }
}
