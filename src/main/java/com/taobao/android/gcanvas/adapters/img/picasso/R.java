package com.taobao.android.gcanvas.adapters.img.picasso;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623995;
    }
}
