/*
 * Shows a searchable, filterable list of scenery entries fetched from a remote service, with
 * drop-down menus for sort, area and kind. onCreateView inflates the layout once. init then wires
 * the widgets, requiredata fires the area and list requests, and controlOnclickEvent attaches the
 * listeners. Each filter change, search, refresh or load-more goes through filter, which turns the
 * menu indexes into request fields for requireTravelInfo. Responses arrive in CallBack, which
 * fills the shared area and content lists and posts a message to the handler so the menus or the
 * adapter are updated.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.SceneryDissertationActivity;
import com.teltavia.cq.activity.SceneryOuterLinkActivity;
import com.teltavia.cq.activity.ScenerySpotsActivity;
import com.teltavia.cq.adapter.SceneryContentAdaper;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.SceneryContentVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A list fragment that can be given a column description, and that reports drop-down selections
 * and search-icon clicks to itself.
 */
@SuppressLint("ValidFragment")
public class SceneryFragment extends BaseFragement implements View.OnClickListener, DropMenuClickInterface {
    /**
     * False after a check finds no network and the drop-down row is hidden; onRefresh uses it to
     * show the row again and reload areas only once when the network comes back.
     */
    private boolean linkNetStatus = true;
    /**
     * Message codes for the handler: 291 pushes the three menu lists into their drop-downs, and
     * 293 refreshes the list adapter.
     */
    private final int HANDLE_AREA_LIST = 291;
    private final int HANDLE_LOCATIN_SECESS = 292;
    private final int HANDLE_XLISTVIEW_LIST = 293;
    private List<String> dropSortList; // 排序列表
    private List<String> dropAreaList; // 区域列表
    private List<String> dropKindList; // 种类列表
    /**
     * Region codes parsed from the area response, one per area entry. Because dropAreaList starts
     * with an extra ‘全部’ entry, the code for menu index i sits at index i - 1 here.
     */
    private List<String> areaIdList; // 区域对应的Id
    /**
     * sceneryContentVos is the list the adapter displays and is changed in place;
     * tempSceneryContentVos holds only the most recently parsed page.
     */
    private List<SceneryContentVo> sceneryContentVos, tempSceneryContentVos; // 列表数据集合

    private SceneryContentAdaper sceneryContentAdaper; // 列表数据适配器
    private View view; // 根容器
    private DropMenu dropMenuSort, dropMenuArea, dropMenuKind; // 排序，区域，种类下拉框
    private EditText etSearch; // 搜索框
    private XListView xListView; // 列表对象
    private LinearLayout llSceneryDropmenu, llSearch; //带有下拉框的布局，带有搜索框的布局
    private ImageView ivSearch; // 搜索控件的样式切换
    /**
     * Each of the three ids is -1 for no filter, otherwise the index chosen in its drop-down.
     */
    int kindId = -1 ;// 保存种类选择的ID
    int sortId = -1 ;// 保存排序选择的ID
    int areaId = -1 ;// 保存区域选择的ID
    /**
     * True while the search bar is open and the icon shows the close image.
     */
    private boolean searchClickStatus; // 保存搜索按钮的状态

    /**
     * Set by the second constructor and only stored here.
     */
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    /**
     * Lets the framework recreate the fragment; columnsInfo stays null on that path.
     */
    public SceneryFragment() {
    }

    @SuppressLint("ValidFragment")
    public SceneryFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        this.columnsInfo = columnsInfo;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_AREA_LIST) {
                dropMenuSort.setDataSouece(dropSortList);
                dropMenuArea.setDataSouece(dropAreaList);
                dropMenuKind.setDataSouece(dropKindList);
            } else if (msg.what == HANDLE_XLISTVIEW_LIST) {
                sceneryContentAdaper.notifyDataSetChanged();
            }
        }
    };

    /**
     * 事件控制器
     */
    private void controlOnclickEvent() {
        // The list listeners are attached here, after init has created xListView and the adapter
        // they use.
        xlistviewEvent();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, go and done keys all run the search; any other action returns false so
                // the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String editContent = etSearch.getText().toString().trim();
                    // Blank text skips the request and leaves the current list as it is; clearing
                    // the search goes through the close button instead.
                    if (!TextUtils.isEmpty(editContent)) {
                        filter(false, sortId, areaId, kindId, editContent, "", "");
                    }
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * 过滤方法
     *
     * @param sortId
     * @param areaId
     * @param kindId
     */
    private void filter(boolean isAdd, int sortId, int areaId, int kindId, String editContent, String lastBusinessValue, String lastId) {

        // Covers all four combinations of area and kind being unset (-1). A set area index is
        // shifted by one into areaIdList to skip ‘全部’, so areaId 2 sends the code at areaIdList
        // index 1. A set kind sends its menu index as the type, so ‘景点’ sends "1" and ‘专题’ sends
        // "2".
        if (kindId == -1 && areaId == -1) {
            requireTravelInfo(isAdd, "", "", editContent, lastBusinessValue, lastId);
        } else if (kindId == -1 && areaId != -1) {
            requireTravelInfo(isAdd, String.valueOf(areaIdList.get(areaId-1)), "", editContent, lastBusinessValue, lastId);
        } else if (kindId != -1 && areaId == -1) {
            requireTravelInfo(isAdd, "", String.valueOf(kindId), editContent, lastBusinessValue, lastId);
        } else if (kindId != -1 && areaId != -1) {
            requireTravelInfo(isAdd, String.valueOf(areaIdList.get(areaId-1)), String.valueOf(kindId), editContent, lastBusinessValue, lastId);
        }
    }


    /**
     * 查找控件
     *
     * @param <T>
     * @param id
     * @return
     */
    private <T extends View> T getView(int id) {
        // Unchecked cast: the caller's declared type must match the widget in the layout, or a
        // ClassCastException is thrown at the assignment.
        return (T) view.findViewById(id);
    }


    /**
     * 初始化控件
     */
    private void init() {
        llSceneryDropmenu = getView(R.id.scenery_dropmenu_ll);
        dropMenuSort = getView(R.id.dropmenu_scenery_sort);
        // All three drop-downs get the same white background and theme colours. Each reports
        // selections to this fragment's dropMenuItemClick, which tells them apart by view id.
        dropMenuSort.setBackgroud(R.color.white);
        dropMenuSort.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuSort.setDropMenuClickInterface(this);


        dropMenuArea = getView(R.id.dropmenu_scenery_area);
        dropMenuArea.setBackgroud(R.color.white);
        dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuArea.setDropMenuClickInterface(this);
        // 第一项为 ‘全部’
        dropAreaList = new ArrayList<>();
        dropAreaList.add("全部");
        // Starts empty and is filled by the area response; it always has one entry fewer than
        // dropAreaList.
        areaIdList = new ArrayList<>();


        dropMenuKind = getView(R.id.dropmenu_scenery_kind);
        dropMenuKind.setBackgroud(R.color.white);
        dropMenuKind.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuKind.setDropMenuClickInterface(this);
        dropSortList = new ArrayList<>();
        // The sort menu has a single option and no ‘全部’ entry.
        dropSortList.add("离我最近");
        // 第一项为 ‘全部’
        dropKindList = new ArrayList<>();
        dropKindList.add("全部");
        // Order matters: the index of each kind is sent as the request type, so reordering these
        // changes what the server receives.
        dropKindList.add("景点");
        dropKindList.add("专题");

        ivSearch = getView(R.id.scenery_dropmenu_search);
        ivSearch.setOnClickListener(this);


        // With no network at startup, the filter row is hidden and linkNetStatus is cleared, so a
        // later successful refresh restores the row and reloads the areas.
        if (!noNetNote()) {
            linkNetStatus = false;
            llSceneryDropmenu.setVisibility(View.GONE);
        }

        llSearch = getView(R.id.scenery_search_ll);
        etSearch = getView(R.id.scenery_search_editext);

        sceneryContentVos = new ArrayList<>();
        xListView = getView(R.id.scenery_home_page_listview);
        // The adapter shares the sceneryContentVos list, so CallBack's in-place changes show up
        // after notifyDataSetChanged.
        sceneryContentAdaper = new SceneryContentAdaper(mContext, sceneryContentVos, R.layout.scenery_xlistview_item);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden; stopLoadAndRefresh hides it again after each request.
        xListView.mFooterView.hide();
        xListView.setAdapter(sceneryContentAdaper);
    }


    /**
     * Returns true when the network is available. On false it also shows a toast, so callers treat
     * false as offline.
     */
    private boolean noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
            return false;
        }
        return true;
    }


    /**
     * 请求数据
     */
    private void requireArea() {
        // Session fields come from the stored user with id 1; with no user, or with null fields,
        // empty strings are sent.
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.scenery.example/tourismRegion.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
        }
        // Type 1 marks this as the area request in CallBack; isAdd plays no part for it.
        x.http().post(params, new CallBack(false,1));
    }

    /**
     * 请求 服务类数据
     */

    private void requireTravelInfo(boolean isAdd, String regionCode, String type, String tourismName, String lastBusinessValue, String lastId) {

        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.scenery.example/tourismInfoList.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
        }
        // The pattern gives exactly six decimal places, so a latitude of 31.2 is sent as 31.200000
        // where the locale uses a dot. AppConstants.latitude and longitude must be parseable
        // numbers, or parseDouble throws before the request is sent.
        DecimalFormat df = new DecimalFormat("#,#####0.000000");
        Double d_lat = Double.parseDouble(AppConstants.latitude);
        Double d_lng = Double.parseDouble(AppConstants.longitude);
        params.addBodyParameter("lat", df.format(d_lat));
        params.addBodyParameter("lng", df.format(d_lng));
        params.addBodyParameter("regionCode", regionCode);
        params.addBodyParameter("type", type);
        params.addBodyParameter("tourismName", tourismName);
        // lastBusinessValue and lastId are empty for a fresh load and carry the last item's
        // distance and id for load-more.
        params.addBodyParameter("lastBusinessValue", lastBusinessValue);
        params.addBodyParameter("lastId", lastId);

        // Type 2 marks the list request; isAdd decides in CallBack whether the results replace or
        // extend the list.
        x.http().post(params, new CallBack(isAdd,2));

    }


    /**
     * 请求数据
     */
    private void requiredata() {
        // The area and list requests are independent and may finish in either order.
        requireArea();
        requireTravelInfo(false, "", "", "", "", "");
    }


    /**
     * 上拉加载 结束刷新并初始化状态
     */
    private void stopLoadAndRefresh() {
        // Called from CallBack.onFinished and from the offline refresh path, so the pull header
        // and footer do not stay in their loading state.
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }

    private void xlistviewEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                String editContent = etSearch.getText().toString().trim();
                SceneryContentVo sceneryContentVo = null;
                // Load-more uses the last shown item as a cursor: its distance goes as
                // lastBusinessValue and its id as lastId, with isAdd true so CallBack appends. An
                // empty list uses a fresh SceneryContentVo instead, so no index is read from an
                // empty list.
                if (sceneryContentVos.size() > 0) {
                    sceneryContentVo = sceneryContentVos.get(sceneryContentVos.size() - 1);
                } else {
                    sceneryContentVo = new SceneryContentVo();
                }
                String sceneryContentVosBusinessValue = "" + sceneryContentVo.getDistance();
                String sceneryContentVosId = "" + sceneryContentVo.getId();
                filter(true, sortId, areaId,kindId,editContent,sceneryContentVosBusinessValue,sceneryContentVosId);
            }

            @Override
            public void onRefresh() {
                // An offline refresh empties the list and hides the filter row instead of sending
                // a request. It stops the refresh indicator right away, since no callback will
                // run.
                if (!noNetNote()) {
                    linkNetStatus = false;
                    llSceneryDropmenu.setVisibility(View.GONE);
                    sceneryContentVos.clear();
                    sceneryContentAdaper.notifyDataSetChanged();
                    stopLoadAndRefresh();
                } else {
                    // Back online after an offline state: show the filter row and reload the areas
                    // once before refreshing the list.
                    if (!linkNetStatus) {
                        llSceneryDropmenu.setVisibility(View.VISIBLE);
                        requireArea();
                        linkNetStatus = true;
                    }
                    String editContent = etSearch.getText().toString().trim();
                    // Refresh keeps the current filters and search text but drops the cursor, so
                    // CallBack replaces the list.
                    filter(false, sortId, areaId,kindId,editContent,"","");
                }
            }
        });


        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling takes focus away from the search box.
                if (scrollState == SCROLL_STATE_FLING && etSearch.hasFocus()) {
                    etSearch.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // The item comes from the list's adapter at the clicked position; a null item maps
                // to -1 and opens nothing.
                SceneryContentVo sceneryContentVo = (SceneryContentVo) parent.getAdapter().getItem(position);
                int detailViewType = sceneryContentVo == null ? -1 : sceneryContentVo.getDetailViewType();
                // detailViewType picks the screen: 3 opens the outer-link page, 10 the spots page
                // and 11 the dissertation page, and other values are ignored. The whole item goes
                // into the intent under the key sceneryContentVo.
                switch (detailViewType) {
                    case 3:
                        intent = new Intent(mContext, SceneryOuterLinkActivity.class);
                        intent.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(intent);
                        break;
                    case 10:
                        intent = new Intent(mContext, ScenerySpotsActivity.class);
                        intent.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(intent);
                        break;
                    case 11:
                        intent = new Intent(mContext, SceneryDissertationActivity.class);
                        intent.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false lets the list still
                // scroll and handle clicks.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });

    }


    @Override
    public void dropMenuItemClick(int index, int idView) {
        // Identifies the source menu by view id. Picking ‘全部’ resets the title and sets the id to
        // -1, and any other pick stores its index. Each selection then reloads the first page with
        // all current filters and the search text.
        if (idView == dropMenuSort.getId()) {
            // 确定按钮的选择 以及 ‘全部’ 恢复默认值
            dropMenuSort.setIndex(index);
            if (dropSortList.get(index).equals("全部")) {
                dropMenuSort.setTitleText("排序");
                sortId = -1;
            } else {
                sortId = index;
            }
        } else if (idView == dropMenuArea.getId()) {
            dropMenuArea.setIndex(index);
            // 确定区域的选择

            if (dropAreaList.get(index).equals("全部")) {
                dropMenuArea.setTitleText("区域");
                areaId = -1;
            } else {
                // Index 0 is ‘全部’, so any stored areaId is at least 1, which filter relies on when
                // it subtracts one.
                areaId = index;
            }
        } else if (idView == dropMenuKind.getId()) {
            // 确定种类的选择
            dropMenuKind.setIndex(index);
            if (dropKindList.get(index).equals("全部")) {
                dropMenuKind.setTitleText("种类");
                kindId = -1; // 这两个值一定和dropKindList中的顺序匹配
            } else {
                kindId = index;
            }
        }
        String editContent = etSearch.getText().toString().trim();
        filter(false,sortId,areaId,kindId,editContent,"","");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.scenery_dropmenu_search:
                // Toggle: opening shows the search bar and swaps to the close icon. Closing hides
                // the bar, clears the text, hides the keyboard and reloads the unsearched list
                // with the current filters.
                if (!searchClickStatus) {
                    llSearch.setVisibility(View.VISIBLE);
                    searchClickStatus = true;
                    Bitmap bitmapCancle = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                    ivSearch.setImageBitmap(bitmapCancle);
                } else {
                    llSearch.setVisibility(View.GONE);
                    searchClickStatus = false;
                    etSearch.setText("");
                    Bitmap bitmapSearch = BitmapFactory.decodeResource(getResources(), R.drawable.search);
                    ivSearch.setImageBitmap(bitmapSearch);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    filter(false,sortId,areaId,kindId,"","","");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard shows.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The root view is kept across calls, so widgets, listeners and the first requests are set
        // up only on the first call. Later calls reuse the view along with its list state.
        if (view == null) {
            view = inflater.inflate(R.layout.scenery_fragment_home_page, container, false);
            view.findViewById(R.id.title).setVisibility(View.GONE);
            init();
            requiredata();
            controlOnclickEvent();
        }
        // A reused view may still sit in its old parent; detaching it avoids the error raised when
        // adding a view that already has a parent.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    /**
     * One instance per request: type 1 handles the area list, type 2 the content list, and isAdd
     * picks replace or append.
     */
    public class CallBack implements org.xutils.common.Callback.ProgressCallback<String> {
        private int type;
        private boolean isAdd;
        public CallBack(boolean isAdd,int type) {
            this.type = type;
            this.isAdd = isAdd;
        }
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                if (type == 1) {
                    //返回服务接口数据
                    if (json.has("data")) {
                        // Keeps ‘全部’ at index 0 and drops every older area, then refills both
                        // lists side by side so each name lines up with its code one slot earlier
                        // in areaIdList.
                        areaIdList.clear();
                        dropAreaList.subList(1, dropAreaList.size()).clear();
                        JsonUtil.getDictionaryListObject(areaIdList,dropAreaList,json.getJSONObject("data"),"dataList");

                        handler.sendEmptyMessage(HANDLE_AREA_LIST);
                    }
                } else if (type == 2) {
                    // 返回服务数据
                    if (!isAdd) {
                        // A fresh load or refresh empties the list first; load-more keeps it and
                        // appends.
                        if (sceneryContentVos != null && sceneryContentVos.size() > 0) {
                            sceneryContentVos.clear();
                        }
                    }
                    JSONObject jsonObject = json.getJSONObject("data");
                    tempSceneryContentVos = JsonUtil.getListObject(SceneryContentVo.class,jsonObject,"dataList");

                    // An empty or missing page shows a toast but still notifies the adapter, which
                    // matters after a clear.
                    if (tempSceneryContentVos != null && tempSceneryContentVos.size() >= 1) {
                        for (int i = 0; i < tempSceneryContentVos.size(); i++) {
                            sceneryContentVos.add(tempSceneryContentVos.get(i));
                        }
                    } else {
                        Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(HANDLE_XLISTVIEW_LIST);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure on the list request still refreshes the adapter, since the list
                // may already have been cleared, and shows a failure toast; an area failure only
                // prints the trace.
                if (type == 2) {
                    handler.sendEmptyMessage(HANDLE_XLISTVIEW_LIST);
                    Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Errors leave the lists unchanged; onFinished still runs afterwards and stops the
         * indicators.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after each request ends, so the progress dialog and the pull indicators are
            // reset whatever the outcome.
            dismissProgressDialogMyy();
            stopLoadAndRefresh();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Shown on each progress report and dismissed in onFinished.
            showProgressDialogMyy();
        }
    }
}
