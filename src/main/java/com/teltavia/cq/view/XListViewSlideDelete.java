/*
 * Lets a finger drag one row of the list sideways while the list keeps its own clicks, scrolling
 * and pull-to-refresh. A press records where it landed and which SwipeLayout lies under it, and
 * closes every other open row among the visible children. The first move that is mostly horizontal
 * and beyond the touch slop is taken from the row's children by interception. From then on
 * onTouchEvent cancels the list's own gesture, feeds each x delta to that row's dragBy, and calls
 * settle on release. The touched row, the down point and the swiping flag are shared between both
 * touch paths and are reset on every press.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.teltavia.cq.conversation.utils.swip.SwipeLayout;

/**
 * 行内可左滑删除的XListView：行是SwipeLayout。水平拖动交给按下的那一行，露出其菜单；
 * 按下别处时收起已展开的行；其余手势（点击、滚动、下拉刷新）同XListView。
 */
public class XListViewSlideDelete extends XListView {

    /**
     * Slop scaled for the screen's density; a drag must pass it along x before it counts as
     * horizontal.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private SwipeLayout mTouchedRow;
    private boolean mSwiping;

    public XListViewSlideDelete(Context context) {
        this(context, null);
    }

    public XListViewSlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press runs onDown here, and may run it again in onTouchEvent when no child takes the
        // press; the second run recomputes the same state from the same coordinates.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            // Returning true makes the framework send the child a cancel and route the rest of the
            // gesture to onTouchEvent, where the swipe begins.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // Only the first qualifying move starts a swipe. mLastX is moved to the current x, so
            // that move drags by 0 and the slop distance is not added to the row: a press at x=100
            // and a move to x=80 drag by 0, then a move to 70 drags by -10.
            if (!mSwiping && isHorizontalDrag(ev)) {
                mSwiping = true;
                mLastX = ev.getX();
                // 取消列表自己的按下/滚动
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // The synthetic cancel ends the list's pressed row and its scroll or pull
                // tracking, so the swipe is not also read as a scroll or a click.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                // mTouchedRow is non-null here because isHorizontalDrag, the only thing that sets
                // mSwiping, requires it.
                mTouchedRow.dragBy(ev.getX() - mLastX);
                mLastX = ev.getX();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwiping) {
                mSwiping = false;
                mTouchedRow.settle();
                // Consuming the release keeps super from seeing an up, so a finished swipe does
                // not click the row.
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition counts header views. Subtracting the first visible position turns it
        // into a child index; an INVALID_POSITION gives a null row, and findSwipe(null) returns
        // null.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View row = position == INVALID_POSITION ? null
                : getChildAt(position - getFirstVisiblePosition());
        mTouchedRow = findSwipe(row);
        // 收起其他已展开的行
        for (int i = 0; i < getChildCount(); i++) {
            SwipeLayout swipe = findSwipe(getChildAt(i));
            if (swipe != null && swipe != mTouchedRow && swipe.isOpen()) {
                swipe.close();
            }
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        // Both distances run from the press point, not the last move, so slow drift adds up until
        // it passes the slop.
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Both comparisons are strict. With a slop of 16, dx=20 and dy=15 is horizontal; dx=20 and
        // dy=25 is not, and neither is an exact diagonal.
        return mTouchedRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /**
     * Depth-first search in child order that returns the view itself or the first SwipeLayout
     * below it. It returns null for null, for a plain view, or for a group without one.
     */
    private static SwipeLayout findSwipe(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipe(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
