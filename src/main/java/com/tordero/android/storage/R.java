package com.tordero.android.storage;

public final class R {

    private R() {

    }

}
