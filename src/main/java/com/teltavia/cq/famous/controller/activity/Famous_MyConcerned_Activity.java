/*
 * A screen listing the authors the user follows, in a grid placed inside a refresh and load-more
 * container and filled from a POST endpoint. getObjectData sends session credentials from the
 * locally stored user, or empty strings when none exists. CallBack then either replaces the list
 * (refresh) or appends to it (load more, paged by the id of the last loaded item). A full reload
 * runs in onCreate and again in every onResume, pull-to-refresh reloads, and reaching the end
 * appends. The footer link opens the search screen and closes this one.
 */
package com.teltavia.cq.famous.controller.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.DropDownDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.famous.adapter.FamousMyConcernedAdapter;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.AutoLoadRecyclerView;
import com.teltavia.cq.view.MyyRefreshLoadMoreCt;
import com.teltavia.cq.view.OnLoadListener;
import com.teltavia.cq.view.OnRefreshListener;
import com.teltavia.cq.view.WZMGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Famous_MyConcerned_Activity extends BaseActivity {

    @ID("myRefreshLoadMoreCt")
    private MyyRefreshLoadMoreCt myRefreshLoadMoreCt; // 下拉刷新加多功能布局类
    /**
     * The same list instance is handed to the adapter and changed in place, so
     * notifyDataSetChanged is enough to show new items.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mArrayListFamsou;
    private ImageView famous_back;
    private Context context;
    private Map<String, ArrayList<DropDownDataClass>> mMapMenuContent; // 描述不同下拉菜单对应的子项目内容
    private RecommendDataClass famous_myConcerned_data;
    private ImageView iv_back;
    private RecommendDataClass.RecommendDataInfo dataBean = null;
    private ArrayList<String> mArrayName = new ArrayList<>(); // 下拉菜单条目
    private AutoLoadRecyclerView pgvFamousMall;
    private View item_moreshopmallmsgcontent; // 滚动商城的item
    private FamousMyConcernedAdapter famousMyConcernedItemAdapter;
    private ImageView mIvV;
    private View mFamousMyconcernedFooter;
    private LinearLayout famous_hidden_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.famous_my_concerned_activity);
        initControl();
    }

    /**
     * 网络请求数据
     *
     * @param isAdd  是否追加到现有列表
     * @param lastId 已加载列表最后一条的id
     */
    private void getObjectData(final boolean isAdd, String lastId) {
        RequestParams entity = new RequestParams("https://api.newsapp.example/mj/my.html");
        entity.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        // Reads the stored user row with id 1; when there is none, sessionId and token are sent as
        // empty strings.
        UserClass uc = userDao.queryForId(1);
        entity.addBodyParameter("v", "1");   //接口版本号
        if (uc == null) {
            entity.addBodyParameter("sessionId", "");
            entity.addBodyParameter("token", "");
        } else {
            entity.addBodyParameter("sessionId", uc.getSessionId());
            entity.addBodyParameter("token", uc.getToken());
        }
        entity.addBodyParameter("place", "ms");
        // An empty lastId asks for the first page; otherwise it is the id of the last item already
        // loaded.
        entity.addBodyParameter("lastId", lastId);
        // The isAdd flag travels with the callback so that the response knows whether to append or
        // replace.
        x.http().post(entity, new CallBack(isAdd, 0));

    }

    @TargetApi(19)
    private void initControl() {

        // Inflated without a parent; it is attached to the grid as a footer further down.
        mFamousMyconcernedFooter = LayoutInflater.from(mContext).inflate(R.layout.famous_myconcerned_footer, null);

        famous_hidden_more = (LinearLayout) mFamousMyconcernedFooter.findViewById(R.id.famous_hidden_more);
        famous_hidden_more.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Famous_NewsSearchActivity.class);
                        startActivity(intent);
                        // Finishing here closes this screen, so the search screen does not sit on
                        // top of it.
                        finish();
                    }
                }

        );

        myRefreshLoadMoreCt.setTabHeightZ();

        mMapMenuContent = new ArrayMap<>();

        item_moreshopmallmsgcontent = LayoutInflater.from(mContext)
                .inflate(R.layout.item_moreshopmallmsgcontent, null);
        pgvFamousMall = (AutoLoadRecyclerView) item_moreshopmallmsgcontent
                .findViewById(R.id.pgvFamousMall);
        pgvFamousMall.setLayoutManager(new WZMGridLayoutManager(3, 1, false));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pgvFamousMall.getLayoutParams();
        params.height = ScreenUtil.getScreenHeight(mContext) -
                CommonUtil.getInstance().dp2px(mContext, 0.0F);
        pgvFamousMall.setLayoutParams(params);
        pgvFamousMall.setBackgroundColor(Color.parseColor("#f5f5f5"));

        // The drop-down menu gets an empty name list and an empty content map, with the grid's
        // container as its content view.
        myRefreshLoadMoreCt.addDropDownView(null, mArrayName, mMapMenuContent,
                item_moreshopmallmsgcontent);

        mArrayListFamsou = new ArrayList<>();
        famousMyConcernedItemAdapter = new FamousMyConcernedAdapter(mContext, mArrayListFamsou);
        pgvFamousMall.setAdapter(famousMyConcernedItemAdapter);
        pgvFamousMall
                .setOnRefreshListener(new com.teltavia.cq.view.OnRefreshListener() {
                    @Override
                    public void onStartRefreshing() {
                        // Pull-to-refresh reloads from the first page, and the result replaces the
                        // list.
                        getObjectData(false, "");
                    }
                });

        pgvFamousMall.addFooterView(mFamousMyconcernedFooter);

        pgvFamousMall.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int wantStart) {
                // Loading more is requested only when items already exist, using the last item's
                // id as the paging cursor; with an empty list no request is made.
                if (mArrayListFamsou != null && mArrayListFamsou.size() > 0)
                    getObjectData(true, mArrayListFamsou.get(mArrayListFamsou.size() - 1).id);
            }
        });

        iv_back = (ImageView) findViewById(R.id.famous_hidden_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getObjectData(false, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from the first page each time the screen comes back to the foreground.
        getObjectData(false, "");
    }

    @Override
    public boolean onFling(MotionEvent loc1, MotionEvent loc2, float distanceX,
                           float distanceY) {
        return false;
    }

    /**
     * Request lifecycle: onStarted shows the progress dialog, and onFinished, which runs after
     * success or error, stops the grid indicators and dismisses the dialog.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private final int type;

        public CallBack(boolean isAdd, int type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        private boolean isAdd;

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // On a network error only a toast is shown, and the current list stays as it is.
            showToast(AppConstants.networkErrorMessage);
        }

        @Override
        public void onFinished() {
            stopLoanAndRefresh();
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
            showProgressDialogMyy();
        }

        @Override
        public void onSuccess(String result) {
            try {
                RecommendDataClass data = new RecommendDataClass();
                data.getDataClassFromStr(result);
                // Only a non-empty dataList changes the list; an empty or missing one shows the
                // "no more data" toast and keeps the current items, even on a refresh.
                if (data != null && data.data != null
                        && data.data.dataList != null
                        && data.data.dataList.size() > 0) {
                    if (isAdd) {
                        // 不需要做什么
                    } else {
                        // A refresh clears the old items first, so reloaded results replace them
                        // instead of being added twice.
                        mArrayListFamsou.clear();
                    }
                    mArrayListFamsou.addAll(data.data.dataList);
                    famousMyConcernedItemAdapter.notifyDataSetChanged();
                } else {
                    showToast("没有更多数据");
                }
            } catch (Exception e) {
                // A parse failure is printed and swallowed, and the list is left untouched.
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Stops both the load and the refresh indicators whichever of them started the request;
     * pgvFamousMall stays null until initControl has run.
     */
    public void stopLoanAndRefresh() {
        if (pgvFamousMall != null) {
            pgvFamousMall.completeLoad();
            pgvFamousMall.completeRefresh();
        }
        dismissProgressDialogMyy();
    }
}
