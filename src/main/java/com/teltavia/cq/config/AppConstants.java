package com.teltavia.cq.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.view.BottomDiaogThreeButton;

/**
 * App-wide values: the request constants, the location the Baidu listeners keep up to date, the
 * shared message texts, the broadcast actions, and a few helpers that read tb_setting.
 */
public class AppConstants {

	/** Sent as the "appId" parameter of every request. */
	public static final String appVersionCode = "1";
	/** Salt appended by RequestSigner before the MD5 of the sorted parameters. */
	public static final String apiKey = "cq_teltavia_app_sign";
	/** Response code meaning the session is no longer valid: the user must log in again. */
	public static final int reloginCode = 999992;

	/** Share icon used when an item has no picture of its own. */
	public static final String iconUrl = "http://h5.citynews.example/images/share_icon.png";
	public static final String defaultCity = "重庆";

	/** Last known position, written by the location listeners as text. */
	public static String latitude = "0";
	public static String longitude = "0";
	public static String cityName = "";

	/** True while the splash runs for the first time after install. */
	public static boolean isFirstLaunch = false;

	public static final String networkErrorMessage = "网络请求失败，请稍后重试";
	public static final String networkErrorHint = "网络不可用，请检查网络连接";
	public static final String emptyDataHint = "网络不给力，请稍后再试";
	public static final String noMoreDataText = "没有更多数据了";
	public static final String emptyDataText = "暂无数据";
	public static final String operationFailedText = "操作失败，请稍后重试";

	/**
	 * Comment count changed: extras addcommentnum (new count) and newsIndex (row). The lists that
	 * reload register "mypolictsFragment.activity.chongqing.teltavia.com" beside it, a broadcast of its own.
	 */
	public static final String addCommentAction = "addComment.activity.chongqing.teltavia.com";
	/** Reply count of a tab-2 question changed: extras addcommentnum and newsIndex; only the row's count changes. */
	public static final String updateCommentNumAction = "updateCommentNum.activity.chongqing.teltavia.com";
	/** A question was viewed or commented on: extras politicsFlag and politicsId. */
	public static final String politicsListAction = "politicsList.activity.chongqing.teltavia.com";
	public static final String browseCommentAction = politicsListAction;
	/** Follow state of a columnist changed: extra isFollow ("1"/"0"). */
	public static final String miningListAction = "miningList.activity.chongqing.teltavia.com";
	/** Login finished: extra isLoginSuccess. */
	public static final String loginSuccessAction = "loginSuccess.activity.chongqing.teltavia.com";

	/** Longest text the limited inputs accept. */
	private static final int MAX_INPUT_LENGTH = 500;

	/** Text zoom (percent) for font size settings 1 small, 2 medium, 3 large. */
	private static final int[] FONT_ZOOM = { 85, 100, 125 };

	public static void goToLogin(Activity activity) {
		if (activity == null) {
			return;
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * The parameter to append to an article url so that the page leaves out its pictures; empty
	 * when the no-picture setting is off.
	 */
	public static String getNoImgParam(Context context, NewListItemDataClass.NewListInfo info, String url) {
		if (context == null || info == null || TextUtils.isEmpty(url)) {
			return "";
		}
		SettingClass sc = new SettingDao(context).queryForId(1);
		if (sc != null && sc.isNoPic == 1) {
			return getNoImgSuffix(url);
		}
		return "";
	}

	public static String getNoImgSuffix(String url) {
		if (url == null) {
			return "";
		}
		return (url.contains("?") ? "&" : "?") + "isNoPic=1";
	}

	/** Shows the icon of the chosen sort column, the same icons the sort lists show. */
	public static void setSortIcon(ImageView icon, String sortColumn) {
		if (icon == null || sortColumn == null) {
			return;
		}
		if (sortColumn.equals("")) {
			icon.setImageResource(R.drawable.governance_sort_auto);
		} else if (sortColumn.equals("view_count")) {
			icon.setImageResource(R.drawable.governance_sort_viewcount);
		} else if (sortColumn.equals("reply_count")) {
			icon.setImageResource(R.drawable.governance_sort_reply_count);
		} else if (sortColumn.equals("create_time")) {
			icon.setImageResource(R.drawable.governance_sort_time);
		}
	}

	public static void limitInputLength(EditText editText) {
		if (editText != null) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_INPUT_LENGTH) });
		}
	}

	/** Applies the font size stored in tb_setting (row 1) to an article page. */
	public static void applyFontSize(WebView webView, Activity activity) {
		if (webView == null || activity == null) {
			return;
		}
		int fontsize = 2;
		SettingClass sc = new SettingDao(activity).queryForId(1);
		if (sc != null && sc.fontsize >= 1 && sc.fontsize <= 3) {
			fontsize = sc.fontsize;
		}
		webView.getSettings().setTextZoom(FONT_ZOOM[fontsize - 1]);
	}

	/** Lets the user pick 大/中/小 as the settings screen does, stores it and applies it to the page. */
	public static void showFontSizeDialog(final Activity activity, final WebView webView) {
		final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(activity);
		((Button) dialog.getButton1()).setText("大");
		((Button) dialog.getButton2()).setText("中");
		((Button) dialog.getButton3()).setText("小");
		dialog.btn_1_Listener(new FontSizeListener(activity, webView, dialog, 3));
		dialog.btn_2_Listener(new FontSizeListener(activity, webView, dialog, 2));
		dialog.btn_3_Listener(new FontSizeListener(activity, webView, dialog, 1));
		dialog.btn_cancel_Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static class FontSizeListener implements View.OnClickListener {
		private final Activity activity;
		private final WebView webView;
		private final BottomDiaogThreeButton dialog;
		private final int fontsize;

		FontSizeListener(Activity activity, WebView webView, BottomDiaogThreeButton dialog, int fontsize) {
			this.activity = activity;
			this.webView = webView;
			this.dialog = dialog;
			this.fontsize = fontsize;
		}

		@Override
		public void onClick(View v) {
			SettingDao settingDao = new SettingDao(activity);
			SettingClass sc = settingDao.queryForId(1);
			if (sc != null) {
				sc.fontsize = fontsize;
				settingDao.update(sc);
			}
			applyFontSize(webView, activity);
			dialog.dismiss();
		}
	}

	/** Name of the kind of content a praise was given to (PraisesItem.sourceType). */
	public static String getTypeName(int sourceType) {
		switch (sourceType) {
		case 1:
			return "资讯";
		case 2:
			return "评论";
		case 3:
			return "随手拍";
		case 4:
			return "问政";
		case 5:
			return "话题";
		default:
			return "内容";
		}
	}
}
