package cn.dalmelin.banner;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int banner_auto_play = 2130903107;
        public static final int banner_interval = 2130903111;
        public static final int banner_loop = 2130903115;
        public static final int banner_orientation = 2130903119;
        public static final int flingFactor = 2130903345;
        public static final int indicator_flow = 2130903405;
        public static final int indicator_height = 2130903406;
        public static final int indicator_margin = 2130903407;
        public static final int indicator_selected = 2130903408;
        public static final int indicator_shape = 2130903409;
        public static final int indicator_unselected = 2130903410;
        public static final int indicator_width = 2130903411;
        public static final int inertia = 2130903412;
        public static final int millisecondsPerInch = 2130903568;
        public static final int singlePageFling = 2130903710;
        public static final int triggerOffset = 2130903945;

        private attr() {
        }
    }

    public static final class id {
        public static final int circular = 2131230923;
        public static final int horizontal = 2131231042;
        public static final int rectangle = 2131231300;
        public static final int vertical = 2131231642;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689504;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] Banner;
        public static final int Banner_banner_auto_play = 0;
        public static final int Banner_banner_default_image = 1;
        public static final int Banner_banner_interval = 2;
        public static final int Banner_banner_layout = 3;
        public static final int Banner_banner_loop = 4;
        public static final int Banner_banner_orientation = 5;
        public static final int Banner_delay_time = 6;
        public static final int Banner_image_scale_type = 7;
        public static final int Banner_indicator_drawable_selected = 8;
        public static final int Banner_indicator_drawable_unselected = 9;
        public static final int Banner_indicator_height = 10;
        public static final int Banner_indicator_margin = 11;
        public static final int Banner_indicator_width = 12;
        public static final int Banner_is_auto_play = 13;
        public static final int Banner_is_loop = 14;
        public static final int Banner_scroll_time = 15;
        public static final int Banner_title_background = 16;
        public static final int Banner_title_height = 17;
        public static final int Banner_title_textcolor = 18;
        public static final int Banner_title_textsize = 19;
        public static final int[] IndicatorLayout;
        public static final int IndicatorLayout_indicator_flow = 0;
        public static final int IndicatorLayout_indicator_height = 1;
        public static final int IndicatorLayout_indicator_margin = 2;
        public static final int IndicatorLayout_indicator_selected = 3;
        public static final int IndicatorLayout_indicator_shape = 4;
        public static final int IndicatorLayout_indicator_unselected = 5;
        public static final int IndicatorLayout_indicator_width = 6;
        public static final int[] RecyclerViewPager;
        public static final int RecyclerViewPager_flingFactor = 0;
        public static final int RecyclerViewPager_inertia = 1;
        public static final int RecyclerViewPager_millisecondsPerInch = 2;
        public static final int RecyclerViewPager_singlePageFling = 3;
        public static final int RecyclerViewPager_triggerOffset = 4;

        private styleable() {
        }

        static {
            Banner = new int[]{2130903107, 2130903109, 2130903111, 2130903114, 2130903115, 2130903119, 2130903283, 2130903396, 2130903403, 2130903404, 2130903406, 2130903407, 2130903411, 2130903422, 2130903423, 2130903688, 2130903896, 2130903897, 2130903898, 2130903899};
            IndicatorLayout = new int[]{2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411};
            RecyclerViewPager = new int[]{2130903345, 2130903412, 2130903568, 2130903710, 2130903945};
        }
    }
}
