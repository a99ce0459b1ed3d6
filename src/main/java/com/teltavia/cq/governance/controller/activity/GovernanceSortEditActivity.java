/*
 * Lets the user pick one status filter and any number of regions, then returns both choices to the
 * calling screen as "sortCode" and "areaCode" result extras. The incoming codes from the intent
 * are used only to pre-select items. The status list is fixed and built locally, while the region
 * list comes from a POST request whose callback fills it and marks the matching items. Each grid
 * adapter holds the same list object as the activity, so taps in the grids change the flags that
 * the commit handler later reads. The region adapter must exist before the request is sent,
 * because the callback calls notifyDataSetChanged on it.
 */
package com.teltavia.cq.governance.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.model.Back_Region;
import com.teltavia.cq.governance.model.SortTitleItem;
import com.teltavia.cq.governance.view.GirdViewScrollItem;
import com.teltavia.cq.util.CommonUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc:状态与区域筛选
 */
public class GovernanceSortEditActivity extends BaseActivity {

    private TextView tv_cancle;
    private TextView tv_commit;

    private TextView tv_Area;

    //区域
    private GirdViewScrollItem gridview_area;
    //状态
    private GirdViewScrollItem gridview_sort;

    /**
     * The same list object is handed to SortEditAdapter, so taps change the isSelected flags that
     * the commit handler scans.
     */
    private ArrayList<SortTitleItem> listSort = new ArrayList<>();//多状态

    /**
     * Starts empty. The region callback appends to it, AreaAdapter shows it, and the commit
     * handler reads its isSelected flags.
     */
    private ArrayList<Back_Region.RegionItem> listArea = new ArrayList<>();//区域

    /**
     * When true, the region title and grid are hidden and no region request is sent, so listArea
     * stays empty and "areaCode" is returned as "".
     */
    private boolean isHideArea = false;//是否隐藏区域

    /**
     * The status code received from the caller, used only to pre-select a grid item. The commit
     * handler builds its result in a local variable of the same name.
     */
    private String sortCode;

    /**
     * Comma-separated region codes from the caller, matched against the loaded regions to
     * pre-select them.
     */
    private String areaCode;

    private SortEditAdapter adpterSort;
    private AreaAdapter adpterArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_activity_sortedit);

        // The extras are read before the views are built because initViewSort uses sortCode to
        // decide the initial selection.
        isHideArea = getIntent().getBooleanExtra("isHideArea", false);
        sortCode = getIntent().getStringExtra("sortCode");
        areaCode = getIntent().getStringExtra("areaCode");

        initViewSort();
        // This must run before getDataArea, because the region callback calls notifyDataSetChanged
        // on adpterArea.
        initViewArea();

        initBottom();

        if (isHideArea) {
            tv_Area.setVisibility(View.GONE);
            gridview_area.setVisibility(View.GONE);
        } else {
            getDataArea("");
        }

    }


    /**
     * 请求区域数据
     * @param query 关键字
     */
    private void getDataArea(String query) {
        // Credentials come from the stored user with id 1. Without that record, sessionId and
        // token are sent as empty strings.
        UserDao dao = new UserDao(mContext);
        UserClass uc = dao.queryForId(1);

        RequestParams params = new RequestParams("https://api.portal.example/wz/region.html");

        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("query", query);


        // The post is asynchronous. regionCallBack shows a progress dialog while it runs, then
        // fills listArea on the callback.
        x.http().post(params, new regionCallBack());
    }

    /**
     * 地域的回调
     */
    public class regionCallBack implements Callback.ProgressCallback<String> {

        /**
         * Parses the body into Back_Region. Only code 0 with a non-empty data list changes the
         * grid. Any exception while parsing or handling shows a parse-error toast.
         */
        @Override
        public void onSuccess(String result) {
            try {
                Back_Region typeList = new Gson().fromJson(result, Back_Region.class);
                if (typeList != null && typeList.code == 0) {
                    if (typeList.data != null && typeList.data.size() > 0) {
                        // Appends rather than replaces, so listArea only holds one copy of the
                        // regions because this request is sent once, from onCreate.
                        listArea.addAll(typeList.data);

                        if (!TextUtils.isEmpty(areaCode) && listArea != null && listArea.size() > 0) {
                            // Example: areaCode "12,15" marks the regions whose code is "12" or
                            // "15". Codes with no matching region are ignored.
                            String[] areaCodes = areaCode.split(",");

                            for (int i = 0; i < areaCodes.length; i++) {

                                for (int j = 0; j < listArea.size(); j++) {
                                    if (areaCodes[i].equals(listArea.get(j).code)) {
                                        listArea.get(j).isSelected = true;
                                    }

                                }
                            }
                        }

                        adpterArea.notifyDataSetChanged();
                    }

                } else {
                    // Any non-zero code shows the server's message text.
                    CommonUtil.getInstance().showToast(mContext, typeList.message);

                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(mContext, "数据解析错误");
            }

        }


        @Override
        public void onError(Throwable ex, boolean isOnCallback) {


        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {


        }

        /**
         * Called after success, error or cancel, so the dialog opened in onStarted is closed on
         * every path.
         */
        @Override
        public void onFinished() {
            dismissProgressDialogMyy();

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

    }

    /**
     * 筛选
     */
    private void initBottom() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        // Finishing without setResult gives the caller the default canceled result, so nothing is
        // returned.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                String sortCode = "";

                String areaCode = "";

                // Keeps the last selected item whose code is not blank. The "所有状态" item has code
                // "", so choosing it (or choosing nothing) returns "".
                if (listSort != null && listSort.size() > 0) {
                    for (int i = 0; i < listSort.size(); i++) {
                        if (listSort.get(i).isSelected() && !TextUtils.isEmpty(listSort.get(i).getCode().trim())) {
                            sortCode = listSort.get(i).code;
                        }
                    }
                }

                if (listArea != null && listArea.size() > 0) {
                    areaCode = "";

                    // Builds a comma-joined list of the selected region codes. Example: selecting
                    // "12" and "15" gives "12,15,".
                    for (int i = 0; i < listArea.size(); i++) {
                        if (listArea.get(i).isSelected) {
                            areaCode += listArea.get(i).code + ",";
                        }
                    }

                }


                intent.putExtra("sortCode", sortCode);
                // Drops the trailing comma, so "12,15," becomes "12,15". With nothing selected the
                // value stays "". Both branches put the extra, so it is always present.
                if (areaCode.endsWith(",")) {
                    areaCode = areaCode.substring(0, areaCode.length() - 1);
                    intent.putExtra("areaCode", areaCode);
                } else {
                    intent.putExtra("areaCode", areaCode);
                }

                // RESULT_OK always carries both extras, even when they are empty.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 区域
     */
    private void initViewArea() {
        tv_Area = (TextView) findViewById(R.id.tv_Area);
        gridview_area = (GirdViewScrollItem) findViewById(R.id.gridview_area);

        // The adapter gets listArea itself, not a copy, so the region callback only has to add to
        // it and notify.
        adpterArea = new AreaAdapter(mContext, listArea);
        gridview_area.setAdapter(adpterArea);

    }

    /**
     * 状态
     */
    private void initViewSort() {
        gridview_sort = (GirdViewScrollItem) findViewById(R.id.gridview_sort);


        // The catch-all entry has code "". It starts selected only when the caller passed no
        // status code.
        SortTitleItem item0 = new SortTitleItem();
        item0.setName("所有状态");
        item0.setCode("");
        if (TextUtils.isEmpty(sortCode)) {
            item0.setSelected(true);
        }
        listSort.add(item0);

        SortTitleItem item3 = new SortTitleItem();
        item3.setName("已回复");
        item3.setCode("1");
        listSort.add(item3);

        SortTitleItem item4 = new SortTitleItem();
        item4.setName("已解决");
        item4.setCode("4");
        listSort.add(item4);

        SortTitleItem item5 = new SortTitleItem();
        item5.setName("已转交");
        item5.setCode("3");
        listSort.add(item5);

        // Selects the item whose code equals the incoming one. The empty check keeps item0 from
        // being matched a second time. An unknown code leaves nothing selected.
        for (int i = 0; i < listSort.size(); i++) {
            if (!TextUtils.isEmpty(sortCode) && listSort.get(i).getCode().equals(sortCode)) {
                listSort.get(i).setSelected(true);
            }
        }

        adpterSort = new SortEditAdapter(mContext, listSort);
        gridview_sort.setAdapter(adpterSort);

        //设置颜色 交给adapter

    }

    /**
     * adpter
     */
    public class SortEditAdapter extends BaseAdapter {
        private ArrayList<SortTitleItem> datas;
        private Context context;

        /**
         * Stores the caller's list reference, so selection changes are visible to the activity's
         * commit handler.
         */
        public SortEditAdapter(Context context, ArrayList<SortTitleItem> datas) {
            this.context = context;
            this.datas = datas;

        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is given, and caches its TextView in a
            // ViewHolder tag to avoid repeated lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.governance_item_sortedit, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selected cells use the theme colour and the pressed background; all others use the
            // normal colour and background.
            if (datas.get(position).isSelected) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
                holder.textView.setBackgroundResource(R.drawable.bg_governance_edit_press);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.all_c1));
                holder.textView.setBackgroundResource(R.drawable.bg_governance_edit_nomal);
            }


            holder.textView.setText(datas.get(position).getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts as a single choice that can be cleared. Every flag is reset, then the
                    // tapped item takes the opposite of its old state. Example: if "1" is selected
                    // and "4" is tapped, only "4" ends selected; tapping "4" again leaves none
                    // selected.
                    Boolean isSelected = datas.get(position).isSelected;

                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).isSelected = false;
                    }
                    if (isSelected) {
                        datas.get(position).isSelected = false;
                    } else {
                        datas.get(position).isSelected = true;
                    }

                    // Redraws every cell so the cleared flags also lose their highlight.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView textView;

        }
    }

    /**
     * adpter 区域
     */
    public class AreaAdapter extends BaseAdapter {
        private ArrayList<Back_Region.RegionItem> datas;
        private Context context;

        public AreaAdapter(Context context, ArrayList<Back_Region.RegionItem> datas) {
            this.context = context;
            this.datas = datas;

        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.governance_item_sortedit, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (datas.get(position).isSelected) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
                holder.textView.setBackgroundResource(R.drawable.bg_governance_edit_press);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.all_c1));
                holder.textView.setBackgroundResource(R.drawable.bg_governance_edit_nomal);
            }


            holder.textView.setText(datas.get(position).getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each region toggles on its own, so any number can be selected at once.
                    datas.get(position).isSelected =  !datas.get(position).isSelected ;

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView textView;

        }
    }


}
