/*
 * Runs a home screen that lists governance posts in a pull-to-refresh XListView, with a header
 * holding a banner carousel, a search box, status and sort pop-up filters, a new-items alert and
 * four shortcut entries. Every reload goes through loadData, which reads the shared params map
 * plus the search text, signs a POST request and appends the parsed items to listItems. Filters,
 * search, refresh and broadcasts all follow the same order: clear the lists, reset params, then
 * call loadData. Paging reuses params and fills cursor fields from the last loaded item. The
 * loading flag keeps pull-to-refresh and load-more from starting a second request while one is in
 * flight.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListViewActivity;
import com.teltavia.cq.governance.adapter.GovernanceListAdapter;
import com.teltavia.cq.governance.controller.activity.GovernanceFaceToFaceActivity;
import com.teltavia.cq.governance.controller.activity.GovernanceMyPoliticsActivity;
import com.teltavia.cq.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.teltavia.cq.governance.model.Back_WzList;
import com.teltavia.cq.governance.model.SortInfo;
import com.teltavia.cq.governance.model.StatusInfo;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.RequestSigner;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 首页
public class GovernanceHomeFragement_old extends BaseFragement{

    /**
     * Inflated once and reused, so the header, the listeners and the one-time list setup survive
     * when the fragment's view is recreated.
     */
    private View rootView = null; // 缓存Fragment view
    /**
     * Set to the most recent instance each time onCreateView runs, including when the cached view
     * is reused.
     */
    public static GovernanceHomeFragement_old instance;

    // 状态显示
    private TextView statusText;
    private ImageView statusIcon;
    private LinearLayout statusLayout;
    private LinearLayout statusAnchor;
    /**
     * Filled once by statusSpinnerInit. Each entry's isSelect flag drives the highlight in the
     * status pop-up, and only one entry is set at a time.
     */
    private ArrayList<StatusInfo> statusList = new ArrayList<>();

    // 问政排序
    private ArrayList<SortInfo> sortList = new ArrayList<>();
    /**
     * Passed to AppConstants.setSortIcon so the header icon follows the chosen sort column.
     */
    private ImageView sortIcon;
    private RelativeLayout sortLayout;
    private PopupWindow sortPopup;

    // 搜索
    private ImageView clearIcon;
    private EditText searchEdit;

    // 提示信息
    private int newAddCount;
    /**
     * Both counts are zeroed by clearLists and are overwritten from a response only when the
     * server value is above zero. The alert is shown while either count is positive.
     */
    private int newReplyCount;
    private TextView alertText;
    private ImageView alertIcon;
    private LinearLayout alertLayout;

    // 轮播图
    private ImageCycleView mImageCycleView;
    /**
     * The banner source. carouselImages and carouselTitles are rebuilt from this list by
     * refreshBanner, and banner clicks index into it by position.
     */
    private ArrayList<Back_WzList.CarouseItem> carouselItems = new ArrayList<>();
    private ArrayList<String> carouselImages = new ArrayList<>();
    private ArrayList<String> carouselTitles = new ArrayList<>();

    // popup
    private LinearLayout lldaynighmode;
    /**
     * Each call to showStatusPopup replaces this with a new window, so dismissStatusPopup only
     * reaches the most recent one.
     */
    private PopupWindow statuspopup;

    private View lineView;

    private XListView listView;
    private GovernanceListAdapter listAdapter;
    private ArrayList<Back_WzList.WzListItem> listItems = new ArrayList<>();

    /**
     * Shared request state for every load. filterByStatus and sortBy each change one key, and
     * resetParams never touches status or sortColumn, so a status filter and a sort order stay in
     * force together until the user changes them.
     */
    private Map params;
    /**
     * Set true when loadData starts and false in onFinished or on the no-network path. onLoadMore
     * and onRefresh return early while it is true.
     */
    private boolean loading = false; // 是否正在加载数据

    private View headerView = null;

    // 快速入口
    private RelativeLayout menuIssue;
    private RelativeLayout menuRanking;
    private RelativeLayout menuFaceToFace;
    private RelativeLayout menuMyPolitics;

    private PoliticsRefreshReceiver receiver; // 问政刷新广播接收者

    // 轮播图监听回调
    private ImageCycleView.ImageCycleViewListener carouselListener = new ImageCycleView.ImageCycleViewListener() {
        // Builds a NewListInfo from the clicked carousel entry and opens the detail screen with
        // request code 291. Clicks are ignored while carouselItems is empty, for example when only
        // the placeholder banner is showing.
        @Override
        public void  onImageClick(String imageURL, int position, View imageView) {
            if (carouselItems.size() > 0) {
                Intent intent = new Intent(mContext, NewDetailActivity.class);
                Bundle bundle = new Bundle();
                Back_WzList.CarouseItem item = carouselItems.get(position);

                NewListItemDataClass.NewListInfo nItem = new NewListItemDataClass.NewListInfo();
                nItem.id = item.getId()+"";
                nItem.informationId = item.getId()+"";
                nItem.title = item.title;
                nItem.status = item.getStatus();
                nItem.viewCount = item.getViewCount()+"";
                nItem.replyCount = item.getReplyCount()+"";
                nItem.createTime = item.getCreateTime();
                nItem.url = item.getUrl();
                nItem.shareUrl = item.getShareUrl();
                nItem.shareTitle = item.getShareTitle();
                nItem.detailViewType = item.getDetailViewType()+"";
                nItem.sourceType = item.getSourceType()+"";
                nItem.shareImgUrl = item.getShareImgUrl();
                // Falls back to the item title when the share title is empty, so a share title is
                // set whenever a title exists.
                if (TextUtils.isEmpty(item.getShareTitle())){
                    nItem.shareTitle = item.getTitle();
                }else {
                    nItem.shareTitle = item.getShareTitle();
                }

                bundle.putSerializable("newscontent", nItem);

                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 291);
            }
        }

        // Loads the image only when settings row 1 exists and its isNoPic is 0. If the row is
        // missing, or the DAO throws, the image view is left empty.
        @Override
        public void  displayImage(String imageURL, ImageView imageView) {
            try {
                SettingDao settingDao = new SettingDao(mContext);
                SettingClass settingClass = settingDao.queryForId(1);
                if (settingClass != null && settingClass.isNoPic == 0) { // 非无图模式下加载图片
                    ImageLoader.getInstance().displayImage(imageURL, imageView);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // 调用后台数据方法
    private void loadData(boolean needRefreshBanner, Map loadPs){
        // Marked busy before the network check, so the early return has to clear the flag and stop
        // the list spinners itself.
        loading = true;
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
            loading = false;
            stopListLoading();
            return;
        }
        UserDao userDao = new UserDao(getActivity());
        UserClass userClass = userDao.queryForId(1);

        // A TreeMap keeps the keys in sorted order, and the signer receives the map in that order.
        TreeMap map = new TreeMap();

        map.put("appId", AppConstants.appVersionCode);

        // Anonymous users send empty session and token strings rather than null.
        map.put("sessionId", userClass != null && userClass.getSessionId() != null ? userClass.getSessionId() : "");
        map.put("token", userClass != null && userClass.getToken() != null ? userClass.getToken(): "");

        map.put("status", loadPs.get("status"));
        map.put("sortColumn", loadPs.get("sortColumn"));
        map.put("sortType", loadPs.get("sortType"));
        map.put("lastValue", loadPs.get("lastValue"));
        map.put("lastId", loadPs.get("lastId"));
        map.put("type", loadPs.get("type"));
        // The query comes from the search box at call time, not from loadPs, so the query entry in
        // params has no effect here.
        map.put("query", searchEdit.getText().toString().trim());
        map.put("isCarousel", loadPs.get("isCarousel"));
        map.put("objId", loadPs.get("objId"));
        map.put("createTime", loadPs.get("createTime"));
        map.put("sourceType", loadPs.get("sourceType"));
        map.put("regionCode", loadPs.get("regionCode"));
        map.put("v", "1");

        try {
            RequestParams rps = RequestSigner.getInstance().buildSignedParams(map, "https://api.newsapp.example/wz/list.html");
            // The request runs asynchronously. onFinished always clears the loading flag and the
            // list spinners, whether the request succeeds, fails or is cancelled.
            x.http().post(rps, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        Back_WzList back_wzList = new Gson().fromJson(result,Back_WzList.class);
                        if (back_wzList != null){

                            // Results are appended and never replace existing items. Callers that
                            // want a fresh list call clearLists first.
                            if (back_wzList.data.dataList != null&&back_wzList.data.dataList.size() > 0){
                                listItems.addAll(back_wzList.data.dataList);
                                listAdapter.notifyDataSetChanged();
                            }
                            // The banner is replaced only when needRefreshBanner is set and the
                            // response carries at least one carousel entry. Otherwise the existing
                            // carouselItems and banner are kept.
                            if (needRefreshBanner == true){
                                if (back_wzList.data.carouselList != null && back_wzList.data.carouselList.size() > 0) {
                                    if (carouselItems != null && carouselItems.size() > 0) carouselItems.clear();
                                    carouselItems.addAll(back_wzList.data.carouselList);
                                    refreshBanner();
                                }
                            }

                            // A zero count in the response keeps the previous value. For example,
                            // newAddCnt 0 after an earlier 4 still shows 4 until clearLists runs.
                            if (back_wzList.data.others != null){
                                if (back_wzList.data.others.newAddCnt > 0){
                                    newAddCount = back_wzList.data.others.newAddCnt;
                                }
                                if (back_wzList.data.others.newReplyCnt > 0){
                                    newReplyCount = back_wzList.data.others.newReplyCnt;
                                }
                                updateNewCounts();
                            }


                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.d("");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    loading = false;
                    stopListLoading();
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // 设置状态
    // 状态（全部:5,已回复:1,已转交:3,已解决:4）

    private void statusSpinnerInit(){

        // Status codes sent to the server are 1, 3 and 4. The value 5 stands for "all" and
        // filterByStatus turns it into an empty status.
        StatusInfo info = new StatusInfo();
        info.name = "全部";
        info.status = 5;
        statusList.add(info);

        StatusInfo info1 = new StatusInfo();
        info1.name = "已回复";
        info1.status = 1;
        statusList.add(info1);

        StatusInfo info3 = new StatusInfo();
        info3.name = "已转交";
        info3.status = 3;
        statusList.add(info3);

        StatusInfo info4 = new StatusInfo();
        info4.name = "已解决";
        info4.status = 4;
        statusList.add(info4);
    }

    // 排序方式
    private void sortLayoutInit(){
        // Each sortColumn value is sent as-is in the sortColumn parameter, and onLoadMore uses it
        // to choose the lastValue cursor.
        SortInfo sortInfo = new SortInfo();
        sortInfo.sortColumn = "create_time";
        sortInfo.name = "最新";

        sortList.add(sortInfo);
        SortInfo sortInfo2 = new SortInfo();
        sortInfo2.sortColumn = "reply_count";
        sortInfo2.name = "评论";

        sortList.add(sortInfo2);
        SortInfo sortInfo3 = new SortInfo();
        sortInfo3.sortColumn = "view_count";
        sortInfo3.name = "浏览";

        sortList.add(sortInfo3);
    }

    /**
     * Starts from blank filters with isCarousel set to true and loads with a banner refresh. It
     * also replaces params, which drops any status or sort chosen earlier.
     */
    private void initData(){
        params = new HashMap();
        params.put("status", ""); // 全部
        params.put("sortColumn", ""); // create_time最新|reply_count评论|view_count浏览
        params.put("sortType", "");
        params.put("lastValue", "");
        params.put("lastId", "");
        params.put("type", "");
        params.put("query", "");
        params.put("isCarousel", "true");
        params.put("objId", "");
        params.put("createTime", "");
        params.put("sourceType", "");
        params.put("regionCode", "");

        loadData(true, params);
    }

    /**
     * Reloads from the first page for the current search text. It passes false, so the banner is
     * not rebuilt.
     */
    private void searchData(){
        clearLists();
        resetParams(false);
        loadData(false, params);
    }

    // 如果全部（5）传空
    private void filterByStatus(int status){
        // Sort order is kept. For example, picking the "已回复" entry sends status "1" and keeps
        // sortColumn "reply_count" if that was chosen earlier.
        clearLists();
        resetParams(false);

        if (status == 5) {
            params.put("status", ""); // 全部
        } else {
            params.put("status", status + ""); // 1/3/4
        }

        loadData(true, params);
    }

    /**
     * The status filter is kept because resetParams leaves status untouched.
     */
    private void sortBy(String sortColumn){
        clearLists();
        resetParams(false);

        params.put("sortColumn", sortColumn);

        loadData(true, params);
    }

    // 重置参数
    private void resetParams(boolean isLoadMore){
        // With isLoadMore true, lastValue and lastId are kept so onLoadMore can overwrite them
        // with the cursor from the last row. With false, they are blanked and the next load starts
        // from the first page.
        params.put("sortType", "");
        if (!isLoadMore){
            params.put("lastValue", "");
            params.put("lastId", "");
        }
        params.put("type", "");
        params.put("query", "");
        params.put("isCarousel", "true");
        params.put("objId", "");
        params.put("createTime", "");
        params.put("sourceType", "");
        params.put("regionCode", "");
    }

    /**
     * Must run before initBanner, updateNewCounts and initData, because createHeaderView assigns
     * the header views those methods use.
     */
    private void initListView(){
        listView = (XListView)rootView.findViewById(R.id.xlistview);

        listAdapter = new GovernanceListAdapter(getActivity(),listItems);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        // Footer starts hidden. stopListLoading hides it again after every load.
        listView.mFooterView.hide();

        listView.addHeaderView(createHeaderView());

        listView.setAdapter(listAdapter); // 设置适配器

        // Both callbacks do nothing while a request is in flight, so repeated pulls cannot append
        // the same page twice.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                if (loading) {
                    return;
                }
                resetParams(true);

                try {

                    // The cursor is the last loaded row: its id, its createTimeObj and, for view
                    // or reply sorting, its count. For example, sorting by view_count with a last
                    // row of viewCount 120 sends lastValue "120".
                    params.put("lastId", String.valueOf(listItems.get(listItems.size() - 1).id));
                    params.put("createTime", String.valueOf(listItems.get(listItems.size() - 1).createTimeObj));

                    if (!TextUtils.isEmpty(params.get("sortColumn").toString())) {
                        if (params.get("sortColumn").toString().equals("view_count")) {
                            params.put("lastValue", String.valueOf(listItems.get(listItems.size() - 1).viewCount));
                        } else if (params.get("sortColumn").toString().equals("reply_count")) {
                            params.put("lastValue", String.valueOf(listItems.get(listItems.size() - 1).replyCount));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // loadData(false, ...) does not refill the banner, so carouselItems keeps
                // matching the banner shown.
                loadData(false, params);
            }

            @Override
            public void onRefresh() {
                if (loading) {
                    return;
                }
                // Clears the banner source too. The loadData(true, ...) call below rebuilds it
                // when the response carries carousel entries.
                clearLists();

                resetParams(false);

                params.put("lastId", "");
                params.put("isBottom", "");

                loadData(true, params);
            }
        });

        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

            // Closes any open filter pop-up as soon as the list scrolls.
            @Override
            public void onXScrolling(View view) {
                dismissSortPopup();
                dismissStatusPopup();
            }
        });

        // Returns false so the list still receives the touch after the keyboard is hidden.
        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.getInstance().hideKeyboard(v);
                return false;
            }
        });

    }

    /**
     * Zeroes the alert counts together with the lists. Callers follow it with resetParams and
     * loadData, and the alert is recomputed from the response.
     */
    private void clearLists(){
        listItems.clear(); // 清除原有数据
        carouselItems.clear();
        newAddCount = 0;
        newReplyCount = 0;
    }

    /**
     * Inflated with no parent, so the header is sized by the list it is added to.
     */
    private View createHeaderView(){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_home_listview_header_old,null);

        mImageCycleView = (ImageCycleView)headerView.findViewById(R.id.mImageCycleView);


        statusLayout = (LinearLayout) headerView.findViewById(R.id.linear_status); // 状态布局（包含选择菜单）
        statusAnchor = (LinearLayout) headerView.findViewById(R.id.linear_status1); // 作为展开菜单的锚点
        statusText = (TextView)headerView.findViewById(R.id.tv_status);
        statusIcon = (ImageView) headerView.findViewById(R.id.iv_status); // 箭头图标

        statusLayout.setOnClickListener(new View.OnClickListener() { // 状态点击事件
            @Override
            public void onClick(View view) {
                showStatusPopup();
            }
        });
        // 搜索
        clearIcon = (ImageView)headerView.findViewById(R.id.iv_clear);
        clearIcon.setVisibility(View.GONE);
        // The clear icon is visible only while the trimmed search text is non-empty.
        searchEdit = (EditText)headerView.findViewById(R.id.et_search);
        // 添加对EditText的监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(searchEdit.getText().toString().trim().isEmpty()){
                    clearIcon.setVisibility(View.GONE);
                }else{
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSoftKeyboard(getActivity());
            }
        });
        searchEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Search, plain enter (IME_NULL) and the none action all trigger a search.
                // Returning true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) || actionId== EditorInfo.IME_ACTION_NONE) {
                    ret = true;
                    CommonUtil.getInstance().hideKeyboard(searchEdit);
                    searchData();
                }
                return ret;
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text makes afterTextChanged hide this icon. The reload then runs
                // with an empty query and leaves the banner as it is.
                searchEdit.setText("");

                resetParams(false);
                clearLists();

                loadData(false, params);
            }
        });

        // 排序布局
        sortLayout = (RelativeLayout)headerView.findViewById(R.id.rl_sort);
        sortIcon = (ImageView)headerView.findViewById(R.id.iv_sort);

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup();
            }
        });

        // 提示信息
        alertLayout = (LinearLayout)headerView.findViewById(R.id.linear_alert);
        alertText = (TextView)headerView.findViewById(R.id.tv_alert);
        alertIcon = (ImageView)headerView.findViewById(R.id.iv_alert);

        // Dismissing the alert also hides the divider, even though updateNewCounts shows the
        // divider whenever the alert is hidden.
        alertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        });
        // Assigned after the alert listener is created, which works because that listener only
        // reads it on click.
        lineView = (View)headerView.findViewById(R.id.View_line);

        // 快捷入口
        menuIssue = (RelativeLayout)headerView.findViewById(R.id.rl_menu1);
        menuRanking = (RelativeLayout)headerView.findViewById(R.id.rl_menu2);
        menuFaceToFace = (RelativeLayout)headerView.findViewById(R.id.rl_menu3);
        menuMyPolitics = (RelativeLayout)headerView.findViewById(R.id.rl_menu4);

        menuIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GovernancePoliticsIssueActivity.class);
                // Request code 12000 matches onActivityResult, which reloads everything when the
                // issue screen returns RESULT_OK.
                startActivityForResult(intent,12000);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        menuRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewListViewActivity.class);
                Bundle bundle = new Bundle();
                  // Opens the shared news list screen with fixed column arguments.
                  bundle.putString("newsid", "886");// 排行榜栏目
                bundle.putString("appId", AppConstants.appVersionCode);
                bundle.putString("columnName", "排行榜");
                bundle.putBoolean("isHideTopTitle", false);
                bundle.putBoolean("isHideBottom", true);
                bundle.putBoolean("isHideBanner", false);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menuFaceToFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GovernanceFaceToFaceActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        menuMyPolitics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the user stored as row 1. A missing row or an is_login of 0 sends the user
                // to the login screen with request code 296 instead.
                UserDao userDao = new UserDao(mContext);
                UserClass userClass = userDao.queryForId(1);
                if (userClass == null || userClass.getIs_login() == 0) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(loginIntent, 296);
                } else {
                    Intent intent = new Intent(getActivity(), GovernanceMyPoliticsActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        });
        return headerView;
    }

    /**
     * Resets both pull states and hides the footer, so the list never keeps a spinner after a load
     * ends.
     */
    private void stopListLoading(){
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.mFooterView.hide();
    }
    // 更新提示信息
    private void updateNewCounts(){
        // The alert and the divider line are mutually exclusive. For example, counts 3 and 0 show
        // "今日新增问政 3条 新增回复0条" with each number in its highlight color and hide the line.
        if (newAddCount > 0 || newReplyCount > 0){
            alertLayout.setVisibility(View.VISIBLE);

            String newAddCountHighLight = "<font size='28' color ='#4A94F7'>"+newAddCount+"</font>";
            String newReplyCountHighLight = "<font size='28' color ='#3dbb7a'>"+newReplyCount+"</font>";
            alertText.setText(Html.fromHtml("今日新增问政 " + newAddCountHighLight + "条 " + "新增回复" + newReplyCountHighLight + "条"));

            lineView.setVisibility(View.GONE);
        } else {
            alertLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered at most once per fragment because of the null check. onDestroy unregisters it
        // through mContext.
        IntentFilter filter = new IntentFilter();
        filter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        if (receiver == null) {
            receiver = new PoliticsRefreshReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the issue screen triggers a reload. initData also rebuilds
        // params and refreshes the banner.
        if (requestCode == 12000 && resultCode == Activity.RESULT_OK) {
            clearLists();
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        // The first creation runs setup in dependency order: data lists, then the list and header,
        // then alert and banner state, and finally the first network load. Later calls reuse the
        // cached view and repeat none of it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.governance_home_fragment_old, container,
                    false);
            statusSpinnerInit();
            sortLayoutInit();
            initListView();
            updateNewCounts();
            initBanner();

            initData();
        }

        // The cached view may still be attached to an earlier container. A view can have only one
        // parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows in case list items were changed in place while the fragment was off screen.
        if (listAdapter != null) listAdapter.notifyDataSetChanged();

    }

      private void initBanner(){
        // 初始化
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) mImageCycleView.getLayoutParams();
        parms.height = ScreenUtil.getScreenWidth(getContext())/16*9;
        mImageCycleView.setLayoutParams(parms);
        // A single empty entry gives the carousel something to show before any data arrives.
        carouselImages.add("");
        carouselTitles.add("");
        mImageCycleView.setImageResources(carouselImages,carouselTitles,carouselListener);
    }

    private void refreshBanner(){
        carouselImages.clear();
        carouselTitles.clear();

        for(int n=0;n<carouselItems.size();n++){
            try {
                // Uses only the first comma-separated image. For example, "a.jpg,b.jpg" shows
                // "a.jpg", and an empty images field gives an empty entry.
                if(carouselItems!=null && carouselItems.size()>n && !TextUtils.isEmpty(carouselItems.get(n).images)){
                    if (-1 != (carouselItems.get(n).images.indexOf(","))){
                        carouselImages.add(carouselItems.get(n).images.split(",")[0]);
                    } else {
                        carouselImages.add(carouselItems.get(n).images);
                    }
                }else
                    carouselImages.add("");
            } catch (Exception e){
                e.printStackTrace();
            }
            carouselTitles.add(carouselItems.get(n).title);
        }

        // With no carousel items, a blank placeholder is added so the carousel is never given
        // empty lists.
        if(carouselItems.size()<1){
            carouselImages.add("");
            carouselTitles.add("");
        }
        mImageCycleView.setImageResources(carouselImages, carouselTitles, carouselListener);
    }

    // 显示状态列表
    private void showStatusPopup(){
        // Builds a new full-screen, focusable pop-up on each call and fills it with the status
        // list.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.governance_status_popwindow, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.listview_status_pop);
        StatusAdapter statusAdapter = new StatusAdapter();
        mListView.setAdapter(statusAdapter);
        lldaynighmode = (LinearLayout) contentView.findViewById(R.id.lldaynighmode);

        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));// 透明色
        statuspopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        statuspopup.setOutsideTouchable(true);
        statuspopup.setTouchable(true);
        // The background and setOutsideTouchable together let a tap outside the content close the
        // window.
        statuspopup.setBackgroundDrawable(new BitmapDrawable());

        // Below API level 24 the pop-up drops down under statusAnchor. From 24 on it is placed at
        // the divider line's on-screen y position, with statusAnchor as the parent.
        if (Build.VERSION.SDK_INT < 24) {
            statuspopup.showAsDropDown(statusAnchor);
        }else {
            int[] a = new int[2];
            //获取控件在屏幕的位置，返回的数组分别为控件左顶点的x、y的值
            lineView.getLocationOnScreen(a);
            statuspopup.showAtLocation(statusAnchor, Gravity.NO_GRAVITY, 0, a[1]);
        }
    }

    // 显示排序列表
    private void showSortPopup(){
        // Same construction and placement as showStatusPopup, including the statusAnchor anchor,
        // but filled with the sort list.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.governance_sort_popwindow, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.listview_sort_pop);
        SortAdapter sortAdapter = new SortAdapter();
        mListView.setAdapter(sortAdapter);
        lldaynighmode = (LinearLayout) contentView.findViewById(R.id.lldaynighmode);

        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));// 透明色
        sortPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        sortPopup.setOutsideTouchable(true);
        sortPopup.setTouchable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());

        if (Build.VERSION.SDK_INT < 24) {
            sortPopup.showAsDropDown(statusAnchor);
        }else {
            int[] a = new int[2];
            //获取控件在屏幕的位置，返回的数组分别为控件左顶点的x、y的值
            lineView.getLocationOnScreen(a);
            sortPopup.showAtLocation(statusAnchor, Gravity.NO_GRAVITY, 0, a[1]);
        }
    }


    /**
     * Reloads the list from the first page for the registered action. It passes false, so the
     * banner is not rebuilt.
     */
    class PoliticsRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新
            resetParams(false);
            clearLists();

            loadData(false, params);
        }
    }

    // 关闭popwindow
    public void dismissStatusPopup(){
        if(statuspopup!=null && statuspopup.isShowing())
            statuspopup.dismiss();
    }
    // 打开软键盘
    public void showSoftKeyboard(Context context) {
        // Toggles the input method and then asks it to show for the search box.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
    }

    // 关闭popwindow
    public void dismissSortPopup(){
        if(sortPopup!=null && sortPopup.isShowing())
            sortPopup.dismiss();
    }

    // 状态适配器
    class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public Object getItem(int i) {
            return statusList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through StatusViewHolder. The click listener is set again on every
         * bind because a recycled row can show a different position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final StatusViewHolder holder ;

            if (convertView == null) {
                holder = new StatusViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_statuslist_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.icon = (ImageView)convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (StatusViewHolder) convertView.getTag();
            }

            // Gray marks the selected entry, and every other entry is white.
            if (statusList.get(position).isSelect){
                holder.layout.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }

            holder.name.setText(statusList.get(position).name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the header label and the single selected flag before reloading with
                    // that status.
                    dismissStatusPopup();
                    statusText.setText(statusList.get(position).name);
                    for (int j=0;j<statusList.size();j++){
                        statusList.get(j).isSelect = false;
                    }
                    statusList.get(position).isSelect = true;
                    filterByStatus(statusList.get(position).status);
                }
            });
            return convertView;
        }
    }

    class StatusViewHolder{
        LinearLayout layout;
        TextView name;
        ImageView icon;
    }
    // 问政排序
    class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortList.size();
        }

        @Override
        public Object getItem(int i) {
            return sortList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through SortViewHolder. The icon is chosen from sortColumn, and the
         * row is highlighted when its isSelect flag is set.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final SortViewHolder holder ;

            if (convertView == null) {
                holder = new SortViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_sortlist_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }

            if (sortList.get(position).isSelect){
                holder.layout.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }
            // An empty sortColumn maps to the auto icon. Each of the three named columns maps to
            // its own drawable.
            if (sortList.get(position).sortColumn.equals("")){
                holder.icon.setImageResource(R.drawable.governance_sort_auto);
            } else if (sortList.get(position).sortColumn.equals("view_count")){
                holder.icon.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (sortList.get(position).sortColumn.equals("reply_count")){
                holder.icon.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (sortList.get(position).sortColumn.equals("create_time")){
                holder.icon.setImageResource(R.drawable.governance_sort_time);
            }
            holder.name.setTextColor(Color.parseColor("#666666"));
            holder.name.setText(sortList.get(position).name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks only the clicked entry as selected, reloads with that column, and then
                    // updates the header sort icon.
                    dismissSortPopup();
                    for (int j=0;j<sortList.size();j++){
                        sortList.get(j).isSelect = false;
                    }
                    sortList.get(position).isSelect = true;

                    sortBy(sortList.get(position).sortColumn);
                    AppConstants.setSortIcon(sortIcon, sortList.get(position).sortColumn);

                }
            });

            return convertView;
        }
    }

    class SortViewHolder{
        LinearLayout layout;
        TextView name;
        ImageView icon;
    }



    // 评论数更新广播
    public BroadcastReceiver replyCountReceiver = new BroadcastReceiver() {
        // Updates the reply count of the row at newsIndex when the action matches. A missing index
        // (-1) is skipped, and a count that does not parse or an index out of range is caught and
        // only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if(intent.getAction().equals(AppConstants.updateCommentNumAction)){
                    String cnum = intent.getStringExtra("addcommentnum");
                    int position = intent.getIntExtra("newsIndex", -1);
                    if(position != -1){
                        listItems.get(position).replyCount = Integer.parseInt(cnum);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };
}
