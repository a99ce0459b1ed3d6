/*
 * Shows a pull-to-refresh list of comments for one content item, with a comment-count header and a
 * dialog for reporting comments, and loads everything through xUtils HTTP posts. Callers first
 * pass session, token, item info and a CommentListView host callback to setCommentListData, then
 * call getDataFromNet or sendCommentRefresh. Each load requests the first comment page plus one
 * detail request, chosen by fromType, that updates the count header. Responses go to the inner
 * CallBack, which picks its handling from an integer flag set by the requesting method; when it
 * finishes, the list's refresh and load-more states stop and the host's progress is dismissed. An
 * adapter callback binds each row and wires its praise, reply, copy, report and image actions, and
 * fields such as replyId, typecollect and the selected report codes carry state between those
 * clicks and the responses.
 */
package com.teltavia.cq.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.callback.CommentListView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick serves the report option rows, the report submit and close buttons, the collect
 * icons and the report entry, switching on view id.
 */
public class XlvCommentListvView extends LinearLayout implements View.OnClickListener {
    /**
     * Used for toasts, broadcasts, system services and starting activities; ItemOnClick casts it
     * to Activity, so the view must be inflated with an Activity context.
     */
    private Context mContext;
    /**
     * Set by setCommentListData; the report, collect and praise requests read its sourceType
     * directly, so it must be non-null before those actions run.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private CommonAdapter mCommonAdapter;
    /**
     * Host callback for progress and replies; onFinished calls dismissProgress with no null check,
     * so it must be set before any request completes.
     */
    private CommentListView mCommentListInterface;
    private DialogView mDialogReport;
    /**
     * Bottom sheet built fresh on each row tap; kept in a field so the report response can dismiss
     * it.
     */
    private BottomDiaogThreeButton dialog;
    /**
     * Backing list shared with mCommonAdapter; a refresh replaces its contents and load-more
     * appends to it, and the last item's replyId is the paging cursor.
     */
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
    //更多举报相关
    private View mReportView;
    /**
     * Eleven report-reason rows plus a close row, all inside mReportView; each reason row uses its
     * selected state as a checkbox and maps to a fixed code from "1" to "11" in onClick.
     */
    private RelativeLayout rladvertisement, rlobsolete, rlrepeat, rlTypos,
            rlObscene, rlTitleexaggeration, rlErropointview, rlopposedfact,
            rlContentformaterror, rlArticlesuspectedplagiarism,
            rlArticlequalitydifference, rlclosedialog;
    private Button btreportsubmit;
    private View mCommentListView;
    private XListView xlvnewsdetailcomments;
    private TextView tvlistcommont;
    /**
     * Codes of the currently selected report reasons in tap order; onClick keeps at most three,
     * and submit joins them into the request.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * Id of the comment targeted by the next report or reply; set by the row dialog's reply and
     * report buttons and by the row's reply link, and sent as sourceId by getReportNews.
     */
    private String replyId;
    /**
     * Reply count kept as text; set from the joke info response and incremented when a
     * comment-submit response carries a message.
     */
    private String replycount;
    /**
     * Used as sourceId for the comment list, while newsid is used as the item id for the detail,
     * joke, shoot and collect requests.
     */
    private String informationId;
    private String columnsId;
    private String title;
    /**
     * Collect state sent as the collect request's type: "0" after the item is known to be
     * collected and "1" otherwise, so each collect tap asks the server for the opposite of the
     * current state.
     */
    private String typecollect;
    private String passiveReplyName;
    private String passiveReplyId;
    private String sessionId;
    private String token;
    /**
     * Chooses the count-header request: "myshoot" uses getShootInfo, "SatinDetailActivity" uses
     * getJokeInfo, anything else uses getBusinessDetail; "polotocs" also triggers the politics
     * broadcast after a comment is posted.
     */
    private String fromType;
    /**
     * replayColor holds the theme color wrapped in single quotes so it can go straight into an
     * HTML font color attribute; sourceType feeds the comment list and business detail requests.
     */
    private String replayColor = "", sourceType = "";
    private String newsid;
    /**
     * Sent in the politics broadcast after a successful comment post.
     */
    private long politicsId = 0l;
    /**
     * Sent as newsIndex in the comment-count broadcast so the receiver knows which list entry to
     * update.
     */
    private int position;
    /**
     * Collect icons whose selected state mirrors typecollect; flag 8 touches ivcollect only when
     * it is non-null.
     */
    private ImageView ivcollect, ivcollectpop;

    /**
     * Inflation constructor; all child views, the report dialog and the adapter are built here,
     * before setCommentListData supplies any data.
     */
    public XlvCommentListvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Only shows a toast when the network is down; the caller still posts its request afterwards.
     */
    private void noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext))
            CommonUtil.getInstance().showToast(mContext, "网络不可用");
    }

    /**
     * Builds the report dialog from its own inflated layout, adds the comment list layout as this
     * view's only child, and attaches an adapter whose row binding is mHandleCallBackListComment.
     */
    private void initView() {
        mListMyComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
        // getColor returns a packed ARGB int, so an opaque color is a negative number, for example
        // '-16777216' for opaque black once quoted.
        replayColor = "'" + getResources().getColor(R.color.app_theme_color) + "'";
        mListrReportCode = new ArrayList<String>();
        // Inflated without a parent because it becomes the body of a DialogView, not a child of
        // this layout.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
        // The dialog is created once and reused; every path that shows it first clears the
        // selected options and codes.
        mDialogReport = new DialogView(mContext, mReportView);
        // This layout supplies both the XListView and the count header text view updated by the
        // detail responses.
        mCommentListView = LayoutInflater.from(mContext).inflate(R.layout.item_conmentviewlist, null);
        xlvnewsdetailcomments = (XListView) mCommentListView.findViewById(R.id.xlvnewsdetailcomments);
        tvlistcommont = (TextView) mCommentListView.findViewById(R.id.tvlistcommont);
        addView(mCommentListView);
        // The adapter keeps a reference to mListMyComment, so the list is mutated in place and
        // notifyDataSetChanged is called afterwards.
        mCommonAdapter = new CommonAdapter(mContext, mListMyComment, R.layout.item_deliciouscomment,
                ViewHolderListComment.class, mHandleCallBackListComment);
        // Both pull gestures are enabled, but the footer is hidden at start and again after every
        // response in onFinished.
        xlvnewsdetailcomments.setPullLoadEnable(true);
        xlvnewsdetailcomments.setPullRefreshEnable(true);
        xlvnewsdetailcomments.stopLoadMore();
        xlvnewsdetailcomments.mFooterView.hide();
        xlvnewsdetailcomments.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same sequence as getDataFromNet: first comment page
                // plus the fromType-specific count request.
                mCommentListInterface.showProgress();
                getDataComments(false, "");
                if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
                    getShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
                } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
                    getJokeInfo(false, "", "");
                } else {
                    getBusinessDetail();
                }
            }

            @Override
            public void onLoadMore() {
                // Paging uses the replyId of the last loaded comment as the cursor, e.g. a list
                // ending in a comment with replyId "57" posts lastReplyId "57" and the response is
                // appended.
                if (mListMyComment != null && mListMyComment.size() > 0 && !TextUtils.isEmpty(mListMyComment.get(mListMyComment.size() - 1).replyId)) {
                    getDataComments(true, mListMyComment.get(mListMyComment.size() - 1).replyId);
                } else {
                    // With no usable cursor no request is sent, so load-more must be stopped here
                    // because no onFinished would stop it.
                    xlvnewsdetailcomments.stopLoadMore();
                }
            }
        });
        xlvnewsdetailcomments.setAdapter(mCommonAdapter);
    }

    /**
     * Public entry for the first load; needs setCommentListData to have run, or showProgress
     * throws a NullPointerException on the null host callback.
     */
    public void getDataFromNet() {
        mCommentListInterface.showProgress();
        getDataComments(false, "");
        if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
            getShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
        } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
            getJokeInfo(false, "", "");
        } else {
            getBusinessDetail();
        }
    }

    /**
     * Item detail request handled by flag 8, which sets the count header, broadcasts the count and
     * syncs the collect icon state.
     */
    private void getBusinessDetail() {
        noNetNote();
        String strUrl = "https://api.newsportal.example//getBusinessDetail.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(false, 8, null, null, null));
    }

    /**
     * Joke detail request handled by flag 9, which reads the reply count from the first returned
     * item.
     */
    private void getJokeInfo(boolean isAdd, String lastOnlineTime, String lastId) {
        noNetNote();
        String strUrl = "https://api.newsportal.example/jokeInfo.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", newsid);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBack(false, 9, null, null, null));
    }

    /**
     * Reports one comment under flag 5; reportCode is the comma-joined code list and sourceType
     * comes from mNewListInfo rather than the sourceType field.
     */
    private void getReportNews(String reportCode, String type, String replyId) {
        noNetNote();
        String strUrl = "https://api.newsportal.example//commentReport.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", replyId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("type", type);
        params.addBodyParameter("reportCodes", reportCode);
        x.http().post(params, new CallBack(false, 5, null, null, null));
    }

    /**
     * Collect toggle under flag 4; the request carries the current typecollect and the given icon
     * is updated from the response.
     */
    private void getDataCollect(boolean isAdd, String title, String newsid, ImageView iv,
                                String columnsId) {
        noNetNote();
        String strUrl = "https://api.newsportal.example/collect.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(params, new CallBack(isAdd, 4, iv, null, null));
    }

    /**
     * Praise under flag 2; the row's icon, count text and clickable container travel in the
     * callback so the response can update that row without a rebind.
     */
    private void getDataDoPraise(boolean isAdd, String userId, String title,
                                 String replyId, ImageView iv, TextView tv, LinearLayout linearLayout) {
        noNetNote();
        String strUrl = "https://api.newsportal.example//doPraise.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceId", replyId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(params, new CallBack(isAdd, 2, iv, tv, linearLayout));
    }

    /**
     * Broadcast on the politics list action; only the comment-submit response sends it, and only
     * when fromType is "polotocs".
     */
    private void sendBoradCastComment(long politicsId) {
        Intent intent = new Intent(AppConstants.politicsListAction);
        intent.putExtra("politicsFlag", "BrowseComment");
        intent.putExtra("politicsId", politicsId);
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts the new count text with the item's list position; sent from the business detail
     * response.
     */
    private void sendBroadcastComment(String commentNum) {
        Intent intent = new Intent(AppConstants.updateCommentNumAction);
        intent.putExtra("addcommentnum", commentNum);
        intent.putExtra("newsIndex", position);
        mContext.sendBroadcast(intent);
    }

    /**
     * An empty lastReplyId requests the first page; isAdd tells flag 1 whether to replace the list
     * or append to it.
     */
    private void getDataComments(boolean isAdd, String lastReplyId) {
        noNetNote();
        String strUrl = "https://api.newsportal.example/comments.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        x.http().post(params, new CallBack(isAdd, 1, null, null, null));
    }

    /**
     * Posts with newsid as shootInfoId and the given type and lastId; its result goes to
     * CallBackShootInfo, which only updates the count header and leaves the progress and refresh
     * state to the comment request's CallBack.
     */
    private void getShootInfo(boolean isAdd, String appVersionCortyCode, String sessionId,
                              String token, String shootInfoId, String type, String lastId) {
        String strUrl = "https://api.newsportal.example//shootInfo.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("shootInfoId", newsid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new CallBackShootInfo());
    }

    /**
     * One callback type for every flagged request: 1 comment page, 2 praise, 4 collect toggle, 5
     * report, 8 business detail, 9 joke detail; flags 3, 6 and 7 are handled as well. The view
     * references are only non-null for the requests that pass them.
     */
    private class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(boolean isAdd, int flag, ImageView iv, TextView tv, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = iv;
            this.textView = tv;
            this.linearLayout = linearLayout;
            this.isAdd = isAdd;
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
            // The list only changes when the page is non-empty and code is "0"; an empty page or
            // an error leaves the existing rows, even on a refresh.
            if (flag == 1) {
                GetCommentsDataClass commentData = new GetCommentsDataClass();
                commentData.getDataClassFromStr(result);
                if (commentData.data != null && commentData.data.dataList.size() > 0 &&
                        commentData.code != null && commentData.code.equals("0")) {
                    // A refresh or first load clears before adding, so pages do not repeat;
                    // load-more keeps the old rows and appends.
                    if (!isAdd) {
                        mListMyComment.clear();
                    }
                    mListMyComment.addAll(commentData.data.dataList);
                    mCommonAdapter.notifyDataSetChanged();
                } else if ((commentData.data != null && commentData.code != null && commentData.code.equals("0")) || TextUtils.isEmpty(commentData.msg)) {
                }
            } else if (flag == 2) {
                DoPraiseDataClass dataClass = new DoPraiseDataClass();
                dataClass.getDataClassFromStr(result);
                // On success the comment list is refetched and the row's visible count is also
                // bumped at once.
                if (dataClass != null && !TextUtils.isEmpty(dataClass.code) && dataClass.code.equals("0")) {
                    CommonUtil.getInstance().showToast(mContext, "点赞成功");
                    getDataComments(false, "");
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                        linearLayout.setClickable(true);
                    }
                    // A count already in ten-thousands form is left as is; "9999" becomes "1万";
                    // other text is parsed and incremented, e.g. "12" becomes "13", and
                    // unparseable text falls back to "1".
                    if (textView != null && !textView.getText().toString().contains("万")) {
                        if (textView.getText().toString().equals("9999")) {
                            textView.setText("1万");
                        } else {
                            int praiseCount = 1;
                            try {
                                praiseCount = Integer.parseInt(textView.getText().toString()) + 1;
                            } catch (Exception e) {
                            }
                            textView.setText(praiseCount + "");
                        }
                    }
                    // Marks the row's praise icon as praised; the refetch will later rebind it
                    // from isPraised.
                    imageView.setSelected(true);
                } else {
                    // On failure the container is made tappable again so the user can retry, and
                    // the server message is shown if present.
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    if (dataClass != null && !TextUtils.isEmpty(dataClass.msg)) {
                        CommonUtil.getInstance().showToast(mContext, dataClass.msg);
                    } else {
                        CommonUtil.getInstance().showToast(mContext, AppConstants.networkErrorMessage);
                    }
                }
            } else if (flag == 3) {
                // Sets typecollect from the boolean result: true means collected, so "0",
                // otherwise "1"; a failed response also falls back to "1".
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    if (collectedDataClass.data) {
                        typecollect = "0";
                        imageView.setSelected(true);
                    } else {
                        imageView.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    typecollect = "1";
                    if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
                        CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                    }
                }
            } else if (flag == 4) {
                // A true result means the toggle was applied, so the new state is the opposite of
                // the typecollect that was sent; e.g. sent "0" (collected) and got true gives an
                // unselected icon and typecollect "1". A false result or failure is treated as not
                // collected.
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    if (collectedDataClass.data) {
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            typecollect = "1";
                            CommonUtil.getInstance().showToast(mContext, "取消收藏");
                        } else {
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            typecollect = "0";
                            CommonUtil.getInstance().showToast(mContext, "收藏成功");
                        }
                    } else {
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        CommonUtil.getInstance().showToast(mContext, "取消收藏");
                        typecollect = "1";
                    }
                } else {
                    typecollect = "1";
                    CommonUtil.getInstance().showToast(mContext, "取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
                        CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                    }
                }
            } else if (flag == 5) {
                // Both the row dialog and the report dialog close as soon as any report response
                // arrives, whatever its result.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    CommonUtil.getInstance().showToast(mContext, "举报成功");
                    // On success the codes and the option highlights are cleared together so the
                    // next report starts empty.
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
                    CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                } else {
                    CommonUtil.getInstance().showToast(mContext, "举报失败");
                }
            } else if (flag == 6) {
                // Only failures produce output here: the server message, if any, is shown.
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                } else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
                    CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                }
            } else if (flag == 7) {
                // After a successful comment post the list and count header are reloaded with the
                // same sequence as a refresh.
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    if (!TextUtils.isEmpty(fromType) && fromType.equals("polotocs")) {
                        sendBoradCastComment(politicsId);
                    }
                    if (!TextUtils.isEmpty(collectedDataClass.msg)) {
                        CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                        try {
                            // A message-bearing success also bumps the stored count, e.g. "4"
                            // becomes "5"; a null or non-numeric count throws
                            // NumberFormatException and is left unchanged.
                            replycount = (Integer.parseInt(replycount) + 1) + "";
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtil.getInstance().showToast(mContext, "评论成功");
                    }
                    getDataComments(false, "");
                    if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
                        getShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
                    } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
                        getJokeInfo(false, "", "");
                    } else {
                        getBusinessDetail();
                    }
                } else if (collectedDataClass != null && !TextUtils.isEmpty(collectedDataClass.msg)) {
                    CommonUtil.getInstance().showToast(mContext, collectedDataClass.msg);
                } else {
                    CommonUtil.getInstance().showToast(mContext, "评论失败");
                }
            } else if (flag == 8) {
                // Detail result: the header reads " 评论(n)", the count is broadcast and saved under
                // "listdatatypecount", and the collect state is synced.
                InfomationDetailDataClass dataClass = new InfomationDetailDataClass();
                dataClass.getDataClassFromStr(result);
                if (dataClass != null && !TextUtils.isEmpty(dataClass.code) &&
                        dataClass.code.equals("0")) {
                    // When code is "0" the data object is read without a null check.
                    if (!TextUtils.isEmpty(dataClass.data.replyCount)) {
                        tvlistcommont.setText(" 评论(" + dataClass.data.replyCount + ")");
                        sendBroadcastComment(dataClass.data.replyCount);
                        SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", dataClass.data.replyCount);
                    } else {
                        tvlistcommont.setText("评论(0)");
                    }
                    // Collected means typecollect "0", so the next collect tap sends a request to
                    // remove the collection.
                    if (dataClass.data.isCollected) {
                        typecollect = "0";
                        if (ivcollect != null) {
                            ivcollect.setSelected(true);
                        }
                    } else {
                        if (ivcollect != null) {
                            ivcollect.setSelected(false);
                        }
                        typecollect = "1";
                    }
                } else if (dataClass != null && !TextUtils.isEmpty(dataClass.msg)) {
                    CommonUtil.getInstance().showToast(mContext, dataClass.msg);
                }
            } else if (flag == 9) {
                // The count comes from the first element of dataList; an empty or missing list
                // leaves the header and replycount as they were.
                SatinDataClass dataClass = new SatinDataClass();
                dataClass.getDataClassFromStr(result);
                if (dataClass != null && !TextUtils.isEmpty(dataClass.code) &&
                        dataClass.code.equals("0")) {
                    if (dataClass.data != null && dataClass.data.dataList != null && dataClass.data.dataList.size() > 0) {
                        if (!TextUtils.isEmpty(dataClass.data.dataList.get(0).replyCount)) {
                            SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", dataClass.data.dataList.get(0).replyCount);
                            tvlistcommont.setText(" 评论(" + dataClass.data.dataList.get(0).replyCount + ")");
                            replycount = dataClass.data.dataList.get(0).replyCount;
                        } else {
                            tvlistcommont.setText("评论(0)");
                        }
                    }
                } else if (dataClass != null && !TextUtils.isEmpty(dataClass.msg)) {
                    CommonUtil.getInstance().showToast(mContext, dataClass.msg);
                } else {
                    CommonUtil.getInstance().showToast(mContext, "获取数据失败");
                }
            }
        }

        /**
         * Praise is the only request with view state to undo: its container was disabled before
         * posting and must be re-enabled on failure.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onCancelled(CancelledException e) {
            // A cancelled praise request is undone the same way as a failed one.
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                    linearLayout.setClickable(true);
                }
            }
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel of every flagged request, so the progress is
            // dismissed and the list's refresh and load-more spinners are stopped whichever
            // request ends.
            mCommentListInterface.dismissProgress();
            xlvnewsdetailcomments.stopLoadMore();
            xlvnewsdetailcomments.stopRefresh();
            xlvnewsdetailcomments.mFooterView.hide();
            if (flag == 1) {
            }
            if (flag == 1) {

            } else if (flag == 2) {
                // A further re-enable of the praise container, needed when the success path did
                // not run.
                if (linearLayout != null)
                    linearLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.llcollect:
                // Collecting needs a login token; without one only a toast is shown and no request
                // is made.
                if (TextUtils.isEmpty(token)) {
                    CommonUtil.getInstance().showToast(mContext, "请登录后收藏");
                } else {
                    // Both collect triggers use the same request and differ only in which icon the
                    // response updates.
                    getDataCollect(false, title, newsid, ivcollectpop, columnsId);
                }
                break;
            case R.id.ivcollect:
                if (TextUtils.isEmpty(token)) {
                    CommonUtil.getInstance().showToast(mContext, "请登录后收藏");
                } else {
                    getDataCollect(false, title, newsid, ivcollect, columnsId);
                }
                break;
            case R.id.rlclosedialog:
                // Closes the report dialog but keeps the selections; they are reset the next time
                // the dialog is opened.
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            case R.id.rladvertisement:
                // Each reason row follows one rule: with three codes chosen, tapping an unselected
                // row does nothing; tapping a selected row deselects it and removes its code;
                // otherwise it is selected and its code added. E.g. with ["1","4","7"], tapping
                // rlobsolete is ignored and tapping rladvertisement removes "1".
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                } else if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {

                } else if (rlobsolete.isSelected()) {
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {

                } else if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rlTypos:
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {

                } else if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlObscene:
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {

                } else if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {

                } else if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlErropointview:
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {

                } else if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.rlopposedfact:
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {

                } else if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlContentformaterror:
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {

                } else if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {

                } else if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {

                } else if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            case R.id.btreportsubmit:
                // Submitting needs at least one reason; otherwise a toast is shown and nothing is
                // sent.
                if (mListrReportCode.size() == 0) {
                    CommonUtil.getInstance().showToast(mContext, "至少选择一个举报类型才可以提交");
                } else {
                    String reportCodes = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        // Every code is followed by a comma, e.g. ["2","5"] becomes "2,5,".
                        reportCodes += mListrReportCode.get(i) + ",";
                    }
                    // Reports the comment stored in replyId, which the row dialog's report button
                    // set.
                    getReportNews(reportCodes, "1", replyId);
                }
                break;
            case R.id.llrepoetnewsdetail:
                // Opening the report dialog from this view resets highlights and codes, the same
                // way the row dialog's report button does.
                setReportSelectFalse();
                mListrReportCode.clear();
                mDialogReport.show();
                break;
        }
    }

    /**
     * Row tap handler holding that row's text and comment info for the copy, reply and report
     * actions of a bottom dialog.
     */
    private class ItemOnClick implements OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo info;

        public ItemOnClick(String commentStr, GetCommentsDataClass.CommentsInfo info) {
            this.commentStr = commentStr;
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            // A new dialog is built on every tap and stored in the shared field so the report
            // response can close it later.
            dialog = new BottomDiaogThreeButton((Activity) mContext);
            dialog.btn_cancel_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button button1 = (Button) dialog.getButton1();
            Button button2 = (Button) dialog.getButton2();
            Button button3 = (Button) dialog.getButton3();
            Button buttoncancel = (Button) dialog.getButtonCancel();
            button1.setText("复制");
            button2.setText("回复");
            button3.setText("举报");
            // Same accent color for the three action buttons and a separate color for cancel.
            button1.setTextColor(Color.parseColor("#00a0e7"));
            button2.setTextColor(Color.parseColor("#00a0e7"));
            button3.setTextColor(Color.parseColor("#00a0e7"));
            buttoncancel.setTextColor(Color.parseColor("#FF4711"));
            dialog.btn_1_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.getText();
                    // Replaces the clipboard text with the comment's content.
                    clipboardManager.setText(commentStr);
                    CommonUtil.getInstance().showToast(mContext, "成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            dialog.btn_2_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Records the reply target in the shared fields before handing the comment to
                    // the host's replyComment, which drives the reply input.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mCommentListInterface.replyComment(info);
                }
            });
            dialog.btn_3_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported comment's id must be stored before the dialog opens, because
                    // submit reads replyId; this bottom dialog stays open until the report
                    // response closes it.
                    replyId = info.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();
                    mDialogReport.show();
                }
            });
        }
    }

    /**
     * Clears the highlight on all eleven reason rows; it leaves mListrReportCode alone, so callers
     * clear that list too to keep the two in step.
     */
    private void setReportSelectFalse() {
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * Count-only callback for the shoot request; error, cancel and finish do nothing here.
     */
    private class CallBackShootInfo implements Callback.ProgressCallback<String> {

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
            NewListItemDataClass dataClass = new NewListItemDataClass();
            dataClass.getDataClassFromStr(result);
            // Only the presence of data is checked, not the response code; the count comes from
            // the first item.
            if (dataClass.data != null && dataClass.data.dataList != null && dataClass.data.dataList.size() > 0) {
                if (!TextUtils.isEmpty(dataClass.data.dataList.get(0).replyCount)) {
                    SharedPrefsUtil.saveSharedData(mContext, "listdatatypecount", dataClass.data.dataList.get(0).replyCount);
                    tvlistcommont.setText(" 评论(" + dataClass.data.dataList.get(0).replyCount + ")");
                } else {
                    tvlistcommont.setText("评论(0)");
                }
            } else if (!TextUtils.isEmpty(dataClass.msg)) {
                CommonUtil.getInstance().showToast(mContext, dataClass.msg);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Adapter row binder; field initializers run before the constructor body, so this is set
     * before initView passes it to CommonAdapter. The fourth argument is the row holder and the
     * fifth the CommentsInfo item.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(int i, View view, ViewGroup viewGroup, Object o, Object o1) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) o;
            final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) o1;
            // Avatar from the comment's URL, with the bundled drawable shown if loading fails or
            // the URL is empty.
            if (!TextUtils.isEmpty(info.headerImg)) {
                ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // fallback header image
                        ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.ivheaderImg);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The loaded bitmap is also set directly on the avatar view.
                        viewHolder.ivheaderImg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130838097", viewHolder.ivheaderImg);
            }
            viewHolder.tvuserName.setText(info.userName);
            viewHolder.tvcommentTime.setText(info.commentTime);
            viewHolder.tvpraise.setText(info.praise);
            viewHolder.tvcontent.setText(info.content);
            // tvpraise ends up showing praiseCount, since it is set after praise.
            viewHolder.tvpraise.setText(info.praiseCount);
            viewHolder.tvreplyCount.setText(info.replyCount);
            // Tapping anywhere on the row opens the copy, reply and report sheet for this comment.
            view.setOnClickListener(new ItemOnClick(info.content, info));
            // A comment without passiveReplyName is top-level and shows its own image inline; a
            // reply hides images behind a link and shows the quoted comment instead.
            if (TextUtils.isEmpty(info.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
                viewHolder.llSeePicture.setVisibility(View.GONE);
                if (info != null && !TextUtils.isEmpty(info.imageUrl)) {
                    // The inline image stays hidden until a non-null bitmap arrives, then becomes
                    // visible and opens full screen on tap; a failed load leaves it hidden.
                    viewHolder.ivCommentImage.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(info.imageUrl, viewHolder.ivCommentImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                viewHolder.ivCommentImage.setVisibility(View.VISIBLE);
                                viewHolder.ivCommentImage.setImageBitmap(bitmap);
                                viewHolder.ivCommentImage.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Full-screen viewer gets the image URL, fixed mode extras
                                        // and the current item as a serializable extra.
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", info.imageUrl);
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("newscontent", mNewListInfo);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    viewHolder.ivCommentImage.setVisibility(View.GONE);
                }
            } else {
                // For replies both inline images start hidden; the quoted comment's image appears
                // only after its own load succeeds.
                viewHolder.ivCommentImage.setVisibility(View.GONE);
                viewHolder.ivCommentImageReply.setVisibility(View.GONE);
                // The picture link is shown only when the reply has an image, while its click
                // listener is set either way.
                if (!TextUtils.isEmpty(info.imageUrl)) {
                    viewHolder.llSeePicture.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llSeePicture.setVisibility(View.GONE);
                }
                viewHolder.llSeePicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", info.imageUrl);
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("savedetail", "00");
                        intent.putExtra("fromActivtiy", "newdetail");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", mNewListInfo);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                // Both branches show the quoted comment block.
                if (TextUtils.isEmpty(fromType) || !fromType.equals("myshoot")) {
                    viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                }
                // The quoted comment's image follows the same pattern: hidden until a bitmap
                // loads, then shown and opened full screen on tap.
                if (info != null && !TextUtils.isEmpty(info.passiveReplyImageUrl)) {
                    ImageLoader.getInstance().displayImage(info.passiveReplyImageUrl, viewHolder.ivCommentImageReply, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                viewHolder.ivCommentImageReply.setVisibility(View.VISIBLE);
                                viewHolder.ivCommentImageReply.setImageBitmap(bitmap);
                                viewHolder.ivCommentImageReply.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mContext, BigPicActivity2.class);
                                        intent.putExtra("strImage", info.passiveReplyImageUrl);
                                        intent.putExtra("typeclass", "0");
                                        intent.putExtra("savedetail", "00");
                                        intent.putExtra("fromActivtiy", "newdetail");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("newscontent", mNewListInfo);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    viewHolder.ivCommentImageReply.setVisibility(View.GONE);
                }
                // The quoted name is colored with replayColor; name and content are HTML-encoded
                // so markup typed by users shows as text, and a null content becomes the text
                // "null".
                viewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color=" + replayColor + ">" +
                        TextUtils.htmlEncode(info.passiveReplyName) + "</font>  的评论：" +
                        TextUtils.htmlEncode(String.valueOf(info.passiveReplyContent))));
            }
            // The location row shows only when the comment has a place.
            if (TextUtils.isEmpty(info.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(info.place);
            }
            // Only isPraised equal to "1" marks the icon selected, so a recycled row is always
            // reset.
            if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }
            viewHolder.llclickzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The container is disabled before posting so repeated taps cannot send
                    // several praises; the flag 2 handlers and onError, onCancelled and onFinished
                    // re-enable it.
                    viewHolder.llclickzan.setEnabled(false);
                    viewHolder.llclickzan.setClickable(false);
                    getDataDoPraise(false, info.userId, info.content, info.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan);
                }
            });
            viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This link only records the reply target and toggles the keyboard; unlike the
                    // dialog's reply button it does not call the host's replyComment.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    };

    /**
     * Must run before loading: it stores the session, host callback and list position, and copies
     * id, informationId, title and sourceType from mNewListInfo when it is non-null, leaving those
     * fields unchanged when it is null.
     */
    public void setCommentListData(String fromType, String mythisSessionId, String mythisToken,
                                   NewListItemDataClass.NewListInfo mNewListInfo, String columnsId,
                                   long politicsId, int position, CommentListView commentListView) {
        this.fromType = fromType;
        this.sessionId = mythisSessionId;
        this.token = mythisToken;
        this.mNewListInfo = mNewListInfo;
        this.columnsId = columnsId;
        this.politicsId = politicsId;
        this.position = position;
        this.mCommentListInterface = commentListView;
        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            informationId = mNewListInfo.informationId;
            title = mNewListInfo.title;
            sourceType = mNewListInfo.sourceType;
        }
    }

    //提供给外部现实刷新界面功能
    public void sendCommentRefresh() {
        // Same requests as getDataFromNet without showing progress; onFinished still calls
        // dismissProgress.
        getDataComments(false, "");
        if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
            getShootInfo(false, AppConstants.appVersionCode, sessionId, token, "", "3", "");
        } else if (!TextUtils.isEmpty(fromType) && fromType.equals("SatinDetailActivity")) {
            getJokeInfo(false, "", "");
        } else {
            getBusinessDetail();
        }
    }

    /**
     * Row holder class passed to CommonAdapter in initView; handle receives an instance as its
     * fourth argument and casts it back.
     */
    public static class ViewHolderListComment {
        CircleImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;
        TextView tvpraise;
        TextView tvcontent;
        TextView tvreplyCount;
        LinearLayout llpassiveReplyview;
        TextView tvpassiveReplyContent;
        LinearLayout llcommentlocation;
        TextView tvcommentlocation;
        ImageView ivdoPraise;
        LinearLayout llclickzan;
        ImageView ivCommentImage;
        ImageView ivCommentImageReply;
        LinearLayout llReplyComment, llSeePicture;
    }
}
