/*
 * Shows the signed-in user's own shared posts in a pull-to-refresh list fed by one server
 * endpoint, with an empty-state header when there are none. Every load goes through requestShoots.
 * Its ReadilyShootCallback parses the reply and hands the rows to updateList. A fresh load passes
 * append false and an empty lastId, while a load-more passes append true and the last row's id as
 * a cursor. The session id and token are read from the stored user record by loadUserInfo and
 * cached in fields that each request reads. Tapping the write button or the empty view opens the
 * compose screen, going through login first when no token is held.
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyReadilyShootActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews and not reset here when the activity finishes.
     */
    public static MyReadilyShootActivity instance = null;
    @BaseActivity.ID("xlvmyreadilyshoot")
    private XListView listView = null;
    @BaseActivity.ID("ivwrite_shoot")
    private ImageView writeView = null;
    @BaseActivity.ID("iv_back")
    private ImageView backView = null;
    @BaseActivity.ID("tv_top_title")
    private TextView titleView = null;
    private LinearLayout sendLayout = null;// 没有试拍 跳转至发表试拍界面

    // 拍客消息数据源和适配类
    private ReadilyShootAdapter adapter = null;
    // 列表项数据
    private ArrayList<NewListItemDataClass.NewListInfo> shootList = null;
    private UserClass user = null;
    /**
     * Filled from the user record by loadUserInfo. An absent or empty value is stored as an empty
     * string rather than null, and both fields start empty, so a failed lookup still leaves values
     * that can be sent.
     */
    private String sessionId = "";
    private String token = "";
    /**
     * Inflated once and added as a list header only while the list has no rows. It is always
     * removed before being added, so it never appears twice.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreadilyshoot);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are reloaded before the request so that a login or logout on another screen
        // is picked up each time this screen comes back to the foreground.
        loadUserInfo();
        // 默认进行刷新
        SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
        // Each resume requests the first page again, replacing whatever rows were shown.
        requestShoots(false, AppConstants.appVersionCode, token, "", "2", "");
    }

    private void initViews() {
        instance = this;
        titleView.setText("我的分享");
        backView.setOnClickListener(this);
        writeView.setOnClickListener(this);

        emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_no_my_readily_shoot, null);
        sendLayout = (LinearLayout) emptyView.findViewById(R.id.llclick_send_my_shoot);
        sendLayout.setOnClickListener(this);
        shootList = new ArrayList<>();
        adapter = new ReadilyShootAdapter(this, shootList, null);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The footer starts hidden, and onFinished hides it again after every request.
        listView.mFooterView.hide();
        listView.setAdapter(adapter);

        loadUserInfo();

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestShoots(false, AppConstants.appVersionCode, token, "", "2", "");
            }

            @Override
            public void onLoadMore() {
                // The id of the last loaded row is the paging cursor. With nothing loaded there is
                // no cursor, so the pull indicator is just stopped.
                if (shootList != null && shootList.size() > 0) {
                    requestShoots(true, AppConstants.appVersionCode, token, "", "2", shootList.get(
                                      shootList.size() - 1).id);
                } else {
                    stopLoading();
                }
            }
        });
    }

    private void loadUserInfo() {
        try {
            UserDao userDao = new UserDao(getApplicationContext());
            // Row 1 holds the current user. If the lookup throws or returns null, the exception is
            // caught and the previous sessionId and token stay as they were.
            user = userDao.queryForId(1);

            // TextUtils.isEmpty treats null as empty, so a null session id is stored as "".
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }

            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one page request; the callers here always pass an empty shootInfoId and type "2". The
     * appId body value is read from AppConstants.appVersionCode and sessionId from the field,
     * while token comes from the argument.
     */
    private void requestShoots(boolean append, String appId, String token, String shootInfoId, String type,
                               String lastId) {
        RequestParams params = new RequestParams("https://api.news-portal.example/shootInfo.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("shootInfoId", shootInfoId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("lastId", lastId);

        // The callback carries append so that the reply knows whether to replace the list or
        // extend it.
        x.http().post(params, new ReadilyShootCallback(append, type));
    }

    // 我的分享列表请求回调
    private class ReadilyShootCallback implements Callback.ProgressCallback<String> {
        private boolean append;
        private String type;

        public ReadilyShootCallback(boolean append, String type) {
            this.append = append;
            this.type = type;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {

            // The blocking dialog appears only when no rows are shown yet; otherwise the list's
            // own refresh or load-more indicator is the only feedback.
            if (shootList != null && shootList.size() == 0) {
                showProgressDialogMyy();
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(String result) {
            parseResult(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // This runs after success, error or cancellation alike, so indicators and the dialog
            // are cleared even when no rows arrive. onError and onCancelled do nothing else,
            // leaving the current rows in place.
            stopLoading();
            dismissProgressDialogMyy();
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.mFooterView.hide();
        }

        public void parseResult(String json) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(json);
            // A reply whose code equals AppConstants.reloginCode is read as having no shares. Any
            // other reply goes to updateList with its data list and server message.
            if (nlidc != null && !TextUtils.isEmpty(nlidc.code) &&
                nlidc.code.equals(AppConstants.reloginCode + "")) {
                // no shares: on a fresh load the rows shown before go, the empty view takes their place
                if (!append) {
                    shootList.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeHeaderView(emptyView);
                    listView.addHeaderView(emptyView);
                }
            } else {
                updateList(nlidc.data.dataList, append, nlidc.msg);
            }
        }
    }

    /**
     * Example: a fresh load returning 3 rows clears the list, adds the 3 and scrolls to the top. A
     * load-more returning 0 rows while 10 are shown keeps the 10, adds no empty view, and only
     * toasts the message if there is one.
     */
    private void updateList(List<NewListItemDataClass.NewListInfo> data, boolean append, String message) {
        if (data != null && data.size() > 0) {

            listView.removeHeaderView(emptyView);

            if (!append) {
                shootList.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                // Copies each row's id into informationId before the rows reach the adapter.
                data.get(i).informationId = data.get(i).id;
            }
            shootList.addAll(data);
            adapter.notifyDataSetChanged();

            if (!append) {
                listView.setSelection(0);
            }
        } else {
            if (!append) {
                shootList.clear();
                adapter.notifyDataSetChanged();
            }
            // 没有试拍时显示空视图
            if (shootList != null && shootList.size() == 0) {
                if ((data == null || data.size() == 0)) {
                    listView.removeHeaderView(emptyView);
                    listView.addHeaderView(emptyView);
                }
            }

            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    /**
     * 停止载入更多或者下拉刷新
     */
    private void stopLoading() {
        try {
            listView.stopLoadMore();
            listView.stopRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.ivwrite_shoot:
        case R.id.llclick_send_my_shoot:
            // Without a token the user logs in first. Request code 1003 makes onActivityResult
            // open the compose screen once login returns RESULT_OK.
            if (TextUtils.isEmpty(token)) {
                startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                break;
            }
            startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
            break;

        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }
    }

    public void refresh() {
        requestShoots(false, AppConstants.appVersionCode, token, "", "2", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not RESULT_OK are ignored, including a cancelled login, so compose is
        // not opened then.
        if (resultCode == RESULT_OK) {
            if (null != intent) {
                // Every OK result that carries an intent seeks the shared media player, to 0 when
                // the position extra is absent.
                int position = intent.getIntExtra("position", 0);
                VideoPlayerUtil.getMediaPlayer().seekTo(position);
            }
            switch (requestCode) {
            case 1003:
                startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
                break;

            case 1000:
                // When compose returns OK, credentials are reread and the first page is requested
                // again.
                loadUserInfo();
                requestShoots(false, AppConstants.appVersionCode, token, "", "2", "");
                break;
            default:
                break;
            }
        }
    }
}
