package com.xw.repo;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {}

        public static final int x_clearDrawable = 2130969234;

        public static final int x_disableClear = 2130969235;

        public static final int x_disableEmoji = 2130969236;

        public static final int x_hidePwdDrawable = 2130969237;

        public static final int x_separator = 2130969238;

        public static final int x_showPwdDrawable = 2130969239;
    }

    public static final class drawable {
        private drawable() {}

        public static final int x_et_svg_ic_clear_24dp = 2131231150;
        public static final int x_et_svg_ic_hide_password_24dp = 2131231151;
        public static final int x_et_svg_ic_show_password_24dp = 2131231152;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131623979;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] XEditText = {
                2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239
        };

        public static final int XEditText_x_clearDrawable = 0;

        public static final int XEditText_x_disableClear = 1;

        public static final int XEditText_x_disableEmoji = 2;

        public static final int XEditText_x_hidePwdDrawable = 3;

        public static final int XEditText_x_separator = 4;

        public static final int XEditText_x_showPwdDrawable = 5;
    }
}
