/*
 * Shows a paged list of activities fetched by HTTP POST, filtered by two drop-down menus: one for
 * status (range) and one for type. On first creation, onCreateView builds the status options
 * locally, sets up the menu and list views, and requests the first page and the type list.
 * ActResponseCallback parses each JSON reply according to its requestType: type 1 refills or
 * extends actItems and updates lastId, and type 2 rebuilds typeOptions. Filter picks and
 * pull-to-refresh restart the list with an empty cursor, while load-more sends the last item's id,
 * sortNo and startTime as the cursor.
 */
package com.teltavia.cq.activity.fivepage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.DropDownAdapter_huodong;
import com.teltavia.cq.bean.response.ActListItem;
import com.teltavia.cq.bean.response.ActListResponseBean;
import com.teltavia.cq.bean.response.ActListType;
import com.teltavia.cq.bean.response.NameCode;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.DownMenuUtils.DropDownMenu_huodong;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class F5_fivef extends BaseFragement implements View.OnClickListener {
    /**
     * Backing list of ActListAdapter; a non-append response clears it and an append response adds
     * to it, and its last element supplies the load-more cursor.
     */
    private ArrayList<ActListItem> actItems = new ArrayList();
    private DropDownAdapter_huodong statusAdapter;
    /**
     * Code of the chosen status option; it stays null until the user picks one, so the first
     * request sends whatever addBodyParameter makes of null.
     */
    private String rangeType;
    private ActListAdapter actAdapter;
    /**
     * Code of the chosen type option, with the same null-until-picked rule as rangeType.
     */
    private String showType;
    /**
     * Id of the last item in actItems after each successful list response, or "" after a reset;
     * the type-response branch also reads it to choose its toast.
     */
    private String lastId = "";
    /**
     * Set to the fragment in onCreateView, the first time the view is inflated.
     */
    public static F5_fivef instance = null;
    /**
     * Tab order must match popupViews: the status list comes first and the type list second.
     */
    private String[] tabTitles = new String[]{"全部活动", "全部类型"};
    private List<View> popupViews = new ArrayList();

    /**
     * Each option list starts with an entry whose code is "", which requests every status or type.
     */
    public ArrayList<NameCode> statusOptions = new ArrayList();
    public ArrayList<NameCode> typeOptions = new ArrayList();
    private TextView titleView;
    private int screenWidth;
    private View rootView = null;
    private XListView listView;
    private DropDownAdapter_huodong typeAdapter;
    private DropDownMenu_huodong dropDownMenu;
    /**
     * Cached from the stored user row on each list request; while sessionId is empty, onRefresh
     * goes through reportUserVisit instead of reloading directly.
     */
    private String sessionId = "";
    private String token = "";
    private ImageView searchButton;
    /**
     * Handed to CommonUtil.reportUserVisit by onRefresh; its doMyWork reloads the first page with
     * the current filters.
     */
    private CommonUtil.WorkCallback refreshCallback;
    /**
     * Set by loadData and consumed in onFinished of the type request, which then re-enables the
     * title view and reselects the current tab once.
     */
    private boolean menuPending;

    /**
     * Converts a list item into the detail screen's data class; numeric fields become strings by
     * concatenation with "", and the item id fills both id and informationId.
     */
    private NewListItemDataClass.NewListInfo toNewListInfo(ActListItem item) {
        NewListItemDataClass.NewListInfo listItem = new NewListItemDataClass.NewListInfo();
        listItem.id = item.id + "";
        listItem.informationId = item.id + "";
        listItem.images = item.imageUrl;
        listItem.url = item.url;
        listItem.sourceType = item.sourceType + "";
        listItem.shareUrl = item.shareUrl;
        listItem.synopsis = item.synopsis;
        listItem.title = item.title;
        listItem.detailViewType = item.detailViewType + "";
        return listItem;
    }

    //状态筛选框
    private void fillStatusOptions() {
        // The options are rebuilt only when the network is available, otherwise the previous
        // contents stay. Clearing first keeps a repeat call from loadData from adding the three
        // entries twice.
        if (hasNetwork()) {
            statusOptions.clear();
            NameCode nc = new NameCode();
            nc.code = "";
            nc.name = "全部活动";
            statusOptions.add(nc);
            nc = new NameCode();
            nc.code = "0";
            nc.name = "已过期";
            statusOptions.add(nc);
            nc = new NameCode();
            nc.code = "1";
            nc.name = "未过期";
            statusOptions.add(nc);
        }
    }

    //活动类型网络请求
    private void requestActTypes(final TextView rightTitle) {
        RequestParams rp = new RequestParams("http://api.citynews.example/actTypes.html");
        rp.addBodyParameter("appId", AppConstants.appVersionCode);
        // requestType 2 routes the reply to the type branch; rightTitle travels with the callback
        // so onFinished can make it clickable again.
        x.http().post(rp, new ActResponseCallback(2, false, rightTitle));
    }

    //活动界面网络请求
    private void requestActList(Boolean append, String lastId, String rangeType,
                                String showType, String lastSortNo, String lastStartTimestamp) {
        RequestParams rp = new RequestParams("https://api.citynews.example/actList.html");

        rp.addBodyParameter("appId", AppConstants.appVersionCode);
        // Credentials are re-read from user row 1 on every request; if that row is missing, the
        // previously cached sessionId and token are sent.
        UserClass user = new UserDao(mContext).queryForId(1);
        if (user != null) {
            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();
        }
        rp.addBodyParameter("sessionId", sessionId);
        rp.addBodyParameter("token", token);
        rp.addBodyParameter("rangeType", rangeType);
        rp.addBodyParameter("showType", showType);
        rp.addBodyParameter("lastId", lastId);
        rp.addBodyParameter("lastSortNo", lastSortNo);
        rp.addBodyParameter("lastStartTimestamp", lastStartTimestamp);
        // requestType 1 selects the list branch, and append decides whether the reply is added to
        // actItems or replaces it.
        x.http().post(rp, new ActResponseCallback(1, append, null));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {

        // Cached for the adapter, which sizes every picture from it.
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        rootView.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        titleView.setText("活动");
        searchButton = (ImageView) rootView.findViewById(R.id.tv_main_search);
        searchButton.setBackground(getResources().getDrawable(R.drawable.icon_top_life));
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        // The two popup lists share statusOptions and typeOptions with the handlers, so later
        // changes to those lists appear after notifyDataSetChanged.
        final ListView statusList = new ListView(getActivity());
        statusAdapter = new DropDownAdapter_huodong(getActivity(), statusOptions);
        statusList.setDividerHeight(0);
        statusList.setAdapter(statusAdapter);

        final ListView typeList = new ListView(getActivity());
        typeAdapter = new DropDownAdapter_huodong(getActivity(), typeOptions);
        typeList.setDividerHeight(0);
        typeList.setAdapter(typeAdapter);

        popupViews.add(statusList);
        popupViews.add(typeList);


        // A status pick marks the row, shows its name on the tab, closes the menu, stores its code
        // and reloads from the first page with the current type.
        statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                statusAdapter.setCheckItem(position);
                dropDownMenu.setTabText(statusOptions.get(position).name);
                dropDownMenu.closeMenu();
                rangeType = statusOptions.get(position).getCode();
                requestActList(false, "", rangeType, showType, "", "");
            }
        });
        // A type pick mirrors the status handler, storing showType and reloading from the first
        // page with the current rangeType.
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                dropDownMenu.setTabText(typeOptions.get(position).name);
                dropDownMenu.closeMenu();
                showType = typeOptions.get(position).getCode();
                requestActList(false, "", rangeType, showType, "", "");
            }
        });
        listView = new XListView(getActivity());
        // The list is the screen height minus whatever dp2px returns for 172; for example, a
        // 1920-pixel-tall screen with a result of 516 gives 1404 pixels.
        int height = ScreenUtil.getScreenHeight(mContext)
                - CommonUtil.getInstance().dp2px(
                mContext, 172.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ScreenUtil.getScreenWidth(mContext), height);
        listView.setLayoutParams(layoutParams);
        listView.setDivider(null);
        actAdapter = new ActListAdapter(getActivity());
        initListView();
        listView.setAdapter(actAdapter);
        // The list view is passed as the menu's content, shown under the tabs built from tabTitles
        // and popupViews.
        dropDownMenu.setMenu(Arrays.asList(tabTitles), popupViews, listView);

    }

    private void initListView() {
        // Clears any running indicators before both pull directions are enabled.
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends lastId together with the last item's sortNo and startTime as the
                // cursor; with an empty list there is nothing to page from, so the indicators are
                // only stopped.
                if (actItems != null && actItems.size() > 0) {
                    requestActList(true, lastId, rangeType, showType, actItems.get(actItems.size() - 1).sortNo + "",
                            actItems.get(actItems.size() - 1).startTime);
                } else {
                    finishLoading();
                }
            }

            @Override
            public void onRefresh() {
                // With no session yet, the visit is reported first and refreshCallback performs
                // the reload; otherwise the first page is requested directly.
                if (TextUtils.isEmpty(sessionId)) {
                    CommonUtil.getInstance().reportUserVisit(mContext, refreshCallback);
                } else {
                    requestActList(false, "", rangeType, showType, "", "");
                }
            }
        });
    }

    private void finishLoading() {
        listView.stopLoadMore();
        listView.stopRefresh();
        // Also hides the list's footer view, along with the two stop calls.
        listView.mFooterView.hide();
    }

    private boolean hasNetwork() {
        return BaseActivity.isNetworkAvailable(mContext);
    }

    /**
     * Refreshes both option sources. When the type request finishes with menuPending true,
     * onFinished makes titleView clickable and reselects the current drop-down tab.
     */
    public void loadData(boolean menuPending, TextView titleView) {
        this.menuPending = menuPending;
        fillStatusOptions();
        requestActTypes(titleView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_search:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so rootView, the option lists
        // and actItems survive and onCreateView reuses them.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listeners and the first requests run only once per instance; later calls
        // return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f5, container, false);
            rootView.setClickable(true);
            instance = this;
            dropDownMenu = (DropDownMenu_huodong) rootView.findViewById(R.id.dropDownMenu);
            refreshCallback = new CommonUtil.WorkCallback() {
                @Override
                public void doMyWork() {
                    requestActList(false, "", rangeType, showType, "", "");
                }
            };
            fillStatusOptions();
            initViews();
            // Sent with append true and an empty cursor; on first creation actItems is empty, so
            // adding to it gives the same list as a reset.
            requestActList(true, "", rangeType, showType, "", "");
            requestActTypes(null);
        }
        // A reused rootView may still be attached to its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private class ActListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public ActListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is read straight from actItems, so every change to that list must be
            // followed by notifyDataSetChanged.
            return actItems.size();
        }

        @Override
        public Object getItem(int position) {
            return actItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new view stores its child views in a ViewHolder tag, and a
            // recycled view reads them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.act_list_item, null);
                holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.endBadgeView = (ImageView) convertView.findViewById(R.id.iv_act_end);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                holder.recommendView = (ImageView) convertView.findViewById(R.id.iv_act_recommend);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) holder.picView.getLayoutParams();
            // The picture height is three sevenths of the screen width with integer division; for
            // example, a width of 1080 gives 3240 / 7 = 462 pixels.
            layout.height = screenWidth * 3 / 7;
            holder.picView.setLayoutParams(layout);
            ActListItem item = actItems.get(position);
            // Settings row 1 is read for every row bound; a missing row or isNoPic equal to 1
            // shows the fixed drawable instead of the item's image.
            SettingDao setDao = new SettingDao(getActivity());
            SettingClass sc = setDao.queryForId(1);
            // falls back to the bundled placeholder image when pictures are off or missing
            if (sc == null || sc.isNoPic == 1) {
                ImageLoader.getInstance().displayImage("drawable://2130837861", holder.picView);
            } else {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.picView, ImageOptions.getOptions());
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2130837861", holder.picView);
                }
            }
            // The end badge is visible only for items marked overdue.
            if (!item.overdue) {
                holder.endBadgeView.setVisibility(View.GONE);
            } else {
                holder.endBadgeView.setVisibility(View.VISIBLE);
            }
            // The recommend icon is shown whenever the item has a recommend image URL, but only
            // its visibility is set and the image at that URL is not loaded into it.
            if (TextUtils.isEmpty(item.getRecommendImageUrl())) {
                holder.recommendView.setVisibility(View.GONE);
            } else {
                holder.recommendView.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(item.getTitle());
            // Every hyphen in the end time becomes a dot, the start time is left unchanged, and
            // the two are joined by a hyphen.
            holder.timeView.setText("活动时间: " + item.getStartTime() + "-" + item.getEndTime().replace("-", "."));
            if (!TextUtils.isEmpty(item.getShowTypeStr())) {
                holder.labelView.setText(item.showTypeStr);
                holder.labelView.setVisibility(View.VISIBLE);
            } else {
                holder.labelView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures that bind's position, so a
            // recycled row opens the item it currently shows, passing the converted item under
            // "newscontent".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the fragment's mContext rather than the adapter's field of the same
                    // name.
                    Intent intent = new Intent(F5_fivef.this.mContext, NewDetailActivity.class);
                    intent.putExtra("fromactivity", "活动");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", toNewListInfo(actItems.get(position)));
                    intent.putExtras(bundle);
                    F5_fivef.this.mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView picView, endBadgeView, recommendView;
            public TextView titleView, timeView, labelView;
        }
    }

    private class ActResponseCallback implements Callback.ProgressCallback<String> {
        int requestType = -1;
        /**
         * When true, a successful list reply is added to actItems without clearing; the type
         * branch ignores it.
         */
        boolean append;
        /**
         * Null for the type request made from onCreateView; set only when loadData passes a title
         * view.
         */
        private TextView titleView;

        /**
         * @param requestType 1代表到活动列表界面的网络请求，2代表右上角下拉选择框的网络请求
         */
        public ActResponseCallback(int requestType, boolean append, TextView titleView) {
            this.requestType = requestType;
            this.append = append;
            this.titleView = titleView;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        //获取数据成功后调到
        @Override
        public void onSuccess(String result) {
            handleResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Failures only show the network error toast; the indicators are stopped in
            // onFinished, which xUtils calls after success, error or cancel.
            CommonUtil.getInstance().showToast(mContext,
                    AppConstants.networkErrorMessage);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Only a type request made while a menu refresh is pending restores the title and
            // reselects the tab; clearing menuPending keeps later requests from repeating this.
            if (requestType == 2 && menuPending) {
                if (titleView != null) {
                    titleView.setClickable(true);
                }
                menuPending = false;
                dropDownMenu.reselectCurrentTab();
            }
            // Every request, list or type, stops both loading indicators and hides the footer.
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.mFooterView.hide();
        }

        public void handleResponse(String res) {

            // The raw reply is written to standard output before parsing.
            System.out.println("返回数据：" + res);
            try {
                if (requestType == 1) {
                    ActListResponseBean ali_bean = new Gson().fromJson(res, ActListResponseBean.class);
                    // The relogin code sends the user to login, and the list is left untouched.
                    if (ali_bean != null && ali_bean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(getActivity());
                    } else {
                        if (ali_bean != null && ali_bean.code == 0) {
                            // A reset empties the list and the cursor before the new page is
                            // added, so a filter change never mixes old and new results.
                            if (!append) {
                                actItems.clear();
                                lastId = "";
                            }
                            if (ali_bean.data != null && ali_bean.data.dataList != null) {
                                actItems.addAll(ali_bean.data.dataList);
                            }
                            // The cursor follows the last item now held; for example, if the list
                            // ends with id 57, lastId becomes "57".
                            if (actItems != null && actItems.size() > 0) {
                                lastId = actItems.get(actItems.size() - 1).getId() + "";
                            }
                            if (ali_bean.data != null && (ali_bean.data == null || ali_bean.data.dataList != null)) {
                                // lastId is already updated here, so an empty page shows
                                // emptyDataText when nothing is listed and noMoreDataText when
                                // earlier items remain.
                                if (lastId.equals("") && ali_bean != null && ali_bean.data.dataList != null && ali_bean.data.dataList.size() == 0) {
                                    CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
                                } else if (!lastId.equals("") && ali_bean != null && ali_bean.data.dataList != null && ali_bean.data.dataList.size() == 0) {
                                    CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
                                }
                            } else {
                                showToast(AppConstants.noMoreDataText);
                            }
                            // The list is redrawn and the indicators stopped on every successful
                            // code-0 reply, whether or not the page was empty.
                            actAdapter.notifyDataSetChanged();
                            finishLoading();
                        } else {
                            // Any other code shows the server's message text.
                            CommonUtil.getInstance().showToast(mContext, ali_bean.message);
                        }
                    }
                } else if (requestType == 2) {
                    System.out.println("活动类型----" + res);
                    ActListType ict_bean = new Gson()
                            .fromJson(res, ActListType.class);
                    if (ict_bean != null && ict_bean.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(getActivity());
                    } else {
                        if (ict_bean != null && ict_bean.code == 0) {
                            // An empty type list shows a toast chosen by the list cursor lastId,
                            // and in that case typeOptions is kept as it was.
                            if (lastId.equals("") && ict_bean.data.dataList.size() == 0) {
                                CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
                            } else if (!lastId.equals("") && ict_bean.data.dataList.size() == 0) {
                                CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
                            } else {

                                // The type options are rebuilt from scratch: the "全部类型" entry with
                                // code "" comes first, then one entry per server map.
                                typeOptions.clear();
                                NameCode nc = new NameCode();
                                nc.code = "";
                                nc.name = "全部类型";
                                typeOptions.add(nc);
                                // each entry maps a single type code to its display name
                                for (int i = 0; i < ict_bean.data.dataList.size(); i++) {
                                    nc = new NameCode();
                                    // The first key of each map becomes the code and the value
                                    // under that key the name; for example, a map from "3" to "展览"
                                    // yields code "3" and name "展览".
                                    nc.setCode((String) ict_bean.data.dataList.get(i).keySet().iterator().next());
                                    nc.setName(ict_bean.data.dataList.get(i).get(nc.getCode()));
                                    typeOptions.add(nc);
                                }
                                // typeAdapter is created in initViews; if a type reply arrives
                                // before that, only typeOptions changes, and the adapter built
                                // later reads the filled list.
                                if (typeAdapter != null) {
                                    typeAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            CommonUtil.getInstance().showToast(mContext, ict_bean.message);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(mContext, "数据解析错误");
            }
        }
    }
}
