package com.teltavia.cq.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.NewsListAdapterTwoItem;
import com.teltavia.cq.adapter.ReadilyShootAdapter;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.JsInterfaceUtils;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.ImageCycleView;
import com.teltavia.cq.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint({"ValidFragment", "WrongViewCast"})
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable{
    private XListView xlvinformationitem;
    private LinearLayout llhomeview;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    private Context context;

    private UserClass user;
    private String sessionId = "";
    private String token = "";

    public VideoAdapter mAdapterVideo;
    private NewsListAdapter mNewsListAdapter;
    private WebSettings settings;

    private String mColumnsMoreThressType;
    private String mColumnsVideoThressType;

    private String mPackageName;
    
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infostitle = new ArrayList<String>();

    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;

    private ArrayList<VideoBean> mListVideo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;

    private NewListFragement mNewListFragement;

    public WebView nomal_link_web;

    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    private ReadilyShootAdapter mReadilyShootAdapter;
    private View viewNoMyShootView;
    private List<String> mListDefaultImg;
    private int indexChilderSliderWebview = 0;

    private ImageCycleView mAdView;
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
    private AudioManager.OnAudioFocusChangeListener listener;
    private boolean mIsVisibleToUser = false;

    private boolean isHaveMingJiaItem = false;

    private String getType() {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
                return "NEWS_VIDEO_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
                return "NEWS_CHILD_NOTOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
                return "NEWS_NORMAL_TOP_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
                return "NEWS_CHILD_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
                return "NEWS_TWO_LINE_PLF";
            } else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
                return "FORUM_PLF";
            } else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
                return "JJ_DUOMEITI";
            } else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
                return "INDEX_PLF";
            } else if (columnsInfo.templetCode.equals("NEWS_CHILD_SLIDER_PLF")) {
                return "NEWS_CHILD_SLIDER_PLF";
            } else {
                return "NEWS_NOMAR";
            }
        } else {
            return "NEWS_NOMAR";
        }
    }

    private WebView getWebview(View zhuyeitem, int webViewId) {
        if (nomal_link_web == null) {
            nomal_link_web = (WebView) zhuyeitem.findViewById(webViewId);

            settings = nomal_link_web.getSettings();
            nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            listener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

            settings.setSupportZoom(true);// 支持缩放
            settings.setBuiltInZoomControls(true);// 启用内置缩放装置
            settings.setDisplayZoomControls(false);// 禁用缩放控件
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(1024 * 1024 * 9);
            settings.setAllowFileAccess(true);// 允许访问文件
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptEnabled(true);

            int screenHeight = ScreenUtil.getScreenHeight(mContext);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nomal_link_web.getLayoutParams();
            if(!TextUtils.isEmpty(getType()) && getType().equals("NEWS_CHILD_SLIDER_PLF")) {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 275.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            } else if (!TextUtils.isEmpty(getType()) && getType().equals("NEWS_CHILD_NOTOP_PLF")) {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 275.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = screenHeight - CommonUtil.getInstance().dp2px(mContext, 180.0F);
                nomal_link_web.setLayoutParams(layoutParams);
            }
            nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            nomal_link_web.getSettings().setUseWideViewPort(true);
            nomal_link_web.getSettings().setLoadWithOverviewMode(true);
            nomal_link_web.getSettings().setAllowFileAccess(true);

            if(mNewListInfo != null && mNewListInfo.size() > indexChilderSliderWebview) {
                nomal_link_web.addJavascriptInterface(new JsInterfaceUtils(null, getActivity(), nomal_link_web, mNewListInfo.get(indexChilderSliderWebview), null, null), "AppJsObj");
            } else {
                nomal_link_web.addJavascriptInterface(new JsInterfaceUtils(null, getActivity(), nomal_link_web, null, null, null), "AppJsObj");
            }

            nomal_link_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    settings.setBlockNetworkImage(false);
                    dismissProgressDialogMyy();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    settings.setBlockNetworkImage(true);
                    super.onPageStarted(view, url, favicon);
                    if (mIsVisibleToUser) {
                        showProgressDialogMyy();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Pages with an invalid certificate are not loaded
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        view.loadUrl(url);
                        return false;
                    }
                }
            });

            nomal_link_web.setWebChromeClient(new MyWebChromeClient());
        }
        F1_firstf.currentInstance.webView = nomal_link_web;
        F1_firstf.currentInstance.appContext = mContext;

        return nomal_link_web;
    }

    private void getImageFromNet(final ImageView imgView, final String imgUrl, final String srcImgId) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, imgView, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    imgView.setImageBitmap(arg2);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    getImageFromLocal("icon_three" + srcImgId, imgView);
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
            });
        } else {
            getImageFromLocal("icon_three" + srcImgId, imgView);
        }
    }

    private void getImageFromLocal(String name, ImageView imgView) {
        try {
            int imgid = getResources().getIdentifier(name, "drawable", mPackageName);
            imgView.setBackgroundResource(imgid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRecommendFromBackstage(BaseAdapter baseAdapter) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("http://service.newsapp.example/mj/recommend.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("v", "1");
            params.addBodyParameter("place", "nc");
            params.addBodyParameter("lastSortNo", "");
            params.addBodyParameter("lastId", "");
            x.http().post(params, new CallRecommendCallBack(baseAdapter));
        }
    }

    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> carousel, boolean isRefresh, String columnSetting) {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && carousel != null && carousel.size() > 0) {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            for (int i = 0; i < carousel.size(); i++) {
                if (-1 != carousel.get(i).images.indexOf(",")) {
                    infos.add(carousel.get(i).images.split(",")[0]);
                } else {
                    infos.add(carousel.get(i).images);
                }

                infostitle.add(carousel.get(i).title);
            }

            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        } else {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            infos.add(" ");
            infostitle.add(" ");
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }
    }

    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> newList, List<NewListItemDataClass.NewListInfo> carousel, boolean isRefresh,
        String columnType, String columnSetting, String childType) {
        if (!isRefresh) {
            if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
                mListVideo.clear();
                mListDefaultImg.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }

        if (!TextUtils.isEmpty(columnType)
            && (columnType.equals("JJ_DUOMEITI") || columnType.equals("NEWS_NORMAL_TOP_PLF") || columnType.equals("NEWS_CHILD_PLF") || columnType.equals("INDEX_PLF"))
            && !TextUtils.isEmpty(columnSetting) && columnSetting.equals("true")
            && carousel != null && carousel.size() > 0) {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            for (int i = 0; i < carousel.size(); i++) {
                try {
                    if (-1 != carousel.get(i).images.indexOf(",")) {
                        infos.add(carousel.get(i).images.split(",")[0]);
                    } else {
                        infos.add(carousel.get(i).images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                infostitle.add(carousel.get(i).title);
            }

            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        } else if (!TextUtils.isEmpty(columnType) && !TextUtils.isEmpty(columnType)
            && (columnType.equals("JJ_DUOMEITI") || columnType.equals("NEWS_NORMAL_TOP_PLF") || columnType.equals("NEWS_CHILD_PLF") || columnType.equals("INDEX_PLF"))
            && !TextUtils.isEmpty(columnSetting) && columnSetting.equals("true")) {
            infos.clear();
            infostitle.clear();
            infos.add("");
            infostitle.add("");
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(carousel);
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }

        if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_VIDEO_PLF") && newList != null && newList.size() > 0) {
            mListArticleListInfo.addAll(newList);
            addVideoData(newList);
            mAdapterVideo.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_TWO_LINE_PLF") && newList != null && newList.size() > 0) {
            // Continue alternating from the shorter column
            int lenLeft = mListArticleListInfoleft.size() > mListArticleListInforight.size() ? 1 : 0;
            for (int i = 0; i < newList.size(); i++) {
                if (i % 2 == lenLeft) {
                    mListArticleListInfoleft.add(newList.get(i));
                } else {
                    mListArticleListInforight.add(newList.get(i));
                }
            }
            mNewsListAdapterTwoItem.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_CHILD_NOTOP_PLF")) {
            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(columnType) && columnType.equals("NEWS_CHILD_PLF")) {
            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(newList);
                addVideoData(newList);
                mAdapterVideo.notifyDataSetChanged();
            }
        } else if (newList != null && newList.size() > 0) {
            mListArticleListInfo.addAll(newList);
            addVideoData(newList);
            mNewsListAdapter.notifyDataSetChanged();
        }

        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType) && mListArticleListInfo.get(i).listViewType.equals("20")) {
                    getRecommendFromBackstage(mNewsListAdapter);
                    isHaveMingJiaItem = true;
                    break;
                } else {
                    isHaveMingJiaItem = false;
                }
            }
        }
    }

    private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> data, boolean isRefresh, String id, String type, String errmsg) {
        if (data != null && data.size() > 0) {
            if (!isRefresh) {
                xlvinformationitem.setSelection(0);
                mListReadilyShootData.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                data.get(i).informationId = data.get(i).id;
            }
            mListReadilyShootData.addAll(data);
            mReadilyShootAdapter.notifyDataSetChanged();
        } else {
            if (!isRefresh) {
                mListReadilyShootData.clear();
                mReadilyShootAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(type) && type.equals("2") && mListReadilyShootData.size() == 0) {
                xlvinformationitem.addHeaderView(viewNoMyShootView);
            }
            if (!TextUtils.isEmpty(errmsg)) {
                showToast(errmsg);
            }
        }
    }

    private VideoAdapter getAdapterVideo() {
        if (mAdapterVideo == null) {
            mAdapterVideo = new VideoAdapter(getActivity(), mListVideo, mListDefaultImg, mListArticleListInfo, llhomeview);
        }
        return mAdapterVideo;
    }

    private NewsListAdapter getNewsListAdapter() {
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, columnsInfo.templetCode, mListVideo,
                    mListDefaultImg, llhomeview, mRecommendDataClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
        if (mNewsListAdapterTwoItem == null) {
            mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft, mListArticleListInforight, columnsInfo.name, columnsInfo.id);
        }
        return mNewsListAdapterTwoItem;
    }

    private void getAllMedia() {
        RequestParams params = new RequestParams("http://service.newsapp.example/getAllMedia.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        x.http().post(params, new CallBackAllMedia());
    }

    private void getSessionIdAndToken() {
        try {
            user = new UserDao(context).queryForId(1);
            if (user != null) {
                sessionId = user.getSessionId() == null ? "" : user.getSessionId();
                token = user.getToken() == null ? "" : user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ReadilyShootAdapter getReadilyShootAdapter() {
        mReadilyShootAdapter = new ReadilyShootAdapter(getActivity(), mListReadilyShootData, mNewListFragement);
        return mReadilyShootAdapter;
    }

    private void getShootInfoList(boolean isRefresh, String uuid, String userToken, String id, String type, String lastId, GetColumnRequestDataClass.ColumnsInfo info,
        TextView toastContent) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("http://service.newsapp.example/shootInfo.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", userToken);
            params.addBodyParameter("shootInfoId", id);
            params.addBodyParameter("type", type);
            params.addBodyParameter("lastId", lastId);
            x.http().post(params, new CallBackShootInfoList(isRefresh, info, type, toastContent));
        }
    }

    private void getNewsBannerList(String DataURL, String session, String token, String isType, String columnsId, String switchType, String orderType, int pageNum,
        boolean isRefresh, boolean isShowProgress, String lastId, String lastSortNo, String lastOnlineTime, GetColumnRequestDataClass.ColumnsInfo columnInfo) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("http://service.newsapp.example/news.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("v", "2");
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("token", token);
            params.addBodyParameter("isCarousel", isType);
            params.addBodyParameter("columnId", columnsId);
            params.addBodyParameter("businessValue", switchType);
            params.addBodyParameter("unionValue", orderType);
            params.addBodyParameter("lastId", lastId);
            params.addBodyParameter("lastSortNo", lastSortNo);
            params.addBodyParameter("lastOnlineTime", lastOnlineTime);
            x.http().post(params, new CallBackNewsBannerList(isRefresh, columnInfo));
        }
    }

    private void getNewsList(String DataURL, String session, String token, String isType, String columnsId, String switchType, String orderType, int pageNum,
        boolean isRefresh, boolean isShowProgress, String lastId, String lastSortNo, String lastOnlineTime, String setting, String templetCode) {
        if (mIsVisibleToUser) {
            RequestParams params = new RequestParams("http://service.newsapp.example/news.html");
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("v", "2");
            params.addBodyParameter("sessionId", session);
            params.addBodyParameter("token", token);
            params.addBodyParameter("isCarousel", isType);
            params.addBodyParameter("columnId", columnsId);
            params.addBodyParameter("businessValue", switchType);
            params.addBodyParameter("unionValue", orderType);
            params.addBodyParameter("lastId", lastId);
            params.addBodyParameter("lastSortNo", lastSortNo);
            params.addBodyParameter("lastOnlineTime", lastOnlineTime);
            x.http().post(params, new CallBackNewsList(isRefresh, templetCode, isType, setting));
        }
    }

    private void addVideoData(List<NewListItemDataClass.NewListInfo> mListInfo) {
        if (mListInfo != null && mListInfo.size() > 0) {
            for (int i = 0; i < mListInfo.size(); i++) {
                mListVideo.add(new VideoBean(mListInfo.get(i).contentUrl));
                mListDefaultImg.add(mListInfo.get(i).images);
            }
        }
    }
}
