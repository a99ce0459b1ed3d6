/*
 * Groups the attribute-id arrays that custom views pass when they read their XML attributes. An
 * id's position in its array is the index used to read that attribute back from the TypedArray, so
 * inserting or reordering an entry shifts every index after it.
 */
package com.teltavia.cq;

/**
 * 自定义控件的属性数组（属性定义在res/values/attrs.xml）。
 * 数组中的位置就是TypedArray里的下标，控件按这个顺序读取。
 */
public final class StyleableIds {

    /**
     * Only the static arrays are used, so neither holder can be instantiated.
     */
    private StyleableIds() {
    }

    public static final class ViewStyleables {

        private ViewStyleables() {
        }

        /**
         * DropDownMenu：0 下划线颜色, 1 分割线颜色, 2 选中文字颜色, 3 未选中文字颜色,
         * 4 菜单背景色, 5 遮罩颜色, 6 标签文字大小, 7 选中箭头, 8 未选中箭头
         */
        public static final int[] DropDownMenu = {
                R.attr.ddunderlineColor,
                R.attr.dddividerColor,
                R.attr.ddtextSelectedColor,
                R.attr.ddtextUnselectedColor,
                R.attr.ddmenuBackgroundColor,
                R.attr.ddmaskColor,
                R.attr.ddmenuTextSize,
                R.attr.ddmenuSelectedIcon,
                R.attr.ddmenuUnselectedIcon
        };

        /** ViewPagerIndicator / ViewPagerIndicatorLine：0 可见标签数 */
        public static final int[] ViewPagerIndicator = {
                R.attr.item_count
        };
    }
}
