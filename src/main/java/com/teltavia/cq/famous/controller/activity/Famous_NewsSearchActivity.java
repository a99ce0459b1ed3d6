/*
 * Search-and-browse screen with two lists: a category list on the left and a pull-to-refresh list
 * of entries on the right, topped by a search box whose past queries appear in a dropdown popup.
 * The left list is filled from the category request, with an extra first entry whose code is
 * empty. The right list is filled either from the recommend request, used when no category code or
 * search text applies, or from the list request, which takes a category code and/or search text.
 * Every request reports back through the inner CallBack class, whose type number picks how the
 * reply is parsed and which views change. Pages are gathered in dataBeanTemp: fresh loads clear
 * it, load-more appends to it, and item clicks and load-more cursors read from it. Search history
 * is kept in an ORMLite table and mirrored in memory in mListSearchRecord.
 */
package com.teltavia.cq.famous.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.SearchSpDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.db.QueryDataBaseUtils;
import com.teltavia.cq.famous.adapter.ItemFirstListviewAdapter;
import com.teltavia.cq.famous.adapter.ItemSecondListviewAdapter;
import com.teltavia.cq.famous.dataclass.FocusedDataClass;
import com.teltavia.cq.famous.dataclass.MyFamousListData;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Most behaviour hinges on shared mutable fields: code (current category), the search box text,
 * isClickSearchBt (explicit search mode) and dataBeanTemp (gathered rows). Together they decide
 * which endpoint each reload, refresh or load-more calls.
 */
public class Famous_NewsSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView clearItemTV;
    private EditText newSearchET;
    /**
     * Search history in table order, with newly saved queries appended at the end; the popup shows
     * it reversed, so the newest entry comes first.
     */
    private List<String> mListSearchRecord;
    private ImageView mIvV;
    @ID(value = "llnews_search")
    private LinearLayout llnews_search;
    @ID(value = "parent_news_search")
    private LinearLayout parent_news_search;
    private LinearLayout parentNewsSearch;
    private String title;

    /**
     * Backing list of the popup adapter; it is rebuilt from mListSearchRecord each time the popup
     * is refreshed, so it is only a display copy.
     */
    private List<String> mListSearch;
    private ListView listView;
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

    private TextView list_news_search_pop_daynight;
    private ArrayList<VideoBean> mListVideo;
    private ArrayList<String> mListDefaultImg;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private PopupWindow pop;
    private CommonAdapter adapter;
    private ImageView tvNewsSearch;


    private SearchSpDataClass searchSpinfo;

    /**
     * Stays -1 until onResume reads the night-style setting; 1 gives the popup a translucent dark
     * overlay, any other value a transparent one.
     */
    private int isdaynight = -1;
    /**
     * Set when the user types non-empty text and cleared after saving or after picking a history
     * entry; searchNewsData saves a history record only while it is true.
     */
    private boolean isInputChange = false;
    private Dao dao;
    private ItemFirstListviewAdapter firstSearchAreaAdapter;
    private ItemSecondListviewAdapter secondSearchAreaAdapter;
    private ListView listView1;
    private XListView listView2;
    private TextView search_tuijian;
    private ImageView iv_back;
    private TextView famous_apply;
    /**
     * Category highlight remembered across a search: searchNewsData stores the current index
     * before clearing the highlight, and emptying the search box restores it.
     */
    private int selectedIndex = 0;
    private ItemSecondListviewAdapter.FocusOnclickFocus focusOnclickFocus;
    private ItemSecondListviewAdapter.FocusOnclickFocused focusOnclickFocused;
    /**
     * Most recent page parsed from a recommend or list reply; on a first page it is handed to the
     * right adapter directly.
     */
    private  RecommendDataClass.RecommendDataInfo dataBean = null;
    /**
     * All rows gathered across pages. Load-more takes its cursor from the last row here, and item
     * clicks index into it.
     */
    private  RecommendDataClass.RecommendDataInfo dataBeanTemp = new RecommendDataClass.RecommendDataInfo();
    /**
     * Category list shown on the left. The category reply replaces it, with an extra entry
     * inserted at index 0.
     */
    private MyFamousListData myFamousListData = new MyFamousListData();
    private RecommendDataClass myFamousListData2 = new RecommendDataClass();
    private boolean isLoading = false;
    /**
     * Code of the selected category; empty means the recommended feed rather than a category list.
     */
    private String code = "";
    /**
     * Row most recently opened from the right list. The follow-state broadcast writes into this
     * same object, which is also held in dataBeanTemp, so the redraw shows the change.
     */
    private RecommendDataClass.RecommendDataListInfo mRecommendDataListInfo;
    /**
     * Set by an explicit search and read by the right list's item click, which clears it again.
     */
    private Boolean fromSearch = false;
    /**
     * True after the search icon or keyboard search action, false once the box is emptied; while
     * true with text present, refresh and load-more search across all categories (empty
     * categoryId).
     */
    private Boolean isClickSearchBt = false;

    /**
     * Wires the search box and its history popup, then calls initControl. initControl must run
     * before any text change, because the text watcher reads firstSearchAreaAdapter, which
     * initControl creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_news_search);
        mListVideo = new ArrayList<>();
        mListDefaultImg = new ArrayList<>();
        newSearchET = (EditText) findViewById(R.id.et_news_search);
        mIvV = (ImageView) findViewById(R.id.iv_v);
        tvNewsSearch = (ImageView) findViewById(R.id.iv_news_search);
        tvNewsSearch.setOnClickListener(this);
        parentNewsSearch = (LinearLayout) findViewById(R.id.parent_news_search);

        // The popup content is inflated without a parent. The casts below to
        // LinearLayout.LayoutParams need the history list's parent inside this layout to be a
        // LinearLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.list_news_search_pop, null);
        listView = (ListView) view.findViewById(R.id.lvlist_news_search_pop);
        list_news_search_pop_daynight = (TextView) view.findViewById(R.id.list_news_search_pop_daynight);

        clearItemTV = (TextView) view.findViewById(R.id.clear_news_search);
        clearItemTV.setOnClickListener(this);

        mListSearch = new ArrayList<>();
        mListSearchRecord = new ArrayList<>();
        // CommonAdapter binds each history string through mHandleCallBack into a ViewHolder row.
        adapter = new CommonAdapter<String, ViewHolder>(mContext, mListSearch, R.layout.item_new_search_list, ViewHolder.class, mHandleCallBack);
        listView.setAdapter(adapter);
        // The popup spans the full width and wraps its height; the history list inside it is
        // capped separately below.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusView, boolean hasFocus) {
                // Nothing happens when there is no history, so the popup never opens empty.
                // Otherwise the full history is copied in reverse: records [a, b, c] are shown as
                // c, b, a.
                if(mListSearchRecord.size()>0) {
                    mListSearch.clear();

                    for (int i = mListSearchRecord.size() - 1; i >= 0; i--) {
                        mListSearch.add(mListSearchRecord.get(i));
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                    // More than four entries cap the list at three times the search box height, so
                    // it scrolls instead of growing; for example, a 48 px box gives a 144 px list.
                    // Four or fewer entries wrap their content.
                    if (mListSearch.size() > 4) {
                        params.height = newSearchET.getHeight() * 3;
                        listView.setLayoutParams(params);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        listView.setLayoutParams(params);
                    }

                    adapter.notifyDataSetChanged();

                    if (hasFocus) {
                        if (mListSearch.size() == 0) {
                            clearItemTV.setVisibility(View.GONE);
                        } else {
                            clearItemTV.setVisibility(View.VISIBLE);
                        }

                        // The overlay colour follows isdaynight, which onResume has read from the
                        // settings row.
                        if (isdaynight == 1) {
                            list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#99000000"));
                        } else {
                            list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        pop.showAsDropDown(newSearchET);
                    } else {
                        pop.dismiss();
                        InputMethodManager manager = (InputMethodManager) getSystemService(
                                android.content.Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                }
            }
        });
        newSearchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap filters the history by substring of the current text, newest first. An
                // empty box matches every record, since every string contains the empty string.
                if(mListSearchRecord.size()>0) {
                    mListSearch.clear();
                    for (int i = mListSearchRecord.size() - 1; i >= 0; i--) {
                        if (mListSearchRecord.get(i).contains(newSearchET.getText().toString())) {
                            mListSearch.add(mListSearchRecord.get(i));
                        }

                        // The same height rule as in the focus listener; it is reapplied on each
                        // loop pass, and the count after the final pass is what remains.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        if (mListSearch.size() > 4) {
                            params.height = newSearchET.getHeight() * 3;
                            listView.setLayoutParams(params);
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            listView.setLayoutParams(params);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    if (mListSearch.size() == 0) {
                        clearItemTV.setVisibility(View.GONE);
                    } else {
                        clearItemTV.setVisibility(View.VISIBLE);
                    }
                    if (isdaynight == 1) {
                        list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#99000000"));
                    } else {
                        list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    pop.showAsDropDown(newSearchET);
                }
            }
        });
        newSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is consumed (true is returned); other editor
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(
                            android.content.Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Marks explicit search mode before searching, so later refresh and load-more
                    // keep querying by text across all categories.
                    fromSearch = true;
                    isClickSearchBt = true;
                    searchNewsData();
                    flag = true;
                }
                return flag;
            }
        });
        newSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text present: remember the current category highlight, mark the input as changed
                // so a later search saves it, and refresh the popup with the full history,
                // unfiltered.
                if (!TextUtils.isEmpty(newSearchET.getText().toString())) {
                    selectedIndex = firstSearchAreaAdapter.getSelectedIndex();
                    isInputChange = true;

                    if(mListSearchRecord.size()>0){
                        mListSearch.clear();
                        for (int i = mListSearchRecord.size() - 1; i >= 0; i--) {
                            mListSearch.add(mListSearchRecord.get(i));
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        if (mListSearch.size() > 4) {
                            params.height = newSearchET.getHeight() * 3;
                            listView.setLayoutParams(params);
                        } else {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            listView.setLayoutParams(params);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    isClickSearchBt = false;
                    firstSearchAreaAdapter.setSelectedIndex(selectedIndex);
                    firstSearchAreaAdapter.notifyDataSetChanged();
                    if (dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0) {
                        dataBeanTemp.dataList.clear();
                    }
                    if (code == ""){
                        getrecommendObjectData("","");
                    }else{
                        isAdd = false;
                        getlistData(isAdd,code,"","",newSearchET.getText().toString());
                    }

                }
            }
        });
        // Touching the page background moves focus off the search box, which runs the focus
        // listener's hide branch. Returning false lets the touch carry on to child views.
        parentNewsSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                parentNewsSearch.requestFocus();
                return false;
            }
        });
        title = newSearchET.getText().toString().trim();


        // Picking a history entry fills the box. setText runs the text watcher at once, which sets
        // isInputChange, so resetting it afterwards keeps a picked entry from being saved again as
        // new.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                newSearchET.setText(mListSearch.get(position));
                isInputChange = false;

                if (pop != null && pop.isShowing()) { // 正在显示
                    pop.dismiss();
                }

            }
        });


        // Loads stored history and builds both lists and the right-side listeners; this must
        // precede any user text, because the watcher depends on it.
        initControl();
        newSearchET.clearFocus();
    }

    /**
     * Unregisters the follow-state receiver that onResume registers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the right list on each resume unless a stored user exists with is_login 0. When
     * there is no user row, or the user is logged in, gathered rows are cleared and the current
     * view (recommended feed or category list) is requested again, so follow states are up to date
     * after returning from login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserClass uc = QueryDataBaseUtils.getUserFromDB(mContext);
         if(uc != null && uc.is_login == 0) {
        }else{
             if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0){
                 dataBeanTemp.dataList.clear();
             }
             if (code == ""){
                 getrecommendObjectData("","");
             }else{
                 isAdd = false;
                 getlistData(isAdd,code,"","", newSearchET.getText().toString());
             }
         }
        //是否删除NewList Item
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");
        // Reads the night-style flag from settings row id 1. If that row is missing, the
        // dereference throws, the catch prints it, and isdaynight keeps its previous value.
        try {
            if (new SettingDao(getApplicationContext()).queryForId(1).isNightStyle == 0) {
                isdaynight = 0;
                list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                isdaynight = 1;
                list_news_search_pop_daynight.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration happens in onResume, so the receiver listens only once the screen has
        // resumed.
        registerBoradcastReceiver();
    }

    // 关注状态变化广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Applies a follow-state broadcast to the last opened row. This needs
        // mRecommendDataListInfo to be set by an item click first; the "isFollow" extra is copied
        // as-is into isSubscribe.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConstants.miningListAction)){
               String isFollow = intent.getStringExtra("isFollow");
                mRecommendDataListInfo.isSubscribe = isFollow;
                secondSearchAreaAdapter.notifyDataSetChanged();
            }
        }
    };

    // 注册广播
    public void registerBoradcastReceiver() {
        // Listens only for the follow-state action that mBroadcastReceiver checks for.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(AppConstants.miningListAction);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Pushes the latest parsed page into the right adapter and redraws the left list.
     */
    private void UpdateFirstListView(int position) {
        secondSearchAreaAdapter.setDatas(dataBean);
        firstSearchAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the right adapter's highlighted row and redraws it.
     */
    private void UpdateSecondListView(int selectPosition) {
        secondSearchAreaAdapter.selectPosition = selectPosition;
        secondSearchAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Posts a recommend request as CallBack type 0. Empty lastId and lastSortNo ask for the first
     * page; load-more passes the last gathered row's recommendId and sortNo. Session and token
     * come from user row 1, or are sent empty when there is no such row.
     */
    private void getrecommendObjectData(String lastId ,String lastSortNo){
        RequestParams params = new RequestParams("https://api.news.example/mj/recommend.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        params.addBodyParameter("place", "ms");
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBack(false,0, isLoading,lastId));
    }

    /**
     * Posts the category request as CallBack type 3; the reply fills the left list.
     */
    private void getcategoryData(){
        RequestParams params = new RequestParams("https://api.news.example/mj/category.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        x.http().post(params, new CallBack(false,3, isLoading,""));
    }

    /**
     * Posts a follow request as type 1. The two icon views are passed to the callback so a success
     * can swap them.
     */
    private void getsubscribeData(String mjid,boolean loading,ImageView focusView,ImageView focusedView){
        RequestParams params = new RequestParams("https://api.news.example/mj/subscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        params.addBodyParameter("mjid", mjid);
        x.http().post(params, new CallBack(false,1, loading,focusView,focusedView,""));
    }

    /**
     * Posts an unfollow request as type 2; on success the callback swaps the two icons back.
     */
    private void getunsubscribeData(String mjid,boolean loading,ImageView focusView,ImageView focusedView){
        RequestParams params = new RequestParams("https://api.news.example/mj/unsubscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        params.addBodyParameter("mjid", mjid);
        x.http().post(params, new CallBack(false,2, loading,focusView,focusedView,""));
    }

    /**
     * Append flag shared by callers, which set it and then pass it in; getlistData's parameter of
     * the same name shadows it.
     */
    private boolean isAdd = false;
    /**
     * Posts a list request as CallBack type 4. isAdd false makes the reply replace gathered rows,
     * true appends them. An empty categoryId with search text searches across all categories.
     */
    private void getlistData(boolean isAdd,String categoryId,String lastId ,String lastSortNo,String searchName) {
        RequestParams params = new RequestParams("https://api.news.example/mj/list.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        params.addBodyParameter("searchName",searchName);
        params.addBodyParameter("categoryId", categoryId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBack(isAdd,4, isLoading,lastId));


    }

    /**
     * Single callback for all five requests. type picks the parsing branch; lastId tells a first
     * page (empty) from a later one; the two image views are set only for follow and unfollow.
     */
    public   class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;//是否追加
        private final int type;//0:首页推荐；1:订阅；2:取消订阅,3:分类,4:列表
        private boolean isLoading;
        private String lastId = "";
        private ImageView famousHiddenFocus;
        private ImageView famousHiddenFocused;


        /**
         * Used for follow and unfollow; lastId is passed as empty and the icon views are kept for
         * onSuccess.
         */
        public   CallBack(boolean isAdd,int type,boolean isLoading,ImageView famousHiddenFocus,ImageView famousHiddenFocused,String LastId){
            this.isAdd = isAdd;
            this.type = type;
            this.lastId = LastId;
            this.famousHiddenFocus = famousHiddenFocus;
            this.famousHiddenFocused = famousHiddenFocused;
        }

        /**
         * Used for page requests. The icon views stay null here, so types 1 and 2 must be built
         * with the other constructor.
         */
        public CallBack(boolean isAdd, int type, boolean isLoading,String lastId) {
            this.isAdd = isAdd;
            this.type = type;
            this.lastId = lastId;
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        /**
         * Shows a network-failure toast; onFinished still runs afterwards and resets the list
         * state.
         */
        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            showToast("网络请求失败");
        }

        /**
         * Runs after every request, whether it succeeded or failed: closes the progress dialog,
         * ends any pull-refresh or load-more on the right list, and hands the current category
         * data to the left adapter again.
         */
        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            listView2.stopLoadMore();
            listView2.stopRefresh();
            firstSearchAreaAdapter.setDatas(myFamousListData);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        /**
         * Each request opens the progress dialog that onFinished closes.
         */
        @Override
        public void onStarted() {
            showProgressDialogMyy();

        }

        @Override
        public void onSuccess(String result) {
            // Any exception while parsing or updating views is caught and printed, so a malformed
            // reply leaves both lists as they were.
            try {
                Gson gson = new Gson();
                // Category reply: the parsed list gets an extra entry at index 0 with an empty
                // code, so position 0 of the left list means the recommended feed. If the server
                // returns [A, B], the list becomes [extra, A, B], and tapping position 2 selects
                // B's code.
                if (type == 3){
                    if (isLoading == false){
                    }
                    MyFamousListData.DataBean dataBeantemp = new MyFamousListData.DataBean();
                    myFamousListData = gson.fromJson(result, MyFamousListData.class);
                    dataBeantemp.setCode("");
                    dataBeantemp.setValue("推荐");
                    myFamousListData.getData().add(0,dataBeantemp);

                    firstSearchAreaAdapter.setDatas(myFamousListData);
                } else if (type == 0) {
                    RecommendDataClass rdc = new RecommendDataClass();
                    rdc.getDataClassFromStr(result);

                    dataBean = rdc.data;
                    if (dataBean != null && dataBean.dataList != null && dataBean.dataList.size() > 0) {
                        if (dataBeanTemp.dataList == null) {
                            dataBeanTemp.dataList = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
                        }
                        if (TextUtils.isEmpty(lastId)) {
                            dataBeanTemp.dataList.clear();
                        }
                        dataBeanTemp.dataList.addAll(dataBean.dataList);
                        if (TextUtils.isEmpty(lastId)) {
                            secondSearchAreaAdapter.setDatas(dataBean);
                        } else {
                            secondSearchAreaAdapter.setDatas(dataBeanTemp);
                        }
                    }
                } else if (type == 4) {
                    if (isAdd == false) {
                        dataBeanTemp.dataList.clear();
                    }
                    RecommendDataClass rdc = new RecommendDataClass();
                    rdc.getDataClassFromStr(result);
                    dataBean = rdc.data;
                    if (dataBean != null && dataBean.dataList != null && dataBean.dataList.size() >= 0) {
                        if (dataBeanTemp.dataList == null) {
                            dataBeanTemp.dataList = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
                        }
                        dataBeanTemp.dataList.addAll(dataBean.dataList);
                        if (TextUtils.isEmpty(lastId)) {
                            secondSearchAreaAdapter.setDatas(dataBean);
                        } else {
                            secondSearchAreaAdapter.setDatas(dataBeanTemp);
                        }
                    }
                } else if (type == 1){
                    FocusedDataClass fdc = new FocusedDataClass();
                    fdc.getDataClassFromStr(result);
                    if(fdc != null && fdc.data){
                        famousHiddenFocus.setVisibility(View.GONE);
                        famousHiddenFocused.setVisibility(View.VISIBLE);
                    }else if(fdc != null && !TextUtils.isEmpty(fdc.msg)){
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        startActivity(intent);
                    }else{
                        showToast("关注失败");
                    }
                } else if (type == 2){
                    FocusedDataClass fdc = new FocusedDataClass();
                    fdc.getDataClassFromStr(result);
                    if(fdc != null && fdc.data){
                        famousHiddenFocused.setVisibility(View.GONE);
                        famousHiddenFocus.setVisibility(View.VISIBLE);

                    }else if (fdc != null && !TextUtils.isEmpty(fdc.msg)){
                        showToast(fdc.msg);
                    }else{
                        showToast("取消关注失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {

        }
    }

    private void searchEdit() {

    }

    /**
     * Binds each history row: its text, plus a delete button that removes the entry from the
     * popup, from the in-memory history and from the database.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack<ViewHolder, String>() {

        @Override
        public void handle(final int position, View convertView, ViewGroup parent,
                           ViewHolder viewHolder, String value) {
            viewHolder.news_search_item_tv.setText(value);

            viewHolder.delete_item_news_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when the row was bound; notifyDataSetChanged
                    // below rebinds the rows, so later taps use current positions.
                    String str = mListSearch.get(position);
                    mListSearch.remove(position);
                    // removeAll with a singleton list drops every equal entry, not just the first,
                    // and the database delete matches all rows with that record text too.
                    mListSearchRecord.removeAll(Collections.singletonList(str));
                    try {
                        DeleteBuilder<SearchSpDataClass, Integer> builder = dao.deleteBuilder();
                        builder.where().eq("record", str);
                        builder.delete();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search icon goes through the same path as the keyboard search action.
            case R.id.iv_news_search:
                fromSearch = true;
                isClickSearchBt = true;
                searchNewsData();
                break;
            case R.id.clear_news_search://清空搜索
                // Deletes every stored history row, then empties both in-memory lists.
                try {
                    Dao dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
                    dao.delete(dao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mListSearch.clear();
                mListSearchRecord.clear();
                adapter.notifyDataSetChanged();
                // Emptying the box runs the text watcher's empty branch, which leaves search mode
                // and reloads the right list.
                newSearchET.setText("");
                if (pop != null && pop.isShowing()) { // 正在显示
                    pop.dismiss();
                }
                break;
        }
    }

    //点击键盘上的“搜索”按钮或新闻搜索点击
    private void searchNewsData() {
        // Rejects text that is blank after trimming. Otherwise it closes the keyboard and popup,
        // saves the query when it was typed, and searches across all categories from the first
        // page.
        if (TextUtils.isEmpty(newSearchET.getText().toString().trim())) {
            showToast("请输入搜索内容");
        } else {
            KeyboardUtil.toggleKeyboard(newSearchET, "close");//关闭软键盘
            if (pop != null && pop.isShowing()) { // 正在显示
                pop.dismiss();
            }
            if (isInputChange) {//编辑文本改变时保存数据
                try {
                    // A single SearchSpDataClass instance, built in initControl, is reused for
                    // every saved query; its record text is set before create.
                    searchSpinfo.setRecord("");
                    searchSpinfo.setRecord(newSearchET.getText().toString());

                    // Exact-text duplicate check against the table, using untrimmed text: only a
                    // query not yet stored is inserted and appended to the history.
                    List<SearchSpDataClass> l = dao.queryBuilder().where().eq("record", newSearchET.getText().toString()).query();
                    if (l.size() == 0) {//去除重复数据
                        searchSpinfo.create();//存入数据库
                        mListSearchRecord.add(newSearchET.getText().toString());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                isInputChange = false;
            }

            // Stores the current highlight for restoring later, then sets -1 so no category
            // appears selected during a search.
            selectedIndex = firstSearchAreaAdapter.getSelectedIndex();
            firstSearchAreaAdapter.setSelectedIndex(-1);
            firstSearchAreaAdapter.notifyDataSetChanged();
            isAdd = false;
            getlistData(isAdd,"","","",newSearchET.getText().toString());
        }
    }

    private void initControl() {
        try {
            // Opens the history table and loads every stored record into mListSearchRecord in the
            // order queryForAll returns them. Any SQL failure is printed and leaves the history
            // empty.
            dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
            searchSpinfo = new SearchSpDataClass();
            searchSpinfo.setDao(dao);
            List<SearchSpDataClass> l = (List<SearchSpDataClass>) dao.queryForAll();
            if (l.size() > 0) {
                for (int i = 0; i < l.size(); i++) {
                    mListSearchRecord.add(l.get(i).getRecord());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Both list views must be looked up before initFirstListView, which attaches adapters to
        // them.
        listView1 = (ListView) findViewById(R.id.listview1);
        listView2 = (XListView) findViewById(R.id.listview2);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.famous_item_tv_tuijian,null);
        search_tuijian = (TextView) view.findViewById(R.id.search_tuijian);
        iv_back = (ImageView) findViewById(R.id.famous_back);
        famous_apply = (TextView) findViewById(R.id.famous_apply);
        initFirstListView();  // 必须在initData()之前执行
        initData();
        // Follow tap: a stored user with is_login 0 is sent to the login screen for a result;
        // otherwise, including when there is no user row, the follow request is sent.
        focusOnclickFocus = new ItemSecondListviewAdapter.FocusOnclickFocus() {
            @Override
            public void onClick(RecommendDataClass.RecommendDataListInfo dataBean,ImageView focusView,ImageView focusedView) {
                UserClass userFromDB = QueryDataBaseUtils.getUserFromDB(mContext);
                if(userFromDB != null && userFromDB.is_login == 0) {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    getsubscribeData(dataBean.id,false,focusView,focusedView);
                }
            }
        };

        // Unfollow tap: a row whose id is "0" opens the login screen; any other row sends the
        // unfollow request.
        focusOnclickFocused = new ItemSecondListviewAdapter.FocusOnclickFocused() {
            @Override
            public void onClick(RecommendDataClass.RecommendDataListInfo dataBean,ImageView focusView,ImageView focusedView) {
                if(dataBean != null && !TextUtils.isEmpty(dataBean.id) && dataBean.id.equals("0")){
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    getunsubscribeData(dataBean.id,false,focusView,focusedView);
                }
            }
        };
        // secondSearchAreaAdapter exists by now because initFirstListView builds it.
        secondSearchAreaAdapter.setChoiseListenerfocus(focusOnclickFocus);
        secondSearchAreaAdapter.setChoiseListenerfocused(focusOnclickFocused);

        //点击推荐按钮
        search_tuijian.setOnClickListener(new View.OnClickListener() {
            // Returns to the recommended feed: clears the category code and asks for the first
            // page. The type 0 reply, with its empty lastId, replaces the gathered rows.
            @Override
            public void onClick(View view) {
                search_tuijian.getResources().getColor(R.color.red);
                code = "";
                getrecommendObjectData("","");

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

         famous_apply.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Reads user row 1; when it is missing or not logged in, the login screen opens
                 // for a result, otherwise a toast is shown.
                 UserClass uc = null;
                 if (uc == null){
                     uc  =  new UserDao(mContext).queryForId(1);
                 }
                 if(uc == null || uc.getIs_login() == 0){
                     Intent intent = new Intent(mContext,LoginActivity.class);
                     startActivityForResult(intent, 1);
                     overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                 }else {
                     showToast("进入鸣家报名");
                 }
             }
         });

        // Enables both pull-to-refresh and load-more, with the footer hidden until loading shows
        // it.
        listView2.setPullRefreshEnable(true);
        listView2.setPullLoadEnable(true);
        listView2.mFooterView.hide();
        listView2.setXListViewListener(new XListView.IXListViewListener() {
            // Appends the next page using the last gathered row as the cursor: recommendId and
            // sortNo for the recommended feed, id and sortNo for lists. For example, a last row
            // with recommendId 57 and sortNo 3 asks for ("57", "3"). With no gathered rows,
            // nothing is requested.
            @Override
            public void onLoadMore() {
                isAdd = true;
                if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0) {
                    // Branch order: no category code outside search mode gives recommend; no code
                    // and no text gives recommend; text in search mode gives a list across all
                    // categories; anything else gives a list within the current category using the
                    // current text.
                    if(code == "" && !isClickSearchBt){
                        getrecommendObjectData(dataBeanTemp.dataList.get(dataBeanTemp.dataList.size() - 1).recommendId + "", dataBeanTemp.dataList.get(dataBeanTemp.dataList.size() - 1).sortNo + "");
                    }else{
                        if(TextUtils.isEmpty(code) && TextUtils.isEmpty(newSearchET.getText().toString())){
                            getrecommendObjectData(dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).recommendId+"",dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).sortNo+"");

                        }else if(!TextUtils.isEmpty(newSearchET.getText().toString()) && isClickSearchBt){
                            getlistData(isAdd,"",dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).id+"",dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).sortNo+"", newSearchET.getText().toString());
                        }else {
                            getlistData(isAdd,code,dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).id+"",dataBeanTemp.dataList.get(dataBeanTemp.dataList.size()-1).sortNo+"", newSearchET.getText().toString());
                        }
                    }
                }
                if (isLoading == false){
                }
            }

            // Clears gathered rows and reloads the first page: recommend when both code and text
            // are empty, otherwise a list across all categories in search mode, or within the
            // current category.
            @Override
            public void onRefresh() {
                isAdd = false;
                if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0){
                    dataBeanTemp.dataList.clear();
                }
                if(code == "" && TextUtils.isEmpty(newSearchET.getText().toString())){
                    getrecommendObjectData("","");
                }else{
                    isAdd = false;
                    if(!TextUtils.isEmpty(newSearchET.getText().toString()) && isClickSearchBt){
                        getlistData(isAdd,"","","", newSearchET.getText().toString());
                    }else {
                        getlistData(isAdd,code,"","", newSearchET.getText().toString());
                    }
                }
                if (isLoading == false){
                }

            }
        });

    }

    /**
     * Fires the category request and the first recommend page; both replies come back through
     * CallBack.
     */
    private void initData(){
        getcategoryData();
        getrecommendObjectData("", "");

    }

    /**
     * Builds the left adapter on the still-empty category data, which the category reply later
     * replaces, then builds the right list.
     */
    public void initFirstListView() {
        firstSearchAreaAdapter = new ItemFirstListviewAdapter(mContext,myFamousListData);
        listView1.setAdapter(firstSearchAreaAdapter);
        firstSearchAreaAdapter.setOnItemClickListenr(new ItemFirstListviewAdapter.onItemClickListenr() {
            // Category tap: clears gathered rows, highlights the tapped position, takes its code
            // (empty for position 0), remembers the index and empties the search box.
            @Override
            public void onclick(int pos) {
                if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0){
                    dataBeanTemp.dataList.clear();
                }
                firstSearchAreaAdapter.setSelectedIndex(pos);
                firstSearchAreaAdapter.notifyDataSetChanged();
                code = myFamousListData.getData().get(pos).getCode();
                selectedIndex = pos;
                boolean hadText = !TextUtils.isEmpty(newSearchET.getText().toString());
                newSearchET.getText().clear();
                    if(hadText){
                        // Emptying the box ran the watcher's empty-text branch, which already
                        // restored this highlight and reloaded the list.
                        return;
                    }
                    // Reached only when the box was already empty: position 0 reloads the
                    // recommended feed, any other position loads that category's list with empty
                    // search text.
                    if(pos == 0 ){
                        getrecommendObjectData("","");
                    }else{
                        isAdd = false;
                        getlistData(isAdd,code,"","", newSearchET.getText().toString());
                    }
                }

        });
        // Builds the right adapter here, so it exists before initControl attaches the follow
        // listeners and before any reply arrives.
        initSecondListView(0);
    }

    public void initSecondListView(int firstPosition) {
        // The adapter starts on dataBean, which is null until the first page reply sets it.
        secondSearchAreaAdapter = new ItemSecondListviewAdapter(this, dataBean);
        secondSearchAreaAdapter.selectPosition = 0;
        listView2.setAdapter(secondSearchAreaAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Opens the column screen with the tapped row passed as the "recommendData"
                  // extra, and keeps that row so a later follow-state broadcast can update it.
                  Intent intent = new Intent(mContext,Famous_Special_Column_Activity.class);
                  Bundle bundle = new Bundle();
                // fromSearch is set by the search button or the keyboard search action. It is
                // cleared after every item click, so only the first click after a search takes
                // the second branch.
                if(!fromSearch){
                    if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0){
                        // Position is shifted by one because the XListView header takes row 0.
                        // Both branches take the row from the accumulated list.
                        bundle.putSerializable("recommendData",dataBeanTemp.dataList.get(position-1));
                        mRecommendDataListInfo = dataBeanTemp.dataList.get(position-1);
                    }
                }else{
                    if(dataBeanTemp.dataList != null && dataBeanTemp.dataList.size() > 0){
                        bundle.putSerializable("recommendData",dataBeanTemp.dataList.get(position-1));
                        mRecommendDataListInfo = dataBeanTemp.dataList.get(position-1);
                    }
                }
                intent.putExtras(bundle);
                fromSearch = false;
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Row holder for the history popup; mHandleCallBack fills its text view and wires its delete
     * icon.
     */
    public static class ViewHolder {
        ImageView delete_item_news_search;
        TextView news_search_item_tv;
    }
}
