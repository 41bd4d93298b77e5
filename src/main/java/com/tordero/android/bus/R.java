package com.tordero.android.bus;

public final class R {
  private R() {
  }
}
