/*
 * Shows the logged-in user's name and avatar, points and sign-in state, and a list of rows that
 * open other screens. The view is inflated once and reused. onResume, showing the tab again and
 * returning from login all run showUser, which first refreshes the points through IntegralControl
 * and then reads the user from row 1 of the user table. Most rows go through openWithLogin, which
 * opens the login screen instead when no token is stored; settings and about-us open directly. The
 * fragment passes itself as the Refreshable to userIntegralSign.
 */
package com.teltavia.cq.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.InviteFriendsActivity;
import com.teltavia.cq.activity.MyReadilyShootActivity;
import com.teltavia.cq.activity.MyTopicActivity;
import com.teltavia.cq.callback.Refreshable;
import com.teltavia.cq.control.IntegralControl;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;

/**
 * 个人中心（底部菜单第4个tab；各页头像按钮打开的PersonalCenterActivity也显示本Fragment）。
 * 头部显示登录用户的昵称和头像，未登录时点击头部或需要登录的条目打开LoginActivity。
 */
public class PersonalCenterFragment extends BaseFragement implements View.OnClickListener, Refreshable {

	/**
	 * 为true时（由PersonalCenterActivity打开）显示返回按钮
	 */
	public static final String ARG_SHOW_BACK = "showBack";

	/**
	 * Request code for the login screen; any result carrying it re-reads the user.
	 */
	private static final int REQUEST_LOGIN = 4097;

	private View rootView;
	private ImageView headImage;
	private TextView nameText;
	// 积分与签到（IntegralControl）：等级、剩余积分、绑定手机提示、签到按钮/已签到
	private ImageView levelIcon;
	private TextView levelText;
	private LinearLayout pointLayout;
	private TextView pointText;
	private TextView bindPhoneHint;
	private ImageView signButton;
	private LinearLayout signedLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only on the first call; later calls return the same view with its
		// listeners and texts kept.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal_center_fragment, container, false);
			// A clickable root takes touches on its empty areas, so they do not fall through to
			// views behind it.
			rootView.setClickable(true);
			// Without arguments, as on the tab, the back button stays hidden.
			boolean showBack = getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK, false);
			ImageView backButton = (ImageView) rootView.findViewById(R.id.iv_back);
			backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
			backButton.setOnClickListener(this);
			TextView titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("我的");

			RelativeLayout headLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personal_head);
			headLayout.setOnClickListener(this);
			headImage = (ImageView) rootView.findViewById(R.id.iv_personal_head);
			nameText = (TextView) rootView.findViewById(R.id.tv_personal_name);
			levelIcon = (ImageView) rootView.findViewById(R.id.iv_level_icon);
			levelText = (TextView) rootView.findViewById(R.id.tv_level_count);
			pointLayout = (LinearLayout) rootView.findViewById(R.id.ll_current_point);
			pointText = (TextView) rootView.findViewById(R.id.tv_current_point);
			bindPhoneHint = (TextView) rootView.findViewById(R.id.tv_bind_phone_hint);
			signButton = (ImageView) rootView.findViewById(R.id.iv_sign);
			signedLayout = (LinearLayout) rootView.findViewById(R.id.ll_signed);
			signButton.setOnClickListener(this);

			initRow(R.id.tv_my_collection, "我的收藏");
			initRow(R.id.tv_my_comment, "我的评论");
			initRow(R.id.tv_my_praised, "收到的赞");
			initRow(R.id.tv_my_topic, "我的话题");
			initRow(R.id.tv_my_shoot, "我的分享");
			initRow(R.id.tv_invite_friends, "邀请好友");
			initRow(R.id.tv_feedback, "意见反馈");
			initRow(R.id.tv_setting, "设置");
			initRow(R.id.tv_call_us, "关于我们");
		}
		// A reused view may still be attached to the container of an earlier call, and a view that
		// has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initRow(int id, String title) {
		TextView row = (TextView) rootView.findViewById(id);
		row.setText(title);
		row.setOnClickListener(this);
	}

	/**
	 * 登录判断与其他页面相同：用户表第1行有token即为已登录
	 */
	private UserClass getLoginUser() {
		// Row id 1 holds the current user; a row with an empty token counts as logged out, the
		// same as no row at all.
		UserClass user = new UserDao(getActivity()).queryForId(1);
		if (user != null && !TextUtils.isEmpty(user.getToken())) {
			return user;
		}
		return null;
	}

	/**
	 * 显示登录用户的昵称和头像；未登录显示"点击登录"和默认头像
	 */
	private void showUser() {
		// Guards against calls made before the view exists or after the fragment has left its
		// activity.
		if (rootView == null || getActivity() == null) {
			return;
		}
		// The points are refreshed first on every call, whether or not a user is logged in.
		refresh();
		UserClass user = getLoginUser();
		if (user == null) {
			nameText.setText("点击登录");
			headImage.setImageResource(R.drawable.personal_head_default);
			return;
		}
		// The phone number stands in for an empty nickname, and when both are null the name shows
		// blank.
		String name = user.getNickname();
		if (TextUtils.isEmpty(name)) {
			name = user.getTelephone();
		}
		nameText.setText(name == null ? "" : name);
		if (!TextUtils.isEmpty(user.getImg_url())) {
			ImageLoader.getInstance().displayImage(user.getImg_url(), headImage);
		} else {
			headImage.setImageResource(R.drawable.personal_head_default);
		}
	}

	/**
	 * 积分中心信息与今天是否已签到；签到成功后IntegralControl也回调这里更新积分
	 */
	@Override
	public void refresh() {
		if (rootView == null || getActivity() == null) {
			return;
		}
		// A logged-out user's bind-phone hint is hidden here before IntegralControl updates the
		// other views.
		if (getLoginUser() == null) {
			bindPhoneHint.setVisibility(View.GONE);
		}
		IntegralControl.getInstance().userIntegralCenterInfo(getActivity(), levelIcon, levelText, pointText, pointLayout, bindPhoneHint);
		IntegralControl.getInstance().userIntegralIsSign(getActivity(), signButton, signedLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 作为tab时切换回来只是show，登录状态可能已在别的页面改变
		if (!hidden) {
			// Only the switch back to visible re-reads the user; hiding does nothing.
			showUser();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user is re-read whatever the result code, so a cancelled login just redraws the same
		// state.
		if (requestCode == REQUEST_LOGIN) {
			showUser();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.iv_sign:
			// The fragment is passed as the Refreshable for IntegralControl to call.
			IntegralControl.getInstance().userIntegralSign(getActivity().getLayoutInflater(), getActivity(), signButton, signedLayout, this);
			break;
		case R.id.rl_personal_head:
			openWithLogin(MyInfoActivity.class);
			break;
		case R.id.tv_my_collection:
			openWithLogin(MyCollectionActivity.class);
			break;
		case R.id.tv_my_comment:
			openWithLogin(MyCommentActivity.class);
			break;
		case R.id.tv_my_praised:
			openWithLogin(MyPraisedActivity.class);
			break;
		case R.id.tv_my_topic:
			openWithLogin(MyTopicActivity.class);
			break;
		case R.id.tv_my_shoot:
			openWithLogin(MyReadilyShootActivity.class);
			break;
		case R.id.tv_invite_friends:
			openWithLogin(InviteFriendsActivity.class);
			break;
		case R.id.tv_feedback:
			openWithLogin(FeedBackActivity.class);
			break;
		// Settings and about-us can be opened without logging in.
		case R.id.tv_setting:
			open(SettingActivity.class);
			break;
		case R.id.tv_call_us:
			open(CallUsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 需要登录的页面：未登录时先打开登录页
	 */
	private void openWithLogin(Class<?> target) {
		// Only the login screen opens when logged out; the target is not opened after login, so
		// the row must be tapped again.
		if (getLoginUser() == null) {
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			open(target);
		}
	}

	private void open(Class<?> target) {
		startActivity(new Intent(getActivity(), target));
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
