/*
 * Shows one column's detail page: a header with author name, tag, follow state and either a text
 * description or a list of expandable info rows, above a paged list of the column's articles. Four
 * POST requests (detail, article page, follow, unfollow) all send the same session fields and the
 * column id, and report back through one callback class that picks its handling by a type code.
 * The article list lives in a single ArrayList shared with the adapter; pull-to-refresh and each
 * resume after the first clear it and reload from an empty cursor, while load-more appends the
 * next page. Loading UI is started by each request and cleared when it finishes.
 */
package com.teltavia.cq.famous.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.famous.adapter.FamousListAdapter;
import com.teltavia.cq.famous.dataclass.Back_MJList;
import com.teltavia.cq.famous.dataclass.FamousMjDetailData;
import com.teltavia.cq.famous.dataclass.FocusedDataClass;
import com.teltavia.cq.famous.dataclass.MJListItem;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Builds the whole screen in onCreate, then keeps header and list in step with the server on
 * resume, refresh, paging and follow clicks.
 */
public class Famous_Special_Column_Activity extends BaseActivity implements View.OnClickListener {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    //返回按钮
    private LinearLayout mIvBack;

    //头部
    private ImageView mIvV;

    private LinearLayout famous_tv_more;
    private ImageView mFamousHeadDescribeMore;//展开
    private ImageView mFamousHeadDescribeRetract;//收起

    //头部
    private LinearLayout activity_famous_detail;//主界面
    private LinearLayout mRlHead;


    //头部
    private CircleImageView mIvHeadPic;//头像
    private ImageView mFamousHeadFocus;//关注
    private ImageView mFamousHeadFocused;//取消关注
    private TextView mAuthorName;//作者
    private TextView mFamousHeadTag;//标签
    private TextView mFamousHeadDescribe;//简介
    private LinearLayout mFamousDavInfo;
    private LinearLayout famous_author_margin;


    /**
     * The list's header, inflated from its own layout; nearly every header field below is looked
     * up inside it rather than in the content view.
     */
    private View viewHead = null;
    private XListView mFamousDetalXlistview;
    private FamousListAdapter adapterList;
    private FamousMjDetailData famousMjDetailData;
    /**
     * The same instance is handed to the adapter, so it must be changed in place (clear/addAll)
     * followed by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<MJListItem> listDatas = new ArrayList<>();
    /**
     * Sent as mjid in all four requests; it keeps the "2" default unless the "recommendData" extra
     * carries a non-null id.
     */
    private String id = "2";

    private View mView1;
    private boolean isLoading = false;
    private RecommendDataClass.RecommendDataListInfo mRecommendDataInfo;

    /**
     * Requests the header detail and the first article page, using empty strings for all three
     * cursor fields.
     */
    private void getData() {

        getmjdetail();
        getmjdetailInfos("", "", "");

    }

    /**
     * One instance per request; type selects the response handling: 0 header detail, 1 article
     * page, 2 follow, 3 unfollow.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private final int type;

        public CallBack(boolean isAdd, int type) {
            super();
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // Any request failure only shows a toast; the header and list keep whatever they
            // showed before.
            showToast("当前网络不佳");
        }

        @Override
        public void onFinished() {
            // Runs once a request ends, so the pull indicators, footer and progress dialog are
            // reset whether it succeeded or failed.
            stopLoadAndRefresh();

        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onStarted() {
            // Every request type, including the background list loads, shows the progress dialog.
            showProgressDialogMyy();

        }

        @Override
        public void onSuccess(String arg0) {
            // Parse or view errors in any branch are caught and printed, leaving the screen partly
            // updated.
            try {
                Gson gson = new Gson();

                switch (type) {
                    case 0: {// 获取

                        // The result is kept in the field, replacing the previous detail each time
                        // the detail is fetched.
                        famousMjDetailData = gson.fromJson(arg0, FamousMjDetailData.class);
                        if (famousMjDetailData != null && famousMjDetailData.getData() != null) {

                            mAuthorName.setText(famousMjDetailData.getData().getNickname());
                            mFamousHeadTag.setText(famousMjDetailData.getData().getCategoryName());
                            //判断是否关注

                            if (famousMjDetailData.getData().getIsSubscribe() == 1) {//已关注
                                // A subscribe flag of 1 shows the followed icon; any other value
                                // shows the follow icon.
                                mFamousHeadFocus.setVisibility(View.GONE);
                                mFamousHeadFocused.setVisibility(View.VISIBLE);
                            } else {
                                mFamousHeadFocus.setVisibility(View.VISIBLE);
                                mFamousHeadFocused.setVisibility(View.GONE);
                            }
                            //判断专栏类型
                            if (famousMjDetailData != null && famousMjDetailData.getData() != null  &&famousMjDetailData.getData().getType()== 1) {//简介

                                    // Type 1 means a text-only header: the info rows and the badge
                                    // are hidden and the description is shown collapsed with the
                                    // expand arrow.
                                    mFamousDavInfo.setVisibility(View.GONE);
                                    mFamousHeadDescribe.setVisibility(View.VISIBLE);
                                    mFamousHeadDescribeMore.setVisibility(View.VISIBLE);
                                    mFamousHeadDescribeRetract.setVisibility(View.GONE);
                                    // Leading spaces indent the first line of the description.
                                    mFamousHeadDescribe.setText("        "
                                            + famousMjDetailData.getData().getDescription());
                                    mFamousHeadDescribe.setVisibility(View.VISIBLE);
                                    mIvV.setVisibility(View.GONE);

                                // The margin container is stretched to match_parent with zero
                                // margins in this text-only mode.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.setMargins(0, 0, 0, 0);
                                famous_author_margin.setLayoutParams(params);
                            } else {//作者信息头部
                                // Author mode: the head area is fixed at 150 dp, converted to
                                // pixels for the current screen density.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlHead.getLayoutParams();
                                layoutParams.height = KeyboardUtil.dip2px(mContext, 150);
                                mRlHead.setLayoutParams(layoutParams);
                                mFamousHeadDescribeMore.setVisibility(View.GONE);
                                mFamousHeadDescribeRetract.setVisibility(View.GONE);

                                mFamousDavInfo.setVisibility(View.VISIBLE);
                                mFamousHeadDescribe.setVisibility(View.GONE);
                                mIvV.setVisibility(View.VISIBLE);

                                // A detached ImageView serves as the loader's target so the
                                // decoded image can be read back as a Drawable and set as the
                                // head's background; a failed load uses the default picture, and
                                // an empty URL leaves the background as it was.
                                final ImageView imageView = new ImageView(mContext);
                                if (null != famousMjDetailData && famousMjDetailData.getData() != null && !TextUtils.isEmpty(famousMjDetailData.getData().getBgImgUrl())) {
                                    ImageLoader.getInstance().displayImage(famousMjDetailData.getData().getBgImgUrl(), imageView, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            mRlHead.setBackgroundResource(R.drawable.icon_default4x3);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            Drawable drawable = imageView.getDrawable();
                                            mRlHead.setBackground(drawable);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {

                                        }
                                    });
                                }


                                if (famousMjDetailData.getData().getExtendedInfo() != null && famousMjDetailData.getData().getExtendedInfo().size() > 0) {
                                    // Cleared first because the detail is fetched again on refresh
                                    // and on resume, which would otherwise stack duplicate rows.
                                    mFamousDavInfo.removeAllViews();
                                    for (int i = 0; i < famousMjDetailData.getData().getExtendedInfo().size(); i++) {
                                        // One inflated row per extended-info entry, showing its
                                        // title and, in a hidden section, its indented content.
                                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_personal_detail, null);
                                        TextView tv_famous_hidden_dav_title = (TextView) view.findViewById(R.id.famous_hidden_dav_title);
                                        tv_famous_hidden_dav_title.setText(famousMjDetailData.getData().getExtendedInfo().get(i).getTitle());

                                        TextView tv_famous_hidden_dav_describe = (TextView) view.findViewById(R.id.famous_hidden_dav_describe);
                                        tv_famous_hidden_dav_describe.setText("    "+famousMjDetailData.getData().getExtendedInfo().get(i).getContent());

                                        final LinearLayout lin_famous_hidden_dav_describe = (LinearLayout) view.findViewById(R.id.lin_famous_hidden_dav_describe);

                                        final LinearLayout ll_person_detail = (LinearLayout) view.findViewById(R.id.ll_person_detail);
                                        final ImageView famous_img_arrow_nomal = (ImageView) view.findViewById(R.id.famous_img_arrow_nomal);
                                        final ImageView famous_img_arrow_down = (ImageView) view.findViewById(R.id.famous_img_arrow_down);

                                        // Each row gets its own listener with its own isOpen flag,
                                        // so rows expand independently; a tap flips the arrow
                                        // icons and the content's visibility.
                                        ll_person_detail.setOnClickListener(new View.OnClickListener() {
                                            Boolean isOpen = false;

                                            @Override
                                            public void onClick(View v) {

                                                if (!isOpen) {
                                                    famous_img_arrow_nomal.setVisibility(View.GONE);
                                                    famous_img_arrow_down.setVisibility(View.VISIBLE);
                                                    lin_famous_hidden_dav_describe.setVisibility(View.VISIBLE);
                                                    isOpen = true;
                                                } else {
                                                    famous_img_arrow_nomal.setVisibility(View.VISIBLE);
                                                    famous_img_arrow_down.setVisibility(View.GONE);
                                                    lin_famous_hidden_dav_describe.setVisibility(View.GONE);
                                                    isOpen = false;
                                                }

                                            }
                                        });
                                        mFamousDavInfo.addView(view);
                                    }
                                }


                            }

                                //头像
                                if (famousMjDetailData.getData().getAvatar().equals("")) {
                                    // Runs for both header types; an empty avatar string shows the
                                    // default head picture, any other value is loaded with the
                                    // shared display options.
                                    mIvHeadPic.setImageResource(R.drawable.personal_head_default);
                                } else {
                                    imageLoader.displayImage(famousMjDetailData.getData().getAvatar(), mIvHeadPic, options);
                                }
                            }

                        break;
                    }
                    case 1: {// 获取列表信息
                        // Appends the page only when code is 0 and dataList is non-empty; an empty
                        // page changes nothing, which ends paging for the user.
                        Back_MJList backDate = gson.fromJson(arg0, Back_MJList.class);
                        if (backDate != null && backDate.code == 0 && backDate.data.dataList.size() > 0) {
                            listDatas.addAll(backDate.data.dataList);
                            adapterList.notifyDataSetChanged();


                        }
                        break;
                    }

                    case 2: {// 关注

                        // FocusedDataClass fills itself from the raw string; a true data field
                        // means the server accepted the follow.
                        FocusedDataClass fdc = new FocusedDataClass();
                        fdc.getDataClassFromStr(arg0);
                        if (fdc != null && fdc.data) {
                            mFamousHeadFocus.setVisibility(View.GONE);
                            mFamousHeadFocused.setVisibility(View.VISIBLE);

                            //更新我的关注
                            Intent intent = new Intent(AppConstants.miningListAction);
                            // Broadcast so other screens listening for this action can refresh
                            // their followed-columns list; "1" marks a follow.
                            intent.putExtra("isFollow", "1");
                            sendBroadcast(intent);
                        } else if (fdc != null && !TextUtils.isEmpty(fdc.msg)) {
                            // Without success, the server's message is shown if present, otherwise
                            // a fixed failure text.
                            showToast(fdc.msg);
                        } else {
                            showToast("关注失败");
                        }
                        break;
                    }

                    case 3: {// 取消关注

                        FocusedDataClass fdc = new FocusedDataClass();
                        fdc.getDataClassFromStr(arg0);
                        if (fdc != null && fdc.data) {

                            mFamousHeadFocused.setVisibility(View.GONE);
                            mFamousHeadFocus.setVisibility(View.VISIBLE);

                            //更新我的关注
                            Intent intent = new Intent(AppConstants.miningListAction);
                            // "0" in the same broadcast marks an unfollow.
                            intent.putExtra("isFollow", "0");
                            sendBroadcast(intent);
                        } else if (fdc != null && !TextUtils.isEmpty(fdc.msg)) {
                            showToast(fdc.msg);
                        } else {
                            showToast("取消关注失败");
                        }

                        break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onWaiting() {
        }

    }

    // 获取专栏详情
    private void getmjdetail() {
        // The detail request; all four requests share this parameter set: appId, v=1, session id,
        // token and the column id.
        RequestParams params = new RequestParams(
                "https://api.portal.example/mj/detail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        // The logged-in user is the stored row with id 1; with no row, blank session id and token
        // are sent.
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", id);

        // Handled as type 0, which fills the header.
        x.http().post(params, new CallBack(false, 0));
    }

    // 获取专栏文章列表
    private void getmjdetailInfos(String lastSortNo, String lastId, String lastOnlineTime) {
        // Requests one page of articles after the given cursor; three empty strings ask for the
        // first page.
        RequestParams params = new RequestParams(
                "https://api.portal.example/mj/detailInfos.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", id);

        // The cursor is the sortNo, id and onlineTime of the last item already shown, so the
        // server can continue after it.
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        params.addBodyParameter("lastId", lastId);

        // Handled as type 1, which appends to listDatas.
        x.http().post(params, new CallBack(false, 1));
    }

    private void getsubscribeData() {
        RequestParams params = new RequestParams(
                "https://api.portal.example/mj/subscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", id);

        // Handled as type 2, which switches to the followed icon on success.
        x.http().post(params, new CallBack(false, 2));
    }

    private void getunsubscribeData() {
        RequestParams params = new RequestParams(
                "https://api.portal.example/mj/unsubscribe.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("mjid", id);

        // Handled as type 3, which switches back to the follow icon on success.
        x.http().post(params, new CallBack(false, 3));
    }

    private String columnsInfoId;
    private boolean isVisibleToUser;

    private void initView() {
        // Passed through to the list adapter; it may be null if the extra is absent.
        columnsInfoId = getIntent().getStringExtra("columnsInfoId");


        viewHead = View.inflate(mContext, R.layout.activity_famous__special__column_, null);

        // getExtras() is dereferenced directly, so this screen is opened with an extras bundle
        // carrying the recommend item.
        mRecommendDataInfo = (RecommendDataClass.RecommendDataListInfo) getIntent().getExtras().getSerializable("recommendData");
        if (mRecommendDataInfo != null&&mRecommendDataInfo.id!=null) {
            id = mRecommendDataInfo.id;
        }

        mIvV = (ImageView) viewHead.findViewById(R.id.iv_v);


        famous_tv_more = (LinearLayout) viewHead.findViewById(R.id.famous_tv_more);

        famous_author_margin = (LinearLayout) viewHead.findViewById(R.id.famous_author_margin);
        famous_tv_more.setOnClickListener(this);

        mFamousHeadDescribeMore = (ImageView) viewHead.findViewById(R.id.famous_head_describe_more);
        mFamousHeadDescribeRetract= (ImageView) viewHead.findViewById(R.id.famous_head_describe_retract);

        mFamousHeadDescribeMore.setOnClickListener(this);
        mFamousHeadDescribeRetract.setOnClickListener(this);


        //主界面
        activity_famous_detail = (LinearLayout) viewHead.findViewById(R.id.activity_governance_face_to_face_detail);


        mRlHead = (LinearLayout) viewHead.findViewById(R.id.rl_head);

        //返回
        mIvBack = (LinearLayout) this.findViewById(R.id.iv_back);
        // The back button and the list come from the activity's content view, so setContentView
        // must run before this method.
        mIvBack.setOnClickListener(this);

        //头像
        mIvHeadPic = (CircleImageView) viewHead.findViewById(R.id.iv_headPic);

        //关注
        mFamousHeadFocus = (ImageView) viewHead.findViewById(R.id.famous_head_focus);
        mFamousHeadFocus.setOnClickListener(this);
        //取消关注
        mFamousHeadFocused = (ImageView) viewHead.findViewById(R.id.famous_head_focused);
        mFamousHeadFocused.setOnClickListener(this);

        //作者
        mAuthorName = (TextView) viewHead.findViewById(R.id.author_name);
        //标签
        mFamousHeadTag = (TextView) viewHead.findViewById(R.id.famous_head_tag);

        mFamousHeadDescribe = (TextView) viewHead.findViewById(R.id.famous_head_describe);

        mFamousDavInfo = (LinearLayout) viewHead.findViewById(R.id.famous_dav_info);

        mView1 = viewHead.findViewById(R.id.view1);

        //XListview
        mFamousDetalXlistview = (XListView) this.findViewById(R.id.famous_detal_xlistview);


        // The adapter reads listDatas directly, so later changes to that list show up after
        // notifyDataSetChanged.
        adapterList = new FamousListAdapter(mContext, listDatas, true, columnsInfoId);

        mFamousDetalXlistview.setPullRefreshEnable(true);

        mFamousDetalXlistview.setPullLoadEnable(true);

        // The footer starts hidden and is hidden again after each load or refresh.
        mFamousDetalXlistview.mFooterView.hide();
        mFamousDetalXlistview.setAdapter(adapterList);

       // The header becomes list item 0, so it scrolls with the articles.
       mFamousDetalXlistview.addHeaderView(viewHead);

        mFamousDetalXlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {


                // Without a network the spinner is stopped right away and no request is made.
                if (!BaseActivity.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                } else {
                    if (listDatas != null && listDatas.size() > 0) {
                        // Builds the cursor from the last item; for example sortNo 5 and id 42 are
                        // sent as "5" and "42". An empty list falls back to the first page.
                        getmjdetailInfos(listDatas.get(listDatas.size() - 1).sortNo + "", listDatas.get(listDatas.size() - 1).id + "", listDatas.get(listDatas.size() - 1).onlineTime + "");
                    } else {
                        getmjdetailInfos("", "", "");
                    }
                }
            }

            @Override
            public void onRefresh() {

                if (!BaseActivity.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_SHORT).show();
                    stopLoadAndRefresh();
                } else {
                    // Refresh empties the list at once, reloads the first page and fetches the
                    // detail again, so the header and the follow state are refreshed too.
                    if (listDatas != null) {
                        listDatas.clear();
                        adapterList.notifyDataSetChanged();
                        getmjdetailInfos("", "", "");
                    }
                    getmjdetail();
                }
            }
        });

        // Used only in the detail response for the avatar, which cannot arrive before this line
        // runs.
        imageLoader = ImageLoader.getInstance();
        options = ImageOptions.getOptions();


    }


    /**
     * Called from the callback's onFinished and from the offline branches, so every load path ends
     * the pull states and the dialog.
     */
    private void stopLoadAndRefresh() {
        mFamousDetalXlistview.stopLoadMore();
        mFamousDetalXlistview.stopRefresh();
        mFamousDetalXlistview.mFooterView.hide();
        dismissProgressDialog();
    }


    //简介是否展开
    Boolean isTvOpen = false;

    /**
     * The stored user is read on every click, so a login finished on the login screen is seen on
     * the next tap.
     */
    @Override
    public void onClick(View v) {

        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);

        switch (v.getId()) {
            case R.id.famous_head_focus:
                //是否登录
                if (userClass == null || userClass.getIs_login() == 0) {//未登录
                    // A missing user or an is_login of 0 opens the login screen with request code
                    // 1 instead of sending the follow request.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    getsubscribeData();
                }

                break;
            //取消关注
            case R.id.famous_head_focused:
                // Unfollow is requested directly, with no login check.
                getunsubscribeData();
                break;
            //展开
            case R.id.famous_head_describe_more:
            case R.id.famous_head_describe_retract:
            case R.id.famous_tv_more:
                // One flag serves all three toggle views; an open description gets a very large
                // line limit, a collapsed one is cut to 2 lines, and the arrows swap.
                if (!isTvOpen) {
                    mFamousHeadDescribe.setMaxLines(1000000);
                    mFamousHeadDescribeMore.setVisibility(View.GONE);
                    mFamousHeadDescribeRetract.setVisibility(View.VISIBLE);
                    isTvOpen = true;
                } else {
                    mFamousHeadDescribe.setMaxLines(2);
                    mFamousHeadDescribeMore.setVisibility(View.VISIBLE);
                    mFamousHeadDescribeRetract.setVisibility(View.GONE);
                    isTvOpen = false;
                }
                break;


            case R.id.iv_back:

                // Back closes this screen.
                finish();

                break;


        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view has to be set before initView, which looks up the back button and the
        // list in it.
        setContentView(R.layout.famous_special_column_activity);

        initView();
        // getData runs after initView because the callbacks write into views and the adapter that
        // initView creates.
        getData();
    }

    /**
     * False until the first onResume, which follows onCreate; that first pass skips the list
     * reload because getData has already asked for page one.
     */
    Boolean isFirstOpen = false;



    @Override
    protected void onResume() {
        super.onResume();

        // Offline, the resume only shows a toast and stops any loading state; the stale content
        // stays.
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_SHORT).show();
            stopLoadAndRefresh();
        } else {
            // On later resumes, for example after returning from the login screen or an article,
            // the list is cleared and reloaded from page one.
            if (listDatas != null && isFirstOpen) {
                listDatas.clear();
                adapterList.notifyDataSetChanged();
                getmjdetailInfos("", "", "");
            }
            isFirstOpen = true;
            // The detail is fetched on every resume, including the first one, so the follow state
            // reflects a login or change made on another screen.
            getmjdetail();
        }
    }


}
