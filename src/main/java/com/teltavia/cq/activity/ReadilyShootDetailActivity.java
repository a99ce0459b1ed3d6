/*
 * Shows one posted photo item passed in through the launching Intent, with its images, praise
 * count and latest comments, and lets the user praise, comment, reply, report, collect, share and
 * attach a location. initViews reads the Intent extras, fills the header views and routes most
 * clicks to the single onClick switch; onResume then re-reads the session from the local user
 * record and requests both the comment page and the item detail. Each comment, praise, collect,
 * report and save request is posted through xUtils with a CallBack whose integer flag picks the
 * response branch in onSuccess and the UI reset in onFinished. Fields such as replyId,
 * reportCodes, collectState and loadingMore carry state between click handlers and callbacks, so a
 * reply or report target must be set before its request is sent.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass.CommentsInfo;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.PhotoUploadHelper;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyGridView;
import com.teltavia.cq.view.XListViewScrollview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReadilyShootDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shown in place of shootLayout when the network is down; tapping it retries the session
	 * refresh and both loads.
	 */
	@ID("icErrorView")
	private RelativeLayout errorViewLayout;
    @ID("flReadilyShoot")
    private FrameLayout shootLayout;
	@ID("tv_right")
	private TextView rightText;
	@ID("tv_top_title")
	private TextView titleText;
	/**
	 * Hidden in initViews, but the flag-4 collect callback still sets its selected state to mirror
	 * collectState.
	 */
	@ID("ivcollect")
	private ImageView collectButton;
	@ID("ivcommentshare")
	private ImageView commentShareIcon;
	/**
	 * Comment list with load-more enabled and pull-to-refresh disabled; its footer is hidden after
	 * every response in CallBack.onFinished.
	 */
	@ID("xlvnewsdetailcomments")
	private XListViewScrollview commentsList;
	
    /**
     * Report reason rows in the report dialog; each row toggles its own code string, from "1" to
     * "11", in reportCodes.
     */
    private RelativeLayout advertisementReport,obsoleteReport,repeatReport,typoReport,obsceneReport;
    private RelativeLayout exaggerationReport,errorPointReport,opposedFactReport,formatErrorReport,plagiarismReport,qualityReport,closeDialogLayout;
	private Button reportSubmitButton;
	private DialogView reportDialog;
	private View reportView;
	/**
	 * Codes of the selected report reasons, at most three; the submit handler joins them with a
	 * trailing comma and resetReportOptions plus clear() empty it before each dialog opening.
	 */
	private ArrayList<String> reportCodes;
	
	private CommonAdapter commentAdapter;
	/**
	 * Backing list of commentAdapter; a first-page response replaces its content and a load-more
	 * response appends to it.
	 */
	private List<CommentsInfo> comments;
	private String informationId;
	private UserClass user;
	/**
	 * Session values from the local user record; an empty token is treated as logged out, which
	 * hides the anonymous checkbox and sends collect taps to the login screen.
	 */
	private String sessionId;
	private String token;
	private Context context;
	private String title;
	/**
	 * Taken from the Intent; forwarded to NewCommentActivity and sent as the columnsId parameter
	 * when collecting.
	 */
	private String columnsId;
	@ID("iv_back")
	private ImageView backButton;
	/**
	 * Collect toggle state: "0" means the callback last marked the item collected, "1" or empty
	 * means not collected. collectShoot sends it as the request type and the flag-4 callback flips
	 * it.
	 */
	private String collectState;

	//获取所有的分享
	private ArrayList<ShareItemDataClass> shareItems;
	private ShareItemDataClass currentShareItem;

	// 定位功能相关
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new MyLocationListener();
	private LocationClientOption locationOption;
	/**
	 * POI names collected from the latest fix and passed to MyLocationActivity; cleared before
	 * each location start so names do not pile up.
	 */
	private ArrayList<String> locationPois;
	@ID("llplaceposition")
	private LinearLayout placeLayout;
	@ID("tvplaceposition")
	private TextView placeText;
	/**
	 * Location text sent with a comment; empty when placeText still shows its placeholder prompt.
	 */
	private String place;
	@ID("flCommentShow")
	private FrameLayout commentShowLayout;
	@ID("tvcommentmore")
	private TextView moreCommentText;
	@ID("llcommentview")
	private LinearLayout commentsLayout;
	@ID("tvreplyCount")
	private TextView replyCountText;
	@ID("tvlistcommont")
	private TextView latestCommentText;
	@ID("cbwhetheranonymous")
	private CheckBox anonymousCheck;

	/**
	 * The item shown, read from the "readilyshoot" extra; initViews dereferences it at once, so
	 * the launching Intent must supply it.
	 */
	private NewListItemDataClass.NewListInfo shootInfo;
	/**
	 * Id from the "id" extra, used as the source id for comment loading and saving, collecting and
	 * the detail request.
	 */
	private String shootId;

    /**
     * True only while a load-more page is requested; the flag-1 callback clears the comment list
     * when it is false and keeps it when true.
     */
    private boolean loadingMore = false;

    // 屏幕宽度
	private int screenWidth;


    @ID("tvshootnickname")
	private TextView nicknameText;
	@ID("tvshootcreateTime")
	private TextView createTimeText;
    @ID("tvshootcontent")
	private TextView contentText;
    @ID("tvshootpriseCount")
	private TextView praiseCountText;
    @ID("tvshootreplyCount")
	private TextView shootReplyCountText;

    private CommonAdapter imageAdapter;
	@ID("gvshootmoreimage")
	private MyGridView moreImagesGrid;
	@ID("ivshootuserImg")
	private CircleImageView userAvatar;
	@ID("llclickzan")
	private LinearLayout praiseLayout;
	@ID("ivshootpriseCount")
	private ImageView praiseIcon;
	/**
	 * Grid data, filled only when the item's imgs string holds more than one comma-separated URL.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	@ID("llwritecomment")
	private LinearLayout writeCommentLayout;
	@ID("rlcommentview")
	private RelativeLayout commentInputView;
	@ID("lleditcontent")
	private LinearLayout editContentLayout;
	@ID("etinputcommont")
	private EditText commentInput;
	@ID("btsendcomment")
	private Button sendCommentButton;

	private ImageView collectIcon;
	@ID("llsharemore")
	private LinearLayout shareMoreLayout;
	@ID("llmoreone")
	private LinearLayout moreOneLayout;
	@ID("lldellocation")
	private LinearLayout dellocationLayout;
	@ID("ivlocation")
	private ImageView ivlocation;
	@ID("ivnewszan")
	private ImageView newsZan;
	@ID("tvpraiseCount")
	private TextView praiseCount;
	private ImageView popupPraiseIcon;
	@ID("tvcommentcancel")
	private TextView commentCancel;
	/**
	 * Item from the "newsinfo" extra bundle; its sourceType is sent by each comment, praise,
	 * collect and report request, and it supplies the share data.
	 */
	private NewListItemDataClass.NewListInfo newsInfo;
	@ID("ivonepicture")
	private ImageView singleImage;
	private LinearLayout dayNightLayout;
	private BottomDiaogThreeButton bottomDialog;

    /**
     * Holder type handed to CommonAdapter for the grid; imageHandler casts the holder back to it
     * to reach the image view.
     */
    public static class ViewHolderGridView{
		ImageView ivshootimage;
	}

	/**
	 * Target of the next comment or report. The write-comment row empties all three for a
	 * top-level comment, the reply actions fill them from a comment, and replyId is also the
	 * source id used by reportComment.
	 */
	private String replyId;
	private String replyUserName;
	private String replyUserId;

	/**
	 * Runs once from onCreate: sets the error or content view by network state, binds the Intent
	 * data to the header, builds the image views, reads the session, sets up location, the comment
	 * list and the report dialog.
	 */
	private void initViews(){
		errorViewLayout.setOnClickListener(this);
		// The network check only switches visibility and shows a toast; setup continues either way
		// so the retry tap and other listeners are wired.
		if(!isNetworkAvailable(this)){
			errorViewLayout.setVisibility(View.VISIBLE);
            shootLayout.setVisibility(View.GONE);
            showToast("网络不可用");
		}
        else {
			errorViewLayout.setVisibility(View.GONE);
            shootLayout.setVisibility(View.VISIBLE);
		}
		// getExtras() is dereferenced, so the launching Intent must carry a bundle with
		// "newsinfo".
		newsInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newsinfo");
		context = this;
		shareItems = new ArrayList<>();
		titleText.setText("详情");
		dellocationLayout.setOnClickListener(this);
		newsZan.setOnClickListener(this);
		moreCommentText.setOnClickListener(this);
		commentCancel.setOnClickListener(this);
        commentInput.setHint("写评论");
        locationPois = new ArrayList<String>();
        // 获取屏幕宽度
        screenWidth = ScreenUtil.getScreenWidth(context);

        reportCodes = new ArrayList<>();
        shootId = getIntent().getStringExtra("id");
        shootInfo = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("readilyshoot");
        nicknameText.setText(shootInfo.nickname);
        createTimeText.setText(shootInfo.createTime);
        contentText.setText(shootInfo.content);
        praiseCountText.setText(shootInfo.priseCount);
        shootReplyCountText.setText(shootInfo.replyCount);
        // Only the exact string "1" counts as praised; null, empty or any other value leaves the
        // praise icon unselected.
        if(!TextUtils.isEmpty(shootInfo.isPraised)&& shootInfo.isPraised.equals("1")){
			newsZan.setSelected(true);
		}
        else {
			newsZan.setSelected(false);
		}

		// The adapter holds imageUrls by reference, so adding URLs later only needs
		// notifyDataSetChanged.
		imageAdapter = new CommonAdapter(context,imageUrls,R.layout.item_shoot_more_image, ViewHolderGridView.class, imageHandler);
		moreImagesGrid.setAdapter(imageAdapter);

		// A comma in imgs means several images, shown in the grid; otherwise the single image view
		// is used and sized from the file name.
		if(shootInfo.imgs!=null && -1 != shootInfo.imgs.indexOf(",")){
			singleImage.setVisibility(View.GONE);
			moreImagesGrid.setVisibility(View.VISIBLE);
			// Each comma-separated piece becomes one grid URL; for "a.jpg,b.jpg" two URLs are
			// added. String.split drops trailing empty pieces, so "a.jpg,b.jpg," also yields two.
			for(int k = 0;k<shootInfo.imgs.split(",").length;k++){
				imageUrls.add(shootInfo.imgs.split(",")[k]);
			}
			imageAdapter.notifyDataSetChanged();
		}
        else {
			// With no comma and empty imgs, neither image view is changed here.
			if(!TextUtils.isEmpty(shootInfo.imgs)){
				// The size is read from a file name ending in "_WIDTHxHEIGHT.ext"; for
				// "p_640x480.jpg" the last '_' and last '.' bracket "640x480".
				int startIndex = shootInfo.imgs.lastIndexOf("_");
				int endIndex = shootInfo.imgs.lastIndexOf(".");
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) singleImage.getLayoutParams();
				// Requires both markers, '_' before '.', and fewer than ten characters apart, so
				// at most eight characters of size text; otherwise the view falls back to
				// wrap-content.
				if(!TextUtils.isEmpty(shootInfo.imgs) && -1!= startIndex && -1 != endIndex && startIndex<endIndex && endIndex - startIndex<10){
					String sizeStr = shootInfo.imgs.substring(startIndex+1,endIndex);
					if(!TextUtils.isEmpty(sizeStr)){
						if(-1!=sizeStr.indexOf("x")){
							String[] widthHeightStr = sizeStr.split("x");
							if(widthHeightStr.length>1){
								// A part that fails to parse stays 0, which routes to the
								// wrap-content branch below.
								int width = 0;
								try{
									width = Integer.parseInt(widthHeightStr[0]);
								}
								catch (Exception e){
								}
								int height = 0;
								try{
									height = Integer.parseInt(widthHeightStr[1]);
								}
								catch (Exception e){
								}
								// When sizeStr has no 'x' or splits into fewer than two parts,
								// none of the branches here runs and the view keeps its existing
								// layout params.
								if(width!=0 && height!=0){

									// Portrait images get half the screen width at 3:4; landscape
									// or square get two thirds at 4:3. With screenWidth 1080,
									// portrait is 540 by 720 (1080/2*4/3) and landscape 720 by 540
									// (1080*2/3*3/4).
									if(width<height){
										layoutParams.width = screenWidth/2;
										layoutParams.height = screenWidth/2*4/3;
										singleImage.setLayoutParams(layoutParams);

									}else{
										layoutParams.width = screenWidth*2/3;
										layoutParams.height = screenWidth*2/3*3/4;
										singleImage.setLayoutParams(layoutParams);
									}

								}
								else{
									// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both
									// dimensions.
									layoutParams.width = -2;
									layoutParams.height = -2;
									singleImage.setLayoutParams(layoutParams);
								}
							}
						}
					}else{
						layoutParams.width = -2;
						layoutParams.height = -2;
						singleImage.setLayoutParams(layoutParams);
					}
				}
				else{
					layoutParams.width = -2;
					layoutParams.height = -2;
					singleImage.setLayoutParams(layoutParams);
				}
				singleImage.setVisibility(View.VISIBLE);
				moreImagesGrid.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(shootInfo.imgs,singleImage);
			}
		}

        // Opens the full-screen viewer for the single image, passing the file name with its size
        // suffix stripped when the suffix pattern matches.
        singleImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String imageName = "";
				if(!TextUtils.isEmpty(shootInfo.imgs) && -1!= shootInfo.imgs.lastIndexOf("_") && -1!= shootInfo.imgs.lastIndexOf(".") && shootInfo.imgs.lastIndexOf("_")<shootInfo.imgs.lastIndexOf(".") && shootInfo.imgs.lastIndexOf(".")-shootInfo.imgs.lastIndexOf("_")<10){
					String[] imgArray = shootInfo.imgs.split(",");
					if(imgArray!=null && imgArray.length>0){
						// Removes the "_WxH" part: "p_640x480.jpg" becomes "p.jpg". Only the first
						// comma piece is used.
						imageName =  imgArray[0].substring(0,imgArray[0].lastIndexOf("_"))+imgArray[0].substring(imgArray[0].lastIndexOf("."), imgArray[0].length());
					}
				}
				else{
					imageName =  shootInfo.imgs;
				}

				Intent intent = new Intent(context, BigPicActivity2.class);
				intent.putExtra("strImage", imageName);
				intent.putExtra("strImagedescs", shootInfo.descs);
				intent.putExtra("fromActivtiy", "readilyshoot");
				intent.putExtra("indexStart", 0);
				intent.putExtra("typeclass", "0");
				intent.putExtra("savedetail", "00");
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent", shootInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
			}
		});

		// Opens the full-screen viewer on the tapped grid cell, passing all image names and the
		// tapped position as indexStart.
		moreImagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imageName = "";
				if(!TextUtils.isEmpty(shootInfo.imgs)){
					String[] imgArray = shootInfo.imgs.split(",");
					if(imgArray!=null && imgArray.length>0){
						for(int i = 0;i<imgArray.length;i++){
							// Each piece is checked on its own, so pieces with and without a size
							// suffix can be mixed.
							if(!TextUtils.isEmpty(imgArray[i]) && -1!= imgArray[i].lastIndexOf("_") && -1!= imgArray[i].lastIndexOf(".") && imgArray[i].lastIndexOf("_")<imgArray[i].lastIndexOf(".") && imgArray[i].lastIndexOf(".")-imgArray[i].lastIndexOf("_")<10){
								// Example: "a_100x200.png,b.png" builds "a.png,b.png," with a
								// trailing comma after the last name.
								imageName = imageName + imgArray[i].substring(0,imgArray[i].lastIndexOf("_"))+imgArray[i].substring(imgArray[i].lastIndexOf("."), imgArray[i].length()) +",";
							}
							else{
								imageName =  imageName + imgArray[i]+",";
							}
						}
					}
				}
				else{
					imageName =  shootInfo.imgs;
				}

				Intent intent = new Intent(context, BigPicActivity2.class);
				intent.putExtra("strImage", imageName);
				intent.putExtra("strImagedescs", shootInfo.descs);
				intent.putExtra("fromActivtiy", "readilyshoot");
				intent.putExtra("indexStart", position);
				intent.putExtra("typeclass", "0");
				intent.putExtra("savedetail", "00");
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent", shootInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
			}
		});

		ImageLoader.getInstance().displayImage(shootInfo.userImg,userAvatar);
        // Reads the user record with id 1 and dereferences it, so that record must exist when the
        // screen opens.
        user = new UserDao(getApplicationContext()).queryForId(1);
		sessionId = user.getSessionId();
		if(!TextUtils.isEmpty(user.getToken())){
			token = user.getToken();
		}
        else {
			token = "";
		}


        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        setupLocationOption();
		comments = new ArrayList<>();
    	informationId = getIntent().getStringExtra("informationId");
		title = getIntent().getStringExtra("title");
		columnsId = getIntent().getStringExtra("columnsId");
		rightText.setVisibility(View.GONE);
		rightText.setOnClickListener(this);
    	commentShareIcon.setOnClickListener(this);
    	collectButton.setOnClickListener(this);
    	collectButton.setVisibility(View.GONE);
    	writeCommentLayout.setOnClickListener(this);
    	commentInputView.setOnClickListener(this);
    	editContentLayout.setOnClickListener(null);
    	sendCommentButton.setOnClickListener(this);
		moreOneLayout.setOnClickListener(this);
		commentShowLayout.setOnClickListener(this);
    	placeLayout.setOnClickListener(this);
		shareMoreLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		rightText.setText("");

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_ellipse);
		ImageSpan span = new ImageSpan(this, bitmap);
		SpannableString ss = new SpannableString("icon");
		ss.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rightText.setText(ss);

		backButton.setOnClickListener(this);
		// Comment rows are bound by commentHandler using ViewHolderListComment.
		commentAdapter = new CommonAdapter(getApplicationContext(), comments, R.layout.item_deliciouscomment, ViewHolderListComment.class, commentHandler);
		commentsList.setPullLoadEnable(true);
		commentsList.setPullRefreshEnable(false);
		// The footer stays hidden until a load-more starts; CallBack hides it again after each
		// response.
		commentsList.mFooterView.hide();
		commentsList.setXListViewListener(new XListViewScrollview.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
                // Load-more pages continue from the last shown replyId; an empty list falls back
                // to a first-page request.
                if (comments != null && comments.size() > 0) {
					loadingMore = true;
					loadComments(comments.get(comments.size() - 1).replyId);
				} else {
					loadingMore = false;
					loadComments("");
				}
			}
		});

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		commentsList.setRefreshTime(df.format(new Date()));
		commentsList.setAdapter(commentAdapter);

		// The report view and dialog are built once and reused; each opening resets the row
		// selections and reportCodes.
		reportView = LayoutInflater.from(context).inflate(R.layout.item_report_view, null);
		dayNightLayout = (LinearLayout) reportView.findViewById(R.id.lldaynighmode);
		try{
			// Picks the report overlay background from the night-style setting; any failure
			// reading the setting is only logged and the background keeps its layout value.
			if(new SettingDao(getApplicationContext()).queryForId(1).isNightStyle == 0){
				if(dayNightLayout != null){
					dayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
				}

			}else{
				if(dayNightLayout != null){
					dayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		reportDialog = new DialogView(context, reportView);
		advertisementReport = (RelativeLayout) reportView.findViewById(R.id.rladvertisement);
		advertisementReport.setOnClickListener(this);
		obsoleteReport = (RelativeLayout) reportView.findViewById(R.id.rlobsolete);
		obsoleteReport.setOnClickListener(this);
		repeatReport = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
		repeatReport.setOnClickListener(this);
		typoReport = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
		typoReport.setOnClickListener(this);
		obsceneReport = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
		obsceneReport.setOnClickListener(this);
		exaggerationReport = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration);
		exaggerationReport.setOnClickListener(this);
		errorPointReport = (RelativeLayout) reportView.findViewById(R.id.rlErropointview);
		errorPointReport.setOnClickListener(this);
		opposedFactReport = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact);
		opposedFactReport.setOnClickListener(this);
		formatErrorReport = (RelativeLayout) reportView.findViewById(R.id.rlContentformaterror);
		formatErrorReport.setOnClickListener(this);
		plagiarismReport = (RelativeLayout) reportView.findViewById(R.id.rlArticlesuspectedplagiarism);
		plagiarismReport.setOnClickListener(this);
		qualityReport = (RelativeLayout) reportView.findViewById(R.id.rlArticlequalitydifference);
		qualityReport.setOnClickListener(this);
		closeDialogLayout = (RelativeLayout)reportView.findViewById(R.id.rlclosedialog);
		closeDialogLayout.setOnClickListener(this);
		reportSubmitButton = (Button) reportView.findViewById(R.id.btreportsubmit);
		reportSubmitButton.setOnClickListener(this);
	}

	/**
	 * Requests a page of comments after lastId, an empty lastId asking for the first page. The
	 * broadcast praise icon is disabled until the flag-1 onFinished re-enables it.
	 */
	private void loadComments(String lastId){
		// checkNetwork only shows a toast; the request below is still posted when offline.
		checkNetwork();
		newsZan.setEnabled(false);
		RequestParams params = new RequestParams("https://api.newsapp.example/comments.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", shootId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		params.addBodyParameter("lastReplyId", lastId);
		x.http().post(params, new CallBack(1,null,null, null));
	}

	/**
	 * Reports the comment whose id is replyId; the joined reason codes travel in the reportCodes
	 * parameter while content is sent empty, and the flag-5 callback shows the result.
	 */
	private void reportComment(String content,String replyId){
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceId", replyId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		params.addBodyParameter("reportCodes", content);
		x.http().post(params, new CallBack(5,null,null, null));
	}

	/**
	 * Sends the current collectState as the type so the server toggles the collection; the flag-4
	 * callback updates collectState, collectButton and the passed imageView.
	 */
	private void collectShoot(String title,String sourceId,ImageView imageView,String collectType){
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example/collect.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("type",collectState );
		params.addBodyParameter("columnsId", collectType);
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		x.http().post(params, new CallBack(4,imageView,null, null));
	}

	/**
	 * Praises a source: type "0" is used for the item and the broadcast, "1" for a comment row.
	 * The flag-2 callback gets the icon to select, the count text to bump and the row to
	 * re-enable.
	 */
	private void doPraise(String userId,String title,String id,ImageView image,TextView textView,LinearLayout linearLayout,String praiseType){
		checkNetwork();

		RequestParams params = new RequestParams("https://api.newsapp.example//doPraise.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", praiseType);
		params.addBodyParameter("sourceId", id);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		x.http().post(params, new CallBack(2,image,textView, linearLayout));
	}

	/**
	 * Saves a new comment or reply; lon and lat come from AppConstants, which MyLocationListener
	 * updates, and replyId with the passive reply fields is empty for a top-level comment.
	 */
	private void saveComment(String sourceId,String place,String lon,String lat,String replyId,String passiveReplyName,String passiveReplyId,String content,String isAnonymous){
		checkNetwork();
		RequestParams params = new RequestParams("https://api.newsapp.example//commentSave.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", newsInfo.sourceType);
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", lon);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("replyId", replyId);
		params.addBodyParameter("passiveReplyName", passiveReplyName);
		params.addBodyParameter("passiveReplyId", passiveReplyId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);
		x.http().post(params, new CallBack(7,null,null, null));
	}

	/**
	 * Of its arguments, only sessionId, token, type and lastId reach the request; the app id is
	 * taken from AppConstants.
	 */
	private void loadShootInfo(boolean Isverstar,String appId,String sessionId,String token,String getLocation,String type, String lastId) {
		RequestParams params = new RequestParams("https://api.newsapp.example//shootInfo.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("shootInfoId", shootId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("lastId", lastId);
		x.http().post(params, new CallBackShootInfo());
	}

	/**
	 * Handles the detail response: reads the first entry of dataList to set the praise count,
	 * praise icon and reply count. Waiting, progress, error, cancel and finish callbacks do
	 * nothing.
	 */
	private class CallBackShootInfo implements ProgressCallback<String>{

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onSuccess(String result) {
			NewListItemDataClass newListItemDataClass = new NewListItemDataClass();
			newListItemDataClass.getDataClassFromStr(result);
			if(newListItemDataClass.data != null  && newListItemDataClass.data.dataList != null && newListItemDataClass.data.dataList.size()>0){
				//设置点赞数
				if(!TextUtils.isEmpty(newListItemDataClass.data.dataList.get(0).priseCount)){
					praiseCount.setText(newListItemDataClass.data.dataList.get(0).priseCount );
				}else{
					praiseCount.setText("");
				}
				if(!TextUtils.isEmpty(newListItemDataClass.data.dataList.get(0).isPraised) && newListItemDataClass.data.dataList.get(0).isPraised.equals("1")){
					newsZan.setSelected(true);
				}else{
					newsZan.setSelected(false);
				}
				// The reply count is also saved to shared preferences under "listdatatypecount";
				// the caption text is the same whether or not a count arrived.
				if(!TextUtils.isEmpty(newListItemDataClass.data.dataList.get(0).replyCount)){
					replyCountText.setText(newListItemDataClass.data.dataList.get(0).replyCount);
					SharedPrefsUtil.saveSharedData(context, "listdatatypecount", newListItemDataClass.data.dataList.get(0).replyCount);
					latestCommentText.setText("最新评论");
				}
				else{
					replyCountText.setText("");
					latestCommentText.setText("最新评论");
				}

			}
			else if (!TextUtils.isEmpty(newListItemDataClass.msg)) {
				showToast(newListItemDataClass.msg);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}
	}

	/**
	 * Callback keyed by flag: 1 handles a praise result, 2 a collect toggle and 3 a feedback
	 * submission; error, cancel and finish callbacks do nothing.
	 */
	private class CallBackZan implements ProgressCallback<String> {

		private int flag;
		private ImageView imageView;
		private TextView textView;

		public CallBackZan(int flag,ImageView imageView,TextView textView) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onSuccess(String result) {
			if(flag==1){
				DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
					Toast.makeText(context, "点赞成功", Toast.LENGTH_LONG).show();
					if(popupPraiseIcon!=null){
						popupPraiseIcon.setSelected(true);
					}
				}else if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.msg)) {
					Toast.makeText(context, doPraiseDataClass.msg, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(context, AppConstants.networkErrorMessage, Toast.LENGTH_LONG).show();
				}
			}else if(flag==2){
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					// A true data value confirms the toggle and the icon follows collectState;
					// false or a failed code sets the not-collected state.
					if(collectedDataClass.data){
						if(!TextUtils.isEmpty(collectState)&&collectState.equals("0")){
							collectIcon.setSelected(false);
							collectState = "1";
							Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
						}else {
							collectIcon.setSelected(true);
							collectState = "0";
							Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
						}
					}else {
						collectIcon.setSelected(false);
						Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
						collectState = "1";
					}
				}else {
					collectState = "1";
					Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
					collectIcon.setSelected(false);
					if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
						Toast.makeText(context, collectedDataClass.msg, Toast.LENGTH_LONG).show();
					}
				}
			}else if(flag==3){
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					Toast.makeText(context, "提交反馈成功", Toast.LENGTH_LONG).show();
					if (reportDialog != null && reportDialog.isShowing()) {
						reportDialog.dismiss();
					}
				}else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)){
					Toast.makeText(context, collectedDataClass.msg, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(context, "提交反馈失败", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}
	}

	/**
	 * Re-reads session id and token from user record 1, mapping empty values to ""; any exception
	 * is logged and the previous values are kept.
	 */
	private void refreshUserSession(){
		try{
			user = new UserDao(getApplicationContext()).queryForId(1);
			if(TextUtils.isEmpty(user.getSessionId())){
				sessionId = "";
			}
            else {
				sessionId = user.getSessionId();
			}
			if(TextUtils.isEmpty(user.getToken())){
				token = "";
			}
            else {
				token = user.getToken();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Closes the comment panel only when it is visible, hiding the keyboard and re-enabling the
	 * right button that the write-comment tap disabled.
	 */
	private void hideCommentInput(){

		if(commentInputView.isShown()){
			InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager1.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			commentInputView.setVisibility(View.GONE);
			rightText.setEnabled(true);
		}
	}

	/**
	 * 初始化定位参数配置
	 *
	 */
	private void setupLocationOption() {

        // Scan span 0 asks for a single fix per start(); address, location description and POI
        // list are requested so MyLocationListener can offer place names.
        locationOption = new LocationClientOption();

        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        locationOption.setCoorType("bd09ll");// 返回百度经纬度坐标
        locationOption.setScanSpan(0);// 只定位一次
        locationOption.setIsNeedAddress(true);// 需要地址信息
        locationOption.setOpenGps(true);// 使用gps
        locationOption.setLocationNotify(true);// gps有效时输出gps结果
        locationOption.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        locationOption.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locationOption);
	}

	/**
	 * Clears the selected state on the eleven report rows; callers clear reportCodes alongside so
	 * the codes and the row highlights match.
	 */
	private void resetReportOptions(){
		advertisementReport.setSelected(false);
		repeatReport.setSelected(false);
		typoReport.setSelected(false);
		obsceneReport.setSelected(false);
		exaggerationReport.setSelected(false);
		errorPointReport.setSelected(false);
		opposedFactReport.setSelected(false);
		formatErrorReport.setSelected(false);
		plagiarismReport.setSelected(false);
		qualityReport.setSelected(false);
		obsoleteReport.setSelected(false);
	}

    /**
     * Only warns the user; callers still send their requests.
     */
    private void checkNetwork() {
		if (!isNetworkAvailable(context)) {
            showToast("网络不可用");
        }
    }

	/**
	 * Holder type for one comment row, cast back by commentHandler.
	 */
	public static class ViewHolderListComment{
		TextView tvcommentlocation;
		TextView tvuserName;
		TextView tvcommentTime;
        TextView tvpraise;
        TextView tvcontent;
        TextView tvreplyCount;
		TextView tvpassiveReplyContent;

        ImageView ivheaderImg;
		LinearLayout llpassiveReplyview;
		LinearLayout llcommentlocation, llReplyComment;
		ImageView ivdoPraise;
		LinearLayout llclickzan;
	}

	/**
	 * Binds one comment row and attaches its row, praise and reply listeners; called by
	 * CommonAdapter with the row's holder and CommentsInfo.
	 */
	private CommonAdapter.HandleCallBack commentHandler = new CommonAdapter.HandleCallBack() {

		@Override
		public void handle(final int position, View view, ViewGroup parent, Object holderp, Object datap) {
			final ViewHolderListComment viewHolder = (ViewHolderListComment) holderp;
			final CommentsInfo comment = (CommentsInfo) datap;
			//设置数据源
			ImageLoader.getInstance().displayImage(comment.headerImg, viewHolder.ivheaderImg);
			viewHolder.tvuserName.setText(comment.userName);
			viewHolder.tvcommentTime.setText(comment.commentTime);
			viewHolder.tvpraise.setText(comment.praise);
			viewHolder.tvcontent.setText(comment.content);
            // tvpraise is written twice; praiseCount, set last, is what the row shows.
            viewHolder.tvpraise.setText(comment.praiseCount);
            viewHolder.tvreplyCount.setText(comment.replyCount);

			// A tap on the row opens the copy, reply and report sheet for that comment.
			view.setOnClickListener(new ItemOnClick(comment.content,comment));

			if (TextUtils.isEmpty(comment.passiveReplyName)) {
				viewHolder.llpassiveReplyview.setVisibility(View.GONE);
			}
            else {
				viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
				// colorString is the theme colour integer wrapped in single quotes, built in
				// onCreate, so it must be set before rows are bound or the font tag gets an empty
				// colour.
				viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color=" + colorString + ">" + comment.passiveReplyName + "</font>  的评论：" + comment.passiveReplyContent));
			}

			if (TextUtils.isEmpty(comment.place)) {
				viewHolder.llcommentlocation.setVisibility(View.GONE);
			} else {
				viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
				viewHolder.tvcommentlocation.setText(comment.place);
			}

			if(!TextUtils.isEmpty(comment.isPraised) &&comment.isPraised.equals("1")){
				viewHolder.ivdoPraise.setSelected(true);
			}else{
				viewHolder.ivdoPraise.setSelected(false);
			}
			// The praise area is disabled on tap so repeated taps cannot send duplicates; the
			// flag-2 CallBack re-enables it on success, error, cancel and finish.
			viewHolder.llclickzan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewHolder.llclickzan.setEnabled(false);
					doPraise(comment.userId, comment.content, comment.replyId,viewHolder.ivdoPraise,viewHolder.tvpraise,viewHolder.llclickzan,"1");
				}
			});
			// Reply keeps the comment's id, user name and user id as the target, then opens the
			// input; the checkbox is hidden for logged-out users.
			viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					replyId = comment.replyId;
					replyUserName = comment.userName;
					replyUserId = comment.userId;
					commentInputView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(token)) {
						anonymousCheck.setVisibility(View.GONE);
					} else {
						anonymousCheck.setVisibility(View.VISIBLE);
					}
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});

		}
	};

	/**
	 * Single dispatcher for this activity's views and for the report dialog rows.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Retry path: refreshes the session and reloads the first comment page and the detail
			// when the network is back.
			case R.id.icErrorView:
				if (!isNetworkAvailable(context)) {
					errorViewLayout.setVisibility(View.VISIBLE);
                    shootLayout.setVisibility(View.GONE);
                    showToast("网络不可用");
				}
                else {
					errorViewLayout.setVisibility(View.GONE);
                    shootLayout.setVisibility(View.VISIBLE);
					refreshUserSession();
                    loadingMore = false;
                    loadComments("");
                    loadShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3","");
				}
				break;
			case R.id.tv_right:
				shareItems.clear();
				// The "isMyShoot" preference chooses between the own-item and public-item share
				// options.
				if((boolean)SharedPrefsUtil.getSharedData(context, "isMyShoot",false)){
					currentShareItem = new ShareItemDataClass();
					currentShareItem.setShareName("赞");
					currentShareItem.setSharePicture(R.drawable.icon_new_zan_bg);
					shareItems.add(currentShareItem);
					currentShareItem = new ShareItemDataClass();
					currentShareItem.setShareName("删除");
					currentShareItem.setSharePicture(R.drawable.shoot_delete_btn);
					shareItems.add(currentShareItem);
					showShareDialog(newsInfo,"我的随手拍");
				}else {
					currentShareItem = new ShareItemDataClass();
					currentShareItem.setShareName("赞");
					currentShareItem.setSharePicture(R.drawable.icon_new_zan_bg);
					shareItems.add(currentShareItem);
					currentShareItem = new ShareItemDataClass();
					currentShareItem.setShareName("举报");
					currentShareItem.setSharePicture(R.drawable.share_jubao);
					shareItems.add(currentShareItem);
					showShareDialog(newsInfo,"随手拍广场");
				}
				break;
			case R.id.tvcommentmore://评论，更多
				Intent newsCommentIntent = new Intent(context,NewCommentActivity.class);
				Bundle bundleComment =  new Bundle();
				bundleComment.putSerializable("newscontent", newsInfo);
				newsCommentIntent.putExtras(bundleComment);
				newsCommentIntent.putExtra("columnsId", columnsId);
				newsCommentIntent.putExtra("fromType", "myshoot");
				context.startActivity(newsCommentIntent);
				break;
			// Praises the broadcast identified by informationId, updating newsZan and the
			// praiseCount text through the flag-2 callback.
			case R.id.ivnewszan://随手拍播报赞
				doPraise("", title, informationId, newsZan, praiseCount, null,"0");
				break;
			case R.id.llclickzan://随手拍点赞
				doPraise(shootInfo.userId, shootInfo.content, shootInfo.id, praiseIcon,praiseCountText,null,"0");
				break;
			// Builds a bottom sheet with only the third button visible; its last listener resets
			// the report rows and opens the report dialog, which then reports the current replyId.
			case R.id.llmoreone:
				bottomDialog = new BottomDiaogThreeButton(ReadilyShootDetailActivity.this);
				bottomDialog.btn_cancel_Listener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bottomDialog.dismiss();
					}
				});
				Button btn1 = (Button) bottomDialog.getButton1();
				Button btn2 = (Button) bottomDialog.getButton2();
				Button btn3 = (Button) bottomDialog.getButton3();
				Button cacel = (Button) bottomDialog.getButtonCancel();
				btn1.setText("");
				btn2.setText("");
				btn3.setText("删除");
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				bottomDialog.btn_3_Listener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				bottomDialog.btn_3_Listener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						resetReportOptions();
						reportCodes.clear();
						reportDialog.show();
					}
				});
				break;
			// Starts one location fix; MyLocationListener handles the result and opens the place
			// picker.
			case R.id.llplaceposition:
				locationPois.clear();
				locationClient.start();
				break;
			// Removes the chosen place by restoring the placeholder prompt, which the send handler
			// reads as no place.
			case R.id.lldellocation:
				placeText.setText("点击获取位置");
				dellocationLayout.setVisibility(View.GONE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				break;
			case R.id.iv_back:
				finish();
				break;
			// Clears the "isMyShoot" preference before leaving.
			case R.id.llshareview:
				SharedPrefsUtil.saveSharedData(context, "isMyShoot",false);
				finish();
				break;
			case R.id.flCommentShow:
				Intent newsCommentIntent1 = new Intent(context,NewCommentActivity.class);
				Bundle bundleComment1 =  new Bundle();
				bundleComment1.putSerializable("newscontent", newsInfo);
				newsCommentIntent1.putExtras(bundleComment1);
				newsCommentIntent1.putExtra("columnsId", columnsId);
				newsCommentIntent1.putExtra("fromType", "myshoot");
				context.startActivity(newsCommentIntent1);
				break;
			// Collecting needs a token; without one the login screen opens with request code 1003
			// and onResume later reloads the session.
			case R.id.ivcollect:
				if(TextUtils.isEmpty(token)){
					showToast("请登录后收藏");

					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent,1003);
				}else {
					collectShoot(title, shootId, collectButton, columnsId);
				}
				break;
			case R.id.ivcommentshare:
				showShareDialog(newsInfo,"");

				break;
			// Starts a top-level comment: the reply target is emptied and the right button
			// disabled until the panel is hidden or a request finishes.
			case R.id.llwritecomment:
				replyId = "";
				replyUserName = "";
				replyUserId = "";
				commentInputView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(token)) {
					anonymousCheck.setVisibility(View.GONE);
				} else {
					anonymousCheck.setVisibility(View.VISIBLE);
				}
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				rightText.setEnabled(false);
				break;
			case R.id.rlcommentview:
				hideCommentInput();
				break;
			// Empty or whitespace-only text is rejected. The placeholder prompt sends an empty
			// place, the checkbox becomes "true" or "false", and the send button stays disabled
			// until the flag-7 onFinished or onResume.
			case R.id.btsendcomment:
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    commentInput.setText("");
                } else {
                    try {
						if (!TextUtils.isEmpty(placeText.getText().toString()) && placeText.getText().toString().equals("点击获取位置")) {
							place = "";
						} else {
							place = placeText.getText().toString();
						}
                        String isAnonymous = anonymousCheck.isChecked() ? "true" : "false";
                        sendCommentButton.setEnabled(false);
                        saveComment(shootId, place, AppConstants.longitude, AppConstants.latitude, replyId, replyUserName, replyUserId, commentInput.getText().toString().trim(), isAnonymous);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
				break;
			case R.id.tvcommentcancel:
				hideCommentInput();
				break;
			case R.id.rlclosedialog:
				// 关闭对话框
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				break;
			case R.id.rladvertisement:

				// Selection cap of three: with three codes chosen a tap can only deselect. With
				// codes "1","4","7", tapping this row when unselected does nothing; tapping a
				// selected row removes its code.
				if(reportCodes.size() == 3){
                    if (advertisementReport.isSelected()) {
                        advertisementReport.setSelected(false);
						reportCodes.remove("1");
                    }
				}
                else {
                    if (advertisementReport.isSelected()) {
                        advertisementReport.setSelected(false);
						reportCodes.remove("1");
                    }
                else {
						advertisementReport.setSelected(true);
						reportCodes.add("1");
					}
				}
				break;
			case R.id.rlobsolete:
				if(reportCodes.size() == 3){
					if (obsoleteReport.isSelected()) {
						obsoleteReport.setSelected(false);
						reportCodes.remove("2");
					}
				}
				else {
					if (obsoleteReport.isSelected()) {
						obsoleteReport.setSelected(false);
						reportCodes.remove("2");
					}
					else {
						obsoleteReport.setSelected(true);
						reportCodes.add("2");
					}
				}
				break;
			case R.id.rlrepeat:
				if(reportCodes.size() == 3){
					if (repeatReport.isSelected()) {
						repeatReport.setSelected(false);
						reportCodes.remove("3");
					}
				}
				else {
					if (repeatReport.isSelected()) {
						repeatReport.setSelected(false);
						reportCodes.remove("3");
					}
					else {
						repeatReport.setSelected(true);
						reportCodes.add("3");
					}
				}
				break;
			case R.id.rlTypos:
				if(reportCodes.size() == 3){
					if (typoReport.isSelected()) {
						typoReport.setSelected(false);
						reportCodes.remove("4");
					}
				}
				else {
					if (typoReport.isSelected()) {
						typoReport.setSelected(false);
						reportCodes.remove("4");
					}
					else {
						typoReport.setSelected(true);
						reportCodes.add("4");
					}
				}
				break;
			case R.id.rlObscene:
				if(reportCodes.size() == 3){
					if (obsceneReport.isSelected()) {
						obsceneReport.setSelected(false);
						reportCodes.remove("5");
					}
				}
				else {
					if (obsceneReport.isSelected()) {
						obsceneReport.setSelected(false);
						reportCodes.remove("5");
					}
					else {
						obsceneReport.setSelected(true);
						reportCodes.add("5");
					}
				}
				break;
			case R.id.rlTitleexaggeration:
				if(reportCodes.size() == 3){
					if (exaggerationReport.isSelected()) {
						exaggerationReport.setSelected(false);
						reportCodes.remove("6");
					}
				}
				else {
					if (exaggerationReport.isSelected()) {
						exaggerationReport.setSelected(false);
						reportCodes.remove("6");
					}
					else {
						exaggerationReport.setSelected(true);
						reportCodes.add("6");
					}
				}
				break;
			case R.id.rlErropointview:
				if(reportCodes.size() == 3){
					if (errorPointReport.isSelected()) {
						errorPointReport.setSelected(false);
						reportCodes.remove("7");
					}
				}
				else {
					if (errorPointReport.isSelected()) {
						errorPointReport.setSelected(false);
						reportCodes.remove("7");
					}
					else {
						errorPointReport.setSelected(true);
						reportCodes.add("7");
					}
				}
				break;
			case R.id.rlopposedfact:
				if(reportCodes.size() == 3){
					if (opposedFactReport.isSelected()) {
						opposedFactReport.setSelected(false);
						reportCodes.remove("8");
					}
				}
				else {
					if (opposedFactReport.isSelected()) {
						opposedFactReport.setSelected(false);
						reportCodes.remove("8");
					}
					else {
						opposedFactReport.setSelected(true);
						reportCodes.add("8");
					}
				}
				break;
			case R.id.rlContentformaterror:
				if(reportCodes.size() == 3){
					if (formatErrorReport.isSelected()) {
						formatErrorReport.setSelected(false);
						reportCodes.remove("9");
					}
				}
				else {
					if (formatErrorReport.isSelected()) {
						formatErrorReport.setSelected(false);
						reportCodes.remove("9");
					}
					else {
						formatErrorReport.setSelected(true);
						reportCodes.add("9");
					}
				}
				break;
			case R.id.rlArticlesuspectedplagiarism:
				if(reportCodes.size() == 3){
					if (plagiarismReport.isSelected()) {
						plagiarismReport.setSelected(false);
						reportCodes.remove("10");
					}
				}
				else {
					if (plagiarismReport.isSelected()) {
						plagiarismReport.setSelected(false);
						reportCodes.remove("10");
					}
					else {
						plagiarismReport.setSelected(true);
						reportCodes.add("10");
					}
				}
				break;

			case R.id.rlArticlequalitydifference:
				if(reportCodes.size() == 3){
					if (qualityReport.isSelected()) {
						qualityReport.setSelected(false);
						reportCodes.remove("11");
					}
				}
				else {
					if (qualityReport.isSelected()) {
						qualityReport.setSelected(false);
						reportCodes.remove("11");
					}
					else {
						qualityReport.setSelected(true);
						reportCodes.add("11");
					}
				}
				break;

			case R.id.btreportsubmit:
				// 提交举报选项
				if(reportCodes.size() == 0){
                    showToast("至少选择一个举报类型才可以提交");
					return;
				}
				// Codes are joined in selection order with a trailing comma: "2" then "5" gives
				// "2,5,".
				String reportCodesStr = "";
				for(int i=0;i<reportCodes.size();i++){
					reportCodesStr = reportCodesStr +reportCodes.get(i) +",";
				}
				reportComment(reportCodesStr, replyId);
				break;
			// Praises the item from the popup icon, bumping the same count text as the main praise
			// row.
			case R.id.llpopclickzan://随手拍点赞
				doPraise(shootInfo.userId, shootInfo.content, shootInfo.id, popupPraiseIcon,praiseCountText,null,"0");
				break;
            case R.id.llcollect:
                if(TextUtils.isEmpty(token)){
                    showToast("请登录后收藏");
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,1003);
                }else {
                    collectShoot(title, shootId, collectIcon, columnsId);
                }
                break;
			default:
				break;
		}
	}

	/**
	 * colorString is built before initViews so comment rows bound later have their reply colour;
	 * the share dialog switch is turned off after setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readilyshoot);
        colorString = "'" + getResources().getColor(R.color.app_theme_color) + "'";
		initViews();
		// 让分享不弹出等待框
		Config.dialogSwitch = false;
	}

	/**
	 * While the comment panel is open, back only hides it and the event is not passed on, so the
	 * activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && commentInputView.isShown()) {
			commentInputView.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs on each return to the screen, such as after login or the comment screen: re-enables
	 * send, reloads the session, then requests the first comment page and the detail with type
	 * "3".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sendCommentButton.setEnabled(true);
		refreshUserSession();
        loadingMore = false;
        loadComments("");
        loadShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3","");
	}

	/**
	 * The listener is unregistered and the client stopped before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Square grid cells of one third of the screen width minus 20 pixels; with screenWidth 1080
	 * each cell is 340 by 340.
	 */
	private CommonAdapter.HandleCallBack imageHandler = new CommonAdapter.HandleCallBack() {

		@Override
		public void handle(int position, View view, ViewGroup parent, Object holderp, Object datap) {
			String imageStr = (String) datap;
			ViewHolderGridView item = (ViewHolderGridView) holderp;

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.ivshootimage.getLayoutParams();
			layoutParams.width = screenWidth/3 - 20;
			layoutParams.height = screenWidth/3 - 20;
			item.ivshootimage.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage(imageStr, item.ivshootimage);
		}
	};

	/**
	 * Fills a share bean from the item and opens the shared dialog; the share type picks the extra
	 * buttons, and any other type passes null for them.
	 */
	public void showShareDialog(NewListItemDataClass.NewListInfo newListInfoLsit,String shareType) {

        String[] otherItems = null;

        if ("随手拍广场".equals(shareType)) {
			otherItems = new String[] { "赞", "举报" };
		} else if ("我的随手拍".equals(shareType)) {
			otherItems = new String[] { "删除", "举报" };
		}

		ShareDialogBean bean = new ShareDialogBean();
		String newsImgUrl;
		// The first comma piece of imgs becomes the share image; with no images the app icon URL
		// is used.
		if (!TextUtils.isEmpty(newListInfoLsit.imgs)) {
			newsImgUrl = newListInfoLsit.imgs.split(",")[0];
		} else {
			newsImgUrl = AppConstants.iconUrl;
		}
		bean.shareUrl = newListInfoLsit.shareUrl;
		bean.shareImageUrl = newsImgUrl;
		bean.shareTitle = newListInfoLsit.shareTitle;
		bean.shareContext = newListInfoLsit.synopsis;
		bean.newsId = newListInfoLsit.id;
		bean.informationId = newListInfoLsit.informationId;
		if ("1".equals(newListInfoLsit.isPraised)) {
			bean.setPraised(true);
		}
		bean.sourceType = newListInfoLsit.sourceType;

		CommonUtil.getInstance().showShareDialog(this, null, otherItems, bean,
				shareDialogListener, 0, null);
	}

	/**
	 * Marks the item praised locally when the dialog reports a praise action with isSharedToday
	 * true.
	 */
	ShareDialog.MyDialogListener shareDialogListener = new ShareDialog.MyDialogListener() {

		@Override
		public void onClick(ShareItemDataClass shareItemDataClass, Boolean isSharedToday, int position) {

			if(!"删除".equals(shareItemDataClass.getShareName()) && "赞".equals(shareItemDataClass.getShareName()) && isSharedToday)
			{
				newsInfo.isPraised = "1";
			}
		}
	};

	/**
	 * 定位SDK监听函数
	 */

	public class MyLocationListener implements BDLocationListener {

		String cityname="";
		private String locationAddress;

		@Override
		public void onReceiveLocation(BDLocation location) {

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // These coordinates are the ones saveComment later sends with a comment.
                AppConstants.latitude =""+ location.getLatitude();
                AppConstants.longitude =""+ location.getLongitude();
                cityname = location.getCity();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude =""+ location.getLatitude();
                AppConstants.longitude =""+ location.getLongitude();
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                // Only the network-fix branch writes the address into AppConstants.cityName.
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // POI names are appended to the activity's list, which the place-row tap
                    // clears before each start.
                    locationPois.add(p.getName());
                }
            }
            // With no POI names, the address from the GPS or network branch becomes the single
            // entry passed to the picker.
            if(locationPois.size()==0){
                locationPois.add(locationAddress);
            }
            Log.i("BaiduLocationApiDem", sb.toString());

            Intent intent = new Intent(context, MyLocationActivity.class);
            intent.putExtra("listlocation", locationPois);
            // Stopping here keeps the scan to one fix per tap before the picker opens.
            locationClient.stop();
            startActivityForResult(intent, 1000);
        }
	}

	/**
	 * Passes results to the share API first. A successful place pick (1000) fills placeText and
	 * swaps the location icon; a non-OK result for request 0 clears the shared photo path.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
		if (resultCode == RESULT_OK) {

				switch (requestCode) {

					case 1000:
						String locationStr = data.getStringExtra("location");
						placeText.setText(locationStr);
						// The picker can return the placeholder prompt, in which case the
						// remove-location control stays hidden.
						if (!TextUtils.isEmpty(placeText.getText().toString())
								&& placeText.getText().toString().equals("点击获取位置")) {
							dellocationLayout.setVisibility(View.GONE);
							ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
						} else {
							dellocationLayout.setVisibility(View.VISIBLE);
							ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
						}
						KeyboardUtil.toggleKeyboard(commentInput, "open");
						break;
					default:
						break;
				}
		} else {
				switch (requestCode) {
					case 0:
						PhotoUploadHelper.photoPath = "";
						break;
					default:
						break;
				}
		}
	}

	/**
	 * Row tap handler holding one comment's text and data; opens a sheet whose buttons copy, reply
	 * to or report that comment.
	 */
	private class ItemOnClick implements OnClickListener {
		private String commentStr;
		private CommentsInfo info;

		public ItemOnClick(String comment,CommentsInfo info) {
			this.commentStr = comment;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
            bottomDialog = new BottomDiaogThreeButton(ReadilyShootDetailActivity.this);
            bottomDialog.btn_cancel_Listener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
            Button btn1 = (Button) bottomDialog.getButton1();
            Button btn2 = (Button) bottomDialog.getButton2();
            Button btn3 = (Button) bottomDialog.getButton3();
            Button cacel = (Button) bottomDialog.getButtonCancel();
            btn1.setText("复制");
            btn2.setText("回复");
            btn3.setText("举报");
            btn1.setTextColor(Color.parseColor("#00a0e7"));
            btn2.setTextColor(Color.parseColor("#00a0e7"));
            btn3.setTextColor(Color.parseColor("#00a0e7"));
            cacel.setTextColor(Color.parseColor("#FF4711"));
            bottomDialog.btn_1_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the text-only android.text.ClipboardManager, so setText places plain
                    // text on the clipboard.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //获取系统剪贴板

// 获取剪贴板的剪贴数据
                    clipboard.getText();

                    clipboard.setText(commentStr);

                    showToast("成功复制到剪贴板");
                    bottomDialog.dismiss();
                }
            });
            bottomDialog.btn_2_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();

                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.requestFocus();

                    // Reply sets the same target fields as the row's reply button, so the next
                    // send becomes a reply to this comment.
                    replyId = info.replyId;
                    replyUserName = info.userName;
                    replyUserId = info.userId;
                    commentInputView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        anonymousCheck.setVisibility(View.GONE);
                    } else {
                        anonymousCheck.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            bottomDialog.btn_3_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // replyId is set to this comment before the dialog opens, so the submit button
                    // reports it.
                    replyId = info.replyId;
                    resetReportOptions();
                    reportCodes.clear();
                    reportDialog.show();
                }
            });
		}
	}

	/**
	 * Theme colour integer in single quotes for the Html font tag; set in onCreate.
	 */
	private String colorString = "";

    /**
     * Shared xUtils callback; flag selects the handling: 1 comment page, 2 praise, 4 collect, 5
     * report, 7 comment save. The optional views are the targets updated on success.
     */
    private class CallBack implements ProgressCallback<String> {

		private int flag;
		private ImageView imageView;
		private TextView textView;
		private LinearLayout linearLayout;

		public CallBack(int flag,ImageView imageView,TextView textView, LinearLayout linearLayout) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
			this.linearLayout = linearLayout;
		}

		@Override
		public void onWaiting() {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onSuccess(String result) {
			if(flag==1)
			{
				GetCommentsDataClass getCommentsDataClass = new GetCommentsDataClass();
				getCommentsDataClass.getDataClassFromStr(result);
				commentsList.mFooterView.hide();
				// A response with no comments hides the section only on a first-page load; an
				// empty load-more page leaves the list as it was.
				if(getCommentsDataClass.data != null  && getCommentsDataClass.data.dataList.size()>0){
					commentsLayout.setVisibility(View.VISIBLE);
					commentsList.mFooterView.hide();
					if (getCommentsDataClass.code != null && getCommentsDataClass.code.equals("0")) {
						if(getCommentsDataClass != null){
							if (getCommentsDataClass.data.dataList.size() > 0){

                                if (!loadingMore) {
									comments.clear();
								}
								// At most five comments are taken from each response; when more
								// arrive the "more comments" link is shown.
								if (getCommentsDataClass.data.dataList.size() > 5) {
									moreCommentText.setVisibility(View.VISIBLE);
									for (int i = 0; i < 5; i++) {
										comments.add(getCommentsDataClass.data.dataList.get(i));
									}
								} else {
									moreCommentText.setVisibility(View.GONE);
									comments.addAll(getCommentsDataClass.data.dataList);
								}
                                commentAdapter.notifyDataSetChanged();
							}
						}
					}
                    else if (!TextUtils.isEmpty(getCommentsDataClass.msg)) {
                        showToast(getCommentsDataClass.msg);
					}
                    else {
                        showToast(AppConstants.networkErrorMessage);
                    }
				}
                else if (!loadingMore) {
					commentsLayout.setVisibility(View.GONE);
				}
			}
			else if(flag==2)
			{
				DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
					showToast("点赞成功");
					if(linearLayout != null){
						linearLayout.setEnabled(true);
					}
					// A successful praise reloads the first comment page so comment praise states
					// refresh.
					loadingMore = false;
					loadComments("");
					if(textView!=null){
						// Bumps the shown count by one: "12" becomes "13", "9999" becomes "1万",
						// text already in 万 is left unchanged, and unparsable text becomes "1".
						if(!textView.getText().toString().contains("万")){
							if(textView.getText().toString().equals("9999")){
								textView.setText("1万");
							}
							else{
								int praiseCountInt = 1;
								try{
									praiseCountInt = Integer.parseInt(textView.getText().toString())+1;
								}
								catch (Exception e){

								}
								textView.setText(praiseCountInt+"");
							}
						}
					}
					// The praise flag and new count are stored in shared preferences under
					// "isPraisedSuccess" and "isPraisedCount".
					SharedPrefsUtil.saveSharedData(context, "isPraisedSuccess", "1");
					SharedPrefsUtil.saveSharedData(context, "isPraisedCount", textView.getText().toString());
					imageView.setSelected(true);
					if(popupPraiseIcon!=null){
						popupPraiseIcon.setSelected(true);
					}
				}
			 	else {
					if(linearLayout != null){
						linearLayout.setEnabled(true);
					}
					if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.msg)) {
						showToast(doPraiseDataClass.msg);
					} else {
						showToast(AppConstants.networkErrorMessage);
					}
				}
			}else if(flag==4){
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					// true data confirms the toggle: "0" flips to not collected and "1" or empty
					// to collected; any other outcome resets to not collected.
					if(collectedDataClass.data){
						if(!TextUtils.isEmpty(collectState)&&collectState.equals("0")){
							if(imageView!=null){
								imageView.setSelected(false);
							}
							collectButton.setSelected(false);
							collectState = "1";
							showToast("取消收藏");
						}else {
							if(imageView!=null){
								imageView.setSelected(true);
							}
							collectButton.setSelected(true);
							collectState = "0";
							showToast("收藏成功");
						}
					}else {
						if(imageView!=null){
							imageView.setSelected(false);
						}
						collectButton.setSelected(false);
						showToast("取消收藏");
						collectState = "1";
					}

				}else {
					collectState = "1";
					showToast("取消收藏");
					if(imageView!=null){
						imageView.setSelected(false);
					}
					collectButton.setSelected(false);
						if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
							showToast(collectedDataClass.msg);
					}
				}
			}else if(flag==5){
				CollectedDataClass collectedDataClass = new CollectedDataClass();
				collectedDataClass.getDataClassFromStr(result);
				if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
					showToast("举报成功");
					reportCodes.clear();
					resetReportOptions();
				}else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)){
					showToast(collectedDataClass.msg);
				}else {
					showToast("举报失败");
				}
				// The report dialog and bottom sheet are closed whatever the result; reportCodes
				// and the rows are cleared only on success.
				if (reportDialog != null && reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				bottomDialog.dismiss();
			}else if(flag==7){
				CollectedDataClass doPraiseDataClass = new CollectedDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
					if (!TextUtils.isEmpty(doPraiseDataClass.msg)) {
						showToast(doPraiseDataClass.msg);
					} else {
						showToast("评论成功");
					}
                    // After a saved comment the first page is reloaded and the full comment screen
                    // opens for the same item.
                    loadingMore = false;
                    loadComments("");
					Intent newsCommentIntent= new Intent(context,NewCommentActivity.class);
					newsCommentIntent.putExtra("columnsId", columnsId);
					Bundle bundleComment =  new Bundle();
					bundleComment.putSerializable("newscontent", newsInfo);
					newsCommentIntent.putExtra("fromType", "myshoot");
					newsCommentIntent.putExtras(bundleComment);
					context.startActivity(newsCommentIntent);
				}
                else if (doPraiseDataClass != null && !TextUtils.isEmpty(doPraiseDataClass.msg)) {
					showToast(doPraiseDataClass.msg);
				} else {
					showToast("评论失败");
				}
				// The input is cleared and the panel and keyboard hidden whether the save
				// succeeded or failed.
				commentInput.setText("");
				commentInputView.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			}
		}

		/**
		 * A failed praise request re-enables its comment row so the user can tap again.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

			if(flag == 2 && linearLayout != null){
				linearLayout.setEnabled(true);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
			if(flag == 2 && linearLayout != null){
				linearLayout.setEnabled(true);
			}
		}

		/**
		 * Runs after success, error or cancel: re-enables send for a comment save, re-enables the
		 * right button, stops the load-more footer, and for a comment page dismisses the progress
		 * dialog and re-enables the broadcast praise icon.
		 */
		@Override
		public void onFinished() {
			if(flag == 7){
				sendCommentButton.setEnabled(true);
			}
			rightText.setEnabled(true);
			commentsList.mFooterView.hide();
			commentsList.stopLoadMore();
			if(flag == 1){
				dismissProgressDialogMyy();
				newsZan.setEnabled(true);
			}else if(flag == 2 && linearLayout != null){
					linearLayout.setEnabled(true);
			}

		}
	}
    /**
     * Receives calls from page script: an image path string opens BigPicActivity; the
     * session-token callback does nothing.
     */
    public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void getSessionToken(String sessionAndToken) {
		}

		public void getPhotoImagePathArray(String imagesPath) {
			if (!TextUtils.isEmpty(imagesPath)) {
				Intent intent = new Intent(ReadilyShootDetailActivity.this, BigPicActivity.class);
				intent.putExtra("strImage", imagesPath);
				startActivity(intent);
			}
		}
	}
}
