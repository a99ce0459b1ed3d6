/*
 * Draws a horizontal bar of drop-down filter tabs followed by one search toggle cell, and every
 * tab opens the same PopupWindow list with its own options. init inflates the popup, sizes it from
 * the screen height and tints its dim layer by the night-mode setting. setmStringMenuItems stores
 * the option arrays, sets needsRebuild and invalidates, and the next onDraw builds the adapters,
 * tab views and listeners once before clearing the flag. Tapping a tab fills the shared listView
 * with that tab's adapter, marks the tab as pressed and shows the popup. Choosing a row updates
 * that tab's title and reports (view, row, tab) to the ItemSelectListener, while any dismissal
 * restores every tab's style.
 */
package com.teltavia.cq.util.DownMenuUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 *
 */

public class DropDownMenu extends LinearLayout {
    /**
     * A single ListView inside the popup serves every tab; its adapter, height, background and
     * selector are reset on each tab tap.
     */
    private ListView listView;
    private PopupWindow popupWindow;
    private RelativeLayout shadowLayout;
    /**
     * Dim layer inside the popup, tinted once in init from settings row 1; a later mode change
     * does not reach an existing instance.
     */
    private LinearLayout dayNightLayout;

    //是否是搜索状态
    private boolean searching;
    //顶部菜单未点击选项
    private int titleTextColor;

    //顶部菜单点击选中条目标题颜色
    private int pressedTitleTextColor;
    //顶部菜单点击选中条目颜色
    private int pressedBackColor;
    //顶部菜单默认背景颜色
    private int menuBackColor;
    //下拉菜单标题字体大小
    private int titleTextSize;
    //菜单项目个数
    private int menuCount;
    //下拉列表中最多可见项目数
    private int showCount;
    //下拉列表文字字体大小
    private int menuListTextSize;
    //是否显示分隔线
    private boolean showDivider;
    //下拉列表选中状态图标
    private int checkIcon;
    //向上箭头图标
    private int upArrow;
    //向下箭头图标
    private int downArrow;
    //下拉列表背景颜色
    private int menuListBackColor;

    //下拉列表背景选择器
    private int menuListSelectorRes;
    //是否显示下拉列表选中状态
    private boolean showCheck;
    //下拉列表适配器
    private List<MenuListAdapter> menuAdapters = new ArrayList<>();
    //菜单项目数据列表
    private List<String[]> menuItems = new ArrayList<>();
    //菜单项目标题视图列表
    private List<TextView> titleViews = new ArrayList<>();
    //下拉列表标题背景图
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    //箭头图标
    private List<ImageView> arrowViews = new ArrayList<>();
    //选中项目，默认选中
    private int selectedIndex = 0;

    // 当前选项
    private int currentMenuIndex = 0;
    /**
     * Called on every search-cell tap without a null check, so it must be set before that cell can
     * be tapped.
     */
    private DismissListener menuSearchListener;

    /**
     * Called first on every tab tap, also without a null check.
     */
    private ViewSelectListener menuTitleListener;
    // 菜单选择监听器
    private ItemSelectListener menuSelectedListener;
    //是否需要重新生成菜单
    private boolean needsRebuild = false;
    //菜单标题
    private String[] defaultTitles;
    private Context context;
    /**
     * Defaults to true, so a missing ItemSelectListener is reported by a toast when a row is
     * chosen.
     */
    private boolean isDebug = true;

    /**
     * init runs here, before any menu data exists, so everything that depends on that data waits
     * for onDraw.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        // Inflated with a null parent because it becomes the PopupWindow's content, not a child of
        // this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu, null);
        dayNightLayout = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        try {
            // isNightStyle 0 leaves the dim layer transparent, and any other value sets
            // semi-transparent black. A failed settings read is only logged and leaves the
            // layout's own background in place.
            SettingClass settingClass = new SettingDao(getContext()).queryForId(1);
            if (settingClass.isNightStyle == 0) {
                if (dayNightLayout != null) {
                    dayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));//日间模式
                }

            } else {
                if (dayNightLayout != null) {
                    dayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));//夜间模式
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int phoneScreenHeight = ScreenUtil.getScreenHeight(context);//获得手机可视区域的高度

        // The popup is as tall as the screen height minus 210dp, converted to pixels by
        // CommonUtil.dp2px.
        int popWindow_height = phoneScreenHeight - CommonUtil.getInstance().dp2px(context, 210);//获得下拉菜单列表popwindow显示区域的高度
        // The last argument makes the popup focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, popWindow_height, true);

        listView = (ListView) view.findViewById(R.id.lv_menu);
        shadowLayout = (RelativeLayout) view.findViewById(R.id.rl_menu_shadow);

        //自定义属性值
        menuCount = 2;
        // Defaults give two option tabs plus the search cell, and lists longer than five rows are
        // clamped to five row heights; setters can change these before the first build.
        showCount = 5;
        titleTextColor = getResources().getColor(R.color.drop_down_unselected);
        pressedBackColor = getResources().getColor(R.color.default_menu_press_back);
        pressedTitleTextColor = getResources().getColor(R.color.default_menu_press_text);
        menuBackColor = getResources().getColor(R.color.default_menu_back);
        menuListBackColor = getResources().getColor(R.color.white);
        menuListSelectorRes = R.color.white;
        titleTextSize = 13;
        showCheck = true;
        showDivider = true;
        checkIcon = R.drawable.ico_make;
        upArrow = R.drawable.arrow_up;
        downArrow = R.drawable.arrow_down;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needsRebuild) {
            return;
        }
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Tapping the shaded area around the list closes the popup.
        shadowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position, long id) {
                popupWindow.dismiss();
                // The row position indexes the current tab's option array directly; for example,
                // tab 0, row 3 shows menuItems.get(0)[3]. Tabs 1 and 2 show a fixed label for row
                // 0 instead of that row's text.
                selectedIndex = position;
                // 筛选条件选择
                if (currentMenuIndex == 1 && selectedIndex == 0) {
                    titleViews.get(currentMenuIndex).setText("区域");
                } else if (currentMenuIndex == 2 && selectedIndex == 0) {
                    titleViews.get(currentMenuIndex).setText("种类");
                } else {
                    titleViews.get(currentMenuIndex).setText(menuItems.get(currentMenuIndex)[selectedIndex]);
                }
                arrowViews.get(currentMenuIndex).setImageResource(downArrow);

                //高亮选中
                menuAdapters.get(currentMenuIndex).setSelectedPosition(selectedIndex);
                // With isDebug true, a missing listener produces a toast instead of a callback.
                if (menuSelectedListener == null && isDebug) {
                    Toast.makeText(context, "MenuSelectedListener is  null", Toast.LENGTH_LONG).show();
                } else {
                    menuSelectedListener.onItemSelected(view, selectedIndex, currentMenuIndex);
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets all menuCount tabs, not only the one opened, to their unpressed colours
                // and down arrow; every way the popup closes ends here.
                for (int i = 0; i < menuCount; i++) {
                    arrowViews.get(i).setImageResource(downArrow);
                    titleLayouts.get(i).setBackgroundColor(menuBackColor);
                    titleViews.get(i).setTextColor(titleTextColor);
                }
            }
        });
        // Adapters are created only while the list is empty, so option arrays passed in later keep
        // the first adapters. Null or empty arrays get no adapter, so adapter positions shift down
        // past them, and a tab whose index reaches menuAdapters.size() opens nothing.
        if (menuAdapters.size() == 0) {
            for (int index = 0; index < menuItems.size(); index++) {
                if (menuItems.get(index) != null && menuItems.get(index).length > 0) {
                    MenuListAdapter menuListAdapter = new MenuListAdapter(context, menuItems.get(index));
                    menuListAdapter.setHighlightSelected(showCheck);
                    menuListAdapter.setIconResId(checkIcon);
                    menuAdapters.add(menuListAdapter);
                }

            }
        }
        //获得控件宽度
        int screenWidth = this.getWidth();
        // Builds menuCount option cells plus one search cell, each getWidth()/(menuCount+1) wide;
        // 1080px with menuCount 2 gives three 360px cells, and integer division drops any
        // remainder.
        for (int i = 0; i < menuCount + 1; i++) {
            if (i < menuCount) {
                RelativeLayout tabMenuView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
                tabMenuView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / (menuCount + 1), ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView textView = (TextView) tabMenuView.findViewById(R.id.tv_menu_title);
                textView.setTextColor(titleTextColor);
                textView.setTextSize(titleTextSize);
                // When defaultTitles is present it must hold at least menuCount entries; otherwise
                // tab i takes the first entry of menuItems[i], so each of those arrays needs at
                // least one element.
                if (defaultTitles != null && defaultTitles.length != 0) {
                    textView.setText(defaultTitles[i]);
                } else {
                    textView.setText(menuItems.get(i)[0]);
                }

                addView(tabMenuView, i);
                // The three per-tab lists are appended in tab order and never cleared, so index i
                // in each refers to tab i of the first build.
                titleViews.add(textView);

                RelativeLayout rlTitle = (RelativeLayout) tabMenuView.findViewById(R.id.rl_menu_head);
                rlTitle.setBackgroundColor(menuBackColor);
                titleLayouts.add(rlTitle);
                //箭位图标
                ImageView ivArrow = (ImageView) tabMenuView.findViewById(R.id.iv_menu_arrow);
                arrowViews.add(ivArrow);
                arrowViews.get(i).setImageResource(downArrow);
                // Copied into a final variable so that each tab's listener keeps its own index.
                final int position = i;
                tabMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuTitleListener.onViewSelected(view);
                        // A tab without an adapter only notifies menuTitleListener and opens
                        // nothing.
                        if (position < menuAdapters.size()) {
                            listView.setAdapter(menuAdapters.get(position));
                            // A long list is clamped by measuring row 0 and multiplying by
                            // showCount, so a 40px row with showCount 5 gives a 200px list;
                            // shorter lists wrap their content. The height assumes every row is as
                            // tall as row 0.
                            if (menuAdapters.get(position).getCount() > showCount) {
                                View item = menuAdapters.get(position).getView(0, null, listView);
                                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, item.getMeasuredHeight() * showCount);
                                listView.setLayoutParams(params);
                            } else {
                                View item = menuAdapters.get(position).getView(0, null, listView);
                                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                listView.setLayoutParams(params);
                            }
                            // Removing the divider changes the shared listView, so it applies to
                            // every tab's list.
                            if (!showDivider)
                                listView.setDivider(null);
                            listView.setBackgroundColor(menuListBackColor);
                            listView.setSelector(menuListSelectorRes);
                            // Recorded before the popup opens, so the row-click listener applies
                            // the choice to this tab.
                            currentMenuIndex = position;
                            //选中后的样式
                            titleViews.get(position).setTextColor(pressedTitleTextColor);

                            titleLayouts.get(position).setBackgroundColor(pressedBackColor);
                            arrowViews.get(position).setImageResource(upArrow);

                            // The popup is anchored below the tapped cell.
                            popupWindow.showAsDropDown(view);
                        }

                    }
                });
            } else {
                //搜索图标
                final RelativeLayout tabMenuView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.serch_item, null, false);
                // The search cell fills the bar's height, while option cells wrap their content.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / (menuCount + 1), ViewGroup.LayoutParams.MATCH_PARENT);
                final ImageView imgserch = (ImageView) tabMenuView.findViewById(R.id.image_serch);
                tabMenuView.setLayoutParams(params);
                tabMenuView.setBackgroundColor(menuBackColor);
                addView(tabMenuView, i);
                tabMenuView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // onDismiss runs on every tap before the icon changes. searching then
                        // flips, showing the close icon while a search is active and the search
                        // icon again when it ends.
                        menuSearchListener.onDismiss();
                        if (!searching) {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                            imgserch.setImageBitmap(bmp);
                            searching = true;
                        } else {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.search);
                            imgserch.setImageBitmap(bmp);
                            searching = false;

                        }
                    }


                });

            }
        }
        // Cleared only after the whole bar is built; the next setmStringMenuItems call sets it
        // again.
        needsRebuild = false;
    }

    /**
     * 设置菜单标题
     *
     * @param defalultStr
     */
    public void setDefaultMenuTitle(ArrayList<String> defalultStr) {

        //动态生成顶部标题
        if (defalultStr != null) {
            // Null or empty lists are ignored. The array is sized from the first non-empty list
            // only, and later calls overwrite its leading slots in place, so a list longer than
            // the first would index past its end.
            if (defalultStr.size() > 0) {
                //动态生成顶部标题
                if (defaultTitles == null) {
                    defaultTitles = new String[defalultStr.size()];
                }
                for (int j = 0; j < defalultStr.size(); j++) {
                    defaultTitles[j] = defalultStr.get(j);
                }
            }
        }
        // Clears needsRebuild, so calling this after setmStringMenuItems but before the next draw
        // cancels the pending build; set the titles first, then the items.
        needsRebuild = false;

    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 添加菜单选项监听
     *
     * @param menuSelectedListener
     */
    public void setMenuSelectedListener(ItemSelectListener menuSelectedListener) {
        this.menuSelectedListener = menuSelectedListener;
    }

    /**
     * 添加搜索图标点击监听
     *
     * @param menuSearchListener
     */
    public void setMenuSercherListener(DismissListener menuSearchListener) {
        this.menuSearchListener = menuSearchListener;
    }

    /**
     * 设置菜单标题监听
     *
     * @param menuTitleListener
     */
    public void setOnMenuTitleListener(ViewSelectListener menuTitleListener) {
        this.menuTitleListener = menuTitleListener;
    }

    /**
     * 设置是否显示选中符号
     *
     * @param showCheck
     */
    public void setShowCheck(boolean showCheck) {
        // Read only when onDraw creates the adapters, so it must be set before the first build.
        this.showCheck = showCheck;
    }

    /**
     * 设置分隔线是否显示
     *
     * @param showDivider
     */
    public void setShowDivider(boolean showDivider) {
        // Read on each tab tap.
        this.showDivider = showDivider;
    }

    /**
     * 设置选中图标
     *
     * @param checkIcon
     */
    public void setmCheckIcon(int checkIcon) {
        // Read only when onDraw creates the adapters, so it must be set before the first build.
        this.checkIcon = checkIcon;
    }

    /**
     * 向下箭头
     *
     * @param downArrow
     */
    public void setmDownArrow(int downArrow) {
        this.downArrow = downArrow;
    }

    /**
     * 列表菜单条目
     *
     * @param menuItemList
     */
    public synchronized void setmListMenuItem(List<List<String>> menuItemList) {
        //将列表转换为字符串数组
        List<String[]> menuItemsList = new ArrayList<String[]>();
        // Copies each inner list into a String[] of the same size and order, then hands the result
        // to setmStringMenuItems, which schedules the rebuild.
        for (int i = 0; i < menuItemList.size(); i++) {
            String[] menuString = new String[menuItemList.get(i).size()];
            for (int j = 0; j < menuItemList.get(i).size(); j++) {
                menuString[j] = menuItemList.get(i).get(j);
            }
            menuItemsList.add(menuString);
        }
        setmStringMenuItems(menuItemsList);

    }

    /**
     * 顶部菜单默认背景颜色
     *
     * @param menuBackColor
     */
    public void setmMenuBackColor(int menuBackColor) {
        this.menuBackColor = menuBackColor;
    }

    /**
     * 顶部菜单项的个数
     *
     * @param menuCount
     */
    public void setmMenuCount(int menuCount) {
        // Sets how many option tabs are built and reset on dismiss; menuItems, or defaultTitles,
        // must have at least this many entries by the time onDraw builds the bar.
        this.menuCount = menuCount;
    }

    /**
     * 下拉列表背景色
     *
     * @param menuListBackColor
     */
    public void setmMenuListBackColor(int menuListBackColor) {
        this.menuListBackColor = menuListBackColor;
    }

    /**
     * 下拉背景选择器
     *
     * @param menuListSelectorRes
     */
    public void setmMenuListSelectorRes(int menuListSelectorRes) {
        this.menuListSelectorRes = menuListSelectorRes;
    }

    /**
     * 下拉列表文字字体大小
     *
     * @param menuListTextSize
     */
    public void setmMenuListTextSize(int menuListTextSize) {
        this.menuListTextSize = menuListTextSize;
        // Passes the value to setPopupWidth on adapters that already exist; adapters created later
        // in onDraw do not receive it.
        for (int i = 0; i < menuAdapters.size(); i++) {
            menuAdapters.get(i).setPopupWidth(menuListTextSize);
        }
    }

    /**
     * 点击后的背景颜色
     *
     * @param pressedBackColor
     */
    public void setmMenuPressedBackColor(int pressedBackColor) {
        this.pressedBackColor = pressedBackColor;
    }

    /**
     * 点击后的标题颜色
     *
     * @param pressedTitleTextColor
     */
    public void setmMenuPressedTitleTextColor(int pressedTitleTextColor) {
        this.pressedTitleTextColor = pressedTitleTextColor;
    }

    /**
     * 下拉标题颜色
     *
     * @param titleTextColor
     */
    public void setmMenuTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * 下拉标题字体大小
     *
     * @param titleTextSize
     */
    public void setmMenuTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * 下拉最多显示条目
     *
     * @param showCount
     */
    public void setmShowCount(int showCount) {
        // Compared with the adapter's row count on each tab tap, so a change applies from the next
        // tap.
        this.showCount = showCount;
    }

    /**
     * 菜单条目项目
     *
     * @param menuItems
     */
    public void setmStringMenuItems(List<String[]> menuItems) {
        // Replaces the option arrays, sets needsRebuild and invalidates so the next onDraw builds
        // the bar; adapters that already exist are not rebuilt.
        this.menuItems = menuItems;
        needsRebuild = true;
        invalidate();
    }

    /**
     * 向上箭头
     *
     * @param upArrow
     */
    public void setmUpArrow(int upArrow) {
        this.upArrow = upArrow;
    }
}
