/*
 * Shows at most four lines and switches between that and unlimited lines on each tap, keeping the
 * state in mExpanded.
 */
package com.teltavia.cq.conversation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可收起的正文：默认只显示前几行，点击展开全文，再点收起。
 */
public class ShrinkTextView extends TextView {

    /** 收起时显示的行数 */
    private static final int SHRINK_LINES = 4;
    private boolean mExpanded = false;

    public ShrinkTextView(Context context) {
        this(context, null);
    }

    public ShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRINK_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                // Integer.MAX_VALUE lifts the line limit, so the full text shows.
                setMaxLines(mExpanded ? Integer.MAX_VALUE : SHRINK_LINES);
            }
        });
    }
}
