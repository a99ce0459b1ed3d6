/*
 * Shows one governance object passed in by the caller: its profile (name, department, question
 * count, photo) at the top and a paged list of its items below, which can be searched, filtered by
 * status and sorted. The shared map mapParam holds the query state. Refresh, load-more, search,
 * the status and sort popups, the sort-edit screen and the broadcast receivers all edit mapParam.
 * Most of these paths first clear listDatas and reset the paging cursor with resetMap, then call
 * getData, which builds signed params and appends the response rows to listDatas for the adapter.
 * onCreate fills the popup data before building views, builds views before wiring events, and runs
 * initData last because that starts the first requests.
 */
package com.teltavia.cq.governance.controller.activity;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.adapter.GovernanceListAdapter;
import com.teltavia.cq.governance.model.Back_WzList;
import com.teltavia.cq.governance.model.GovernanceFacetofaceDetailObject;
import com.teltavia.cq.governance.model.GovernanceObjects;
import com.teltavia.cq.governance.model.SortInfo;
import com.teltavia.cq.governance.model.StatusInfo;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.RequestSigner;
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

public class GovernanceFaceToFaceDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlBack;// 返回键
    private TextView mTvTopTitle;// 头部标题
    private RelativeLayout mActivityGovernanceFaceToFaceDetail;// 总布局
    private ImageView mImgFacetofaceHead;// 头像
    private TextView mTextviewFacetofaceName;// 姓名
    private TextView mTextviewFacetofacePostname;// 职务
    private TextView mTextviewFacetofaceGovernanceNumber;// 问政数量
    private View view_line;
    private XListView mGovernanceFacetofaceXlistview;// 列表
    private GovernanceListAdapter adapter;
    /**
     * Backing list handed to GovernanceListAdapter by reference. It is cleared and appended to in
     * place so the adapter always sees the current rows; never replace it with a new list.
     */
    private ArrayList<Back_WzList.WzListItem> listDatas = new ArrayList<>();
    private ImageView mPoliticsFacetofaceDetailIvAddissue;// 添加问政
    private ImageLoader imageLoader;// 获取图片
    private DisplayImageOptions options;
    private GovernanceFacetofaceDetailObject governanceFacetofaceDetailObject;// 解析的对象
    private GovernanceObjects.DataEntity.ObjListEntity politcsObject;// 上一页传入的问政对象
    /**
     * Updates one row's reply count when another screen broadcasts a new comment. The row index
     * and the new count travel as intent extras. For example, newsIndex 2 with addcommentnum "7"
     * sets row 2's replyCount to 7 and redraws the list.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {// 广播

        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                if (intent.getAction().equals(AppConstants.addCommentAction)) {
                    String addcommentnum = intent.getStringExtra("addcommentnum");
                    int newsIndex = intent.getIntExtra("newsIndex", -1);
                    // -1 is the default when the extra is absent, so a broadcast without an index
                    // changes nothing. A non-numeric count or an index past the end throws, and
                    // the catch below swallows it.
                    if (newsIndex != -1) {
                        listDatas.get(newsIndex).replyCount = Integer.parseInt(addcommentnum);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Request state keyed by server parameter names. It is created in initData, rewritten by
     * resetMap and the search methods, and read by getData.
     */
    private Map mapParam;// 条件请求的数据
    private String objId;
    private ImageView mIvDelete;
    private EditText mEtSearch;
    /**
     * Holds the trimmed text from the last keyboard search action; getData reads the search box
     * directly rather than this field.
     */
    private String searchText = "";
    private String lastSorno="";
    private LinearLayout mLinearStatus;
    private TextView mTvStatus;
    private PopupWindow popStatus;
    private PopupWindow popSort;
    private RelativeLayout rl_search;
    private LinearLayout ll_sortTime;
    private TextView tv_sortTime;
    private LinearLayout ll_sortComment;
    private TextView tv_sortComment;
    private LinearLayout ll_sortViewCount;
    private TextView tv_sortViewCount;
    private LinearLayout ll_sortEdit;
    private TextView tv_sortEdit;
    private ArrayList<StatusInfo> listDataStatus = new ArrayList<>();
    private ArrayList<SortInfo> listDataSort = new ArrayList<>();
    private LinearLayout mLinSearch;
    private PoliticsReceiver politicsReceiver;
    /**
     * Request code for the sort-edit screen, matched in onActivityResult.
     */
    private static final int SORTEIDT_KEY = 13400;
    /**
     * Selections returned by the sort-edit screen. They are sent back to that screen on the next
     * open, and empty means nothing is chosen; setSortColor highlights the edit label when either
     * one is non-empty.
     */
    private String sortCode = "";
    private String areaCode = "";
    private RelativeLayout rl_sort;
    private ImageView iv_sort;
    /**
     * Static handle set to the most recently created instance in onCreate.
     */
    public static GovernanceFaceToFaceDetailActivity instance;
    private LinearLayout lldaynighmode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Both receivers are registered before the layout exists and are unregistered in
        // onDestroy. A receiver must not be registered twice without being unregistered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        politicsReceiver = new PoliticsReceiver();
        registerReceiver(politicsReceiver, intentFilter);
        registerReceiver(mBroadcastReceiver, new IntentFilter(AppConstants.addCommentAction));
        setContentView(R.layout.activity_governance_face_to_face_detail);
        // Pan mode shifts the window instead of resizing it when the keyboard opens, and the
        // keyboard starts hidden even though the layout has an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The status and sort lists must be filled before any popup adapter reads them.
        initStatusData();
        initSortData();
        initView();
        // initSortLayout runs after initView, and its final setSortColor call needs tv_sortEdit,
        // which is bound there.
        initSortLayout();
        controlEvent();
        // initData comes last because it sends requests whose callbacks write into views bound
        // above.
        initData();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // The title starts empty; nothing in this class sets it later.
        mTvTopTitle.setText("");
        // 初始化图片
        imageLoader = ImageLoader.getInstance();
        options = ImageOptions.getOptions();

        // The object chosen on the previous screen. If the extra is missing, objId stays null and
        // both requests carry that null objId.
        politcsObject = (GovernanceObjects.DataEntity.ObjListEntity) getIntent().getSerializableExtra("politcsObject");
        if (politcsObject != null) {
            objId = politcsObject.getCode();
        }
        // Must run after objId is set, because the profile request sends it.
        getObjectData();
        //获取集合
        mapParam = new HashMap();
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId",  objId);
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");

        getData(true, mapParam);
    }

    /**
     * 初始化分类数据.
     */
    private void initSortData() {
        // Sort options shown in the sort popup. sortColumn is the server column name that
        // searchSort sends, and onLoadMore uses it to choose which row field becomes lastValue.
        SortInfo sortInfo = new SortInfo();
        sortInfo.sortColumn = "create_time";
        sortInfo.name="最新发布";
        listDataSort.add(sortInfo);

        SortInfo sortInfo2 = new SortInfo();
        sortInfo2.sortColumn = "reply_time";
        sortInfo2.name="最新回复";
        listDataSort.add(sortInfo2);

        SortInfo sortInfo3 = new SortInfo();
        sortInfo3.sortColumn = "hot_count";
        sortInfo3.name="热门问政";
        listDataSort.add(sortInfo3);

    }

    /**
     * 初始化状态数据.
     */
    private void initStatusData() {
        // Status options for the status popup. Status 5 is the first entry, which searchStatus
        // turns into an empty status filter; the other codes are sent as their decimal strings.
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.name="全部";
        statusInfo.status=5;
        listDataStatus.add(statusInfo);

        StatusInfo statusInfo2 = new StatusInfo();
        statusInfo2.name="已回复";
        statusInfo2.status=1;
        listDataStatus.add(statusInfo2);

        StatusInfo statusInfo3 = new StatusInfo();
        statusInfo3.name="已转交";
        statusInfo3.status=3;
        listDataStatus.add(statusInfo3);

        StatusInfo statusInfo4 = new StatusInfo();
        statusInfo4.name="已解决";
        statusInfo4.status=4;
        listDataStatus.add(statusInfo4);
    }

    /**
     * 初始化布局.
     */
    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mIvDelete = (ImageView) findViewById(R.id.governance_img_delete);
        mIvDelete.setOnClickListener(this);
        // The adapter wraps listDatas now, and every later load mutates that same list.
        adapter = new GovernanceListAdapter(mContext, listDatas);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back); // 返回
        mLlBack.setOnClickListener(this);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title); // 标题
        mActivityGovernanceFaceToFaceDetail = (RelativeLayout) findViewById(R.id.activity_governance_face_to_face_detail); // 总布局
        mImgFacetofaceHead = (ImageView) findViewById(R.id.img_facetoface_head); // 头像
        mTextviewFacetofaceName = (TextView) findViewById(R.id.textview_facetoface_name); // 姓名
        mTextviewFacetofacePostname = (TextView) findViewById(R.id.textview_facetoface_postname);
        mTextviewFacetofaceGovernanceNumber = (TextView) findViewById(R.id.textview_facetoface_governance_number);
        view_line = (View) findViewById(R.id.view_line);

        mGovernanceFacetofaceXlistview = (XListView) findViewById(R.id.governance_facetoface_xlistview);
        mGovernanceFacetofaceXlistview.setPullRefreshEnable(true);
        mGovernanceFacetofaceXlistview.setPullLoadEnable(true);
        mGovernanceFacetofaceXlistview.setAdapter(adapter);

        mPoliticsFacetofaceDetailIvAddissue = (ImageView) findViewById(R.id.politics_facetoface_detail_iv_addissue);
        mPoliticsFacetofaceDetailIvAddissue.setOnClickListener(this);
        // Pull-to-refresh clears the rows, drops the paging cursor, and reloads both the profile
        // and the first page. Status, sort column and region are kept because resetMap leaves them
        // alone.
        mGovernanceFacetofaceXlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (listDatas != null && listDatas.size() > 0) {
                    listDatas.clear();
                }
                resetMap(false);
                getObjectData();
                getData(true, mapParam);
            }

            // Load-more uses the last row as a cursor: its id becomes lastId, its createTimeObj
            // becomes createTime, and lastValue is taken from the field matching the current sort
            // column. For example, with sortColumn "reply_time", lastValue is the last row's
            // sortReplyTime; with "hot_count" it is createTimeObj.
            @Override
            public void onLoadMore() {
                try {
                    mapParam.put("objId", objId);
                    // On an empty list, size()-1 is -1 and get throws. The catch skips the cursor
                    // update, and getData below still runs with whatever cursor values mapParam
                    // already holds.
                    mapParam.put("lastId", String.valueOf(listDatas.get(listDatas.size() - 1).id));
                    mapParam.put("createTime",String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));

                    Object sortColumnObj = mapParam.get("sortColumn");
                    String sortColumn = sortColumnObj.toString();
                    // An empty sortColumn (the initial value) leaves lastValue untouched, so only
                    // lastId and createTime move the cursor.
                    if(!TextUtils.isEmpty(sortColumn)){
                        if (sortColumn.equals("view_count")){
                            mapParam.put("lastValue",String.valueOf(listDatas.get(listDatas.size() - 1).viewCount));
                        }else if (sortColumn.equals("reply_count")){
                            mapParam.put("lastValue",String.valueOf(listDatas.get(listDatas.size() - 1).replyCount));
                        }else if (sortColumn.equals("create_time")){
                            mapParam.put("lastValue",String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        }else if (sortColumn.equals("reply_time")){
                            mapParam.put("lastValue",String.valueOf(listDatas.get(listDatas.size() - 1).sortReplyTime));
                        }else if (sortColumn.equals("hot_count")){
                            mapParam.put("lastValue",String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getData(true, mapParam);
            }
        });
        mGovernanceFacetofaceXlistview.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Touching the list hides the soft keyboard. Returning false lets the list still handle
        // the touch for scrolling and clicks.
        mGovernanceFacetofaceXlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) view
                        .getContext()
                        .getSystemService(
                                view.getContext().INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            view.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });
        mLinSearch = (LinearLayout) findViewById(R.id.lin_search);
        mLinearStatus = (LinearLayout) findViewById(R.id.linear_status);
        // Both header buttons open freshly built popups; see showPopupWindowStatus and
        // showPopupWindowSort.
        mLinearStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowStatus();
            }
        });
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowSort();
            }
        });
    }

    /**
     * 搜索条件
     */
    private void searchStatus(int type) {
        // Starts a new status-filtered query from the first page. The sort column and region stay
        // as they were, because resetMap does not clear them.
        clearData();
        resetMap(false);
        // Status 5 (the first list entry) becomes an empty status, so the server gets no status
        // filter. For example, type 3 becomes "3", while type 5 becomes "".
        if(type==5){
            mapParam.put("status", "");
        }else{
            mapParam.put("status", type+"");
        }
        getData(true, mapParam);
    }
    /**
     * 搜索条件
     */
    private void searchStatusAndArea(String sortCode,String areaCode) {
        // Applies the sort-edit result: sortCode goes into the status key and areaCode into
        // regionCode, and the list reloads from the first page.
        clearData();
        resetMap(false);
        mapParam.put("status", sortCode);
        mapParam.put("regionCode", areaCode);
        getData(true, mapParam);
    }
    /**
     * 搜索分类
     */
    private void searchSort(String type) {
        // Reloads from the first page ordered by the given column. The current status and region
        // filters are kept.
        clearData();
        resetMap(false);
        mapParam.put("sortColumn", type);
        getData(true, mapParam);
    }
    private void initSortLayout() {

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // The search button reruns the query using whatever is in the search box, since getData
        // reads the EditText directly.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(mEtSearch);
                clearData();
                resetMap(false);
                getData(false, mapParam);
            }
        });
        ll_sortTime = (LinearLayout) findViewById(R.id.ll_sortTime);
        tv_sortTime = (TextView) findViewById(R.id.tv_sortTime);
        ll_sortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(mEtSearch);
                // A label that is not gray is already selected, so tapping it again sends no
                // request and changes no color.
                if(seclectEdThisView(tv_sortTime)){
                    return;
                }
                searchSort("create_time");
                changeTextColor(tv_sortTime);
            }
        });
        ll_sortComment = (LinearLayout) findViewById(R.id.ll_sortComment);
        tv_sortComment = (TextView) findViewById(R.id.tv_sortComment);
        ll_sortComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(mEtSearch);
                if(seclectEdThisView(tv_sortComment)){
                    return;
                }
                searchSort("reply_time");
                changeTextColor(tv_sortComment);

            }
        });
        ll_sortViewCount = (LinearLayout) findViewById(R.id.ll_sortViewCount);
        tv_sortViewCount = (TextView) findViewById(R.id.tv_sortViewCount);
        ll_sortViewCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.getInstance().hideKeyboard(mEtSearch);
                if(seclectEdThisView(tv_sortViewCount)){
                    return;
                }
                searchSort("hot_count");
                changeTextColor(tv_sortViewCount);

            }
        });
        //分类编辑
        ll_sortEdit = (LinearLayout) findViewById(R.id.ll_sortEdit);
        tv_sortEdit = (TextView) findViewById(R.id.tv_sortEdit);
        ll_sortEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sort editor with the current codes so it can show them preselected.
                // The result comes back under SORTEIDT_KEY and is applied in onActivityResult.
                Intent intent = new Intent(mContext, GovernanceSortEditActivity.class);
                intent.putExtra("sortCode", sortCode);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("isHideArea", true);
                startActivityForResult(intent, SORTEIDT_KEY);
            }
        });
        // Sets the edit label's initial look from sortCode and areaCode, both empty at this point.
        setSortColor();

    }

    /**
     * 判断当前的view 是否被选中
     */
    private boolean seclectEdThisView(TextView view){
        // The text color is the selection state: the gray all_c6 color means not selected, and any
        // other color means selected.
        int textColor = view.getCurrentTextColor();
        if(textColor==getResources().getColor(R.color.all_c6)){
            return  false;
        }else{
            return true;
        }
    }
    /**
     * clear datas.
     */
    private void clearData() {
        if (listDatas != null && listDatas.size() > 0) {
            listDatas.clear();
        }
    }

    /**
     * 状态选中.
     *
     * @param view
     */
    private void changeTextColor(TextView view) {
        // Resets all three quick-sort labels to gray before highlighting one, so at most one of
        // them appears selected. The sort-edit label is styled separately by setSortColor.
        tv_sortTime.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        tv_sortComment.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        tv_sortViewCount.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        view.setTextColor(mContext.getResources().getColor(R.color.governance_title_checked));
    }

    /**
     * 恢复未选中状态.
     *
     * @param view
     */
    private void clearTextColor(TextView view) {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_down_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setTextColor(mContext.getResources().getColor(R.color.all_c6));
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 事件.
     */
    private void controlEvent() {
        // 监听一键搜索键盘
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isSearch = false;
                // The search, go and done keyboard actions all trigger a search. Returning true
                // consumes the action, so the IME does not also run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    searchText = mEtSearch.getText().toString().trim();
                    // Blank input only shows a toast, and the current list is left as it is.
                    if (!TextUtils.isEmpty(searchText)) {
                        if (listDatas != null && listDatas.size() > 0) {
                            listDatas.clear();
                        }
                        resetMap(false);
                        getData(false, mapParam);
                    } else {
                        Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
                    }
                    isSearch = true;
                }
                return isSearch;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the box becomes empty (including when the delete button calls setText("")),
                // the unfiltered first page reloads at once. Non-empty edits trigger nothing until
                // a search action.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    if (listDatas != null && listDatas.size() > 0) {
                        listDatas.clear();
                    }
                    resetMap(false);
                    getData(true, mapParam);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 获取数据.
     */
    private void getData(boolean isAdd, Map paramMap) {
        UserDao userDao = new UserDao(mContext);
        // The logged-in user is read from the local row with id 1. If there is no such row, empty
        // session and token strings are sent.
        UserClass userClass = userDao.queryForId(1);
        //参数加密
        TreeMap infomap = new TreeMap();
        infomap.put("appId", AppConstants.appVersionCode);
        if (userClass == null) {
            infomap.put("sessionId", "");
            infomap.put("token", "");
        } else {
            infomap.put("sessionId", userClass.getSessionId() == null ? "" : userClass
                    .getSessionId());
            infomap.put("token", userClass.getToken() == null ? "" : userClass
                    .getToken());
        }

        infomap.put("status", paramMap.get("status"));
        infomap.put("sortColumn", paramMap.get("sortColumn"));
        infomap.put("sortType", paramMap.get("sortType"));
        infomap.put("lastValue", paramMap.get("lastValue"));
        infomap.put("lastId", paramMap.get("lastId"));
        infomap.put("type", paramMap.get("type"));
        infomap.put("query", mEtSearch.getText().toString().trim());
        infomap.put("isCarousel", "false");
        infomap.put("objId", paramMap.get("objId"));
        infomap.put("createTime", paramMap.get("createTime"));
        infomap.put("sourceType", paramMap.get("sourceType"));
        infomap.put("regionCode", paramMap.get("regionCode"));
        infomap.put("v", "1");
        try {
            // Building the signed params declares NoSuchAlgorithmException. If it is thrown, no
            // request is sent, so onFinished never runs and the list's refresh or load indicator
            // is not stopped.
            RequestParams params = RequestSigner.getInstance().buildSignedParams(infomap, "https://api.portal.example/wz/list.html");
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        Back_WzList jsonobj = gson.fromJson(result, Back_WzList.class);
                        // Rows are appended, never replaced, so every caller that wants a fresh
                        // page must clear listDatas first. A response with no data object throws
                        // inside the try and is only printed.
                        if (jsonobj != null) {
                            if (jsonobj.data.dataList != null && jsonobj.data.dataList.size() >= 0) {
                                listDatas.addAll(jsonobj.data.dataList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request only logs, and the list keeps its current rows.
                    LogUtil.d("");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the pull-to-refresh and load-more
                    // indicators always stop once a request completes.
                    stopLoadAndRefresh();
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取问政对象数据.
     */
    private void getObjectData() {
        // The profile request is sent with plain body parameters, without going through
        // RequestSigner like getData does.
        RequestParams params = new RequestParams("https://api.portal.example//wz/objDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        }
        params.addBodyParameter("objId", objId);
        // Type 0 makes CallBack parse the response as the object's profile.
        x.http().post(params, new CallBack(false, 0));
    }

    /**
     * 得到数据.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        /**
         * Selects how onSuccess parses the response. Only 0 (object profile) is handled, so any
         * other value shows and hides the progress dialog but parses nothing.
         */
        private final int type; // type==0 获取对象详情
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onStarted() {
            // onStarted shows the dialog and onFinished hides it, so the two always run as a pair
            // for each request.
            showProgressDialogMyy();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String data) {
            try {
                Gson gson = new Gson();
                if (type == 0) {
                    governanceFacetofaceDetailObject = gson.fromJson(data, GovernanceFacetofaceDetailObject.class);
                    // Profile fields are written only when the response code is 0 and a data
                    // object is present; otherwise the header keeps its previous text.
                    if (governanceFacetofaceDetailObject.getCode() == 0) {
                        if (governanceFacetofaceDetailObject.getData() != null) {
                            // Concatenating with "" turns each value into text, including the
                            // numeric question count.
                            mTextviewFacetofaceName.setText("" + governanceFacetofaceDetailObject.getData().getName());
                            mTextviewFacetofacePostname.setText("" + governanceFacetofaceDetailObject.getData().getDepartment());
                            mTextviewFacetofaceGovernanceNumber.setText("" + governanceFacetofaceDetailObject.getData().getQuestionCnt());
                            imageLoader.displayImage(governanceFacetofaceDetailObject.getData().getPhoto(), mImgFacetofaceHead, options);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * onCLick.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:// 返回
                // Returns RESULT_OK so the caller can tell the user left through the back button.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.politics_facetoface_detail_iv_addissue:// 添加数据
                Intent comment = new Intent(mContext, GovernancePoliticsIssueActivity.class);
                comment.putExtra("wzObject", politcsObject);
                // Request code 110 makes onActivityResult reload the profile and list after a new
                // issue is submitted.
                mContext.startActivityForResult(comment, 110);
                break;
            //清除
            case R.id.governance_img_delete:
                CommonUtil.getInstance().hideKeyboard(mEtSearch);
                // Clearing the text fires onTextChanged, which reloads the unfiltered list.
                mEtSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate.
        mContext.unregisterReceiver(politicsReceiver);
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, so counts changed in listDatas while another screen was open
        // become visible.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the list is only reloaded when the other screen
        // reports success.
        if (resultCode == RESULT_OK) {// 只有返回成功才去刷新
            if (requestCode == 291) {
                // Reruns the current query without clearing listDatas, so the response rows are
                // appended to those already shown.
                getData(false, mapParam);
            } else if (requestCode == 110) { //提交意见
                // 刷新数据
                if (listDatas != null && listDatas.size() > 0) {
                    listDatas.clear();
                }
                resetMap(false);
                getObjectData();
                getData(true, mapParam);
            }
            // Reads the codes from the result intent, updates the edit label's look, and reloads
            // with them as status and region filters.
            if(requestCode==SORTEIDT_KEY&&resultCode==RESULT_OK){
                sortCode = data.getStringExtra("sortCode");
                areaCode = data.getStringExtra("areaCode");
                setSortColor();
                searchStatusAndArea(sortCode,areaCode);

            }
        }
    }
    /**
     * 停止数据.
     */
    private void stopLoadAndRefresh() {
        // Both stop calls are made because the request may have come from either a refresh or a
        // load-more. The footer is also hidden.
        mGovernanceFacetofaceXlistview.stopLoadMore();
        mGovernanceFacetofaceXlistview.stopRefresh();
        mGovernanceFacetofaceXlistview.mFooterView.hide();
    }

    /**
     * Clears per-request fields while keeping status, sortColumn, sortType and regionCode, so user
     * filters survive a reload. With false the paging cursor is also emptied, so the next getData
     * returns the first page. For example, after choosing the reply_time sort and pulling to
     * refresh, the list reloads from the top still sorted by reply_time.
     */
    public void resetMap(boolean isCarousel) {
        if (!isCarousel) {
            //滚动，默认从空开始。
            mapParam.put("lastValue", "");
            mapParam.put("lastId", "");
        }
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("lastSortNo", "");
        mapParam.put("isCarousel", "false");
        mapParam.put("objId", objId);
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
    }
    /**
     * Any broadcast with the action registered in onCreate restarts the list from the first page
     * with the current filters and search text.
     */
    class PoliticsReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //重置后，重新请求数据
            resetMap(false);
            clearData();
           getData(false, mapParam);
        }
    }
    /**
     * Caches a status row's child views on the recycled row view, so getView looks them up only
     * once per row.
     */
    class ViewHolderStatus{
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_select;
    }
    //状态弹框
    private void showPopupWindowStatus() {
        // A new popup and adapter are built on every open. The adapter reads listDataStatus
        // directly, so selection flags persist between opens.
        View contentView = mContext.getLayoutInflater().inflate(R.layout.governance_status_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_status_pop);
        PopStatusAdpter adpterStatus = new PopStatusAdpter();
        listView.setAdapter(adpterStatus);
        lldaynighmode= (LinearLayout) contentView.findViewById(R.id.lldaynighmode);
        //昼夜间模式
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
        popStatus=new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popStatus.setFocusable(true);
        popStatus.setOutsideTouchable(true);
        // Setting a background drawable is what lets the focusable, outside-touchable popup close
        // when the user taps outside it.
        popStatus.setBackgroundDrawable(new BitmapDrawable());
        popStatus.update();
        // Android  版本判断
        //7.0
        if(Build.VERSION.SDK_INT<24){
            popStatus.showAsDropDown(mLinSearch);
        }else{
            int[] location = new int[2];
            view_line.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popStatus.showAtLocation(mLinSearch, Gravity.NO_GRAVITY, 0, y);
        }
    }
    class ViewHolderSort{
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_icon;
    }
    /**
     * 关闭状态弹框.
     */
    public void closePopwindowStatus() {
        // Safe to call before any popup has been created or after it has closed.
        if (popStatus != null && popStatus.isShowing()) {
            popStatus.dismiss();
        }
    }
    /**
     * 关闭排序弹框.
     */
    public void closePopwindowSort() {
        if (popSort != null && popSort.isShowing()) {
            popSort.dismiss();
        }
    }

    /**
     * 排序弹框
     */
    private void showPopupWindowSort() {
        View contentView = mContext.getLayoutInflater().inflate(R.layout.governance_sort_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_sort_pop);
        PopSortAdpter adpterStatus = new PopSortAdpter();
        listView.setAdapter(adpterStatus);
        lldaynighmode= (LinearLayout) contentView.findViewById(R.id.lldaynighmode);
        //昼夜间模式
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));

        popSort=new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSort.setFocusable(true);
        popSort.setOutsideTouchable(true);
        popSort.setBackgroundDrawable(new BitmapDrawable());
        popSort.update();
        // Android  版本判断
        //7.0
        if(Build.VERSION.SDK_INT<24){
            popSort.showAsDropDown(mLinSearch);
        }else{
            int[] location = new int[2];
            view_line.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popSort.showAtLocation(mLinSearch, Gravity.NO_GRAVITY, 0, y);
        }
    }
    /**
     * Lists the status options. A tap selects exactly one entry, updates the header label, closes
     * the popup and reloads with that status.
     */
    class PopStatusAdpter extends BaseAdapter{

        @Override
        public int getCount() {
            return listDataStatus.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataStatus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolderStatus holderStatus=null;
            if(view==null){
                holderStatus=new ViewHolderStatus();
                view=LayoutInflater.from(mContext).inflate(R.layout.governance_statuslist_item, null);
                holderStatus.linear_bg = (LinearLayout) view.findViewById(R.id.linear_bg);
                holderStatus.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holderStatus.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(holderStatus);
            }else{
                holderStatus= (ViewHolderStatus) view.getTag();
            }
            //绑定数据
            //是否选中
            if (listDataStatus.get(position).isSelect) {
                holderStatus.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holderStatus.linear_bg.setBackgroundColor(Color.WHITE);
            }
            holderStatus.tv_name.setText(listDataStatus.get(position).name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopwindowStatus();
                    mTvStatus.setText(listDataStatus.get(position).name);
                    // Clears every flag before setting the tapped one, so only one status is
                    // selected at a time.
                    for (int j = 0; j < listDataStatus.size(); j++) {
                        listDataStatus.get(j).isSelect=false;
                    }
                    listDataStatus.get(position).isSelect=true;
                    searchStatus(listDataStatus.get(position).status);
                }
            });

            return view;
        }
    }
    /**
     * Lists the sort options. A tap selects exactly one entry, reloads sorted by its column, and
     * updates the header sort icon.
     */
    class PopSortAdpter extends BaseAdapter{

        @Override
        public int getCount() {
            return listDataSort.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataSort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolderSort holderSort=null;
            if(view==null){
                holderSort=new ViewHolderSort();
                view=LayoutInflater.from(mContext).inflate(R.layout.governance_sortlist_item,null);
                holderSort.linear_bg= (LinearLayout) view.findViewById(R.id.linear_bg);
                holderSort.tv_name= (TextView) view.findViewById(R.id.tv_name);
                holderSort.iv_icon= (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(holderSort);
            }else{
                holderSort= (ViewHolderSort) view.getTag();
            }

            //绑定数据
            //是否选中
            if (listDataSort.get(position).isSelect) {
                holderSort.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holderSort.linear_bg.setBackgroundColor(Color.WHITE);
            }
            // 导入图标
          if (listDataSort.get(position).sortColumn.equals("")) {
                holderSort.iv_icon.setImageResource(R.drawable.governance_sort_auto);
            } else if (listDataSort.get(position).sortColumn.equals("view_count")) {
                holderSort.iv_icon.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (listDataSort.get(position).sortColumn.equals("reply_count")) {
                holderSort.iv_icon.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (listDataSort.get(position).sortColumn.equals("create_time")) {
                holderSort.iv_icon.setImageResource(R.drawable.governance_sort_time);
            }
            // 名称
            holderSort.tv_name.setTextColor(Color.parseColor("#666666"));
            holderSort.tv_name.setText(listDataSort.get(position).name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopwindowSort();
                    for (int j = 0; j < listDataSort.size(); j++) {
                        listDataSort.get(j).isSelect=false;
                    }
                    listDataSort.get(position).isSelect=true;
                    searchSort(listDataSort.get(position).sortColumn);
                    // Updates the header icon to match the chosen column, after the request has
                    // been started.
                    AppConstants.setSortIcon(iv_sort,listDataSort.get(position).sortColumn);
                }
            });

            return view;
        }
    }

    /**
     * 根据code 刷新分类数据
     */
    private void setSortColor() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_sortedit_nomal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable selectDrawable = getResources().getDrawable(R.drawable.icon_sortedit_press);
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        // The edit label is gray with the normal icon only when both codes are blank after
        // trimming. For example, sortCode "" and areaCode "" gives gray, while a non-empty
        // areaCode alone gives the highlighted color and pressed icon.
        if(TextUtils.isEmpty(sortCode.trim())&&TextUtils.isEmpty(areaCode.trim())){
            tv_sortEdit.setTextColor(mContext.getResources().getColor(R.color.all_c6));
            tv_sortEdit.setCompoundDrawables(null, null, drawable, null);
        }else{
            tv_sortEdit.setTextColor(mContext.getResources().getColor(R.color.governance_title_checked));
            tv_sortEdit.setCompoundDrawables(null, null, selectDrawable, null);
        }
    }
}
