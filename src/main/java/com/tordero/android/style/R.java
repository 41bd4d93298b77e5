package com.tordero.android.style;

public final class R {

    private R() {

    }

}
