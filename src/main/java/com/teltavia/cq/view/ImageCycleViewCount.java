/*
 * Cycling image view that swaps the parent's dot indicator for a one-based "current/total" text
 * label by overriding two parent hooks. It also adds a two-argument setImageResources that passes
 * null for the middle argument of the parent's three-argument overload.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 不带标题的轮播图：底部显示“当前/总数”。
 */
public class ImageCycleViewCount extends ImageCycleView {

    public ImageCycleViewCount(Context context) {
        super(context);
    }

    public ImageCycleViewCount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener listener) {
        setImageResources(imageUrlList, null, listener);
    }

    @Override
    protected boolean showDots() {
        return false;
    }

    @Override
    protected String getPageLabel(int position, int count) {
        // Position is zero-based, so position 0 with a count of 5 yields "1/5".
        return (position + 1) + "/" + count;
    }

    /** 与ImageCycleView.ImageCycleViewListener相同，供以本类名引用 */
    public interface ImageCycleViewListener extends ImageCycleView.ImageCycleViewListener {
    }
}
