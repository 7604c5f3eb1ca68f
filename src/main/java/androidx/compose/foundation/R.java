package androidx.compose.foundation;

public final class R {
    private R() {
    }

    public static final class id {
        public static int compose_prefetch_scheduler = 2131361968;

        private id() {
        }
    }

    public static final class string {
        public static int androidx_compose_foundation_autofill = 2131951643;
        public static int tooltip_description = 2131952359;
        public static int tooltip_label = 2131952360;

        private string() {
        }
    }
}
