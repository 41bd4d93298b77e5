package com.tordero.android.push;

public final class R {
  private R() {
  }

  public static final class style {
    public static final int Transparent = 2131689809;

    private style() {
    }
  }

  public static final class string {
    public static final int app_name = 2131623995;

    private string() {
    }
  }

  public static final class layout {
    public static final int upush_bar_image_notification = 2131427717;
    public static final int upush_notification = 2131427718;

    private layout() {
    }
  }

  public static final class id {
    public static final int notification_bar_image = 2131297486;
    public static final int notification_large_icon1 = 2131297487;
    public static final int notification_large_icon2 = 2131297488;
    public static final int notification_text = 2131297491;
    public static final int notification_title = 2131297492;
    public static final int upush_notification1 = 2131298289;
    public static final int upush_notification2 = 2131298290;

    private id() {
    }
  }

  public static final class color {
    public static final int transparent = 2131099974;

    private color() {
    }
  }
}
