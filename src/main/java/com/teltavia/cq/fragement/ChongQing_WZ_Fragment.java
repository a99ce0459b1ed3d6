/*
 * Hosts three switchable content panes under a row of three tabs, and shows the second one by
 * default. A tap runs buttonClick to repaint the tabs and then setChioceItem to swap panes inside
 * R.id.fl_wenzhengContent in one fragment transaction. Each pane is created and added on its first
 * selection, and after that it is only hidden or shown, so its state survives tab switches.
 * fManager must be set in onCreate before onCreateView runs, because initView already makes the
 * default selection.
 */
package com.teltavia.cq.fragement;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement;

/**
 * 重庆问政
 */
public class ChongQing_WZ_Fragment extends BaseFragement implements
		View.OnClickListener {

	/**
	 * Inflated once and reused, so views, listeners and the default selection are set up only on
	 * the first onCreateView.
	 */
	private View viewFragment = null;

	FragmentManager fManager;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;

	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	private NewListViewFragment newlistviewFragment = null;
	private WebViewFragment webviewFragment = null;
	private QuXianTuiJianFragment quxianFragment = null;
	private GovernanceHomeFragement governanceHomeFragement = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (viewFragment == null) {
			viewFragment = inflater.inflate(R.layout.chongqing_wz_fragment,
					container, false);
			initView();
		}

		// The cached view may still be attached to the container from an earlier view creation,
		// and detaching it first keeps the framework from rejecting a view that already has a
		// parent.
		ViewGroup parent = (ViewGroup) viewFragment.getParent();
		if (parent != null) {
			parent.removeView(viewFragment);
		}
		return viewFragment;
	}

	// 初始化
	private void initView() {
		relativeLayout1 = (RelativeLayout) viewFragment
				.findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) viewFragment
				.findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) viewFragment
				.findViewById(R.id.relativeLayout3);

		iv1 = (ImageView) viewFragment.findViewById(R.id.iv1);
		iv2 = (ImageView) viewFragment.findViewById(R.id.iv2);
		iv3 = (ImageView) viewFragment.findViewById(R.id.iv3);
		tv1 = (TextView) viewFragment.findViewById(R.id.tv1);
		tv2 = (TextView) viewFragment.findViewById(R.id.tv2);
		tv3 = (TextView) viewFragment.findViewById(R.id.tv3);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);

		// Default selection: the middle tab is highlighted and its web pane is added during the
		// first view creation.
		buttonClick(relativeLayout2, iv2, tv2);
		setChioceItem(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because setChioceItem begins a new transaction on it for every tab
		// change.
		fManager = getFragmentManager();

	}

	@Override
	public void onClick(View view) {
		// Each branch paints the tab first and then swaps the pane, and a tap on the active tab
		// runs both again, which hides and then re-shows the same pane.
		switch (view.getId()) {
		case R.id.relativeLayout1:
			buttonClick(relativeLayout1, iv1, tv1);
			setChioceItem(1);
			break;

		case R.id.relativeLayout2:
			buttonClick(relativeLayout2, iv2, tv2);
			setChioceItem(2);
			break;

		case R.id.relativeLayout3:
			buttonClick(relativeLayout3, iv3, tv3);
			setChioceItem(3);
			break;

		default:
			break;
		}

	}

	/**
	 * Resets all three tabs to a white background, normal icon and gray text, then gives only the
	 * passed tab the theme color, its pressed icon and white text, so one tab looks active after
	 * each call.
	 */
	private void buttonClick(View view, ImageView iv, TextView tv) {
		// 当点击事件激活时，其余都为未激活状态
		relativeLayout1.setBackgroundColor(getResources().getColor(
				R.color.white));
		relativeLayout2.setBackgroundColor(getResources().getColor(
				R.color.white));
		relativeLayout3.setBackgroundColor(getResources().getColor(
				R.color.white));

		iv1.setImageResource(R.drawable.icon_zhengwudating_normal);
		iv2.setImageResource(R.drawable.icon_wangluowenzheng_normal);
		iv3.setImageResource(R.drawable.icon_tuijian_normal);
		tv1.setTextColor(getResources().getColor(R.color.all_font_gray));
		tv2.setTextColor(getResources().getColor(R.color.all_font_gray));
		tv3.setTextColor(getResources().getColor(R.color.all_font_gray));

		view.setBackgroundColor(getResources().getColor(R.color.app_theme_color));

		// The pressed icon is picked by the ImageView's id, because each tab has its own pair of
		// drawables.
		if (iv.getId() == R.id.iv1) {
			iv1.setImageResource(R.drawable.icon_zhengwudating_pressed);
		} else if (iv.getId() == R.id.iv2) {
			iv2.setImageResource(R.drawable.icon_wangluowenzheng_pressed);
		} else if (iv.getId() == R.id.iv3) {
			iv3.setImageResource(R.drawable.icon_tuijian_pressed);
		}
		tv.setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * Hides every existing pane, then adds or shows the chosen one and commits once, so the switch
	 * happens in a single step. Example: selecting 1, then 2, then 1 adds the list pane, then
	 * hides it and adds the web pane, then hides both and shows the list pane again. An index
	 * outside 1 to 3 commits a transaction that only hides.
	 */
	private void setChioceItem(int index) {
		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideFragments(fTransaction);
		switch (index) {
		case 1:
			if (newlistviewFragment == null) {
				newlistviewFragment = new NewListViewFragment();
				// Arguments are attached before the add so the new pane can read them when it is
				// created.
				Bundle agrs = new Bundle();
				agrs.putString("newsid", "881");
				agrs.putString("appId", "1");
				agrs.putString("columnName", "政务大厅");
				agrs.putBoolean("isHideTopTitle", true);
				newlistviewFragment.setArguments(agrs);
				fTransaction.add(R.id.fl_wenzhengContent, newlistviewFragment);
			} else {
				fTransaction.show(newlistviewFragment);
			}
			break;

		case 2:
			if (webviewFragment == null) {
				webviewFragment = new WebViewFragment();
				Bundle agrs = new Bundle();
				agrs.putString("loadUrl", "http://wz.news.example/htmlapp/");
				webviewFragment.setArguments(agrs);
				fTransaction.add(R.id.fl_wenzhengContent, webviewFragment);
			} else {
				fTransaction.show(webviewFragment);
			}
			break;

		case 3:
			if (quxianFragment == null) {
				quxianFragment = new QuXianTuiJianFragment();
				fTransaction.add(R.id.fl_wenzhengContent, quxianFragment);
			} else {
				fTransaction.show(quxianFragment);
			}
			break;

		default:
			break;
		}
		fTransaction.commit();
	}

	/**
	 * Null checks skip panes that were never created, and hiding everything before the switch
	 * leaves only the chosen pane visible.
	 */
	private void hideFragments(FragmentTransaction fTransaction) {
		if (newlistviewFragment != null) {
			fTransaction.hide(newlistviewFragment);
		}
		if (webviewFragment != null) {
			fTransaction.hide(webviewFragment);
		}
		if (governanceHomeFragement != null) {
			fTransaction.hide(governanceHomeFragement);
		}
		if (quxianFragment != null) {
			fTransaction.hide(quxianFragment);
		}

	}

}
