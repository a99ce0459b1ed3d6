/*
 * Builds a tabbed drop-down menu: a vertical layout holding a tab bar, a thin underline, and a
 * content frame. The content frame stacks the caller's content view, a dimming mask and a popup
 * frame. setMenu must run before any tab is clicked, since it creates the mask and popup frame
 * that switchTab, closeMenu and setTabText all use. A tab click opens that tab's popup; clicking
 * the same tab again, or the mask, calls closeMenu. selectedIndex holds the open tab's index in
 * the tab bar, or -1 when the menu is closed.
 */
package com.teltavia.cq.util.DownMenuUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.StyleableIds;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.fivepage.F5_fivef;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 */
public class DropDownMenu_huodong extends LinearLayout {

	/**
	 * Used by checkNetwork for the connectivity check and toast, and compared with the host
	 * fragment's activity on tab clicks.
	 */
	private Context context;
	// Tab栏布局对象
	private LinearLayout tabBar;
	// 当前选中的tab的下标
	private int selectedIndex = -1;

	/**
	 * These defaults are replaced by the DropDownMenu attributes read in the constructor; colors
	 * are ARGB ints.
	 */
	private int dividerColor = 0xffcccccc;
	private int activeTextColor = 0xff666666;
	private int normalTextColor = 0xff666666;
	private int maskColor = 0x88888888; // 遮罩背景色
	/**
	 * Read with getDimensionPixelSize and applied with COMPLEX_UNIT_PX, so this default of 14
	 * means 14 pixels, not sp.
	 */
	private int tabTextSize = 14; // TAB的字体大小
	private int selectedArrowRes; // 选中时的箭头图标
	private int normalArrowRes; // 未选中时的箭头图标

	// MainContent布局对象
	private FrameLayout contentLayout;
	// 遮罩对象
	private View mask;
	// 弹出菜单的总布局对象
	private FrameLayout popupLayout;
	// 二级菜单View布局集合对象
	private List<View> popupViews = new ArrayList<View>();
	// 点击的tab
	private TextView clickedTab;

	public DropDownMenu_huodong(Context context) {
		this(context, null);
	}

	public DropDownMenu_huodong(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Fixes the child order: tab bar at 0, underline at 1, content frame at 2. setMenu later fills
	 * the tab bar and the content frame.
	 */
	public DropDownMenu_huodong(final Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.context = context;
		// 设置该控件为竖向线性布局
		setOrientation(VERTICAL);

		// 获取该控件的属性值 自定义的属性值保存在 attrs.xml文件中，并且由StyleableIds整理
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ViewStyleables.DropDownMenu);
		// 获取控件的属性值，并且保存在其中
		ta.getColor(0, 0xffcccccc);
		dividerColor = ta.getColor(1, dividerColor);
		activeTextColor = ta.getColor(2, activeTextColor);
		normalTextColor = ta.getColor(3, normalTextColor);
		ta.getColor(4, 0xeeeeee);
		maskColor = ta.getColor(5, maskColor);
		tabTextSize = ta.getDimensionPixelSize(6, tabTextSize);
		selectedArrowRes = ta.getResourceId(7, selectedArrowRes);
		normalArrowRes = ta.getResourceId(8, normalArrowRes);
		// 回收
		ta.recycle();

		// 初始化tabLayout并添加到线性布局中
		tabBar = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundColor(Color.parseColor("#eeeeee"));
		tabBar.setLayoutParams(layoutParams);
		addView(tabBar, 0);

		// 添加分割线，颜色为浅灰色
		View underlineView = new View(getContext());
		// dpToPx rounds 0.5dp to a visible line: at density 2.0, 1.0 + 0.5 truncates to 1 pixel.
		underlineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f)));
		underlineView.setBackgroundColor(Color.parseColor("#eeeeee"));
		addView(underlineView, 1);
		// 初始化ContentView，并且给内容设置layout
		contentLayout = new FrameLayout(context);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentLayout, 2);
	}

	/**
	 * 切换Tab
	 */
	private void switchTab(View tab) {

		// A divider follows every tab except the last, so tabs sit at even tab-bar indices and
		// tab-bar index i maps to popup child i / 2. With three tabs the children are tab,
		// divider, tab, divider, tab, so the loop visits 0, 2 and 4 and popup children 0, 1 and 2.
		System.out.println(selectedIndex);

		// 向TabLayout中遍历，
		for (int i = 0; i < tabBar.getChildCount(); i = i + 2) {
			// 如果tab和遍历到的view对象相等
			if (tab == tabBar.getChildAt(i)) {
				// 如果之前选中的和现在选中的相同，则关闭菜单
				if (selectedIndex == i) {
					// Clicking the open tab closes the menu; the loop keeps going and still resets
					// the other tabs.
					closeMenu();
				} else {
					// 如果菜单未打开，将下拉菜单和阴影遮罩显示出来
					if (selectedIndex == -1) {
						// Entrance animations play only when going from closed to open. Switching
						// tabs while the menu is open just swaps which popup child is visible,
						// because the else branch hides the others.
						popupLayout.setVisibility(VISIBLE);
						popupLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
						mask.setVisibility(VISIBLE);
						mask.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
						// 显示对应的二级菜单
						popupLayout.getChildAt(i / 2).setVisibility(VISIBLE);
					} else {
						// 显示对应的二级菜单
						popupLayout.getChildAt(i / 2).setVisibility(VISIBLE);
					}
					// 将当前选中的TAB的下标值赋值 i 代表选中的tab在容器中位置
					selectedIndex = i;
					((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(R.color.app_theme_color));
					((TextView) tabBar.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedArrowRes), null);
				}
			} else {
				// 将其他tab恢复为未选中样式，并隐藏其二级菜单
				((TextView) tabBar.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
				((TextView) tabBar.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalArrowRes), null);
				// Unselected tabs get the fixed gray from addTab, not normalTextColor, which
				// closeMenu uses. This needs setMenu to have given popupLayout one child per tab.
				popupLayout.getChildAt(i / 2).setVisibility(GONE);
			}
		}
	}

	/**
	 * 按照参数设置tab，有多少个选项卡
	 * 
	 * @param tabTexts
	 *            选项卡中的文字描述，list 集合，大小即 选项卡数量
	 * @param position
	 *            当前添加的选项卡下标
	 */
	@SuppressWarnings("deprecation")
	private void addTab(List<String> tabTexts, int position) {

		final TextView tab = new TextView(getContext());
		tab.setSingleLine();
		tab.setEllipsize(TextUtils.TruncateAt.END);
		tab.setGravity(Gravity.CENTER);
		// tabTextSize already holds pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
		// time.
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

		// Width 0 with weight 1 gives every tab an equal share of the bar.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		tab.setLayoutParams(layoutParams);

		tab.setTextColor(Color.parseColor("#666666"));
		tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalArrowRes), null);
		// 将Tab中的text，取出list替换掉
		tab.setText(tabTexts.get(position));
		// 设置填充
		tab.setPadding(dpToPx(50), dpToPx(12), dpToPx(50), dpToPx(12));
		tab.setBackgroundColor(Color.parseColor("#f2f2f2"));
		tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens offline. When the menu belongs to F5_fivef and its option lists
				// are still empty, the tab is disabled and data is loaded instead of opening the
				// menu; other hosts (ActActivity, ActivityFragment) fill their lists themselves.
				// clickedTab lets reselectCurrentTab replay the open later, and
				// setTabClickable(true) re-enables the tab.
				if (!checkNetwork()) return;
				clickedTab = tab;
				if (F5_fivef.instance != null && F5_fivef.instance.getActivity() == context
						&& (F5_fivef.instance.statusOptions.size() == 0 || F5_fivef.instance.typeOptions.size() == 0)) {
					tab.setClickable(false);
					F5_fivef.instance.loadData(true, tab);
				} else {
					switchTab(tab);
				}
			}
		});
		// The tab is added before its divider, which keeps tabs at even indices.
		tabBar.addView(tab);
		// 添加分割线
		if (position < tabTexts.size() - 1) {
			// Only tabs that are not last get a divider, so n tabs produce 2n − 1 tab-bar
			// children.
			View view = new View(getContext());
			view.setLayoutParams(new LayoutParams(dpToPx(0.5f), dpToPx(15)));
			view.setPadding(0, dpToPx(20), 0, dpToPx(20));
			view.setBackgroundColor(dividerColor);
			tabBar.setVerticalGravity(Gravity.CENTER);
			tabBar.addView(view);
		}
	}

	/**
	 * 检查网络
	 * 
	 * @return 网络是否可用
	 */
	private boolean checkNetwork() {
		// Returns false and shows a short toast when BaseActivity reports no connection; otherwise
		// returns true.
		boolean isNetworkAvailable = true;
		if (!BaseActivity.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			isNetworkAvailable = false;
		}
		return isNetworkAvailable;
	}

	/**
	 * 转换单位dp到px
	 */
	public int dpToPx(float value) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 12dp at density 1.5 gives 18.0 → 18, and 0.5dp at 1.5 gives 0.75 + 0.5 → 1.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
	}

	/**
	 * 关闭菜单
	 */
	public void closeMenu() {
		// Does nothing when the menu is already closed. Only the outer popup frame is hidden; the
		// open child stays VISIBLE inside it until a later switchTab hides it. Resetting to -1
		// makes the next tab click replay the entrance animations.
		if (selectedIndex != -1) {
			((TextView) tabBar.getChildAt(selectedIndex)).setTextColor(normalTextColor);
			((TextView) tabBar.getChildAt(selectedIndex)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalArrowRes), null);
			popupLayout.setVisibility(GONE);
			popupLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
			mask.setVisibility(GONE);
			mask.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
			selectedIndex = -1;
		}
	}

	/**
	 * Replays switchTab with the last tab clicked while online, so calling it while that tab is
	 * open closes the menu. Before any such click, clickedTab is null: no tab matches, and every
	 * tab is reset and its popup hidden.
	 */
	public void reselectCurrentTab() {
		switchTab(clickedTab);
	}

	/**
	 * Steps by 2 so only tabs change, never dividers.
	 */
	public void setTabClickable(boolean clickable) {
		for (int i = 0; i < tabBar.getChildCount(); i = i + 2) {
			tabBar.getChildAt(i).setClickable(clickable);
		}
	}

	/**
	 * 初始化DropDownMenu
	 * 
	 * @param tabTexts
	 * @param popupViews
	 * @param contentView
	 */
	public void setMenu(List<String> tabTexts, List<View> popupViews, View contentView) {

		// Each tab needs exactly one popup view, because tab-bar index i maps to popup child i /
		// 2.
		if (tabTexts.size() != popupViews.size()) {
			throw new IllegalArgumentException("params not match, tabTexts.size() should be " + "equal popupViews.size()");
		}
		// 向tabBar中添加tab选项卡
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts, i);
		}

		// Insertion order sets drawing order: the content view at 0, the mask at 1 above it, and
		// the popup frame at 2 on top.
		contentLayout.addView(contentView, 0);

		// 初始化遮罩
		mask = new View(getContext());
		mask.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mask.setBackgroundColor(maskColor);
		// Tapping the dimmed area closes the menu.
		mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		contentLayout.addView(mask, 1);
		mask.setVisibility(GONE);
		// 初始化弹出菜单的总布局
		popupLayout = new FrameLayout(getContext());
		popupLayout.setVisibility(GONE);

		contentLayout.addView(popupLayout, 2);

		// 保存二级菜单集合
		this.popupViews.addAll(popupViews);

		// 添加二级菜单到 主FramentLayout中
		for (int i = 0; i < popupViews.size(); i++) {
			// Popups fill the width but are only as tall as their content, so the mask shows below
			// them.
			popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Added at index i so that popup child i belongs to tab i.
			popupLayout.addView(popupViews.get(i), i);
		}
	}

	/**
	 * Changes only the open tab's label and color, for example to show the chosen option. The menu
	 * stays open and the arrow stays in its selected form. Does nothing when selectedIndex is -1.
	 */
	public void setTabText(String text) {
		if (selectedIndex != -1) {
			((TextView) tabBar.getChildAt(selectedIndex)).setText(text);
			((TextView) tabBar.getChildAt(selectedIndex)).setTextColor(normalTextColor);
		}
	}

}
