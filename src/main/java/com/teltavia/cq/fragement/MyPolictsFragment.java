/*
 * Shows a list of PoliticsHomeVo items fetched by POST with the stored user's session id and
 * token, in a pull-to-refresh XListView that pages by the id of the last item shown. onCreateView
 * builds the view once, registers the fragment as the host activity's DataTransmitter and loads
 * the first page. Refresh, becoming visible, isChange(true) and the broadcast receiver all reload
 * the first page with the current query. Load-more appends instead. CallBack writes each response
 * into pliticsHomeVos, the same list the adapter displays.
 */
package com.teltavia.cq.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.MyPoliticsPlfActivity;
import com.teltavia.cq.activity.PoliticsDetailsActivity;
import com.teltavia.cq.adapter.MyPoliticsAdapter;
import com.teltavia.cq.callback.DataTransmitter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPolictsFragment extends BaseFragement implements DataTransmitter {

    /**
     * Holds pliticsHomeVos itself, so changes to that list only show after notifyDataSetChanged.
     */
    MyPoliticsAdapter myPoliticsAdapter;
    XListView xListView;
    /**
     * Search text pushed in by the host activity through transmitData. The initial load passes an
     * empty query explicitly, not this field.
     */
    private String query = "";
    /**
     * Request code for the detail screen. It is started through the activity, so the result goes
     * to the activity rather than to this fragment.
     */
    public final int WANTPOLIT_BACK_SUCESS = 0x123;
    /**
     * Created once in init and afterwards only cleared or appended, never replaced, so the adapter
     * keeps pointing at the live list.
     */
    private List<PoliticsHomeVo> pliticsHomeVos;
    /**
     * Last parsed page, held only until it is copied into pliticsHomeVos.
     */
    private List<PoliticsHomeVo> tempPliticsHomeVos;
    /**
     * Cached root so later onCreateView calls reuse it and skip the first load.
     */
    private View view;
    private boolean isFullScreen = false;
    /**
     * Set only when a stored user exists, so it keeps its earlier value otherwise. A non-empty
     * token enables the empty-page toast.
     */
    private String token = "";
    private PoliticsReceiver politicsReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        // The null check stops a repeated onActivityCreated from registering a second receiver.
        if (null == politicsReceiver) {
            politicsReceiver = new PoliticsReceiver();
            getActivity().registerReceiver(politicsReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.mypolitics_frgment, container, false);
            ((MyPoliticsPlfActivity) getActivity()).setDataTransmitter(this);
            init(view);
            requireData(false, "", "");
            xlistViewEvent();
        }
        // A view can have only one parent, so the reused view is detached before the new container
        // adds it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void init(View view) {
        pliticsHomeVos = new ArrayList<>();
        xListView = (XListView) view.findViewById(R.id.mypolicts_xlistview);
        myPoliticsAdapter = new MyPoliticsAdapter(mContext, pliticsHomeVos, R.layout.xlist_home_politics_item);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden and is hidden again after every request.
        xListView.mFooterView.hide();
        xListView.setAdapter(myPoliticsAdapter);
    }

    /**
     * Sends the app id, plus the session id and token of the user row with id 1, or empty strings
     * when that row is missing. isAdd picks append or replace in CallBack, and an empty lastId
     * asks for the first page.
     */
    private void requireData(final boolean isAdd, String query, String lastId) {
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.news-portal.example/wz/myList.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", userClass == null ? "" : userClass.getSessionId());
        if (null == userClass) {
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("token", userClass.getToken());
            token = userClass.getToken();
        }
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("query", query);
        x.http().post(params, new CallBack(isAdd));
    }

    /**
     * onStarted shows the progress dialog. onFinished runs after success or error to dismiss it
     * and stop both list indicators.
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        private boolean isAdd;

        public CallBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            stopLoadAndRefresh();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
            showProgressDialogMyy();
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A response without data is ignored, so even a refresh leaves the old list in
                // place.
                if (jsonObject.has("data")) {
                    // In replace mode the list is cleared before the new page is added. With 10
                    // items showing, a refresh returning 5 leaves 5, while a load-more returning 5
                    // leaves 15.
                    if (!isAdd && null != pliticsHomeVos && pliticsHomeVos.size() > 0) {
                        pliticsHomeVos.clear();
                        myPoliticsAdapter.notifyDataSetChanged();
                    }
                    tempPliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class,
                            jsonObject.getJSONObject("data"), "dataList");
                    // A missing or empty dataList adds nothing. After a refresh the list stays
                    // cleared.
                    if (null != tempPliticsHomeVos && tempPliticsHomeVos.size() >= 1) {
                        for (int i = 0; i < tempPliticsHomeVos.size(); i++) {
                            pliticsHomeVos.add(tempPliticsHomeVos.get(i));
                        }
                        myPoliticsAdapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(token)) {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                myPoliticsAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onWaiting() {
        }
    }

    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }

    private void xlistViewEvent() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter because XListView may wrap the adapter
                // with header rows, so position counts them. A null item opens nothing.
                PoliticsHomeVo politicsHomeVo = (PoliticsHomeVo) parent.getAdapter().getItem(position);
                if (null != politicsHomeVo) {
                    Intent intent = new Intent(mContext, PoliticsDetailsActivity.class);
                    intent.putExtra("politcsdetail", politicsHomeVo);
                    getActivity().startActivityForResult(intent, WANTPOLIT_BACK_SUCESS);
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Uses the id of the last loaded item. With an empty list it sends an empty
                // lastId, which fetches the first page but appends it.
                String lastId = "";
                if (null != pliticsHomeVos && pliticsHomeVos.size() > 0) {
                    PoliticsHomeVo temp = pliticsHomeVos.get(pliticsHomeVos.size() - 1);
                    lastId = String.valueOf(temp.getId());
                }
                requireData(true, query, lastId);
            }

            @Override
            public void onRefresh() {
                requireData(false, query, "");
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Set once the list has more rows than fit on screen, and never reset to false.
                if (totalItemCount > visibleItemCount) {
                    isFullScreen = true;
                }
            }
        });
        // Hide the soft keyboard when the list is touched
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Returning false lets the list still handle scrolling and item clicks.
                return false;
            }
        });
    }

    @Override
    public void transmitData(String query) {
        // Only stores the query. The next refresh, load-more or reload uses it.
        this.query = query;
    }

    @Override
    public void isChange(boolean ischange) {
        // Only true triggers a first-page reload with the current query.
        if (ischange) {
            requireData(false, query, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(politicsReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the first page is fetched again.
        if (isVisibleToUser) {
            requireData(false, query, "");
        }
    }

    class PoliticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The request is asynchronous, so this notify redraws the current list and CallBack
            // updates it again later.
            requireData(false, query, "");
            myPoliticsAdapter.notifyDataSetChanged();
        }
    }
}
