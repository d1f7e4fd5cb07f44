package com.AllaNor.mdconnect;

public final class R {

    private R() {
        // Prevent instantiation
    }

    /**
     * Color resources
     */
    public static final class color {
        private color() {}
        public static int colorPrimary = 2131034167;
        public static int colorPrimaryDark = 2131034168;
        public static int colorAccent = 2131034166;
    }

    /**
     * Mipmap resources (app icons)
     */
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    /**
     * String resources
     */
    public static final class string {
        private string() {}
        public static int app_name = 2131820878;
        public static int ApplicationName = 2131820552;
        public static int Newversionavailableonplaystore = 2131820659;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820912;
        public static int default_web_client_id = 2131820942;
        public static int firebase_database_url = 2131820971;
        public static int gcm_defaultSenderId = 2131820973;
        public static int google_api_key = 2131820978;
        public static int google_app_id = 2131820979;
        public static int google_crash_reporting_api_key = 2131820980;
        public static int google_storage_bucket = 2131820981;
        public static int project_id = 2131821149;
    }

    /**
     * Style resources
     */
    public static final class style {
        private style() {}
        public static int AppTheme = 2131886091;
    }

    /**
     * Layout resources
     */
    public static final class layout {
        private layout() {}
        public static int activity_splesh = 2131427385;
    }
}
