package com.teltavia.cq.conversation.customview;

/**
 * 不带选项的DropMenu（排序表头）点击后箭头状态回调。
 */
public interface DroupMenuArrowStatusInterface {
    /**
     * @param down       箭头是否向下（降序）
     * @param menuViewId 所属DropMenu的id（getId()）
     */
    void arrowStatus(boolean down, int menuViewId);
}
