/*
 * Grid that lays out every row at full height and can route a finger lift on an empty spot to a
 * listener. Measuring is forced through a large AT_MOST height. Touch handling tests each event's
 * point with pointToPosition and diverts only ACTION_UP. It falls back to normal GridView handling
 * when the listener is absent or returns false.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的GridView：测量时展开全部行。点在没有格子的空白处时，抬手交给
 * OnTouchInvalidPositionListener处理（如把点击当作所在列表行的点击）。
 */
public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its size in the low 30
        // bits; the huge AT_MOST bound lets the grid report the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchInvalidPosListener != null && isEnabled()
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // Down and move events on an empty spot still reach GridView; the listener sees only
            // the lift and gets ACTION_UP as its argument.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // 返回值表示是否已处理
                return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked())
                        || super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 动作（MotionEvent.ACTION_UP）
         * @return 是否已处理
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
