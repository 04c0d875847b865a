package com.dranotix.foundation;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int accessible_gedp = 2131230845;
        public static final int bookmark_filled = 2131230946;
        public static final int bookmark_unfilled = 2131230947;
        public static final int calendar_gedp = 2131230961;
        public static final int heart_filled = 2131231228;
        public static final int heart_unfilled = 2131231229;
        public static final int info_gedp = 2131231534;
        public static final int more_gedp = 2131231707;
        public static final int share_gedp = 2131235690;
    }

    public static final class string {
        private string() {
        }

        public static final int app_tm_modern_accounts_scheme = 2132017280;
    }
}
