package com.tordero.network.library;

public final class R {
    private R() {
        // non instantiable
    }

    public static final class layout {
        public static final int star_rating_layout = 0x7f0b017c;

        private layout() {
            // non instantiable
        }
    }

    public static final class id {
        public static final int ratingBar = 0x7f09059e;

        private id() {
            // non instantiable
        }
    }
}
