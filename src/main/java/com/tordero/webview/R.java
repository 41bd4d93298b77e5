package com.tordero.webview;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }
        public static final int tordero_violet = 2131099870;
    }

    public static final class anim {
        private anim() {
        }
        public static final int sh_webview_push_right_in_new = 2130772017;
        public static final int sh_webview_push_right_out_new = 2130772018;
    }
}
