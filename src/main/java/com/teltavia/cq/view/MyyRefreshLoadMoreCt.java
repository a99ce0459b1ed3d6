/*
 * Vertical container built in code, with a 44dp white tab bar on top and a FrameLayout below that
 * takes the rest of the height. Each addDropDownView call rebuilds both parts: one equal-width tab
 * per menu name, plus the given content view. A tab click looks up that tab's options by name and,
 * if there are any, calls showMenu. showMenu pops up a full-width list under the tab bar, and
 * choosing an item relabels the tab, closes the popup and calls the listener.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltavia.cq.dataclass.DropDownDataClass;
import com.teltavia.cq.util.DownMenuUtils.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 顶部一排下拉菜单标签，下面放内容（如可刷新加载的列表）。
 * 点标签弹出该菜单的选项（DropDownDataClass.value），选中后标签显示所选项，并回调
 * ItemSelectListener.onItemSelected(选项View, 选项位置, 菜单位置)。
 */
public class MyyRefreshLoadMoreCt extends LinearLayout {

    private final LinearLayout mTabBar;
    private final FrameLayout mContentLayout;

    public MyyRefreshLoadMoreCt(Context context) {
        this(context, null);
    }

    public MyyRefreshLoadMoreCt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        mContentLayout = new FrameLayout(context);
        // A height of 0 with weight 1 makes the content fill whatever height the tab bar leaves.
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 标签栏高度设为0（不显示菜单） */
    public void setTabHeightZ() {
        // The tab bar already got LayoutParams from the constructor's addView, so this lookup is
        // not null.
        ViewGroup.LayoutParams lp = mTabBar.getLayoutParams();
        lp.height = 0;
        mTabBar.setLayoutParams(lp);
    }

    /**
     * 建立下拉菜单并放入内容
     *
     * @param listener    选中回调，可为null
     * @param menuNames   各菜单标签名
     * @param menuContent 菜单名 -> 选项
     * @param contentView 菜单下方的内容
     */
    public void addDropDownView(final ItemSelectListener listener, List<String> menuNames,
                                final Map<String, ArrayList<DropDownDataClass>> menuContent,
                                View contentView) {
        // Old tabs and old content are dropped, so repeated calls replace them rather than add to
        // them.
        mTabBar.removeAllViews();
        if (menuNames != null) {
            for (int i = 0; i < menuNames.size(); i++) {
                final int menuIndex = i;
                final String name = menuNames.get(i);
                final TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setText(name);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is read at click time, so changes made to it after this call
                        // show up in the popup. A null map, a missing name or an empty list opens
                        // nothing. Duplicate names share one option list but keep their own
                        // menuIndex.
                        ArrayList<DropDownDataClass> items = menuContent == null ? null : menuContent.get(name);
                        if (items != null && !items.isEmpty()) {
                            showMenu(tab, items, menuIndex, listener);
                        }
                    }
                });
                // Width 0 with weight 1 splits the bar equally; for example, three names give each
                // tab a third.
                mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        mContentLayout.removeAllViews();
        if (contentView != null) {
            // A view can have only one parent, so it is detached from its current ViewGroup first;
            // otherwise addView would throw.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            mContentLayout.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void showMenu(final TextView tab, final ArrayList<DropDownDataClass> items,
                          final int menuIndex, final ItemSelectListener listener) {
        // Only each option's value string is shown, and list positions match indexes into items,
        // which the click handler relies on.
        List<String> values = new ArrayList<String>();
        for (DropDownDataClass item : items) {
            values.add(item.value);
        }
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, values));
        // Focusable popup; with a non-null background and outside touches enabled, a tap outside
        // closes it.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen value replaces the tab's text, so the menu name no longer shows on
                // that tab until the tabs are rebuilt.
                tab.setText(items.get(position).value);
                popup.dismiss();
                if (listener != null) {
                    // The callback gets the clicked row view, the option index and the index of
                    // the tab that opened the menu.
                    listener.onItemSelected(view, position, menuIndex);
                }
            }
        });
        // Anchored to the whole bar rather than the tapped tab, so every menu opens in the same
        // place at full width.
        popup.showAsDropDown(mTabBar);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, and adding 0.5 gives 116.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
