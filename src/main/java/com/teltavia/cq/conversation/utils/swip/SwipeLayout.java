/*
 * Slides the content child left over the menu child by setting the content's translationX, and
 * that value together with mOpen is the only swipe state. setOffset keeps every offset between
 * minus the menu width and zero. onLayout applies the open or closed position again after each
 * layout, so a menu measured to a new width still lines up.
 */
package com.teltavia.cq.conversation.utils.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑露出菜单的行布局。第一个子View是菜单（贴在右边，放在内容下面），最后一个子View是内容。
 * 拖动由所在列表（XListViewSlideDelete）转来：dragBy移动内容，settle按拖过的距离展开或收回。
 */
public class SwipeLayout extends FrameLayout {

    private boolean mOpen;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With fewer than two children there is neither menu nor content, so offsets are ignored and
     * the menu width counts as 0.
     */
    private View getMenuView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenuView();
        if (menu != null) {
            // 菜单贴右边
            int width = right - left;
            // Keeps the menu's top and bottom but moves it so its right edge meets the right
            // padding; a 300-wide row with no padding and a 120-wide menu puts it at 180 to 300.
            menu.layout(width - getPaddingRight() - menu.getMeasuredWidth(), menu.getTop(),
                    width - getPaddingRight(), menu.getBottom());
        }
        setOffset(mOpen ? -getMenuWidth() : 0);
    }

    private void setOffset(float offset) {
        View content = getContentView();
        if (content != null) {
            // With a 120-wide menu, an offset of -150 becomes -120 and an offset of 20 becomes 0.
            content.setTranslationX(Math.max(-getMenuWidth(), Math.min(0, offset)));
        }
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        mOpen = true;
        setOffset(-getMenuWidth());
    }

    public void close() {
        mOpen = false;
        setOffset(0);
    }

    /** 内容随手指水平移动dx（左为负） */
    public void dragBy(float dx) {
        View content = getContentView();
        if (content != null) {
            setOffset(content.getTranslationX() + dx);
        }
    }

    /** 松手：拖过菜单一半宽度则展开，否则收回 */
    public void settle() {
        View content = getContentView();
        // With a 120-wide menu the threshold is 60, so content at -70 opens and content at -50
        // closes.
        if (content != null && -content.getTranslationX() > getMenuWidth() / 2f) {
            open();
        } else {
            close();
        }
    }
}
