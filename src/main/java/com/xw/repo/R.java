package com.xw.repo;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int x_et_svg_ic_clear_24dp = 2131165759;
        public static final int x_et_svg_ic_hide_password_24dp = 2131165760;
        public static final int x_et_svg_ic_show_password_24dp = 2131165761;
    }

    public static final class attr {
        private attr() {
        }

        public static final int x_clearDrawable = 2130903917;
        public static final int x_disableClear = 2130903918;
        public static final int x_disableEmoji = 2130903919;
        public static final int x_hidePwdDrawable = 2130903920;
        public static final int x_pattern = 2130903921;
        public static final int x_separator = 2130903922;
        public static final int x_showPwdDrawable = 2130903923;
        public static final int x_togglePwdDrawableEnable = 2130903924;
    }


    public static final class styleable {
        private styleable() {
        }
        public static final int XEditText_x_clearDrawable = 0;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 2;
        public static final int XEditText_x_hidePwdDrawable = 3;
        public static final int XEditText_x_pattern = 4;
        public static final int XEditText_x_separator = 5;
        public static final int XEditText_x_showPwdDrawable = 6;
        public static final int XEditText_x_togglePwdDrawableEnable = 7;
        public static final int[] XEditText = {2130903917, 2130903918, 2130903919, 2130903920, 2130903921, 2130903922, 2130903923, 2130903924};
    }
}
