/*
 * Builds a comment panel as a LinearLayout that inflates a pull-to-refresh list and a separate
 * report dialog, then fetches comments, item details, likes, favorites and reports with xUtils
 * POST requests. Callers first hand over credentials and the item through setCommentListData, then
 * trigger loading through getDataFromNet or sendCommentRefresh. Every CallBack response is routed
 * by an integer flag, and the comment branch fills a list that the adapter shares and then
 * redraws. Each row is bound by the adapter callback, which wires the like, reply and long-form
 * dialog actions. Report choices are kept twice, as row selection state and as a list of codes,
 * and the two are cleared together.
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
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.callback.CommentListView;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.GetCommentsDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.SatinDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single onClick serves the more link, the eleven report rows, the dialog close row and the
 * submit button, choosing the action by view id.
 */
public class XlvCommentListvScrollviewView extends LinearLayout implements
		View.OnClickListener{
	/**
	 * Used for inflating, toasts, starting activities and broadcasts; ItemOnClick casts it to
	 * Activity, so the item dialog needs this view to be created with an Activity context.
	 */
	private Context mContext;
	// 评论列表
	private XListViewScrollview xlvnewsdetailcomments;
	// 更多评论
	private TextView tvcommentmore;
	// 收藏
	private ImageView ivcollect;
	// 收藏
	private ImageView ivcollectpop;
	// 评论列表
	private View mCommentListView;
	// 数据源
	private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
	// 自己写的adapter
	private CommonAdapter mCommonAdapter;
	/**
	 * Sent as a body parameter on every request; setCommentListData sets it, and it is not
	 * refreshed elsewhere.
	 */
	private String sessionId;
	/**
	 * Checked before favoriting; the reply button in the item dialog may overwrite it with the
	 * token of the stored user.
	 */
	private String token;
	/**
	 * The praise, collect and report requests read sourceType from this object directly, so it
	 * must be set before any of them run; it is also serialized into the big-picture intent.
	 */
	private NewListItemDataClass.NewListInfo mNewListInfo;
	/**
	 * Item id used as sourceId for detail and collect, as id for the joke request and as
	 * shootInfoId for the shoot request.
	 */
	private String newsid;
	/**
	 * Used as sourceId when listing comments, which is a different id from newsid.
	 */
	private String informationId;
	/**
	 * Set when the user picks reply or report on a comment; report submission sends it as the
	 * sourceId.
	 */
	private String replyId;
	// 用户ID
	private String passiveReplyId;
	// 用户名
	private String passiveReplyName;
	private String title;
	private String columnsId;
	/**
	 * Holds "0" or "1". Collect responses toggle it, and getDataCollect sends it back as type; it
	 * starts null until a collect response sets it.
	 */
	private String typecollect;
	private String replycount;
	/**
	 * The most recent item dialog; a new one is built on each row click, and a report response
	 * dismisses it if it is still showing.
	 */
	private BottomDiaogThreeButton dialog;
	/**
	 * The theme color wrapped in single quotes for the font tag in reply text; getColor returns a
	 * signed ARGB int, so opaque black gives '-16777216'.
	 */
	private String replayColor = "";

	/**
	 * Receives goToCommentList from the more link and replyComment from the dialog's reply button.
	 */
	private CommentListView mCommentListInterface;
	// 举报
	private View mReportView;
	/**
	 * Built once in initView around mReportView and reused for every report.
	 */
	private DialogView mDialogReport;
	private RelativeLayout rladvertisement;
	private RelativeLayout rlobsolete;
	private RelativeLayout rlrepeat;
	private RelativeLayout rlTypos;
	private RelativeLayout rlObscene;
	private RelativeLayout rlTitleexaggeration;
	private RelativeLayout rlErropointview;
	private RelativeLayout rlopposedfact;
	private RelativeLayout rlContentformaterror;
	private RelativeLayout rlArticlesuspectedplagiarism;
	private RelativeLayout rlArticlequalitydifference;
	private Button btreportsubmit;
	// 举报和关闭对话框
	private RelativeLayout rlclosedialog;
	// 举报那些
	private ArrayList<String> mListrReportCode;

	/**
	 * Chooses the detail request after each reload: "myshoot" gets shoot info,
	 * "SatinDetailActivity" gets joke info, and any other value, including null, gets the business
	 * detail; "polotocs" also enables the politics broadcast.
	 */
	private String fromType;
	/**
	 * Starts as an empty string and keeps it when no list info is supplied, so the comment and
	 * detail requests still send a value.
	 */
	private String sourceType = "";

	/**
	 * Sent in the politics-list broadcast after a successful comment when fromType is "polotocs".
	 */
	private long politicsId = 0;
	/**
	 * Index put in the comment-count broadcast as newsIndex.
	 */
	private int position;

	/*
	 * 设置评论数据 fromType:从什么界面进入 sessionId：sessionId token：token数据 columnsId：栏目ID
	 * politicsId：论坛中政府评论刷新；pisition:广播发送的位置
	 */
	public void setCommentListData(String fromType,String sessionId, String token,
								   NewListItemDataClass.NewListInfo mNewListInfo,String columnsId, long politicsId, int position, CommentListView mCommentListInterface) {
		// Stores state only and sends nothing, so getDataFromNet or sendCommentRefresh has to
		// follow for data to appear.
		this.fromType = fromType;
		this.sessionId = sessionId;
		this.token = token;
		this.mNewListInfo = mNewListInfo;
		this.columnsId = columnsId;
		this.politicsId = politicsId;
		this.position = position;
		this.mCommentListInterface = mCommentListInterface;
		// With a null info the ids, title and sourceType keep their earlier values.
		if (mNewListInfo != null) {
			newsid = mNewListInfo.id;
			informationId = mNewListInfo.informationId;
			title = mNewListInfo.title;
			sourceType = mNewListInfo.sourceType;
		}

	}

	/**
	 * The only constructor takes an AttributeSet, so this view is meant to be inflated from layout
	 * XML; everything is built in initView before the view is used.
	 */
	public XlvCommentListvScrollviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * Builds the report dialog first and the list second, creates the adapter over the shared
	 * comment list and attaches the pull listener; after this the view has the list but holds no
	 * data.
	 */
	private void initView() {

		mListMyComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
		// getColor returns the packed ARGB int, and it is written here as a decimal number between
		// quotes for later use in Html.fromHtml.
		replayColor = "'"
				+ this.getResources().getColor(R.color.app_theme_color) + "'";
		mListrReportCode = new ArrayList<String>();
		// 举报
		mReportView = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_view, null);
		// Each report row is looked up in the report layout and routed to this class's onClick,
		// where its id maps to a report code from "1" to "11".
		rladvertisement = (RelativeLayout) mReportView
				.findViewById(R.id.rladvertisement);
		rladvertisement.setOnClickListener(this);
		rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
		rlobsolete.setOnClickListener(this);
		rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
		rlrepeat.setOnClickListener(this);
		rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
		rlTypos.setOnClickListener(this);
		rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
		rlObscene.setOnClickListener(this);
		rlTitleexaggeration = (RelativeLayout) mReportView
				.findViewById(R.id.rlTitleexaggeration);
		rlTitleexaggeration.setOnClickListener(this);
		rlErropointview = (RelativeLayout) mReportView
				.findViewById(R.id.rlErropointview);
		rlErropointview.setOnClickListener(this);
		rlopposedfact = (RelativeLayout) mReportView
				.findViewById(R.id.rlopposedfact);
		rlopposedfact.setOnClickListener(this);
		rlContentformaterror = (RelativeLayout) mReportView
				.findViewById(R.id.rlContentformaterror);
		rlContentformaterror.setOnClickListener(this);
		rlArticlesuspectedplagiarism = (RelativeLayout) mReportView
				.findViewById(R.id.rlArticlesuspectedplagiarism);
		rlArticlesuspectedplagiarism.setOnClickListener(this);
		rlArticlequalitydifference = (RelativeLayout) mReportView
				.findViewById(R.id.rlArticlequalitydifference);
		rlArticlequalitydifference.setOnClickListener(this);
		rlclosedialog = (RelativeLayout) mReportView
				.findViewById(R.id.rlclosedialog);
		rlclosedialog.setOnClickListener(this);
		btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);
		// The dialog owns mReportView; dismissing it keeps the row selections until
		// setReportSelectFalse clears them.
		mDialogReport = new DialogView(mContext, mReportView);

		mCommentListView = LayoutInflater.from(mContext).inflate(
				R.layout.item_conmentviewlistscrollview, null);
		xlvnewsdetailcomments = (XListViewScrollview) mCommentListView
				.findViewById(R.id.xlvnewsdetailcomments);

		tvcommentmore = (TextView) mCommentListView
				.findViewById(R.id.tvcommentmore);
		tvcommentmore.setOnClickListener(this);

		// The inflated comment layout is the only child added to this LinearLayout.
		addView(mCommentListView);
		// The adapter gets the same list object that CallBack later fills, so notifyDataSetChanged
		// is enough to redraw it; ViewHolderListComment and the row layout define each row, and
		// mHandleCallBackListComment binds it.
		mCommonAdapter = new CommonAdapter(mContext, mListMyComment,
				R.layout.item_deliciouscomment, ViewHolderListComment.class,
				mHandleCallBackListComment);
		// Load-more is enabled but then stopped at once with the footer hidden, because onLoadMore
		// does no paging.
		xlvnewsdetailcomments.setPullLoadEnable(true);
		xlvnewsdetailcomments.setPullRefreshEnable(true);
		xlvnewsdetailcomments.stopLoadMore();
		xlvnewsdetailcomments.mFooterView.hide();
		xlvnewsdetailcomments
				.setXListViewListener(new XListViewScrollview.IXListViewListener() {
					@Override
					public void onRefresh() {
						// A pull reloads the comments and then the detail chosen by fromType;
						// CallBack.onFinished stops the refresh spinner when the comment request
						// ends.
						getDataComments(false, "");
						if (!TextUtils.isEmpty(fromType)
								&& fromType.equals("myshoot")) {
							getShootInfo(false, AppConstants.appVersionCode,
									sessionId, token, "", "3", "");
						} else if (!TextUtils.isEmpty(fromType)
								&& fromType.equals("SatinDetailActivity")) {
							getJokeInfo(false, "", "");
						} else {
							getBusinessDetail();
						}
					}

					@Override
					public void onLoadMore() {
						// 暂不分页加载，只停止加载更多
						xlvnewsdetailcomments.stopLoadMore();
					}
				});

		// The adapter is set last, after the listener, on an empty list.
		xlvnewsdetailcomments.setAdapter(mCommonAdapter);
	}
	// 评论的业务逻辑
	private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {

		// Binds one comment row: the avatar, texts, an optional image or reply block, location,
		// like state and click handlers. view2 is the whole row, object is the CommentsInfo and
		// the holder is cast from deliciousCommentHolder.
		@Override
		public void handle(int whatItem1, final View view2, ViewGroup viewgroup,
						   Object deliciousCommentHolder, Object object) {
			final ViewHolderListComment viewHolderListComment = (ViewHolderListComment) deliciousCommentHolder;
			final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) object;
			if (!TextUtils.isEmpty(info.headerImg)) {
				ImageLoader.getInstance().displayImage(info.headerImg,
						viewHolderListComment.ivheaderImg,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								String uri = "drawable://" + R.drawable.head;
								ImageLoader.getInstance().displayImage(uri,
										viewHolderListComment.ivheaderImg);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View arg1, Bitmap loadedImage) {
								viewHolderListComment.ivheaderImg
										.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						});

			} else {
				String uri = "drawable://" + R.drawable.head;
				ImageLoader.getInstance().displayImage(uri, viewHolderListComment.ivheaderImg);
			}
			// tvpraise gets info.praise and then info.praiseCount, so praiseCount is what the row
			// shows.
			viewHolderListComment.tvuserName.setText(info.userName);
			viewHolderListComment.tvcommentTime.setText(info.commentTime);
			viewHolderListComment.tvpraise.setText(info.praise);
			viewHolderListComment.tvcontent.setText(info.content);
			viewHolderListComment.tvpraise.setText(info.praiseCount);
			viewHolderListComment.tvreplyCount.setText(info.replyCount);
			// 评论图片先默认为空
			viewHolderListComment.ivCommentImage.setVisibility(View.GONE);
			// A tap on the whole row opens the copy, reply and report dialog for this comment.
			view2.setOnClickListener(new ItemOnClick(info.content, info));
			// An empty passiveReplyName marks a top-level comment; a non-empty one marks a reply,
			// which shows the quoted reply block instead of the inline image.
			if (TextUtils.isEmpty(info.passiveReplyName)) {
				viewHolderListComment.llpassiveReplyview.setVisibility(View.GONE);
				viewHolderListComment.llSeePicture.setVisibility(View.GONE);
				// The image stays GONE during loading and is made visible in onLoadingComplete
				// only when a non-null bitmap arrives; a failed load leaves it hidden.
				if (info != null && !TextUtils.isEmpty(info.imageUrl)) {
					viewHolderListComment.ivCommentImage
							.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(info.imageUrl,
							viewHolderListComment.ivCommentImage,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0, View arg1,
															FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
															  View arg1, final Bitmap arg2) {
									if (arg2 != null) {
										viewHolderListComment.ivCommentImage
												.setVisibility(View.VISIBLE);
										viewHolderListComment.ivCommentImage
												.setImageBitmap(arg2);
										// Tapping the loaded image opens BigPicActivity2 with the
										// image URL, fixed typeclass "0", savedetail "00", origin
										// "newdetail" and the serialized item.
										viewHolderListComment.ivCommentImage
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																mContext,
																BigPicActivity2.class);
														intent.putExtra(
																"strImage",
																info.imageUrl);
														intent.putExtra(
																"typeclass",
																"0");
														intent.putExtra(
																"savedetail",
																"00");
														intent.putExtra(
																"fromActivtiy",
																"newdetail");
														Bundle bundle = new Bundle();
														bundle.putSerializable(
																"newscontent",
																mNewListInfo);
														intent.putExtras(bundle);
														mContext.startActivity(intent);
													}
												});

									}
								}

								@Override
								public void onLoadingCancelled(String arg0,
															   View arg1) {
								}
							});

				} else {
					viewHolderListComment.ivCommentImage
							.setVisibility(View.GONE);
				}
			} else {
				// For replies both inline images start hidden; the reply's own image is reached
				// through the see-picture link, and the quoted comment's image shows in the reply
				// block after it loads.
				viewHolderListComment.ivCommentImage.setVisibility(View.GONE);
				viewHolderListComment.ivCommentImageReply.setVisibility(View.GONE);
				// The see-picture link shows only when the reply carries imageUrl, but its click
				// handler is set either way.
				if (!TextUtils.isEmpty(info.imageUrl)) {
					viewHolderListComment.llSeePicture
							.setVisibility(View.VISIBLE);
				} else {
					viewHolderListComment.llSeePicture.setVisibility(View.GONE);
				}
				viewHolderListComment.llSeePicture
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										mContext,
										BigPicActivity2.class);
								intent.putExtra("strImage", info.imageUrl);
								intent.putExtra("typeclass", "0");
								intent.putExtra("savedetail", "00");
								intent.putExtra("fromActivtiy", "newdetail");
								Bundle bundle = new Bundle();
								bundle.putSerializable("newscontent",
										mNewListInfo);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						});
				// 回复评论
				if (!TextUtils.isEmpty(fromType)
						&& fromType.equals("myshoot")) {
					// Both branches of the fromType check make the reply block visible.
					viewHolderListComment.llpassiveReplyview
							.setVisibility(View.VISIBLE);
				} else {
					viewHolderListComment.llpassiveReplyview
							.setVisibility(View.VISIBLE);
				}
				// Same rule as the top-level image: ivCommentImageReply becomes visible only after
				// a non-null bitmap loads for passiveReplyImageUrl.
				if (info != null
						&& !TextUtils
						.isEmpty(info.passiveReplyImageUrl)) {
					ImageLoader.getInstance().displayImage(info.passiveReplyImageUrl,
							viewHolderListComment.ivCommentImageReply,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
															 View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
															View arg1, FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
															  View arg1, final Bitmap arg2) {
									if (arg2 != null) {
										viewHolderListComment.ivCommentImageReply
												.setVisibility(View.VISIBLE);
										viewHolderListComment.ivCommentImageReply
												.setImageBitmap(arg2);
										viewHolderListComment.ivCommentImageReply
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																mContext,
																BigPicActivity2.class);
														intent.putExtra(
																"strImage",
																info.passiveReplyImageUrl);
														intent.putExtra(
																"typeclass",
																"0");
														intent.putExtra(
																"savedetail",
																"00");
														intent.putExtra(
																"fromActivtiy",
																"newdetail");
														Bundle bundle = new Bundle();
														bundle.putSerializable(
																"newscontent",
																mNewListInfo);
														intent.putExtras(bundle);
														mContext.startActivity(intent);
													}
												});

									}
								}

								@Override
								public void onLoadingCancelled(String arg0,
															   View arg1) {
								}
							});

				} else {
					viewHolderListComment.ivCommentImageReply
							.setVisibility(View.GONE);

				}
				// Builds the quote line: for name "A" and content "ok" the result is 回复, then A
				// inside a font tag with replayColor, then 的评论：ok, each part separated by two
				// spaces.
				viewHolderListComment.tvpassiveReplyContent
						.setText(Html
								.fromHtml("回复"
										+ "  "
										+ "<font color="
										+ replayColor
										+ ">"
										+ info.passiveReplyName
										+ "</font>"
										+ "  " + "的评论：" + info.passiveReplyContent));
			}
			// The location row is hidden when place is empty, and its text is set only when it is
			// shown.
			if (TextUtils.isEmpty(info.place)) {
				viewHolderListComment.llcommentlocation
						.setVisibility(View.GONE);
			} else {
				viewHolderListComment.llcommentlocation
						.setVisibility(View.VISIBLE);
				viewHolderListComment.tvcommentlocation.setText(info.place);
			}

			// The like icon is selected only when isPraised is exactly "1"; null, empty or other
			// values leave it unselected.
			if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
				viewHolderListComment.ivdoPraise.setSelected(true);
			} else {
				viewHolderListComment.ivdoPraise.setSelected(false);
			}
			viewHolderListComment.llclickzan
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The like area is disabled before the request so repeat taps do not
							// send duplicates; CallBack re-enables it on success, error, cancel or
							// finish.
							viewHolderListComment.llclickzan.setEnabled(false);
							viewHolderListComment.llclickzan
									.setClickable(false);
							// The comment's content is sent as title and its replyId as sourceId,
							// and the row's icon, count and like area go along for the callback to
							// update.
							getDataDoPraise(false, info.userId, info.content,
									info.replyId,
									viewHolderListComment.ivdoPraise,
									viewHolderListComment.tvpraise,
									viewHolderListComment.llclickzan);
						}
					});
			viewHolderListComment.llReplyComment
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the reply target and toggles the soft keyboard; unlike the
							// dialog's reply button, it neither checks login nor calls
							// replyComment.
							replyId = info.replyId;
							passiveReplyName = info.userName;
							passiveReplyId = info.userId;
							InputMethodManager inputMethodManager = (InputMethodManager) mContext
									.getSystemService(mContext.INPUT_METHOD_SERVICE);
							inputMethodManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
		}
	};

	/*
	 * 
	 * 查看详情评论接口 XListView 调接口 传 appId sessionId token lastReplyId
	 */
	private void getDataComments(boolean isAdd, String lastReplyId) {
		// isAdd 是否加载更多
		// lastReplyId 分页初始为空
		noNetNote();
		// Flag 1 routes the response to the list branch of CallBack. informationId is the
		// sourceId, and an empty lastReplyId asks for the first page.
		RequestParams params = new RequestParams("https://api.newsapp.example/comments.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", informationId);
		params.addBodyParameter("sourceType", sourceType);
		params.addBodyParameter("lastReplyId", lastReplyId);
		x.http().post(params, new CallBack(isAdd, 1, null, null, null));
	}

	/*
	 * 点赞操作
	 * 传 appId sessionId token userId:点赞的文章或评论创建人
	 * title:点赞的文章或评论 type:点赞级别 sourceId:标示点赞的文章ID
	 */
	private void getDataDoPraise(boolean isAdd, String userId, String title,
								 String sourceId, ImageView ivdoPraise, TextView tvpraise,
								 LinearLayout llclickzan) {
		// Posts a type "1" praise; flag 2 lets the callback update the passed icon and count in
		// place.
		noNetNote();
		RequestParams params = new RequestParams(
				"https://api.newsapp.example//doPraise.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceId", sourceId);
		// Dereferences mNewListInfo, so setCommentListData must have received a non-null item
		// first.
		params.addBodyParameter("sourceType",
				mNewListInfo.sourceType);
		x.http().post(
				params,
				new CallBack(isAdd, 2, ivdoPraise, tvpraise,
						llclickzan));
	}

	/*
	 * 网络请求回调，flag 区分请求类型
	 */
	private class CallBack implements
			Callback.ProgressCallback<String> {
		/**
		 * Selects the branch in onSuccess: 1 comment list, 2 praise, 4 collect, 5 report, 8 detail
		 * and 9 joke match the requests built here, and branches 3, 6 and 7 also parse
		 * collect-style results.
		 */
		private int flag;
		// 点赞图标
		private ImageView ivdoPraise;
		private boolean isAdd;
		private TextView tvpraise;
		private LinearLayout llclickzan;

		/**
		 * The view arguments are null for requests that do not touch a row, and the success
		 * branches that use them check for null.
		 */
		public CallBack(boolean isAdd, int flag, ImageView ivdoPraise,
						TextView tvpraise, LinearLayout eclickzan) {
			this.flag = flag;
			this.ivdoPraise = ivdoPraise;
			this.tvpraise = tvpraise;
			this.llclickzan = eclickzan;
			this.isAdd = isAdd;
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			// After a cancelled praise the like area is enabled and clickable again so the user
			// can retry.
			if (flag == 2) {
				if (llclickzan != null) {
					llclickzan.setEnabled(true);
					llclickzan.setClickable(true);
				}
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Same recovery as on cancel, so a network error leaves the like area usable.
			if (flag == 2) {
				if (llclickzan != null) {
					llclickzan.setEnabled(true);
					llclickzan.setClickable(true);
				}
			}
		}

		/**
		 * xUtils calls this after success, error or cancel, so every request, including praise and
		 * collect, stops the list's refresh and load-more state.
		 */
		@Override
		public void onFinished() {
			// pull stop
			xlvnewsdetailcomments.stopLoadMore();
			xlvnewsdetailcomments.stopRefresh();
			xlvnewsdetailcomments.mFooterView.hide();
			if (flag == 2) {
				if (llclickzan != null) {
					llclickzan.setEnabled(true);
				}
			}
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String result) {
			// Parses the comment list and updates it only when data, dataList and code are present
			// and code is "0"; otherwise the shown list stays as it was.
			if (flag == 1) {
				GetCommentsDataClass dataA = new GetCommentsDataClass();
				dataA.getDataClassFromStr(result);
				if (dataA.data != null && dataA.data.dataList != null
						&& dataA.code != null && dataA.code.equals("0")) {
					// Every request in this view passes isAdd false, so each successful load
					// replaces the list.
					if (!isAdd) {
						mListMyComment.clear();
					}
					// At most five comments are kept and the more link leads to the rest; with 8
					// results the first 5 are added and the link shows, with 3 results all are
					// added and it hides.
					if (dataA.data.dataList.size() > 5) {
						tvcommentmore.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							mListMyComment.add(dataA.data.dataList.get(i));
						}
					} else {
						tvcommentmore.setVisibility(View.GONE);
						mListMyComment.addAll(dataA.data.dataList);
					}

					// The adapter shares mListMyComment, so this redraws the rows from the changed
					// list.
					mCommonAdapter.notifyDataSetChanged();
				}
			} else if (flag == 2) {
				// The praise reply is read from its code; on "0" the comment list is reloaded and
				// the tapped row is also updated at once.
				DoPraiseDataClass mDoPraiseDataClass = new DoPraiseDataClass();
				mDoPraiseDataClass.getDataClassFromStr(result);
				if (mDoPraiseDataClass != null
						&& !TextUtils.isEmpty(mDoPraiseDataClass.code)
						&& mDoPraiseDataClass.code.equals("0")) {
					CommonUtil.getInstance().showToast(
							mContext, "点赞成功");
					getDataComments(false, "");
					if (llclickzan != null) {
						llclickzan.setEnabled(true);
						llclickzan.setClickable(true);
					}
					// The count is bumped locally unless it already contains 万: "12" becomes "13",
					// "9999" becomes "1万", and text that fails to parse becomes "1".
					if (tvpraise != null
							&& !tvpraise.getText().toString().contains("万")) {
						if (tvpraise.getText().toString().equals("9999")) {
							tvpraise.setText("1万");
						} else {
							int praise = 1;
							try {
								praise = Integer.parseInt(tvpraise.getText().toString()) + 1;
							} catch (Exception e) {
							}
							tvpraise.setText("" + praise);
						}
					}
					// ivdoPraise is set for every praise request, so no null check is made here.
					ivdoPraise.setSelected(true);
				} else {
					// On a rejected praise the server msg is shown if present, otherwise the
					// shared network error message.
					if (llclickzan != null) {
						llclickzan.setEnabled(true);
					}
					if (mDoPraiseDataClass != null
							&& !TextUtils.isEmpty(mDoPraiseDataClass.msg)) {
						CommonUtil.getInstance().showToast(
								mContext,
								mDoPraiseDataClass.msg);
					} else {
						CommonUtil.getInstance().showToast(mContext,
								AppConstants.networkErrorMessage);
					}

				}

			} else if (flag == 3) {
				// Sets typecollect and the icon from data: true means favorited, with type "0" and
				// the icon selected; false means type "1" and the icon cleared.
				CollectedDataClass mCollectedDataClass = new CollectedDataClass();
				mCollectedDataClass.getDataClassFromStr(result);
				if (mCollectedDataClass != null
						&& !TextUtils.isEmpty(mCollectedDataClass.code)
						&& mCollectedDataClass.code.equals("0")) {
					if (mCollectedDataClass.data) {
						typecollect = "0";
						ivdoPraise.setSelected(true);
					} else {
						ivdoPraise.setSelected(false);
						typecollect = "1";
					}
				} else {
					typecollect = "1";
					if (mCollectedDataClass != null
							&& !TextUtils.isEmpty(mCollectedDataClass.msg)) {
						CommonUtil.getInstance().showToast(
								mContext,
								mCollectedDataClass.msg);
					}
				}
			} else if (flag == 4) {
				// Handles a collect toggle. When data is true, a typecollect of "0" means the tap
				// removed the favorite; any other value, including the initial null, means it
				// added one.
				CollectedDataClass mCollectedDataClass = new CollectedDataClass();
				mCollectedDataClass.getDataClassFromStr(result);
				if (mCollectedDataClass != null
						&& !TextUtils.isEmpty(mCollectedDataClass.code)
						&& mCollectedDataClass.code.equals("0")) {
					if (mCollectedDataClass.data) {
						if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
							final CommonUtil ar = CommonUtil.getInstance();
							if (ivdoPraise != null)
								ivdoPraise.setSelected(false);
							typecollect = "1";
							ar.showToast(mContext,
									"取消收藏");
						} else {
							if (ivdoPraise != null)
								ivdoPraise.setSelected(true);
							typecollect = "0";
							final CommonUtil loader = CommonUtil.getInstance();
							loader.showToast(mContext,
									"收藏成功");
						}
					} else {
						// data false is treated as not favorited: the icon is cleared and
						// typecollect reset to "1".
						if (ivdoPraise != null)
							ivdoPraise.setSelected(false);
						CommonUtil loader = CommonUtil.getInstance();
						loader.showToast(mContext,
								"取消收藏");
						typecollect = "1";
					}
				} else {
					// On any failure the state falls back to not favorited, and the server msg, if
					// any, is shown after the cancel toast.
					final CommonUtil loader = CommonUtil.getInstance();
					typecollect = "1";
					loader.showToast(mContext,
							"取消收藏");
					if (ivdoPraise != null)
						ivdoPraise.setSelected(false);
					if (mCollectedDataClass != null
							&& !TextUtils.isEmpty(mCollectedDataClass.msg)) {
						loader.showToast(mContext,
								mCollectedDataClass.msg);
					}
				}
			} else if (flag == 5) {
				// Both dialogs are closed before parsing, so the report dialog closes whether or
				// not the report succeeded.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (mDialogReport != null && mDialogReport.isShowing()) {
					mDialogReport.dismiss();
				}
				CollectedDataClass mCollectedDataClass = new CollectedDataClass();
				mCollectedDataClass.getDataClassFromStr(result);
				if (mCollectedDataClass != null
						&& !TextUtils.isEmpty(mCollectedDataClass.code)
						&& mCollectedDataClass.code.equals("0")) {
					CommonUtil.getInstance()
							.showToast(mContext, "举报成功");
					// After a successful report the code list and the row selections are both
					// cleared, so the next report starts empty.
					mListrReportCode.clear();
					setReportSelectFalse();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					if (mCollectedDataClass != null
							&& !TextUtils
							.isEmpty(mCollectedDataClass.msg)) {
						CommonUtil.getInstance()
								.showToast(mContext,
										mCollectedDataClass.msg);
					} else {
						CommonUtil.getInstance().showToast(mContext,
								"举报失败");
					}
				}
			} else if (flag == 6) {
				// A code of "0" changes nothing; on failure only the server msg is shown.
				CollectedDataClass mCollectedDataClass = new CollectedDataClass();
				mCollectedDataClass.getDataClassFromStr(result);
				if (mCollectedDataClass != null
						&& !TextUtils.isEmpty(mCollectedDataClass.code)
						&& mCollectedDataClass.code.equals("0")) {

				} else {
					if (mCollectedDataClass != null
							&& !TextUtils.isEmpty(mCollectedDataClass.msg)) {
						CommonUtil.getInstance()
								.showToast(mContext,
										mCollectedDataClass.msg);
					}
				}
			} else if (flag == 7) {
				// A code of "0" counts as a successful comment: it may broadcast to the politics
				// list, show the msg, and reload the comments and detail.
				CollectedDataClass mCollectedDataClass = new CollectedDataClass();
				mCollectedDataClass.getDataClassFromStr(result);
				if (mCollectedDataClass != null
						&& !TextUtils.isEmpty(mCollectedDataClass.code)
						&& mCollectedDataClass.code.equals("0")) {
					// 论坛中政府回复刷新
					if (!TextUtils.isEmpty(fromType) && fromType.equals("polotocs")) {
						// Only the "polotocs" entry point sends the politics refresh, carrying the
						// politicsId given in setCommentListData.
						sendBoradCastComment(politicsId);
					}
					if (!TextUtils.isEmpty(mCollectedDataClass.msg)) {
						CommonUtil.getInstance().showToast(
								mContext,
								mCollectedDataClass.msg);
						try {
							// Adds one to the stored reply count as text; a value that does not
							// parse as an int leaves replycount unchanged.
							replycount = Integer.parseInt(replycount) + 1 + "";
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						CommonUtil.getInstance().showToast(mContext, "评论成功");
					}
					// The reload follows the same fromType dispatch as getDataFromNet.
					getDataComments(false, "");

					if (!TextUtils.isEmpty(fromType)
							&& fromType.equals("myshoot")) {
						getShootInfo(false, AppConstants.appVersionCode,
								sessionId, token, "", "3", "");

					} else if (!TextUtils.isEmpty(fromType)
							&& fromType.equals("SatinDetailActivity")) {
						getJokeInfo(false, "", "");
					} else {
						getBusinessDetail();
					}
				} else {
					if (mCollectedDataClass != null
							&& !TextUtils.isEmpty(mCollectedDataClass.msg)) {
						CommonUtil.getInstance()
								.showToast(mContext,
										mCollectedDataClass.msg);
					} else {
						CommonUtil.getInstance().showToast(mContext,
								"评论失败");
					}
				}
			} else if (flag == 8) {
			} else if (flag == 9) {
				// A successful joke response changes nothing here; a failure shows the server msg,
				// or a fetch-failed toast when there is none.
				SatinDataClass mSatinDataClass = new SatinDataClass();
				mSatinDataClass.getDataClassFromStr(result);
				if (mSatinDataClass != null
						&& !TextUtils.isEmpty(mSatinDataClass.code)
						&& mSatinDataClass.code.equals("0")) {
					if (mSatinDataClass.data != null
							&& mSatinDataClass.data.dataList != null
							&& mSatinDataClass.data.dataList.size() > 0) {
					}
				} else {
					if (mSatinDataClass != null
							&& !TextUtils.isEmpty(mSatinDataClass.msg)) {
						final CommonUtil ar = CommonUtil.getInstance();
						ar.showToast(mContext, mSatinDataClass.msg);
					} else {
						final CommonUtil ar = CommonUtil.getInstance();
						ar.showToast(mContext,
								"获取数据失败");
					}
				}
			}
		}

		@Override
		public void onWaiting() {
		}
	}

	@Override
	public void onClick(View v) {
		// Report-row cases toggle one code; the others open the full comment list, favorite, close
		// the report dialog, submit or reopen the report dialog.
		switch (v.getId()) {
			case R.id.tvcommentmore:
				mCommentListInterface.goToCommentList();
				break;
			case R.id.ivcollect:
				// Favoriting needs a token; without one only a login prompt is shown and no
				// request goes out.
				if (TextUtils.isEmpty(token)) {
					CommonUtil.getInstance().showToast(
							mContext,
							"请登录后收藏");
					return;
				}
				getDataCollect(false, title, newsid, ivcollect,
						columnsId);
				break;
			case R.id.rlclosedialog:
				if (mDialogReport != null && mDialogReport.isShowing()) {
					mDialogReport.dismiss();
				}
				break;
			case R.id.rladvertisement:
				// At most three codes can be chosen: with three selected, a tap on an unselected
				// row is ignored, while a selected row can still be turned off.
				if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
					return;
				}
				if (rladvertisement.isSelected()) {
					rladvertisement.setSelected(false);
					// remove(Object) removes the string "1", not an index, so other codes keep
					// their order.
					mListrReportCode.remove("1");
				} else {
					rladvertisement.setSelected(true);
					mListrReportCode.add("1");
				}
				break;
			case R.id.rlobsolete:
				if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
					return;
				}
				if (rlobsolete.isSelected()) {
					rlobsolete.setSelected(false);
					mListrReportCode.remove("2");
				} else {
					rlobsolete.setSelected(true);
					mListrReportCode.add("2");
				}
				break;
			case R.id.rlrepeat:
				if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
					return;
				}
				if (rlrepeat.isSelected()) {
					rlrepeat.setSelected(false);
					mListrReportCode.remove("3");
				} else {
					rlrepeat.setSelected(true);
					mListrReportCode.add("3");
				}
				break;
			case R.id.rlTypos:
				if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
					return;
				}
				if (rlTypos.isSelected()) {
					rlTypos.setSelected(false);
					mListrReportCode.remove("4");
				} else {
					rlTypos.setSelected(true);
					mListrReportCode.add("4");
				}
				break;
			case R.id.rlObscene:
				if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
					return;
				}
				if (rlObscene.isSelected()) {
					rlObscene.setSelected(false);
					mListrReportCode.remove("5");
				} else {
					rlObscene.setSelected(true);
					mListrReportCode.add("5");
				}
				break;
			case R.id.rlTitleexaggeration:
				if (mListrReportCode.size() == 3
						&& !rlTitleexaggeration.isSelected()) {
					return;
				}
				if (rlTitleexaggeration.isSelected()) {
					rlTitleexaggeration.setSelected(false);
					mListrReportCode.remove("6");
				} else {
					rlTitleexaggeration.setSelected(true);
					mListrReportCode.add("6");
				}
				break;
			case R.id.rlErropointview:
				if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
					return;
				}
				if (rlErropointview.isSelected()) {
					rlErropointview.setSelected(false);
					mListrReportCode.remove("7");
				} else {
					rlErropointview.setSelected(true);
					mListrReportCode.add("7");
				}
				break;
			case R.id.rlopposedfact:
				if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
					return;
				}
				if (rlopposedfact.isSelected()) {
					rlopposedfact.setSelected(false);
					mListrReportCode.remove("8");
				} else {
					rlopposedfact.setSelected(true);
					mListrReportCode.add("8");
				}
				break;
			case R.id.rlContentformaterror:
				if (mListrReportCode.size() == 3
						&& !rlContentformaterror.isSelected()) {
					return;
				}
				if (rlContentformaterror.isSelected()) {
					rlContentformaterror.setSelected(false);
					mListrReportCode.remove("9");
				} else {
					rlContentformaterror.setSelected(true);
					mListrReportCode.add("9");
				}
				break;
			case R.id.rlArticlesuspectedplagiarism:
				if (mListrReportCode.size() == 3
						&& !rlArticlesuspectedplagiarism.isSelected()) {
					return;
				}
				if (rlArticlesuspectedplagiarism.isSelected()) {
					rlArticlesuspectedplagiarism.setSelected(false);
					mListrReportCode.remove("10");
				} else {
					rlArticlesuspectedplagiarism.setSelected(true);
					mListrReportCode.add("10");
				}
				break;
			case R.id.rlArticlequalitydifference:
				if (mListrReportCode.size() == 3
						&& !rlArticlequalitydifference.isSelected()) {
					return;
				}
				if (rlArticlequalitydifference.isSelected()) {
					rlArticlequalitydifference.setSelected(false);
					mListrReportCode.remove("11");
				} else {
					rlArticlequalitydifference.setSelected(true);
					mListrReportCode.add("11");
				}
				break;

			case R.id.btreportsubmit:
				// 举报
				String reportCodes = "";
				// An empty selection shows a prompt and sends nothing.
				if (mListrReportCode.size() == 0) {
					CommonUtil.getInstance().showToast(mContext,
							"至少选择一个举报类型才可以提交");
					return;
				}
				// Codes are joined in the order chosen, each followed by a comma: choosing "4"
				// then "1" gives "4,1,".
				for (int i = 0; i < mListrReportCode.size(); i++) {
					reportCodes += mListrReportCode.get(i) + ",";
				}
				// Type "1" with replyId as sourceId reports the comment picked in the item dialog.
				getReportNews(reportCodes, "1", replyId);
				break;
			case R.id.llcollect:
				if (TextUtils.isEmpty(token)) {
					CommonUtil.getInstance().showToast(
							mContext,
							"请登录后收藏");
					return;
				}
				getDataCollect(false, title, newsid, ivcollectpop,
						columnsId);
				break;
			case R.id.llrepoetnewsdetail:
				// Clears earlier selections before showing the dialog, so the rows and
				// mListrReportCode agree.
				setReportSelectFalse();
				mListrReportCode.clear();
				mDialogReport.show();
				break;
		}
	}

	/*
	 * 收藏请求 参数 appId sessionId:用户登录时的sessionId
	 * token:用户登录时的token type 状态; columnsId
	 * 栏目ID; title栏目题目;sourceId资讯ID;sourceType资讯类别
	 */
	private void getDataCollect(boolean isAdd, String title, String newsid,
								ImageView imageView, String columnsId) {
		// Posts the current typecollect as type with the item's ids; flag 4 lets the callback flip
		// typecollect and the given icon.
		noNetNote();
		RequestParams params = new RequestParams(
				"https://api.newsapp.example/collect.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", typecollect);
		params.addBodyParameter("columnsId", columnsId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceId", newsid);
		// Dereferences mNewListInfo, as the praise and report requests do.
		params.addBodyParameter("sourceType",
				mNewListInfo.sourceType);
		// The icon is passed as ivdoPraise, so the collect branches update this image and not a
		// like icon.
		x.http().post(params, new CallBack(isAdd, 4, imageView, null, null));
	}

	/**
	 * Loads the comments and then the detail chosen by fromType; the two requests run at the same
	 * time, and their responses can arrive in any order.
	 */
	public void getDataFromNet() {
		getDataComments(false, "");
		if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
			getShootInfo(false, AppConstants.appVersionCode, sessionId, token,
					"", "3", "");
		} else if (!TextUtils.isEmpty(fromType)
				&& fromType.equals("SatinDetailActivity")) {
			getJokeInfo(false, "", "");
		} else {
			getBusinessDetail();
		}
	}

	/*
	 * 获取详情接口
	 */
	private void getBusinessDetail() {
		// Flag 8 has an empty success branch, so this response does not change the view; its
		// onFinished still stops the pull state.
		noNetNote();
		RequestParams params = new RequestParams(
				"https://api.newsapp.example//getBusinessDetail.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", newsid);
		params.addBodyParameter("sourceType", sourceType);
		x.http().post(params, new CallBack(false, 8, null, null, null));
	}

	/*
	 * 获取玩笑集接口
	 */
	private void getJokeInfo(boolean isAdd, String lastOnlineTime, String lastId) {
		// lastOnlineTime and lastId are passed through, and every call here sends empty strings
		// for them; isAdd is not used and flag 9 goes to the joke branch.
		noNetNote();

		RequestParams params = new RequestParams(
				"https://api.newsapp.example/jokeInfo.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("id", newsid);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		params.addBodyParameter("lastId", lastId);
		x.http().post(params, new CallBack(false, 9, null, null, null));
	}

	/*
	 * 获取随拍详情接口
	 */
	private void getShootInfo(boolean isAdd, String appId, String sessionId,
							  String token, String page, String type, String lastId) {
		// The body takes appId from AppConstants, not from the appId argument, and sends newsid as
		// shootInfoId; the response goes to CallBackShootInfo, not CallBack.
		RequestParams params = new RequestParams(
				"https://api.newsapp.example//shootInfo.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("shootInfoId", newsid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("lastId", lastId);
		x.http().post(params, new CallBackShootInfo());
	}

	/**
	 * All callbacks except onSuccess are empty, so a shoot request does not stop the list's
	 * refresh spinner.
	 */
	private class CallBackShootInfo implements
			Callback.ProgressCallback<String> {
		@Override
		public void onCancelled(Callback.CancelledException arg0) {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSuccess(String result) {
			// 解析数据
			NewListItemDataClass newListItemDataClass = new NewListItemDataClass();
			newListItemDataClass.getDataClassFromStr(result);
			// A successful shoot response changes nothing; a missing or empty dataList shows msg
			// when present.
			if (newListItemDataClass.data == null
					|| newListItemDataClass.data.dataList == null
					|| newListItemDataClass.data.dataList.size() <= 0) {
				if (!TextUtils.isEmpty(newListItemDataClass.msg)) {
					CommonUtil.getInstance().showToast(
							mContext,
							newListItemDataClass.msg);
				}
			}
		}

		@Override
		public void onWaiting() {
		}
	}

	/*
	 * 网络链接提醒
	 */
	private void noNetNote() {
		// Only warns; the caller's request is still sent when the network is down.
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			CommonUtil.getInstance().showToast(mContext,
					"网络不可用");
		}
	}

	/**
	 * Row view holder whose class is handed to CommonAdapter with the item layout; the binding
	 * callback reads these fields and sets their contents and visibility.
	 */
	public static class ViewHolderListComment {
		// 头像
		CircleImageView ivheaderImg;
		// 用户名
		TextView tvuserName;
		// 时间
		TextView tvcommentTime;
		// 点赞
		TextView tvpraise;
		// 内容
		TextView tvcontent;
		// 地点
		TextView tvcommentlocation;
		LinearLayout llcommentlocation;
		// 图片
		ImageView ivCommentImage, ivdoPraise;
		LinearLayout llclickzan;
		// 评论数
		TextView tvreplyCount;
		LinearLayout llReplyComment;
		// 回复评论内容

		TextView tvpassiveReplyContent;
		// 回复评论图片
		ImageView ivCommentImageReply;
		LinearLayout llpassiveReplyview;

		// 查看图片
		LinearLayout llSeePicture;

	}

	// 弹出的对话框
	private class ItemOnClick implements View.OnClickListener {
		/**
		 * The comment text copied by the first dialog button.
		 */
		private String commentStr;
		private GetCommentsDataClass.CommentsInfo info;

		public ItemOnClick(String commentStr,
						   GetCommentsDataClass.CommentsInfo info) {
			this.commentStr = commentStr;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// A new bottom dialog is built on each row tap and stored in the dialog field, where
			// the report response can also dismiss it.
			dialog = new BottomDiaogThreeButton((Activity) mContext);
			dialog.btn_cancel_Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			final Button button1 = (Button) dialog.getButton1();
			final Button button2 = (Button) dialog.getButton2();
			final Button button3 = (Button) dialog.getButton3();
			final Button buttonCancel = (Button) dialog.getButtonCancel();
			// The three buttons are copy, reply and report; cancel simply dismisses.
			button1.setText("复制");
			button2.setText("回复");
			button3.setText("举报");
			button1.setTextColor(Color.parseColor("#00a0e7"));
			button2.setTextColor(Color.parseColor("#00a0e7"));
			button3.setTextColor(Color.parseColor("#00a0e7"));
			buttonCancel.setTextColor(Color.parseColor("#FF4711"));
			dialog.btn_1_Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Puts the comment text on the clipboard and then closes the dialog.
					ClipboardManager cmb = (ClipboardManager) mContext
							.getSystemService(mContext.CLIPBOARD_SERVICE);
					cmb.getText();
					cmb.setText(commentStr);
					CommonUtil.getInstance().showToast(
							mContext,
							"成功复制到剪贴板");
					dialog.dismiss();
				}
			});
			dialog.btn_2_Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads the token from the stored user with id 1 before checking login, so a
					// login made after setCommentListData is picked up.
					UserDao userDao = new UserDao(mContext);
					UserClass mUserClass = userDao.queryForId(1);
					if (mUserClass != null
							&& !TextUtils.isEmpty(mUserClass.getToken())) {
						token = mUserClass.getToken();
					}
					// Without a token the user is sent to LoginActivity and the dialog stays open.
					if (TextUtils.isEmpty(token)) {
						CommonUtil.getInstance().showToast(
								mContext,
								"请登录后评论");
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						mContext.startActivity(intent);
					} else {
						dialog.dismiss();
						// Records the reply target, opens the keyboard and lets the host build the
						// reply through replyComment.
						replyId = info.replyId;
						passiveReplyName = info.userName;
						passiveReplyId = info.userId;
						InputMethodManager inputMethodManager = (InputMethodManager) mContext
								.getSystemService(mContext.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						mCommentListInterface.replyComment(info);
					}
				}
			});
			dialog.btn_3_Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// replyId is stored before the report dialog opens, because btreportsubmit
					// reads it when sending.
					replyId = info.replyId;
					setReportSelectFalse();
					mListrReportCode.clear();
					mDialogReport.show();
				}
			});
		}
	}

	/*
	 * 举报请求 选择举报类型 参数 appId sessionId:用户登录时的sessionId
	 * token:用户登录时的token type:类型
	 * sourceId:资讯关联ID sourceType:资讯类型;reportCodes:举报类型
	 */
	private void getReportNews(String reportCodes, String type, String replyId) {
		// Posts a report with empty content, the comment's replyId as sourceId and the item's
		// sourceType; flag 5 closes the dialogs and clears the selection on success.
		noNetNote();
		RequestParams params = new RequestParams(
				"https://api.newsapp.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("sourceId", replyId);
		params.addBodyParameter("sourceType",
				mNewListInfo.sourceType);
		params.addBodyParameter("type", type);
		params.addBodyParameter("reportCodes", reportCodes);
		// No row views are needed, because the report branch reaches the dialogs through fields.
		x.http().post(params, new CallBack(false, 5, null, null, null));
	}

	/**
	 * Clears the selected state of all eleven report rows; callers pair it with
	 * mListrReportCode.clear() so the three-code cap counts from zero.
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
	 * 发送评论数更新广播
	 */
	private void sendBroadcastComment(String value) {
		// Broadcasts a comment-count change with the given value and this view's position for
		// receivers of updateCommentNumAction.
		Intent intent = new Intent(AppConstants.updateCommentNumAction);
		intent.putExtra("addcommentnum", value);
		intent.putExtra("newsIndex", position);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 论坛中回复政府留言刷新
	 */
	private void sendBoradCastComment(long politicsId) {
		// Tells politics-list receivers to refresh the entry with this politicsId, marked with the
		// flag "BrowseComment".
		Intent intent = new Intent(AppConstants.politicsListAction);
		intent.putExtra("politicsFlag", "BrowseComment");
		intent.putExtra("politicsId", politicsId);
		mContext.sendBroadcast(intent);

	}

	/**
	 * 刷新评论列表和详情
	 */
	public void sendCommentRefresh() {
		// Same reload as getDataFromNet, a new comment list plus the fromType detail, offered for
		// the host to call after posting a comment.
		getDataComments(false, "");
		if (!TextUtils.isEmpty(fromType) && fromType.equals("myshoot")) {
			getShootInfo(false, AppConstants.appVersionCode, sessionId, token,
					"", "3", "");
		} else if (!TextUtils.isEmpty(fromType)
				&& fromType.equals("SatinDetailActivity")) {
			getJokeInfo(false, "", "");
		} else {
			getBusinessDetail();
		}
	}
}
