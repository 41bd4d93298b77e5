package com.tordero.analytics;

public final class R {

    private R() {
    }
    public static final class string {

        private string() {
        }

        public static final int strNetworkTipsCancelBtn = 2131624420;

        public static final int strNetworkTipsConfirmBtn = 2131624421;

        public static final int strNetworkTipsMessage = 2131624422;

        public static final int strNetworkTipsTitle = 2131624423;

        public static final int strNotificationClickToContinue = 2131624424;

        public static final int strNotificationClickToInstall = 2131624425;

        public static final int strNotificationClickToRetry = 2131624426;

        public static final int strNotificationClickToView = 2131624427;

        public static final int strNotificationDownloadError = 2131624428;

        public static final int strNotificationDownloadSucc = 2131624429;

        public static final int strNotificationDownloading = 2131624430;

        public static final int strNotificationHaveNewVersion = 2131624431;

        public static final int strToastCheckUpgradeError = 2131624432;

        public static final int strToastCheckingUpgrade = 2131624433;

        public static final int strToastYourAreTheLatestVersion = 2131624434;

        public static final int strUpgradeDialogCancelBtn = 2131624435;

        public static final int strUpgradeDialogContinueBtn = 2131624436;

        public static final int strUpgradeDialogFeatureLabel = 2131624437;

        public static final int strUpgradeDialogFileSizeLabel = 2131624438;

        public static final int strUpgradeDialogInstallBtn = 2131624439;

        public static final int strUpgradeDialogRetryBtn = 2131624440;

        public static final int strUpgradeDialogUpdateTimeLabel = 2131624441;

        public static final int strUpgradeDialogUpgradeBtn = 2131624442;

        public static final int strUpgradeDialogVersionLabel = 2131624443;
    }

    public static final class layout {

        private layout() {
        }

        public static final int star_rating_layout = 2131427708;
    }

    public static final class id {

        private id() {
        }

        public static final int ratingBar = 2131297694;
    }

    public static final class xml {

        private xml() {
        }

        public static final int provider_paths = 2131820547;
    }

}
