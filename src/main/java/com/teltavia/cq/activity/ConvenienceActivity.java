/*
 * Loads convenience-service entries from the server and shows them grouped by their typeSortNo.
 * initView creates the adapter over dataInfos, reads the session id and token of the stored user,
 * then posts the request. ConvenienceCallback appends the returned entries to infos and records
 * each distinct typeSortNo, in first-seen order, in sortNos. groupData then builds one
 * ConvenienceDataInfo per sort number and notifies the adapter. onResume only refreshes the
 * credentials; it does not send a new request.
 */
package com.teltavia.cq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.MyListViewFragmentConvenienceAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.ConvenienceDataClass;
import com.teltavia.cq.dataclass.UserClass;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConvenienceActivity extends BaseActivity {
    /**
     * A scratch reference that groupData reassigns once for every group.
     */
    private ConvenienceDataClass.ConvenienceDataInfo dataInfo; //一个类型的便民服务
    /**
     * Distinct typeSortNo values in first-seen order; entries tagged A, B, A, C give [A, B, C].
     */
    private List<String> sortNos;  //分组后的类型列表
    private MyListViewFragmentConvenienceAdapter adapter;
    /**
     * The list handed to the adapter; groupData appends to it without clearing it first.
     */
    private List<ConvenienceDataClass.ConvenienceDataInfo> dataInfos;  //存储装配后的数据
    private ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>> groupedInfos;  //存储分组后的数据
    @ID("listview_fragment_convenience2")
    private ListView listView;
    private String sessionId="";
    private String token="";
    private UserClass user;
    /**
     * Collects every entry from every successful response, so repeated responses accumulate.
     */
    private List<ConvenienceDataClass.ConvenienceInfo> infos=new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_convenience);
        
        initView();
        
    }
    
    private void initView() {
        sortNos = new ArrayList<String>();
        dataInfos = new ArrayList<ConvenienceDataClass.ConvenienceDataInfo>();
        adapter = new MyListViewFragmentConvenienceAdapter(ConvenienceActivity.this, dataInfos);
        listView.setAdapter(adapter);
        // loadUser must run before requestData so sessionId and token are set when the body
        // parameters are added.
        loadUser();
        requestData();
    }
    
    private void requestData() {
        groupedInfos = new ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>>();
       
        RequestParams params = new RequestParams("https://api.app.example/convenience.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        // Both credentials are sent as empty strings when the stored user has none.
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        // Type 1 is the only type parseResponse handles. The view arguments are passed as null
        // because parseResponse never reads them.
        x.http().post(params, new ConvenienceCallback(1, null, null, null));
      
    }
    
    // 加载用户数据的数据
    private void loadUser() {
        // Reads the user row with id 1 and turns empty values into "". If the lookup throws, or
        // returns null so that the getters throw, the exception is printed and sessionId and token
        // keep their earlier values.
        try {
            final UserDao dao = new UserDao(getApplicationContext());
            user = dao.queryForId(1);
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
    
    // 网络请求
    private class ConvenienceCallback implements Callback.ProgressCallback<String> {
        private int requestType;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout layout;
        
        public ConvenienceCallback(int requestType, ImageView imageView, TextView textView, LinearLayout layout) {
            this.requestType = requestType;
            this.imageView = imageView;
            this.textView = textView;
            this.layout = layout;
        }
        
        public void parseResponse(String resultStr) {
            if (requestType == 1) {
                ConvenienceDataClass dataClass = new ConvenienceDataClass();
                dataClass.getDataClassFromStr(resultStr);
                // Continues only when data, dataList and code are all present. The code must be
                // "0" and the list must be non-empty.
                if (dataClass.data != null && dataClass.data.dataList != null && dataClass.code != null) {
                    if (dataClass.code.equals("0") && dataClass.data.dataList.size() > 0) {
                        infos.addAll(dataClass.data.dataList);
                        String sortNo="";
                        if(infos!=null&&infos.size()>0){
                            // The first entry's sort number is seeded, then the loop adds each
                            // number not yet present. For [x(A), y(B), z(A)], sortNos ends as [A,
                            // B].
                            sortNo=infos.get(0).typeSortNo;
                            sortNos.add(infos.get(0).typeSortNo);
                            for(int i=0;i<infos.size();i++){
                                if(!sortNos.contains(infos.get(i).typeSortNo)){
                                    if(i<infos.size()){
                                        sortNos.add(infos.get(i).typeSortNo);
                                        sortNo=infos.get(i).typeSortNo;
                                    }
                                }
                            }
                        }
                        groupData();
                        // A non-empty server message is shown even when the request succeeded.
                        if (!TextUtils.isEmpty(dataClass.msg)) {
                            showToast(dataClass.msg);
                        }
                    }
                }
               
                
            }
           
        }
        
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            // Cancel and error use different messages, so the two cases can be told apart on
            // screen.
            showToast("获取数据失败1");
            
        }
        
        @Override
        public void onError(Throwable arg0, boolean arg1) {
            showToast("获取数据失败2");
            
        }
        
        @Override
        public void onFinished() {
            
        }
        
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            
        }
        
        @Override
        public void onStarted() {
        }
        
        @Override
        public void onSuccess(String resultObj) {
            parseResponse((String) resultObj);
        }
        
        @Override
        public void onWaiting() {
            
        }
    }
    
    // 对数据分组的方法
    private void groupData(){
        // For each sort number, every entry is scanned and the matches are kept in their original
        // order. With entries a(A), b(B), c(A) and sortNos [A, B], the groups are [a, c] and [b].
        if(infos!=null){
            for(int i=0;i<sortNos.size();i++){
                String sortNo=sortNos.get(i);
                dataInfo=new ConvenienceDataClass.ConvenienceDataInfo();
                dataInfo.dataList=new ArrayList<ConvenienceDataClass.ConvenienceInfo>();
                for(int k=0;k<infos.size();k++){
                    if(sortNo.equals(infos.get(k).typeSortNo)){
                        dataInfo.dataList.add(infos.get(k));
                    }
                }
               // Each group is appended to the list the adapter already holds, so earlier groups
               // stay in place.
               dataInfos.add(dataInfo);
            }
           
        }
        adapter.notifyDataSetChanged();
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so at startup loadUser is called twice.
        loadUser();
    }
}
