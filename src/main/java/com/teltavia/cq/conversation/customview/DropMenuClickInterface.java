package com.teltavia.cq.conversation.customview;

/**
 * DropMenu选项点击回调。
 */
public interface DropMenuClickInterface {
    /**
     * @param index      选中项位置
     * @param menuViewId 所属DropMenu的id（getId()）
     */
    void dropMenuItemClick(int index, int menuViewId);
}
