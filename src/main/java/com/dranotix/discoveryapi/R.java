package com.dranotix.discoveryapi;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int ae_category = 2131951616;
        public static final int at_category = 2131951617;
        public static final int au_category = 2131951618;
        public static final int be_category = 2131951619;
        public static final int ca_category = 2131951620;
        public static final int ch_catgegory = 2131951621;
        public static final int cz_category = 2131951622;
        public static final int de_category = 2131951623;
        public static final int dk_category = 2131951624;
        public static final int es_category = 2131951625;
        public static final int fi_category = 2131951626;
        public static final int ie_category = 2131951629;
        public static final int mx_category = 2131951637;
        public static final int nl_category = 2131951638;
        public static final int no_category = 2131951639;
        public static final int nz_category = 2131951640;
        public static final int pl_category = 2131951641;
        public static final int se_category = 2131951645;
        public static final int uk_category = 2131951649;
        public static final int us_category = 2131951650;
        public static final int za_category = 2131951652;
    }

    public static final class string {
        private string() {
        }

        public static final int app_tm_modern_accounts_scheme = 2132017280;
        public static final int default_image = 2132017547;
    }
}
