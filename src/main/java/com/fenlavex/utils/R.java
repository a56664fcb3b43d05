package com.fenlavex.utils;

public final class R {
    public static final class attr {
        public static final int border = 0x7f010046;
        public static final int border_color = 0x7f010048;
        public static final int border_width = 0x7f010047;
        public static final int typeface = 0x7f010045;
        public static final int shadow = 0x7f010049;
        public static final int circularImageViewStyle = 0x7f01004a;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020030;
    }
    public static final class id {
        public static final int web=0x7f08002e;
    }
    public static final class layout {
        public static final int activity_web=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f0700c6;
        public static final int cancel=0x7f07003c;
        public static final int dialog_no_location_text=0x7f07014b;
        public static final int dialog_no_location_title=0x7f07014a;
        public static final int dialog_settings_button=0x7f070149;
        public static final int dialog_settings_location_text=0x7f070148;
        public static final int dialog_settings_location_title=0x7f070147;
        public static final int ok=0x7f070146;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircularImageView.
         * @see #CircularImageView_border
         * @see #CircularImageView_border_color
         * @see #CircularImageView_border_width
         * @see #CircularImageView_shadow
         */
        public static final int[] CircularImageView = {
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
        };
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 2;
        public static final int CircularImageView_border_width = 1;
        public static final int CircularImageView_shadow = 3;
        /**
         * Attributes that can be used with a CustomTypfaceTextView.
         * @see #CustomTypfaceTextView_typeface
         */
        public static final int[] CustomTypfaceTextView = {
            0x7f010045
        };
        public static final int CustomTypfaceTextView_typeface = 0;
        /**
         * Attributes that should be used with a Theme that contains a
         *  CircularImageView style
         * @see #Theme_circularImageViewStyle
         */
        public static final int[] Theme = {
            0x7f01004a
        };
        public static final int Theme_circularImageViewStyle = 0;
    }
}
