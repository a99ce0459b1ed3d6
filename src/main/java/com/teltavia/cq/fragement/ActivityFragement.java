/*
 * Shows a paged, filterable list of activities. On its first call, onCreateView builds the view,
 * then loads the first page with getDataActList and the type filter options with getActTypes. Both
 * requests are posted through xUtils with a callBack whose flag (1 for the list, 2 for types)
 * decides how the JSON reply is parsed. The rows live in the shared data field, which MyAdapter
 * renders and the callback replaces or extends, and the last item's id, sortNo and startTime form
 * the cursor for the next page. Two drop-down menus set rangeType and showType, each change
 * reloads page one, and tapping a row opens a detail screen built from getNewsInfo.
 */
package com.teltavia.cq.fragement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.ActListItem;
import com.teltavia.cq.bean.response.ActListResponseBean;
import com.teltavia.cq.bean.response.ActListType;
import com.teltavia.cq.bean.response.NameCode;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SettingClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.DownMenuUtils.DropDownMenu_huodong;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityFragement extends BaseFragement implements View.OnClickListener {

    /**
     * Set in onCreateView the first time the view is built, so other code can reach this fragment;
     * it stays null until then.
     */
    public static ActivityFragement instance = null;
    private ImageView tv_main_search;
    private DropDownMenu_huodong mDropDownMenu;
    /**
     * Backing list for MyAdapter. It is cleared on a fresh load and appended to on load-more, and
     * its last element supplies the paging cursor.
     */
    private ArrayList<ActListItem> data = new ArrayList<ActListItem>();
    //列表的对象
    private XListView xlistview;
    //获取到所有新闻列表的代号
    private String lastId = "", rangeType, showType;
    private MyAdapter adapter;

    private int screenWidth;
    private String headers[] = {"全部活动", "全部类型"};
    private List<View> popupViews = new ArrayList<View>();
    private DropDownAdapter_huodong timeAdapter, typeAdapter;
    /**
     * Options for the time drop-down, filled by initData; index 0 is the all-activities entry with
     * an empty code.
     */
    public ArrayList<NameCode> timeData = new ArrayList<NameCode>();
    /**
     * Options for the type drop-down, rebuilt by the type reply handler with an all-types entry at
     * index 0 followed by the server's types.
     */
    public ArrayList<NameCode> typeData = new ArrayList<NameCode>();
    /**
     * Set by refreshList and cleared in onFinished of a type request, so only the first type
     * request to finish after refreshList re-enables its text view and reselects the tab.
     */
    private boolean isShowFlag;
    private TextView tv_title;
    /**
     * Handed to reportUserVisit when no session id is known; its doMyWork reloads the list from
     * page one in replace mode.
     */
    private CommonUtil.WorkCallback mInterface;
    /**
     * Root view kept across onCreateView calls; because the instance is retained, later calls
     * reuse it instead of inflating and requesting again.
     */
    private View mViewSecond = null;
    /**
     * Refreshed from the stored user on every list request; an empty sessionId makes
     * pull-to-refresh go through reportUserVisit instead of posting directly.
     */
    private String sessionId = "", token = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout, wires the listeners and starts the two initial
        // requests.
        if (mViewSecond == null) {
            mViewSecond = inflater.inflate(R.layout.act_activity, container,
                    false);
            mViewSecond.setClickable(true);
            instance = this;

            mDropDownMenu = (DropDownMenu_huodong) mViewSecond.findViewById(R.id.dropDownMenu);
            mInterface = new CommonUtil.WorkCallback() {
                @Override
                public void doMyWork() {
                    getDataActList(false, "", rangeType, showType, "", "");
                }
            };
            initData();
            initView();
            // The first page is requested in append mode, but since data is still empty the result
            // is the same as a replace.
            getDataActList(true, "", rangeType, showType, "", "");//请求数据  初始
            getActTypes(null);//请求数据  初始
        }

        // A reused view can still be attached to the container of an earlier view hierarchy, and
        // adding a child that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mViewSecond.getParent();
        if (parent != null) {
            parent.removeView(mViewSecond);
        }
        return mViewSecond;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, and with it mViewSecond and the loaded rows, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the time options and re-requests the types. The passed textView is made clickable
     * again when that request finishes, provided isShowFlag is true.
     */
    public void refreshList(boolean isShowFlag, TextView textView) {
        this.isShowFlag = isShowFlag;
        initData();
        getActTypes(textView);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        xlistview.stopLoadMore();
        xlistview.stopRefresh();

        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);

        // onRefresh reloads page one in replace mode, while onLoadMore asks for the page after the
        // current last item.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no session id yet, the reload is routed to mInterface through
                // reportUserVisit instead of being posted here.
                if (TextUtils.isEmpty(sessionId)) {
                    CommonUtil.getInstance().reportUserVisit(mContext, mInterface);
                } else {
                    getDataActList(false, "", rangeType, showType, "", "");
                }
            }

            @Override
            public void onLoadMore() {
                // The cursor sends lastId together with the last item's sortNo and startTime; with
                // nothing loaded there is no cursor, so the spinners are just stopped.
                if (data != null && data.size() > 0) {
                    getDataActList(true, lastId, rangeType, showType, data.get(data.size() - 1).sortNo + "", data.get(data.size() - 1).startTime);
                } else {
                    stopLoadAndRefresh();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Cached for MyAdapter, which sizes every picture from this width.
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        mViewSecond.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        tv_title = (TextView) mViewSecond.findViewById(R.id.tv_top_title);
        tv_title.setText("");
        tv_title.setBackground(getResources().getDrawable(R.drawable.icon_top_act));
        tv_main_search = (ImageView) mViewSecond.findViewById(R.id.tv_main_search);

        Bitmap userLogo = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_head);//获取原始图片的bitmap对象
        tv_main_search.setImageBitmap(userLogo);
        tv_main_search.setVisibility(View.INVISIBLE);

        // Each filter menu is a plain ListView over its own adapter. They are added to popupViews
        // in the same order as headers (time first, type second) because setMenu pairs the two
        // lists by position.
        final ListView timeview = new ListView(getActivity());
        timeAdapter = new DropDownAdapter_huodong(getActivity(), timeData);
        timeview.setDividerHeight(0);
        timeview.setAdapter(timeAdapter);

        final ListView typeview = new ListView(getActivity());
        typeAdapter = new DropDownAdapter_huodong(getActivity(), typeData);
        typeview.setDividerHeight(0);
        typeview.setAdapter(typeAdapter);

        popupViews.add(timeview);
        popupViews.add(typeview);


        timeview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the chosen row, shows its name on the tab, closes the menu and stores its
                // code. It then reloads page one in replace mode with the new rangeType and the
                // current showType.
                timeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(timeData.get(position).name);
                mDropDownMenu.closeMenu();
                rangeType = timeData.get(position).getCode();
                getDataActList(false, "", rangeType, showType, "", "");//请求数据  初始

            }
        });
        typeview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same steps as the time menu, but it sets showType and keeps the current
                // rangeType.
                typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(typeData.get(position).name);
                mDropDownMenu.closeMenu();
                showType = typeData.get(position).getCode();
                getDataActList(false, "", rangeType, showType, "", "");//请求数据  初始
            }
        });

        // The list is created in code rather than inflated. It gets the full screen width and the
        // screen height minus 172 dp (converted through dp2px), leaving room for the bars around
        // it.
        xlistview = new XListView(getActivity());//创建一个xlistview控件

        int v = ScreenUtil.getScreenHeight(mContext) - CommonUtil.getInstance().dp2px(mContext, 172);
        ViewGroup.LayoutParams x = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(mContext), v);
        xlistview.setLayoutParams(x);
        xlistview.setDivider(null);
        adapter = new MyAdapter(getActivity());
        // Must run after xlistview exists, because it stops its spinners and installs the pull
        // listener on it.
        initRefresh();
        xlistview.setAdapter(adapter);

        mDropDownMenu.setMenu(
                Arrays.asList(headers),
                popupViews, xlistview);
    }

    private boolean noNetNote() {
        return BaseActivity.isNetworkAvailable(mContext);
    }

    //停止刷新或加载时的处理
    private void stopLoadAndRefresh() {
        // Besides stopping both spinners it hides the footer, so no load-more indicator stays
        // visible after a reply.
        xlistview.stopLoadMore();
        xlistview.stopRefresh();
        xlistview.mFooterView.hide();
    }

    /**
     * Renders data one row per item, reusing rows through ViewHolder tags, and binds a click on
     * each row that opens the detail screen for that item.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are looked up once per inflated row and cached in its tag, and recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.act_list_item, null);
                // 初始化组件
                holder.iv_pic = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                holder.iv_act_end = (ImageView) convertView
                        .findViewById(R.id.iv_act_end);
                holder.tv_item_title = (TextView) convertView
                        .findViewById(R.id.tv_item_title);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_label = (TextView) convertView
                        .findViewById(R.id.tv_label);
                holder.iv_act_recommend = (ImageView) convertView.findViewById(R.id.iv_act_recommend);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) holder.iv_pic.getLayoutParams();
            // Picture height is three sevenths of the screen width with integer division, e.g.
            // 1080 * 3 / 7 = 3240 / 7 = 462 pixels.
            para.height = screenWidth * 3 / 7;
            holder.iv_pic.setLayoutParams(para);

            ActListItem act = data.get(position);
            // The setting row with id 1 is read on every bind. A missing row, isNoPic equal to 1
            // or an empty image URL each fall back to the bundled placeholder drawable.
            SettingClass settingClass = new SettingDao(ActivityFragement.this.getActivity()).queryForId(1);
            if (settingClass == null || settingClass.isNoPic == 1 || TextUtils.isEmpty(act.getImageUrl())) {
                ImageLoader.getInstance().displayImage("drawable://2130837861", holder.iv_pic);
            } else {
                ImageLoader.getInstance().displayImage(act.getImageUrl(), holder.iv_pic, ImageOptions.getOptions());
            }
            // overdue controls the end badge, and the recommend badge shows whenever the item has
            // a recommend image URL.
            if (act.overdue) {
                holder.iv_act_end.setVisibility(View.VISIBLE);
            } else {
                holder.iv_act_end.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(act.getRecommendImageUrl())) {
                holder.iv_act_recommend.setVisibility(View.VISIBLE);
            } else {
                holder.iv_act_recommend.setVisibility(View.GONE);
            }
            holder.tv_item_title.setText(act.getTitle());
            // Only the end time has its dashes replaced by dots; the start time is shown as
            // received.
            holder.tv_time.setText("活动时间: " + act.getStartTime() + "-" + act.getEndTime().replace("-", "."));

            if (!TextUtils.isEmpty(act.getShowTypeStr())) {
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(act.showTypeStr);
            } else {
                holder.tv_label.setVisibility(View.GONE);
            }
            // 为listview设置监听器
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewDetailActivity.class);
                    intent.putExtra("fromactivity", "活动");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", getNewsInfo(data.get(position)));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_pic;
            public ImageView iv_act_end;
            public TextView tv_item_title;
            public TextView tv_time;
            public TextView tv_label;
            public ImageView iv_act_recommend;
        }

    }


    /**
     * One callback type serves both requests. Flag 1 parses an activity page and uses isAdd, and
     * flag 2 parses the activity types and uses textView.
     */
    private class callBack implements Callback.ProgressCallback<String> {
        int flag = -1;
        boolean isAdd;
        private TextView textView;

        public callBack(int flag, boolean isAdd, TextView textView) {
            this.flag = flag;
            this.isAdd = isAdd;
            this.textView = textView;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            CommonUtil.getInstance().showToast(mContext, AppConstants.networkErrorMessage);

        }

        @Override
        public void onFinished() {
            // Runs after success or failure. For a type request started by refreshList it
            // re-enables the caller's view and reselects the current tab, and every request stops
            // the list spinners.
            if (flag == 2 && isShowFlag) {
                if (textView != null) {
                    textView.setClickable(true);
                }
                isShowFlag = false;
                mDropDownMenu.reselectCurrentTab();
            }
            xlistview.stopLoadMore();
            xlistview.stopRefresh();
            xlistview.mFooterView.hide();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onSuccess(String arg0) {
            System.out.println("返回数据：" + arg0);

            try {
                if (flag == 1) {
                    ActListResponseBean actList = new Gson().fromJson(arg0, ActListResponseBean.class);
                    // A relogin code sends the user to login, code 0 updates the list, and any
                    // other code shows the server message.
                    if (actList != null && actList.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(getActivity());
                    } else if (actList != null && actList.code == 0) {
                        // Replace mode empties data before adding the new page, while append mode
                        // keeps the earlier pages.
                        if (!isAdd) {
                            data.clear();
                        }
                        if (actList.data != null && actList.data.dataList != null) {
                            data.addAll(actList.data.dataList);
                        }

                        // lastId is only updated when data is non-empty, so while items are loaded
                        // it names the last one; the load-more cursor and the empty-versus-no-more
                        // toast both read it.
                        if (data != null && data.size() > 0) {
                            lastId = data.get(data.size() - 1).getId() + "";
                        }
                        // An empty page shows the empty-data toast when lastId is still empty and
                        // the no-more-data toast otherwise. A reply without data or dataList also
                        // counts as no more data.
                        if (actList.data != null && !(actList.data == null || actList.data.dataList == null)) {
                            if (lastId.equals("") && actList != null && actList.data.dataList != null && (actList.data.dataList.size() == 0)) {
                                CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
                            } else if (!lastId.equals("") && actList != null && actList.data.dataList != null && actList.data.dataList.size() == 0) {
                                CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
                            }
                        } else {
                            showToast(AppConstants.noMoreDataText);
                        }

                        adapter.notifyDataSetChanged();
                        stopLoadAndRefresh();
                    } else {
                        CommonUtil.getInstance().showToast(mContext, actList.message);
                    }
                } else if (flag == 2) {
                    System.out.println("活动类型----" + arg0);
                    final ActListType types = new Gson().fromJson(arg0, ActListType.class);
                    if (types != null && types.code == AppConstants.reloginCode) {
                        AppConstants.goToLogin(getActivity());
                    } else if (types != null && types.code == 0) {
                        // An empty type list leaves typeData untouched and only shows a toast, and
                        // which toast is chosen depends on lastId from the activity list, not on
                        // the types.
                        if (lastId.equals("") && types.data.dataList.size() == 0) {
                            CommonUtil.getInstance().showToast(mContext, AppConstants.emptyDataText);
                        } else if (!lastId.equals("") && types.data.dataList.size() == 0) {
                            CommonUtil.getInstance().showToast(mContext, AppConstants.noMoreDataText);
                        } else {
                            // Otherwise typeData is rebuilt from scratch with the all-types entry,
                            // with its empty code, at index 0.
                            typeData.clear();
                            NameCode typeCode = new NameCode();
                            typeCode.code = "";
                            typeCode.name = "全部类型";
                            typeData.add(typeCode);
                            for (int i = 0; i < types.data.dataList.size(); i++) {
                                NameCode typeC = new NameCode();
                                // Each server entry is a map whose first key is the type code and
                                // whose value for that key is the display name; e.g. an entry
                                // {"3": "X"} becomes code "3", name "X".
                                typeC.setCode(types.data.dataList.get(i).keySet().iterator().next());
                                typeC.setName(types.data.dataList.get(i).get(typeC.getCode()));
                                typeData.add(typeC);
                            }
                        }
                    } else {
                        CommonUtil.getInstance().showToast(mContext, types.message);
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or handling a reply of either flag ends here with a
                // generic parse-error toast, leaving the lists as they were at the failing step.
                e.printStackTrace();
                CommonUtil.getInstance().showToast(mContext, "数据解析错误");
            }
        }

        @Override
        public void onWaiting() {

        }

    }

    //获取活动类型
    private void getActTypes(TextView textView) {
        // Posts only appId, and the reply goes to a callBack with flag 2, no append mode and the
        // view to re-enable.
        RequestParams params = new RequestParams("http://api.newsportal.example/actTypes.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        x.http().post(params, new callBack(2, false, textView));
    }

    //获取活动列表
    private void getDataActList(Boolean isAdd, String lastId, String rangeType, String showType, String lastSortNo, String lastStartTimestamp) {
        RequestParams params = new RequestParams("https://api.newsportal.example/actList.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        // Reads the stored user with id 1 and refreshes sessionId and token from it, turning nulls
        // into empty strings; with no stored user the previous values are sent.
        UserClass uc = new UserDao(mContext).queryForId(1);
        if (uc != null) {
            sessionId = uc.getSessionId() == null ? "" : uc.getSessionId();
            token = uc.getToken() == null ? "" : uc.getToken();
        }
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("rangeType", rangeType);//0已过期；1未过期
        params.addBodyParameter("showType", showType);//活动类型代码
        // The three cursor fields are empty strings for page one, and load-more fills them from
        // the last item. These parameters shadow the fields with the same names.
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastStartTimestamp", lastStartTimestamp);
        x.http().post(params, new callBack(1, isAdd, null));
    }


    /**
     * Copies the fields the detail screen reads into a NewListInfo. The item id fills both id and
     * informationId, and numeric fields become strings by concatenation with "".
     */
    private NewListItemDataClass.NewListInfo getNewsInfo(ActListItem item) {
        NewListItemDataClass.NewListInfo newsInfo = new NewListItemDataClass.NewListInfo();
        newsInfo.id = item.id + "";
        newsInfo.informationId = item.id + "";
        newsInfo.images = item.imageUrl;
        newsInfo.url = item.url;
        newsInfo.sourceType = item.sourceType + "";
        newsInfo.shareUrl = item.shareUrl;
        newsInfo.synopsis = item.synopsis;
        newsInfo.title = item.title;
        newsInfo.detailViewType = item.detailViewType + "";
        return newsInfo;
    }

    private void initData() {

        // The three time options are rebuilt only while a network is available; offline, timeData
        // keeps what it held, which on first creation is nothing. Codes "0" and "1" match the
        // rangeType values sent with the list request.
        if (noNetNote()) {
            timeData.clear();
            NameCode allCode = new NameCode();
            allCode.code = "";
            allCode.name = "全部活动";
            timeData.add(allCode);
            NameCode outCode = new NameCode();
            outCode.code = "0";
            outCode.name = "已过期";
            timeData.add(outCode);

            NameCode notOutCode = new NameCode();
            notOutCode.code = "1";
            notOutCode.name = "未过期";
            timeData.add(notOutCode);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the tv_main_search id is handled, opening the personal center; other ids are
        // ignored.
        switch (v.getId()) {
            // 个人中心
            case R.id.tv_main_search:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;

            default:
                break;
        }
    }

}
