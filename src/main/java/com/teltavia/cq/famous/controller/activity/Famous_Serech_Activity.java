/*
 * Runs a two-pane browser of columnists. On the left is a category list whose header row reloads
 * the recommend feed; on the right is a pull-to-refresh list filled by HTTP posts. Every request
 * method builds a form with the app id, version "1" and the session of the stored user with id 1.
 * It then posts that form with a CallBack whose type number decides how the reply is handled: 0 is
 * a recommend page, 3 the categories, 4 a category page, 1 follow and 2 unfollow. Pages reach the
 * shared dataBean through showPage, where the isLoading flag chooses between appending and
 * replacing, while code records which endpoint the next page comes from. onCreate must build both
 * adapters before the first requests are sent and before the follow listeners are attached.
 */
package com.teltavia.cq.famous.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.famous.adapter.ItemFirstListviewAdapter;
import com.teltavia.cq.famous.adapter.ItemSecondListviewAdapter;
import com.teltavia.cq.famous.dataclass.MyFamousListData;
import com.teltavia.cq.famous.dataclass.MyFamousListData2;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Famous_Serech_Activity extends BaseActivity {
    private ListView listView1;
    private XListView listView2;
    private TextView search_tuijian;
    private EditText et_search;
    private ImageView iv_back;
    private ImageView famous_serach;
    private TextView famous_apply;
    //列表所需要的数据源
    private RecommendDataClass.RecommendDataInfo dataBean = null;
    private ItemFirstListviewAdapter firstSearchAreaAdapter;
    private ItemSecondListviewAdapter secondSearchAreaAdapter;
    private ItemSecondListviewAdapter.FocusOnclickFocus focusOnclickFocus;
    private ItemSecondListviewAdapter.FocusOnclickFocused focusOnclickFocused;

    private Context context;
    /**
     * Left-list data; each category reply replaces it, and onFinished hands it back to the left
     * adapter after every request of any type.
     */
    private MyFamousListData myFamousListData = new MyFamousListData();
    private MyFamousListData2 myFamousListData2 = new MyFamousListData2();
    /**
     * Collects every row shown on the right; it is cleared only when a type 4 reply arrives while
     * no load is in progress.
     */
    private List<RecommendDataClass.RecommendDataListInfo> mlist=new ArrayList<>();
    /**
     * True while a pull-to-refresh or load-more request is pending; only onFinished of types 0 and
     * 4 clears it. Each CallBack copies its value when constructed, and that copy decides between
     * appending and replacing.
     */
    private boolean isLoading=false;
    /**
     * Category code of the right-hand list; the literal "" set at start and by the header row
     * means the recommend feed is showing.
     */
    private String code="";

    //更新第二层数据并刷新第一层列表
    private void UpdateFirstListView(int position) {
        // Sets both the public selectPosition field and the adapter's selected index so the
        // highlight moves. The right list is given the current dataBean; new rows arrive later
        // with the category reply.
        firstSearchAreaAdapter.selectPosition = position;
        firstSearchAreaAdapter.setSelectedIndex(position);
        secondSearchAreaAdapter.setDatas(dataBean);// 第二层
        firstSearchAreaAdapter.notifyDataSetChanged();// 第一层
    }
    //更新第二层列表的选中项
    private void UpdateSecondListView(int selectPosition) {
        // Moves the highlighted row of the right list and redraws it.
        secondSearchAreaAdapter.selectPosition = selectPosition;
        secondSearchAreaAdapter.notifyDataSetChanged();
    }

    //API接口调用  --- 名人堂分类列表
    private void getcategoryData() {
        // Category request, handled as type 3: the reply becomes the left list with a "推荐" entry
        // inserted first.
        RequestParams params = new RequestParams("https://api.famous-app.example/mj/category.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        // Session fields come from the user stored with id 1; with no stored user, both are sent
        // as empty strings.
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        // The flag is copied now, so a reply arriving after isLoading changes still uses this
        // value.
        x.http().post(params, new CallBack(false, 3, isLoading));
    }
    private void getlistData(String categoryId, String lastId, String lastSortNo){
        // Page of one category, handled as type 4. Empty lastId and lastSortNo ask for the first
        // page; load-more sends the id and sortNo of the last row shown as a cursor.
        RequestParams params = new RequestParams("https://api.famous-app.example/mj/list.html");
        params.addBodyParameter("appId",AppConstants.appVersionCode);
        UserClass uc= new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v","1");
        if (uc==null){
            params.addBodyParameter("sessionId","");
            params.addBodyParameter("token","");
        }else{
            params.addBodyParameter("sessionId",uc.getSessionId());
            params.addBodyParameter("token",uc.getToken());
        }
        params.addBodyParameter("searchName","");
        params.addBodyParameter("categoryId",categoryId);
        params.addBodyParameter("lastSortNo",lastSortNo);
        params.addBodyParameter("lastId",lastId);
        x.http().post(params,new CallBack(false,4,isLoading));

    }
    //API接口调用  -- 推荐objectlist列表
    private void getrecommendObjectData(String lastId,String lastSortNo) {
        // Recommend page, handled as type 0, with place fixed to "ms". It uses the same
        // lastId/lastSortNo cursor as the category list.
        RequestParams params = new RequestParams("https://api.famous-app.example/mj/recommend.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("place", "ms");
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBack(false, 0, isLoading));
    }

    //API接口调用  --关注
    private void getsubscribeData(String object, boolean refresh, ImageView famousHiddenFocus, ImageView famousHiddenFocused) {
        // Follow request, type 1. The two image views travel inside the CallBack so a successful
        // reply can swap which one is visible.
        RequestParams params = new RequestParams("https://api.famous-app.example/mj/subscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", object);
        x.http().post(params, new CallBack(false, 1, refresh,famousHiddenFocus,famousHiddenFocused));
    }

    //API接口调用  --取消关注
    private void getunsubscribeData(String object, boolean refresh, ImageView famousHiddenFocus, ImageView famousHiddenFocused) {
        // Unfollow request, type 2; on success it swaps the same two image views back.
        RequestParams params = new RequestParams("https://api.famous-app.example/mj/unsubscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass uc = new UserDao(mContext).queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", object);
        x.http().post(params, new CallBack(false, 2, refresh,famousHiddenFocus,famousHiddenFocused));
    }

    /**
     * Starts the category list and the first recommend page together. Their replies are handled
     * independently, in whatever order they arrive.
     */
    private void initData() {
        getcategoryData();
        getrecommendObjectData("", "");
    }
    private void searchEdit(){

    }


    public void initFirstListView() {
        // The adapter starts from the empty MyFamousListData and gets real rows when the type 3
        // reply arrives. The header row was already added in onCreate, before this adapter is set.
        firstSearchAreaAdapter = new ItemFirstListviewAdapter(mContext, myFamousListData);
        listView1.setAdapter(firstSearchAreaAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
                et_search.setText("");
                // ListView positions count the header row. With one header, tapping the third row
                // gives 2 - 1 = 1, and tapping the header gives -1, which is ignored.
                position -= listView1.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                // Tapping the category that is already selected does not reload anything.
                if (firstSearchAreaAdapter.selectPosition == position) {
                    return;
                }
                UpdateFirstListView(position);
                // Remembers the tapped category so load-more and refresh go to the category
                // endpoint, then asks for its first page.
                code=myFamousListData.getData().get(position).getCode();
                getlistData(code,"","");

            }
        });
        initSecondListView(0);
    }

    public void initSecondListView(int position) {
        // dataBean is still null here; rows reach this adapter through setDatas when a page reply
        // arrives.
        secondSearchAreaAdapter = new ItemSecondListviewAdapter(Famous_Serech_Activity.this, dataBean);
        secondSearchAreaAdapter.selectPosition = 0;
        listView2.setAdapter(secondSearchAreaAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(mContext, Famous_Special_Column_Activity.class);
                // Subtracts one from the clicked position to index dataBean.dataList, because
                // position 0 of this list is not a data row. The row's id is passed to the column
                // screen.
                intent.putExtra("id", dataBean.dataList.get(pos - 1).id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_serech_activity);

        //查找控件ID
        listView1 = (ListView) findViewById(R.id.listview1);
        listView2 = (XListView) findViewById(R.id.listview2);
        // Inflated without a parent and added as the left list's header before initFirstListView
        // sets its adapter.
        View viewstr = getLayoutInflater().inflate(R.layout.famous_item_tv_tuijian, null);
        search_tuijian = (TextView) viewstr.findViewById(R.id.search_tuijian);
        listView1.addHeaderView(viewstr);
        et_search = (EditText) findViewById(R.id.famous_edittext);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_search.getText().toString().trim().isEmpty()) {

                }
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        famous_serach = (ImageView) findViewById(R.id.famous_serach);
        famous_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before calling searchEdit.
                CommonUtil.getInstance().hideKeyboard(et_search);
                searchEdit();
            }
        });
        iv_back = (ImageView) findViewById(R.id.famous_back);
        famous_apply = (TextView) findViewById(R.id.famous_apply);
        // Must run before initData and before the follow listeners are attached, because both use
        // the adapters it creates.
        initFirstListView();
        //调取数据源
        initData();
        //关注未关注监听事件
        focusOnclickFocus = new ItemSecondListviewAdapter.FocusOnclickFocus() {
            @Override
            public void onClick(RecommendDataClass.RecommendDataListInfo object, ImageView famousHiddenFocus, ImageView famousHiddenFocused) {
                // A row whose id is "0" opens LoginActivity with request code 1 instead of
                // following. Any other row is sent to getsubscribeData with its id.
                if (object != null && !TextUtils.isEmpty(object.id) && object.id.equals("0")) {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                getsubscribeData(object.id, false, famousHiddenFocus, famousHiddenFocused);
            }
        };
        focusOnclickFocused = new ItemSecondListviewAdapter.FocusOnclickFocused() {
            @Override
            public void onClick(RecommendDataClass.RecommendDataListInfo object, ImageView famousHiddenFocus, ImageView famousHiddenFocused) {
                // Same id "0" check as the follow listener, but a normal row is sent to
                // getunsubscribeData.
                if (object != null && !TextUtils.isEmpty(object.id) && object.id.equals("0")) {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                getunsubscribeData(object.id + "", false, famousHiddenFocus, famousHiddenFocused);
            }
        };
        secondSearchAreaAdapter.setChoiseListenerfocus(focusOnclickFocus);
        secondSearchAreaAdapter.setChoiseListenerfocused(focusOnclickFocused);
        search_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the header red, switches code back to the recommend feed and asks for its
                // first page. The callback copies isLoading at this moment, so outside a pending
                // load the page replaces the current rows.
                search_tuijian.setTextColor(search_tuijian.getResources().getColor(R.color.red));
                code="";
                getrecommendObjectData("","");
            }
        });
        //返回键点击事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        famous_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored user with id 1. A user with is_login other than 0 opens
                // Famous_MyConcerned_Activity; anyone else goes to LoginActivity with request code
                // 1.
                showToast("鸣家报名");
                UserClass uc = null;
                if (uc == null) {
                    uc = new UserDao(mContext).queryForId(1);
                }
                if (uc != null && uc.getIs_login() != 0) {
                    startActivity(new Intent(mContext, Famous_MyConcerned_Activity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        // Enables pull-to-refresh and load-more, but hides the footer until a load-more starts.
        listView2.setPullRefreshEnable(true);
        listView2.setPullLoadEnable(true);
        //先隐藏底部加载视图
        listView2.mFooterView.hide();
        listView2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Ignored while a request is pending.
                if (isLoading) {
                    return;
                }
                // Needs more than one row. isLoading is set before the request so its CallBack
                // copies true and appends the page. For example, if the last row has id 42 and
                // sortNo 7, the request sends lastId "42" and lastSortNo "7".
                if(dataBean != null && dataBean.dataList != null && dataBean.dataList.size() > 1){
                    isLoading = true;
                    // The empty code means the recommend feed, so the next page comes from that
                    // endpoint; otherwise it comes from the selected category.
                    if (code=="") {
                        getrecommendObjectData(dataBean.dataList.get(dataBean.dataList.size()-1).id+"",dataBean.dataList.get(dataBean.dataList.size()-1).sortNo+"");
                    } else {
                        getlistData(code, dataBean.dataList.get(dataBean.dataList.size()-1).id+"", dataBean.dataList.get(dataBean.dataList.size()-1).sortNo+"");
                    }
                }
            }
            @Override
            public void onRefresh() {
                // Here isLoading is set only after the request is built, so the CallBack copies
                // false and the first page replaces dataBean instead of appending to it.
                if (isLoading) {
                    return;
                }
                if (code=="") {
                    getrecommendObjectData("", "");
                } else {
                    getlistData(code, "", "");
                }
                isLoading = true;
            }
        });

    }
    /**
     * Handles one reply according to type: 0 recommend page, 1 follow, 2 unfollow, 3 categories, 4
     * category page. isLoading is this request's own copy, separate from the activity field.
     */
    public class CallBack implements Callback.ProgressCallback<String>{

        private boolean isAdd;
        private final int type;
        private boolean isLoading;
        private ImageView famousHiddenFocus;
        private ImageView famousHiddenFocused;
       /**
        * Used for the page and category requests, which never touch the two image views.
        */
       public CallBack(boolean isAdd,int type,boolean isLoading){
           this.isAdd=isAdd;
           this.isLoading=isLoading;
           this.type=type;
           this.famousHiddenFocus=famousHiddenFocus;
           this.famousHiddenFocused=famousHiddenFocused;
       }
        public CallBack(boolean isAdd,int type,boolean isLoading,ImageView famousHiddenFocus,ImageView famousHiddenFocused){
            this.isAdd=isAdd;
            this.isLoading=isLoading;
            this.type=type;
            this.famousHiddenFocus=famousHiddenFocus;
            this.famousHiddenFocused=famousHiddenFocused;
        }
        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // Every request shows the progress dialog, and onFinished dismisses it.
            showProgressDialogMyy();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String s) {
            try{
               Gson gson = new Gson();
                // Parses the categories, then inserts a "推荐" entry with code "" at index 0 before
                // handing the list to the left adapter.
                if (type  ==  3) {
                    if (!isLoading) {

                    }
                    MyFamousListData.DataBean bean=new MyFamousListData.DataBean();
                    myFamousListData = gson.fromJson(s, MyFamousListData.class);
                    bean.setCode("");
                    bean.setValue("推荐");
                    myFamousListData.getData().add(0,bean);
                    firstSearchAreaAdapter.setDatas(myFamousListData);
                } else if (type == 0) {
                    showPage(gson, s);
                }else if(type == 4){
                    // The first page of a category (not a load-more) starts the collected row list
                    // afresh.
                    if (!isLoading) {
                        mlist.clear();
                    }
                    showPage(gson, s);
                }else if (type  ==  1) {
                    // Follow succeeded: shows the followed image and hides the follow button.
                    famousHiddenFocused.setVisibility(View.VISIBLE);
                    famousHiddenFocus.setVisibility(View.GONE);
                } else if (type == 2) {
                    // Unfollow succeeded: shows the follow button again.
                    famousHiddenFocused.setVisibility(View.GONE);
                    famousHiddenFocus.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){
                // A reply that fails to parse is printed and otherwise ignored; the screen keeps
                // its previous rows.
                e.printStackTrace();
            }
        }

        /**
         * Shows a page of columnists (types 0 and 4). The adapter is only replaced when the page has
         * rows; an empty page leaves the previous rows on screen. A next page is appended to them.
         */
        private void showPage(Gson gson, String s) {
            // Besides being parsed into RecommendDataClass, the reply is also kept in
            // myFamousListData2.
            myFamousListData2 = gson.fromJson(s, MyFamousListData2.class);
            RecommendDataClass rdc=new RecommendDataClass();
            rdc.getDataClassFromStr(s);
            RecommendDataClass.RecommendDataInfo page=rdc.data;
            if(page!=null && page.dataList!=null && page.dataList.size()>0){
                // During a load-more whose current page already has rows, the new rows are
                // appended; otherwise the new page becomes dataBean.
                if(isLoading && dataBean!=null && dataBean.dataList!=null){
                    dataBean.dataList.addAll(page.dataList);
                }else{
                    dataBean=page;
                }
                // Every non-empty page is added to mlist, whether it was appended or replaced.
                mlist.addAll(page.dataList);
                secondSearchAreaAdapter.setDatas(dataBean);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // Any network failure only shows the shared network error message.
            showToast(AppConstants.networkErrorMessage);
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            // Only page requests clear the activity's loading flag; category, follow and unfollow
            // replies leave it as it is.
            if (type == 0 || type == 4) {
                Famous_Serech_Activity.this.isLoading = false;
            }
            // Stops both the load-more and refresh indicators after every request, so a follow
            // reply also ends any animation that is showing.
            listView2.stopLoadMore();
            listView2.stopRefresh();
            // Hands the current category data back to the left adapter after every request type.
            firstSearchAreaAdapter.setDatas(myFamousListData);

        }
    }
}
