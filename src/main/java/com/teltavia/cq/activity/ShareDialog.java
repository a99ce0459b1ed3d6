/*
 * A bottom-sheet dialog that offers five share targets and, depending on the labels passed in,
 * extra article actions: praise, collect, report, delete, font size, picture mode and night mode.
 * The constructor loads the stored session and asks the server whether the item is collected. The
 * layout is inflated and shown only by showWindow, which the collection-check callbacks run
 * whatever the outcome. Grid taps go through adapterCallBack, which either launches a ShareAction
 * whose result reaches shareListener, or posts an xUtils request whose reply is handled by
 * CallBack by flag or by CallBackDeleteShootInfo. A separate report dialog, driven by onClick,
 * gathers up to three reason codes in reportCodes before submitReport sends them.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DeleteShootInfoDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.ShareLogDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.HomePagerReadilyShootFragement;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.DialogView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated from share_dialog in showWindow, so it stays null until the collection check has
     * answered.
     */
    private View rootView;
    private CommonAdapter adapter;
    private GridView shareGrid;
    private RelativeLayout shareLayout;
    private RelativeLayout cancelLayout;

    /**
     * Grid model: the five share targets first, then optional actions in the order given by
     * options; an index here is the position that praise and toggleCollect pass to CallBack.
     */
    private ArrayList<ShareItemDataClass> shareItems;
    /**
     * Scratch reference reused while initShareItems builds each entry.
     */
    private ShareItemDataClass currentItem;

    private Activity activity;

    /**
     * Told about every grid tap with isShared false, and again with true after a successful praise
     * or collect.
     */
    private MyDialogListener listener;

    private ShareDialogBean shareBean;

    /**
     * Labels that decide which extra items follow the share targets; a label that matches no case
     * adds nothing.
     */
    private String[] options;

    private UserClass user;
    /**
     * Empty string when the stored value is empty; left unchanged (null on the first load) if the
     * user lookup throws.
     */
    private String sessionId;
    private String token;

    /**
     * Code string set just before a share is launched and sent by logShare once the share
     * succeeds.
     */
    private String platform;

    /**
     * Built by isCollectCallBack; it reloads the user and resubmits reportCodesText, and it is
     * handed to reportUserVisit when there is no session.
     */
    private CommonUtil.WorkCallback pendingWork;
    private DialogView reportDialog;
    private View reportView;
    /**
     * Selected report reason codes in tap order; onClick keeps this list at three entries or
     * fewer.
     */
    private ArrayList<String> reportCodes;
    /**
     * Last comma-joined code string, kept in a field so pendingWork can resend it after a session
     * is obtained.
     */
    private String reportCodesText = "";

    /**
     * May be null; it gates font setting and is the target of the success and error JavaScript
     * calls.
     */
    private WebView webView;

    private RelativeLayout adLayout;
    private LinearLayout reportDayNightLayout;
    private RelativeLayout obsoleteLayout;
    private RelativeLayout repeatLayout;
    private RelativeLayout typosLayout;
    private RelativeLayout obsceneLayout;
    private RelativeLayout titleExaggerationLayout;
    private RelativeLayout errorPointLayout;
    private RelativeLayout opposedFactLayout;
    private RelativeLayout contentFormatErrorLayout;
    private RelativeLayout plagiarismLayout;
    private RelativeLayout qualityDifferenceLayout;

    private RelativeLayout closeDialogLayout;
    private Button submitButton;

    /**
     * The caller's own row position, echoed back to listener; unrelated to grid positions inside
     * this dialog.
     */
    private int listenerPosition = 0;

    /**
     * When non-null, this fragment is refreshed after a delete instead of the static screen
     * instances.
     */
    private NewListFragement listFragment;

    public ShareDialog(Activity context, WebView webView, String[] collectTitles, ShareDialogBean shareBean, MyDialogListener listener, int position, NewListFragement fragement) {
        // shareBean must be non-null here, because checkCollected reads its ids straight away. No
        // view is built in the constructor.
        super(context, R.style.DialogStyle);
        this.activity = context;
        this.webView = webView;
        this.options = collectTitles;
        this.shareBean = shareBean;
        this.listener = listener;
        this.listenerPosition = position;
        this.listFragment = fragement;

        // The session and token must be loaded first, so that the collection check carries them.
        loadUserInfo();
        checkCollected();
    }

    /**
     * 判断当前文章是否被当前用户收藏
     */
    private void checkCollected(){

        // The reply goes to isCollectCallBack, which stores the answer in shareBean.isCollected
        // and then calls showWindow, so the collect icon is chosen only after this request ends.
        RequestParams params = new RequestParams("https://app.portal.example/isCollected.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", shareBean.newsId);
        params.addBodyParameter("sourceType", shareBean.sourceType);

        x.http().post(params, new isCollectCallBack());

    }

    /**
     * 点赞
     */
    private void praise(int position) {

        // This request sends informationId as sourceId, unlike the other requests, which use
        // newsId. The reply is handled as flag 1 with the grid position, so the praise icon at
        // that index can be swapped.
        RequestParams params = new RequestParams("https://app.portal.example//doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", shareBean.userId);
        params.addBodyParameter("title",shareBean.shareTitle);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId",shareBean.informationId);
        params.addBodyParameter("sourceType",shareBean.sourceType);

        x.http().post(params, new CallBack(1, position));
    }

    /**
     * 举报
     *
     * @param reportCodeText
     */
    private void submitReport(String reportCodeText) {

        // reportCodeText is the comma-terminated list built in onClick, for example "1,5,". Flag 3
        // with position -1, because no grid item changes on this reply.
        RequestParams params = new RequestParams("https://app.portal.example//commentReport.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", shareBean.newsId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType", shareBean.sourceType);
        params.addBodyParameter("reportCodes", reportCodeText);

        x.http().post(params, new CallBack(3, -1));
    }

    private void showWindow(){
        //设置内容
        rootView = getLayoutInflater().inflate(R.layout.share_dialog , null);
        initViews();
        initShareItems();
        loadUserInfo();
        super.setContentView(rootView,new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //设置窗口显示在底部
        Window window = super.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // Offsetting by the full display height, with full width and wrap height, is what puts the
        // sheet against the bottom edge of the screen.
        layoutParams.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window, so the position and size take effect before
        // show.
        super.onWindowAttributesChanged(layoutParams);
        //设置点击窗口外部可以消失
        super.setCanceledOnTouchOutside(true);
        //设置显示
        super.show();
    }

    /**
     * 收藏状态的切换
     */
    private void toggleCollect(int position){

        // The type is "0" when the item is already collected and "1" otherwise, so one tap asks
        // for the opposite of the current state. The reply, flag 2, flips the local flag only on
        // success with data true.
        RequestParams params = new RequestParams("https://app.portal.example/collect.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        if(shareBean.isCollected){
            params.addBodyParameter("type", "0");
        }else{
            params.addBodyParameter("type", "1");
        }

        params.addBodyParameter("title", shareBean.shareTitle);
        params.addBodyParameter("sourceId", shareBean.newsId);
        params.addBodyParameter("sourceType", shareBean.sourceType);
        x.http().post(params, new CallBack(2, position));
    }

    /**
     * 如果当前是我的随手拍，那么删除
     */
    private void deleteShootInfo(String id) {
        // The reply goes to CallBackDeleteShootInfo, which closes the dialog and refreshes a shoot
        // list on success.
        RequestParams params = new RequestParams("https://app.portal.example//shootInfoRemove.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        x.http().post(params, new CallBackDeleteShootInfo());
    }

    private void initViews(){
        // Setting row 1 decides the overlay tint: transparent for day, semi-transparent black for
        // night. If the lookup throws, the background is left as inflated.
        try{
            SettingClass user = new SettingDao(getContext()).queryForId(1);
            {
                if (user.isNightStyle == 0) {//白天
                    LinearLayout lldn = (LinearLayout) rootView.findViewById(R.id.lldaynighmode);
                    if (lldn != null) {
                        lldn.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                } else {//黑天
                    LinearLayout lldn = (LinearLayout) rootView.findViewById(R.id.lldaynighmode);
                    if (lldn != null) {
                        lldn.setBackgroundColor(Color.parseColor("#99000000"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        shareGrid = (GridView) rootView.findViewById(R.id.gvshareview);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.llshareview);
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rlsharecancel) ;

        // A fresh selection list for each showWindow call, so old report choices never carry over.
        reportCodes = new ArrayList<>();

        reportView = LayoutInflater.from(activity).inflate(R.layout.item_report_view, null);
        // The report dialog is created here but shown only when the 举报 grid item is tapped.
        reportDialog = new DialogView(activity, reportView);

        // Tapping the cancel row or the area around the grid dismisses the sheet through onClick.
        cancelLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        adLayout = (RelativeLayout) reportView.findViewById(R.id.rladvertisement);

        reportDayNightLayout = (LinearLayout) reportView.findViewById(R.id.lldaynighmode);

        // The same day or night tint is applied to the report view, whose own lldaynighmode layout
        // is separate from the sheet's.
        try{
            SettingClass user = new SettingDao(activity).queryForId(1);
            {
                if (user.isNightStyle == 0) {//白天
                    if (reportDayNightLayout != null) {
                        reportDayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                } else {//黑天
                    if (reportDayNightLayout != null) {
                        reportDayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every reason layout, plus the close and submit controls, routes to this dialog's
        // onClick, where each layout maps to one code.
        adLayout.setOnClickListener(this);
        obsoleteLayout = (RelativeLayout) reportView.findViewById(R.id.rlobsolete);
        obsoleteLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) reportView.findViewById(R.id.rlrepeat);
        repeatLayout.setOnClickListener(this);
        typosLayout = (RelativeLayout) reportView.findViewById(R.id.rlTypos);
        typosLayout.setOnClickListener(this);
        obsceneLayout = (RelativeLayout) reportView.findViewById(R.id.rlObscene);
        obsceneLayout.setOnClickListener(this);
        titleExaggerationLayout = (RelativeLayout) reportView.findViewById(R.id.rlTitleexaggeration);
        titleExaggerationLayout.setOnClickListener(this);
        errorPointLayout = (RelativeLayout) reportView.findViewById(R.id.rlErropointview);
        errorPointLayout.setOnClickListener(this);
        opposedFactLayout = (RelativeLayout) reportView.findViewById(R.id.rlopposedfact);
        opposedFactLayout.setOnClickListener(this);
        contentFormatErrorLayout = (RelativeLayout) reportView.findViewById(R.id.rlContentformaterror);
        contentFormatErrorLayout.setOnClickListener(this);
        plagiarismLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        plagiarismLayout.setOnClickListener(this);
        qualityDifferenceLayout = (RelativeLayout) reportView.findViewById(R.id.rlArticlequalitydifference);
        qualityDifferenceLayout.setOnClickListener(this);

        closeDialogLayout = (RelativeLayout) reportView.findViewById(R.id.rlclosedialog);
        closeDialogLayout.setOnClickListener(this);
        submitButton = (Button) reportView.findViewById(R.id.btreportsubmit);
        submitButton.setOnClickListener(this);
    }

    private void initShareItems(){
        //先添加五个共有的
        shareItems = new ArrayList<ShareItemDataClass>();
        currentItem = new ShareItemDataClass();
        currentItem.setShareName("QQ好友");
        currentItem.setSharePicture(R.drawable.share_qq);
        shareItems.add(currentItem);

        currentItem = new ShareItemDataClass();
        currentItem.setShareName("QQ空间");
        currentItem.setSharePicture(R.drawable.share_zone);
        shareItems.add(currentItem);

        currentItem = new ShareItemDataClass();
        currentItem.setShareName("微信好友");
        currentItem.setSharePicture(R.drawable.share_weixin);
        shareItems.add(currentItem);

        currentItem = new ShareItemDataClass();
        currentItem.setShareName("朋友圈");
        currentItem.setSharePicture(R.drawable.share_pengyouquan);
        shareItems.add(currentItem);

        currentItem = new ShareItemDataClass();
        currentItem.setShareName("新浪微博");
        currentItem.setSharePicture(R.drawable.share_weibo);
        shareItems.add(currentItem);

        // A null or empty options array leaves only the five share targets.
        if(options != null && options.length > 0){
            for(int i = 0; i < options.length; i++){

                if("无图模式".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("无图模式");
                    currentItem.setSharePicture(R.drawable.photo);
                    shareItems.add(currentItem);
                    continue;
                }

                if("夜间模式".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("夜间模式");
                    currentItem.setSharePicture(R.drawable.light);
                    shareItems.add(currentItem);
                    continue;
                }

                if("字体设置".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("字体设置");
                    currentItem.setSharePicture(R.drawable.size_setting);
                    shareItems.add(currentItem);
                    continue;
                }

                if("举报".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("举报");
                    currentItem.setSharePicture(R.drawable.share_jubao);
                    shareItems.add(currentItem);
                    continue;
                }
                if("收藏".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("收藏");
                    // isCollected has already been set by isCollectCallBack before showWindow
                    // calls this, so the icon matches the server's answer.
                    if(shareBean.isCollected){
                        currentItem.setSharePicture(R.drawable.share_soucang_yes);
                    }else{
                        currentItem.setSharePicture(R.drawable.share_soucang_no);
                    }
                    shareItems.add(currentItem);
                    continue;
                }

                // This branch has no continue, but the 赞 check after it cannot match the same
                // label, so the result is the same.
                if("删除".equals(options[i])){
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("删除");
                    currentItem.setSharePicture(R.drawable.shoot_delete_btn);
                    shareItems.add(currentItem);
                }
                // The praise icon starts from shareBean.isPraised; only a successful praise reply
                // changes it later.
                if("赞".equals(options[i])) {
                    currentItem = new ShareItemDataClass();
                    currentItem.setShareName("赞");
                    if(shareBean.isPraised){
                        currentItem.setSharePicture(R.drawable.icon_new_zan_press);
                    }else{
                        currentItem.setSharePicture(R.drawable.icon_new_zan_bg);
                    }

                    shareItems.add(currentItem);
                }
            }
        }

        // CommonAdapter receives the ViewHolder class and adapterCallBack, which binds each row
        // and attaches its click handling.
        adapter = new CommonAdapter(activity, shareItems, R.layout.item_share, ViewHolder.class, adapterCallBack);
        shareGrid.setAdapter(adapter);
    }

    private void loadUserInfo(){
        try{
            // Reads user row 1. If the query throws, including when it yields no user, the catch
            // leaves sessionId and token as they were.
            user = new UserDao(activity).queryForId(1);
            if(TextUtils.isEmpty(user.getSessionId())){
                sessionId = "";
            }else{
                sessionId = user.getSessionId();
            }
            if(TextUtils.isEmpty(user.getToken())){
                token = "";
            }else{
                token = user.getToken();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 分享次数上报
     */
    private void logShare(){
        // platform holds the code set by the tap that launched the share. City and coordinates
        // come from AppConstants. The flag 4 reply is parsed but nothing is done with it.
        RequestParams params = new RequestParams("https://app.portal.example//shareLog.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("platform", platform);
        params.addBodyParameter("sourceId", shareBean.newsId);
        params.addBodyParameter("sourceType", shareBean.sourceType);
        params.addBodyParameter("place", AppConstants.cityName);
        params.addBodyParameter("lat", AppConstants.latitude);
        params.addBodyParameter("lng", AppConstants.longitude);

        x.http().post(params, new CallBack(4, -1));
    }

    /**
     * Dialog监听回调接口
     */
    public interface MyDialogListener {
        /**
         * @param shareItem 当前点击项
         * @param isShared  分享是否成功
         */
        public void onClick(ShareItemDataClass shareItem, Boolean isShared, int position);
    }


    /*
  更新主线程通知分享成功与否
   */
    public void notifyShareResult(Boolean isSuccess, String shareResult){
        // Calls the JavaScript function named in shareBean on the page, for example successFun
        // "done" becomes "javascript:done();". Nothing runs when webView is null or the name is
        // empty.
        if(!TextUtils.isEmpty(shareResult)){
            Toast.makeText(activity, shareResult, Toast.LENGTH_SHORT).show();
        }
        if(isSuccess){//分享成功执行successFun
            if(webView != null && !TextUtils.isEmpty(shareBean.successFun)){
                // Posted to the UI thread so that the WebView is touched there, whichever thread
                // delivered the share result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + shareBean.successFun + "();");
                    }
                });
            }
        }else{
            if(webView != null && !TextUtils.isEmpty(shareBean.errorFun)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + shareBean.errorFun + "();");
                    }
                });
            }
        }
    }
    /**
     * Holder for one item_share row; adapterCallBack casts convertHolder to this type and uses its
     * three views.
     */
    public static class ViewHolder{
        LinearLayout llshare_item;
        ImageView ivshare_picture;
        TextView tvshare_name;

    }

    /**
     * 分享结果回调
     */
    private  UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Global flag in the share library's Config, set on each successful share.
            Config.isloadUrl = true;
            Log.d("plat", "platform" + platform);
            logShare();
            notifyShareResult(true, "分享成功");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            notifyShareResult(false,"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            notifyShareResult(false,"分享取消");
        }
    };

    /**
     * 接口实现
     */
    private CommonAdapter.HandleCallBack adapterCallBack = new CommonAdapter.HandleCallBack(){

        @Override
        public void handle(final int position, View view, ViewGroup parent, Object convertHolder, Object currentData) {

            // Binds the stored icon and name first; the picture and night items are then
            // relabelled from settings, so their label always names the current mode.
            final ViewHolder mHolder = (ShareDialog.ViewHolder) convertHolder;
            final ShareItemDataClass info = (ShareItemDataClass) currentData;
            mHolder.ivshare_picture.setBackgroundResource(info.getSharePicture());
            mHolder.tvshare_name.setText(info.getShareName());

            try {
                final SettingClass sc = new SettingDao(activity).queryForId(1);

                if ((!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("有图模式"))||(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("无图模式"))) {
                    // With isNoPic 1 the item reads 无图模式 with the non_photo icon; otherwise it
                    // reads 有图模式 with the photo icon.
                    if(sc.getIsNoPic() == 1){
                        mHolder.tvshare_name.setText("无图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                    }else {
                        mHolder.tvshare_name.setText("有图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                    }
                }
                if ((!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("夜间模式"))|| (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("日间模式"))) {
                    // With isNightStyle 1 the item reads 夜间模式 with the night icon; otherwise it
                    // reads 日间模式 with the light icon.
                    if(sc.getIsNightStyle() == 1){
                        mHolder.tvshare_name.setText("夜间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.night);
                    }else {
                        //是黑夜否则是白天
                        mHolder.tvshare_name.setText("日间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.light);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            mHolder.llshare_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The network is checked before anything else, so an offline tap shows a toast
                    // and does not notify listener.
                    if (!BaseActivity.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "当前网络不佳", Toast.LENGTH_LONG).show();
                    } else {

                        if(ShareDialog.this.listener != null){
                            // The listener hears every online tap, with isShared false, before the
                            // action itself starts.
                            ShareDialog.this.listener.onClick(info, false, position);
                        }

                        String title = shareBean.getShareTitle();
                        String text = shareBean.shareContext;
                        // A null or empty description is replaced by four spaces, so withText
                        // never receives an empty value.
                        if (text == null || "".equals(text)) {
                            text = "    ";
                        }
                        // Falls back to AppConstants.iconUrl when the bean has no image URL.
                        String url_logo = TextUtils.isEmpty(shareBean.shareImageUrl) ? AppConstants.iconUrl : shareBean.shareImageUrl;

                        UMImage image=new UMImage(activity,url_logo);
                        String url =shareBean.shareUrl;

                        if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("QQ好友")){
                            // Platform codes sent by logShare: QQ "3", QZONE "2", WEIXIN "1",
                            // WEIXIN_CIRCLE "0", SINA "4". Each share reports back through
                            // shareListener.
                            platform = "3";
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                        }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("QQ空间")){
                            platform = "2";
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                        }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("微信好友")){
                            platform = "1";
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                        }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("朋友圈")){
                            platform = "0";
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                        }else if(!TextUtils.isEmpty(info.getShareName())&&info.getShareName().equals("新浪微博")){
                            platform = "4";
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                        }else if(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("赞")){
                            praise(position);
                        }else if(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("举报")){

                            // Shows the reason picker; selecting, the limit of three and
                            // submitting are all handled in onClick.
                            reportDialog.show();

                        }else if(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("收藏")){

                            toggleCollect(position);
                        }else if(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("删除")){

                            deleteShootInfo(shareBean.newsId);

                        }else if(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("字体设置")){

                            // Font size applies only to a page with a WebView; otherwise a toast
                            // explains why nothing happened.
                            if(webView != null) {
                                AppConstants.showFontSizeDialog(activity, webView);
                            }else{
                                CommonUtil.getInstance().showToast(activity,"当前页非新闻页,不支持改变字体大小");
                            }

                        }else if((!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("有图模式"))||(!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("无图模式"))) {
                            try {
                                final SettingClass sc = new SettingDao(activity).queryForId(1);

                                // Flips the stored flag and updates this row's label and icon in
                                // place to name the new mode, the same way handle binds it,
                                // without refreshing the adapter.
                                if(sc.getIsNoPic() == 1){
//                        有图模式

                                    mHolder.tvshare_name.setText("有图模式");

                                    mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                                    sc.setIsNoPic(0);
                                    new SettingDao(activity).update(sc);

                                }else {
//                        无图模式

                                    mHolder.tvshare_name.setText("无图模式");

                                    mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);

                                    sc.setIsNoPic(1);
                                    new SettingDao(activity).update(sc);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if((!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("夜间模式"))|| (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("日间模式"))){

                            try {
                                final SettingClass sc = new SettingDao(activity).queryForId(1);


                                // Toggles night mode in settings row 1 and retints the sheet's
                                // overlay at once, using the same two colours as initViews.
                                if(sc.getIsNightStyle() == 1){
//                            日间模式

                                    sc.setId(1);
                                    sc.setIsNightStyle(0);
                                    new SettingDao(activity).update(sc);

                                    mHolder.tvshare_name.setText("日间模式");

                                    mHolder.ivshare_picture.setImageResource(R.drawable.light);
                                    ////白天
                                    LinearLayout lds = (LinearLayout)findViewById(R.id.lldaynighmode);
                                    lds.setBackgroundColor(Color.parseColor("#00000000"));
                                }else {
//                            夜间模式

                                    sc.setId(1);
                                    sc.setIsNightStyle(1);
                                    new SettingDao(activity).update(sc);

                                    mHolder.tvshare_name.setText("夜间模式");

                                    mHolder.ivshare_picture.setImageResource(R.drawable.night);
                                    ////黑天
                                    LinearLayout lds = (LinearLayout)findViewById(R.id.lldaynighmode);
                                    lds.setBackgroundColor(Color.parseColor("#99000000"));

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    };

    /**
     * 网络回调
     */
    private class CallBack implements Callback.ProgressCallback<String> {

        /**
         * Picks the reply handler: 1 praise, 2 collect, 3 report, 4 share log.
         */
        private int flag;
        /**
         * Grid index whose icon is updated; -1 for report and share log, which never read it.
         */
        private int position;

        public CallBack(int flag, int position){
            this.flag = flag;
            this.position = position;
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            // Cancel and error show the same toast for every flag, and no state changes.
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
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
        public void onSuccess(String arg0) {

            // Code "0" means success; otherwise the server msg is shown if present, else the
            // generic network message.
            if(flag == 1){//赞

                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                if(dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")){
                    Toast.makeText(activity, "点赞成功", Toast.LENGTH_SHORT).show();
                    // Always sets the pressed icon; there is no un-praise path in this handler.
                    shareItems.get(position).setSharePicture(R.drawable.icon_new_zan_press);
                    adapter.notifyDataSetChanged();

                    //如果列表列表打开了该页面，点赞之后列表对应项目状态改变
                    if(listener != null){
                        // A fresh item named 赞 with listenerPosition lets the caller update its
                        // own list row.
                        ShareItemDataClass sidc = new ShareItemDataClass();
                        sidc.setShareName("赞");
                        listener.onClick(sidc, true, listenerPosition);
                    }

                }else if(dpdc != null && !TextUtils.isEmpty(dpdc.msg)){
                    Toast.makeText(activity, dpdc.msg, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }else if (flag == 2) {//收藏
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);
                if(cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")){
                    // Code "0" with data true means the server changed the state, so the local
                    // flag is flipped. Data false means nothing changed, and only a toast is
                    // shown.
                    if(cdc.data){//成功收藏

                        shareBean.isCollected = !shareBean.isCollected;
                        if(shareBean.isCollected){
                            shareItems.get(position).setSharePicture(R.drawable.share_soucang_yes);
                            Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                        }else{
                            shareItems.get(position).setSharePicture(R.drawable.share_soucang_no);
                            Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();

                        if(listener != null){
                            ShareItemDataClass sidc = new ShareItemDataClass();
                            sidc.setShareName("收藏");
                            listener.onClick(sidc, true, listenerPosition);
                        }

                    }else{//已收藏
                        Toast.makeText(activity, "已收藏", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // reloginCode is compared as text; a match closes the sheet and opens
                    // LoginActivity instead of showing the message.
                    if(("" + AppConstants.reloginCode).equals(cdc.code)){//需要重新登录

                        dismiss();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }else {

                        CommonUtil.getInstance().showToast(activity,cdc.msg);
                    }
                }

            } else if (flag == 3) {//举报
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(arg0);

                if(cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")){

                    // Clears both the code list and the highlighted layouts, so the next report
                    // starts empty.
                    reportCodes.clear();
                    clearReportSelection();
                    Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                    if(reportDialog != null && reportDialog.isShowing()){
                        reportDialog.dismiss();
                    }

                }else if(cdc != null && !TextUtils.isEmpty(cdc.msg)){
                    Toast.makeText(activity, cdc.msg, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity, "举报失败", Toast.LENGTH_SHORT).show();
                }
            }else if(flag == 4){//分享次数更新
                ShareLogDataClass sldc = new ShareLogDataClass();
                sldc.getDataClassFromStr(arg0);

                // The share log reply is parsed, but its result has no effect.
                if(sldc != null && !TextUtils.isEmpty(sldc.code) && sldc.code.equals("0")){

                }
            }
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Handles the delete reply; a cancelled request ends silently, while an error or a non-"0"
     * code shows a failure toast.
     */
    private class CallBackDeleteShootInfo implements Callback.ProgressCallback<String> {
        @Override
        public void onCancelled(CancelledException cancelledException) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onSuccess(String arg0) {
            DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
            dsidc.getDataClassFromStr(arg0);

            // On success the sheet closes first. Then either the owning fragment refreshes with
            // "2", or, when there is none, each static shoot screen that exists refreshes itself.
            if(!TextUtils.isEmpty(dsidc.code) && dsidc.code.equals("0")){
                Toast.makeText(activity, "删除我的随手拍成功", Toast.LENGTH_SHORT).show();
                ShareDialog.this.dismiss();

                if(listFragment != null) {
                    listFragment.refreshShootList("2",null);
                }else {
                    if (HomePagerReadilyShootFragement.instance != null) HomePagerReadilyShootFragement.instance.refreshShootList();
                    if (MyReadilyShootActivity.instance != null) MyReadilyShootActivity.instance.refresh();
                }

            }else{
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * All three ending paths call showWindow and build the same pendingWork, so the sheet appears
     * even when the check fails; only onSuccess can mark the item collected.
     */
    private class isCollectCallBack implements Callback.ProgressCallback<String>{

        @Override
        public void onCancelled(CancelledException arg0) {
            // A cancelled check is treated as not collected.
            shareBean.setIsCollected(false);
            showWindow();

            pendingWork = new CommonUtil.WorkCallback() {
                @Override
                public void doMyWork() {
                    loadUserInfo();
                    submitReport(reportCodesText);
                }
            };

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // A failed check is treated as not collected.
            shareBean.setIsCollected(false);
            showWindow();

            pendingWork = new CommonUtil.WorkCallback() {
                @Override
                public void doMyWork() {
                    loadUserInfo();
                    submitReport(reportCodesText);
                }
            };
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
        public void onSuccess(String arg0) {

            try{
                JSONObject jo = new JSONObject(arg0);
                // A missing "data" key or unparsable JSON both mean not collected; optBoolean also
                // yields false for a value that is not boolean.
                if(jo.has("data")){
                    shareBean.setIsCollected(jo.optBoolean("data"));
                }else{
                    shareBean.setIsCollected(false);
                }
            }catch(JSONException e){
                e.printStackTrace();
                shareBean.setIsCollected(false);
            }
            showWindow();

            // Reloads the session before resending, since reportUserVisit may have just created
            // one.
            pendingWork = new CommonUtil.WorkCallback() {
                @Override
                public void doMyWork() {
                    loadUserInfo();
                    submitReport(reportCodesText);
                }
            };
        }

        @Override
        public void onWaiting() {

        }

    }

    private void clearReportSelection(){

        // Resets all eleven reason layouts; the caller must also clear reportCodes to keep the two
        // in step.
        adLayout.setSelected(false);
        repeatLayout.setSelected(false);
        typosLayout.setSelected(false);
        obsceneLayout.setSelected(false);
        titleExaggerationLayout.setSelected(false);
        errorPointLayout.setSelected(false);
        opposedFactLayout.setSelected(false);
        contentFormatErrorLayout.setSelected(false);
        plagiarismLayout.setSelected(false);
        qualityDifferenceLayout.setSelected(false);
        obsoleteLayout.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Reason layouts map to codes: rladvertisement 1, rlobsolete 2, rlrepeat 3, rlTypos 4,
        // rlObscene 5, rlTitleexaggeration 6, rlErropointview 7, rlopposedfact 8,
        // rlContentformaterror 9, rlArticlesuspectedplagiarism 10, rlArticlequalitydifference 11.
        switch (v.getId()){

            case R.id.llshareview:
                // Both the grid background and the cancel row close the whole sheet.
                super.dismiss();
                break;
            case R.id.rlsharecancel:
                super.dismiss();
                break;
            case R.id.rlclosedialog:
                if(reportDialog != null && reportDialog.isShowing()){
                    reportDialog.dismiss();
                }
                break;
            case R.id.rladvertisement:
                // With three codes already chosen, a tap on an unselected reason is ignored, while
                // a selected one can still be cleared. For example, with [1,4,5], tapping rlrepeat
                // changes nothing and tapping rlTypos removes "4".
                if(reportCodes.size() == 3 && !adLayout.isSelected()){
                    return;
                }

                if(adLayout.isSelected()){
                    adLayout.setSelected(false);
                    // remove with a String argument removes that value, not an index, so the list
                    // stays in step with the selection state.
                    reportCodes.remove("1");
                }else{
                    adLayout.setSelected(true);
                    reportCodes.add("1");
                }

                break;
            case R.id.rlobsolete:
                if(reportCodes.size() == 3 && !obsoleteLayout.isSelected()){
                    return;
                }

                if(obsoleteLayout.isSelected()){
                    obsoleteLayout.setSelected(false);
                    reportCodes.remove("2");
                }else{
                    obsoleteLayout.setSelected(true);
                    reportCodes.add("2");
                }

                break;
            case R.id.rlrepeat:

                if(reportCodes.size() == 3 && !repeatLayout.isSelected()){
                    return;
                }

                if(repeatLayout.isSelected()){
                    repeatLayout.setSelected(false);
                    reportCodes.remove("3");
                }else{
                    repeatLayout.setSelected(true);
                    reportCodes.add("3");
                }

                break;
            case R.id.rlTypos:

                if(reportCodes.size() == 3 && !typosLayout.isSelected()){
                    return;
                }

                if(typosLayout.isSelected()){
                    typosLayout.setSelected(false);
                    reportCodes.remove("4");
                }else{
                    typosLayout.setSelected(true);
                    reportCodes.add("4");
                }

                break;
            case R.id.rlObscene:

                if(reportCodes.size() == 3 && !obsceneLayout.isSelected()){
                    return;
                }

                if(obsceneLayout.isSelected()){
                    obsceneLayout.setSelected(false);
                    reportCodes.remove("5");
                }else{
                    obsceneLayout.setSelected(true);
                    reportCodes.add("5");
                }

                break;
            case R.id.rlTitleexaggeration:
                if(reportCodes.size() == 3 && !titleExaggerationLayout.isSelected()){
                    return;
                }

                if(titleExaggerationLayout.isSelected()){
                    titleExaggerationLayout.setSelected(false);
                    reportCodes.remove("6");
                }else{
                    titleExaggerationLayout.setSelected(true);
                    reportCodes.add("6");
                }

                break;
            case R.id.rlErropointview:

                if(reportCodes.size() == 3 && !errorPointLayout.isSelected()){
                    return;
                }

                if(errorPointLayout.isSelected()){
                    errorPointLayout.setSelected(false);
                    reportCodes.remove("7");
                }else{
                    errorPointLayout.setSelected(true);
                    reportCodes.add("7");
                }

                break;
            case R.id.rlopposedfact:
                if(reportCodes.size() == 3 && !opposedFactLayout.isSelected()){
                    return;
                }

                if(opposedFactLayout.isSelected()){
                    opposedFactLayout.setSelected(false);
                    reportCodes.remove("8");
                }else{
                    opposedFactLayout.setSelected(true);
                    reportCodes.add("8");
                }

                break;
            case R.id.rlContentformaterror:
                if(reportCodes.size() == 3 && !contentFormatErrorLayout.isSelected()){
                    return;
                }

                if(contentFormatErrorLayout.isSelected()){
                    contentFormatErrorLayout.setSelected(false);
                    reportCodes.remove("9");
                }else{
                    contentFormatErrorLayout.setSelected(true);
                    reportCodes.add("9");
                }

                break;
            case R.id.rlArticlesuspectedplagiarism:
                if(reportCodes.size() == 3 && !plagiarismLayout.isSelected()){
                    return;
                }

                if(plagiarismLayout.isSelected()){
                    plagiarismLayout.setSelected(false);
                    reportCodes.remove("10");
                }else{
                    plagiarismLayout.setSelected(true);
                    reportCodes.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference:

                if(reportCodes.size() == 3 && !qualityDifferenceLayout.isSelected()){
                    return;
                }
                if(qualityDifferenceLayout.isSelected()){
                    qualityDifferenceLayout.setSelected(false);
                    reportCodes.remove("11");
                }else{
                    qualityDifferenceLayout.setSelected(true);
                    reportCodes.add("11");
                }
                break;
            case R.id.btreportsubmit:
                // Submitting with no reason selected only shows a toast.
                if(reportCodes.size() == 0){
                    Toast.makeText(activity, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                    return;
                }else{

                    // Each code is followed by a comma, so [1,5] becomes "1,5,".
                    String codes = "";
                    for(int i = 0; i < reportCodes.size(); i++){
                        codes += (reportCodes.get(i) + ",");
                    }

                    // Stored before submitting, so pendingWork can resend the same codes if a
                    // session has to be created first.
                    reportCodesText = codes;

                    if(TextUtils.isEmpty(sessionId)){
                        // Without a session, reportUserVisit receives pendingWork, which reloads
                        // the user and submits reportCodesText.
                        CommonUtil.getInstance().reportUserVisit(activity, pendingWork);
                    }else{
                        submitReport(codes);
                    }
                }

                break;
        }
    }

    @Override
    public void show(){
        // Only delegates to Dialog.show. Inflating the layout and placing the sheet at the bottom
        // happen in showWindow, not here.
        super.show();
    }
}
