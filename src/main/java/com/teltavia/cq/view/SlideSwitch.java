/*
 * Pill-shaped on/off switch drawn entirely from one boolean. A touch is decided only on release:
 * the distance from the down point decides between a slide and a tap. The listener fires only when
 * the state actually changes. setState repaints without notifying, so code can sync the switch to
 * data without echoing callbacks.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点一下（或向一侧滑动）切换开/关，并回调SlideListener.open()/close()。
 * setState只设置显示状态，不回调。
 */
public class SlideSwitch extends View {

    private static final int COLOR_ON = Color.parseColor("#F07F55");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsOpen;
    private float mDownX;
    private SlideListener mListener;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x28 dp; resolveSize keeps an exact parent size and caps the default at an
        // AT_MOST limit.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes the ends round. The knob sits at the right end when
        // open and the left end when closed, and it is 3px smaller than the end cap, so a rim
        // shows.
        float radius = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mIsOpen ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mIsOpen ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            // Returning true on down is what makes later move and up events arrive here.
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - mDownX;
            boolean newState;
            // Moves over a quarter of the width count as a slide: at 200px wide, a 60px drag right
            // opens and a 30px drag just toggles.
            if (Math.abs(dx) > getWidth() / 4f) {
                newState = dx > 0; // 向右滑开，向左滑关
            } else {
                newState = !mIsOpen; // 点击切换
            }
            // Sliding toward the current state changes nothing and fires no callback.
            if (newState != mIsOpen) {
                setState(newState);
                if (mListener != null) {
                    if (newState) {
                        mListener.open();
                    } else {
                        mListener.close();
                    }
                }
            }
            return true;
        default:
            return true;
        }
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
