package com.brarenor;

/**
 * 自定义控件读取属性用的 styleable 数组，指向 res/values/attrs.xml 生成的 R.styleable。
 * 各数组内属性的顺序即控件里 TypedArray 取值用的下标。
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleables {

        private Styleables() {
        }

        /** 0 horizontalSpacing，1 verticalSpacing，2 orientation，3 debugDraw */
        public static final int[] FlowLayout = R.styleable.FlowLayout;

        /** 0 layout_newLine，1 layout_horizontalSpacing，2 layout_verticalSpacing */
        public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;

        /** 0 circle，1 radius，2 topRightRadius，3 topLeftRadius，4 bottomRightRadius，5 bottomLeftRadius */
        public static final int[] RadiusImageView = R.styleable.RadiusImageView;

        /** 0 startColor，1 endColor，2 textSize */
        public static final int[] ColorTextView = R.styleable.ColorTextView;
    }
}
