/*
 * Shows one column's list (news, video, the all-media grid or the shoot/forum feed) in a single
 * XListView and picks the adapter from the column's templetCode whenever the page becomes visible.
 * setUserVisibleHint and onResume start the loads. The xUtils ProgressCallback classes below then
 * fill the shared lists, notify the adapters and stop the pull refresh. onResume also reads
 * SharedPreferences keys that other screens write, copying reply and praise counts into the static
 * list and clearing the keys so each update is applied once. Playback goes through the static
 * VideoPlayerUtil, which is paused or released on pause, destroy and every visibility change.
 */
package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.AllMediaDataClass;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;

/**
 * 这个用来显示新闻列表，论坛列表的页面
 */
@SuppressLint({"ValidFragment", "WrongViewCast"})

public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
    // The single list view that every adapter is attached to; the shoot-list code also adds and
    // removes the viewNoMyShootView header on it.
    private XListView xlvinformationitem;
    private CommonAdapter mCommonAdapterAllMedia;
    private NewsListAdapter mNewsListAdapter;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    // Reset in setUserVisibleHint to index -1 and not playing, so no row stays marked as playing
    // after a page switch.
    public VideoAdapter mAdapterVideo;
    private View view;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    // Static, so every instance of this fragment shares it; onResume writes reply and praise
    // counts into the item at the stored listdatatypeindex.
    public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
    // Backing list of mReadilyShootAdapter; refreshShootList clears it, and so does a failed
    // first-page request before the database fallback fills it.
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private UserClass user;
    private String sessionId = "";
    private String token = "";
    // Sub-columns for NEWS_CHILD_PLF, read at videoMoreThreeIndex to choose the adapter and the
    // column id to load.
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
    // Sub-columns for NEWS_CHILD_NOTOP_PLF, read at videoThreeIndex; the code is checked against
    // the list size before any get.
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
    // Whichever adapter is currently attached; onResume applies the preference updates and
    // notifies only when this is non-null.
    private BaseAdapter mBaseAdapter;
    private ArrayList<VideoBean> mListVideo;
    private List<String> mListDefaultImg;
    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;
    private String mColumnsVideoThressType;
    private String mColumnsMoreThressType;
    private ReadilyShootAdapter mReadilyShootAdapter;
    private String typeForumPlf;
    // Type sent with the shoot request when a FORUM_PLF page becomes visible; starts as "1" and
    // refreshShootList overwrites it.
    private String shootType = "1";
    // Paging cursor for the offline fallback: the index of the last database row handed out, reset
    // to 0 when a first-page request fails.
    private int queryCurrentId = 0;
    //是否是当前加载的页面
    private boolean mIsVisibleToUser = false;
    // When true, onResume and setUserVisibleHint fetch recommendations into mRecommendDataClass
    // and refresh mNewsListAdapter.
    private boolean isHaveMingJiaItem = false;
    private Context context;
    private LinearLayout llhomeview;
    // Header shown only when the shoot list is empty and the type is "2"; see
    // CallBackShootInfoList.onFinished.
    private View viewNoMyShootView;
    //文章和社区栏目实体类
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    @Override
    public void onDestroy() {
        // Releases the shared player so playback does not outlive the fragment.
        super.onDestroy();
        VideoPlayerUtil.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the video can continue when the page resumes.
        VideoPlayerUtil.pause();
    }

    @Override
    public void onResume() {
        // Runs in order: video resume or pause, preference sync into the static list, forum
        // reload, then recommendations.
        super.onResume();

        // The video flags are read only for the two video templates; other columns never touch the
        // player here.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
                && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")
                || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            // If either flag is set, playback stays paused; screenOffStopVideo is cleared so the
            // next resume is not forced to pause again.
            if ((Boolean) SharedPrefsUtil.getSharedData(mContext, "videopause", false) ||
                    (Boolean) SharedPrefsUtil.getSharedData(mContext, "screenOffStopVideo", false)) {
                VideoAdapter.setVideoPause();
                SharedPrefsUtil.getSharedData(mContext, "videopause", true);
                SharedPrefsUtil.saveSharedData(mContext, "screenOffStopVideo", false);
            } else {
                if ((Boolean) SharedPrefsUtil.getSharedData(mContext, "videopause", false)) {

                } else {
                    VideoAdapter.setVideoPlay();
                }
            }
        }

        // Clears isdeleteitem on every resume.
        SharedPrefsUtil.saveSharedData(mContext, "isdeleteitem", "");

        initControl(context);

        // The preferences act as a mailbox from the detail screen: listdatatypeindex is -1 when
        // nothing changed. Example: index 3, list size 10 and listdatatypecount "12" give item 3 a
        // reply count of "12"; index 10 with size 10 fails the range check and is skipped.
        if (mBaseAdapter != null) {

            if ((Boolean) SharedPrefsUtil
                    .getSharedData(mContext, "ischangereplycount", false)) {
                if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0) {
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString())
                            && (Integer) SharedPrefsUtil
                            .getSharedData(mContext, "listdatatypeindex", -1) != -1) {
                        if ((Integer) SharedPrefsUtil
                                .getSharedData(mContext, "listdatatypeindex", -1)
                                < mListArticleListInfoTemp.size()) {
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setReplyCount(SharedPrefsUtil.getSharedData(mContext, "listdatatypecount", "").toString());
                        }
                    }

                    // Praise uses the same index, so a praise update without a valid index is
                    // dropped; the count falls back to "0" if isPraisedCount is missing.
                    if (!TextUtils.isEmpty(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "").toString())
                            && (Integer) SharedPrefsUtil
                            .getSharedData(mContext, "listdatatypeindex", -1) != -1) {
                        if ((Integer) SharedPrefsUtil
                                .getSharedData(mContext, "listdatatypeindex", -1)
                                < mListArticleListInfoTemp.size()) {
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setIsPraised(SharedPrefsUtil.getSharedData(mContext, "isPraisedSuccess", "0").toString());
                            mListArticleListInfoTemp.get((Integer) SharedPrefsUtil
                                    .getSharedData(mContext, "listdatatypeindex", -1))
                                    .setPriseCount(SharedPrefsUtil.getSharedData(mContext, "isPraisedCount", "0").toString());
                        }
                    }
                }
            }

            // Resets every key after use, so a later resume does not apply the same update twice;
            // notifyDataSetChanged then redraws the patched rows.
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedCount", "0");
            SharedPrefsUtil.saveSharedData(mContext, "isPraisedSuccess", "");
            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", false);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", "");
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", -1);
            mBaseAdapter.notifyDataSetChanged();
        }

        // A FORUM_PLF page showing type "2" reloads its shoot list on every resume, so changes
        // made on other screens appear.
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
                && !TextUtils.isEmpty(typeForumPlf)
                && columnsInfo.templetCode.equals("FORUM_PLF") && typeForumPlf.equals("2")) {
            refreshShootList(typeForumPlf, null);
        }

        // Recommendations are refetched only for the page the user is looking at, not for every
        // resumed page.
        if (mIsVisibleToUser && isHaveMingJiaItem) {
            getRecommendFromBackstage(mNewsListAdapter);
        }

    }

    // Needs mListReadilyShootData and mReadilyShootAdapter to be non-null before it is called.
    public void refreshShootList(String typeForumPlf, TextView mClickShoot) {
        xlvinformationitem.removeHeaderView(viewNoMyShootView);
        this.typeForumPlf = typeForumPlf;

        // The list is cleared and the adapter notified before the request, so old items vanish at
        // once instead of staying until the response arrives.
        mListReadilyShootData.clear();
        mReadilyShootAdapter.notifyDataSetChanged();
        //获取用户信息
        user = new UserDao(getActivity()).queryForId(1);
        // If the user row is missing, the null dereference is caught and sessionId and token keep
        // their previous values.
        try {
            sessionId = user.getSessionId();
            token = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in shootType so a later setUserVisibleHint requests the same type; false marks a
        // first page, not an append.
        shootType = typeForumPlf;
        getShootInfoList(false,AppConstants.appVersionCode, token, "", typeForumPlf, "", columnsInfo, mClickShoot);
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //是否对当前显示的页面说
        this.mIsVisibleToUser = isVisibleToUser;
        // mIsVisibleToUser is set first because CallBackShootInfoList.onStarted reads it to decide
        // whether to show the progress dialog.
        if (isVisibleToUser) {
            // getType() picks the load path; each branch attaches an adapter where needed and
            // starts the matching request.
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        // The sub-column's templetCode decides the adapter, and the same code is
                        // stored in mColumnsVideoThressType and sent with the request; if no code
                        // matches, the previous adapter and type stay in place.
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            mAdapterVideo = getAdapterVideo();
                            mBaseAdapter = mAdapterVideo;
                            xlvinformationitem.setAdapter(mAdapterVideo);
                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                            mBaseAdapter = mNewsListAdapterTwoItem;
                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
                                && mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                            // Built fresh each time with the shared lists, so the adapter always
                            // reads the current mListArticleListInfo and mRecommendDataClass.
                            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id,"NEWS_NORMAL_NOTOP_PLF", mListVideo, mListDefaultImg,llhomeview,mRecommendDataClass);
                            mBaseAdapter = mNewsListAdapter;
                            xlvinformationitem.setAdapter(mNewsListAdapter);
                            mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                        }
                    }

                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                        getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }
            } else if (getType().equals("JJ_DUOMEITI")) {
                // Multimedia pages load the banner and the all-media grid, whose callback fills
                // mArrayListAllMedia.
                getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "", columnsInfo);
                getAllMedia();
            } else if (getType().equals("FORUM_PLF")) {
                // Uses shootType, so the last type chosen through refreshShootList survives a page
                // switch.
                getShootInfoList(false,AppConstants.appVersionCode, token, "", shootType, "", columnsInfo, null);
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > 0 &&
                    !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex
                        && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);
                    mColumnsMoreThressType = "NEWS_NOMAR";
                } else {
                    pauseVideo();
                    VideoPlayerUtil.release();
                    mBaseAdapter = mAdapterVideo;
                    xlvinformationitem.setAdapter(mAdapterVideo);
                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                }
                // The banner always uses the first sub-column's id, while the list uses the
                // sub-column at videoMoreThreeIndex; with no sub-column at that index, only the
                // refresh spinner is stopped.
                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                    getNewsList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, columnsInfo.templetCode);
                    getNewsBannerList(AppConstants.appVersionCode, sessionId, token, "true", mListColumnsAllThress.get(0).id, "", "", 0, false, true, "", "", "", columnsInfo);
                } else {
                    stopLoadAndRefresh();
                }
            } else {
                // The default path loads the column itself by its own id, name and templetCode.
                getNewsList(AppConstants.appVersionCode, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }

            if (isHaveMingJiaItem) {
                getRecommendFromBackstage(mNewsListAdapter);
            }

        } else {
            // A page that is being hidden closes its progress dialog so it does not cover the
            // newly visible page.
            dismissProgressDialogMyy();
        }
        // On every visibility change the playing row is reset to -1 and the player released, so a
        // video never keeps playing on a page that is switched away.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null
                && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            VideoPlayerUtil.release();
        }
        // The news adapter can also hold a playing row, so it is reset the same way whatever the
        // template.
        if (mNewsListAdapter != null && mListArticleListInfo != null && columnsInfo != null) {
            mNewsListAdapter.setindexPostion(-1);
            mNewsListAdapter.setisPlaying(false);
            mNewsListAdapter.notifyDataSetChanged();
            VideoPlayerUtil.release();
        }

        // super runs last, after all state for the new visibility has been set.
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Handles JavaScript alerts and file uploads for a WebView.
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The dialog is shown and result.confirm() is called at once, so the script continues
         * without waiting for the tap; returning true stops the WebView from showing its own
         * alert.
         */
        @Override

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //文件选择回调（旧版WebView）
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                       String acceptType) {
            // The openFileChooser overloads are not overrides: older WebViews look them up by
            // signature, and all three go to openFileChooserImpl.
            openFileChooserImpl(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        /**
         * Android 5 and later use this hook; returning true means the app has taken the callback
         * and must complete it.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

    }

    /**
     * 停止视频
     */
    public void stopVideoChain(Context context, WebView webView) {
        // Any failure is caught and logged, so stopping video never throws to the caller.
        try {
            if (webView != null) {
                // Pausing the WebView alone may leave its media playing, so transient audio focus
                // is also requested to make the current player lose focus.
                webView.onPause();
                if (Build.VERSION.SDK_INT > 7) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // The listener ignores focus changes, so the focus is requested only to make
                    // the current player lose it.
                    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                        public void onAudioFocusChange(int focusChange) {
                        }
                    };
                    // Request audio focus for playback
                    int result = 0;
                    int i = 0;
                    // Tries at most 10 times and stops at the first grant; if focus is never
                    // granted, the method goes on regardless.
                    while (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && i < 10) {
                        // Request audio focus for playback
                        result = am.requestAudioFocus(afChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request transient focus.
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        i++;
                    }
                    try {
                        // Calls onPause again through reflection; each reflection failure is
                        // logged on its own and does not stop the method.
                        webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the all-media grid from the server response.
    private class CallBackAllMedia implements ProgressCallback<String> {

        @Override
        public void onSuccess(String result) {
            // A code of "0" replaces the list; otherwise the server message or a no-more-data hint
            // is shown. The adapter is notified in every case.
            AllMediaDataClass amdc = new AllMediaDataClass();
            amdc.getDataClassFromStr(result);
            if (amdc != null && !TextUtils.isEmpty(amdc.code) && amdc.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(amdc.data.dataList);
            } else if (amdc != null && !TextUtils.isEmpty(amdc.msg)) {
                showToast(amdc.msg);
            } else {
                showToast("没有更多数据");
            }
            mCommonAdapterAllMedia.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Stops the pull refresh on success, error or cancel alike, because onFinished runs
            // after all of them.
            stopLoadAndRefresh();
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
    }


    // Handles one page of the shoot list: isAdd is true when appending the next page and false for
    // a first page that replaces the list.
    private class CallBackShootInfoList implements ProgressCallback<String> {
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
        private String type;
        private TextView mClickShoot;
        private boolean isAdd;
        /**
         * Captures the column, type and button at request time, so later changes to the fragment's
         * fields do not affect this response.
         */
        public CallBackShootInfoList(boolean isAdd,GetColumnRequestDataClass.ColumnsInfo columnsInfo, String type, TextView mClickShoot) {
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
            this.type = type;
            this.mClickShoot = mClickShoot;
        }

        @Override
        public void onSuccess(String result) {
            // Removes the empty-list header first; onFinished decides whether it returns.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(result);

            if (nlidc != null && nlidc.data != null) {
                // A non-empty page is handed to dealShootInfoData and writeDatabase, with !isAdd
                // as the last argument; an empty first page changes nothing, and an empty appended
                // page only shows a toast.
                if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                    dealShootInfoData(nlidc.data.dataList, isAdd, columnsInfo.name, type, nlidc.msg);
                    writeDatabase("", columnsInfo.templetCode, nlidc.data.dataList, columnsInfo, columnsInfo.name, columnsInfo.templetCode, type, !isAdd);
                } else if(isAdd) {
                    showToast("没有更多数据");
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            // Offline fallback: reads up to 10 cached rows with index above queryCurrentId for
            // this column name and type. Example: after a failed first page the cursor is 0; if
            // the rows returned end at index 10, the cursor becomes 10 and the next failed
            // load-more reads rows above 10.
            try {
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                List list = (List<NewListItemDataClass.NewListInfo>) DatabaseHelper.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().limit(10).where().gt("index", queryCurrentId).and().eq("indexname", columnsInfo.name).and().eq("type", type).query();
                ArrayList<NewListItemDataClass.NewListInfo> list1 = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    list1.addAll(list);
                    if (list1 != null && list1.size() > 0) {
                        queryCurrentId = list1.get(list1.size() - 1).getIndex();
                    }

                    // Nothing is passed on when the cache has no rows, so the list keeps what it
                    // had.
                    dealShootInfoData(list1, isAdd, columnsInfo.name, type, AppConstants.emptyDataHint);
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Re-enables the button that onStarted disabled, so the user can tap again only once
            // the request has ended.
            if(mClickShoot != null)
                mClickShoot.setClickable(true);

            // The header is removed before it may be added again, so at most one copy is ever
            // attached.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() > 0) {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            } else if(!TextUtils.isEmpty(type) && type.equals("2")){
                xlvinformationitem.addHeaderView(viewNoMyShootView);
            }else {
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            }

            // Pull-to-load and the refresh spinner are reset whether the request succeeded or
            // failed.
            CommonUtil.getInstance().enablePullLoad(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // Disabling the button blocks repeated taps from starting requests in parallel.
            if(mClickShoot != null)
                mClickShoot.setClickable(false);

            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            // The progress dialog appears only when the list is empty and this page is visible; a
            // load-more keeps the list on screen without a dialog.
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0 && mIsVisibleToUser) {
                showProgressDialogMyy();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }


    // Fills mRecommendDataClass, the list handed to NewsListAdapter, and refreshes the adapter
    // passed in.
    private class CallRecommendCallBack implements ProgressCallback<String> {
        private BaseAdapter mRefreshAdapter;

        public CallRecommendCallBack(BaseAdapter mRefreshAdapter) {
            this.mRefreshAdapter = mRefreshAdapter;

        }

        @Override
        public void onSuccess(String result) {
            // The old recommendations are dropped before parsing, so a failed or empty response
            // leaves the list empty.
            mRecommendDataClass.clear();
            RecommendDataClass rdc = new RecommendDataClass();
            rdc.getDataClassFromStr(result);
            if (rdc != null && rdc.data != null && rdc.data.dataList != null && rdc.data.dataList.size() > 0) {
                mRecommendDataClass.addAll(rdc.data.dataList);
                // Notifies only when rows were added.
                mRefreshAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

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
    }



    /**
     * adapter
     */
    public static class ViewHolderAllMedia {
        /**
         * Static nested holder, so it keeps no reference to the fragment; it caches the icon and
         * text views of one all-media row.
         */
        ImageView ivAllMedioIcon;
        TextView tvAllMedioText;
    }

}
