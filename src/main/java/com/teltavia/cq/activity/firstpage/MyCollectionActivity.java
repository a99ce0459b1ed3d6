/*
 * Shows the signed-in user's favorited items in a pull-to-refresh list, lets them tick items in an
 * edit mode and delete them, and pauses or stops inline video along the way. Every load and delete
 * is a POST that carries the session id and token of the stored user with id 1, and a single inner
 * callback class handles both replies, told apart by request type 1 (load) or 2 (delete). A load
 * with an empty last id replaces the list, while paging passes the last item's favorite id and
 * appends. The activity owns favoriteItems, videoBeans and imageUrls and hands them to the
 * adapter, so replies are written into those lists and then the adapter is notified. onResume
 * reloads, leaves edit mode and copies reply and praise counts saved in shared preferences into
 * one list item.
 */
package com.teltavia.cq.activity.firstpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RremoveFavoritesDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ********************************************************************************
 * File: MyCollectionActivity
 * <p/>
 * 我的收藏
 * *********************************************************************************
 */
public class MyCollectionActivity extends BaseActivity {
    private TextView titleName, manageButton;
    /**
     * Built in onCreate over the same favoriteItems, videoBeans and imageUrls lists, so changes to
     * those lists appear after notifyDataSetChanged.
     */
    private NewsListAdapter adapter;
    /**
     * Handed to the NewsListAdapter constructor in onCreate; this class never assigns it in its
     * own code.
     */
    @BaseActivity.ID("ll_mycollection")
    private LinearLayout listContainer;
    private XListView listView;
    /**
     * Overwritten with the adapter's ids list each time delete is tapped; the empty list made in
     * onCreate is only a starting value.
     */
    private ArrayList<String> selectedIds;
    /**
     * The favoriteId of the last entry is the paging cursor sent by load more.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> favoriteItems;//收藏列表
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Flipped by the manage button and cleared by resetEditMode; while true, pull refresh and load
     * more are switched off.
     */
    private Boolean isEditMode = false; //是否是编辑状态
    private LinearLayout deleteLayout;//删除按钮
    /**
     * videoBeans and imageUrls grow in step, one entry per returned item, and both are cleared on
     * a non-append load.
     */
    private ArrayList<VideoBean> videoBeans;
    private List<String> imageUrls;
    /**
     * Set to this in onCreate and used as the context for the user lookup, toasts and the login
     * redirect.
     */
    private FragmentActivity activity;

    /**
     * Same request as a pull refresh: an empty cursor in replace mode.
     */
    private void refreshFavorites() {
        loadFavorites("", false);
    }

    /**
     * 删除收藏
     *
     * @param ids
     */
    private void removeFavorites(String ids) {
        // The ids argument is the comma-joined list built by the delete button; the reply comes
        // back through FavoritesCallback with type 2, whose branch ignores the append flag and
        // last id.
        RequestParams params = new RequestParams("https://api.news.example/my/removeFavorites.html");
        params.addBodyParameter("appId",  AppConstants.appVersionCode);
        // The stored user row with id 1 supplies the session id and token sent with the request.
        UserClass user = new UserDao(activity).queryForId(1);
        params.addBodyParameter("sessionId", user.getSessionId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("ids", ids);
        x.http().post(params, new FavoritesCallback(2, true, ""));
    }



    /**
     * 加载收藏列表
     *
     * @param lastFavoriteId
     * @param isAppendMode
     */
    private void loadFavorites(String lastFavoriteId, boolean isAppendMode) {
        // An empty lastFavoriteId asks for the first page; any other value asks for items after
        // that id. The callback keeps both the id and isAppendMode to choose between replacing and
        // appending, and to pick which message an empty page shows.
        RequestParams params = new RequestParams("https://api.news.example/favorites.html");
        params.addBodyParameter("appId",  AppConstants.appVersionCode);
        UserClass user = new UserDao(activity).queryForId(1);
        params.addBodyParameter("sessionId", user.getSessionId());
        params.addBodyParameter("token", user.getToken());
        params.addBodyParameter("lastFavoriteId", lastFavoriteId);
        x.http().post(params, new FavoritesCallback(1, isAppendMode, lastFavoriteId));
    }


    /**
     * Called from onCreate only after listView and adapter exist, since it wires listeners to both
     * and sets the adapter on the list.
     */
    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        imageOptions =  ImageOptions.getOptions();

        findViewById(R.id.subject_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.this.finish();
                MyCollectionActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        deleteLayout = (LinearLayout) findViewById(R.id.linear_delete);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedIds = adapter.getIdsList();
                if (selectedIds != null && selectedIds.size() > 0) {
                    // Joins the selected ids with commas and no trailing comma: ids 7, 9 and 12
                    // become "7,9,12", because the last index skips the separator.
                    String deleteIds = "";
                    for (int i = 0; i < selectedIds.size(); i++) {
                        if (i == selectedIds.size() - 1) {
                            deleteIds += selectedIds.get(i);
                        } else {
                            deleteIds += selectedIds.get(i) + ",";
                        }
                    }
                    // Playback is paused before the request, because a successful delete reloads
                    // the list under the player.
                    pauseVideo();
                    removeFavorites(deleteIds);
                } else {
                    showToast("请选择删除内容");
                }


            }
        });

        titleName = (TextView) findViewById(R.id.subject_title_tv_name);
        titleName.setText("我的收藏");

        manageButton = (TextView) findViewById(R.id.subject_title_tv_issue);
        manageButton.setVisibility(View.VISIBLE);
        manageButton.setText("管理");
        manageButton.setTextColor(Color.parseColor("#000000"));
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a list known to be empty blocks edit mode; any non-empty list toggles it.
                if (favoriteItems != null && favoriteItems.size() == 0) {
                    showToast("暂无可删除的数据");
                } else {
                    isEditMode = !isEditMode;
                    if (isEditMode) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        // Records edit mode under the isdeleteitem key, where code outside this
                        // class can read it; leaving edit mode writes "0".
                        SharedPrefsUtil.saveSharedData(MyCollectionActivity.this.mContext,"isdeleteitem","1");
                        manageButton.setText("取消");
                        // Shifts the list content 20 pixels sideways in edit mode; both exit paths
                        // scroll back to 0, 0.
                        listView.scrollTo(20, 0);
                        adapter.notifyDataSetChanged();
                        // While items are being ticked, neither pull can start a reload that would
                        // replace favoriteItems under the selection.
                        listView.setPullRefreshEnable(false);
                        listView.setPullLoadEnable(false);
                    } else {
                        SharedPrefsUtil.saveSharedData(MyCollectionActivity.this.mContext,"isdeleteitem","0");
                        listView.scrollTo(0, 0);
                        deleteLayout.setVisibility(View.GONE);
                        manageButton.setText("管理");
                        adapter.setIdsList();
                        adapter.notifyDataSetChanged();
                        listView.setPullRefreshEnable(true);
                        listView.setPullLoadEnable(true);
                    }

                }

            }
        });

        // Starts with no refresh or load indicator running and both pulls allowed.
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadFavorites("", false);
            }

            @Override
            public void onLoadMore() {
                // On an empty list there is no last favorite id to page from, so no request is
                // sent.
                if (favoriteItems != null && favoriteItems.size() > 0) {
                    String lastFavoriteId = favoriteItems.get(favoriteItems.size() - 1).favoriteId;
                    loadFavorites(lastFavoriteId, true);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // stop the playing video once its item has scrolled out of view
                if (adapter != null) {
                    // The pull header is list row 0, so adapter row n is list row n + 1. With first
                    // visible 5 and last visible 12, positions 3 to 11 keep playing, and position
                    // 12 or 2 stops playback and resets the index to -1.
                    if (adapter.getindexPostion() < listView.getFirstVisiblePosition() - 2 || adapter.getindexPostion() > listView.getLastVisiblePosition() - 1) {
                        // Playback is stopped only when something is playing; an index of -1 marks
                        // that no item holds the player.
                        if (adapter.getisPlaying() == true) {
                            adapter.setindexPostion(-1);
                            adapter.setisPlaying(false);
                            adapter.notifyDataSetChanged();
                            VideoPlayerUtil.stopPlayback();
                        }
                    }
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEditMode) {

                }
            }
        });
    }



    /**
     * Does what leaving edit mode through the button does, but without notifying the adapter;
     * callers refresh the list afterwards, either with a reload after a delete or with
     * notifyDataSetChanged later in onResume.
     */
    private void resetEditMode() {
        isEditMode = false;
        listView.setPullRefreshEnable(true);
        SharedPrefsUtil.saveSharedData(mContext,"isdeleteitem","0");
        listView.setPullLoadEnable(true);
        listView.scrollTo(0, 0);
        manageButton.setText("管理");
        adapter.setIdsList();
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * A new instance is made for each request, so each reply is handled with the type, mode and
     * cursor of the request that sent it, even if another request went out in between.
     */
    private class FavoritesCallback implements org.xutils.common.Callback.ProgressCallback<String> {
        int requestType = -1;
        boolean appendMode;
        String lastFavoriteId;

        /**
         * requestType 1 means a list load and 2 means a delete; handleResponse ignores any other
         * value.
         */
        public FavoritesCallback(int requestType, boolean appendMode, String lastFavoriteId) {
            this.requestType = requestType;
            this.appendMode = appendMode;
            this.lastFavoriteId = lastFavoriteId;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(String result) {
            handleResponse(result);


        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A network failure only shows a toast; onFinished still stops the indicators
            // afterwards.
            CommonUtil.getInstance().showToast(MyCollectionActivity.this, AppConstants.networkErrorMessage);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        /**
         * The library calls this after success, error or cancel, so the refresh and load
         * indicators stop whatever the outcome.
         */
        @Override
        public void onFinished() {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.mFooterView.hide();
        }

        /**
         * Any exception thrown while parsing or applying a reply is caught at the end and shown as
         * a parse-error toast.
         */
        public void handleResponse(String response) {
            System.out.println("返回数据：" + response);
            try {
                if (requestType == 1) {
                    NewListItemDataClass nlidc = new NewListItemDataClass();
                    nlidc.getDataClassFromStr(response);
                    // Code "999992" sends the user to login, "0" is success, and any other code
                    // shows the server's msg.
                    if (nlidc != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("999992")) {
                        AppConstants.goToLogin(activity);
                    } else if (nlidc != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("0")) {
                        // In replace mode the video and image lists are emptied first, so they
                        // hold only the new page.
                        if (!appendMode) {
                            videoBeans.clear();
                            imageUrls.clear();
                        }
                        if (nlidc != null && nlidc.data != null && nlidc.data.dataList != null) {
                            if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                                for (int i = 0; i < nlidc.data.dataList.size(); i++) {
                                    videoBeans.add(new VideoBean(nlidc.data.dataList.get(i).contentUrl));
                                    imageUrls.add(nlidc.data.dataList.get(i).images);
                                }

                            }
                        }
                        // Three outcomes. A first page with no items clears the list and shows the
                        // empty-data text. A later page with no items shows the no-more-data text
                        // and keeps the list. Otherwise the page replaces or extends the list; for
                        // example, paging after id 40 with 10 items appends those 10.
                        if (lastFavoriteId.equals("") && nlidc.data.dataList.size() == 0) {
                            listView.setSelection(0);
                            listView.stopRefresh();
                            listView.mFooterView.hide();
                            favoriteItems.clear();
                            adapter.notifyDataSetChanged();
                            CommonUtil.getInstance().showToast(activity, AppConstants.emptyDataText);
                        } else if ((!lastFavoriteId.equals("")) && nlidc.data.dataList.size() == 0) {
                            CommonUtil.getInstance().showToast(activity, AppConstants.noMoreDataText);
                        } else {
                            if (!appendMode) {
                                listView.setSelection(0);
                                favoriteItems.clear();
                            }
                            // Items are added in the same order as videoBeans and imageUrls, so
                            // index i names the same favorite in all three lists.
                            favoriteItems.addAll(nlidc.data.dataList);
                            listView.stopRefresh();
                            listView.mFooterView.hide();
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        CommonUtil.getInstance().showToast(activity, nlidc.msg);
                    }
                }
                else if (requestType==2){
                    RremoveFavoritesDataClass rfdc = new RremoveFavoritesDataClass();
                    rfdc.getDataClassFromStr(response);
                    // A successful delete leaves edit mode and reloads the first page; on failure
                    // a toast appears only when the server sent a non-empty msg.
                    if (rfdc!=null&&!TextUtils.isEmpty(rfdc.code)&&rfdc.code.equals("0")){
                        showToast("删除收藏成功");
                        resetEditMode();
                        loadFavorites("",false);
                    }else {
                        if (rfdc!=null&&!TextUtils.isEmpty(rfdc.msg)){
                            showToast(rfdc.msg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.getInstance().showToast(activity, "数据解析错误");
            }


        }
    }

    /**
     * Pauses both the adapter's playing state and the shared player; it does nothing before the
     * adapter exists.
     */
    private void pauseVideo() {
        if (adapter != null) {
            adapter.setVideoPause();
            VideoPlayerUtil.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply for request code 291 triggers a full first-page reload.
        if (requestCode == 291) {
            loadFavorites("", false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the lists must exist before the adapter, the adapter before initViews
        // attaches it, and the views before the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_act);

        listView = (XListView) findViewById(R.id.xlistview);
        activity = this;
        favoriteItems = new ArrayList<NewListItemDataClass.NewListInfo>();
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.mFooterView.hide();
        videoBeans = new ArrayList<>();
        imageUrls = new ArrayList<>();
        adapter = new NewsListAdapter(mContext,favoriteItems, "MyCollection","",
                "", videoBeans,imageUrls,listContainer);
        selectedIds = new ArrayList<String>();
        initViews();
        loadFavorites("", false);
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {

        // Returning false leaves the fling unconsumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any playing video when the screen leaves the foreground.
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is asynchronous, so the preference patch below is applied to the items
        // already shown before the new page arrives.
        refreshFavorites();
        resetEditMode();
        if (adapter != null) {
            // When ischangereplycount is true and listdatatypeindex is neither -1 nor past the
            // end, that item is patched. For example, index 2 with count "15" on a five-item list
            // sets item 2's reply count to "15". A non-empty isPraisedSuccess also sets that
            // item's praised flag and praise count.
            if ((Boolean) SharedPrefsUtil.getSharedData(mContext,"ischangereplycount",false)) {
                if (favoriteItems != null && favoriteItems.size() > 0) {
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext,"listdatatypecount","").toString())&&(Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)!=-1&&(Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)<favoriteItems.size()) {
                        favoriteItems.get((Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)).setReplyCount(SharedPrefsUtil.getSharedData(mContext,"listdatatypecount","").toString() );
                    }
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext,"isPraisedSuccess","").toString())&&(Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)!=-1&&(Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)<favoriteItems.size()) {
                        favoriteItems.get((Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)).setIsPraised(SharedPrefsUtil.getSharedData(mContext,"isPraisedSuccess","0").toString() );
                        favoriteItems.get((Integer) SharedPrefsUtil.getSharedData(mContext,"listdatatypeindex",-1)).setPriseCount(SharedPrefsUtil.getSharedData(mContext,"isPraisedCount","0").toString() );
                    }

                }

            }
            // All five keys are reset to their defaults, so a saved change is applied only once
            // and is not applied again on a later resume.
            SharedPrefsUtil.saveSharedData(mContext,"isPraisedCount","0");
            SharedPrefsUtil.saveSharedData(mContext,"isPraisedSuccess","");
            SharedPrefsUtil.saveSharedData(mContext,"ischangereplycount",false);
            SharedPrefsUtil.saveSharedData(mContext,"listdatatypecount","");
            SharedPrefsUtil.saveSharedData(mContext,"listdatatypeindex",-1);
            adapter.notifyDataSetChanged();
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.mFooterView.hide();
        }
    }
}
