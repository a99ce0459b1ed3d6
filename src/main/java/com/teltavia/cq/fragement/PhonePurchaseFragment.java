/*
 * Shows a filterable list of housing listings that is fetched from a server and lets the user open
 * any entry in a detail screen. On first view creation it wires the three drop menus and the
 * search box, then requests the filter options and the first page of the list. Option labels and
 * their ids are kept in parallel lists, and the selected menu indexes are stored in the areaId,
 * priceId and houseTypeId fields. Any menu choice, search, refresh or load-more call goes through
 * filter(), which turns those indexes into ids and calls requireTravelInfo. The CallBack type code
 * decides whether a response fills the menus or replaces or extends the shared listing list behind
 * the adapter.
 */
package com.teltavia.cq.fragement;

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
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.adapter.PhonePurchaseAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.bean.response.NameCode;
import com.teltavia.cq.dataclass.PhPurchaseListInfoVo;
import com.teltavia.cq.view.MyListView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述: 购房.
 */
public class PhonePurchaseFragment extends BaseFragement implements View.OnClickListener, DropMenuClickInterface {


    /**
     * Not read anywhere in this class.
     */
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    /**
     * The inflated root, cached so that later onCreateView calls reuse it instead of building the
     * layout and sending the requests again.
     */
    private View view;

    private PhonePurchaseAdapter phonePurchaseAdapter;
    /**
     * Backing list shared with the adapter: CallBack clears it or appends to it, then calls
     * notifyDataSetChanged.
     */
    private List<PhPurchaseListInfoVo> phPurchaseListInfoVos;
    private MyListView xListView;
    /**
     * Raw page parsed from the last list response before it is copied into phPurchaseListInfoVos.
     */
    private List<PhPurchaseListInfoVo> tempPhPurchaseListInfoVos;

    private DropMenu dropMenuArea;
    private DropMenu dropMenuPrice;
    private DropMenu dropMenuHouseType;

    /**
     * Menu labels start with "全部" at index 0 and the server names follow, so the label at index n
     * lines up with areaIdList at n - 1; the price and house type pairs follow the same rule.
     */
    private List<String> dropAreaList;
    private List<String> areaIdList;

    private List<String> dropPriceList;
    private List<String> priceIdList;

    private List<String> dropHouseTypeList;
    private List<String> houseTypeIdList;

    /**
     * False after a check finds no network; reFreshData uses it to restore the menus and ask for
     * the filter options again once the network is back.
     */
    private boolean linkNetStatus = true;
    private LinearLayout llSceneryDropmenu;

    private ImageView ivSearch;// 搜索
    /**
     * True while the search box is open; each tap on ivSearch flips it.
     */
    private boolean searchClickStatus;// 搜索消息点击状态
    private LinearLayout llSearch;// 搜索框
    private EditText etSearch;// 搜索输入框

    public PhonePurchaseFragment() {
        super();

    }

    /**
     * Builds the view and sends the first requests only once; later calls return the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard shows.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (view == null) {
            view = inflater.inflate(R.layout.phone_purchase_fragment, container,
                    false);
            // Publishes this fragment through the static field when the view is first built.
            instance = this;
            // init must run before requiredata, because the response callbacks append to lists
            // that init creates.
            init();
            requiredata();
            controlOnclickEvent();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to the old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Generic lookup on the cached root; the cast is unchecked, so a wrong target type only fails
     * where the result is used.
     */
    private <T extends View> T getView(int id) {
        return (T) view.findViewById(id);
    }

    private void init() {
        llSceneryDropmenu = getView(R.id.scenery_dropmenu_ll);
        dropMenuArea = getView(R.id.dropmenu_area_sort);//区域
        dropMenuArea.setBackgroud(R.color.white);
        dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuArea.setDropMenuClickInterface(this);


        dropMenuPrice = getView(R.id.dropmenu_price_area);//价格
        dropMenuPrice.setBackgroud(R.color.white);
        dropMenuPrice.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuPrice.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuPrice.setDropMenuClickInterface(this);

        dropMenuHouseType = getView(R.id.dropmenu_house_type);//户型
        dropMenuHouseType.setBackgroud(R.color.white);
        dropMenuHouseType.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuHouseType.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuHouseType.setDropMenuClickInterface(this);


        // Each label list starts with the "全部" entry while its id list starts empty, which gives
        // the one-step offset that filter depends on.
        dropAreaList = new ArrayList<String>();
        dropAreaList.add("全部");
        areaIdList = new ArrayList<String>();

        dropPriceList = new ArrayList<String>();
        dropPriceList.add("全部");
        priceIdList = new ArrayList<String>();

        dropHouseTypeList = new ArrayList<String>();
        dropHouseTypeList.add("全部");
        houseTypeIdList = new ArrayList<String>();


        ivSearch = getView(R.id.dropmenu_search);//搜索点击事件
        ivSearch.setOnClickListener(this);

        // When offline, the filter bar is hidden and the flag is cleared; the requests in
        // requiredata are still sent.
        if (!noNetNote()) {
            linkNetStatus = false;
            llSceneryDropmenu.setVisibility(View.GONE);
        }

        llSearch = getView(R.id.scenery_search_ll);
        etSearch = getView(R.id.scenery_search_editext);

        phPurchaseListInfoVos = new ArrayList<PhPurchaseListInfoVo>();

        xListView = getView(R.id.scenery_home_page_listview);
        xListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                xListView.requestDisallowInterceptTouchEvent(false);
                return true; // true 表示事件已被消费
            }
        });
        phonePurchaseAdapter = new PhonePurchaseAdapter(mContext,
                phPurchaseListInfoVos);
        xListView.setAdapter(phonePurchaseAdapter);

    }

    /**
     * Returns true when the network is available; otherwise it shows a toast and returns false.
     */
    private boolean noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
            return false;
        }
        return true;
    }

    /**
     * Loads the filter options and an unfiltered first page with empty paging cursor and keyword.
     */
    private void requiredata() {
        requireArea();
        requireTravelInfo(false, "", "", "", "", "", "", "");
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropmenu_search://搜索按钮点击
                // First tap opens the search box and shows the close icon; the next tap closes it.
                if (!searchClickStatus) {

                    llSearch.setVisibility(View.VISIBLE);
                    searchClickStatus = true;
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.close);
                    ivSearch.setImageBitmap(bitmap1);

                } else {

                    llSearch.setVisibility(View.GONE);
                    searchClickStatus = false;
                    // Closing the search clears the keyword, hides the keyboard if it is active,
                    // and reloads the list with the current menu filters and no keyword.
                    etSearch.setText("");
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.search_purchase);
                    ivSearch.setImageBitmap(bitmap1);

                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 获取软键盘的显示状态
                    boolean isOpen = imm.isActive();
                    // 如果软键盘已经显示，则隐藏
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    filter(false, "", "", "", "");
                }
                break;

            default:
                break;

        }
    }


    /**
     * 绑定事件
     */
    private void controlOnclickEvent() {
        xlistviewEvent();//ListView事件

        // Search, Go and Done on the keyboard all start a search.
        etSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE) {

                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // A blank keyword triggers no request, though the action is still reported as
                    // handled so the keyboard does not act on it.
                    String keyword = etSearch.getText().toString().trim();//关键字
                    // 判断搜索条件是否为空
                    if (!TextUtils.isEmpty(keyword)) {
                        filter(false, "", "", "", keyword);
                    }
                    flag = true;
                }
                return flag;
            }
        });

    }


    /**
     * ListView对应的事件
     */
    private void xlistviewEvent() {
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling takes focus away from the search field so it stops holding the cursor
                // while the list moves.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (etSearch.hasFocus()) {
                        etSearch.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onXScrolling(View view) {

            }
        });
        // Turns the tapped listing into a NewListInfo and opens NewDetailActivity with it under
        // the "newscontent" key.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表点击事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表点击事件
                PhPurchaseListInfoVo item = (PhPurchaseListInfoVo) parent
                        .getAdapter().getItem(position);
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                // The listing id fills both id and informationId, the detail URL is also used as
                // the share URL, and the name is also used as the share title.
                newListInfo.id = "" + item.getId();
                newListInfo.informationId = "" + item.getId();
                newListInfo.replyCount = "" + item.getReplyCount();
                newListInfo.url = item.getDetailUrl();
                newListInfo.images = item.getListImageUrl();
                newListInfo.shareUrl = item.getDetailUrl();
                newListInfo.detailViewType = "3";
                newListInfo.sourceType = "11";
                newListInfo.title = item.getName();
                newListInfo.synopsis = item.getSynopsis();
                newListInfo.commentType = "1";
                newListInfo.shareTitle = item.getName();
                Intent mIntent = new Intent(mContext, NewDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("newscontent", newListInfo);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);

            }

        });

        // Any touch on the list hides the keyboard; returning false leaves the event to the list,
        // so scrolling and item clicks still work.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                return false;
            }
        });
    }


    /**
     * 请求区域数据
     */
    private void requireArea() {
        String url = "http://api.newsapp.example/building/search_condition.html";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new CallBack(false, 1));
    }


    /**
     * Each holds the selected index in its label list, or -1 for "全部"; filter subtracts one to
     * reach the matching id.
     */
    int houseTypeId = -1;//户型id
    int priceId = -1;//价格id
    int areaId = -1;//区域id

    /**
     * Covers every set/unset mix of the three filters and passes "" for each unset one. For
     * example, with areaList ["全部","A","B"] and areaId 2, the region code is areaIdList.get(1),
     * the code for B. addMode true appends the response to the list instead of replacing it.
     */
    private void filter(boolean addMode, String sortNoValue, String updateTimeValue, String idValue, String keyword) {
        if (areaId == -1 && priceId == -1 && houseTypeId == -1) {
            requireTravelInfo(addMode, "", "", "", sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId == -1 && priceId == -1 && houseTypeId != -1) {
            requireTravelInfo(addMode, "", "", houseTypeIdList.get(houseTypeId - 1).trim(), sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId == -1 && priceId != -1 && houseTypeId == -1) {
            requireTravelInfo(addMode, "", priceIdList.get(priceId - 1), "", sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId == -1 && priceId != -1 && houseTypeId != -1) {
            requireTravelInfo(addMode, "", priceIdList.get(priceId - 1), houseTypeIdList.get(houseTypeId - 1), sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId != -1 && priceId == -1 && houseTypeId == -1) {
            requireTravelInfo(addMode, areaIdList.get(areaId - 1), "", "", sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId != -1 && priceId == -1 && houseTypeId != -1) {
            requireTravelInfo(addMode, areaIdList.get(areaId - 1), "", houseTypeIdList.get(houseTypeId - 1), sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId != -1 && priceId != -1 && houseTypeId == -1) {
            requireTravelInfo(addMode, areaIdList.get(areaId - 1), priceIdList.get(priceId - 1), "", sortNoValue, updateTimeValue, idValue, keyword);
        } else if (areaId != -1 && priceId != -1 && houseTypeId != -1) {
            requireTravelInfo(addMode, areaIdList.get(areaId - 1), priceIdList.get(priceId - 1), houseTypeIdList.get(houseTypeId - 1), sortNoValue, updateTimeValue, idValue, keyword);
        }
    }


    /**
     * 请求购房数据
     */
    private void requireTravelInfo(boolean isAdd, String regionCode, String price, String houseType, String sortNoValue, String updateTimeValue, String idValue, String keyword) {

        // Every parameter is sent even when it is empty, along with the app version code as appId;
        // CallBack type 2 handles the reply.
        String url = "http://api.newsapp.example/building/list.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("houseType", houseType);
        params.addBodyParameter("price", price);
        params.addBodyParameter("regionCode", regionCode);
        params.addBodyParameter("sortNoValue", sortNoValue);
        params.addBodyParameter("updateTimeValue", updateTimeValue);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("idValue", idValue);
        x.http().post(params, new CallBack(isAdd, 2));
    }

    /**
     * 自定义回调接口
     */
    public class CallBack implements Callback.ProgressCallback<String> {

        private int type;
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.type = type;
            this.isAdd = isAdd;
        }

        @Override
        public void onSuccess(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);

                // Region names and codes are appended pairwise after "全部", and the price and house
                // type pairs are filled by JsonUtil from the same "data" object.
                if (type == 1) {//区域返回

                    if (jsonObject.has("data")) {
                        List<NameCode> list = (List<NameCode>) JsonUtil.getListObject(NameCode.class, jsonObject.getJSONObject("data"), "region_area");
                        for (int i = 0; i < list.size(); i++) {
                            dropAreaList.add(list.get(i).getName().trim());
                            areaIdList.add(list.get(i).getCode().trim());
                        }

                        JsonUtil.getDictionaryListObject(priceIdList, dropPriceList, jsonObject.getJSONObject("data"), "price_range");
                        JsonUtil.getDictionaryListObject(houseTypeIdList, dropHouseTypeList, jsonObject.getJSONObject("data"), "building_type");

                        // Menu data is applied through the handler, which pushes all three label
                        // lists into their DropMenus.
                        handler.sendEmptyMessage(HANDLE_AREA_LIST);

                    }


                } else if (type == 2) {
                    // A fresh query empties the list before the new page is added; load-more keeps
                    // the existing rows.
                    if (!isAdd) {//不是添加数据
                        if (phPurchaseListInfoVos != null && phPurchaseListInfoVos.size() > 0) {//添加数据前，先清空原有数据
                            phPurchaseListInfoVos.clear();
                        }
                    }

                    tempPhPurchaseListInfoVos = (List<PhPurchaseListInfoVo>) JsonUtil.getListObject(PhPurchaseListInfoVo.class, jsonObject.getJSONObject("data"), "dataList");
                    // An empty or missing page adds nothing and shows "没有更多数据"; on a fresh query
                    // this leaves the list empty.
                    if (tempPhPurchaseListInfoVos != null && (tempPhPurchaseListInfoVos.size() >= 1)) {
                        for (int i = 0; i < tempPhPurchaseListInfoVos.size(); i++) {
                            phPurchaseListInfoVos.add(tempPhPurchaseListInfoVos.get(i));
                        }
                    } else {
                        Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }


                    phonePurchaseAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        /**
         * Runs on success, error or cancel, so the progress dialog opened in onLoading is closed
         * in each case.
         */
        @Override
        public void onFinished() {

            dismissProgressDialogMyy();
            stopLoadAndRefresh();


        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        /**
         * Shows the progress dialog on each progress report while the request is loading.
         */
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            showProgressDialogMyy();
        }

    }

    public static PhonePurchaseFragment instance;


    /**
     * Message code the handler uses to apply downloaded menu options.
     */
    private final int HANDLE_AREA_LIST = 0x123;

    private void stopLoadAndRefresh() {

    }

    /**
     * Runs on the looper of the thread that created the fragment and fills each DropMenu from its
     * label list.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case HANDLE_AREA_LIST://区域下载后处理
                    dropMenuArea.setDataSouece(dropAreaList);
                    dropMenuPrice.setDataSouece(dropPriceList);
                    dropMenuHouseType.setDataSouece(dropHouseTypeList);

                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 重新加载数据
     */
    public void reFreshData() {
        if (!noNetNote()) {
            linkNetStatus = false;
            llSceneryDropmenu.setVisibility(View.GONE);
            phPurchaseListInfoVos.clear();
            phonePurchaseAdapter.notifyDataSetChanged();
            stopLoadAndRefresh();
        } else {
            if (!linkNetStatus) {
                llSceneryDropmenu.setVisibility(View.VISIBLE);
                requireArea();
                linkNetStatus = true;
            }

            filter(false, "", "", "", etSearch.getText().toString().trim());
        }
    }

    /**
     * 区域，价格，类型单击事件
     */
    @Override
    public void dropMenuItemClick(int section, int position) {
        // The position argument is compared with each menu's view id to tell which menu was used,
        // and section is the chosen index in that menu's label list.
        if (position == dropMenuArea.getId()) {//区域
            dropMenuArea.setIndex(section);
            // Choosing "全部" clears the filter and resets the title; any other index is stored as
            // is, so section 3 later reads id index 2.
            if (dropAreaList.get(section).equals("全部")) {
                dropMenuArea.setTitleText("全部区域");
                areaId = -1;
            } else {
                areaId = section;
            }
        } else if (position == dropMenuPrice.getId()) {//价格
            dropMenuPrice.setIndex(section);
            if (dropPriceList.get(section).equals("全部")) {
                dropMenuPrice.setTitleText("全部价格");
                priceId = -1;
            } else {
                priceId = section;
            }
        } else if (position == dropMenuHouseType.getId()) {//户型
            dropMenuHouseType.setIndex(section);
            if (dropHouseTypeList.get(section).equals("全部")) {
                dropMenuHouseType.setTitleText("全部户型");
                houseTypeId = -1;
            } else {
                houseTypeId = section;
            }
        }
        // Every choice reloads from the first page and keeps the current search keyword.
        filter(false, "", "", "", etSearch.getText().toString().trim());
    }

    /**
     * Uses the last loaded row's sortNo, id and updateTime as the paging cursor and appends the
     * result; with no rows it takes those values from a new empty PhPurchaseListInfoVo.
     */
    public void loadMoreData() {
        String serachKeyword = etSearch.getText().toString().trim();//查询关键字
        PhPurchaseListInfoVo phPurchaseListInfoVo;
        if (phPurchaseListInfoVos.size() > 0) {
            phPurchaseListInfoVo = phPurchaseListInfoVos
                    .get(phPurchaseListInfoVos.size() - 1);
        } else {
            phPurchaseListInfoVo = new PhPurchaseListInfoVo();
        }
        String sortNoValue = phPurchaseListInfoVo.getSortNo() + "";//排序值，取最后一条数据的sortNo
        String idValue = phPurchaseListInfoVo.getId() + "";//最后一条数据的Id
        String updateTimeValue = phPurchaseListInfoVo.getUpdateTime();//最后一条数据对应的updateTime

        filter(true, sortNoValue, updateTimeValue, idValue, serachKeyword);
    }


}
