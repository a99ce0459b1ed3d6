/*
 * Shows one object's detail screen: a header with its profile (name, department, question count,
 * photo) and, below it, a paged and filterable list of its items. A single mutable map, mapParam,
 * holds the query state: status, sort column, paging cursor (lastId, lastValue, createTime) and
 * objId. The search box, the status and sort popups, pull-to-refresh, load-more, the broadcast
 * receiver and activity results each reset or adjust that map, usually clear listDatas, then call
 * getData. getData signs and posts the parameters and appends the returned items to listDatas
 * before notifying the adapter. getObjectData fetches the header separately through CallBack,
 * which shows a progress dialog while it runs.
 */
package com.teltavia.cq.governance.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * Acts as its own click listener for the back, clear-search and add-issue views. The static
 * instance field is set in onCreate, so other code can reach the running screen.
 */
public class GovernanceFaceToFaceDetailActivity_old extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "politcsObject" in initData. Its code becomes objId, and the
     * object is forwarded as "wzObject" to the issue screen. It stays null when the extra is
     * absent, and then objId stays null too.
     */
    private GovernanceObjects.DataEntity.ObjListEntity politcsObject;

    private String lastSorno = "";
    /**
     * Sent as the body field by getObjectData, and written back into mapParam's "objId" on every
     * resetMap, so the list query always targets this object.
     */
    private String objId;
    private EditText mEtSearch;
    private ImageView mGovernanceImgDelete;
    /**
     * Raw map read by getData, which casts each value it reads to String, so every entry must be a
     * String or null or the cast throws. Its "query" entry is not what gets sent; getData takes
     * the query from mEtSearch directly.
     */
    private Map mapParam;
    private GovernanceListAdapter adapter;
    /**
     * Filled only by getData's success callback, which appends. Each new query must therefore
     * clear it first, while load-more relies on the append to grow the list.
     */
    private ArrayList<Back_WzList.WzListItem> listDatas = new ArrayList<>();
    private LinearLayout mLlBack;
    private TextView mTvTopTitle;

    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast it receives reloads the
     * first page of the list.
     */
    private PoliticsReceiver politicsReceiver;
    private LinearLayout mLinSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order that the later calls depend on.
        super.onCreate(savedInstanceState);
        /**
         * 开启广播注册
         */
        instance = this;
        // Listens for the single custom action string; PoliticsReceiver answers it by reloading
        // the list with the current filters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        politicsReceiver = new PoliticsReceiver();
        registerReceiver(politicsReceiver, filter);
        setContentView(R.layout.activity_governance_face_to_face_detail_old);
        // Keeps the keyboard hidden on entry, and pans rather than resizes the window when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Status and sort options are filled before the popups can open, and initView binds
        // mEtSearch before controlEvent attaches listeners to it. initData runs last because it
        // writes mTvTopTitle, and getData needs mEtSearch and the adapter.
        initStatusData();
        initSortData();
        initView();
        controlEvent();
        initData();
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Safe on an empty list; the null check only guards the field, which is initialised at
        // declaration.
        if (listDatas != null && listDatas.size() > 0) {
            listDatas.clear();
        }
    }

    /**
     * 控制事件
     */
    private void controlEvent() {
        // Handles the search, go and done keyboard actions alike. It hides the keyboard and trims
        // the text into searchText. Non-empty text clears the list, resets the paging cursor and
        // fetches the first matching page. Empty text only shows a toast and sends nothing.
        // Returning true consumes the action; any other action id returns false so the default
        // handling runs.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    // 搜索
                    InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //接着判断输入法的状态
                    if (mInputMethodManager.isActive()) {
                        //如果开启
                        mInputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    searchText = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchText)) {

                        if (listDatas != null && listDatas.size() > 0) {
                            listDatas.clear();
                        }
                        resetMap(false);
                        getData(false, mapParam);

                    } else {
                        Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                return false;
            }
        });
        // Fires on every edit, but only acts when the box becomes empty, for example after the
        // delete button calls setText(""). It then clears the list, resets paging and reloads the
        // unfiltered first page, since getData reads the now-empty box.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    // 全部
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
     * Builds the signed list request from mapParam plus the stored session. The isRefresh flag is
     * not read inside this method; whether rows are replaced or added depends only on whether the
     * caller cleared listDatas first. If RequestSigner throws NoSuchAlgorithmException, no request
     * is sent and only the stack trace is printed.
     */
    private void getData(final boolean isRefresh, final Map map) {
        UserDao userDao = new UserDao(mContext);
        // Reads the stored user row with id 1. sessionId and token fall back to "" when that row
        // is missing or the field is null, so the request still goes out unauthenticated.
        UserClass uc = userDao.queryForId(1);
        // A TreeMap keeps the parameters ordered by key when they are handed to the signer.
        TreeMap<String, Object> signParams = new TreeMap<>();
        signParams.put("appId", AppConstants.appVersionCode);
        signParams.put("sessionId", uc == null ? "" : uc.getSessionId() == null ? "" : uc.getSessionId());
        signParams.put("token", uc == null ? "" : uc.getToken() == null ? "" : uc.getToken());
        // Each cast throws ClassCastException if a non-String value was stored under that key. A
        // missing key yields null.
        signParams.put("status", (String) map.get("status"));
        signParams.put("sortColumn", (String) map.get("sortColumn"));
        signParams.put("sortType", (String) map.get("sortType"));
        signParams.put("lastValue", (String) map.get("lastValue"));
        signParams.put("lastId", (String) map.get("lastId"));
        signParams.put("type", (String) map.get("type"));
        // The query comes from the live text box, not from mapParam's "query" entry, so the filter
        // follows whatever is typed at the moment of the call.
        signParams.put("query", mEtSearch.getText().toString().trim());
        signParams.put("isCarousel", (String) map.get("isCarousel"));
        signParams.put("objId", (String) map.get("objId"));
        signParams.put("createTime", (String) map.get("createTime"));
        signParams.put("sourceType", (String) map.get("sourceType"));
        signParams.put("regionCode", (String) map.get("regionCode"));
        signParams.put("v", "1");
        try {
            RequestParams params = RequestSigner.getInstance().buildSignedParams(signParams, "https://api.newsapp.example/wz/list.html");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        Back_WzList back_wzList = gson.fromJson(result, Back_WzList.class);
                        if (back_wzList != null && back_wzList.data.dataList != null && back_wzList.data.dataList.size() >= 0) {

                            listDatas.addAll(back_wzList.data.dataList);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.d("");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    stopLoadAndRefresh();
                }
            });


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts appId, session, token and objId as form fields. When no user row exists, session and
     * token are sent as empty strings. The response goes to CallBack with type 0, which fills the
     * header views.
     */
    private void getObjectData() {
        RequestParams params = new RequestParams("https://api.newsapp.example//wz/objDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);

        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {

            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }

        params.addBodyParameter("objId", objId);
        x.http().post(params, new GovernanceFaceToFaceDetailActivity_old.CallBack(false, 0));
    }

    private View view_line;

    /**
     * Clears the title, sets up the image loader used by CallBack, and resolves objId from the
     * intent extra. It then requests the header and seeds mapParam with every key the list request
     * reads. isCarousel is "true" only here; every later resetMap sets it to "false", so only this
     * first load sends "true".
     */
    private void initData() {
        mTvTopTitle.setText("");
        imageLoader = ImageLoader.getInstance();
        options = ImageOptions.getOptions();
        politcsObject = (GovernanceObjects.DataEntity.ObjListEntity) getIntent().getSerializableExtra("politcsObject");
        if (politcsObject != null) {
            objId = politcsObject.getCode();
        }
        // objId must be resolved first, because both this call and the map below read it.
        getObjectData();
        mapParam = new HashMap<>();
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", objId);
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
        getData(true, mapParam);
    }

    private ImageView mImgFacetofaceHead;
    private TextView mTextviewFacetofaceName;
    private TextView mTextviewFacetofacePostname;
    private TextView mTextviewFacetofaceGovernanceNumber;
    private XListView mGovernanceFacetofaceXlistview;
    private GovernanceFacetofaceDetailObject governanceFacetofaceDetailObject;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private RelativeLayout mActivityGovernanceFaceToFaceDetail;

    public static GovernanceFaceToFaceDetailActivity_old instance;
    private ImageView mPoliticsFacetofaceDetailIvAddissue;

    /**
     * Binds every view, wires the list listeners and opens the status and sort popups on tap. It
     * must run before controlEvent and initData, which both use the fields set here.
     */
    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mGovernanceImgDelete = (ImageView) findViewById(R.id.governance_img_delete);
        mGovernanceImgDelete.setOnClickListener(this);
        // getData notifies this adapter after appending to listDatas, so the list it is given and
        // the one getData fills must be the same field.
        adapter = new GovernanceListAdapter(mContext, listDatas);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(this);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mActivityGovernanceFaceToFaceDetail = (RelativeLayout) findViewById(R.id.activity_governance_face_to_face_detail);
        mImgFacetofaceHead = (ImageView) findViewById(R.id.img_facetoface_head);
        mTextviewFacetofaceName = (TextView) findViewById(R.id.textview_facetoface_name);
        mTextviewFacetofacePostname = (TextView) findViewById(R.id.textview_facetoface_postname);
        mTextviewFacetofaceGovernanceNumber = (TextView) findViewById(R.id.textview_facetoface_governance_number);
        view_line = findViewById(R.id.view_line);
        mGovernanceFacetofaceXlistview = (XListView) findViewById(R.id.governance_facetoface_xlistview);
        // 是否支持下拉刷新
        mGovernanceFacetofaceXlistview.setPullRefreshEnable(true);
        // 是否支持上拉加载
        mGovernanceFacetofaceXlistview.setPullLoadEnable(true);

        mGovernanceFacetofaceXlistview.setAdapter(adapter);

        mPoliticsFacetofaceDetailIvAddissue = (ImageView) findViewById(R.id.politics_facetoface_detail_iv_addissue);
        mPoliticsFacetofaceDetailIvAddissue.setOnClickListener(this);
        // 设置监听事件
        mGovernanceFacetofaceXlistview.setXListViewListener(new XListView.IXListViewListener() {
            // 刷新数据
            @Override
            public void onRefresh() {
                if (listDatas != null && listDatas.size() > 0) {
                    listDatas.clear();
                }
                resetMap(false);
                getObjectData();
                getData(true, mapParam);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                try{
                    mapParam.put("objId", objId);
                    mapParam.put("lastId", String.valueOf(listDatas.get(listDatas.size() - 1).id));
                    mapParam.put("createTime", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                    // sortColumn is seeded as "" in initData, so toString here does not meet a
                    // null.
                    if (!TextUtils.isEmpty(mapParam.get("sortColumn").toString())) {

                        if (mapParam.get("sortColumn").toString().equals("view_count")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).viewCount));

                        } else if (mapParam.get("sortColumn").toString().equals("reply_count")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).replyCount));

                        }
                    }
                }catch (Exception e){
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
        /**
         * 滑动隐藏输入法
         */
        mGovernanceFacetofaceXlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //接着判断输入法的状态
                if (mInputMethodManager.isActive()) {
                    //如果开启
                    mInputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                }
                return false;
            }
        });
        mLinSearch = (LinearLayout) findViewById(R.id.lin_search);
        mLinearStatus = (LinearLayout) findViewById(R.id.linear_status);
        mLinearStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowStatus();
            }
        });
        mTvStatus = (TextView) findViewById(R.id.tv_status);

        rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowSort();
            }
        });
    }

    private String searchText = "";

    /**
     * Keeps the current status filter, clears the rows and cursor, then sets the new sort column
     * before fetching. The order matters: resetMap would not clear sortColumn, but it does clear
     * the cursor that the new sort must not reuse.
     */
    private void searchSort(String sortColumn) {
        clearData();
        resetMap(false);
        mapParam.put("sortColumn", sortColumn);
        getData(true, mapParam);
    }

    /**
     * Status 5 is the "全部" entry from initStatusData and is sent as "", meaning no status filter.
     * Any other code is sent as its decimal text, for example 3 becomes "3".
     */
    private void searchStatus(int status) {
        clearData();
        resetMap(false);
        if (status == 5) {
            mapParam.put("status", "");
        } else {
            mapParam.put("status", "" + status);
        }
        getData(true, mapParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 291) {
                getData(false, mapParam);
            } else if (requestCode == 110) {
                if (listDatas != null && listDatas.size() > 0) {
                    listDatas.clear();
                }
                resetMap(false);
                getObjectData();
                getData(true, mapParam);
            }
        }
    }

    /**
     * 重置查询参数，isScoll 为 false 时同时清空 lastValue 和 lastId
     */
    public void resetMap(boolean isScoll) {
        if (!isScoll) {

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
        mapParam.put("regionCode", "");
    }

    /**
     * Called from getData's onFinished. It stops both XListView indicators and also hides the
     * footer view directly.
     */
    private void stopLoadAndRefresh() {
        mGovernanceFacetofaceXlistview.stopLoadMore();
        mGovernanceFacetofaceXlistview.stopRefresh();
        mGovernanceFacetofaceXlistview.mFooterView.hide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.setResult(RESULT_OK);
                finish();
                break;
            case R.id.governance_img_delete:
                InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //接着判断输入法的状态
                if (mInputMethodManager.isActive()) {
                    //如果开启
                    mInputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                mEtSearch.setText("");
                break;
            case R.id.politics_facetoface_detail_iv_addissue:
                Intent toProblemIntent = new Intent(mContext, GovernancePoliticsIssueActivity.class);
                toProblemIntent.putExtra("wzObject", politcsObject);
                mContext.startActivityForResult(toProblemIntent,110);
                break;
        }

    }

    /**
     * On the custom action, it clears the cursor and the rows, then fetches the first page with
     * the current status, sort and search text.
     */
    class PoliticsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetMap(false);
            clearData();
            getData(false, mapParam);
        }
    }

    /**
     * Progress callback for getObjectData. The type field selects how the response is parsed, and
     * only type 0, the header, has a branch. onStarted shows the progress dialog and onFinished
     * dismisses it, so the dialog closes after success, error or cancel.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private final int type;
        private boolean isAdd = false;

        public CallBack(boolean isAdd, int type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            showProgressDialogMyy();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            try {
                Gson gson = new Gson();
                switch (type) {
                    case 0:
                        // Fills the header only when the response code is 0 and data is present.
                        // String concatenation turns the numeric question count into text. A parse
                        // failure is caught and printed, leaving the header unchanged.
                        governanceFacetofaceDetailObject = gson.fromJson(result, GovernanceFacetofaceDetailObject.class);
                        if (governanceFacetofaceDetailObject.getCode() == 0) {
                            if (governanceFacetofaceDetailObject.getData() != null) {
                                mTextviewFacetofaceName.setText(governanceFacetofaceDetailObject.getData().getName() + "");
                                mTextviewFacetofacePostname.setText(governanceFacetofaceDetailObject.getData().getDepartment() + "");
                                mTextviewFacetofaceGovernanceNumber.setText(governanceFacetofaceDetailObject.getData().getQuestionCnt() + "");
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
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered, so it stops receiving broadcasts once
        // the activity is gone.
        super.onDestroy();
        /**
         * 关闭注册
         */
        mContext.unregisterReceiver(politicsReceiver);
    }


    /**
     * 排序显示
     */
    private PopupWindow popSort;
    /**
     * 状态显示
     */
    private PopupWindow popStatus;
    /**
     * 状态控件
     */
    private LinearLayout mLinearStatus;
    /**
     * 状态数据显示
     */
    private TextView mTvStatus;
    /**
     * 状态集合
     */
    private ArrayList<StatusInfo> listDataStatus = new ArrayList<StatusInfo>();
    /**
     * 排序数据集合
     */
    private ArrayList<SortInfo> listDataSort = new ArrayList<SortInfo>();
    /**
     * 排序控件
     */
    private RelativeLayout rl_sort;

    /**
     * 图标显示
     */
    private ImageView iv_sort;

    /**
     * 显示状态
     */
    private void showPopupWindowStatus() {
        // Builds a fresh popup and adapter on every open over the shared listDataStatus, so
        // selection flags set earlier still show. Being focusable, touchable outside and having a
        // background drawable lets a tap outside dismiss it.
        View popViewSort = mContext.getLayoutInflater().inflate(R.layout.governance_status_popwindow, null);
        ListView listStatus = (ListView) popViewSort.findViewById(R.id.listview_status_pop);
        PopStatusAdpter adapter = new PopStatusAdpter();
        listStatus.setAdapter(adapter);
        lldaynighmode = (LinearLayout) popViewSort.findViewById(R.id.lldaynighmode);

        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
        popStatus = new PopupWindow(popViewSort, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popStatus.setFocusable(true);
        popStatus.setOutsideTouchable(true);
        popStatus.setBackgroundDrawable(new BitmapDrawable());
        popStatus.update();
        // Below API 24 it drops down under the search bar. From 24 on it is placed at the screen y
        // of view_line instead; for example, a line whose top is at y=300 puts the popup at
        // (0,300).
        if (Build.VERSION.SDK_INT < 24) {
            popStatus.showAsDropDown(mLinSearch);
        } else {
            int[] location = new int[2];
            view_line.getLocationOnScreen(location);
            int j = location[0];
            int k = location[1];
            popStatus.showAtLocation(mLinSearch, Gravity.NO_GRAVITY, 0, k);
        }
    }

    /**
     * 显示排序
     */
    private void showPopupWindowSort() {
        // Mirrors showPopupWindowStatus for the sort options, with the same placement rule by API
        // level.
        View popViewSort = mContext.getLayoutInflater().inflate(R.layout.governance_sort_popwindow, null);
        ListView listSort = (ListView) popViewSort.findViewById(R.id.listview_sort_pop);
        lldaynighmode = (LinearLayout) popViewSort.findViewById(R.id.lldaynighmode);
        PopSortAdpter adapter = new PopSortAdpter();
        listSort.setAdapter(adapter);
        popSort = new PopupWindow(popViewSort, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
        popSort.setFocusable(true);
        popSort.setOutsideTouchable(true);
        popSort.setBackgroundDrawable(new BitmapDrawable());
        popSort.update();
        if (Build.VERSION.SDK_INT < 24) {
            popSort.showAsDropDown(mLinSearch);
        } else {
            int[] location = new int[2];
            view_line.getLocationOnScreen(location);
            int j = location[0];
            int k = location[1];
            popSort.showAtLocation(mLinSearch, Gravity.NO_GRAVITY, 0, k);
        }
    }

    /**
     * 关闭排序的对话框
     */
    public void closePopwindowSort() {
        // The popup is created lazily on first open, so the null check covers a close before any
        // open.
        if (popSort != null && popSort.isShowing()) {
            popSort.dismiss();
        }
    }

    private LinearLayout lldaynighmode;
    /**
     * 关闭状态提示
     */
    public void closePopwindowStatus() {
        // Same lazy-creation guard as closePopwindowSort.
        if (popStatus != null && popStatus.isShowing()) {
            popStatus.dismiss();
        }
    }

    /**
     * 初始化条件
     */
    private void initStatusData() {
        StatusInfo all = new StatusInfo();
        all.name = "全部";
        all.status = 5;
        listDataStatus.add(all);
        StatusInfo reply = new StatusInfo();
        reply.name = "已回复";
        reply.status = 1;
        listDataStatus.add(reply);
        StatusInfo zhuanjiao = new StatusInfo();
        zhuanjiao.name = "已转交";
        zhuanjiao.status = 3;
        listDataStatus.add(zhuanjiao);
        StatusInfo jiejue = new StatusInfo();
        jiejue.name = "已解决";
        jiejue.status = 4;
        listDataStatus.add(jiejue);
    }

    /**
     * Each sortColumn string is sent as-is to the server, and onLoadMore compares against
     * "view_count" and "reply_count" to pick the cursor's lastValue.
     */
    private void initSortData() {
        SortInfo data4 = new SortInfo();
        data4.sortColumn = "create_time";
        data4.name = "最新";
        listDataSort.add(data4);
        SortInfo data3 = new SortInfo();
        data3.sortColumn = "reply_count";
        data3.name = "评论";
        listDataSort.add(data3);
        SortInfo data2 = new SortInfo();
        data2.sortColumn = "view_count";
        data2.name = "浏览";
        listDataSort.add(data2);
    }

    /**
     * Row views are reused through the ViewHolder tag, so background and text are reset on every
     * bind.
     */
    class PopStatusAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return listDataStatus.size();
        }

        @Override
        public Object getItem(int i) {
            return listDataStatus.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolderStatus holder;
            if (convertView == null) {
                holder = new ViewHolderStatus();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.governance_statuslist_item, null);
                holder.linear_bg = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderStatus) convertView.getTag();
            }
            // Only the selected row gets the gray background; every other row is set back to white
            // so recycled views lose an old highlight.
            if (listDataStatus.get(position).isSelect) {
                holder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.linear_bg.setBackgroundColor(Color.WHITE);
            }
            holder.tv_name.setText(listDataStatus.get(position).name);
            // Closes the popup and shows the chosen name, then keeps a single selection by
            // clearing every flag before setting this one. Finally it re-queries with the chosen
            // status.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopwindowStatus();
                    mTvStatus.setText(listDataStatus.get(position).name);
                    for (int i = 0; i < listDataStatus.size(); i++) {
                        listDataStatus.get(i).isSelect = false;
                    }
                    listDataStatus.get(position).isSelect = true;
                    searchStatus(listDataStatus.get(position).status);
                }
            });
            return convertView;
        }
    }

    /**
     * Same reuse pattern as PopStatusAdpter, with an icon chosen per sort column.
     */
    class PopSortAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return listDataSort.size();
        }

        @Override
        public Object getItem(int i) {
            return listDataSort.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolderSort holder;
            if (convertView == null) {
                holder = new ViewHolderSort();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.governance_sortlist_item, null);
                holder.linear_bg = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderSort) convertView.getTag();
            }
            if (listDataSort.get(position).isSelect) {
                holder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                holder.linear_bg.setBackgroundColor(Color.WHITE);
            }
            if (listDataSort.get(position).sortColumn.equals("")) {
                holder.iv_icon.setImageResource(R.drawable.governance_sort_auto);
            } else if (listDataSort.get(position).sortColumn.equals("view_count")) {
                holder.iv_icon.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (listDataSort.get(position).sortColumn.equals("reply_count")) {
                holder.iv_icon.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (listDataSort.get(position).sortColumn.equals("create_time")) {
                holder.iv_icon.setImageResource(R.drawable.governance_sort_time);
            }

            holder.tv_name.setTextColor(Color.parseColor("#666666"));

            holder.tv_name.setText(listDataSort.get(position).name);
            // Besides the single-selection update and the new query, it also swaps the sort icon
            // in the bar through AppConstants.setSortIcon.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopwindowSort();
                    for (int i = 0; i < listDataSort.size(); i++) {
                        listDataSort.get(i).isSelect = false;
                    }
                    listDataSort.get(position).isSelect = true;
                    searchSort(listDataSort.get(position).sortColumn);
                    AppConstants.setSortIcon(iv_sort, listDataSort.get(position).sortColumn);
                }
            });
            return convertView;
        }
    }

    class ViewHolderStatus {
        public LinearLayout linear_bg;
        public ImageView iv_select;
        public TextView tv_name;
    }

    class ViewHolderSort {
        public LinearLayout linear_bg;
        public ImageView iv_icon;
        public TextView tv_name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return to the screen, so changes made to listDatas items while away
        // become visible.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Handles AppConstants.addCommentAction by writing the new comment count into the row at
     * newsIndex; a missing index (-1) leaves the list alone. For example, newsIndex 2 with
     * "addcommentnum" "15" sets listDatas.get(2).replyCount to 15. A non-numeric count, an
     * out-of-range index or a null action throws inside the try and is only printed.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(AppConstants.addCommentAction)) {
                    String commentNum = intent.getStringExtra("addcommentnum");
                    int newsIndex = intent.getIntExtra("newsIndex", -1);
                    if (newsIndex != -1) {
                        listDatas.get(newsIndex).replyCount = Integer.parseInt(commentNum);
                        adapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
