package com.tordero.android.utils;

public final class R {

    private R() {

    }

}
