/*
 * Shows one news column as a pull-to-refresh, load-more list with an optional carousel header, a
 * title bar and a bottom download bar, all set from Intent extras. onCreate runs initView, which
 * reads the extras and the stored session, builds the adapter and sends the first request;
 * initBottomView and initBannerImage then set up the bar and a one-entry placeholder carousel.
 * Each request goes through getNewsList to an xUtils POST. Its CallBackNewsList parses the reply,
 * replaces or extends the shared article, video and default-image lists in dealNewsListData,
 * rebuilds the carousel and caches the rows through ORMLite. onResume copies reply and like
 * changes from shared preferences into the static mListArticleListInfoTemp list and then resets
 * those keys.
 */
package com.teltavia.cq.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.ImageCycleView.ImageCycleViewListener;
import com.teltavia.cq.view.XListView;
import com.teltavia.cq.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewListViewActivity extends BaseActivity implements OnClickListener {
    private LinearLayout linear_top;
    private ImageView iv_back;
    private TextView tv_top_title;
    private XListView xlv_NewListviewFragment;
    /**
     * Handed to the adapter in getNewsListAdapter; unlike the other views, it is not looked up
     * with findViewById in this class.
     */
    @BaseActivity.ID("llhomeview")
    private LinearLayout llhomeview;
    /**
     * Set true when a pull-refresh starts and false on load-more and when any request finishes;
     * writeDatabase reads its own parameter of the same name, not this field.
     */
    private boolean isRefresh = false;
    private ImageCycleView bannerImage;
    private int queryCurrentId = 0;
    private List<NewListInfo> mNewListInfoData = new ArrayList<NewListInfo>();
    private List<NewListInfo> mNewListInfo = new ArrayList<NewListInfo>();
    /**
     * The same list instance is given to the adapter, so it is changed in place and never
     * reassigned after initView; load-more reads its last element as the paging cursor.
     */
    private ArrayList<NewListInfo> mListArticleListInfo;
    /**
     * Static list that onResume patches by index from shared preferences; this class only reads
     * and patches it.
     */
    public static ArrayList<NewListInfo> mListArticleListInfoTemp;
    /**
     * Kept parallel to mListArticleListInfo: dealNewsListData adds one video and one default image
     * per article in the same order, so index i in all three lists refers to the same item.
     */
    private ArrayList<VideoBean> mListVideo;
    private ArrayList<String> mListDefaultImg;
    /**
     * Both stay empty strings when the stored user has no value, and are sent with every request.
     */
    private String sessionId = "";
    private String token = "";
    /**
     * Sent to the server as columnId and passed to the adapter.
     */
    private String newsid;
    private String appId_temp = "";
    private String columnName = "";
    private String downloadUrl = "";
    private String appIcon = "";
    private FrameLayout fl_quxian_download;
    private ImageView iv_quxian_icon;
    private ImageView iv_quxian_close;
    private TextView tv_quxian_name;
    /**
     * Defaults used until initView reads the extras; the bottom bar shows by default and the
     * banner is hidden by default.
     */
    private Boolean isHideBottom = false;
    private Boolean isHideBanner = true;

    private NewsListAdapter mNewsListAdapter;
    private UserClass user;
    /**
     * infos and infosTitle are parallel lists built from bannerList, so carousel position i maps
     * back to bannerList.get(i) in onImageClick.
     */
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infosTitle = new ArrayList<String>();
    private ArrayList<NewListInfo> bannerList = new ArrayList<NewListInfo>();
    /**
     * Set in onResume and cleared in onDestroy only while it still points at this instance.
     */
    public static NewListViewActivity instance;

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
                
            default:
                break;
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it creates bannerImage and reads the extras (columnName,
        // downloadUrl, appIcon, isHideBottom) that initBottomView and initBannerImage use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlistview_activity);
        initView();
        initBottomView();
        initBannerImage();
        
    }
    
    
    private void initBottomView() {
        fl_quxian_download = (FrameLayout) findViewById(R.id.fl_quxian_download);
        iv_quxian_icon = (ImageView) findViewById(R.id.iv_quxian_icon);
        iv_quxian_close = (ImageView) findViewById(R.id.iv_quxian_close);
        tv_quxian_name = (TextView) findViewById(R.id.tv_quxian_name);
        // isHideBottom comes from the "isHideBottom" extra, defaulting to false.
        if(isHideBottom)
        {
            fl_quxian_download.setVisibility(View.GONE);
        }
        else
        {
            fl_quxian_download.setVisibility(View.VISIBLE);
        }
        fl_quxian_download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download URL from the extras in a web view with an empty top title.
                Intent intent1 = new Intent(mContext, BottomLifeWebView.class);
                intent1.putExtra("url", downloadUrl);
                intent1.putExtra("topTitleName","");
                startActivity(intent1);
            }
        });
        tv_quxian_name.setText(columnName);
        iv_quxian_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bar only for this activity instance; nothing is stored, so it shows
                // again the next time the screen opens.
                fl_quxian_download.setVisibility(View.GONE);
                
            }
        });
        ImageLoader.getInstance().displayImage(appIcon, iv_quxian_icon);
    }
    private void initBannerImage() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Height is 9/16 of the screen width with integer division done first: a width of 1080
        // gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.
        linearParams.height = ScreenUtil.getScreenWidth(NewListViewActivity.this) / 16 * 9;
        bannerImage.setLayoutParams(linearParams);
        // A single empty entry gives the carousel something to show before the first reply
        // arrives.
        infos.add("");
        infosTitle.add("");
        // 循环数组与布局控件关联
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
        
    }
    
    
    /**
     * Loads an image only when setting row 1 exists and its isNoPic is 0; otherwise the image view
     * is left as it is. Any exception is printed and the image skipped.
     */
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            try {
                SettingDao settingDao = new SettingDao(mContext);
                SettingClass sc = settingDao.queryForId(1);
                if (sc != null && sc.isNoPic == 0) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onImageClick(String imageURL, int position, View imageView) {
            // contextType "1" opens BigPicActivity; otherwise detailViewType "3" opens
            // NewDetailZhuanTiActivity_AndroidCreate and any other value opens NewDetailActivity.
            // With bannerList empty, as for the placeholder entry, a click does nothing.
            if (bannerList.size() > 0 && !TextUtils.isEmpty(bannerList.get(position).contextType) && bannerList.get(position).contextType.equals("1")) {
                Intent intent1 = new Intent(mContext, BigPicActivity.class);
                intent1.putExtra("informationId", bannerList.get(position).informationId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", (Serializable) bannerList.get(position));
                intent1.putExtras(bundle);
                mContext.startActivity(intent1);
            } else if (bannerList.size() > 0) {
                Intent intent1;
                if (bannerList.size() > 0 && !TextUtils.isEmpty(bannerList.get(position).detailViewType) && bannerList.get(position).detailViewType.equals("3")) {
                    intent1 = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
                } else {
                    intent1 = new Intent(mContext, NewDetailActivity.class);
                }
                intent1.putExtra("informationId", bannerList.get(position).informationId);
                intent1.putExtra("columnsId", bannerList.get(position).id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", (Serializable) bannerList.get(position));
                intent1.putExtras(bundle);
                mContext.startActivity(intent1);
            }
        }
    };

    /**
     * Reads user row 1; if the lookup or a getter throws, the exception is printed and sessionId
     * and token keep their previous values, which start as empty strings.
     */
    private void getSessionIdAndToken() {
        try {
            UserDao dao = new UserDao(this);
            user = dao.queryForId(1);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mListVideo = new ArrayList<VideoBean>();
        mListDefaultImg = new ArrayList<String>();
        linear_top = (LinearLayout) findViewById(R.id.linear_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        xlv_NewListviewFragment = (XListView) findViewById(R.id.xlv_NewListviewFragment);
        // Dismissed in CallBackNewsList.onFinished when the first request ends.
        showProgressDialogMyy();
        getSessionIdAndToken();
        // The launching Intent must carry extras, because getExtras() returns null when there are
        // none and each of these calls would then throw.
        newsid = getIntent().getExtras().getString("newsid");
        appId_temp = getIntent().getExtras().getString("appId");
        columnName = getIntent().getExtras().getString("columnName");
        downloadUrl = getIntent().getExtras().getString("downloadUrl");
        appIcon = getIntent().getExtras().getString("appIcon");
        // getBoolean without a default returns false, so the title bar shows unless the extra is
        // true.
        Boolean isHideTopTitle = getIntent().getExtras().getBoolean("isHideTopTitle");
        isHideBottom = getIntent().getExtras().getBoolean("isHideBottom", false);
        isHideBanner = getIntent().getExtras().getBoolean("isHideBanner", true);
        if(isHideTopTitle)
        {
            linear_top.setVisibility(View.GONE);
        }
        else
        {
            linear_top.setVisibility(View.VISIBLE);
        }
        iv_back.setOnClickListener(this);
        tv_top_title.setText(columnName);
        mListArticleListInfo = new ArrayList<NewListInfo>();
        // The banner is inflated on its own and added as a list header so it scrolls with the
        // rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.imageview_cycle_view, null);
        bannerImage = (ImageCycleView) view.findViewById(R.id.ic_bannerImage);
        if(isHideBanner)
        {
            bannerImage.setVisibility(View.GONE);
        }
        else
        {
            bannerImage.setVisibility(View.VISIBLE);
        }
        xlv_NewListviewFragment.addHeaderView(view);
        // Must come after mListArticleListInfo, mListVideo, mListDefaultImg, columnName and newsid
        // are set, because the adapter receives them in its constructor.
        mNewsListAdapter = getNewsListAdapter();
        xlv_NewListviewFragment.setAdapter(mNewsListAdapter);

        xlv_NewListviewFragment.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 正在播放的视频条目滚出可见范围时停止播放
                if (mNewsListAdapter != null
                        && (mNewsListAdapter.getindexPostion() < xlv_NewListviewFragment.getFirstVisiblePosition() - 2 || mNewsListAdapter.getindexPostion() > xlv_NewListviewFragment
                                .getLastVisiblePosition() - 2) && mNewsListAdapter.getisPlaying()) {
                    // Example: with first visible position 5 and last visible position 10, a
                    // playing item at index 2 (below 3) or at 9 (above 8) is stopped, while
                    // indexes 3 through 8 keep playing.
                    mNewsListAdapter.setindexPostion(-1);
                    mNewsListAdapter.setisPlaying(false);
                    mNewsListAdapter.notifyDataSetChanged();
                    VideoPlayerUtil.stopPlayback();
                }

            }
        });

        // Both gestures are enabled; the footer stays hidden until a load-more starts.
        xlv_NewListviewFragment.setPullRefreshEnable(true);
        xlv_NewListviewFragment.setPullLoadEnable(true);
        xlv_NewListviewFragment.mFooterView.hide();

        xlv_NewListviewFragment.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Offline, the toast is shown and the refresh indicator is stopped at once, since
                // no request is sent and onFinished will not run.
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                } else {
                    // Pull-load is turned off so a load-more cannot overlap the refresh;
                    // onFinished turns it back on.
                    CommonUtil.getInstance().disablePullLoad(xlv_NewListviewFragment);
                    // Banner clicks stay off until onFinished; the banner lists are cleared right
                    // after the request is queued, and dealNewsListData refills them from the
                    // reply.
                    bannerImage.setClickable(false);
                    isRefresh = true;
                    getNewsList("true", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");
                    infos.clear();
                    infosTitle.clear();
                    bannerList.clear();
                }
            }

            @Override
            public void onLoadMore() {

                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                } else {
                    CommonUtil.getInstance().disablePullLoad(xlv_NewListviewFragment);
                    isRefresh = false;

                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        // Load-more pages by the last loaded item's id, sortNo and onlineTime.
                        // With an empty list no request is sent, so pull-load is re-enabled and
                        // the footer stopped here instead of in onFinished.
                        getNewsList("true", 0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                                mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnName, "NEWS_NOMAR");
                    } else {
                        CommonUtil.getInstance().enablePullLoad(xlv_NewListviewFragment);
                        stopLoadAndRefresh();
                    }

                }
            }
        });

        // First load: same parameters as a refresh, with an empty cursor and the list replaced
        // rather than appended.
        getNewsList("true", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");

    }

    /**
     * Creates the adapter once; if its constructor throws, the exception is printed and null is
     * returned.
     */
    private NewsListAdapter getNewsListAdapter() {
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo, columnName, newsid, "NEWS_NOMAR", mListVideo, mListDefaultImg, llhomeview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    /**
     * Builds the POST body from the app id, session, column id and paging cursor; the cursor
     * values are empty strings for a first page, as initView and onRefresh pass them. The callback
     * keeps isAdd, templetCode, isCarousel and columnName for this request.
     */
    private void getNewsList(String isCarousel, int page, boolean isAdd, boolean refresh, String lastId, String lastSortNo, String lastOnlineTime, String columnName, String templetCode) {
        RequestParams params = new RequestParams("https://api.newsapp.example/news.html");
        params.addBodyParameter("appId", appId_temp);
        params.addBodyParameter("v", "2");
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", newsid);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);

        x.http().post(params, new CallBackNewsList(isAdd, templetCode, isCarousel, columnName));
    }

    /**
     * isAdd false (first load or refresh) clears the article, video and image lists before adding;
     * isAdd true (load-more) appends. The carousel is rebuilt from the reply in both cases.
     */
    private void dealNewsListData(List<NewListInfo> mListNewsInfo, List<NewListInfo> mListBannerInfo, boolean isAdd, String templetCode, String isCarousel, String columnName) {

        if (!isAdd) {
            // The adapter is notified right after clearing so it never shows rows for a list that
            // has just been emptied.
            mListVideo.clear();
            mListDefaultImg.clear();
            mListArticleListInfo.clear();
            mNewsListAdapter.notifyDataSetChanged();
        }

        if (mListNewsInfo != null && mListNewsInfo.size() > 0) {
            for (int i = 0; i < mListNewsInfo.size(); i++) {
                mListVideo.add(new VideoBean(mListNewsInfo.get(i).contentUrl));
                mListDefaultImg.add(mListNewsInfo.get(i).images);
            }
        }

        if (mListNewsInfo != null && mListNewsInfo.size() > 0) {
            mListArticleListInfo.addAll(mListNewsInfo);
            mNewsListAdapter.notifyDataSetChanged();
        }

        if (true) {
            // bannerList is cleared on load-more too, so a load-more reply with no carousels
            // leaves it empty, and loadBannerImage then falls back to the single empty entry.
            bannerList.clear();
            if (mListBannerInfo != null && mListBannerInfo.size() > 0) {
                bannerList.addAll(mListBannerInfo);
                // The banner is shown here when carousel items arrive, even if the isHideBanner
                // extra hid it in initView; it is never hidden again here.
                bannerImage.setVisibility(View.VISIBLE);
            }
            loadBannerImage();
        }
    }

    /**
     * Each banner uses the first URL of a comma-separated images value, so "a.jpg,b.jpg" gives
     * "a.jpg". If images is null the exception is caught and an empty URL is added for that
     * entry, so infos and infosTitle stay the same length.
     */
    @SuppressWarnings("deprecation")
    private void loadBannerImage() {
        infos.clear();
        infosTitle.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            try {
                if (-1 != bannerList.get(i).images.indexOf(",")) {
                    infos.add(bannerList.get(i).images.split(",")[0]);
                } else {
                    infos.add(bannerList.get(i).images);
                }
            } catch (Exception e) {
                e.printStackTrace();
                infos.add("");
            }
            infosTitle.add(bannerList.get(i).title);
        }
        // Same fallback as initBannerImage: one empty entry keeps the carousel non-empty when
        // there are no banners.
        if (bannerList.size() < 1) {
            infos.add("");
            infosTitle.add("");
        }
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    /**
     * With isRefresh true, every cached row whose indexname equals indexName is deleted before the
     * new rows are inserted. A null or empty list writes and deletes nothing, so an empty refresh
     * keeps the old cache. A SQLException is printed and stops the remaining inserts.
     */
    private void writeDatabase(String isDataType, String pageType, List<NewListInfo> mListNewsInfo, String indexName, String listType, String type, boolean isRefresh) {
        Dao<NewListInfo, Integer> articleDao;
        if (mListNewsInfo != null && mListNewsInfo.size() > 0) {
            try {
                articleDao = DatabaseHelper.getHelper(mContext).getDao(NewListInfo.class);
                if (isRefresh) {
                    DeleteBuilder<NewListInfo, Integer> db = articleDao.deleteBuilder();
                    db.where().eq("indexname",indexName);
                    db.delete();
                }

                // One object is reused for every row: each create() inserts its current field
                // values, and each field is overwritten before the next insert.
                NewListInfo nlidata = new NewListInfo();
                nlidata.setDao(articleDao);

                for (int i = 0; i < mListNewsInfo.size(); i++) {
                }

                for (int i = 0; i < mListNewsInfo.size(); i++) {
                    nlidata.setId(mListNewsInfo.get(i).id);
                    // listType "NEWS_CHILD_NOTOP_PLF" or "NEWS_CHILD_PLF" stores indexName in
                    // threeindexname; any other value, such as the "NEWS_NOMAR" passed here,
                    // stores it in indexname.
                    if (!TextUtils.isEmpty(listType) && listType.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(listType) && listType.equals("NEWS_CHILD_PLF")) {
                        nlidata.setThreeindexname(indexName);
                    } else {
                        nlidata.setIndexname(indexName);
                    }
                    nlidata.setSortNo(mListNewsInfo.get(i).sortNo);
                    nlidata.setTitlename(mListNewsInfo.get(i).titlename);
                    nlidata.setListViewType(mListNewsInfo.get(i).listViewType);
                    nlidata.setTitle(mListNewsInfo.get(i).title);
                    nlidata.setDetailTitle(mListNewsInfo.get(i).detailTitle);
                    nlidata.setInfoSource(mListNewsInfo.get(i).infoSource);
                    nlidata.setOnlineDate(mListNewsInfo.get(i).onlineDate);
                    nlidata.setOnlineTime(mListNewsInfo.get(i).onlineTime);
                    nlidata.setReplyCount(mListNewsInfo.get(i).replyCount);
                    nlidata.setViewCount(mListNewsInfo.get(i).viewCount);
                    // pageType "FORUM_PLF" stores the passed type for every row; otherwise each
                    // row keeps its own type. This class passes "", so the own type is used.
                    if (!TextUtils.isEmpty(pageType) && pageType.equals("FORUM_PLF")) {
                        nlidata.setType(type);
                    } else {
                        nlidata.setType(mListNewsInfo.get(i).type);
                    }
                    nlidata.setInfoLabel(mListNewsInfo.get(i).infoLabel);
                    nlidata.setImages(mListNewsInfo.get(i).images);
                    nlidata.setMultipleImgCount(mListNewsInfo.get(i).multipleImgCount);
                    nlidata.setInformationId(mListNewsInfo.get(i).informationId);
                    nlidata.setContentUrl(mListNewsInfo.get(i).contentUrl);
                    nlidata.setIsDataType(isDataType);
                    nlidata.setDetailViewType(mListNewsInfo.get(i).detailViewType);
                    nlidata.setSourceType(mListNewsInfo.get(i).sourceType);
                    nlidata.setContent(mListNewsInfo.get(i).content);
                    nlidata.setUserId(mListNewsInfo.get(i).userId);
                    nlidata.setPriseCount(mListNewsInfo.get(i).priseCount);
                    nlidata.setShootType(mListNewsInfo.get(i).shootType);
                    nlidata.setCreateTime(mListNewsInfo.get(i).createTime);
                    nlidata.setPlace(mListNewsInfo.get(i).place);
                    nlidata.setUserImg(mListNewsInfo.get(i).userImg);
                    nlidata.setNickname(mListNewsInfo.get(i).nickname);
                    nlidata.setDescs(mListNewsInfo.get(i).descs);
                    nlidata.setIsPraised(mListNewsInfo.get(i).isPraised);
                    nlidata.setStatus(mListNewsInfo.get(i).status);

                    nlidata.create();
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops both indicators and hides the footer; any exception from the list view is printed and
     * ignored.
     */
    private void stopLoadAndRefresh() {
        try {
            xlv_NewListviewFragment.stopLoadMore();
            xlv_NewListviewFragment.stopRefresh();
            xlv_NewListviewFragment.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the arguments of one request into its reply, so a refresh and a load-more each apply
     * their own isAdd.
     */
    private class CallBackNewsList implements ProgressCallback<String> {
        private boolean isAdd;
        private String templetCode;
        private String isCarousel;
        private String columnName;

        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        /**
         * xUtils calls onFinished after success, error or cancel, so the shared cleanup lives
         * there and a failed request still resets the list state.
         */
        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        @Override
        public void onFinished() {
            // Re-enables the pull-load that onRefresh and onLoadMore disabled and dismisses the
            // dialog opened in initView.
            CommonUtil.getInstance().enablePullLoad(xlv_NewListviewFragment);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
            bannerImage.setClickable(true);
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
            if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
            }
        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            // The toast shows when either list is missing or empty, so a reply with news but no
            // carousels also shows the no-more-data text.
            if (nlidc.data.news == null || nlidc.data.news.size() == 0 || nlidc.data.carousels == null || nlidc.data.carousels.size() == 0) {
                CommonUtil.getInstance().showToast(NewListViewActivity.this, AppConstants.noMoreDataText);
            }
            dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);
            // Any load that replaces the list (isAdd false, including the first load) replaces
            // the cached rows, while load-more appends to them.
            writeDatabase("newslist", "", nlidc.data.news, columnName, templetCode, "", !isAdd);
        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * On addCommentAction, sets the reply count of the article at newsIndex; the default -1 leaves
     * the list unchanged, and an index out of range throws and is caught.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(AppConstants.addCommentAction)) {
                    String addcommentnum = intent.getStringExtra("addcommentnum");
                    int newsIndex = intent.getIntExtra("newsIndex", -1);
                    if (newsIndex != -1) {
                        mListArticleListInfo.get(newsIndex).setReplyCount(addcommentnum);
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        // Returns false, so fling gestures are not consumed here.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both the adapter's playing item and the shared player when the screen loses
        // focus.
        if (mNewsListAdapter != null) {
            try {
                mNewsListAdapter.setVideoPause();
                VideoPlayerUtil.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing only when instance is this keeps a newer instance, set in its own onResume,
        // from being wiped by an older one's destroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the "isdeleteitem" flag each time the screen comes back.
        instance=this;
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");
        if (mNewsListAdapter != null) {
            // Changes are applied only when "ischangereplycount" is true and the static list is
            // non-empty; the index must not be -1 and must be below the list size. Example: index
            // 3 with count "12" sets item 3's reply count to "12".
            if ((boolean) SharedPrefsUtil.getSharedData(mContext, "ischangereplycount", false) && mListArticleListInfoTemp != null
                    && mListArticleListInfoTemp.size() > 0) {
                if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString()) && (int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) != -1
                        && (int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                    mListArticleListInfoTemp.get((int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setReplyCount(
                            SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
                }
                // 点赞
                if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString()) && (int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) != -1
                        && (int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1) < mListArticleListInfoTemp.size()) {
                    mListArticleListInfoTemp.get((int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setIsPraised(
                            SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
                    mListArticleListInfoTemp.get((int) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setPriseCount(
                            SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
                }
            }
            // The keys are reset whether or not a change was applied, so each stored change is
            // used at most once; with a null adapter nothing is read or reset.
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }
}
