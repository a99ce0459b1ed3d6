/*
 * Shows a full-screen, swipeable gallery of one news item's pictures, with a comment bar and
 * praise, collect, share and report actions. Picture URLs and captions come either from
 * comma-separated intent extras or, when those are absent, from a network fetch; either way
 * showImages builds one pager page per picture. A related-items grid may then be appended as the
 * last page, and PageChangeListener switches the overlays between picture pages and that grid
 * page. Every server call is an xUtils POST carrying sessionId and token read from the stored user
 * row. ResponseCallback dispatches replies by an integer request type and updates shared state
 * such as collectType, isCollected and the count views. Camera, gallery and location pickers and
 * permission prompts report back through request codes handled in onActivityResult and
 * onRequestPermissionsResult.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.ImgRecommendWallAdapter;
import com.teltavia.cq.adapter.ViewPagerAdapter;
import com.teltavia.cq.application.ActivityManager;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.PicAndViideoDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageSaver;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Listens for clicks on most of its own views and on the related-items grid. The activity
 * registers itself in ActivityManager in onCreate, so the recommend-close button can finish it
 * along with every other registered screen.
 */
public class BigPicActivity extends BaseActivity implements
        OnClickListener, AdapterView.OnItemClickListener {

    private int startPosition;

    @ID("ivnewszan")
    private ImageView praiseIcon;

    @ID("tvreplyCount")
    private TextView replyCountView;
    @ID("tvpraiseCount")
    private TextView praiseCountView;
    @ID("tvplaceposition")
    private TextView placeView;
    @ID("llplaceposition")
    private LinearLayout placeLayout;
    @ID("cbwhetheranonymous")
    private CheckBox anonymousCheck;
    @ID("tvcommentcancel")
    private TextView commentCancelView;
    @ID("flCommentShow")
    private FrameLayout commentShowFrame;
    @ID("lldellocation")
    private LinearLayout deleteLocationLayout;
    @ID("ivlocation")
    private ImageView locationIcon;

    @ID("ivcommentshare")
    private ImageView shareIcon;
    @ID("comments_parent")
    private LinearLayout commentsParent;

    @ID("tv_right")
    private TextView rightText;
    @ID("ivcollect")
    private ImageView collectIcon;
    /**
     * Place text sent with a comment. On send it is set to the picker's text, or to "" while the
     * placeholder 点击获取位置 is still shown.
     */
    private String place;
    /**
     * Report dialog built once in initViews around reportView. It is dismissed by the close row or
     * after a successful report.
     */
    private DialogView reportDialog;
    private ImageView collectButton;
    /**
     * Never assigned in this class. The praise handler selects it only when it is non-null.
     */
    private ImageView commentPraiseIcon;
    /**
     * Collected state from the business-detail reply. showShareDialog passes it to the share
     * dialog.
     */
    private boolean isCollected = false;
    /**
     * Toggle code sent as the collect request's type: "0" while the item is collected and "1"
     * while it is not. The detail and collect replies rewrite it, so each collect tap asks the
     * server for the opposite state.
     */
    private String collectType;
    /**
     * Row with id 1 from the local user table, read by loadUserSession.
     */
    private UserClass user;
    @ID("ivAddCommentPic")
    private ImageView commentPicView;
    @ID("ivCommentGallery")
    private ImageView commentGalleryIcon;
    /**
     * Local file path of the comment picture, from the camera or the gallery picker. It is "" when
     * no picture is attached, and submitComment turns a non-empty path into base64.
     */
    private String commentPicPath;
    private ArrayList<String> selectedPicPaths;
    /**
     * Base64 of the comment picture as sent in the img field. clearCommentInput and the
     * delete-picture action reset it to "".
     */
    private String commentImage;
    @ID("tvDeleteCommentPic")
    private TextView deleteCommentPicView;
    @ID("big_pic_between")
    private LinearLayout picContainer;
    /**
     * Intent extra "typeclass". Only the value "0" hides the comment bar and leaves the more
     * button hidden; any other value, null included, shows the more icon.
     */
    private String typeClass;
    /**
     * Intent extra "savedetail". Only "00" makes the save-picture button visible.
     */
    private String saveDetail;
    private RelativeLayout closeDialogLayout;

    /**
     * Report reason codes "1" to "8" currently ticked in the report dialog, in tick order. The row
     * handlers cap the list at three entries.
     */
    private ArrayList<String> reportTypes;

    @ID("big_image_description_title")
    private TextView descriptionTitle;

    /**
     * Item being shown, read from the "newscontent" extra. Most request builders read sourceType
     * from it, so they need it to be non-null.
     */
    private NewListItemDataClass.NewListInfo newsInfo;
    private View reportView;

    private RelativeLayout adLayout;
    private RelativeLayout obsoleteLayout;
    private RelativeLayout repeatLayout;
    private RelativeLayout typosLayout;
    private RelativeLayout obsceneLayout;
    private RelativeLayout exaggerationLayout;
    private RelativeLayout errorPointLayout;
    private RelativeLayout opposedFactLayout;
    private Button reportSubmitButton;
    @ID("rlcomments")
    private RelativeLayout commentsLayout;
    @ID("lldescrible")
    private LinearLayout descriptionLayout;
    @ID("rlbigpicturebar")
    private RelativeLayout pictureBar;
    /**
     * passiveReplyName, passiveReplyId and replyId are sent with every comment. The write-comment
     * action resets all three to "", so comments posted here are not replies.
     */
    private String passiveReplyName;
    private String passiveReplyId;
    private String replyId;
    @ID("llDescriptions")
    private LinearLayout descriptionsBox;
    @ID("llAddCommentPic")
    private LinearLayout addCommentPicLayout;
    @ID("image_recommend_title")
    private TextView recommendTitle;
    private GridView wallGrid;
    private ImgRecommendWallAdapter wallAdapter;
    @ID("ivCommentCamera")
    private ImageView commentCameraIcon;
    @ID("llAddCommentShowPic")
    private LinearLayout commentPicPreview;
    @ID("image_recommend_colse")
    private TextView recommendCloseView;

    /**
     * Looked up in showImages rather than initViews, because showImages can run later from the
     * image-texts callback.
     */
    private MyViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;

    /**
     * Pager pages in order: one per picture URL, then at most one related-items grid page appended
     * by WallCallback.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * picUrls and picDescriptions are parallel lists. Both fill paths pad picDescriptions with ""
     * until it is as long as picUrls, so an index valid for one is valid for the other.
     */
    private List<String> picUrls = new ArrayList<>();
    private List<String> picDescriptions = new ArrayList<>();
    @ID("tvTitle_titlelayout")
    private TextView titleView;
    private String columnsId;
    /**
     * Heading shown above each caption: the item's detailTitle, or its title when detailTitle is
     * empty. When it is empty, the heading view is hidden.
     */
    private String title;
    private String informationId;
    /**
     * Index of the visible picture page. It is seeded from the "indexStart" extra and updated on
     * page change, and the save actions use it to pick the URL.
     */
    private int currentIndex = 0;
    /**
     * Number of comma-separated captions in the "strImagedescs" extra; it stays 0 when that extra
     * is empty.
     */
    private int descCount = 0;
    @ID("tvDescriptions")
    private TextView descriptionView;
    @ID("tvSavePicture")
    private TextView savePictureView;

    private String imageList;
    private String fromActivity;
    private String imageDescs;
    private String[] descArray;
    private LocationClientOption locationOption;

    public LocationClient locationClient = null;
    /**
     * Receives one fix per tap on the place row. It fills poiList and opens the place picker.
     */
    public BDLocationListener locationListener = new LocationReceiver();
    /**
     * Place names offered to the picker. It is cleared before each locate so results from earlier
     * taps do not pile up.
     */
    private ArrayList<String> poiList;
    /**
     * Both sessionId and token default to "" so request bodies never carry null. An empty token is
     * what the collect and comment actions treat as logged out.
     */
    private String sessionId = "";
    private String token = "";
    @ID("comment_line")
    private View commentLine;
    @ID("llwritecomment")
    private LinearLayout writeCommentLayout;
    @ID("rlcommentview")
    private RelativeLayout commentView;
    @ID("lleditcontent")
    private LinearLayout editContentLayout;
    @ID("etinputcommont")
    private EditText commentInput;
    @ID("btsendcomment")
    private Button sendButton;
    /**
     * Set after a comment is saved, so that the business-detail reply that follows opens the
     * comment list once and then clears the flag.
     */
    private boolean needRefreshComments = false;
    /**
     * Server id of the item; it is sent as sourceId and id in the requests.
     */
    private String newsId;
    /**
     * Backing list for the related-items grid. It is cleared and refilled on each wall reply, and
     * the new adapter is given this same list.
     */
    private List<PicAndViideoDataClass.DataListBean> wallItems = new ArrayList<>();

    ShareDialog.MyDialogListener shareDialogListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass item, Boolean isSelected, int pos) {
            // Matches the tapped share item by its display label: 夜间模式 (night mode) or 日间模式 (day
            // mode). Any other item is ignored here.
            if (item.getShareName().equals("夜间模式") || item.getShareName().equals("日间模式")) {
                updateNightMode();
            }
        }
    };

    /**
     * Opens the shared share dialog. For the more button it adds five extra action items; for the
     * comment-bar share icon it passes null instead.
     */
    private void showShareDialog(Boolean isCommentShare) {
        String[] myItemNames = null;

        if (!isCommentShare) {
            myItemNames = new String[]{"无图模式", "收藏", "夜间模式", "字体设置", "举报"};
        }

        ShareDialogBean shareDialogBean = new ShareDialogBean();

        // Picks the share thumbnail in priority order: the explicit shareImgUrl, then the first
        // entry of the comma-separated images, then the app icon URL. For images "a.jpg,b.jpg"
        // with no shareImgUrl, the thumbnail is "a.jpg".
        String shareImageUrl;

        if (!TextUtils.isEmpty(newsInfo.shareImgUrl)) {
            shareImageUrl = newsInfo.shareImgUrl;
        } else if (!TextUtils.isEmpty(newsInfo.images)) {
            shareImageUrl = newsInfo.images.split(",")[0];
        } else {
            shareImageUrl = AppConstants.iconUrl;
        }

        shareDialogBean.shareUrl = newsInfo.shareUrl;
        shareDialogBean.shareImageUrl = shareImageUrl;
        shareDialogBean.newsId = newsInfo.id;
        shareDialogBean.shareTitle = newsInfo.shareTitle;
        shareDialogBean.shareContext = newsInfo.synopsis;
        shareDialogBean.shareContext = newsInfo.synopsis;
        shareDialogBean.isCollected = isCollected;
        shareDialogBean.informationId = newsInfo.informationId;
        shareDialogBean.sourceType = newsInfo.sourceType;

        CommonUtil.getInstance().showShareDialog(this, null, myItemNames, shareDialogBean, shareDialogListener, 0, null);
    }

    /**
     * Encodes the picture only when a path is set. Otherwise commentImage keeps whatever it last
     * held: "" after a clear, or null if nothing has set it yet.
     */
    private void submitComment(String isAnonymous) {
        if (!TextUtils.isEmpty(commentPicPath)) {
            commentImage = BitmapUtil.bitmapToBase64(commentPicPath);
        }
        // Longitude and latitude come from AppConstants. LocationReceiver updates them only on GPS
        // or network fixes.
        saveComment(newsId, place, AppConstants.longitude,
                AppConstants.latitude, replyId, passiveReplyName,
                passiveReplyId, commentInput.getText().toString().trim(),
                isAnonymous, commentImage);
    }

    /**
     * Sends the joined reason codes. The reply is handled as request type 5, which clears the
     * selections and closes the dialog on success.
     */
    private void reportContent(String reportType, String content) {

        RequestParams params = new RequestParams("https://api.newsapp.example//commentReport.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", newsId);
        params.addBodyParameter("type", content);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("reportCodes", reportType);

        x.http().post(params, new ResponseCallback(5, null, null, null));
    }

    /**
     * The collectButton argument becomes the callback's actionIcon. The reply is handled as
     * request type 4, which flips collectType and the icons according to the server's answer.
     */
    private void collectArticle(String title, String keyId, ImageView collectButton, String columnsId) {
        RequestParams params = new RequestParams(
                "https://api.newsapp.example/collect.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", collectType);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", keyId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);

        x.http().post(params, new ResponseCallback(4, collectButton, null,
                null));
    }

    /**
     * The praise reply is handled as request type 2. Passing a non-null praiseCount lets the
     * handler bump the shown count; a non-null praiseLayout is re-enabled when the request ends.
     */
    private void praiseArticle(final String uid, String title, String keyId,
                               final ImageView button,
                               final TextView praiseCount, final LinearLayout praiseLayout, String typeId) {
        RequestParams params = new RequestParams("https://api.newsapp.example//doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", uid);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", typeId);
        params.addBodyParameter("sourceId", keyId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);

        x.http().post(params, new ResponseCallback(2, button, praiseCount,
                praiseLayout));
    }

    /**
     * The reply is handled as request type 7. On success it triggers a detail reload that then
     * opens the comment list.
     */
    private void saveComment(String newId, String place, String lng,
                             String lat, String replyId, String passiveReplyName,
                             String passiveReplyId, String content, String isAnonymous,
                             String commentImage) {
        RequestParams params = new RequestParams(
                "https://api.newsapp.example//commentSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", isAnonymous);
        params.addBodyParameter("img", commentImage);

        x.http().post(params, new ResponseCallback(7, null, null, null));
    }

    /**
     * Reports a view of the item. ViewCountCallback drops the reply.
     */
    private void increaseViewCount(String keyid) {
        RequestParams params = new RequestParams("https://api.newsapp.example/increaseViewCount.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceType", newsInfo.sourceType);
        params.addBodyParameter("sourceId", keyid);

        x.http().post(params, new ViewCountCallback());
    }

    /**
     * Re-reads the stored user row each time it runs, so a login finished on another screen is
     * seen on the next resume or write-comment tap. Any exception is printed and leaves sessionId
     * and token at their previous values.
     */
    private void loadUserSession() {
        try {
            user = new UserDao(getApplicationContext()).queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }

            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after pagerAdapter exists, because WallCallback appends a page and calls
     * refreshAdapter on it. showImages creates the adapter just before calling this.
     */
    private void loadWallImages(String newsId) {
        RequestParams params = new RequestParams("http://api.newsapp.example/getImagAndVideoCorrelation.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("id", newsId);

        x.http().post(params, new WallCallback());
    }

    /**
     * Needs picUrls and picDescriptions filled and currentIndex within range. The counter reads
     * currentIndex+1 over the list size; with 5 pictures and currentIndex 0 it shows "1/5".
     */
    private void showImages() {
        if (picUrls != null) {
            titleView.setText((currentIndex + 1) + "/" + picUrls.size());
            if ("".equals(title)) {
                title = "";
            }
            // The caption has newlines turned into br tags inside a font tag and is rendered with
            // Html.fromHtml, whether or not the heading is shown.
            if (TextUtils.isEmpty(title)) {
                descriptionTitle.setVisibility(View.GONE);
                descriptionView.setText(Html.fromHtml("<font size='15'>" + CommonUtil.getInstance().newlineToBr(picDescriptions.get(currentIndex)) + "</font>"));
            } else {
                descriptionTitle.setVisibility(View.VISIBLE);
                descriptionTitle.setText(title);
                descriptionView.setText(Html.fromHtml("<font size='15'>" + CommonUtil.getInstance().newlineToBr(picDescriptions.get(currentIndex)) + "</font>"));
            }

            // Hides the whole caption box only when both heading and caption are blank. Pages
            // after the first never show it again here; only onPageSelected updates the text.
            if (TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(picDescriptions.get(currentIndex).trim())) {
                descriptionsBox.setVisibility(View.GONE);
            }
        }
        viewPager = (MyViewPager) findViewById(R.id.viewpagerCompanyIntroduce);
        viewPager.setOnClickListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(
                R.dimen.describeviewpager));
        // Builds one page per URL. A page whose URL is empty after cleanup keeps an empty image
        // and gets no tap listener.
        for (int i = 0; i < picUrls.size(); i++) {
            View layout = View.inflate(this, R.layout.big_pic_loading, null);
            final ImageView imgView_big_pic_loading = (ImageView) layout
                    .findViewById(R.id.iv_big_pic_loading);
            // A long press asks whether to save the current picture to the gallery.
            imgView_big_pic_loading
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    BigPicActivity.this, 3);
                            builder.setTitle("提示");
                            builder.setMessage("是否保存图片到相册");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Without storage permission it requests it with code
                                            // 257. onRequestPermissionsResult saves the picture
                                            // once that request is granted, so the user does not
                                            // have to press again.
                                            if (ContextCompat
                                                    .checkSelfPermission(
                                                            BigPicActivity.this.mContext,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                try {
                                                    ActivityCompat
                                                            .requestPermissions(
                                                                    BigPicActivity.this.mContext,
                                                                    new String[]{
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                    257);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Saves the URL at currentIndex rather than this
                                                // page's index i. These match because a long press
                                                // can only land on the visible page.
                                                ImageSaver.saveImage(
                                                        BigPicActivity.this,
                                                        picUrls.get(currentIndex));
                                            }
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                        }
                                    });
                            builder.create().show();
                            // Returning false reports the long press as not consumed.
                            return false;
                        }
                    });
            ProgressBar view_progress = (ProgressBar) layout
                    .findViewById(R.id.probar_big_pic_loading);
            // The per-page spinner is hidden at once and never shown again here.
            view_progress.setVisibility(View.GONE);
            pageViews.add(layout);
            // Removes backslashes left from JSON escaping. For example "x\/1.jpg" becomes
            // "x/1.jpg". The image-texts path in particular keeps the escaped form from
            // JSONArray.toString.
            String url = picUrls.get(i).replace("\\", "");

            if (!TextUtils.isEmpty(url)) {
                // 未开启无图模式时加载图片
                try {
                    // Reads the settings row with id 1; a no-picture flag of 0 means pictures are
                    // loaded. If the read throws, the page is left without an image but still gets
                    // its tap listener below.
                    if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {

                        ImageSaver.loadImage(this, url, imgView_big_pic_loading);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // When opened from "readilyshoot" or "newdetail", a tap closes the viewer. From
                // anywhere else, a tap toggles the overlays.
                if ((!TextUtils.isEmpty(fromActivity) && fromActivity
                        .equals("readilyshoot"))
                        || (!TextUtils.isEmpty(fromActivity) && fromActivity
                        .equals("newdetail"))) {
                    if ((!TextUtils.isEmpty(fromActivity) && fromActivity
                            .equals("readilyshoot"))
                            || (!TextUtils.isEmpty(fromActivity) && fromActivity
                            .equals("newdetail"))) {
                        imgView_big_pic_loading
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The stored flag defaults to true. When it is false, a
                                        // tap only restores it to true instead of closing, so the
                                        // next tap closes.
                                        boolean isRespond = (Boolean) SharedPrefsUtil
                                                .getSharedData(mContext,
                                                        "isRespondClick", true);
                                        if (isRespond) {
                                            overridePendingTransition(
                                                    R.anim.my_scale_action_close,
                                                    R.anim.my_alpha_action_close);
                                            finish();
                                        } else {
                                            SharedPrefsUtil.saveSharedData(
                                                    mContext, "isRespondClick",
                                                    true);
                                        }

                                    }
                                });
                    }

                } else {
                    imgView_big_pic_loading
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Uses the caption view's visibility as the toggle state.
                                    // INVISIBLE keeps the layout space, so the picture does not
                                    // shift when the overlays hide.
                                    if (descriptionView != null && descriptionView.isShown()) {
                                        commentsLayout.setVisibility(View.INVISIBLE);
                                        descriptionLayout
                                                .setVisibility(View.INVISIBLE);
                                        pictureBar
                                                .setVisibility(View.INVISIBLE);
                                    } else {
                                        descriptionLayout
                                                .setVisibility(View.VISIBLE);
                                        pictureBar
                                                .setVisibility(View.VISIBLE);
                                        commentsLayout
                                                .setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                }
            }
        }
        // The adapter starts with the picture pages only. WallCallback may later append the grid
        // page and refresh it.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The counter and caption for the starting page are set above, so they are right even if
        // no page-change callback fires for this initial position.
        viewPager.setCurrentItem(currentIndex);
        // Loads the related-items grid only after the pager and its adapter exist.
        loadWallImages(newsId);
    }

    /**
     * Used when the intent carries no image list. ImageTextsCallback with type 1 fills the lists
     * and then calls showImages.
     */
    private void loadImageTexts() {

        RequestParams params;
        params = new RequestParams("http://api.newsapp.example//info/getImageTexts.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("informationId", informationId);
        params.addBodyParameter("sourceType", newsInfo.getSourceType());

        x.http().post(params, new ImageTextsCallback(1));
    }

    private void loadRecommendations() {
        RequestParams params = new RequestParams("http://api.newsapp.example/getImagAndVideoCorrelation.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("id", newsId);

        x.http().post(params, new CorrelationCallback(1));
    }

    /**
     * Fetches counts and the collect/praise state as request type 8. It runs from onCreate (except
     * for "readilyshoot"), from every onResume, and after a comment is saved.
     */
    private void loadBusinessDetail() {
        RequestParams params = new RequestParams(
                "https://api.newsapp.example//getBusinessDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsId);
        params.addBodyParameter("sourceType", newsInfo.sourceType);

        x.http().post(params, new ResponseCallback(8, null, null, null));
    }

    /**
     * Asks for one high-accuracy fix in the bd09ll coordinate type, including address, place
     * description and POI list; a scan span of 0 requests a single fix. locationClient must
     * already exist when this runs, as in initViews.
     */
    private void initLocationOption() {
        locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(0);
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locationOption);
    }

    /**
     * Unticks every reason row. It is called together with reportTypes.clear() so the row
     * highlights and the code list stay in step.
     */
    private void resetReportSelection() {
        adLayout.setSelected(false);
        repeatLayout.setSelected(false);
        typosLayout.setSelected(false);
        obsceneLayout.setSelected(false);
        exaggerationLayout.setSelected(false);
        errorPointLayout.setSelected(false);
        opposedFactLayout.setSelected(false);
        obsoleteLayout.setSelected(false);
    }

    /**
     * Reads the night-style flag from the settings row with id 1. A value of 1 makes the overlay
     * layer transparent; any other value makes it translucent black. Read failures are printed and
     * leave the color unchanged.
     */
    private void updateNightMode() {
        try {
            if (new SettingDao(mContext).queryForId(1).getIsNightStyle() == 1) {
                ((LinearLayout) findViewById(R.id.lldaynighmode))
                        .setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                ((LinearLayout) findViewById(R.id.lldaynighmode))
                        .setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the typed text and the attached picture. Both the cancel path and the reply handler
     * for a saved comment use it, so a comment is never sent twice with a stale image.
     */
    private void clearCommentInput() {
        commentImage = "";
        commentPicPath = "";
        commentPicView.setImageResource(0);
        commentPicPreview.setVisibility(View.GONE);
        commentInput.setText("");
    }

    /**
     * Runs from onCreate after the pictures are set up. It wires the click targets, starts the
     * recommendations request, prepares the location client and builds the report dialog.
     */
    protected void initViews() {
        praiseIcon.setOnClickListener(this);
        savePictureView.setOnClickListener(this);

        startPosition = getIntent().getIntExtra("position", 0);
        selectedPicPaths = new ArrayList<String>();
        commentCameraIcon.setOnClickListener(this);
        commentGalleryIcon.setOnClickListener(this);
        deleteCommentPicView.setOnClickListener(this);
        recommendCloseView.setOnClickListener(this);
        addCommentPicLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.btnLeft_titlelayout).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                });
        columnsId = getIntent().getStringExtra("columnsId");

        loadRecommendations();

        poiList = new ArrayList<String>();

        // The client is created and given the listener before initLocationOption, because that
        // method passes the options to this client.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocationOption();

        typeClass = getIntent().getStringExtra("typeclass");
        saveDetail = getIntent().getStringExtra("savedetail");

        // Any typeclass other than "0" (null included) shows the more button on the right. It is
        // drawn as an ImageSpan laid over the placeholder word "icon", so only the white more-icon
        // appears.
        if (!("0".equals(typeClass))) {
            rightText.setVisibility(View.VISIBLE);

            rightText.setText("");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_more_white);
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String text = "icon";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(imageSpan, 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rightText.setText(spannableString);
        } else {
            // With typeclass "0" the comment bar is INVISIBLE, so it keeps its space but takes no
            // taps.
            commentsParent.setVisibility(View.INVISIBLE);
        }
        if ("00".equals(saveDetail)) {
            savePictureView.setVisibility(View.VISIBLE);
        } else {
            savePictureView.setVisibility(View.INVISIBLE);
        }

        rightText.setOnClickListener(this);
        commentCancelView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        writeCommentLayout.setOnClickListener(this);
        commentView.setOnClickListener(this);
        // Setting a listener, even a null one, makes the edit area clickable. Taps inside it are
        // consumed there instead of reaching commentView, whose handler dismisses the panel.
        editContentLayout.setOnClickListener(null);
        sendButton.setOnClickListener(this);
        commentShowFrame.setOnClickListener(this);
        deleteLocationLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);

        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();

        // Init Report Dialog
        reportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        reportDialog = new DialogView(mContext, reportView);
        closeDialogLayout = (RelativeLayout) reportView.findViewById(R.id.rlclosedialog);
        closeDialogLayout.setOnClickListener(this);
        adLayout = (RelativeLayout) reportView.findViewById(R.id.rladvertisement);
        adLayout.setOnClickListener(this);
        obsoleteLayout = (RelativeLayout) reportView.findViewById(R.id.rlobsolete);
        obsoleteLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
        repeatLayout.setOnClickListener(this);
        typosLayout = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
        typosLayout.setOnClickListener(this);
        obsceneLayout = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
        obsceneLayout.setOnClickListener(this);
        exaggerationLayout = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration);
        exaggerationLayout.setOnClickListener(this);
        errorPointLayout = (RelativeLayout) reportView.findViewById(R.id.rlErropointview);
        errorPointLayout.setOnClickListener(this);
        opposedFactLayout = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact);
        opposedFactLayout.setOnClickListener(this);
        reportSubmitButton = (Button) reportView.findViewById(R.id.btreportsubmit);
        reportSubmitButton.setOnClickListener(this);

        // The "readilyshoot" and "newdetail" entries hide the top picture bar, matching their
        // tap-to-close pages.
        if ((!TextUtils.isEmpty(fromActivity) && fromActivity.equals("readilyshoot"))
                || (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("newdetail"))) {
            pictureBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the camera with request code 0. The capture is written to a timestamped JPEG under
     * external storage in "myimage", and case 0 of onActivityResult then previews that path.
     */
    public void openCamera() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        commentPicPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";

        File f = new File(commentPicPath);
        // Creates the folder on first use. An existing file with the same millisecond name is
        // deleted so the camera writes fresh.
        if (!f.exists()) {
            f.getParentFile().mkdirs();
        } else if (f.exists()) {
            f.delete();
        }

        // "output" is the extra key the capture intent reads for the target file URI.
        intent.putExtra("output", Uri.fromFile(f));
        startActivityForResult(intent, 0);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library first, so its login and share callbacks still
        // arrive while this activity handles its own codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    commentPicPreview.setVisibility(View.VISIBLE);
                    commentPicView.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file://" + commentPicPath, commentPicView);
                    break;

                // Place picker result. If the placeholder text comes back, the delete-place row is
                // hidden and the plain icon is restored; otherwise the row is shown with the
                // chosen-place icon.
                case 1000:
                    String localEntry = data.getStringExtra("location");
                    placeView.setText(localEntry);
                    if (!TextUtils.isEmpty(placeView.getText().toString())
                            && placeView.getText().toString()
                            .equals("点击获取位置")) {
                        deleteLocationLayout.setVisibility(View.GONE);
                        locationIcon
                                .setBackground(getResources()
                                        .getDrawable(
                                                R.drawable.location_bg));
                    } else {
                        deleteLocationLayout.setVisibility(View.VISIBLE);
                        locationIcon
                                .setBackground(getResources()
                                        .getDrawable(
                                                R.drawable.comment_location));
                    }

                    // After a one-second delay, focuses the comment box and shows the keyboard
                    // again, since the picker screen took focus away.
                    commentInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commentInput.setFocusable(true);
                            commentInput.setFocusableInTouchMode(true);
                            commentInput.requestFocus();
                            ((InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(commentInput, 0);
                        }
                    }, 1000);

                    break;

                // Gallery picker opened with picNum 1. Only the first returned path is used, and
                // an empty or missing list leaves the current picture unchanged.
                case 1008:

                    selectedPicPaths = data.getStringArrayListExtra("selectorpicture");
                    if (selectedPicPaths != null && selectedPicPaths.size() > 0) {
                        commentPicPath = selectedPicPaths.get(0);
                        commentPicPreview.setVisibility(View.VISIBLE);
                        commentPicView.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + commentPicPath, commentPicView);
                    }
                    break;

                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            commentPicPath = "";
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Finishes every activity registered in ActivityManager, this one included, instead of
            // going back.
            case R.id.image_recommend_colse:
                ActivityManager.getInstance().finishAll();
                break;

            case R.id.tv_right:
                showShareDialog(false);
                break;

            case R.id.tvSavePicture:
                // The same save flow as the long press, but without a permission check before
                // saving.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否保存图片到相册");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ImageSaver.saveImage(BigPicActivity.this,
                                        picUrls.get(currentIndex));
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                builder.create().show();
                break;

            // Praises with the count view attached, so a successful reply bumps the shown number.
            case R.id.ivnewszan:
                praiseArticle("", title, informationId, praiseIcon,
                        praiseCountView, null, "0");
                break;
            case R.id.llplaceposition:
                // The first tap without location permission only requests it (code 100), and a
                // grant only shows a toast. The user has to tap again to start locating.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat
                            .requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    100);
                } else {
                    // Each tap clears previous POIs and starts one fix. LocationReceiver stops the
                    // client and opens the picker when the fix arrives.
                    poiList.clear();
                    locationClient.start();
                }

                break;

            // Resets the place to the placeholder text, which send treats as no place.
            case R.id.lldellocation:
                placeView.setText("点击获取位置");
                deleteLocationLayout.setVisibility(View.GONE);
                locationIcon.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;

            // Opens the full comment list for this item, passing newsInfo and columnsId.
            case R.id.flCommentShow:

                Intent intent = new Intent(mContext,
                        NewCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", newsInfo);
                intent.putExtras(bundle);
                intent.putExtra("columnsId", columnsId);
                mContext.startActivity(intent);
                break;

            case R.id.ivcollect:

                // With no token it opens login using code 1003, which onActivityResult has no case
                // for. onResume reloads the session and detail when the user comes back.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent collectIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(collectIntent, 1003);
                } else {
                    collectArticle(title, newsId,
                            collectIcon, columnsId);
                }

                break;

            case R.id.ivcommentshare:
                showShareDialog(true);
                break;

            case R.id.llwritecomment:
                // Reloads the session first, so a login finished elsewhere is seen before the
                // token is checked.
                loadUserSession();

                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后评论");
                    Intent collectIntent = new Intent(this, LoginActivity.class);
                    this.startActivity(collectIntent);
                } else {
                    // Clears the reply target, so the comment is posted at the top level.
                    replyId = "";
                    passiveReplyName = "";
                    passiveReplyId = "";
                    commentView.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(token)) {
                        anonymousCheck.setVisibility(View.GONE);
                    } else {
                        anonymousCheck.setVisibility(View.VISIBLE);
                    }

                    ((InputMethodManager) BigPicActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
                    commentView.setAnimation(enterAnim);
                    rightText.setClickable(false);
                }
                break;

            case R.id.rlcommentview:
                // A tap on the panel backdrop discards the draft and, if the panel is shown, hides
                // the keyboard and slides the panel out.
                clearCommentInput();
                if (commentView.isShown()) {
                    ((InputMethodManager) BigPicActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    commentView.setVisibility(View.GONE);
                    Animation exitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
                    commentView.setAnimation(exitAnim);
                    rightText.setClickable(true);
                }
                break;

            case R.id.btsendcomment:

                // Blank or whitespace-only text is refused with a toast and the box is emptied.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    showToast("请输入评论内容");
                    commentInput.setText("");
                } else {
                    try {
                        if (!TextUtils.isEmpty(placeView.getText().toString())
                                && placeView.getText().toString()
                                .equals("点击获取位置")) {
                            place = "";
                        } else {
                            place = placeView.getText().toString();
                        }
                        String isAnonymous;

                        if (anonymousCheck.isChecked()) {
                            isAnonymous = "true";
                        } else {
                            isAnonymous = "false";
                        }
                        // Send stays disabled until ResponseCallback.onFinished or onResume
                        // re-enables it, which blocks double submission while the request is in
                        // flight.
                        sendButton.setEnabled(false);
                        submitComment(isAnonymous);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case R.id.tvcommentcancel:
                // Cancel discards the draft, re-enables the more button and hides both the panel
                // and the keyboard.
                clearCommentInput();
                rightText.setClickable(true);
                commentView.setVisibility(View.GONE);
                Animation exitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
                commentView.setAnimation(exitAnim);
                ((InputMethodManager) BigPicActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                break;

            case R.id.tvDeleteCommentPic:
                // Drops only the picture; the typed text stays.
                commentImage = "";
                commentPicPath = "";
                commentPicView.setImageResource(0);
                commentPicPreview.setVisibility(View.GONE);
                break;

            case R.id.ivCommentCamera:
                CommonUtil.getInstance().hideKeyboard(v);
                try {
                    // Without camera permission it requests camera and storage together (code
                    // 102), and a grant only shows a toast. With permission it opens the camera
                    // straight away.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat
                                .requestPermissions(
                                        mContext,
                                        new String[]{
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        102);
                    } else {
                        openCamera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ivCommentGallery:
                CommonUtil.getInstance().hideKeyboard(v);

                try {
                    // The gallery needs storage permission (code 101); a grant only shows a toast.
                    // The picker is asked for one picture and answers with code 1008.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat
                                .requestPermissions(
                                        mContext,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        101);
                    } else {
                        Intent photoIntent = new Intent(this, ReadLocalImageActivity.class);
                        photoIntent.putExtra("picNum", 1);
                        startActivityForResult(photoIntent, 1008);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rlclosedialog:
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                }
                break;
            case R.id.rladvertisement:
                // Each reason row toggles its code in reportTypes, and the same pattern repeats
                // for codes "1" to "8". When three codes are already ticked, a tap on an unticked
                // row is ignored, but a ticked row can still be unticked. For example, with
                // "1","3","5" ticked, tapping typos does nothing, while tapping the ad row removes
                // "1".
                if (reportTypes.size() == 3 && adLayout.isSelected() != true) {

                } else {
                    if (adLayout.isSelected()) {
                        adLayout.setSelected(false);
                        reportTypes.remove("1");
                    } else {
                        adLayout.setSelected(true);
                        reportTypes.add("1");
                    }
                }

                break;
            case R.id.rlobsolete:
                if (reportTypes.size() == 3 && obsoleteLayout.isSelected() != true) {

                } else {
                    if (obsoleteLayout.isSelected()) {
                        obsoleteLayout.setSelected(false);
                        reportTypes.remove("2");
                    } else {
                        obsoleteLayout.setSelected(true);
                        reportTypes.add("2");
                    }
                }

                break;
            case R.id.rlrepeat:
                if (reportTypes.size() == 3 && repeatLayout.isSelected() != true) {

                } else {
                    if (repeatLayout.isSelected()) {
                        repeatLayout.setSelected(false);
                        reportTypes.remove("3");
                    } else {
                        repeatLayout.setSelected(true);
                        reportTypes.add("3");
                    }
                }

                break;
            case R.id.rlTypos:
                if (reportTypes.size() == 3 && typosLayout.isSelected() != true) {

                } else {
                    if (typosLayout.isSelected()) {
                        typosLayout.setSelected(false);
                        reportTypes.remove("4");
                    } else {
                        typosLayout.setSelected(true);
                        reportTypes.add("4");
                    }
                }

                break;
            case R.id.rlObscene:
                if (reportTypes.size() == 3 && obsceneLayout.isSelected() != true) {

                } else {
                    if (obsceneLayout.isSelected()) {
                        obsceneLayout.setSelected(false);
                        reportTypes.remove("5");
                    } else {
                        obsceneLayout.setSelected(true);
                        reportTypes.add("5");
                    }
                }

                break;
            case R.id.rlTitleexaggeration:
                if (reportTypes.size() == 3 && exaggerationLayout.isSelected() != true) {

                } else {
                    if (exaggerationLayout.isSelected()) {
                        exaggerationLayout.setSelected(false);
                        reportTypes.remove("6");
                    } else {
                        exaggerationLayout.setSelected(true);
                        reportTypes.add("6");
                    }
                }

                break;
            case R.id.rlErropointview:
                if (reportTypes.size() == 3 && errorPointLayout.isSelected() != true) {

                } else {
                    if (errorPointLayout.isSelected()) {
                        errorPointLayout.setSelected(false);
                        reportTypes.remove("7");
                    } else {
                        errorPointLayout.setSelected(true);
                        reportTypes.add("7");
                    }
                }

                break;
            case R.id.rlopposedfact:
                if (reportTypes.size() == 3 && opposedFactLayout.isSelected() != true) {

                } else {
                    if (opposedFactLayout.isSelected()) {
                        opposedFactLayout.setSelected(false);
                        reportTypes.remove("8");
                    } else {
                        opposedFactLayout.setSelected(true);
                        reportTypes.add("8");
                    }
                }

                break;
            case R.id.btreportsubmit:

                // Joins the codes, each followed by a comma. For example ["2","6"] becomes "2,6,"
                // with a trailing comma. The request is sent with content "1".
                if (reportTypes.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                } else {
                    String typeValue = "";
                    for (int i = 0; i < reportTypes.size(); i++) {
                        typeValue += reportTypes.get(i) + ",";
                    }
                    reportContent(typeValue, "1");
                }
                break;

            // Praises without a count view, so only the icon changes on success.
            case R.id.llpopclickzan:
                praiseArticle("", title, informationId,
                        praiseIcon, null, null, "0");
                break;

            case R.id.llcollect:
                // Same login gate as the collect icon, but the reply updates collectButton as well
                // as collectIcon.
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent collectIntent = new Intent(mContext,
                            LoginActivity.class);
                    startActivityForResult(collectIntent,
                            1003);
                } else {
                    collectArticle(title, newsId, collectButton, columnsId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 将该Activity加入栈中
        ActivityManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_big_pic);

        // commentLine is used right after setContentView, so the @ID fields must be bound by then.
        commentLine.setBackgroundColor(Color.parseColor("#999999"));

        informationId = getIntent().getStringExtra("informationId");
        currentIndex = getIntent().getIntExtra("indexStart", 0);
        imageList = getIntent().getStringExtra("strImage");
        // The extra key "fromActivtiy" is matched as spelled by the screens that start this one.
        fromActivity = getIntent().getStringExtra("fromActivtiy");
        imageDescs = getIntent().getStringExtra("strImagedescs");
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        reportTypes = new ArrayList<String>();
        // Captions are split on commas. A caption that itself contains a comma shifts every later
        // caption onto the next picture.
        if (!TextUtils.isEmpty(imageDescs)) {
            descArray = imageDescs.split(",");
            descCount = descArray.length;
        }
        newsInfo = (NewListItemDataClass.NewListInfo) getIntent()
                .getExtras().getSerializable("newscontent");

        // When newsInfo is present, its informationId replaces the one from the extra, and the
        // title prefers detailTitle.
        if (newsInfo != null) {
            newsId = newsInfo.id;
            if (!TextUtils.isEmpty(newsInfo.detailTitle)) {
                title = newsInfo.detailTitle;
            } else {
                title = newsInfo.title;
            }

            informationId = newsInfo.informationId;
        }

        // Pairs each URL with the caption at the same index and pads missing ones with "". For
        // example, "a,b,c" with captions "x,y" gives captions ["x","y",""].
        if (!TextUtils.isEmpty(imageList)) {
            String[] arrImg = imageList.split(",");
            if (arrImg.length > 0) {
                for (int i = 0; i < arrImg.length; i++) {
                    picUrls.add(arrImg[i]);

                    if (descCount > i) {
                        picDescriptions.add(descArray[i]);
                    } else {
                        picDescriptions.add("");
                    }
                }
            }

            // Runs before initViews. Only showImages itself and its wall request need the pager,
            // and it looks the pager up on its own.
            showImages();
        } else {
            loadImageTexts();
        }

        // initViews comes after the picture setup, and the session is loaded after that. The
        // requests below therefore carry the stored sessionId and token.
        initViews();
        loadUserSession();

        // The "readilyshoot" entry gets a darker caption background and skips the detail fetch
        // here. onResume still fetches it.
        if ((!TextUtils.isEmpty(fromActivity) && fromActivity
                .equals("readilyshoot"))) {
            descriptionLayout
                    .setBackgroundColor(Color.parseColor("#88000000"));
        } else {
            loadBusinessDetail();
        }
        // Counts one view each time the screen is created.
        increaseViewCount(newsId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pager's page views when the screen is destroyed.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        // Unregisters and stops the location client so no fix is delivered after the screen is
        // gone.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * Handles the related-items reply started from showImages. Only onSuccess does any work.
     */
    private class WallCallback implements
            Callback.ProgressCallback<String> {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            handleWallResponse(result);
        }

        @Override
        public void onWaiting() {
        }

        /**
         * Only a code of 0 with a non-empty list adds the grid page. It is appended after the
         * picture pages, so its index equals picUrls.size().
         */
        public void handleWallResponse(String response) {
            PicAndViideoDataClass data = new PicAndViideoDataClass();
            data.getDataClassFromStr(response);

            if (!TextUtils.isEmpty(data.code)) {
                int dataCode = Integer.parseInt(data.code);
                if (dataCode == 0) {
                    if (data.data.dataList.size() != 0) {
                        View layout = View.inflate(BigPicActivity.this,
                                R.layout.big_pic_wall, null);
                        wallGrid = (GridView) layout
                                .findViewById(R.id.wall_view_grid);
                        wallGrid.setOnItemClickListener(BigPicActivity.this);
                        pageViews.add(layout);
                        // Refreshes the pager with the new page before filling the grid's adapter.
                        pagerAdapter.refreshAdapter(pageViews);

                        wallItems.clear();
                        wallItems.addAll(data.data.dataList);
                        wallAdapter = new ImgRecommendWallAdapter(
                                BigPicActivity.this, wallItems);
                        wallGrid.setAdapter(wallAdapter);
                    }
                }
            }
        }
    }

    /**
     * Switches the overlays between picture pages and the trailing grid page, and keeps
     * currentIndex and the caption in step with the visible picture.
     */
    private final class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // Indices below picDescriptions.size() are picture pages, since that list is padded to
            // the URL count. With 5 pictures, pages 0 to 4 take this branch and the grid at page 5
            // takes the else branch.
            if (picUrls != null && arg0 < picDescriptions.size()) {
                if (recommendTitle.getVisibility() == View.VISIBLE) {
                    recommendTitle.setVisibility(View.GONE);
                }

                if (recommendCloseView.getVisibility() == View.VISIBLE) {
                    recommendCloseView.setVisibility(View.GONE);
                }

                // Coming back from the grid page, restores the comment bar and captions and gives
                // the picture container a 50dp bottom margin so the bar does not cover it.
                if (commentsParent.getVisibility() == View.GONE) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    commentsParent.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT);
                    params.setMargins(0, 0, 0, CommonUtil.getInstance().dp2px(BigPicActivity.this.mContext, 50.0F));
                    picContainer.setLayoutParams(params);
                }

                titleView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);

                // Updated before the save actions read it, so they always save the page now shown.
                currentIndex = arg0;

                titleView.setText((arg0 + 1) + "/" + picUrls.size());

                // Clears the old caption and scrolls back to the top, since the caption view
                // scrolls and would otherwise keep the previous offset.
                descriptionView.setText("");
                descriptionView.scrollTo(0, 0);
                if (TextUtils.isEmpty(title)) {
                    descriptionTitle.setVisibility(View.GONE);
                    descriptionView.setText(Html.fromHtml("<font size='15'>" + CommonUtil.getInstance().newlineToBr(picDescriptions.get(arg0)) + "</font>"));
                } else {
                    descriptionTitle.setVisibility(View.VISIBLE);
                    descriptionTitle.setText(title);
                    descriptionView.setText(Html.fromHtml("<font size='15'>" + CommonUtil.getInstance().newlineToBr(picDescriptions.get(arg0)) + "</font>"));
                }

                // Hides the caption box when heading and caption are both blank. It is not
                // re-shown here for later pages that do have text.
                if (TextUtils.isEmpty(title)
                        && TextUtils.isEmpty(picDescriptions.get(currentIndex)
                        .trim())) {
                    descriptionsBox.setVisibility(View.GONE);
                }
            } else {
                if (recommendTitle.getVisibility() == View.GONE) {
                    recommendTitle.setVisibility(View.VISIBLE);
                }

                // If a tap had hidden all three overlays, they are restored so the grid page shows
                // its title bar and close button.
                if ((!commentsLayout.isShown())
                        && (!descriptionLayout.isShown())
                        && (!pictureBar.isShown())) {
                    commentsLayout.setVisibility(View.VISIBLE);
                    descriptionLayout.setVisibility(View.VISIBLE);
                    pictureBar.setVisibility(View.VISIBLE);
                }
                if (recommendCloseView.getVisibility() == View.GONE) {
                    recommendCloseView.setVisibility(View.VISIBLE);
                }
                // On the grid page, hides the comment bar and captions and removes the bottom
                // margin so the grid fills the space.
                if (commentsParent.getVisibility() == View.VISIBLE) {
                    commentsParent.setVisibility(View.GONE);
                    descriptionLayout.setVisibility(View.GONE);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT);
                    params.setMargins(0, 0, 0, 0);
                    picContainer.setLayoutParams(params);
                }

                titleView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the view-count reply. The body is received and dropped.
     */
    private class ViewCountCallback implements
            Callback.ProgressCallback<String> {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            ignoreResponse(result);
        }

        @Override
        public void onWaiting() {
        }

        public void ignoreResponse(String response) {

        }
    }

    /**
     * Fills the picture lists from the image-texts endpoint, for screens opened without a
     * "strImage" extra.
     */
    private class ImageTextsCallback implements
            Callback.ProgressCallback<String> {
        private int requestType;

        public ImageTextsCallback(int type) {
            requestType = type;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        /**
         * A network error only shows a toast. showImages is never called, so the pager stays
         * unset.
         */
        @Override
        public void onError(Throwable arg0, boolean arg1) {
            Toast.makeText(getApplicationContext(),
                    "当前网络不佳", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            handleImageTexts(result);
        }

        @Override
        public void onWaiting() {
        }

        /**
         * The images array is turned into its JSON text, stripped of brackets and quotes, and
         * split on commas. For example ["x\/1.jpg","x\/2.jpg"] becomes x\/1.jpg and x\/2.jpg; the
         * backslashes are removed later in showImages.
         */
        public void handleImageTexts(String response) {
            if (requestType == 1) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response)
                                .getJSONObject("data");
                        JSONArray imagesArray = obj.getJSONArray("images");
                        JSONArray descriptionsArray = obj.getJSONArray("descriptions");
                        if (imagesArray != null && imagesArray.length() > 0) {
                            String strContent = imagesArray.toString();
                            strContent = strContent.replace("[", "");
                            strContent = strContent.replace("]", "");
                            strContent = strContent.replace("\"", "");

                            String[] arrImg = strContent.split(",");
                            for (int i = 0; i < arrImg.length; i++) {
                                picUrls.add(arrImg[i]);
                            }
                        }
                        if (descriptionsArray != null && descriptionsArray.length() > 0) {

                            for (int i = 0; i < descriptionsArray.length(); i++) {

                                picDescriptions.add(descriptionsArray.get(i).toString());
                            }
                        }
                        // Pads the captions with "" so the lists stay parallel when the server
                        // sends fewer captions than pictures.
                        while (picDescriptions.size() < picUrls.size()) {
                            picDescriptions.add("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("获取数据失败");
                        return;
                    }
                }
                showImages();
            }
        }

    }

    private class CorrelationCallback implements
            Callback.ProgressCallback<String> {
        private final int requestType;

        public CorrelationCallback(int type) {
            requestType = type;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String picStr) {
            handleCorrelation(picStr);
        }

        @Override
        public void onWaiting() {
        }

        public void handleCorrelation(String response) {
            PicAndViideoDataClass data = new PicAndViideoDataClass();
            data.getDataClassFromStr(response);
            if (requestType == 1) {

            }
        }
    }

    /**
     * One callback class serves several endpoints. requestType selects the reply handler: 2
     * praise, 4 collect, 5 report, 7 comment save, 8 business detail. The view fields are the
     * icon, count and layout the handler should update, any of which may be null.
     */
    private class ResponseCallback implements
            Callback.ProgressCallback<String> {
        private int requestType;
        private ImageView actionIcon;
        private TextView countView;
        private LinearLayout actionLayout;

        public ResponseCallback(int type, ImageView actionButton,
                                TextView oldCount, LinearLayout parentLayout) {
            requestType = type;
            actionIcon = actionButton;
            countView = oldCount;
            actionLayout = parentLayout;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            // Cancelling re-enables the praise layout, if any, and shows a poor-network toast.
            if (requestType == 2 && actionLayout != null) {
                actionLayout.setEnabled(true);
            }
            Toast toast = Toast.makeText(getApplicationContext(),
                    "当前网络不佳", Toast.LENGTH_LONG);
            toast.show();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

            dismissProgressDialogMyy();

            if (requestType == 2 && actionLayout != null) {
                actionLayout.setEnabled(true);
            }
            Toast toast = Toast.makeText(getApplicationContext(),
                    "当前网络不佳", Toast.LENGTH_LONG);
            toast.show();
        }

        /**
         * Runs after success, error or cancel. It re-enables send and the more button for every
         * request type, which ends the comment panel's lock on them.
         */
        @Override
        public void onFinished() {

            sendButton.setEnabled(true);
            rightText.setClickable(true);
            if (requestType == 2 && actionLayout != null) {
                actionLayout.setEnabled(true);
            }
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            handleResponse(result);
        }

        @Override
        public void onWaiting() {
        }

        public void handleResponse(String response) {
            if (requestType == 2) {
                DoPraiseDataClass data = new DoPraiseDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {
                    showToast("点赞成功");

                    if (actionLayout != null) {
                        actionLayout.setEnabled(true);
                    }

                    // Adds one to the shown count. "9999" becomes "1万" (ten thousand), text
                    // already containing 万 is left as is, and text that does not parse counts as
                    // 0. For example "12" becomes "13" and "" becomes "1".
                    if (countView != null) {
                        String oldCount = countView.getText().toString();
                        if (!oldCount.contains("万")) {
                            if (oldCount.equals("9999")) {
                                countView.setText("1万");
                            } else {
                                int oldVal = 0;
                                try {
                                    oldVal = Integer.parseInt(oldCount);
                                } catch (Exception e) {
                                }
                                countView.setText("" + (oldVal + 1));
                            }
                        }
                    }

                    actionIcon.setSelected(true);

                    if (commentPraiseIcon != null) {
                        commentPraiseIcon.setSelected(true);
                    }

                } else if (data != null && !TextUtils.isEmpty(data.msg)) {
                    if (actionLayout != null) {
                        actionLayout.setEnabled(true);
                    }
                    showToast(data.msg);
                } else {
                    if (actionLayout != null) {
                        actionLayout.setEnabled(true);
                    }
                }
            } else if (requestType == 3) {
                CollectedDataClass data = new CollectedDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {
                    if (data.data) {
                        collectType = "0"; // 取消收藏
                        actionIcon.setSelected(true);
                    } else {
                        actionIcon.setSelected(false);
                        collectType = "1"; // 收藏
                    }
                } else {
                    collectButton.setSelected(false);
                    collectIcon.setSelected(false);
                    collectType = "1"; // 收藏

                    if (data != null && !TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    }
                }
            } else if (requestType == 4) {
                // Collect toggle reply. A true result with collectType "0" means the item is now
                // uncollected; a true result with any other collectType means it is now collected.
                // A false result, or a failed code, leaves it uncollected. For example,
                // collectType "1" with a true result selects the icons and sets collectType to
                // "0".
                CollectedDataClass data = new CollectedDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {
                    if (data.data) {
                        if (!TextUtils.isEmpty(collectType)
                                && collectType.equals("0")) {
                            if (actionIcon != null) {
                                actionIcon.setSelected(false);
                            }

                            collectIcon.setSelected(false);
                            collectType = "1"; // 收藏
                            showToast("取消收藏");
                        } else {
                            if (actionIcon != null) {
                                actionIcon.setSelected(true);
                            }

                            collectIcon.setSelected(true);
                            collectType = "0";
                            showToast("收藏成功");
                        }
                    } else {
                        if (actionIcon != null) {
                            actionIcon.setSelected(false);
                        }

                        collectIcon.setSelected(false);
                        showToast("取消收藏");
                        collectType = "1"; // 收藏
                    }
                } else {
                    collectType = "1"; // 收藏
                    showToast("取消收藏");

                    if (actionIcon != null) {
                        actionIcon.setSelected(false);
                    }

                    collectIcon.setSelected(false);

                    if (data != null && !TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    }
                }
            } else if (requestType == 5) {
                // Report reply. On success the ticked codes and the row highlights are cleared
                // together and the dialog is closed; otherwise the server message or a generic
                // failure toast is shown.
                CollectedDataClass data = new CollectedDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {

                    showToast("举报成功");

                    reportTypes.clear();
                    resetReportSelection();
                    if (reportDialog != null && reportDialog.isShowing()) {
                        reportDialog.dismiss();
                    }
                } else if (data != null && !TextUtils.isEmpty(data.msg)) {
                    showToast(data.msg);
                } else {
                    showToast("举报失败");
                }
            } else if (requestType == 6) {
                System.out.print(response);
            } else if (requestType == 7) {
                clearCommentInput();
                CollectedDataClass data = new CollectedDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("评论成功");
                    }
                    needRefreshComments = true;
                    loadBusinessDetail();
                } else if (data != null && !TextUtils.isEmpty(data.msg)) {
                    showToast(data.msg);
                } else {
                    showToast("评论失败");
                }
                commentInput.setText("");
                commentView.setVisibility(View.GONE);
                Animation exitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
                commentView.setAnimation(exitAnim);
                ((InputMethodManager) BigPicActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } else if (requestType == 8) {
                InfomationDetailDataClass data = new InfomationDetailDataClass();
                data.getDataClassFromStr(response);
                if (data != null && !TextUtils.isEmpty(data.code)
                        && data.code.equals("0")) {
                    if (!TextUtils.isEmpty(data.data.replyCount)) {
                        replyCountView.setText(data.data.replyCount);
                        SharedPrefsUtil.saveSharedData(mContext,
                                "listdatatypecount", data.data.replyCount);
                    } else {
                        replyCountView.setText("");
                    }

                    if (data.data.isCollected) {
                        collectType = "0"; // 取消收藏
                        isCollected = true;
                        collectIcon.setSelected(true);
                    } else {
                        isCollected = false;
                        collectIcon.setSelected(false);
                        collectType = "1"; // 收藏
                    }

                    praiseCountView.setText(data.data.praiseCount);
                    if (data.data.isPraised) {
                        praiseIcon.setSelected(true);
                    } else {
                        praiseIcon.setSelected(false);
                    }
                } else if (data != null && !TextUtils.isEmpty(data.msg)) {
                } else {
                    showToast("获取数据失败");
                }

                // Opens the comment list only when a comment was just saved, clearing the flag
                // first so later detail reloads do not open it again.
                if (needRefreshComments) {
                    needRefreshComments = false;
                    Intent intent = new Intent(mContext,
                            NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", newsInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    mContext.startActivity(intent);
                }
            }

            // Runs for every request type, after the matching branch.
            dismissProgressDialogMyy();
        }
    }

    /**
     * Turns one location fix into a list of place names for the picker. Only GPS and network fixes
     * update the shared latitude and longitude that comments send.
     */
    public class LocationReceiver implements BDLocationListener {
        String city = "";
        private String address;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer only feeds the log line written below.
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
                address = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                city = location.getCity();
                AppConstants.latitude = "" + location.getLatitude();
                AppConstants.longitude = "" + location.getLongitude();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude = "" + location.getLatitude();
                AppConstants.longitude = "" + location.getLongitude();
                sb.append("\ndescribe : ");
                address = location.getAddrStr();
                AppConstants.cityName = address;
                sb.append("网络定位成功");
                city = location.getCity();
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
            // Collects POI names from the fix into poiList, which the place-row tap cleared
            // beforehand.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    poiList.add(p.getName());
                }
            }
            // With no POIs, offers the street address instead. address is set only on GPS or
            // network fixes, so for other fix types it keeps the last fix's value, or null.
            if (poiList.size() == 0) {
                poiList.add(address);
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            Intent intent = new Intent(mContext, MyLocationActivity.class);
            intent.putExtra("listlocation", poiList);
            // Stops the client before opening the picker. One tap therefore yields one fix, and
            // the choice returns with code 1000.
            locationClient.stop();
            startActivityForResult(intent, 1000);
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
                           float arg3) {
        return false;
    }

    /**
     * Opens another viewer for the tapped related item by copying its fields into a fresh
     * NewListInfo. No "strImage" extra is passed, so the new screen loads its pictures through
     * loadImageTexts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PicAndViideoDataClass.DataListBean item = (PicAndViideoDataClass.DataListBean) parent
                .getItemAtPosition(position);

        Intent intent = new Intent(mContext, BigPicActivity.class);
        intent.putExtra("informationId", String.valueOf(item.getInformationId()));
        intent.putExtra("columnsId", columnsId);

        Bundle bundle = new Bundle();
        NewListItemDataClass.NewListInfo newlistinfo = new NewListItemDataClass.NewListInfo();
        newlistinfo.setId(String.valueOf(item.getId()));
        newlistinfo.setInformationId(String.valueOf(item.getInformationId()));
        newlistinfo.setSortNo(item.getSortNo().toString());
        newlistinfo.setListViewType(String.valueOf(item.getListViewType()));
        newlistinfo.setTitle(item.getTitle());
        newlistinfo.setDetailTitle(item.getDetailTitle());
        newlistinfo.setContentUrl(item.getContentUrl());
        newlistinfo.setInfoSource(item.getInfoSource().toString());
        newlistinfo.setOnlineTime(item.getOnlineTime().toString());
        newlistinfo.setOnlineDate(item.getOnlineDate().toString());
        newlistinfo.setReplyCount(item.getReplyCount().toString());
        newlistinfo.setViewCount(item.getViewCount().toString());
        newlistinfo.setType(String.valueOf(item.getType()));
        newlistinfo.setContextType(String.valueOf(item.getContextType()));
        newlistinfo.setInfoLabel(item.getInfoLabel());
        newlistinfo.setImages(item.getImages());
        newlistinfo.setCommentType(String.valueOf(item.getCommentType()));
        newlistinfo.setUrl(item.getUrl());
        newlistinfo.setShareUrl(item.getShareUrl());
        newlistinfo.setShareTitle(item.getShareTitle());
        newlistinfo.setShareImgUrl(item.getShareImgUrl());
        newlistinfo.setDetailViewType(String.valueOf(item.getDetailViewType()));
        newlistinfo.setSourceType(String.valueOf(item.getSourceType()));
        newlistinfo.setMultipleImgCount(String.valueOf(item
                .getMultipleImgCount()));
        newlistinfo.setSynopsis(item.getSynopsis());

        bundle.putSerializable("newscontent", newlistinfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 此处处理授权结果
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the prompt is interrupted, is
        // ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A first result of 0 is PERMISSION_GRANTED. Codes 100, 101 and 102 only report the
        // outcome, so the user must repeat the action. Code 257 saves the current picture right
        // away.
        switch (requestCode) {
            case 100:
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 101:
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;

            case 102:
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 257:
                if (grantResults[0] == 0) {
                    ImageSaver.saveImage(BigPicActivity.this,
                            picUrls.get(currentIndex));
                } else {
                    showToast("授权失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each return to the screen reloads the session and the detail state, so a login or collect
     * made elsewhere shows up, and re-enables send.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserSession();
        loadBusinessDetail();
        sendButton.setEnabled(true);
    }
}
