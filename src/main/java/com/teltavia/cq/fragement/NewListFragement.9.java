/*
 * Loads and shows the news list and banner carousel for one column. Two inner xUtils callbacks
 * handle the network results: on success they filter the data, hand it to dealNewsListData or
 * dealNewsBanner, and store it with writeDatabase; on failure they rebuild the same data from the
 * local DatabaseHelper cache. Both callbacks share the fragment's buffers (mNewListInfoData,
 * mNewListInfo, mListBannerListInfo), the offline paging cursor queryCurrentId, and the isRefresh
 * flag. The isAdd flag separates a load-more request, which appends, from a refresh, which
 * replaces.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
    private XListView xlvinformationitem;
    private ImageCycleView mAdView;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
    private NewsListAdapter mNewsListAdapter;
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infostitle = new ArrayList<String>();
    private List<String> mListDefaultImg;
    public VideoAdapter mAdapterVideo;
    private ArrayList<VideoBean> mListVideo;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListInfo>();//列表数据
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListInfo>();//banner数据
    // Paging cursor for offline reads. Each cached query fetches rows whose index is greater than
    // this value, and a refresh resets it to 0.
    private int queryCurrentId = 0;
    private String mColumnsMoreThressType;
    private String mColumnsVideoThressType;
    private boolean isRefresh = false;
    // When this is null or empty, an empty refresh under an unrecognised template clears the plain
    // news list.
    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    // Gates the progress dialog in onStarted, so a spinner only appears while the fragment is
    // visible.
    private boolean mIsVisibleToUser = false;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;


    // One instance per list request. It captures whether the request is load-more, the column's
    // template code, the carousel flag and the column name, because the success, error and empty
    // branches all depend on these values.
    private class CallBackNewsList implements ProgressCallback<String> {
        private boolean isAdd;
        private String templetCode;
        private String isCarousel;
        private String columnName;


        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName) {
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // 网络请求失败时读取本地数据库缓存
            try {
                // A refresh restarts offline paging from the first cached row, while load-more
                // continues from the last index read.
                if (!isAdd) {
                    queryCurrentId = 0;
                }
                List<NewListInfo> queryBuilder;
                // && binds tighter than ||, so this is true when templetCode is either of the two
                // child templates. Rows for those templates are matched on threeindexname, and all
                // other templates on indexname.
                if (!TextUtils.isEmpty(templetCode)
                        && templetCode.equals("NEWS_CHILD_NOTOP_PLF")
                        || !TextUtils.isEmpty(templetCode)
                        && templetCode.equals("NEWS_CHILD_PLF")) {
                    // Example: with queryCurrentId at 20, this returns at most 10 rows of this
                    // column whose index is above 20.
                    queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                            .queryBuilder().limit(10)
                            .where().gt("index", queryCurrentId).and().eq("threeindexname", columnName).query();
                } else {
                    queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                            .queryBuilder().limit(10)
                            .where().gt("index", queryCurrentId).and().eq("indexname", columnName).query();
                }

                // Both buffers are reused across calls, so they are emptied before each cached
                // page is split. mNewListInfo is also cleared by the banner callback.
                mNewListInfoData.clear();
                mNewListInfo.clear();
                if (queryBuilder.size() > 0) {
                    for (int i = 0; i < queryBuilder.size(); i++) {

                        // A row goes to the banner buffer only when its list view type is
                        // non-empty and its data type is "banner"; every other row is treated as a
                        // list item.
                        if (!TextUtils.isEmpty(queryBuilder.get(i).getListViewType()) && queryBuilder.get(i).getIsDataType().equals("banner")) {
                            mNewListInfo.add(queryBuilder.get(i));
                        } else {
                            mNewListInfoData.add(queryBuilder.get(i));
                        }
                    }
                    if (mNewListInfoData.size() > 0) {
                        // The cursor moves to the index of the last list row, not the last banner.
                        // A page holding only banners leaves the cursor where it was.
                        queryCurrentId = mNewListInfoData.get(mNewListInfoData.size() - 1).getIndex();
                    }
                }
                // Sends the cached list rows down the same rendering path as network results,
                // together with the banners already held in mListBannerListInfo.
                dealNewsListData(mNewListInfoData, mListBannerListInfo, isAdd, templetCode, isCarousel, columnName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {

            // Runs after either success or error, so pull-up loading is re-enabled and the refresh
            // indicators and dialog are cleared in both cases.
            CommonUtil.getInstance().enablePullLoad(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
            // The spinner is shown only for a first load, meaning the visible target list is still
            // empty. The two-line template checks its left column, because its items live there
            // instead.
            if (mListArticleListInfo != null
                    && mListArticleListInfo.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            } else if (!TextUtils.isEmpty(templetCode)
                    && templetCode.equals("NEWS_TWO_LINE_PLF")
                    && mListArticleListInfoleft.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            }

        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            if (nlidc != null && nlidc.data != null && nlidc.data.news != null) {
                if (nlidc.data.news.size() > 0) {
                    // 去除重复数据
                    if (isAdd) {
                        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                                for (int j = 0; j < nlidc.data.news.size(); j++) {
                                    if (nlidc.data.news.get(j).id.equals(mListArticleListInfo.get(i).id)) {
                                        nlidc.data.news.remove(j);
                                    }
                                }
                            }
                        }
                    }
                    dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);
                    // The page is cached after rendering. The last argument is true for a refresh
                    // and false for load-more.
                    writeDatabase("newslist", "", nlidc.data.news, columnsInfo, columnName, templetCode, "", !isAdd);
                } else {
                    // 判断没有更多的数据
                    if (isAdd) {
                        showToast("没有更多数据");
                    } else if (nlidc.data.news.size() == 0) {
                        if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_VIDEO_PLF")) {
                            mListArticleListInfo.clear();
                            mListVideo.clear();
                            mListDefaultImg.clear();
                            mAdapterVideo.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mListArticleListInfoleft.clear();
                            mListArticleListInforight.clear();
                            mNewsListAdapterTwoItem.notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                            // For child templates, the third-level type decides the adapter:
                            // "NEWS_NOMAR" uses the plain news adapter, and anything else uses the
                            // video adapter.
                            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType
                                    .equals("NEWS_NOMAR")) {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mNewsListAdapter.notifyDataSetChanged();
                            } else {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mAdapterVideo.notifyDataSetChanged();
                            }
                        } else if (!TextUtils.isEmpty(templetCode)
                                && templetCode.equals("NEWS_CHILD_PLF")) {
                            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType
                                    .equals("NEWS_NOMAR")) {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mNewsListAdapter.notifyDataSetChanged();
                            } else {
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mAdapterVideo.notifyDataSetChanged();
                            }
                        } else if (mListColumnsVideoTemp == null || mListColumnsVideoTemp.size() <= 0) {
                            mListArticleListInfo.clear();
                            mNewsListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // With no carousels returned, the cycle view gets a single empty image and title, and
            // the banner list is emptied, which replaces any banner left from an earlier load.
            if (nlidc != null && nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() == 0 && mAdView != null) {
                infos.clear();
                infostitle.clear();
                infos.add("");
                infostitle.add("");
                // mListBannerListInfo中有数据，对banner数据清除。
                mListBannerListInfo.clear();
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }

            // Banner data is cached on every successful response, including an empty carousel
            // list.
            writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "", !isAdd);
        }

        @Override
        public void onWaiting() {
        }

    }

    // Callback for a request that only fetches the carousel of one column. The column is captured
    // so that its name and template code are available in every callback method.
    private class CallBackNewsBannerList implements ProgressCallback<String> {
        private boolean isAdd;
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

        public CallBackNewsBannerList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // 网络请求失败时从本地数据库读取banner
            try {
                // A refresh drops the banners already shown before the cached ones are added,
                // while load-more keeps them.
                if (!isAdd) {
                    mListBannerListInfo.clear();
                }
                mNewListInfo.clear();
                // Unlike the list fallback, this query has no limit or index cursor. It reads
                // every cached row of the column and keeps only the banner rows.
                List<NewListInfo> queryBuilder = DatabaseHelper.getHelper(getActivity()).getDao(NewListInfo.class)
                        .queryBuilder()
                        .where().eq("indexname", columnsInfo.name).query();
                if (queryBuilder.size() > 0) {
                    for (int i = 0; i < queryBuilder.size(); i++) {

                        if (!TextUtils.isEmpty(queryBuilder.get(i).getListViewType()) && queryBuilder.get(i).getIsDataType().equals("banner")) {
                            mNewListInfo.add(queryBuilder.get(i));
                        }
                    }
                }
                dealNewsBanner(mNewListInfo, isAdd, columnsInfo.name);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Unlike the list callback, this one does not re-enable pull-up loading; it only stops
            // the indicators, closes the dialog and clears isRefresh.
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            isRefresh = false;
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);
            // Network banners take the same rendering path as cached ones, and are then stored so
            // the error branch can replay them offline.
            dealNewsBanner(nlidc.data.carousels, isAdd, columnsInfo.name);
            writeDatabase("banner", "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "", !isAdd);
        }

        @Override
        public void onWaiting() {
        }

    }

}
