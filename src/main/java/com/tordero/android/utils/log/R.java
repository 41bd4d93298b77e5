package com.tordero.android.utils.log;

public final class R {
    private R() {
    }
}
