/*
 * Fetches the list of ethnic groups from the server and returns the one the user taps to the
 * activity that launched this screen. onCreate reads the incoming "nation" extra, wires the back
 * button, posts the request through loadNations and then builds the adapter over the shared
 * nations list. NationCallback refills that list in place when a response arrives and notifies the
 * adapter. An item tap writes "nation1" and "nationCode" into the launching intent, sets result
 * code 1 and finishes.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.adapter.NationItemListviewAdapter;
import com.teltavia.cq.bean.response.NationResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择民族
 */
public class ChoiceNationActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity; // 上下文
    private ImageView backView; // 顶栏返回按钮
    private TextView titleView; // 顶栏标题
    /**
     * Starts as the "nation" extra passed in and is overwritten with the name of the tapped item.
     */
    private String nation = "";
    private ListView listView; // 外围ListView
    /**
     * The adapter is given this list instance, and the callback changes its contents in place
     * instead of replacing it, so notifyDataSetChanged is enough to show new data.
     */
    private List<NationResponseBean.DataEntity.DataListEntity> nations = new ArrayList<NationResponseBean.DataEntity.DataListEntity>(); // 列表数据
    private NationItemListviewAdapter adapter; // ListView适配器
    
    // 网络请求
    private class NationCallback implements Callback.ProgressCallback<String> {
        /**
         * Only type 1 (nation data) is parsed; any other value makes parseResponse do nothing.
         */
        int requestType = -1; // 请求类型
        
        // 构造方法.
        // 初始化操作
        public NationCallback(int requestType) {
            this.requestType = requestType;
        }
        
        // 处理返回结果
        public void parseResponse(String resultStr) {
            // Gson parses the body into NationResponseBean. The relogin code sends the user to
            // login, code 0 replaces the list, and any other code toasts the server message. Any
            // exception here shows the generic parse-error toast instead.
            System.out.println("返回数据："+resultStr);
            try {
                if (requestType == 1) { // 民族数据
                    Gson gson = new Gson();
                    NationResponseBean nationResponseBean = gson.fromJson(resultStr, NationResponseBean.class);
                    if (nationResponseBean != null && nationResponseBean.getCode()==AppConstants.reloginCode) {
                        AppConstants.goToLogin(activity);
                    }else if(nationResponseBean != null && nationResponseBean.getCode()==0){ // 数据解析成功
                        // Clearing first means a repeated response replaces the rows rather than
                        // appending duplicates.
                        nations.clear();
                        nations.addAll(nationResponseBean.getData().getDataList());
                    }else{
                        CommonUtil.getInstance().showToast(activity,nationResponseBean.getMessage());
                    }
                    // Runs after all three branches. The adapter must already be assigned by the
                    // time a response is parsed.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(activity, "数据解析错误");
            }
        }
        
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            
        }
        
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            CommonUtil.getInstance().showToast(activity, AppConstants.networkErrorMessage);
        }
        
        @Override
        public void onFinished() {
            // onFinished is where the loading dialog opened in onWaiting is closed.
            CommonUtil.getInstance().dismissLoading();;
        }
        
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            
        }
        
        @Override
        public void onStarted() {
            
        }
        
        @Override
        public void onSuccess(String result) {
            parseResponse(result);
        }
        
        @Override
        public void onWaiting() {
            CommonUtil.getInstance().showLoading((Context) ChoiceNationActivity.this, (DialogInterface.OnKeyListener) null, "正在获取数据，请稍后...");
        }
    }
    
    /**
     * 加载民族数据的网络请求
     */
    private void loadNations() {
        // Without a network only a hint is shown, no request is sent, and the list stays empty.
        boolean netStatus = CommonUtil.getInstance().isNetworkAvailable(activity); // 有无网络
        if (!netStatus) {
            showToast(AppConstants.networkErrorHint);
        } else {
            RequestParams requestParams = new RequestParams("http://api.app.example/basic/getBasicDataByType.html");
            // The "type" body parameter selects which basic data set the endpoint returns.
            requestParams.addBodyParameter("type", "NATIVE");
            // Passing 1 makes parseResponse treat the body as nation data.
            x.http().post(requestParams, new NationCallback(1));
        }
    }
    
    private NationItemListviewAdapter.itemOnClickListener itemClickListener;
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回按钮
                finish();
                // 动画效果
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_nation);
        activity = this;
        
        // 获取传入的数据
        final Intent intent = getIntent();
        final Bundle data = intent.getExtras();
        // The activity must be started with extras; the "nation" value is kept until an item is
        // picked.
        nation = data.getString("nation");
        
        listView = (ListView) this.findViewById(R.id.listView);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("请选择民族");
        
        // 加载民族列表
        loadNations();
        
        adapter = new NationItemListviewAdapter(activity, nations);
        itemClickListener = new NationItemListviewAdapter.itemOnClickListener() {
            
            @Override
            public void onClick(NationResponseBean.DataEntity.DataListEntity text) {
                nation = text.getName().toString();
                // The launching intent is reused as the result, so its original extras travel back
                // along with nation1 and nationCode.
                intent.putExtra("nation1", nation);
                intent.putExtra("nationCode",text.getCode());
                // The result code is 1 rather than RESULT_OK, so the caller must check for 1.
                setResult(1, intent);
                finish();
            }
        };
        
        adapter.setOnSelectListener(itemClickListener);
        listView.setAdapter(adapter);
    }
}
