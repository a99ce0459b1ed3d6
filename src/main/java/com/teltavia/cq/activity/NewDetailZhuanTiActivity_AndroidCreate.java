/*
 * Shows a special-topic detail screen: a list whose header holds a banner image, a synopsis and a
 * horizontal strip of theme tabs, with a second tab strip pinned above the list. onCreate reads
 * the topic from the intent. initViews wires the list and then calls requestDetail, whose callback
 * fills the banner, builds both tab strips from the returned themes and loads the first page of
 * items. Choosing a tab or reaching the end of the list calls requestSubList, whose callback
 * appends to three index-aligned lists (items, video beans, image strings) that the adapter
 * shares. Scroll direction decides which tab strip shows, and the class also hosts the comment
 * bar's image picking, camera capture and share dialog.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.tracker.ArticleTracker;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.bean.response.GetSpecialDetailClass;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.callback.PageControl;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.CommentBottomView;
import com.teltavia.cq.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewDetailZhuanTiActivity_AndroidCreate extends BaseActivity implements View.OnClickListener,
        PageControl {

    @ID("iv_back")
    private ImageView back_layout;
    @ID("tv_top_title")
    private TextView activity_title;
    @ID("tv_right")
    private TextView shareBtn;
    /**
     * Path of the file the camera writes into, kept from stop() until onActivityResult passes it
     * to the comment bar.
     */
    private String photoPath;
    @ID("xListView")
    private XListView listView;
    @ID("llhomeview")
    private LinearLayout llhomeview;
    private NewsListAdapter adapter;
    private View listHeaderView;
    /**
     * Items of the selected theme; index i lines up with the videoList and imageList entries added
     * in the same loop. Cleared on a theme switch or refresh and extended on load-more.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> newslist;
    private NewListItemDataClass.NewListInfo newscontent;
    private String classifyId, informationId, columnsId;
    private String title;
    private int newsIndex;
    private CommentBottomView commentBottomView;
    // 视频和图片的list
    private ArrayList<VideoBean> videoList;
    private ArrayList<String> imageList;
    @ID("linear_type_title_top")
    private LinearLayout topTypeLayout;
    private LinearLayout headerTypeLayout;
    private LinearLayout topLayout;
    private HorizontalScrollView typeScrollView;
    private View line1, line2;
    private ImageView headerImage;
    private TextView describeView;

    private String sessionId = "";

    private String token = "";

    /**
     * Id of the selected theme: set to the first theme by parseDetail and to the tapped theme by
     * tab clicks, and sent as themeId by every requestSubList call here.
     */
    private String themeId = "";

    /**
     * Themes from the detail response, in order; tab position i in either strip maps to
     * themes.get(i).
     */
    private ArrayList<GetSpecialDetailClass.Themes> themes = new ArrayList<GetSpecialDetailClass.Themes>();

    private Activity activity;

    private UserClass user;

    /**
     * firstVisibleItem from the last scroll event seen while the list was near its top, compared
     * with the next one to tell scroll direction.
     */
    private int lastScrollPosition = 0;

    /**
     * True means the header (banner, synopsis, header tab strip) should show; false means it
     * collapses and the pinned strip shows. updateHeaderVisibility applies it when the scroll
     * state changes.
     */
    private boolean scrollingDown = true;

    private int tabWidth = 0;

    /**
     * Measured widths of the header strip's tab labels, appended as their layout listeners fire;
     * buildBottomTabs reads them by position so its indicators get the same width.
     */
    private List<Integer> tabWidths = new ArrayList<Integer>();

    /**
     * Highlights tab position in both strips: the two reset loops first return every label to its
     * theme color and every indicator to white, then the chosen label and indicator get the app
     * theme color. Indicators are added only after layout, so the indicator lists must already be
     * filled when a tab is tapped.
     */
    private void selectTab(int position) {
        resetTopTabColors();
        resetBottomTabColors();

        topTabTextViews.get(position).setTextColor(getResources().getColor(R.color.app_theme_color));
        topTabIndicators.get(position).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        bottomTabTextViews.get(position).setTextColor(getResources().getColor(R.color.app_theme_color));
        bottomTabIndicators.get(position).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the inner listeners can create views with it.
        activity = this;
        setContentView(R.layout.activity_newdetailzhuanti_androidcreate);
        videoList = new ArrayList<VideoBean>();
        imageList = new ArrayList<String>();
        // The tab view lists must exist before the detail callback runs buildTopTabs and
        // buildBottomTabs; they are declared next to the reset methods.
        topTabTextViews = new ArrayList<TextView>();
        topTabIndicators = new ArrayList<View>();
        bottomTabTextViews = new ArrayList<TextView>();
        bottomTabIndicators = new ArrayList<View>();

        // Inflated with no parent and added later as the list header, so its views are looked up
        // on the inflated view rather than on the activity.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_androidcreatzhuanti, null);
        headerImage = (ImageView)listHeaderView.findViewById(R.id.iv_zhuanti_detail);
        describeView = (TextView)listHeaderView.findViewById(R.id.tv_zhuanti_detail_describe);
        headerTypeLayout = (LinearLayout)listHeaderView.findViewById(R.id.linear_type_title_listHeader);
        topLayout = (LinearLayout)listHeaderView.findViewById(R.id.llZhuantiTopView);
        typeScrollView = (HorizontalScrollView)listHeaderView.findViewById(R.id.hsHeader);
        line1 = listHeaderView.findViewById(R.id.line1);
        line2 = listHeaderView.findViewById(R.id.line2);


        // newsIndex defaults to 0 when the extra is missing.
        newsIndex = (int)getIntent().getIntExtra("newsIndex", 0);
        columnsId = getIntent().getStringExtra("columnsId");
        try {
            // The serialized topic item supplies classifyId (its id), which both requests send as
            // infoClassifyId, plus informationId and the title. A failed cast or missing extras is
            // only printed.
            newscontent = (NewListItemDataClass.NewListInfo)getIntent().getExtras().getSerializable("newscontent");
            if (newscontent != null) {
                classifyId = newscontent.id;
                informationId = newscontent.informationId;
                title = newscontent.title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews ends by starting the detail request, and initCommentView hands newscontent to
        // the comment bar.
        initViews();
        initCommentView();

        // Records a view of the topic with the tracker, using the item id, after the views and
        // comment bar are set up.
        ArticleTracker.getInstance().track(activity, newscontent.id);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // This progress dialog is dismissed in ThemeDetailCallback.onFinished.
        showProgressDialogMyy();
        loadUser();

        back_layout.setOnClickListener(this);
        activity_title.setVisibility(View.INVISIBLE);
        activity_title.setText(title);

        // The share button's text is the four-character string "icon" fully covered by an
        // ImageSpan, so the button shows the more-icon bitmap instead of text.
        Bitmap bd = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_more_black);
        ImageSpan imgSpan = new ImageSpan(this, bd);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setText(spanString);
        shareBtn.setOnClickListener(
                this);


        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)headerImage.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The banner gets a 2:1 shape from the screen width; for example, 1080 px wide gives 540
        // px high.
        headerParams.height = screenWidth / 2;
        headerImage.setLayoutParams(headerParams);

        newslist = new ArrayList<NewListItemDataClass.NewListInfo>();
        // addHeaderView comes before setAdapter. The adapter is built with the same newslist,
        // videoList and imageList objects that the callbacks later clear and fill in place before
        // calling notifyDataSetChanged.
        adapter = getAdapter();
        listView.addHeaderView(listHeaderView);
        listView.setAdapter(adapter);
        // Not registered on its own: the XListView scroll listener below forwards onScroll to it,
        // so stopping playback and tracking direction share one listener slot.
        final AbsListView.OnScrollListener playbackScrollListener = new AbsListView.OnScrollListener() {
            /**
             * 当滑动状态切换的时候被调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * 在滑动状态的时候被调用
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 正在播放的条目滑出屏幕时取消播放
                if (adapter != null
                    && (adapter.getindexPostion() < (listView.getFirstVisiblePosition() - 2) || adapter.getindexPostion() > (listView.getLastVisiblePosition() - 2))) {
                    // 改变播放的定位器
                    if (adapter.getisPlaying()) {
                        // The playing row has left the window. The adapter's playing index is
                        // compared with the first and last visible positions, each minus 2. For
                        // example, playing index 3 with first visible 6 gives 3 < 4, so playback
                        // stops. Index -1 marks that no row is playing before the list is redrawn
                        // and the player is stopped.
                        adapter.setindexPostion(-1);
                        adapter.setisPlaying(false);
                        //改变播放的isplay的标记
                        adapter.notifyDataSetChanged();
                        //刷新列表的view
                        VideoPlayerUtil.stopPlayback();
                    }
                }
            }
        };

        // Pull-to-refresh is disabled and load-more is enabled; the footer starts hidden.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.mFooterView.hide();



        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Visibility is recomputed only when the scroll state changes, using the direction
                // that onScroll recorded.
                updateHeaderVisibility();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                playbackScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Direction is tracked only while the first visible position is 0 or 1, near the
                // header. Moving from 0 to 1 sets scrollingDown false (header collapses), moving
                // from 1 back to 0 sets it true, and an equal position keeps the last value.
                if (firstVisibleItem <= 1) {
                    if (firstVisibleItem > lastScrollPosition) {
                        scrollingDown = false;
                        System.out.println("上");
                    }

                    if (firstVisibleItem < lastScrollPosition) {
                        scrollingDown = true;
                        System.out.println("下");
                    }

                    lastScrollPosition = firstVisibleItem;
                }
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {//刷新处理
                // Refresh clears all three aligned lists together so their indexes stay matched,
                // then requests the first page (empty cursor values) of the current theme.
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoading();
                    return;
                }
                videoList.clear();
                imageList.clear();
                newslist.clear();
                requestSubList(themeId, "", "", "");
            }

            @Override
            public void onLoadMore() {//加载更多处理
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoading();
                    return;
                }
                // The cursor for the next page is the last loaded item's id, sortNo and
                // onlineTime. With no items loaded there is nothing to page from, so only the
                // footer is stopped.
                if (newslist != null && newslist.size() > 0) {
                    requestSubList(themeId, newslist.get(newslist.size() - 1).id,
                            newslist.get(newslist.size() - 1).sortNo, newslist.get(newslist.size() - 1).onlineTime);
                } else {
                    stopLoading();
                }

            }
        });

        // The detail request goes last, after the list, adapter and listeners exist, because its
        // callback fills them.
        requestDetail();
    }

    /**
     * When scrollingDown is true, this shows the list-header tab strip and the banner, shows the
     * synopsis when it has non-blank text, and hides the pinned strip. When false, it hides all of
     * those and shows the pinned strip.
     */
    private void updateHeaderVisibility() {
        if (scrollingDown) {
            topTypeLayout.setVisibility(View.GONE);
            headerTypeLayout.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.VISIBLE);
            if (!describeView.getText().toString().trim().equals("")) {
                describeView.setVisibility(View.VISIBLE);
            }

            if (topTypeLayout.getVisibility() == headerTypeLayout.getVisibility()) {
                topTypeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            headerTypeLayout.setVisibility(View.GONE);
            topTypeLayout.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
            describeView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user stored under id 1 and copies its session id and token, turning empty values
     * into "". Any failure is printed and leaves the previous values (initially "").
     */
    private void loadUser() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a share-dialog item is tapped, the night-mode or day-mode item re-applies the overlay;
     * other items do nothing here.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass code, Boolean isCollected, int shareCount) {
            if (code.getShareName().equals("夜间模式") || code.getShareName().equals("日间模式")) {
                updateNightMode();
            }
        }
    };

    /**
     * Reads the night flag from the settings row with id 1. A value of 1 makes the lldaynighmode
     * layer transparent; any other value gives it a 0x99-alpha black tint. Errors reading the
     * setting are printed and the layer is left unchanged.
     */
    private void updateNightMode() {
        try {
            if (new SettingDao(mContext).queryForId(1).getIsNightStyle() == 1) {
                ((LinearLayout)findViewById(R.id.lldaynighmode))
                        .setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                ((LinearLayout)findViewById(R.id.lldaynighmode))
                        .setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestDetail() {
        loadUser();
        // Posts appId and infoClassifyId; ThemeDetailCallback handles the response.
        RequestParams params = new RequestParams("http://api.newsportal.example/info/getSpecialDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("infoClassifyId", classifyId);
        x.http().post(params, new ThemeDetailCallback());
    }

    /**
     * Handles the topic detail response: onSuccess parses it, and onFinished closes the loading UI
     * and adjusts the header divider lines.
     */
    private class ThemeDetailCallback implements Callback.ProgressCallback<String> {
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
            stopLoading();
            dismissProgressDialogMyy();

            // A blank synopsis is hidden here, and updateHeaderVisibility also leaves it hidden
            // later.
            if (describeView.getText().toString().trim().equals("")) {
                describeView.setVisibility(View.GONE);
            }

            // The strip width is read 1000 ms later rather than at once, since its tabs were just
            // added. If the strip is narrower than the screen, both divider lines become the
            // screen width minus 60 px and 2 px high; for example, a 1080 px screen gives 1020 px
            // lines.
            headerTypeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (headerTypeLayout.getWidth() < ScreenUtil.getScreenWidth(mContext)) {
                        LinearLayout.LayoutParams lineHeaderParams = new LinearLayout.LayoutParams
                                (ScreenUtil.getScreenWidth(mContext) - 60, 2);
                        line1.setLayoutParams(lineHeaderParams);
                        line2.setLayoutParams(lineHeaderParams);
                    }
                }
            }, 1000);
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String arg0) {
            parseDetail((String)arg0);
        }

        @Override
        public void onWaiting() {
        }

        /**
         * Gson maps the JSON into GetSpecialDetailClass, and a null result stops here. Any
         * exception, including a missing data object, is printed and leaves whatever was filled so
         * far.
         */
        public void parseDetail(String result) {
            try {
                Log.d("111", result);
                GetSpecialDetailClass detailClass = new Gson().fromJson(result, GetSpecialDetailClass.class);
                if (detailClass == null)
                    return;

                try {
                    // A banner load failure is caught separately so the synopsis, tabs and list
                    // still fill.
                    ImageLoader.getInstance().displayImage(detailClass.data.contentUrl, headerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                describeView.setText(detailClass.data.synopsis);

                if (detailClass.data.themes != null && detailClass.data.themes.size() > 0) {
                    // The first theme becomes current, matching the tab that both builders color
                    // as selected at index 0.
                    themeId = detailClass.data.themes.get(0).id;
                    themes.addAll(detailClass.data.themes);
                    // Header-strip tabs are built before pinned-strip tabs, so the header labels'
                    // width listeners are registered first; the pinned indicators read tabWidths
                    // by position.
                    buildTopTabs();
                    buildBottomTabs();
                }

                if (detailClass.data.firstPageData != null
                    && detailClass.data.firstPageData.dataList != null
                    && detailClass.data.firstPageData.dataList.size() > 0) {

                    if (detailClass != null && detailClass.data != null && detailClass.data != null
                        && detailClass.data.firstPageData != null && detailClass.data.firstPageData.dataList != null
                        && detailClass.data.firstPageData.dataList.size() > 0) {
                        // Each item adds one video bean and one image string, keeping the three
                        // lists aligned with newslist by index.
                        for (int i = 0; i < detailClass.data.firstPageData.dataList.size(); i++) {
                            videoList.add(new VideoBean(detailClass.data.firstPageData.dataList.get(i).contentUrl));
                            imageList.add(detailClass.data.firstPageData.dataList.get(i).images);
                        }
                    }
                    newslist.addAll(detailClass.data.firstPageData.dataList);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one vertical tab per theme in the list-header strip (headerTypeLayout). Each tab has
     * a label, colored with the app color at index 0 and with the theme's own color otherwise,
     * plus an indicator bar added only after the label is first laid out. Color.parseColor throws
     * on a malformed theme color, which the try block in parseDetail catches.
     */
    private void buildTopTabs() {
        topTabTextViews.clear();
        topTabIndicators.clear();
        for (int i = 0; i < themes.size(); i++) {
            final LinearLayout tabLayout = new LinearLayout(activity);
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            tabLayout.setGravity(4);

            final TextView textView = new TextView(activity);
            topTabTextViews.add(textView);
            textView.setText(themes.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(themes.get(i).color));
            }

            textView.setGravity(Gravity.CENTER);
            // Padding is 5 px on each side and 10 px below; margins are 20 px left and right.
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            itemParams.setMargins(20, 0, 20, 0);

            textView.setLayoutParams(itemParams);
            tabLayout.addView(textView);

            final int position = i;
            // The label width is unknown until layout, so the indicator is built in a one-shot
            // global layout listener. The listener removes itself first, using the older method
            // name before API 16.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // The width is used for this indicator and, through tabWidths, for the
                            // matching pinned-strip indicator.
                            tabWidth = textView.getWidth();
                            tabWidths.add(tabWidth);

                            View indicator = new TextView(activity);
                            topTabIndicators.add(indicator);
                            if (position == 0) {
                                indicator.setBackgroundResource(R.color.app_theme_color);
                            } else {
                                indicator.setBackgroundResource(R.color.white);
                            }

                            // The indicator is 20 px wider than the label and 5 px tall, 10 px
                            // below it; a 100 px label gives a 120 x 5 bar. Position 0 starts in
                            // the app color and the rest start white.
                            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams
                                    (tabWidth + 20, 5);
                            indicatorParams.setMargins(20, 10, 20, 0);
                            indicator.setLayoutParams(indicatorParams);
                            tabLayout.addView(indicator);
                        }
                    }
            );

            // A tap switches theme: it highlights the tab in both strips, empties the aligned
            // lists and redraws so old rows vanish, then requests the first page of the new theme.
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeId = themes.get(position).id;
                    selectTab(position);
                    videoList.clear();
                    imageList.clear();
                    newslist.clear();
                    adapter.notifyDataSetChanged();
                    requestSubList(themeId, "", "", "");
                }
            });

            headerTypeLayout.addView(tabLayout);
        }
    }

    /**
     * Builds the same tabs as buildTopTabs but adds them to the pinned strip (topTypeLayout) and
     * stores them in the bottom lists. Each indicator's width comes from tabWidths at the same
     * position rather than from its own label, so the header label's listener must have recorded
     * that index first.
     */
    private void buildBottomTabs() {
        bottomTabTextViews.clear();
        bottomTabIndicators.clear();
        for (int i = 0; i < themes.size(); i++) {
            final LinearLayout tabLayout = new LinearLayout(activity);
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            tabLayout.setGravity(4);

            final TextView textView = new TextView(activity);
            bottomTabTextViews.add(textView);
            textView.setText(themes.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(themes.get(i).color));
            }

            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            itemParams.setMargins(20, 0, 20, 0);

            textView.setLayoutParams(itemParams);
            tabLayout.addView(textView);

            final int position = i;
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            View indicator = new TextView(activity);
                            bottomTabIndicators.add(indicator);
                            if (position == 0) {
                                indicator.setBackgroundResource(R.color.app_theme_color);
                            } else {
                                indicator.setBackgroundResource(R.color.white);
                            }

                            // Uses the same sizing as the header bar, recorded width plus 20 (100
                            // px gives 120 px), so bars in both strips match.
                            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(tabWidths.get(position) + 20, 5);
                            indicatorParams.setMargins(20, 10, 20, 0);
                            indicator.setLayoutParams(indicatorParams);
                            tabLayout.addView(indicator);
                        }
                    }
            );

            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeId = themes.get(position).id;
                    selectTab(position);
                    videoList.clear();
                    imageList.clear();
                    newslist.clear();
                    adapter.notifyDataSetChanged();
                    requestSubList(themeId, "", "", "");
                }
            });

            topTypeLayout.addView(tabLayout);
        }
    }

    /**
     * Views of the header-strip tabs (filled by buildTopTabs) and of the pinned-strip tabs (filled
     * by buildBottomTabs). The text view lists follow theme order, while the indicator lists fill
     * in layout-callback order.
     */
    private ArrayList<TextView> topTabTextViews;
    private ArrayList<View> topTabIndicators;

    private ArrayList<TextView> bottomTabTextViews;
    private ArrayList<View> bottomTabIndicators;

    /**
     * Walks the tabs of headerTypeLayout (built by buildTopTabs), resetting each label to
     * themes.get(i).color and each indicator to white. A tab's child 1 exists only after its
     * layout listener has run.
     */
    private void resetBottomTabColors() {
        for (int i = 0; i < headerTypeLayout.getChildCount(); i++) {
            LinearLayout tabLayout = (LinearLayout)headerTypeLayout.getChildAt(i);
            ((TextView)tabLayout.getChildAt(0)).setTextColor(Color.parseColor(themes.get(i).color));
            tabLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Does the same reset for the tabs of topTypeLayout, which buildBottomTabs built.
     */
    private void resetTopTabColors() {
        for (int i = 0; i < topTypeLayout.getChildCount(); i++) {
            LinearLayout tabLayout = (LinearLayout)topTypeLayout.getChildAt(i);
            ((TextView)tabLayout.getChildAt(0)).setTextColor(Color.parseColor(themes.get(i).color));
            tabLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Handles one page of a theme's item list, whether a first page after a tab switch or refresh
     * or a load-more page, by appending to whatever the lists already hold.
     */
    private class ThemeListCallback implements Callback.ProgressCallback<String> {
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {
            stopLoading();
            dismissProgressDialogMyy();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
            // Shows the progress dialog only when the list is empty, that is for a first page;
            // load-more uses the list footer instead.
            if (newslist != null && newslist.size() == 0) {
                showProgressDialogMyy();
            }
        }

        @Override
        public void onSuccess(String arg0) {
            parseVideoPage((String)arg0);
        }

        @Override
        public void onWaiting() {
        }

        /**
         * The response is parsed by NewListItemDataClass's own string parser. A page with no items
         * adds nothing. Otherwise each item appends its video bean and image string, then all
         * items are appended to newslist, keeping indexes aligned.
         */
        public void parseVideoPage(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            if (nlidc != null && nlidc.data != null && nlidc.data.dataList != null
                && nlidc.data.dataList.size() > 0) {
                for (int i = 0; i < nlidc.data.dataList.size(); i++) {
                    videoList.add(new VideoBean(nlidc.data.dataList.get(i).contentUrl));
                    imageList.add(nlidc.data.dataList.get(i).images);
                }

            }
            if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                newslist.addAll(nlidc.data.dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送主题2级列表请求
     */
    private void requestSubList(String subThemeId, String lastId, String lastSortNo, String lastOnlineTime) {
        // Empty lastId, lastSortNo and lastOnlineTime ask for the first page; load-more passes the
        // last item's values as the cursor. classifyId still identifies the topic.
        loadUser();
        RequestParams params = new RequestParams("http://api.newsportal.example/info/getSpecialSubList.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("infoClassifyId", classifyId);
        params.addBodyParameter("themeId", subThemeId);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        x.http().post(params, new ThemeListCallback());
    }

    private CommonAdapter.HandleCallBack emptyHandler = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object data, Object data2) {
        }
    };

    /**
     * Builds the adapter once, with the shared lists, classifyId and llhomeview. If construction
     * throws, the result is null, which the later adapter null checks allow for.
     */
    private NewsListAdapter getAdapter() {
        if (adapter == null) {
            try {
                adapter = new NewsListAdapter(mContext, newslist, "源生专题", classifyId,
                        "NEWS_NOMAR", videoList, imageList, llhomeview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * 停止刷新加载
     */
    private void stopLoading() {
        // Ends both pull states and hides the footer. It is called from both finish callbacks and
        // when the network check fails, so the list leaves its loading state after errors too.
        try {
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the back arrow (finish) and the share button (share dialog with isCollected
        // false).
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                showShareDialog(false);
                break;
        }
    }

    /**
     * PageControl callback. With storage permission granted, it opens the local image picker for
     * one picture under request code 1008. Otherwise it asks for the permission with code 101 and
     * returns, so the action must be triggered again after granting.
     */
    @Override
    public void start() {

        try {
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, 1008);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PageControl callback that checks only the camera permission and, when it is missing,
     * requests camera plus storage with code 102. Otherwise it launches the camera with request
     * code 0, writing to a timestamped JPEG under myimage on external storage.
     */
    @Override
    public void stop() {
        try {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoPath = Environment.getExternalStorageDirectory()
                        + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File mImageFile = new File(photoPath);
                // If the file is missing, its parent directories are created; an existing file of
                // the same name is deleted so the camera writes a new one.
                if (!mImageFile.exists()) {
                    mImageFile.getParentFile().mkdirs();
                } else if (mImageFile.exists()) {
                    mImageFile.delete();
                }
                // photoPath is left set so onActivityResult can pass it on.
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
                startActivityForResult(mIntent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化评论栏
     */
    private void initCommentView() {
        // The comment bar gets the topic item and this activity. The back key, activity results
        // and session refreshes are forwarded to it from here.
        commentBottomView = (CommentBottomView)findViewById(R.id.comment_bottom_view);
        commentBottomView.setData(newscontent, NewDetailZhuanTiActivity_AndroidCreate.this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * The back key goes to the comment bar and the method returns false without calling super;
     * other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentBottomView.onKeyDown(keyCode, event);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every result, from the picker (1008), the camera (0) or anything else, goes to the comment
     * bar together with the last camera photoPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data, photoPath);
    }

    /**
     * When leaving the screen, this pauses any playing video through both the adapter's static
     * pause and the shared player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //播放的时候暂停
        if (adapter != null) {
            try {
                NewsListAdapter.setVideoPause();
                VideoPlayerUtil.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes 100, 101 and 102 only report the outcome with a toast, judged by the first grant
     * result; neither the picker nor the camera is launched from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    break;
                }
                showToast("授权失败");
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    break;
                }
                showToast("授权失败");
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    break;
                }
                showToast("授权失败");
                break;
            default:
                break;
        }
    }

    /**
     * Each time the screen comes back, this clears the isdeleteitem preference to an empty string,
     * redraws the rows and has the comment bar reload its session id and token.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");
        // 刷新列表
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        commentBottomView.getSessionIdAndToken();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Extra menu items (night mode, report, collect) are added only when isCollected is false, and
     * onClick always passes false. The share image is picked in order: shareImgUrl, else the first
     * comma-separated entry of images ("a.jpg,b.jpg" gives "a.jpg"), else the app icon URL.
     */
    private void showShareDialog(Boolean isCollected) {
        String[] otherItems;
        if (!isCollected) {
            otherItems = new String[]{"夜间模式", "举报", "收藏"};
        } else {
            otherItems = null;
        }

        // 分享对话框
        ShareDialogBean sdb = new ShareDialogBean();
        String shareImageUrl = AppConstants.iconUrl;
        if (!TextUtils.isEmpty(newscontent.shareImgUrl)) {
            shareImageUrl = newscontent.shareImgUrl;
        } else if (!TextUtils.isEmpty(newscontent.images)) {
            String[] strs = newscontent.images.split(",");
            shareImageUrl = strs[0];
        }
        sdb.shareUrl = newscontent.shareUrl;
        sdb.shareImageUrl = shareImageUrl;
        sdb.shareTitle = newscontent.title;
        sdb.shareContext = newscontent.synopsis;
        sdb.newsId = newscontent.id;
        sdb.informationId = newscontent.informationId;
        sdb.sourceType = newscontent.sourceType;

        // Taps on dialog items come back through shareListener.
        CommonUtil.getInstance()
                .showShareDialog(mContext, null,
                        otherItems, sdb, shareListener, 0, null);
    }
}
