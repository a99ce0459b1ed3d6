/*
 * Adds only the two standard view constructors to MyGridView, so the grid can be built in code or
 * inflated from layout XML.
 */
package com.teltavia.cq.governance.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltavia.cq.view.MyGridView;

/**
 * 放在滚动布局里的GridView：同MyGridView，测量时展开全部行。
 */
public class GirdViewScrollItem extends MyGridView {

    public GirdViewScrollItem(Context context) {
        super(context);
    }

    public GirdViewScrollItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
