/*
 * Runs the governance home list screen: a pull-to-refresh list of posts with a header that holds a
 * carousel, status and sort filters, a search box, a new-item alert and four menu shortcuts. Every
 * reload, filter change, search and page load edits the shared parameter map and then calls
 * sendRequestData. sendRequestData signs a POST whose callback appends rows to alist, fills the
 * carousel only when asked, and updates the alert counts. A request sequence number makes only the
 * latest request's callbacks touch the list and loading state. Two broadcast receivers are
 * registered when the activity is created and unregistered in onDestroy; one reloads the list and
 * one patches a row's reply count.
 */
package com.teltavia.cq.governance.controller.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.teltavia.cq.governance.controller.activity.GovernanceSortEditActivity;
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

public class GovernanceHomeFragement extends BaseFragement {
    private View rootView = null;
    private View headerView = null;

    /**
     * Pull-to-refresh list whose single header view, built by createHeaderView, holds every
     * filter, search and menu control below the carousel.
     */
    private XListView listView;

    /**
     * Today's new-reply count from the last response's "others" block; it is zeroed by clearList
     * and shown by updateNewCountTips.
     */
    private int newReplyCount;

    private ImageCycleView carouselView;
    /**
     * imgList and textList are parallel: entry i of each is the image and the caption of carousel
     * page i, and both are passed together to setImageResources.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    private ArrayList<String> textList = new ArrayList<String>();
    /**
     * Carousel items from responses requested with the carousel flag; onImageClick indexes into
     * this list by page position, so it must stay aligned with imgList.
     */
    private ArrayList<Back_WzList.CarouseItem> carouseItemList = new ArrayList<Back_WzList.CarouseItem>();

    private LinearLayout statusLayout;
    private LinearLayout statusAnchor;
    private TextView statusText;
    private ImageView statusIcon;
    private PopupWindow statusPopup;
    private LinearLayout popupBackground;

    private EditText searchEdit;
    private ImageView clearButton;
    private RelativeLayout sortLayout;
    private ImageView sortIcon;

    private LinearLayout alertLayout;
    private TextView alertText;
    private ImageView alertIcon;
    private View dividerView;
    private RelativeLayout menuIssueLayout;
    private RelativeLayout menuRankLayout;
    private RelativeLayout menuFaceToFaceLayout;
    private RelativeLayout menuMyPoliticsLayout;

    private RelativeLayout searchLayout;
    private LinearLayout sortTimeLayout;
    private TextView sortTimeText;
    private LinearLayout sortCommentLayout;
    private TextView sortCommentText;
    private LinearLayout sortViewCountLayout;
    private TextView sortViewCountText;
    private LinearLayout sortEditLayout;
    private TextView sortEditText;

    /**
     * Rows shown by the adapter, which was built on this same list; parseResponse appends pages to
     * it, clearList empties it, and the reply-count receiver indexes into it directly.
     */
    private ArrayList<Back_WzList.WzListItem> alist = new ArrayList<>();
    private GovernanceListAdapter adapter;

    /**
     * Status filter entries; the isSelect flags keep at most one entry highlighted in the status
     * popup.
     */
    private ArrayList<StatusInfo> statusList = new ArrayList<>();
    private PopupWindow sortPopup;
    private ArrayList<SortInfo> sortList = new ArrayList<>();
    /**
     * Raw map of request parameters, all string values, shared by every reload path; resetParams
     * clears the paging and query fields while status, sortColumn and regionCode carry over until
     * a filter method changes them.
     */
    private Map map;

    private RefreshReceiver bReceiver;

    private int newAddCount;

    /**
     * Static handle to the most recently created instance, set in onCreateView.
     */
    public static GovernanceHomeFragement instance;

    private String sortCode = "";//排序id
    private String areaCode = "";//区域id
    /**
     * Set true when a request starts and false when its latest callbacks finish; load-more and the
     * sort-edit screen are skipped while it is true.
     */
    private boolean isLoading = false;//是否正在加载
    /**
     * Incremented by each sendRequestData call; callbacks compare it with the value captured at
     * send time so responses from superseded requests are dropped.
     */
    private int requestSeq = 0;

    /**
     * Reloads the first page without carousel items when the action registered in
     * onActivityCreated is broadcast.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Paging fields are cleared first so the request starts from the top of the list
            // instead of continuing after the rows just removed.
            resetParams(false);
            clearList();
            sendRequestData(false, map);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered against the host activity once, here, and unregistered in onDestroy. The
        // two calls must stay paired, or the receiver leaks or the unregister throws.
        if (bReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
            bReceiver = new RefreshReceiver();
            getActivity().registerReceiver(bReceiver, intentFilter);
            getActivity().registerReceiver(replyCountReceiver, new IntentFilter(AppConstants.updateCommentNumAction));
        }
    }

    /**
     * Handles results of the two screens this fragment starts itself with request codes 12000 and
     * 13400; results of screens started with other codes fall through unhandled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the issue screen with RESULT_OK reloads the first page, keeping the
            // current status, sort and region filters in the map.
            case 12000:
                if (resultCode == Activity.RESULT_OK) {
                    clearList();
                    resetParams(false);
                    sendRequestData(true, map);
                }
                break;
            case 13400:
                if (resultCode == Activity.RESULT_OK) {
                    // The edit screen sends back both codes; they are kept in fields so the next
                    // visit to that screen starts from the current choice and so
                    // updateSortEditIcon can colour the button.
                    sortCode = data.getStringExtra("sortCode");
                    areaCode = data.getStringExtra("areaCode");
                    updateSortEditIcon();
                    // The returned sortCode is written into the "status" parameter and areaCode
                    // into "regionCode", then the first page is reloaded with the carousel.
                    filterByStatusAndRegion(sortCode, areaCode);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // instance is updated on every call, including when the cached view is returned again.
        instance = this;
        // The view tree is inflated and wired only once; later calls return the same rootView with
        // all its listeners and loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.governance_home_fragment, container, false);
            // Order matters: initListView builds the header that updateNewCountTips and
            // initCarousel read their views from, and initAndLoad must run last because its
            // request callbacks update those views.
            initStatusList();
            initSortList();
            initListView();
            updateNewCountTips();
            initCarousel();
            initAndLoad();
        }
        // A cached rootView may still be attached to the container of an earlier view creation,
        // and a view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Creates the parameter map with every key the request reads set to an empty string, so
     * resetParams and sendRequestData never meet a missing key, then loads the first page together
     * with carousel items.
     */
    private void initAndLoad() {
        map = new HashMap();
        map.put("status", "");
        map.put("sortColumn", "");
        map.put("sortType", "");
        map.put("lastValue", "");
        map.put("lastId", "");
        map.put("type", "");
        map.put("query", "");
        // This value is never forwarded; sendRequestData always sends "false" for isCarousel, and
        // only its boolean argument decides whether carousel items are kept from the response.
        map.put("isCarousel", "true");
        map.put("objId", "");
        map.put("createTime", "");
        map.put("sourceType", "");
        map.put("regionCode", "");
        sendRequestData(true, map);
    }

    /**
     * Wires pull-to-refresh, load-more, scrolling and touch on the list; the footer starts hidden
     * until the first load-more.
     */
    private void initListView() {
        listView = (XListView) rootView.findViewById(R.id.xlistview);
        adapter = new GovernanceListAdapter(getActivity(),alist);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.mFooterView.hide();

        // The header is added before setAdapter, which ListView requires on older platform
        // versions for header views to be shown.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                //上拉加载
                if (!isLoading) {
                    // Passing true keeps lastValue and lastId from the previous page; the lines
                    // below then overwrite them from the last row shown.
                    resetParams(true);// 设置一些固定参数
                    try {
                        // The cursor comes from the last row in alist; on an empty list the index
                        // -1 lookup throws, the catch logs it, and the request still goes out with
                        // whatever cursor values the map already held.
                        map.put("lastId", String.valueOf(alist.get(alist.size() - 1).id));//设置lastId
                        map.put("createTime", String.valueOf(alist.get(alist.size() - 1).createTimeObj));
                        Object sortColumnObj = map.get("sortColumn");
                        String sortColumn = sortColumnObj.toString();
                        // lastValue must match the active sort column: with "reply_time",
                        // lastValue is the last row's sortReplyTime; with "hot_count" or
                        // "create_time" it is that row's createTimeObj. With an empty sort column
                        // no branch runs and lastValue keeps its previous value.
                        if (!TextUtils.isEmpty(sortColumn)) {
                            if (sortColumn.equals("view_count")) {
                                //查看量排序
                                map.put("lastValue", String.valueOf(alist.get(alist.size() - 1).viewCount));//设置lastValue
                            } else if (sortColumn.equals("reply_count")) {
                                //评论数排序
                                map.put("lastValue", String.valueOf(alist.get(alist.size() - 1).replyCount));//设置lastValue
                            } else if (sortColumn.equals("create_time")) {
                                //时间排序
                                map.put("lastValue", String.valueOf(alist.get(alist.size() - 1).createTimeObj));//设置lastValue
                            } else if (sortColumn.equals("reply_time")) {
                                //回复时间排序
                                map.put("lastValue", String.valueOf(alist.get(alist.size() - 1).sortReplyTime));//设置lastValue
                            } else if (sortColumn.equals("hot_count")) {
                                //热门排序
                                map.put("lastValue", String.valueOf(alist.get(alist.size() - 1).createTimeObj));//设置lastValue
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Load-more never asks for carousel items, so the carousel is not duplicated
                    // while paging.
                    sendRequestData(false, map);
                }
            }

            @Override
            public void onRefresh() {
                //下拉刷新
                clearList();
                resetParams(false);// 设置本地一些固定参数
                map.put("lastId", "");
                map.put("isBottom", "");
                if (!isLoading) {
                    sendRequestData(true, map);
                }
            }
        });

        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
                // Any list scroll closes both popups, so a popup never floats over content that
                // has moved.
                dismissSortPopup();
                dismissStatusPopup();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                CommonUtil.getInstance().hideKeyboard(v);
                return false;
            }
        });
    }

    /**
     * 清空列表
     */
    private void clearList() {
        // Also zeroes both alert counts, but the alert view itself is only redrawn when a later
        // response calls updateNewCountTips; the carousel keeps showing its old pages until
        // updateCarousel runs.
        alist.clear();
        carouseItemList.clear();
        adapter.notifyDataSetChanged();
        newAddCount = 0;
        newReplyCount = 0;
    }

    /**
     * Inflates the list header and binds its controls; it also assigns the view fields that
     * updateNewCountTips, initCarousel, the popups and the sort methods use, so it must run before
     * any of them.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.governance_home_listview_header, null);

        carouselView = (ImageCycleView) headerView.findViewById(R.id.mImageCycleView);

        statusLayout = (LinearLayout) headerView.findViewById(R.id.linear_status);
        statusAnchor = (LinearLayout) headerView.findViewById(R.id.linear_status1);
        statusText = (TextView) headerView.findViewById(R.id.tv_status);
        statusIcon = (ImageView) headerView.findViewById(R.id.iv_status);
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPopup();
            }
        });

        clearButton = (ImageView) headerView.findViewById(R.id.iv_clear);
        clearButton.setVisibility(View.GONE);
        searchEdit = (EditText) headerView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only when the trimmed text is non-empty; a query of
                // only spaces keeps it hidden.
                if (!searchEdit.getText().toString().trim().isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(getActivity());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, unspecified and none actions all start a search; returning true consumes
                // the action so the editor does not handle it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NONE) {
                    CommonUtil.getInstance().hideKeyboard(searchEdit);
                    reload();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged, which hides the clear button, before the
                // unfiltered list is reloaded without carousel items.
                searchEdit.setText("");
                resetParams(false);
                clearList();
                sendRequestData(false, map);
            }
        });
        sortLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sort);
        sortIcon = (ImageView) headerView.findViewById(R.id.iv_sort);
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSortPopup();

            }
        });

        initSortButtons();

        alertLayout = (LinearLayout) headerView.findViewById(R.id.linear_alert);
        alertText = (TextView) headerView.findViewById(R.id.tv_alert);
        alertIcon = (ImageView) headerView.findViewById(R.id.iv_alert);
        // The listener uses dividerView, which is assigned a few lines later; this works because
        // the click can only happen after createHeaderView has returned.
        alertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the alert also hides the divider, because updateNewCountTips shows the
                // divider only when the alert is hidden.
                alertLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        });
        dividerView = headerView.findViewById(R.id.View_line);

        menuIssueLayout = (RelativeLayout) headerView.findViewById(R.id.rl_menu1);
        menuRankLayout = (RelativeLayout) headerView.findViewById(R.id.rl_menu2);
        menuFaceToFaceLayout = (RelativeLayout) headerView.findViewById(R.id.rl_menu3);
        menuMyPoliticsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_menu4);

        menuIssueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到政务问政
                Intent intent = new Intent(getActivity(), GovernancePoliticsIssueActivity.class);
                // Started for result with code 12000, which onActivityResult handles by reloading
                // the first page with the current filters.
                startActivityForResult(intent, 12000);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        menuRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewListViewActivity.class);
                Bundle bundle = new Bundle();
                // Opens the shared list screen with a fixed column id and title, keeping its top
                // title and banner and hiding its bottom bar.
                bundle.putString("newsid", "886");
                bundle.putString("appId", AppConstants.appVersionCode);
                bundle.putString("columnName", "排行榜");
                bundle.putBoolean("isHideTopTitle", false);
                bundle.putBoolean("isHideBottom", true);
                bundle.putBoolean("isHideBanner", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        menuFaceToFaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GovernanceFaceToFaceActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        menuMyPoliticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the local user record with id 1; a missing record or an
                // is_login of 0 sends the user to the login screen instead.
                UserClass userDaoclass = new UserDao(mContext).queryForId(1);
                if (userDaoclass == null || userDaoclass.getIs_login() == 0) {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(i, 296);
                } else {
                    Intent intent = new Intent(getActivity(), GovernanceMyPoliticsActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        return headerView;
    }

    /**
     * The three sort choices shown in the sort popup; each sortColumn string is sent as the
     * "sortColumn" parameter and also picks the load-more cursor field in onLoadMore.
     */
    private void initSortList() {
        {
            SortInfo item = new SortInfo();
            item.name = "最新发布";
            item.sortColumn = "create_time";
            sortList.add(item);
        }
        {
            SortInfo item = new SortInfo();
            item.name = "最新回复";
            item.sortColumn = "reply_time";
            sortList.add(item);
        }
        {
            SortInfo item = new SortInfo();
            item.name = "热门问政";
            item.sortColumn = "hot_count";
            sortList.add(item);
        }
    }

    /**
     * Status choices for the status popup; status 5 is the "全部" entry, which filterByStatus turns
     * into an empty status so the request is unfiltered.
     */
    private void initStatusList() {
        {
            StatusInfo item = new StatusInfo();
            item.name = "全部";
            item.status = 5;
            statusList.add(item);
        }
        {
            StatusInfo item = new StatusInfo();
            item.name = "已回复";
            item.status = 1;
            statusList.add(item);
        }
        {
            StatusInfo item = new StatusInfo();
            item.name = "已转交";
            item.status = 3;
            statusList.add(item);
        }
        {
            StatusInfo item = new StatusInfo();
            item.name = "已解决";
            item.status = 4;
            statusList.add(item);
        }
    }

    /**
     * 排序按钮数据初始化
     */
    private void initSortButtons() {
        // Binds the search button and the sort tabs in the header; it must run after headerView is
        // inflated, since every view here is looked up from it.
        searchLayout = (RelativeLayout) headerView.findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(searchEdit);
                reload();
            }
        });
        sortTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_sortTime);
        sortTimeText = (TextView) headerView.findViewById(R.id.tv_sortTime);
        sortTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(searchEdit);
                // A tab already highlighted is not requested again; sortBy runs only when the
                // tab's text colour shows it is unselected.
                if (!isSortSelected(sortTimeText)) {
                    sortBy("create_time");
                    highlightSortView(sortTimeText);
                }
            }
        });
        sortCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_sortComment);
        sortCommentText = (TextView) headerView.findViewById(R.id.tv_sortComment);
        sortCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(searchEdit);
                if (!isSortSelected(sortCommentText)) {
                    sortBy("reply_time");
                    highlightSortView(sortCommentText);
                }
            }
        });
        sortViewCountLayout = (LinearLayout) headerView.findViewById(R.id.ll_sortViewCount);
        sortViewCountText = (TextView) headerView.findViewById(R.id.tv_sortViewCount);
        sortViewCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(searchEdit);
                if (!isSortSelected(sortViewCountText)) {
                    sortBy("hot_count");
                    highlightSortView(sortViewCountText);
                }
            }
        });
        sortEditLayout = (LinearLayout) headerView.findViewById(R.id.ll_sortEdit);
        sortEditText = (TextView) headerView.findViewById(R.id.tv_sortEdit);
        sortEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is running the edit screen is not opened, so its result cannot
                // start a reload that would supersede the running one.
                if (isLoading) {
                    //未加载完毕
                    return;
                }
                Intent intent = new Intent(getContext(), GovernanceSortEditActivity.class);
                intent.putExtra("sortCode", sortCode);
                intent.putExtra("areaCode", areaCode);
                startActivityForResult(intent, 13400);
            }
        });
        // Colours the edit button from the initial, empty codes, so it starts in the unselected
        // style.
        updateSortEditIcon();
    }

    /**
     * Resets the per-request fields to empty strings; with isLoadMore true, lastValue and lastId
     * are kept so the caller can continue paging. status, sortColumn and regionCode are never
     * touched here, so filters persist across reloads.
     */
    private void resetParams(boolean isLoadMore) {
        map.put("sortType", "");
        if (!isLoadMore) {
            map.put("lastValue", "");
            map.put("lastId", "");
        }
        map.put("type", "");
        map.put("query", "");
        map.put("isCarousel", "true");
        map.put("objId", "");
        map.put("createTime", "");
        map.put("sourceType", "");
    }

    /**
     * Builds and signs the list request from the map, and on success appends rows and, when
     * isCarouse is true, carousel items; the list is never cleared here, so callers wanting a
     * fresh list call clearList first.
     */
    private void sendRequestData(final boolean isCarouse, Map maps) {
        isLoading = true;
        // Capturing seq lets each callback check whether a newer request has started since; for
        // example, a load-more sent as seq 3 followed by a refresh sent as seq 4 means seq 3's
        // response is ignored when it arrives.
        final int seq = ++requestSeq;
        // Without a network no request is sent: the loading flag and the pull-to-refresh and
        // load-more indicators are reset at once.
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(getActivity(), "当前网络不佳", Toast.LENGTH_LONG).show();
            isLoading = false;
            stopLoading();
        } else {
            UserClass getClass = new UserDao(getActivity()).queryForId(1);
            // A TreeMap iterates its keys in sorted order, and this sorted map is what the signer
            // receives together with the endpoint.
            TreeMap<String, Object> args = new TreeMap<>();
            args.put("appId", AppConstants.appVersionCode);
            // Session id and token come from the local user record with id 1; when there is no
            // record or a value is null an empty string is sent.
            args.put("sessionId", (getClass == null || getClass.getSessionId() == null) ? "" : getClass.getSessionId());
            args.put("token", (getClass == null || getClass.getToken() == null) ? "" : getClass.getToken());
            args.put("status", maps.get("status")); // 5：全部 1:已回复 3：已转交 4:已解决
            args.put("sortColumn", maps.get("sortColumn")); // 'create_time':最新发布，'reply_time':最新回复，'hot_count':热门问政
            args.put("sortType", maps.get("sortType"));
            args.put("lastValue", maps.get("lastValue")); // 上一次排序字段最后的值（第一次为空）
            args.put("lastId", maps.get("lastId")); // 上一次最后的id（第一次为空）
            args.put("type", maps.get("type"));
            // The query is read from the search box at send time, not from the map, so any reload
            // picks up whatever text is typed.
            args.put("query", searchEdit.getText().toString().trim());
            args.put("isCarousel", "false");
            args.put("objId", maps.get("objId"));
            args.put("createTime", maps.get("createTime"));
            args.put("sourceType", maps.get("sourceType"));
            args.put("regionCode", maps.get("regionCode"));
            args.put("v", "1");
            try {
                // The signer builds the request parameters from args and the endpoint; if it
                // throws NoSuchAlgorithmException the exception is only printed and no request is
                // sent.
                RequestParams params = RequestSigner.getInstance().buildSignedParams(args, "https://api.news.example/wz/list.html");
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Responses of superseded requests are discarded without touching alist.
                        if (seq == requestSeq) {
                            parseResponse(s);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Only the latest request clears the loading flag, so an error from an
                        // older request cannot unblock load-more while a newer one is still
                        // running.
                        if (seq == requestSeq) {
                            isLoading = false;
                        }
                        LogUtil.d("");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                        // The list indicators are stopped here, after success or error, and again
                        // only for the latest request.
                        if (seq == requestSeq) {
                            isLoading = false;
                            stopLoading();
                        }
                    }

                    // Parses the JSON into Back_WzList and merges it into the screen state; any
                    // exception while parsing or reading nested fields, such as a missing data
                    // block, is printed and leaves the list as it was.
                    public void parseResponse(String value) {
                        isLoading = false;
                        try {
                            Gson gson = new Gson();
                            Back_WzList back_wzList = gson.fromJson(value, Back_WzList.class);
                            if (back_wzList != null) {
                                // Rows are appended after those already shown, which is how
                                // load-more pages grow the list.
                                if (back_wzList.data.dataList != null && back_wzList.data.dataList.size() > 0) {
                                    alist.addAll(back_wzList.data.dataList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Carousel items are added only when this request asked for them,
                                // then the carousel is rebuilt from the whole item list.
                                if (isCarouse && back_wzList.data.carouselList != null && back_wzList.data.carouselList.size() > 0) {
                                    carouseItemList.addAll(back_wzList.data.carouselList);
                                    updateCarousel();
                                }
                                // Counts replace the stored values only when they are positive, so
                                // a zero in a later response does not overwrite a count shown
                                // earlier.
                                if (back_wzList.data.others != null) {
                                    if (back_wzList.data.others.newAddCnt > 0) {
                                        newAddCount = back_wzList.data.others.newAddCnt;
                                    }
                                    if (back_wzList.data.others.newReplyCnt > 0) {
                                        newReplyCount = back_wzList.data.others.newReplyCnt;
                                    }
                                    updateNewCountTips();// 更新顶部统计栏
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends both the pull-to-refresh and load-more animations and hides the footer again, whichever
     * of them started the request.
     */
    private void stopLoading() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.mFooterView.hide();
    }

    /**
     * The alert and the divider are never shown together: with newAddCount 3 and newReplyCount 0
     * the alert is shown with 3 and 0 and the divider hidden; with both at 0 the alert is hidden
     * and the divider shown.
     */
    private void updateNewCountTips() {
        if (newAddCount > 0 || newReplyCount > 0) {
            alertLayout.setVisibility(View.VISIBLE);
            // The counts are inserted into HTML markup rendered by Html.fromHtml, which colours
            // the two numbers differently.
            alertText.setText(Html.fromHtml("今日新增问政 <font size='28' color ='#4A94F7'>"
                    + newAddCount + "</font>条 新增回复" + "<font size='28' color ='#3dbb7a'>" + newReplyCount + "</font>条"));
            dividerView.setVisibility(View.GONE);
        } else {
            alertLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the carousel height to a 16:9 ratio of the screen width and shows one empty page until
     * data arrives.
     */
    private void initCarousel() {
        //初始化轮播图
        int ScreenWidth = ScreenUtil.getScreenWidth(getContext());
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) carouselView.getLayoutParams();
        // The division is integer division: on a 1080-pixel screen, 1080 / 16 = 67, and 67 * 9
        // gives a height of 603.
        p.height = ScreenWidth / 16 * 9;
        carouselView.setLayoutParams(p);
        // One empty image and caption give the carousel a single placeholder page before any
        // carousel item is loaded.
        imgList.add("");
        textList.add("");
        carouselView.setImageResources(imgList, textList, imageCycleViewListener);
    }

    /**
     * Rebuilds both parallel lists from carouseItemList and hands them to the carousel; when the
     * item list is empty, a single empty placeholder page is shown again.
     */
    private void updateCarousel() {
        //更新轮播图
        imgList.clear();
        textList.clear();
        for (int i = 0; i < carouseItemList.size(); i++) {
            try {
                if (carouseItemList != null && carouseItemList.size() > i) {
                    if (!TextUtils.isEmpty(carouseItemList.get(i).images)) {

                        // When the images field holds several comma-separated addresses only the
                        // first is shown: "a.jpg,b.jpg" becomes "a.jpg"; an empty field gives an
                        // empty image entry.
                        if (-1 != carouseItemList.get(i).images.indexOf(",")) {
                            String descImage2 = carouseItemList.get(i).images.split(",")[0]; // 大图地址
                            imgList.add(descImage2);
                        } else {
                            imgList.add(carouseItemList.get(i).images);
                        }
                    } else {
                        imgList.add("");
                    }
                } else {
                    imgList.add("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            textList.add(carouseItemList.get(i).title);
        }
        // An empty item list would leave the carousel with no pages, so the same placeholder as
        // initCarousel is added.
        if (carouseItemList.size() < 1) {
            imgList.add("");
            textList.add("");
        }
        carouselView.setImageResources(imgList, textList, imageCycleViewListener);
    }

    /**
     * Handles carousel clicks by opening the detail screen, and loads page images unless the
     * no-picture setting is on.
     */
    private ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(String imageUrl, int position, View imageView) {
            // position indexes carouseItemList, which matches imgList because updateCarousel adds
            // one image entry per item; clicks on the placeholder page are ignored because the
            // item list is then empty.
            if (carouseItemList.size() > 0) {
                Intent intent = new Intent(mContext, NewDetailActivity.class);
                Bundle bundle = new Bundle();
                NewListItemDataClass.NewListInfo item = new NewListItemDataClass.NewListInfo();

                Back_WzList.CarouseItem carouseItem = carouseItemList.get(position);
                item.id = "" + carouseItem.getId();
                item.informationId = "" + carouseItem.getId();
                item.title = carouseItem.title;
                item.status = carouseItem.getStatus();
                item.viewCount = "" + carouseItem.getViewCount();
                item.replyCount = "" + carouseItem.getReplyCount();

                item.createTime = carouseItem.getCreateTime();

                item.url = carouseItem.getUrl();
                item.shareUrl = carouseItem.getShareUrl();
                item.shareTitle = carouseItem.getShareTitle();
                item.detailViewType = "" + carouseItem.getDetailViewType();

                item.sourceType = "" + carouseItem.getSourceType();


                item.shareImgUrl = carouseItem.getShareImgUrl();

                // The share title falls back to the item title when the item has none.
                if(TextUtils.isEmpty(carouseItem.getShareTitle())){
                    item.shareTitle=carouseItem.getTitle();
                }else{
                    item.shareTitle=carouseItem.getShareTitle();
                }
                // The detail screen is started through the host activity with code 291, so its
                // result is delivered to the activity, not to this fragment's onActivityResult.
                bundle.putSerializable("newscontent", item);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 291);
            }
        }

        @Override
        public void displayImage(String imageURL, final ImageView imageView) {
            try {
                // Images load only when the settings record with id 1 exists and its isNoPic flag
                // is 0; otherwise the image view is left as it is.
                SettingClass settingClass = new SettingDao(mContext).queryForId(1);
                if (settingClass != null) {
                    if (settingClass.isNoPic == 0) {
                        ImageLoader.getInstance().displayImage(imageURL, imageView);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    // 重新加载数据
    private void reload() {
        clearList();
        resetParams(false);// 设置本地一些固定参数
        sendRequestData(false, map);
    }

    /**
     * Builds a new popup each time it is opened and stores it in statusPopup, so
     * dismissStatusPopup only reaches the most recent one.
     */
    private void showStatusPopup() {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.governance_status_popwindow, null);
        ListView statusListView = (ListView) popupView.findViewById(R.id.listview_status_pop);
        StatusAdapter statusAdapter = new StatusAdapter();
        statusListView.setAdapter(statusAdapter);
        popupBackground = (LinearLayout) popupView.findViewById(R.id.lldaynighmode);
        popupBackground.setBackgroundColor(Color.parseColor("#00000000"));

        // The popup fills the window and is focusable, so it takes key and touch input while
        // shown.
        statusPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setOutsideTouchable(true);
        statusPopup.setTouchable(true);
        // A background drawable is set so that touches outside and the back key can dismiss the
        // popup.
        statusPopup.setBackgroundDrawable(new BitmapDrawable());
        // Below API 24 the popup drops down under the status anchor; from API 24 on it is placed
        // at the screen y of the divider view, starting at x 0.
        if (Build.VERSION.SDK_INT < 24) {
            statusPopup.showAsDropDown(statusAnchor);
        } else {
            int[] location = new int[2];
            dividerView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            statusPopup.showAtLocation(statusAnchor, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * Same construction and placement as showStatusPopup, using the sort list; the new window
     * replaces sortPopup.
     */
    private void showSortPopup() {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.governance_sort_popwindow, null);
        ListView sortListView = (ListView) popupView.findViewById(R.id.listview_sort_pop);
        SortAdapter sortAdapter = new SortAdapter();
        sortListView.setAdapter(sortAdapter);
        popupBackground = (LinearLayout) popupView.findViewById(R.id.lldaynighmode);
        popupBackground.setBackgroundColor(Color.parseColor("#00000000"));

        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setTouchable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());

        if (Build.VERSION.SDK_INT < 24) {
            sortPopup.showAsDropDown(statusAnchor);
        } else {
            int[] location = new int[2];
            dividerView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            sortPopup.showAtLocation(statusAnchor, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * Lists statusList in the status popup; a click closes the popup, updates the header label,
     * moves the single selection and reloads with that status.
     */
    class StatusAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public Object getItem(int position) {
            return statusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StatusViewHolder holder;
            if (convertView == null) {
                holder = new StatusViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_statuslist_item, null);
                holder.background = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (StatusViewHolder) convertView.getTag();
            }

            // The selected row gets the grey background and every other row white; both branches
            // are needed because row views are recycled.
            if (statusList.get(position).isSelect) {
                holder.background.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.background.setBackgroundColor(Color.WHITE);
            }

            holder.nameText.setText(statusList.get(position).name);
            // A new listener is set on every bind because it captures this row's position, which
            // changes when the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStatusPopup();
                    statusText.setText(statusList.get(position).name);
                    // All flags are cleared before one is set, keeping exactly one selected entry
                    // after a click.
                    for (int i = 0; i < statusList.size(); i++) {
                        statusList.get(i).isSelect = false;
                    }
                    statusList.get(position).isSelect = true;
                    filterByStatus(statusList.get(position).status);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's subviews in the view tag so recycled rows skip findViewById.
     */
    class StatusViewHolder {
        LinearLayout background;
        ImageView selectImage;
        TextView nameText;
    }

    /**
     * 弹框 排序选项adapter
     */
    class SortAdapter extends BaseAdapter {
        /**
         * Lists sortList in the sort popup; a click sets the single selection, reloads with that
         * column and updates the header sort icon.
         */
        @Override
        public int getCount() {
            return sortList.size();
        }

        @Override
        public Object getItem(int position) {
            return sortList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortViewHolder holder;
            if (convertView == null) {
                holder = new SortViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_sortlist_item, null);
                holder.background = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }

            if (sortList.get(position).isSelect) {
                holder.background.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.background.setBackgroundColor(Color.WHITE);
            }
            // The icon is picked by sort column; of the columns in sortList only "create_time" has
            // a branch here, so the other rows keep whatever image their view already showed.
            if (sortList.get(position).sortColumn.equals("")) {
                //默认自动排序
                holder.iconImage.setImageResource(R.drawable.governance_sort_auto);
            } else if (sortList.get(position).sortColumn.equals("view_count")) {
                //查看量排序
                holder.iconImage.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (sortList.get(position).sortColumn.equals("reply_count")) {
                //评论数排序
                holder.iconImage.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (sortList.get(position).sortColumn.equals("create_time")) {
                //时间排序
                holder.iconImage.setImageResource(R.drawable.governance_sort_time);
            }
            holder.nameText.setTextColor(Color.parseColor("#666666"));
            holder.nameText.setText(sortList.get(position).name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSortPopup();
                    // Same single-selection rule as the status popup: clear every flag, then set
                    // the clicked one.
                    for (int i = 0; i < sortList.size(); i++) {
                        sortList.get(i).isSelect = false;
                    }
                    sortList.get(position).isSelect = true;
                    sortBy(sortList.get(position).sortColumn);
                    // The header sort icon is chosen by the shared helper from the same column
                    // string that was just sent.
                    AppConstants.setSortIcon(sortIcon, sortList.get(position).sortColumn);
                }
            });
            return convertView;
        }
    }

    class SortViewHolder {
        LinearLayout background;
        ImageView iconImage;
        TextView nameText;
    }

    /**
     * Safe to call before any popup has been created, because a null window is skipped.
     */
    public void dismissStatusPopup() {
        if (statusPopup != null && statusPopup.isShowing()) {
            statusPopup.dismiss();
        }
    }

    /**
     * Toggles the soft input and then explicitly asks it to show for the search box, so the
     * keyboard opens when the box is tapped.
     */
    public void showKeyboard(Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
    }

    public void dismissSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    /**
     * Reloads the first page with carousel items under a new status; status 5 means all and is
     * sent as an empty string, any other code is sent as its decimal text, so 3 becomes "3".
     */
    private void filterByStatus(int status) {
        clearList();
        resetParams(false);
        if (status == 5) {
            map.put("status", "");
        } else {
            map.put("status", "" + status);
        }
        sendRequestData(true, map);
    }

    /**
     * Reloads the first page with carousel items sorted by sortColumn; the cursor is reset because
     * values from the old ordering would not fit the new one.
     */
    private void sortBy(String sortColumn) {
        clearList();
        resetParams(false);
        map.put("sortColumn", sortColumn);
        sendRequestData(true, map);
    }

    /**
     * Reloads the first page with carousel items, setting both the status and region parameters
     * from the sort-edit screen's result.
     */
    private void filterByStatusAndRegion(String status, String regionCode) {
        clearList();
        resetParams(false);
        map.put("status", status);
        map.put("regionCode", regionCode);
        sendRequestData(true, map);
    }

    /**
     * 选项是否选中
     *
     * @param view
     * @return
     */
    private boolean isSortSelected(TextView view) {
        //颜色
        return view.getCurrentTextColor() != getResources().getColor(R.color.all_c6);
    }

    /**
     * Sets all three sort tabs to the all_c6 colour and then marks the given one; isSortSelected
     * relies on this, treating any colour other than all_c6 as selected.
     */
    private void highlightSortView(TextView textView) {
        //颜色变化
        sortTimeText.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        sortCommentText.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        sortViewCountText.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        textView.setTextColor(mContext.getResources().getColor(R.color.governance_title_checked));
    }

    /**
     * 更新 “区域/街道、问政对象” 按钮 背景和颜色
     */
    private void updateSortEditIcon() {
        // Bounds are set explicitly because setCompoundDrawables draws a drawable at its bounds,
        // and a drawable with empty bounds would not show.
        Drawable sortIcon = getResources().getDrawable(R.drawable.icon_sortedit_nomal);
        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(), sortIcon.getMinimumHeight());
        Drawable sortIconBlue = getResources().getDrawable(R.drawable.icon_sortedit_press);
        sortIconBlue.setBounds(0, 0, sortIconBlue.getMinimumWidth(), sortIconBlue.getMinimumHeight());
        // The button shows the pressed style when either code is non-blank after trimming, and the
        // normal style only when both are blank.
        if (TextUtils.isEmpty(sortCode.trim()) && TextUtils.isEmpty(areaCode.trim())) {
            //没选
            sortEditText.setTextColor(mContext.getResources().getColor(R.color.all_c6));
            sortEditText.setCompoundDrawables(null, null, sortIcon, null);
        } else {
            //已选
            sortEditText.setTextColor(mContext.getResources().getColor(R.color.governance_title_checked));
            sortEditText.setCompoundDrawables(null, null, sortIconBlue, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers must have been registered in onActivityCreated; unregistering one that
        // was never registered throws IllegalArgumentException.
        mContext.unregisterReceiver(bReceiver);
        mContext.unregisterReceiver(replyCountReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows from alist each time the fragment resumes; the null check covers a
        // resume before the list view has been built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 接收“帖子回复数量有修改”的广播信息
     */
    public BroadcastReceiver replyCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Patches one row's reply count in place instead of reloading; a missing action, a
            // non-numeric count or an index outside alist throws and is swallowed by the catch.
            try {
                if (intent.getAction().equals(AppConstants.updateCommentNumAction)) {
                    String num = intent.getStringExtra("addcommentnum");
                    int newsIndex = intent.getIntExtra("newsIndex", -1);

                    // newsIndex is a position in alist, not in the list view, whose header row
                    // shifts positions by one; -1, the default when the extra is absent, means
                    // there is no row to update.
                    if (newsIndex != -1) {
                        alist.get(newsIndex).replyCount = Integer
                                .parseInt(num);
                        adapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
