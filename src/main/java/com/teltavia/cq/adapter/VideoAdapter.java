/*
 * Binds video rows, each with a thumbnail, counts and title taken by position from parallel lists,
 * and plays one row at a time through the shared player from VideoPlayerUtil. A play tap runs
 * MyOnclick, which frees the player and checks the network. It then plays at once on Wi-Fi or
 * waits for the mobile-data dialog, whose buttons come back to this adapter's onClick.
 * indexPostion names the playing row, and getView shows a player only there. The share button
 * fetches article detail to open a share dialog, and praise, collect and report post requests
 * whose replies CallBack reads by flag.
 */
package com.teltavia.cq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.FullVideoActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.activity.VideoDetailActivity;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.VideoPlayerUtil;
import com.teltavia.cq.util.VideoSuperPlayer;
import com.teltavia.cq.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 小视频适配器
 */
public class VideoAdapter extends BaseAdapter implements
		android.view.View.OnClickListener {

	/**
	 * Sets the row count and gives each row its video URL; the same position also indexes
	 * mListArticleListInfo and mListDefaultImg, which may be null or shorter, so every read from
	 * those is size-checked first.
	 */
	private ArrayList<VideoBean> mList;
	private LayoutInflater inflater;
	/**
	 * True from a play tap until playback is refused, declined, closed or finished; this class
	 * only writes it, and outside code reads it through getisPlaying.
	 */
	private boolean isPlaying;
	private Activity mContext;
	/**
	 * Position of the row whose player is visible, or -1 when no row plays; getView compares every
	 * row against it.
	 */
	private int indexPostion = -1;
	// The play tap that waits for the mobile-data note.
	private MyOnclick noteClick;
	/**
	 * Row that praise, collect and report requests read their title, ids and sourceType from.
	 */
	private int indexClick = 0;
	/**
	 * Player of the most recently built MyOnclick, replaced on each tap and again when the
	 * mobile-data dialog is accepted.
	 */
	private VideoSuperPlayer mSuperVideoPlayerPlay;
	/**
	 * Each MyOnclick constructor overwrites this, so it holds the play button of the row bound
	 * last, and that button is what MyVideoPlayCallback shows again on close.
	 */
	private ImageView mPlayBtnViewPlay;
	/**
	 * Static so setVideoPause and setVideoPlay can reach the active player without an adapter
	 * instance; set when a play callback is built and cleared in closeVideo, and shared by every
	 * instance of this adapter.
	 */
	private static VideoSuperPlayer mVideoViewLayouttemp;
	/**
	 * Thumbnail URL for each position; a missing or empty entry falls back to a fixed drawable.
	 */
	private List<String> mListDefaultImg;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private LinearLayout llhomeview;
	private View mReportView;
	private DialogView mDialogReport;
	/**
	 * Codes "1" to "11" picked in the report dialog, in tap order; onClick keeps at most three and
	 * clears the list after a successful report.
	 */
	private ArrayList<String> mListrReportCode;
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
	private RelativeLayout rlclosedialog;
	private Button btreportsubmit;
	/**
	 * sessionId and token are reloaded by getSessionIdAndToken before several requests; empty
	 * stored values become "", and a failed lookup keeps whatever was there before.
	 */
	private String sessionId;
	private String token;
	private UserClass user;
	private ImageView ivcollectpop;
	private ImageView ivpopzan;
	/**
	 * Sent as the collect request's type and flipped by the reply: "0" becomes "1" after a collect
	 * reply with data true, and any other value goes back to "0".
	 */
	private String typecollect = "0";

	/**
	 * Builds the report dialog and the mobile-data dialog once, here, so all rows share them, and
	 * the click listeners of both route to this adapter's onClick.
	 */
	public VideoAdapter(Activity context, ArrayList<VideoBean> list,
			List<String> mListDefaultImg,
			ArrayList<NewListItemDataClass.NewListInfo> newList,
			LinearLayout llhomeview) {
		super();
		this.mContext = context;
		this.mListDefaultImg = mListDefaultImg;
		this.inflater = LayoutInflater.from(context);
		this.mList = list;
		this.mListArticleListInfo = newList;
		this.llhomeview = llhomeview;

		// Loads session and token now so requests made before any refresh still send stored
		// values.
		getSessionIdAndToken();

		mReportView = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_view, null);
		mDialogReport = new DialogView(mContext, mReportView);
		// Starts empty; each option tap in onClick adds or removes one code.
		mListrReportCode = new ArrayList<String>();
		rladvertisement = (RelativeLayout) mReportView
				.findViewById(R.id.rladvertisement);
		rladvertisement.setOnClickListener(this);
		rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
		rlobsolete.setOnClickListener(this);
		// 内容重复
		rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
		rlrepeat.setOnClickListener(this);
		// 内容错别字
		rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
		rlTypos.setOnClickListener(this);
		// 色情低俗
		rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
		rlObscene.setOnClickListener(this);
		// 标题夸张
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
		btreportsubmit = (Button) mReportView
				.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);

		// Cached once; getView derives every row's 16:9 player height from it.
		screenWidth = ScreenUtil.getScreenWidth(mContext);

		mViewVideoNote = LayoutInflater.from(mContext).inflate(
				R.layout.item_video_netnote, null);
		tvstartplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstartplayvideo);
		tvstopplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstopplayvideo);

		tvstartplayvideo.setOnClickListener(this);
		tvstopplayvideo.setOnClickListener(this);

		// Shown by MyOnclick when the network is not Wi-Fi; tvstartplayvideo and tvstopplayvideo
		// decide whether the deferred play goes ahead.
		mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
	}

	@Override
	public int getCount() {
		// Only mList counts, so rows past the end of the other lists still appear and fall back to
		// default texts.
		return mList.size();
	}

	@Override
	public VideoBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses the holder stored as the view's tag, so recycled rows skip the findViewById
		// lookups.
		GameVideoViewHolder holder = null;
		if (convertView == null) {
			holder = new GameVideoViewHolder();
			convertView = inflater.inflate(R.layout.list_video_item, parent,
					false);
			holder.mVideoViewLayout = (VideoSuperPlayer) convertView
					.findViewById(R.id.video);
			holder.mPlayBtnView = (ImageView) convertView
					.findViewById(R.id.play_btn);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvinfoLabel = (TextView) convertView
					.findViewById(R.id.tvinfoLabel);
			holder.tvcomnetcount = (TextView) convertView
					.findViewById(R.id.tvcomnetcount);
			holder.tvviewCount = (TextView) convertView
					.findViewById(R.id.tvviewCount);
			holder.tvvideotitle = (TextView) convertView
					.findViewById(R.id.tvvideotitle);
			holder.tvcreattime = (TextView) convertView
					.findViewById(R.id.tvcreattime);
			holder.llshareorreport = (LinearLayout) convertView
					.findViewById(R.id.llshareorreport);
			holder.llvideobottom = (LinearLayout) convertView
					.findViewById(R.id.llvideobottom);

			convertView.setTag(holder);
		} else {
			holder = (GameVideoViewHolder) convertView.getTag();
		}
		try {
			// Reads settings row 1 on every bind; a failure such as a missing row is printed and
			// the player keeps its prior visibility, and the check at the end of getView sets it
			// again anyway.
			int isNetPic = new SettingDao(mContext).queryForId(1).getIsNoPic();

			if (isNetPic == 0) {
				holder.mVideoViewLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mVideoViewLayout.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each text below is guarded the same way: a null or short article list or an empty value
		// shows a fallback such as "0" or "无".
		if (mListArticleListInfo == null
				|| mListArticleListInfo.size() <= position
				|| TextUtils.isEmpty(mListArticleListInfo.get(position).replyCount))
			holder.tvcomnetcount.setText("0");
		else
			holder.tvcomnetcount.setText(mListArticleListInfo.get(position).replyCount);
		if (mListArticleListInfo == null
				|| mListArticleListInfo.size() <= position
				|| TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel))
			holder.tvinfoLabel.setVisibility(View.GONE);
		else {
			holder.tvinfoLabel.setVisibility(View.VISIBLE);
			// Commas are dropped, not turned into spaces: "hot,new" shows as "hotnew".
			holder.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
		}
		if (mListArticleListInfo == null
				|| mListArticleListInfo.size() <= position
				|| TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount))
			holder.tvviewCount.setText("0");
		else
			holder.tvviewCount.setText(mListArticleListInfo.get(position).viewCount);
		if (mListArticleListInfo == null
				|| mListArticleListInfo.size() <= position
				|| TextUtils.isEmpty(mListArticleListInfo.get(position).onlineDate))
			holder.tvcreattime.setText("无");
		else
			holder.tvcreattime.setText(mListArticleListInfo.get(position).onlineDate);

		// Tapping the row's lower area opens the detail screen after stopping inline playback.
		holder.llvideobottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (mListArticleListInfo == null
						|| mListArticleListInfo.size() <= position) {
					return;
				}

				// The playing row is cleared and redrawn before pausing, so no row still shows a
				// player when the detail screen opens.
				indexPostion = -1;
				isPlaying = false;
				notifyDataSetChanged();
				setVideoPause();

				// These flags and the static list let the list screen update counts for this
				// position once the detail screen returns.
				SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
				SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
				NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
				Intent intent = new Intent(mContext, VideoDetailActivity.class);
				intent.putExtra("informationId", mListArticleListInfo.get(position).informationId);
				intent.putExtra("title", mListArticleListInfo.get(position).title);
				intent.putExtra("id", mListArticleListInfo.get(position).id);
				intent.putExtra("columnsId", mListArticleListInfo.get(position).id);
				intent.putExtra("videoimage", mListArticleListInfo.get(position).images);
				intent.putExtra("videotitle", mListArticleListInfo.get(position).title);
				intent.putExtra("videourl", mListArticleListInfo.get(position).contentUrl);
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("newsinfo", mListArticleListInfo.get(position));
				intent.putExtras(mbundle);

				mContext.startActivity(intent);

				// Releases the shared player after the detail activity starts.
				VideoPlayerUtil.release();

				// 浏览次数++
				if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					try {
						mListArticleListInfo.get(position).setViewCount(
								(Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1) + "");
					} catch (Exception e) {
					}
				}
			}
		});
		// The tapped position goes with the request so the share dialog reads this row's article.
		holder.llshareorreport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (mListArticleListInfo == null
						|| mListArticleListInfo.size() <= position) {
					return;
				}
				// 分享与举报
				getBusinessDetail(mListArticleListInfo.get(position).id,
						position);
			}
		});
		if (mListArticleListInfo != null
				&& mListArticleListInfo.size() > position
				&& !TextUtils.isEmpty(mListArticleListInfo.get(position).title))
			holder.tvvideotitle.setText(mListArticleListInfo.get(position).title);
		else
			holder.tvvideotitle.setText("");

		// Loads the network thumbnail only when the no-picture setting is 0; otherwise, or with no
		// URL, a fixed drawable URI is shown.
		if (mListDefaultImg != null && mListDefaultImg.size() > position
				&& !TextUtils.isEmpty(mListDefaultImg.get(position))) {
			try {
				int isNetPic = new SettingDao(mContext).queryForId(1).getIsNoPic();

				if (isNetPic == 0) {
					ImageLoader.getInstance().displayImage(
							mListDefaultImg.get(position), holder.icon);
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837857",
							holder.icon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ImageLoader.getInstance().displayImage(
					"drawable://2130837857", holder.icon);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mVideoViewLayout.getLayoutParams();
		// A 16:9 height less 20 pixels, using integer division: width 1080 gives 1080 * 9 / 16 =
		// 607, then 587.
		params.height = screenWidth * 9 / 16 - 20;
		holder.mVideoViewLayout.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
		params1.height = screenWidth * 9 / 16 - 20;
		holder.icon.setLayoutParams(params1);

		// Thumbnail and play button each get a fresh MyOnclick, and both constructors overwrite
		// the shared mSuperVideoPlayerPlay and mPlayBtnViewPlay.
		holder.icon.setOnClickListener(new MyOnclick(holder.mPlayBtnView,
				holder.mVideoViewLayout, position));

		/** 开始播放 **/
		holder.mPlayBtnView.setOnClickListener(new MyOnclick(
				holder.mPlayBtnView, holder.mVideoViewLayout, position));

		// 根据标记判断当前视频view是否正在播放
		if (indexPostion == position) {
			holder.mVideoViewLayout.setVisibility(View.VISIBLE);
			holder.mPlayBtnView.setVisibility(View.GONE);
		} else {
			// 这里注意要初始化view的属性
			holder.mVideoViewLayout.setVisibility(View.GONE);
			holder.mPlayBtnView.setVisibility(View.VISIBLE);
			holder.mVideoViewLayout.close();
		}
		return convertView;
	}

	/**
	 * Reads one reply by flag: 1 is praise, 2 is collect and 3 is report; a cancel or an error
	 * shows the same failure toast for every flag.
	 */
	private class CallBack implements Callback.ProgressCallback<String> {
		private int flag;

		public CallBack(int x) {
			flag = x;
		}

		@Override
		public void onCancelled(CancelledException cancelledException) {
			if (flag == 1) {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			if (flag == 1) {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String s) {

			// Praise succeeds only when code is "0"; otherwise the server message or a generic
			// error is shown.
			if (flag == 1) {
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				dpdc.getDataClassFromStr(s);
				if (dpdc != null && !TextUtils.isEmpty(dpdc.code)
						&& dpdc.code.equals("0")) {
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
					if (ivpopzan != null) {
						ivpopzan.setSelected(true);
					}
				} else if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
					Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(mContext, "获取数据异常", Toast.LENGTH_LONG).show();
				}
			} else if (flag == 2) {
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(s);
				if (cdc != null && !TextUtils.isEmpty(cdc.code)
						&& cdc.code.equals("0")) {
					// With typecollect "0", a true reply marks the item not collected and sets
					// "1"; with "1", it marks collected and sets "0", so the next request sends
					// the other type.
					if (cdc.data == true) {
						if (!TextUtils.isEmpty(typecollect)
								&& typecollect.equals("0")) {
							ivcollectpop.setSelected(false);
							typecollect = "1";
							Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG)
									.show();
						} else {
							ivcollectpop.setSelected(true);
							typecollect = "0";
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						ivcollectpop.setSelected(false);
						Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
						typecollect = "1";
					}
				} else {
					// A failed collect reply always leaves the item marked not collected with
					// typecollect "1", then shows the server message if any.
					typecollect = "1";
					Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
					ivcollectpop.setSelected(false);
					if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
						Toast.makeText(mContext, cdc.msg, Toast.LENGTH_LONG)
								.show();
					}
				}

			} else if (flag == 3) {
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(s);
				if (cdc != null && !TextUtils.isEmpty(cdc.code)
						&& cdc.code.equals("0")) {
					Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
					// After a successful report the codes and option highlights are cleared, so
					// the dialog starts empty the next time.
					mListrReportCode.clear();
					setReportSelectFalse();
					if (mDialogReport != null && mDialogReport.isShowing()) {
						mDialogReport.dismiss();
					}
				} else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
					Toast.makeText(mContext, cdc.msg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "举报失败", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onWaiting() {

		}

	}

	/**
	 * Holds the views of one row layout; it is stored as the row's tag and reused when the row is
	 * recycled.
	 */
	class GameVideoViewHolder {
		private VideoSuperPlayer mVideoViewLayout;
		private ImageView mPlayBtnView;
		private ImageView icon;
		private TextView tvinfoLabel;
		private TextView tvcomnetcount;
		private TextView tvviewCount;
		private TextView tvvideotitle;
		private TextView tvcreattime;
		private LinearLayout llshareorreport;
		private LinearLayout llvideobottom;
	}

	/**
	 * 视频播放回调
	 */
	class MyVideoPlayCallback implements VideoSuperPlayer.PlayCallback {
		ImageView mPlayBtnView;
		VideoBean info;
		VideoSuperPlayer mSuperVideoPlayer;

		public MyVideoPlayCallback(ImageView mPlayBtnView,
				VideoSuperPlayer mSuperVideoPlayer, VideoBean info) {
			this.mPlayBtnView = mPlayBtnView;
			this.info = info;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			mVideoViewLayouttemp = mSuperVideoPlayer;
		}

		@Override
		public void onCloseVideo() {
			closeVideo();
		}

		@Override
		public void onSwitchPageType() {

			// Goes full screen only from portrait: the video and current play position go to
			// FullVideoActivity with request code 1, and the shared player is paused rather than
			// released.
			if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(mContext,
						FullVideoActivity.class));
				intent.putExtra("video", info);
				intent.putExtra("position",
						mSuperVideoPlayer.getCurrentPosition());
				mContext.startActivityForResult(intent, 1);
				VideoPlayerUtil.pause();
			}
		}

		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		/**
		 * Clears the playing row, frees the shared player and the static reference, swaps the
		 * player for the play button, then redraws so getView agrees with the new state.
		 */
		private void closeVideo() {

			// 这里注意要初始化view的属性
			isPlaying = false;
			indexPostion = -1;
			mSuperVideoPlayer.close();
			VideoPlayerUtil.release();
			mVideoViewLayouttemp = null;
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			notifyDataSetChanged();
		}
	}

	/**
	 * 视频调用播放接口
	 */
	class MyOnclick implements android.view.View.OnClickListener {
		int position;
		VideoSuperPlayer mSuperVideoPlayer;

		public MyOnclick(final ImageView mPlayBtnView,
				VideoSuperPlayer mSuperVideoPlayer, int position) {
			this.position = position;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			// Runs during getView, not on tap, so binding any row changes which player and button
			// the shared fields hold.
			mSuperVideoPlayerPlay = mSuperVideoPlayer;
			mPlayBtnViewPlay = mPlayBtnView;
		}

		@Override
		public void onClick(View v) {

			// All rows share one MediaPlayer from VideoPlayerUtil. Release it before a new row
			// claims it, otherwise the earlier stream keeps playing. indexPostion is set before
			// the network check, and reset to -1 when playback is refused or declined.
			VideoPlayerUtil.release();

			indexPostion = position;
			mSuperVideoPlayerPlay = mSuperVideoPlayer;
			indexPostion = position;
			isPlaying = true;
			if (!BaseActivity.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "当前网络不可用,请稍后重试",
						Toast.LENGTH_LONG).show();
				indexPostion = -1;
				isPlaying = false;
				notifyDataSetChanged();
			} else {
				// 非 WiFi 网络时先弹出流量提示
				if (!KeyboardUtil.isWifiConnected(mContext)) {
					noteClick = this;
					mDialogVideoNoteView.show();
				} else {
					// Starts this row's URL from 0 on the shared MediaPlayer, then attaches a
					// callback that can close it on finish or switch to full screen.
					mSuperVideoPlayer.loadAndPlay(VideoPlayerUtil.getMediaPlayer(),
							mList.get(position).getUrl(), 0, false);
					mSuperVideoPlayer
							.setVideoPlayCallback(new MyVideoPlayCallback(
									mPlayBtnViewPlay, mSuperVideoPlayer, mList
											.get(position)));
					// Redraws so the tapped row shows its player and every other row closes its
					// own.
					notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Has no effect when no row is playing, as mVideoViewLayouttemp is then null.
	 */
	public static void setVideoPause() {
		if (mVideoViewLayouttemp != null) {
			mVideoViewLayouttemp.pausePlay();
		}

	}

	/**
	 * Resumes the player paused by setVideoPause, if one is still set.
	 */
	public static void setVideoPlay() {
		if (mVideoViewLayouttemp != null) {
			mVideoViewLayouttemp.resumePlay();
		}

	}

	/**
	 * Handles clicks from the report dialog, the mobile-data dialog and the praise and collect
	 * items; each case matches one view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llrepoetnewsdetail:
			mDialogReport.show();
			break;
		case R.id.rlclosedialog:
			if (mDialogReport != null && mDialogReport.isShowing()) {
				mDialogReport.dismiss();
			}
			break;
		case R.id.rladvertisement:
			// Every option follows this rule: with three codes picked, tapping an unpicked option
			// is ignored, while a picked one can still be unpicked; e.g. codes 1, 5 and 7 picked,
			// tapping option 2 does nothing.
			if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
				return;
			}
			if (rladvertisement.isSelected()) {
				rladvertisement.setSelected(false);
				// Removes the code by string equality, so the list never holds the same code
				// twice.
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
		// 内容重复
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
		// 内容错别字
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
		// 色情低俗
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
		// 标题夸张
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
		// Needs at least one code; the codes are joined with a trailing comma, e.g. ["1", "5"]
		// becomes "1,5,".
		case R.id.btreportsubmit:
			if (mListrReportCode.size() == 0) {
				Toast.makeText(mContext, "至少选择一个举报类型才可以提交",
						Toast.LENGTH_LONG).show();
				return;
			}
			String resultStr = "";
			for (int i = 0; i < mListrReportCode.size(); i++) {
				resultStr += mListrReportCode.get(i) + ",";
			}
			getReportNews(resultStr);
			break;
		// The user accepted mobile data. This replays the deferred start with the player and
		// position stored by MyOnclick; the list's scroll listener may have reset indexPostion since.
		case R.id.tvstartplayvideo:
			mDialogVideoNoteView.dismiss();
			// noteClick is set only when MyOnclick shows this dialog, and it holds the row and
			// player captured at that tap.
			indexPostion = noteClick.position;
			mSuperVideoPlayerPlay = noteClick.mSuperVideoPlayer;
			isPlaying = true;

			// Frees the player again, since another row may have taken it while the dialog was
			// open.
			VideoPlayerUtil.release();

			// Makes the player visible now rather than waiting for the redraw below.
			mSuperVideoPlayerPlay.setVisibility(View.VISIBLE);
			mSuperVideoPlayerPlay.loadAndPlay(VideoPlayerUtil.getMediaPlayer(),
					mList.get(indexPostion).getUrl(), 0, false);
			mSuperVideoPlayerPlay
					.setVideoPlayCallback(new MyVideoPlayCallback(
							mPlayBtnViewPlay, mSuperVideoPlayerPlay, mList
									.get(indexPostion)));
			notifyDataSetChanged();

			break;
		// Declining drops the pending play and redraws so the tapped row shows its play button
		// again.
		case R.id.tvstopplayvideo:
			mDialogVideoNoteView.dismiss();
			indexPostion = -1;
			isPlaying = false;
			notifyDataSetChanged();
			break;
		// Sends a praise with type "0" and an empty user id for the indexClick row.
		case R.id.llpopclickzan:
			getData("", 1, "", mListArticleListInfo.get(indexClick).title,
					mListArticleListInfo.get(indexClick).informationId, "", "0");
			break;
		case R.id.llcollect:
			// Reloads the token first; an empty token means a guest, who may not collect.
			getSessionIdAndToken();
			if (TextUtils.isEmpty(token)) {
				Toast.makeText(mContext, "游客不能收藏", Toast.LENGTH_LONG).show();
				return;
			}
			getData("", 2, "", mListArticleListInfo.get(indexClick).title,
					mListArticleListInfo.get(indexClick).id, "", "0");
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the joined codes as a type "1" report with empty content for the indexClick row;
	 * CallBack flag 3 reads the reply.
	 */
	private void getReportNews(String reportCode) {
		RequestParams params1 = new RequestParams(
				"https://api.newsportal.example//commentReport.html");
		params1.addBodyParameter("appId", AppConstants.appVersionCode);
		params1.addBodyParameter("sessionId", sessionId);
		params1.addBodyParameter("token", token);
		params1.addBodyParameter("content", "");
		params1.addBodyParameter("type", "1");
		params1.addBodyParameter("sourceId",
				mListArticleListInfo.get(indexClick).id);
		params1.addBodyParameter("sourceType",
				mListArticleListInfo.get(indexClick).sourceType);
		params1.addBodyParameter("reportCodes", reportCode);
		x.http().post(params1, new CallBack(3));
	}

	private View mViewVideoNote;
	private DialogView mDialogVideoNoteView;

	private TextView tvstartplayvideo;
	private TextView tvstopplayvideo;
	private int screenWidth;

	/**
	 * loadtype 1 posts a praise and 2 a collect; any other value posts nothing. The argument
	 * channelid is sent as userId and userIdstr as type.
	 */
	private void getData(String commendid, int loadtype, String channelid,
			String titlestr, String newsidstr, String columnsId,
			String userIdstr) {

		if (loadtype == 1) {
			RequestParams params1 = new RequestParams(
					"https://api.newsportal.example//doPraise.html");
			params1.addBodyParameter("appId", AppConstants.appVersionCode);
			params1.addBodyParameter("sessionId", sessionId);
			params1.addBodyParameter("token", token);
			params1.addBodyParameter("userId", channelid);
			params1.addBodyParameter("title", titlestr);
			params1.addBodyParameter("type", userIdstr);

			params1.addBodyParameter("sourceId", newsidstr);
			params1.addBodyParameter(
					"sourceType",
					mListArticleListInfo.get(indexClick).sourceType);
			x.http().post(params1, new CallBack(loadtype));
		} else if (loadtype == 2) {
			RequestParams params1 = new RequestParams(
					"https://api.newsportal.example/collect.html");
			params1.addBodyParameter("appId", AppConstants.appVersionCode);
			params1.addBodyParameter("sessionId", sessionId);
			params1.addBodyParameter("token", token);
			params1.addBodyParameter("type", typecollect);

			params1.addBodyParameter("columnsId", columnsId);
			params1.addBodyParameter("title", titlestr);

			params1.addBodyParameter("sourceId", newsidstr);
			params1.addBodyParameter(
					"sourceType",
					mListArticleListInfo.get(indexClick).sourceType);
			x.http().post(params1, new CallBack(loadtype));
		}
	}

	/**
	 * Reads user row 1 and keeps its session id and token, storing "" for empty values; on an
	 * exception the fields keep their prior values.
	 */
	private void getSessionIdAndToken() {
		try {
			user = new UserDao(mContext).queryForId(1);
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

	/**
	 * Clears the highlight on all eleven report options so the view matches the emptied code list.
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
	 * The tapped position travels with the callback, so the share dialog reads that row's article.
	 * sourceType is taken from the same row.
	 */
	private void getBusinessDetail(String newsid, int position) {
		// Reloads session and token, since login may have changed since the adapter was built.
		getSessionIdAndToken();
		RequestParams params1 = new RequestParams(
				"https://api.newsportal.example//getBusinessDetail.html");
		params1.addBodyParameter("appId", AppConstants.appVersionCode);
		params1.addBodyParameter("sessionId", sessionId);
		params1.addBodyParameter("token", token);
		params1.addBodyParameter("sourceId", newsid);
		params1.addBodyParameter("sourceType",
				mListArticleListInfo.get(position).sourceType);
		x.http().post(params1, new callbackNewsDetail(position));
	}

	/**
	 * Holds the tapped row so the reply fills the share dialog from that row's article.
	 */
	class callbackNewsDetail implements org.xutils.common.Callback.CommonCallback<String> {
		int positionBack;

		public callbackNewsDetail(int positionBack) {
			this.positionBack = positionBack;
		}

		@Override
		public void onCancelled(CancelledException cancelledException) {
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			CommonUtil.getInstance().showToast(mContext, "获取详细信息失败");
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onSuccess(String result) {
			InfomationDetailDataClass iddc = new InfomationDetailDataClass();
			iddc.getDataClassFromStr(result);

			// The dialog opens only when code is "0"; other codes show nothing, and only a network
			// error shows a toast.
			if (iddc != null && !TextUtils.isEmpty(iddc.code)
					&& iddc.code.equals("0")) {

				String[] ss = { "赞", "收藏", "举报" };
				ShareDialogBean bean = new ShareDialogBean();
				String imageUrl;
				// Takes the first of a comma-separated list, e.g. "a.jpg,b.jpg" gives "a.jpg"; an
				// empty value falls back to the app icon URL.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(positionBack).shareImgUrl)) {
					imageUrl = mListArticleListInfo.get(positionBack).shareImgUrl
							.split(",")[0];
				} else {
					imageUrl = AppConstants.iconUrl;
				}
				bean.shareUrl = mListArticleListInfo.get(positionBack).shareUrl;
				bean.shareImageUrl = imageUrl;
				bean.shareTitle = mListArticleListInfo.get(positionBack).shareTitle;
				bean.shareContext = mListArticleListInfo.get(positionBack).synopsis;
				bean.newsId = mListArticleListInfo.get(positionBack).id;
				bean.informationId = mListArticleListInfo.get(positionBack).informationId;
				bean.userId = mListArticleListInfo.get(positionBack).userId;
				// Praise and collect state come from the server reply, not from this row's cached
				// data.
				bean.setPraised(iddc.data.isPraised);
				bean.setIsCollected(iddc.data.isCollected);
				bean.sourceType = mListArticleListInfo.get(positionBack).sourceType;
				// Offers three actions, praise, collect and report, with the listener below and
				// the row position.
				CommonUtil.getInstance().showShareDialog(mContext, null, ss,
						bean, listener, positionBack, null);
			}
		}
	}

	ShareDialog.MyDialogListener listener = new ShareDialog.MyDialogListener() {

		@Override
		public void onClick(ShareItemDataClass sidc, Boolean isShared,
				int position) {
			if ("收藏".equals(sidc.getShareName())) {
				if (isShared) {
				}
			}
		}
	};

	/**
	 * Lets the owning screen read the play state; it is changed inside this class only by play
	 * taps, dialog answers and closeVideo.
	 */
	public boolean getisPlaying() {
		return isPlaying;
	}

	public void setisPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public int getindexPostion() {
		return indexPostion;
	}

	/**
	 * Changing the playing row here does not redraw; the caller must call notifyDataSetChanged for
	 * getView to show or close players.
	 */
	public void setindexPostion(int indexPostion) {
		this.indexPostion = indexPostion;
	}
}
