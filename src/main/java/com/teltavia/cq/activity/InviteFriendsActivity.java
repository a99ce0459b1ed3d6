/*
 * Runs the invite-friends screen: it shows the user's own invite code and invited-user count, lets
 * them redeem a friend's code, copies their code or share link, and shares an invite to several
 * social platforms. onCreate applies the night-mode background, binds views, asks for storage
 * permission, and then calls loadData, which posts the stored session to the invite-code endpoint.
 * One RequestCallback class serves both network calls, told apart by requestType: type 1 fills the
 * page and stores the share title, text, link and flow URL in fields, and type 2 reports the
 * result of redeeming a code. Share clicks read those fields at click time, so sharing before the
 * first response arrives uses the initial values.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.bean.response.InviteCodeResponseParm;
import com.teltavia.cq.bean.response.SaveInviteCodeResponseParm;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.view.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView closeButton;
	private TextView titleText;
	private ImageView searchIcon;
	private TextView rightText;
	private Button invitationCodeButton;	// 邀请码验证按钮
	private EditText invitationCodeInput;	// 朋友邀请码输入
	private CircleImageView headPic;		// 头像
	private TextView myInviteCode;			// 我的邀请码
	private LinearLayout inviteNumberLayout;// 邀请好友数量LinearLayout
	private TextView inviteNumberText;		// 邀请好友数量TextView
	private LinearLayout inviteFlowLayout;	// 邀请好友流程
	private LinearLayout shareQQLayout;		// QQ分享
	private LinearLayout shareZoneLayout;	// QQ空间分享
	private LinearLayout shareWeiXinLayout;	// 微信分享
	private LinearLayout shareFriendLayout;	// 微信朋友圈分享
	private LinearLayout shareSinaLayout;	// 新浪微博分享
	private LinearLayout dayNightLayout;	// 当前页面的背景Layout
	private LinearLayout friendsInviteCodeLayout; // 填写朋友邀请码Layout
	private LinearLayout shareAddressListLayout;	// 通讯录好友分享
	private LinearLayout shareCopyLinkLayout;	// 复制链接
	private Button copyInviteCodeButton;				// 复制我的邀请码

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Set on each share click to a per-platform code: "0" WEIXIN_CIRCLE, "1" WEIXIN, "2" QZONE,
	 * "3" QQ, "4" SINA.
	 */
	private String shareChannel;		// 分享渠道
	/**
	 * Empty until a successful invite-code response overwrites it, along with shareText, shareUrl
	 * and inviteFlowUrl.
	 */
	private String shareTitle = "";	// 分享标题
	private String shareText = "";		// 分享内容
	private UMImage shareImage = new UMImage(mContext, AppConstants.iconUrl); // 分享的图片
	/**
	 * Default share link, used until a successful invite-code response replaces it.
	 */
	private String shareUrl = "http://www.cityhome.example/install/index.html?id=1";	// 分享的链接
	private String inviteFlowUrl = "";		// 邀请好友流程链接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		//设置夜间模式
		try {
			// Reads night mode from the settings row with id 1: 0 leaves the page background
			// transparent, and any other value dims it with translucent black. Any exception here
			// is printed and skipped, which leaves the background from the layout.
			int isnightStyle = new SettingDao(mContext).queryForId(1).isNightStyle;
			if (isnightStyle == 0) {
				LinearLayout llmainbg = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (llmainbg != null) {
					llmainbg.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else {
				LinearLayout llmainbg = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (llmainbg != null) {
					llmainbg.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initViews must run before loadData, because the response handler writes into the views
		// it binds.
		initViews();
        //动态获取存储权限
        requestStoragePermission();
		loadData();
	}

	/**
	 * Binds header and page views and registers this activity as click listener for the back
	 * arrow, redeem button, flow link, share tiles and copy button; the header close button,
	 * search icon and right text are only looked up.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.tv_close);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("邀请好友");
		searchIcon = (ImageView) findViewById(R.id.tv_main_search);
		rightText = (TextView) findViewById(R.id.tv_right);

		invitationCodeInput = (EditText) findViewById(R.id.edtext_invitation_code);
		invitationCodeButton = (Button) findViewById(R.id.button_invitation_code);
		invitationCodeButton.setOnClickListener(this);
		headPic = (CircleImageView) findViewById(R.id.iv_headPic);
		myInviteCode = (TextView) findViewById(R.id.tv_invitation_code);
		inviteNumberLayout = (LinearLayout) findViewById(R.id.linear_invite_number);
		inviteNumberText = (TextView) findViewById(R.id.text_invite_number);

		inviteFlowLayout = (LinearLayout) findViewById(R.id.linear_invite_flow);
		inviteFlowLayout.setOnClickListener(this);
		
		shareQQLayout = (LinearLayout) findViewById(R.id.llShareQQ);
		shareQQLayout.setOnClickListener(this);
		shareZoneLayout = (LinearLayout) findViewById(R.id.llShareZone);
		shareZoneLayout.setOnClickListener(this);
		shareWeiXinLayout = (LinearLayout) findViewById(R.id.llShareWeiXin);
		shareWeiXinLayout.setOnClickListener(this);
		shareFriendLayout = (LinearLayout) findViewById(R.id.llShareFriend);
		shareFriendLayout.setOnClickListener(this);
		shareSinaLayout = (LinearLayout) findViewById(R.id.llShareSina);
		shareSinaLayout.setOnClickListener(this);
		shareAddressListLayout = (LinearLayout) findViewById(R.id.llShareAddressListFrends);
		shareAddressListLayout.setOnClickListener(this);
		shareCopyLinkLayout = (LinearLayout) findViewById(R.id.llShareCopeLink);
		shareCopyLinkLayout.setOnClickListener(this);
		dayNightLayout = (LinearLayout) findViewById(R.id.lldaynighmode);
		
		copyInviteCodeButton = (Button) findViewById(R.id.button_copyinvitecode);
		copyInviteCodeButton.setOnClickListener(this);
		friendsInviteCodeLayout = (LinearLayout) findViewById(R.id.linearlayou_write_friends_invite_code);
	}

	/** 初始化页面数据 */
	private void loadData() {
		loadUserInfo();
	}	

	/** 获取用户信息 */
	private void loadUserInfo() {		
		// Connectivity is checked before the stored user row, so an offline user gets the network
		// hint even with no user stored. With both present, it loads the avatar and posts appId,
		// sessionId and token; the reply arrives in RequestCallback with type 1.
		UserClass uc = new UserDao(this).queryForId(1);
		if (!CommonUtil.getInstance().isNetworkAvailable(mContext)) {
			showToast(AppConstants.networkErrorHint);
		}else if(uc == null) {
			showToast(AppConstants.operationFailedText);
		}else {	
			displayOptions = ImageOptions.getOptions();			
			imageLoader = ImageLoader.getInstance();			
			imageLoader.displayImage(uc.getImg_url(), headPic,displayOptions);
			
			RequestParams rp = new RequestParams("https://api.cityapp.example/my/ic.html");
			rp.addBodyParameter("appId", AppConstants.appVersionCode);
			rp.addBodyParameter("sessionId", uc.getSessionId());
			rp.addBodyParameter("token", uc.getToken());
			x.http().post(rp, new RequestCallback(1));
		}
	}
	
	/**
	 * Progress callback shared by both requests; requestType selects the parser in handleResponse
	 * (1 for invite-code info, 2 for the redeem result). onWaiting shows a loading dialog,
	 * onFinished dismisses it, and onError shows only the generic network message.
	 */
	private class RequestCallback implements Callback.ProgressCallback<String>{
		int requestType = -1;

		public RequestCallback(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(mContext, AppConstants.networkErrorMessage);
		}
		@Override
		public void onFinished() {
			CommonUtil.getInstance().dismissLoading();
		}

		/**
		 * Any exception while parsing or reading fields, such as a missing code or data object, is
		 * caught and shown as a parse-error toast instead of crashing.
		 */
		public void handleResponse(String result) {
			System.out.println("返回数据："+ result);
			try {
				if (requestType == 1) {
					InviteCodeResponseParm inviteCodeResponseParm = new InviteCodeResponseParm();
					inviteCodeResponseParm.getDataClassFromStr(result);
					// Code "0" marks success; any other code shows the server's msg.
					if (inviteCodeResponseParm != null && inviteCodeResponseParm.code.equals("0")) {
						// The friend-code input is shown only when the server says a code can
						// still be saved.
						if (inviteCodeResponseParm.getData().isCanSaveCode()) {
							friendsInviteCodeLayout.setVisibility(View.VISIBLE);
						}else {
							friendsInviteCodeLayout.setVisibility(View.GONE);
						}
						myInviteCode.setVisibility(View.VISIBLE);
						copyInviteCodeButton.setVisibility(View.VISIBLE);
						// Concatenating with "" turns the returned values into text before they
						// are shown.
						myInviteCode.setText(""+ inviteCodeResponseParm.getData().getMyCode());
						inviteNumberText.setText(""+ inviteCodeResponseParm.getData().getInvitedUserCount());
						// These four fields feed the share actions and the flow link on later
						// clicks.
						shareUrl = inviteCodeResponseParm.getData().getShareUrl();		// 分享的链接
						shareTitle = inviteCodeResponseParm.getData().getShareTitle();	// 分享标题
						shareText = inviteCodeResponseParm.getData().getShareDescription();		// 分享内容
						inviteFlowUrl = inviteCodeResponseParm.getData().getInviteFlowUrl();		//  邀请好友流程链接	
					}else {
						CommonUtil.getInstance().showToast(mContext,inviteCodeResponseParm.msg);
					}
				}else if (requestType == 2) {
					SaveInviteCodeResponseParm saveInviteCodeResponseParm = new SaveInviteCodeResponseParm();
					saveInviteCodeResponseParm.getDataClassFromStr(result);
					
					if (saveInviteCodeResponseParm != null && saveInviteCodeResponseParm.code.equals("0")) {
						// Success with data true hides the redeem panel so the code cannot be
						// entered twice; success with data false shows nothing.
						if (saveInviteCodeResponseParm.isData()) {
							showToast("好友邀请码验证成功");
							friendsInviteCodeLayout.setVisibility(View.GONE);
						}						
					}else {
						CommonUtil.getInstance().showToast(mContext,saveInviteCodeResponseParm.msg);
					}	
				}				
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(mContext, "数据解析错误");
			}
		}

		@Override
		public void onSuccess(String result) {
			handleResponse(result);
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onWaiting() {
			CommonUtil.getInstance().showLoading(mContext, (DialogInterface.OnKeyListener) null, "正在获取数据，请稍后...");
		}		
	}
	
	/** 提交邀请码 */
	private void submitInviteCode() {
		// Same connectivity and user checks as loadUserInfo; posts the trimmed input as ic and
		// routes the reply to RequestCallback type 2. onClick has already rejected empty input.
		UserClass uc = new UserDao(this).queryForId(1);
		if (!CommonUtil.getInstance().isNetworkAvailable(mContext)) {
			showToast(AppConstants.networkErrorHint);
		}else if(uc == null) {
			showToast(AppConstants.operationFailedText);
		}else {	
			RequestParams rp = new RequestParams("https://api.cityapp.example/my/sic.html");
			rp.addBodyParameter("appId", AppConstants.appVersionCode);
			rp.addBodyParameter("token", uc.getToken());
			rp.addBodyParameter("sessionId", uc.getSessionId());
			rp.addBodyParameter("ic", invitationCodeInput.getText().toString().trim());
						
			x.http().post(rp, new RequestCallback(2));
		}
	}
	/**
	 * Requests external storage write permission if it is not held; 101 is the request code
	 * matched in onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		try {
			int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Forwards every activity result to the share SDK, which needs it to finish shares
			// that return through this activity; failures are printed and ignored.
			UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回按钮
			// Hides the soft keyboard first, when it is active for a focused view with a window
			// token, so it does not stay up after the screen closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()&&getCurrentFocus()!=null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);					
				}
			}
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.button_invitation_code:	// 邀请码确认
			// Whitespace-only input counts as empty and is rejected before any request is sent.
			if (invitationCodeInput.getText().toString().trim().equals("")) {
				showToast("请输入好友邀请码");
			}else {
				submitInviteCode();
			}			
			break;
		case R.id.button_copyinvitecode:	// 复制我的邀请码
			// On SDK levels above 11 the code is copied as ClipData through
			// content.ClipboardManager; lower levels use the older text.ClipboardManager. Both
			// copy the displayed code, trimmed, which is empty until the first response fills it.
			if(Build.VERSION.SDK_INT>11) {// api11以后使用此方法复制剪切板
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("newPlainText", myInviteCode.getText().toString().trim()));
			}else {// api11以前使用此方法复制剪切板
				android.text.ClipboardManager cmbn = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);						
				cmbn.setText(myInviteCode.getText().toString().trim());
			}
			Toast.makeText(InviteFriendsActivity.this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
			break;
		case R.id.linear_invite_flow:	// 邀请好友流程
			// Opens the flow page in a web view with inviteFlowUrl, which stays empty until the
			// invite-code response sets it.
			Intent intent = new Intent(InviteFriendsActivity.this, BottomLifeWebView.class);
			intent.putExtra("location", "邀请好友流程");
			intent.putExtra("url", inviteFlowUrl);
			startActivity(intent);
			break;
		case R.id.llShareFriend:		// 朋友圈
			// Each share tile sets its channel code and sends the same title, text, image and link
			// to its own platform, reporting back through shareListener.
			shareChannel="0";
			new ShareAction(mContext)
			.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(shareListener)
			.withTitle(shareTitle)
			.withText(shareText)
			.withMedia(shareImage)
			.withTargetUrl(shareUrl)
			.share();
			break;
		case R.id.llShareWeiXin:		// 微信
			shareChannel="1";
			
			new ShareAction(mContext)
			.setPlatform(SHARE_MEDIA.WEIXIN)
			.setCallback(shareListener)
			.withTitle(shareTitle)
			.withText(shareText)
			.withMedia(shareImage)
			.withTargetUrl(shareUrl)
			.share();
			break;
		case R.id.llShareQQ:		// QQ
			shareChannel="3";
			new ShareAction(mContext)
			.setPlatform(SHARE_MEDIA.QQ)
			.setCallback(shareListener)
			.withTitle(shareTitle)
			.withText(shareText)
			.withMedia(shareImage)
			.withTargetUrl(shareUrl)
			.share();
			break;
		case R.id.llShareZone:		// QQ空间
			shareChannel="2";
			new ShareAction(mContext)
			.setPlatform(SHARE_MEDIA.QZONE)
			.setCallback(shareListener)
			.withTitle(shareTitle)
			.withText(shareText)
			.withMedia(shareImage)
			.withTargetUrl(shareUrl)
			.share();
			break;
		case R.id.llShareSina:		// 新浪微博
			shareChannel="4";
			new ShareAction(mContext)
			.setPlatform(SHARE_MEDIA.SINA)
			.setCallback(shareListener)
			.withTitle(shareTitle)
			.withText(shareText)
			.withMedia(shareImage)
			.withTargetUrl(shareUrl)
			.share();
			break;			
		case R.id.llShareCopeLink:		// 复制链接
			// Copies the current share link through text.ClipboardManager, whatever the SDK level.
			android.text.ClipboardManager cmbc = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);						
			cmbc.setText(shareUrl);
			Toast.makeText(InviteFriendsActivity.this, "复制成功，赶紧去发给您的小伙伴吧！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	/* 权限申请回调处理 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the 101 code sent by requestStoragePermission; an empty grantResults, as
            // when the request is interrupted, counts as a failure.
            case 101:
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    showToast("授权成功");
                }else {
                    showToast("授权失败");
                }

                break;
            default:
                break;
        }
    }
	/**
	 * Reports share outcomes with toasts that name the platform; a WEIXIN_FAVORITE result is
	 * worded as a saved favourite rather than a share. onResult also sets the SDK's
	 * Config.isloadUrl flag.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Config.isloadUrl = true;
			Log.d("plat", "platform" + platform);

			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

		}
	};


}
