package io.galritor.amediaplayer;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_icon = 2130771968;
        public static int thumb_batman = 2130771969;
        public static int thumb_blue = 2130771970;
        public static int thumb_bullettrain = 2130771971;
        public static int thumb_city = 2130771972;
        public static int thumb_cola = 2130771973;
        public static int thumb_goliath = 2130771974;
        public static int thumb_madonna = 2130771975;
        public static int thumb_makeba = 2130771976;
        public static int thumb_monkey = 2130771977;
        public static int thumb_newyorkflip = 2130771978;
        public static int thumb_offshore = 2130771979;
        public static int thumb_pages = 2130771980;
        public static int thumb_raging = 2130771981;
        public static int thumb_shark = 2130771982;
        public static int thumb_superman = 2130771983;
        public static int thumb_tomorrowland = 2130771984;

        private drawable() {
        }
    }

    public static final class id {
        public static int art = 2130837504;
        public static int catalog = 2130837505;
        public static int count = 2130837506;
        public static int error = 2130837507;
        public static int errorText = 2130837508;
        public static int library = 2130837509;
        public static int loading = 2130837510;
        public static int nowPlaying = 2130837511;
        public static int offline = 2130837512;
        public static int retry = 2130837513;
        public static int subtitle = 2130837514;
        public static int title = 2130837515;
        public static int video = 2130837516;

        private id() {
        }
    }

    public static final class layout {
        public static int catalog = 2130903040;
        public static int player = 2130903041;
        public static int row = 2130903042;

        private layout() {
        }
    }

    public static final class raw {
        public static int bullettrain = 2130968576;
        public static int monkey = 2130968577;
        public static int newyorkflip = 2130968578;
        public static int shark = 2130968579;

        private raw() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131034112;
        public static int Subtitle = 2131034113;

        private style() {
        }
    }
}
