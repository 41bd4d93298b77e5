package com.tordero.android.rxbus;

public final class R {

    private R() {

    }

}
