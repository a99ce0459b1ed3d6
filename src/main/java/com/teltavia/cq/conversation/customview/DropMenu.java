/*
 * Shows a header made of a title and an arrow, and on each tap picks one of two behaviours by
 * whether it holds options. With options, a tap opens a full-width popup under the header
 * containing the option list and a shadow strip; picking a row closes it and reports the row and
 * the header's view id. Without options, a tap flips the arrow direction and reports it with the
 * view id, so one listener can serve several sort headers. Colours may be given as colour values
 * or colour resource ids, which resolveColor tells apart.
 */
package com.teltavia.cq.conversation.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：标题 + 箭头。
 * 有选项时（setDataSouece），点击弹出选项列表，选中后回调DropMenuClickInterface；
 * 没有选项时当排序表头用，点击切换箭头向下/向上并回调DroupMenuArrowStatusInterface。
 */
public class DropMenu extends LinearLayout {

    private final TextView mTvTitle;
    private final ImageView mIvArrow;
    private final List<String> mData = new ArrayList<String>();
    /**
     * The row drawn in the choice colour. Picking a row does not change it; setIndex does.
     */
    private int mIndex = 0;
    /**
     * Changed only by taps in sort mode or by setArrowStatus; opening and closing the list never
     * touches it.
     */
    private boolean mArrowDown = false;

    private int mTitleColor = Color.parseColor("#333333");
    private int mPressedTitleColor = Color.parseColor("#333333");
    private int mChoiceColor = Color.parseColor("#333333");
    private static final int NORMAL_ITEM_COLOR = Color.parseColor("#333333");
    private int mListBackground = Color.WHITE;
    /**
     * With the default of 0 the shadow strip has no height, so the popup closes only by a row pick
     * or an outside touch.
     */
    private int mShadowHeight = 0;
    /**
     * A value of 0 means no icon was set, and the arrow image is then left as it is when
     * switching.
     */
    private int mDownArrowRes = 0;
    private int mUpArrowRes = 0;

    private DropMenuClickInterface mClickInterface;
    private DroupMenuArrowStatusInterface mArrowStatusInterface;
    private PopupWindow mPopup;

    public DropMenu(Context context) {
        this(context, null);
    }

    public DropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(mTitleColor);
        mTvTitle.setSingleLine(true);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIvArrow = new ImageView(context);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4 dp gap between title and arrow, converted to pixels: 8 px at density 2.
        arrowLp.leftMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        addView(mIvArrow, arrowLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick();
            }
        });
    }

    private void onHeadClick() {
        // Checked on every tap, so giving options later turns a sort header into a list header.
        if (!mData.isEmpty()) {
            showList();
            return;
        }
        // 排序表头：切换箭头
        mArrowDown = !mArrowDown;
        // Example: starting from false, the first tap sets true, shows the down icon and reports
        // down = true; the next tap reports false with the up icon.
        int res = mArrowDown ? mDownArrowRes : mUpArrowRes;
        if (res != 0) {
            mIvArrow.setImageResource(res);
        }
        // In sort mode the title stays in the pressed colour, since only the popup's dismiss
        // listener resets it.
        mTvTitle.setTextColor(mPressedTitleColor);
        if (mArrowStatusInterface != null) {
            mArrowStatusInterface.arrowStatus(mArrowDown, getId());
        }
    }

    private void showList() {
        // A new popup and list are built on every tap, so changed options or colours show the next
        // time it opens.
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mListBackground);
        listView.setAdapter(new ItemAdapter());
        content.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View shadow = new View(getContext());
        shadow.setBackgroundColor(Color.parseColor("#80000000"));
        content.addView(shadow, new LayoutParams(LayoutParams.MATCH_PARENT, mShadowHeight));

        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with setOutsideTouchable, lets a touch outside the
        // popup close it.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing ends here, restoring the normal title colour and the down
                // arrow.
                mTvTitle.setTextColor(mTitleColor);
                if (mDownArrowRes != 0) {
                    mIvArrow.setImageResource(mDownArrowRes);
                }
            }
        });
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs. mIndex is not updated, so the caller
                // shows the new choice through setIndex.
                mPopup.dismiss();
                if (mClickInterface != null) {
                    mClickInterface.dropMenuItemClick(position, getId());
                }
            }
        });
        mTvTitle.setTextColor(mPressedTitleColor);
        if (mUpArrowRes != 0) {
            mIvArrow.setImageResource(mUpArrowRes);
        }
        mPopup.showAsDropDown(this);
    }

    /** 颜色值或颜色资源id都可 */
    private int resolveColor(int colorOrRes) {
        // Resource ids carry their package in the top byte: 0x7f for the app and 0x01 for the
        // framework. Such values are looked up as colours. If the lookup fails, the value itself
        // is used, so a colour with alpha 0x7f still works. Other values, such as 0xFF333333, pass
        // through unchanged.
        int pkg = colorOrRes >>> 24;
        if (pkg == 0x7f || pkg == 0x01) {
            try {
                return getResources().getColor(colorOrRes);
            } catch (Resources.NotFoundException e) {
                return colorOrRes;
            }
        }
        return colorOrRes;
    }

    /** 选项 */
    public void setDataSouece(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps mIndex in range when the new list is shorter: index 5 with 3 options falls back to
        // 0.
        if (mIndex >= mData.size()) {
            mIndex = 0;
        }
        // An option becomes the title only while the title is empty, so a title set through
        // setTitleText is kept.
        if (mTvTitle.getText().length() == 0 && !mData.isEmpty()) {
            mTvTitle.setText(mData.get(mIndex));
        }
    }

    /** 选中第index项，标题显示该项 */
    public void setIndex(int index) {
        mIndex = index;
        // An out-of-range index is still stored but leaves the title unchanged, and the list then
        // highlights no row.
        if (index >= 0 && index < mData.size()) {
            mTvTitle.setText(mData.get(index));
        }
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    /** 标题颜色（颜色值或资源id） */
    public void setTitleFontColor(int color) {
        mTitleColor = resolveColor(color);
        mTvTitle.setTextColor(mTitleColor);
    }

    /** 列表中已选项的颜色（资源id或颜色值） */
    public void setChoiceFrontColor(int color) {
        mChoiceColor = resolveColor(color);
    }

    /** 菜单展开时标题颜色（资源id或颜色值） */
    public void setmMenuPressedTitleTextColor(int color) {
        mPressedTitleColor = resolveColor(color);
    }

    /** 列表背景（颜色资源id或颜色值） */
    public void setBackgroud(int color) {
        mListBackground = resolveColor(color);
    }

    /** 列表下方半透明遮罩的高度(px)，点遮罩收起 */
    public void setShadowHeight(int height) {
        mShadowHeight = height;
    }

    public void setDownArrowIcon(int resId) {
        mDownArrowRes = resId;
        // The down icon is also shown at once as the resting arrow.
        mIvArrow.setImageResource(resId);
    }

    public void setUpArrowId(int resId) {
        mUpArrowRes = resId;
    }

    public void setDropMenuClickInterface(DropMenuClickInterface clickInterface) {
        mClickInterface = clickInterface;
    }

    public void setDroupMenuArrowStatusInterface(DroupMenuArrowStatusInterface arrowStatusInterface) {
        mArrowStatusInterface = arrowStatusInterface;
    }

    /** 箭头是否向下 */
    public boolean getArrowStatus() {
        return mArrowDown;
    }

    public void setArrowStatus(boolean down) {
        // Only stores the flag. The arrow image changes at the next tap, which flips this value.
        mArrowDown = down;
    }

    public ImageView getIvArrow() {
        return mIvArrow;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is a TextView.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setText(mData.get(position));
            // Only the row at mIndex gets the choice colour; every other row uses the fixed normal
            // colour.
            tv.setTextColor(position == mIndex ? mChoiceColor : NORMAL_ITEM_COLOR);
            return tv;
        }
    }
}
