/*
 * Shows a pageable news list for one column in a pull-to-refresh XListView, fetching pages from a
 * news endpoint by POST and caching them in an ORMLite table for offline reading. initView reads
 * the column arguments and user credentials, wires the refresh and load-more listeners and fires
 * the first request. Each request gets a CallBackNewsList that either applies and caches the
 * server page or, on error, pages through cached rows for the same column. The shared isRefresh
 * flag is set just before each request, captured by the callback and reset in onFinished, and it
 * decides whether the column's cache is cleared. onResume applies reply and praise changes,
 * recorded in shared preferences by other screens, to the static list.
 */
package com.teltavia.cq.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewListViewFragment extends BaseFragement implements View.OnClickListener {
    private View viewFragment = null;
    /**
     * Backing list handed to the adapter; dealNewsListData changes it in place, so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    /**
     * Static, so it is shared by every instance; onResume patches entries here, not in
     * mListArticleListInfo.
     */
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
    private NewsListAdapter mNewsListAdapter;
    private XListView xlv_NewListviewFragment;// 新闻列表页的listView
    private ImageView iv_back;
    private TextView tv_top_title;
    private LinearLayout linear_top;
    private boolean isRefresh = false;//是否是刷新列表，而不是加载更多
    /**
     * Offline paging cursor: the index of the last regular cached row shown. A refresh error
     * resets it to 0 so the cache is read from the start.
     */
    private int queryCurrentId = 0; //当前读取的index位置下标

    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();//json读取数据转出来后放到集合中
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();//json读取数据转出来后放到集合中

    private String newsid;//当前要显示列表的ID
    private String columnName = "";//当前要显示列表的columnName
    private String sessionId = "";
    private String token = "";
    private UserClass user;
    /**
     * App id taken from the arguments and sent as appId in every request.
     */
    private String appId_temp = "";

    /**
     * 解析数据存放在集合中，并加载数据
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> listInfoLists, List<NewListItemDataClass.NewListInfo> listInfoListss, boolean isAdd, String mTempletCode, String mIsCarousel, String mColumnName) {
        // A refresh or the first load replaces the list, while load-more appends. The adapter is
        // notified even when nothing arrived, so a refresh that returns an empty page leaves the
        // list empty.
        if (!isAdd) {
            mListArticleListInfo.clear();
        }
        if (listInfoLists != null && listInfoLists.size() > 0) {
            mListArticleListInfo.addAll(listInfoLists);
        }
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * 请求新闻列表数据
     */
    private void getNewsList(String isCarousel, String businessValue, String unionValue, int limit, boolean isAdd, boolean mStatus, String lastId, String lastSortNo, String lastOnlineTime, String mColumnName, String mTempletCode) {
        // The request runs asynchronously. Its outcome arrives on a CallBackNewsList that carries
        // isAdd, the template code and the column name so the response can be routed. columnId
        // comes from the newsid field, not from a parameter.
        RequestParams params = new RequestParams("https://api.newsportal.example/news.html");
        // 加入请求参数
        params.addBodyParameter("appId", appId_temp);
        params.addBodyParameter("v", "2");
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", newsid);
        params.addBodyParameter("businessValue", businessValue);
        params.addBodyParameter("unionValue", unionValue);
        // For load-more these three cursor values come from the last list item. A refresh sends
        // empty strings to start from the top.
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);


        x.http().post(params, new CallBackNewsList(isAdd, mTempletCode, isCarousel, mColumnName));

    }

    /**
     * Handles one request's outcome. Each request gets its own instance, so overlapping requests
     * keep their own add or refresh mode.
     */
    private class CallBackNewsList implements Callback.ProgressCallback<String> {
        private boolean mAdd = false;//加载更多，或者上拉刷新
        private String mTempletCode = "";
        private String mIsCarouse = "";
        private String mColumn = "";
        /**
         * This initializer runs when getNewsList constructs the callback, so it snapshots whatever
         * the caller set isRefresh to just before sending.
         */
        private boolean mRefresh = isRefresh;

        public CallBackNewsList(boolean isAdd, String mTempletCode, String mIsCarousel, String mColumnName) {
            mAdd = isAdd;
            this.mTempletCode = mTempletCode;
            mIsCarouse = mIsCarousel;
            mColumn = mColumnName;
        }

        @Override
        public void onStarted() {
            if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass newDataInfo = new NewListItemDataClass();
            newDataInfo.getDataClassFromStr(result);
            dealNewsListData(newDataInfo.data.news, newDataInfo.data.carousels, mAdd, mTempletCode, mIsCarouse, mColumn);
            // Cached rows for this column are deleted before the insert only when the request came
            // from a pull-to-refresh or the initial load. Load-more responses append. This uses
            // the value of the shared field captured when the request was sent.
            writeDatabase("newslist", "", newDataInfo.data.news, mColumn, mTempletCode, "", mRefresh);

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Falls back to the local cache. It reads up to 10 cached rows for this column whose
            // index is greater than queryCurrentId, so repeated load-more errors page forward
            // through the cache.
            try {
                // Suppose rows with index 1 to 10 were shown, so queryCurrentId is 10. A load-more
                // error then returns rows with index above 10, while a refresh error resets the
                // cursor and returns rows with index above 0 again.
                if (!mAdd) {
                    queryCurrentId = 0;
                }
                List<NewListItemDataClass.NewListInfo> tmpObjList = null;
                // The two child templates keep their column name in threeindexname and the other
                // templates in indexname, matching how writeDatabase fills these fields.
                if (!TextUtils.isEmpty(mTempletCode) && (mTempletCode.equals("NEWS_CHILD_NOTOP_PLF") || mTempletCode.equals("NEWS_CHILD_PLF"))) {
                    tmpObjList = DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10L).where().gt("index", queryCurrentId).and().eq("threeindexname", mColumn).query();//查询index值大于queryCurrentId的结果

                } else {
                    tmpObjList = DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class).queryBuilder().limit(10L).where().gt("index", queryCurrentId).and().eq("indexname", mColumn).query();//查询index值大于queryCurrentId的结果

                }
                // Both buffers are reused on every error, so they are emptied before the new rows
                // are sorted into banner and regular lists.
                mNewListInfoData.clear();
                mNewListInfo.clear();
                if (tmpObjList.size() > 0) {
                    for (int j = 0; j < tmpObjList.size(); j++) {
                        // A row counts as a banner only if it has a listViewType and its
                        // isDataType is banner. Only the regular rows are handed to the list.
                        if (!TextUtils.isEmpty(tmpObjList.get(j).getListViewType()) && tmpObjList.get(j).getIsDataType().equals("banner")) {
                            mNewListInfo.add(tmpObjList.get(j));
                        } else {
                            mNewListInfoData.add(tmpObjList.get(j));
                        }
                    }

                    // The cursor advances to the index of the last regular row in this batch.
                    queryCurrentId = mNewListInfoData.get(mNewListInfoData.size() - 1).getIndex();
                }
                dealNewsListData(mNewListInfoData, null, mAdd, mTempletCode, mIsCarouse, mColumn);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // xUtils calls this after success, error or cancel. It resets the spinner and the
            // XListView header and footer, and puts isRefresh back to false for the next request.
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;

        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * 写入db
     */
    private void writeDatabase(String isdata, String isTopNews, List<NewListItemDataClass.NewListInfo> listInfoLists, String threeIndex, String templetCode, String forumPageType, boolean isdelete) {
        // A null or empty page writes nothing and deletes nothing, so an empty refresh keeps the
        // previous cache.
        if (listInfoLists != null && listInfoLists.size() > 0) {
            try {
                Dao<NewListItemDataClass.NewListInfo, Integer> mImagesDao = null;
                mImagesDao = DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class);
                // On a refresh, the column's earlier rows matched on indexname are removed before
                // the new page is inserted.
                if (isdelete) {
                    DeleteBuilder<NewListItemDataClass.NewListInfo, Integer> mDeleteBuilder = mImagesDao.deleteBuilder();
                    mDeleteBuilder.where().eq("indexname", threeIndex);
                    mDeleteBuilder.delete();
                }
                // One entity bound to the DAO is refilled from each item, field by field, and
                // inserted once per item.
                NewListItemDataClass.NewListInfo tempInfo = new NewListItemDataClass.NewListInfo();
                tempInfo.setDao(mImagesDao);
                for (int i = 0; i < listInfoLists.size(); i++) {

                } // end for i

                for (int a = 0; a < listInfoLists.size(); a++) {
                    tempInfo.setId(listInfoLists.get(a).id);
                    // The template decides which field receives threeIndex, the same split that
                    // onError queries on.
                    if (!TextUtils.isEmpty(templetCode) && (templetCode.equals("NEWS_CHILD_NOTOP_PLF")) || (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF"))) {
                        tempInfo.setThreeindexname(threeIndex);
                    } else {
                        tempInfo.setIndexname(threeIndex);

                    }
                    tempInfo.setSortNo(listInfoLists.get(a).sortNo);
                    tempInfo.setTitlename(listInfoLists.get(a).titlename);
                    tempInfo.setListViewType(listInfoLists.get(a).listViewType);//条目的显示类型
                    tempInfo.setTitle(listInfoLists.get(a).title);
                    tempInfo.setDetailTitle(listInfoLists.get(a).detailTitle);
                    tempInfo.setInfoSource(listInfoLists.get(a).infoSource);
                    tempInfo.setOnlineDate(listInfoLists.get(a).onlineDate);
                    tempInfo.setOnlineTime(listInfoLists.get(a).onlineTime);
                    tempInfo.setReplyCount(listInfoLists.get(a).replyCount);
                    tempInfo.setViewCount(listInfoLists.get(a).viewCount);
                    // For FORUM_PLF the stored type is forced to forumPageType instead of the
                    // item's own type.
                    if (!TextUtils.isEmpty(isTopNews) && (isTopNews.equals("FORUM_PLF"))) {
                        tempInfo.setType(forumPageType);
                    } else {
                        tempInfo.setType(listInfoLists.get(a).type);
                    }
                    tempInfo.setInfoLabel(listInfoLists.get(a).infoLabel);
                    tempInfo.setImages(listInfoLists.get(a).images);
                    tempInfo.setMultipleImgCount(listInfoLists.get(a).multipleImgCount);
                    tempInfo.setInformationId(listInfoLists.get(a).informationId);
                    tempInfo.setContentUrl(listInfoLists.get(a).contentUrl);
                    // isdata tags where the row came from; the success path passes newslist.
                    tempInfo.setIsDataType(isdata);

                    tempInfo.setDetailViewType(listInfoLists.get(a).detailViewType);
                    tempInfo.setSourceType(listInfoLists.get(a).sourceType);
                    tempInfo.setContent(listInfoLists.get(a).content);
                    tempInfo.setUserId(listInfoLists.get(a).userId);
                    tempInfo.setPriseCount(listInfoLists.get(a).priseCount);
                    tempInfo.setShootType(listInfoLists.get(a).shootType);
                    tempInfo.setCreateTime(listInfoLists.get(a).createTime);
                    tempInfo.setPlace(listInfoLists.get(a).place);
                    tempInfo.setUserImg(listInfoLists.get(a).userImg);
                    tempInfo.setNickname(listInfoLists.get(a).nickname);
                    tempInfo.setDescs(listInfoLists.get(a).descs);
                    tempInfo.setIsPraised(listInfoLists.get(a).isPraised);
                    tempInfo.setStatus(listInfoLists.get(a).status);
                    // Inserts a new row through the bound DAO, using the values just set.
                    tempInfo.create();

                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止刷新和加载更多的样式
     */
    private void stopLoadAndRefresh() {
        // Exceptions are printed and swallowed, so a failing call into the list view does not
        // escape into the request callback.
        try {
            xlv_NewListviewFragment.stopLoadMore();
            xlv_NewListviewFragment.stopRefresh();
            xlv_NewListviewFragment.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新页面-下拉刷新，上拉加载
     */
    private void initView() {
        // Must run after viewFragment is inflated. It finds the views, reads credentials and
        // arguments, builds the adapter, then sends the first request.
        linear_top = (LinearLayout) viewFragment.findViewById(R.id.linear_top);
        iv_back = (ImageView) viewFragment.findViewById(R.id.iv_back);
        tv_top_title = (TextView) viewFragment.findViewById(R.id.tv_top_title);
        xlv_NewListviewFragment = (XListView) viewFragment.findViewById(R.id.xlv_NewListviewFragment);
        showProgressDialogMyy();

        // Credentials are read before any request so that sessionId and token are filled in the
        // POST body.
        getSessionIdAndToken();

        Bundle bundle = getArguments();
        if (bundle != null) {
            newsid = bundle.getString("newsid");
            appId_temp = bundle.getString("appId");
            columnName = bundle.getString("columnName");
            // When the key is absent, getBoolean yields false and the title bar stays visible.
            Boolean isHideTopTitle = bundle.getBoolean("isHideTopTitle");
            if (isHideTopTitle) {
                linear_top.setVisibility(View.GONE);
            } else {
                linear_top.setVisibility(View.VISIBLE);
            }
        }

        iv_back.setOnClickListener(this);
        tv_top_title.setText(columnName);
        // The list must exist before the adapter is built, because the adapter receives this same
        // list object. newsid and columnName come from the arguments read above.
        mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
        mNewsListAdapter = getNewsListAdapter();
        xlv_NewListviewFragment.setAdapter(mNewsListAdapter);
        //XListView功能设置
        xlv_NewListviewFragment.setPullRefreshEnable(true);
        xlv_NewListviewFragment.setPullLoadEnable(true);
        xlv_NewListviewFragment.mFooterView.hide();
        xlv_NewListviewFragment.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more needs a last item to build the cursor. With an empty list it only
                // stops the footer animation.
                if (BaseActivity.isNetworkAvailable(mContext)) {
                    isRefresh = false;
                    if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                        // With 20 items shown, item 19 supplies lastId, lastSortNo and
                        // lastOnlineTime, and isAdd true makes the returned page append.
                        getNewsList("true", "", "", 0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id, mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo, mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnName, "NEWS_NOMAR");
                    } else {
                        stopLoadAndRefresh();
                    }
                } else {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                }

            }

            @Override
            public void onRefresh() {
                if (BaseActivity.isNetworkAvailable(mContext)) {
                    // Setting isRefresh before getNewsList lets the new callback capture true, so
                    // the column's cache is rebuilt on success.
                    isRefresh = true;
                    getNewsList("true", "", "", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");
                } else {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                }

            }
        });
        // The first load is treated as a refresh: the list is replaced and this column's cached
        // rows are cleared before the new page is stored.
        isRefresh = true;
        getNewsList("true", "", "", 0, false, true, "", "", "", columnName, "NEWS_NOMAR");

    }

    /**
     * 获取适配器
     */
    private NewsListAdapter getNewsListAdapter() {
        // The adapter is created only once. If the constructor throws, the exception is printed
        // and null is returned.
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo, columnName, newsid, "NEWS_NOMAR");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon only invokes the fragment's onDestroyView callback.
                onDestroyView();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its list are built once per fragment instance. Later calls reuse them, so
        // initView and the first request do not run again.
        if (null == viewFragment) {
            viewFragment = inflater.inflate(R.layout.newlistviewfragment,
                    container, false);
            initView();
        }
        // A reused view may still be attached to its former container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) viewFragment.getParent();
        if (null != parent) {
            parent.removeView(viewFragment);
        }
        return viewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the isdeleteitem flag on every resume.
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");// 置空
        if (null != mNewsListAdapter) {
            // Other screens record changes here. ischangereplycount marks that something changed,
            // listdatatypeindex is the position in mListArticleListInfoTemp, and listdatatypecount
            // is the new reply count.
            Boolean isDeleteComment = (Boolean) SharedPrefsUtil.getSharedData(mContext, "ischangereplycount", false);
            if (isDeleteComment) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    // Index -1 means no position, and the bounds check keeps get from throwing.
                    // For example, index 3 in a list of 5 with a count of 12 sets item 3's reply
                    // count to 12.
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString()) &&
                            ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)) != -1 &&
                            ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size()) {
                        mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
                    }

                    //查看是否点赞，保存到cache，在此页赋值
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString()) &&
                            ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)) != -1
                            && ((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size()
                            ) {
                        mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setIsPraised(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
                        mListArticleListInfoTemp.get((Integer) SharedPrefsUtil.getSharedData(mContext, "listdatatypeindex", -1)).setPriseCount(SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
                    }

                }
            }
            // These keys are reset on every resume that has an adapter, whether or not they were
            // applied, so each recorded change is used at most once.
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
            mNewsListAdapter.notifyDataSetChanged();
        }

    }

    private void getSessionIdAndToken() {
        try {
            // Credentials come from the user row with id 1. Any exception here is printed and
            // leaves sessionId and token at their previous values, which start empty.
            user = new UserDao(getActivity()).queryForId(1);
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
}
