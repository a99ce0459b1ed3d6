/*
 * Drives a news list view. getItemViewType maps each NewListInfo row to one of ten layout codes,
 * and getView inflates or reuses the matching holder, fills it, and attaches click handlers that
 * open a detail screen chosen from the row's content fields. A delete mode, switched by the shared
 * preference isdeleteitem, shows a checkbox on each row and collects the ticked favoriteId values;
 * callers read them through getIdsList and clear them with setIdsList. Video rows play inline one
 * at a time, tracked by indexPostion, isPlaying and the static mVideoViewLayouttemp, with a prompt
 * before playing on a non-WiFi network. onClick also handles the like, collect and report actions,
 * which post requests about the row stored in indexClick by the last share-button tap.
 */
package com.teltavia.cq.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.manager.WebContentLoader;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.FullVideoActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.SatinDetailActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.activity.VideoDetailActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.VideoBean;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.cq.dataclass.RecommendDataClass.RecommendDataListInfo;
import com.teltavia.cq.dataclass.SatinDataClass;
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
import com.teltavia.cq.view.RecommendHomeView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新闻列表item适配器
 * 
 */
@SuppressWarnings("deprecation")
public class NewsListAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Same value as the request code that JumpEvent passes to startActivityForResult, so the
	 * hosting activity can compare a returning requestCode against this constant.
	 */
	public static final int BACKSUCCEED = 291;

	/**
	 * Used for inflation, preferences, toasts and the settings and user DAOs. JumpEvent, the
	 * full-screen switch and the share dialog also cast it to Activity, so those paths need an
	 * Activity here.
	 */
	private Context mContext;
	/**
	 * Backing rows for the view. getCount, getItemViewType and getView all index it by list
	 * position. Click handlers change entries in place (viewCount, isCheckState), and the new
	 * values appear on the next bind.
	 */
	private ArrayList<NewListInfo> mListArticleListInfo;
	/**
	 * Cover image URLs for video rows, indexed by the same position as the article list. A shorter
	 * list or an empty entry makes the row show the video placeholder drawable instead.
	 */
	private List<String> mListDefaultImg;

	// 标记常量
	private final int TYPE_ITEM0 = 0;// 无图
	/**
	 * These codes are also indexes into the ListView recycler, so each must stay below the 200
	 * returned by getViewTypeCount. Code 7 and every code not listed here are folded to TYPE_ITEM0
	 * by getItemViewType.
	 */
	private final int TYPE_ITEM1 = 1;// 一代图
	private final int TYPE_ITEM2 = 2;// 大图
	private final int TYPE_ITEM3 = 3;// 三图
	private final int TYPE_ITEM4 = 4;// BancLi
	private final int TYPE_ITEM5 = 5;// 铺满全屏
	private final int TYPE_ITEM6 = 6;// 大图 全屏 模板三
	private final int TYPE_ITEMVIDEO = 8;// 视频
	private final int TYPE_ITEM100 = 100;// 填充布局
	private final int TYPE_ITEM20 = 20;// 名栏首页 推荐模块区域
	/**
	 * Static, so every adapter instance shares it. It holds the player most recently handed to a
	 * MyVideoPlayCallback; setVideoPause and setVideoPlay act on it, and closeVideo sets it back
	 * to null.
	 */
	private static VideoSuperPlayer mVideoViewLayouttemp;

	
	private boolean onePicFlag = true;

	/**
	 * Filled by getSessionIdAndToken from the stored user and sent with every request. An empty
	 * token is treated as a guest and blocks the collect action.
	 */
	private String sessionId;
	private String token;
	private UserClass user;

	/**
	 * Icons whose selected state CallBack.onSuccess updates after a like or collect reply; the
	 * like icon is only touched when it is non-null.
	 */
	private ImageView ivcollectpop;
	private ImageView ivpopzan;
	/**
	 * Sent as the type of each collect request and updated by the reply. After a successful reply
	 * with data true it flips between "0" and "1"; every other outcome sets it to "1".
	 */
	private String typecollect = "0";

	/**
	 * Names the host screen. "MyCollection" makes getItemViewType pick layouts by sourceType and
	 * hides labels on big-picture rows. "MyCollection", "NewsSearchActivity" and "源生专题" all turn
	 * listViewType "4" into the big-picture layout.
	 */
	private String columnitem;
	/**
	 * Passed as the columnsId extra to the gallery, live, link, special-topic and plain detail
	 * screens that JumpEvent opens.
	 */
	private String columnsId;

	/**
	 * Screen width in pixels. Every size that getView computes for images, the player and text
	 * blocks is derived from this value.
	 */
	private int screenWidth;

	private LayoutInflater inflater;
	/**
	 * When equal to "NEWS_NORMAL_NOTOP_PLF", every non-video row that has a listViewType gets the
	 * BancLi layout. It also lets big-picture rows show an image count even when contextType is
	 * not "1".
	 */
	private String templetCode;
	// 记录视频播放的位置
	private int indexPostion = -1;
	// 记录点击的位置
	private int indexClick = 0;

	// 视频
	private LinearLayout llhomeview;
	/**
	 * Video beans for inline playback, indexed by the same row position as the article list.
	 * MyOnclick and the start button of the network prompt read the play URL from this list.
	 */
	private ArrayList<VideoBean> mList;
	/**
	 * True from a play tap until the play is stopped, closed, finished or left through a row
	 * click. Outside code reads and sets it through getisPlaying and setisPlaying.
	 */
	private boolean isPlaying;

	// 名济首页
	private ArrayList<RecommendDataListInfo> mRecommendDataClass;

	/**
	 * favoriteId of each row ticked in delete mode, in the order they were ticked. getIdsList
	 * returns this same list object to the caller.
	 */
	private ArrayList<String> mFavoriteIdList;// 选中列表ID集合
    /**
     * Positions of the rows ticked in delete mode. setIdsList uses them to clear isCheckState on
     * those rows.
     */
    private ArrayList<Integer> mFavoriteIdRecordList;// 选中项位置集合
    
	/**
	 * Short form that sets only the list data, the column info and the two selection lists. The
	 * inflater, the session fields, the report sheet and the video prompt all stay null with this
	 * constructor.
	 */
	public NewsListAdapter(Context mContext,
						   ArrayList<NewListInfo> mListArticleListInfo, String columnitem,
						   String columnsId, String templetCode) {
		this.mContext = mContext;
		this.mListArticleListInfo = mListArticleListInfo;
		this.columnitem = columnitem;
		this.columnsId = columnsId;
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		this.templetCode = templetCode;
		mFavoriteIdList = new ArrayList<String>();
        mFavoriteIdRecordList = new ArrayList<Integer>();
	}

	/**
	 * Full form for lists whose rows can play video or be reported. Besides storing the data, it
	 * loads the session, builds the report sheet and the mobile-network video prompt, and
	 * registers this adapter as the click listener for all of their controls.
	 */
	public NewsListAdapter(Context mContext,
						   ArrayList<NewListInfo> mListArticleListInfo, String columnitem,
						   String columnsId, String templetCode, ArrayList<VideoBean> mList,
						   List<String> mListDefaultImg, LinearLayout llhomeview) {
		this.mContext = mContext;
		this.mListArticleListInfo = mListArticleListInfo;
		this.columnitem = columnitem;
		this.columnsId = columnsId;
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		this.templetCode = templetCode;
		mFavoriteIdList = new ArrayList<String>();
        mFavoriteIdRecordList = new ArrayList<Integer>();
		this.mListDefaultImg = mListDefaultImg;
		this.inflater = LayoutInflater.from(mContext);
		this.mList = mList;
		this.llhomeview = llhomeview;

		// Loaded once here. getBusinessDetail and the collect action reload it before they use it,
		// so their requests carry the values current at the time of the tap.
		getSessionIdAndToken();
		// The report sheet is built once and reused. Its selected reasons stay set between
		// openings until a successful report clears them.
		mReportView = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_view, null);
		mDialogReport = new DialogView(mContext, mReportView);
		// Codes of the currently selected report reasons, at most three, kept in the order they
		// were selected.
		mListrReportCode = new ArrayList<String>();

		// Every reason row, plus the close and submit controls, sends its clicks to this adapter's
		// onClick, which tells them apart by view id.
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

		btreportsubmit = (Button) mReportView
				.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);

		screenWidth = ScreenUtil.getScreenWidth(mContext);
		//视频播放弹出框
		mViewVideoNote = LayoutInflater.from(mContext).inflate(
				R.layout.item_video_netnote, null);

		// Both prompt buttons also go to onClick: tvstartplayvideo plays the pending row anyway,
		// and tvstopplayvideo cancels it.
		tvstartplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstartplayvideo);
		tvstopplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstopplayvideo);

		tvstartplayvideo.setOnClickListener(this);
		tvstopplayvideo.setOnClickListener(this);
		mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
	}

	/**
	 * Same as the previous form, plus the recommendation data that TYPE_ITEM20 rows pass to their
	 * RecommendHomeView.
	 */
	public NewsListAdapter(Context mContext,
						   ArrayList<NewListInfo> mListArticleListInfo, String columnitem,
						   String columnsId, String templetCode, ArrayList<VideoBean> mList,
						   List<String> mListDefaultImg, LinearLayout llhomeview,
						   ArrayList<RecommendDataListInfo> mRecommendDataClass) {
		this.mContext = mContext;
		this.mListArticleListInfo = mListArticleListInfo;
		this.columnitem = columnitem;
		this.columnsId = columnsId;
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		this.templetCode = templetCode;
		this.mRecommendDataClass = mRecommendDataClass;
		mFavoriteIdList = new ArrayList<String>();
        mFavoriteIdRecordList = new ArrayList<Integer>();
		this.mListDefaultImg = mListDefaultImg;
		this.inflater = LayoutInflater.from(mContext);
		this.mList = mList;
		this.llhomeview = llhomeview;

		getSessionIdAndToken();
		mReportView = LayoutInflater.from(mContext).inflate(
				R.layout.item_report_view, null);
		mDialogReport = new DialogView(mContext, mReportView);
		mListrReportCode = new ArrayList<String>();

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

		btreportsubmit = (Button) mReportView
				.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);

		screenWidth = ScreenUtil.getScreenWidth(mContext);
		//视频播放弹出框
		mViewVideoNote = LayoutInflater.from(mContext).inflate(
				R.layout.item_video_netnote, null);

		tvstartplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstartplayvideo);
		tvstopplayvideo = (TextView) mViewVideoNote
				.findViewById(R.id.tvstopplayvideo);

		tvstartplayvideo.setOnClickListener(this);
		tvstopplayvideo.setOnClickListener(this);
		mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
	}

	/**
	 * Picks a row's layout in priority order: first collection rows by sourceType, then the two
	 * video markers, then the templetCode and host overrides, and last listViewType parsed as a
	 * number. The final switch turns any unknown code into TYPE_ITEM0. For example, listViewType
	 * "3" gives TYPE_ITEM3, "7" falls to the default and gives TYPE_ITEM0, and "x" fails to parse
	 * so type keeps its starting 0.
	 */
	@Override
	public int getItemViewType(int position) {
		// Starts at TYPE_ITEM0, so a row that matches no branch, or whose listViewType cannot be
		// parsed, ends up as a text-only row.
		int type = TYPE_ITEM0;

		//如果列表类型为我的收藏则按照收藏的类型显示
		if (!TextUtils.isEmpty(columnitem)
				&& columnitem.equals("MyCollection") && !TextUtils.isEmpty(mListArticleListInfo.get(position).sourceType)&& !mListArticleListInfo.get(position).sourceType.equals("1")) {
			// In the collection, sourceType "5" picks the satin layout (100) and any other
			// non-empty value except "1" picks the three-picture layout. A sourceType of "1" or
			// empty falls through to the normal checks.
			if(mListArticleListInfo.get(position).sourceType.equals("5")){
				type = 100;
			}else {
				type = TYPE_ITEM3;
			}
		}else if(mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)&&mListArticleListInfo.get(position).listViewType.equals("8")){
			// listViewType "8" here, or contextType "5" in the next branch, makes the row a video
			// row whatever the templet or host.
			type = TYPE_ITEMVIDEO ;
		}else if(mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("5")){
			//视频
			type = TYPE_ITEMVIDEO;
		}else if(mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)){
			try{
				if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){
					type = TYPE_ITEM4;
				}else if(!TextUtils.isEmpty(columnitem) && (columnitem.equals("MyCollection") || columnitem.equals("NewsSearchActivity") || columnitem.equals("源生专题")) &&
						"4".equals(mListArticleListInfo.get(position).listViewType)){
					// 收藏、搜索和源生专题中该类型按大图显示
					type = TYPE_ITEM2;
				}else{
					// Any other listViewType is used directly as the type code. A non-numeric
					// value throws here and is caught below, which leaves TYPE_ITEM0.
					type = Integer.parseInt(mListArticleListInfo.get(position).listViewType);
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}

		// Maps the raw code to a layout type. Known codes map to themselves and any other value,
		// such as 7 or a parsed 42, becomes TYPE_ITEM0, so getView only ever receives the ten
		// types it handles.
		switch (type) {
			case 0:// 无图
				type = TYPE_ITEM0;
				break;
			case 1:// 有图
				type = TYPE_ITEM1;
				break;
			case 2:// 大图
				type = TYPE_ITEM2;
				break;
			case 3:// 图组
				type = TYPE_ITEM3;
				break;
			case 4:// bancli
				type = TYPE_ITEM4;
				break;
			case 5:// 铺满全屏
				type = TYPE_ITEM5;
				break;
			case 6:// 大图 全屏 模板三
				type = TYPE_ITEM6;
				break;
			case 8:// 视频
				type = TYPE_ITEMVIDEO;
				break;
			case 20:// 名济首页
				type = TYPE_ITEM20;
				break;
			case 100:// 填充页面
				type = TYPE_ITEM100;
				break;
			default:
				type = TYPE_ITEM0;
				break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// ListView sizes its recycler by this count and needs every getItemViewType result to be
		// below it. 200 leaves room for the largest code in use, 100.
		return 200;
	}

	@Override
	public int getCount() {
		// Size of the shared backing list. The caller keeps a reference to the same list, so it
		// must call notifyDataSetChanged after changing it.
		return mListArticleListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticleListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	/**
	 * Works in two passes. First it gets a holder for the row type: when convertView is null it
	 * inflates a new layout and tags it with a new holder, otherwise it reads back the recycled
	 * view's tag. Then it fills that holder from the row at position and attaches listeners. The
	 * cast on reuse is valid because ListView only hands back views that were created for the same
	 * getItemViewType.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches type gets assigned below; the others stay null, so each
		// fill case must use only its own holder.
		VideoViewHolder holderVideo = null;
		ViewHolderSatin holderSatin = null;
		ViewHolderBigList holderBigList = null;
		int type = getItemViewType(position);
		ViewHolderNo holderNo = null;
		ViewHolderOne holderOne = null;
		ViewHolderBig holderBig = null;
		ViewHolderthree holderThree = null;
		FamousIndexShow holderFamousIndexShow = null;
		if (convertView == null) {
			switch (type) {
				case TYPE_ITEM0:// 无图
					holderNo = new ViewHolderNo();
					// Inflated without a parent, so the row gets default list layout params
					// instead of the ones on the XML root. Only the video row below keeps its root
					// params.
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_nopicture, null);
					convertView.setTag(holderNo);
					// BaseActivity.initComponents receives the new row and its holder. The fill
					// pass below reads the holder's fields directly.
					BaseActivity.initComponents(mContext, convertView, holderNo);

					break;
				case TYPE_ITEM1:// 一代图
					holderOne = new ViewHolderOne();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_onepicture, null);
					convertView.setTag(holderOne);
					BaseActivity.initComponents(mContext, convertView, holderOne);

					break;
				case TYPE_ITEM2:// 大图
				case TYPE_ITEM5:// 大图 铺满全屏
				case TYPE_ITEM6:// 大图 铺满全屏 模板三
					// Types 2, 5 and 6 share the big-picture layout and holder and differ only in
					// how the fill pass sizes them. Each type still has its own recycler slot, so
					// a view sized for type 5 only comes back as type 5.
					holderBig = new ViewHolderBig();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_bigpicture, null);
					convertView.setTag(holderBig);
					BaseActivity.initComponents(mContext, convertView, holderBig);

					break;
				case TYPE_ITEM3:// 三图
					holderThree = new ViewHolderthree();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_threepicture, null);
					convertView.setTag(holderThree);
					BaseActivity.initComponents(mContext, convertView, holderThree);

					break;
				case TYPE_ITEM4:// bancli
					holderBigList = new ViewHolderBigList();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_bigpicturelist, null);
					convertView.setTag(holderBigList);
					BaseActivity.initComponents(mContext, convertView, holderBigList);
					break;
				case TYPE_ITEMVIDEO:
					holderVideo = new VideoViewHolder();
					// Inflated against parent with attachToRoot false. This keeps the root layout
					// params from the XML and leaves adding the view to the ListView.
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.list_video_item_news, parent, false);
					convertView.setTag(holderVideo);
					BaseActivity.initComponents(mContext, convertView, holderVideo);
					break;
				case TYPE_ITEM20:// 名济首页
					holderFamousIndexShow = new FamousIndexShow();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.famous_item_indexshow, null);
					convertView.setTag(holderFamousIndexShow);
					BaseActivity.initComponents(mContext, convertView, holderFamousIndexShow);
					break;
				case TYPE_ITEM100:// 段子
					holderSatin = new ViewHolderSatin();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_satin, null);
					convertView.setTag(holderSatin);
					BaseActivity.initComponents(mContext, convertView, holderSatin);
					break;
				default:
					holderNo = new ViewHolderNo();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_nopicture, null);
					convertView.setTag(holderNo);
					BaseActivity.initComponents(mContext, convertView, holderNo);
					break;
			}
		} else {
			// Reuse path: reads back the holder stored by setTag. The cases mirror the creation
			// switch, so each type casts to the holder class it stored.
			switch (type) {
				case TYPE_ITEM0:// 无图
					holderNo = (ViewHolderNo) convertView.getTag();

					break;
				case TYPE_ITEM1:// 一代图
					holderOne = (ViewHolderOne) convertView.getTag();

					break;
				case TYPE_ITEM2:// 三栏大图
					holderBig = (ViewHolderBig) convertView.getTag();

					break;
				case TYPE_ITEM3:// 三图
					holderThree = (ViewHolderthree) convertView.getTag();

					break;
				case TYPE_ITEM4:// bancli
					holderBigList = (ViewHolderBigList) convertView.getTag();
					break;
				case TYPE_ITEM5:// 大图 铺满全屏
					holderBig = (ViewHolderBig) convertView.getTag();
					break;
				case TYPE_ITEM6:// 大图 铺满全屏 模板三
					holderBig = (ViewHolderBig) convertView.getTag();
					break;
				case TYPE_ITEMVIDEO:
					holderVideo = (VideoViewHolder) convertView.getTag();
					break;
				case TYPE_ITEM20:// 名济首页
					holderFamousIndexShow = (FamousIndexShow) convertView.getTag();
					break;
				case TYPE_ITEM100:// 段子
					holderSatin = (ViewHolderSatin) convertView.getTag();
					break;
				default:
					holderNo = (ViewHolderNo) convertView.getTag();
					break;
			}
		}

		switch (type) {
			case TYPE_ITEM3:// 三图
				// 计算宽高
				LinearLayout.LayoutParams layoutParamsThree = (LinearLayout.LayoutParams) holderThree.tvthreepictureone
						.getLayoutParams();
				// The three thumbnails share the width minus 20 px. On a 1080 px screen each is
				// 1060 / 3 = 353 px wide and 353 * 3 / 4 = 264 px high, roughly 4:3, with integer
				// division rounding down at each step.
				layoutParamsThree.height = ((screenWidth - 20) / 3) * 3 / 4;
				layoutParamsThree.width = (screenWidth - 20) / 3;
				holderThree.tvthreepictureone.setLayoutParams(layoutParamsThree);

				LinearLayout.LayoutParams layoutParamsThreetwo = (LinearLayout.LayoutParams) holderThree.tvthreepicturetwo
						.getLayoutParams();
				layoutParamsThreetwo.height = ((screenWidth - 20) / 3) * 3 / 4;
				layoutParamsThreetwo.width = (screenWidth - 20) / 3;
				holderThree.tvthreepicturetwo
						.setLayoutParams(layoutParamsThreetwo);

				LinearLayout.LayoutParams layoutParamsThreethree = (LinearLayout.LayoutParams) holderThree.tvthreepicturethree
						.getLayoutParams();
				layoutParamsThreethree.height = ((screenWidth - 20) / 3) * 3 / 4;
				layoutParamsThreethree.width = (screenWidth - 20) / 3;
				holderThree.tvthreepicturethree
						.setLayoutParams(layoutParamsThreethree);

				RelativeLayout.LayoutParams layoutParamsThreeview = (RelativeLayout.LayoutParams) holderThree.llonepictureview
						.getLayoutParams();
				layoutParamsThreeview.width = screenWidth;
				holderThree.llonepictureview.setLayoutParams(layoutParamsThreeview);


				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					// A row with type "4" is a live broadcast: the comment counts and date are
					// hidden and a status badge with a message line takes their place.
					holderThree.llCommentViews.setVisibility(View.GONE);
					holderThree.tvthreepictureonlineDate.setVisibility(View.GONE);
					holderThree.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderThree.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					// Resets the badge to its grey style first, because a recycled view may still
					// show the highlighted style of a row that was live.
					resetdirectSeedingStatus(holderThree.tvDirectSeedingStatus);
					// liveStatus "0" shows the start time, "1" highlights the badge and shows the
					// viewer count, "2" shows the count after the end, and "-1" goes back to the
					// normal comment and date layout.
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderThree.tvDirectSeedingStatus.setText("直播未开始");
							holderThree.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderThree.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderThree.tvDirectSeedingStatus);
							holderThree.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderThree.tvDirectSeedingStatus.setText("直播结束");
							holderThree.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderThree.llCommentViews.setVisibility(View.VISIBLE);
							holderThree.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
							holderThree.llDirectSeedingView.setVisibility(View.GONE);
							holderThree.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					// Non-live rows restore the normal layout, which undoes anything a recycled
					// live row hid.
					holderThree.llCommentViews.setVisibility(View.VISIBLE);
					holderThree.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
					holderThree.llDirectSeedingView.setVisibility(View.GONE);
					holderThree.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				// Title, reply count and date are set even on live rows where the date is hidden,
				// so the date is already correct if status "-1" or a later bind shows it.
				holderThree.tvthreepicturetitle.setText(mListArticleListInfo
						.get(position).title);
				holderThree.tvthreepicturereplyCount
						.setText(mListArticleListInfo.get(position).replyCount);
				holderThree.tvthreepictureonlineDate
						.setText(mListArticleListInfo.get(position).onlineDate);

				// The source label is shown only when present. It is hidden otherwise so a
				// recycled row does not keep the previous row's source.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderThree.tvinfosource
							.setText(mListArticleListInfo.get(position).infoSource);
					holderThree.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderThree.tvinfosource.setVisibility(View.GONE);
				}

				// Delete mode applies to every row at once. When the isdeleteitem preference is
				// "1" each row shows its checkbox; otherwise the box is unticked and hidden.
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderThree.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderThree.cbisdelete.setChecked(false);
					holderThree.cbisdelete.setVisibility(View.GONE);
				}

				// An empty viewCount shows "0" instead of a blank field.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderThree.tvthreeviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderThree.tvthreeviewCount.setText("0");
				}

				// Shows the first non-empty entry of the comma list. ",hot,top" splits into "",
				// "hot" and "top", so "hot" is shown; if every entry is empty, value stays null.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel
							.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}
					holderThree.tvinfoLabel
							.setText(value);
					holderThree.tvinfoLabel.setVisibility(View.VISIBLE);
				} else {
					holderThree.tvinfoLabel.setVisibility(View.GONE);
				}

				// 加载图片
				try {
					// url stays null when images is empty, which sends all three slots to the
					// placeholder.
					String[] url = null;
					if (!TextUtils
							.isEmpty(mListArticleListInfo.get(position).images)) {
						url = mListArticleListInfo.get(position).images
								.split(",");
					}
					// Reads settings row 1 on every bind. getIsNoPic() equal to 0 allows network
					// images; any other value shows placeholders, as the 无图模式 branch below does.
					SettingDao daosd = new SettingDao(mContext);
					if (daosd.queryForId(1).getIsNoPic() == 0) {
						// Fills as many slots as there are URLs and puts the placeholder in the
						// rest. With two URLs the first two slots load them and the third gets the
						// placeholder; URLs after the third are ignored.
						if (url != null && url.length > 2) {
							ImageLoader.getInstance().displayImage(url[0],
									holderThree.tvthreepictureone);
							ImageLoader.getInstance().displayImage(url[1],
									holderThree.tvthreepicturetwo);
							ImageLoader.getInstance().displayImage(url[2],
									holderThree.tvthreepicturethree);
						} else if (url != null && url.length > 1) {
							ImageLoader.getInstance().displayImage(url[0],
									holderThree.tvthreepictureone);
							ImageLoader.getInstance().displayImage(url[1],
									holderThree.tvthreepicturetwo);
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepicturethree);
						} else if (url != null && url.length > 0) {
							ImageLoader.getInstance().displayImage(url[0],
									holderThree.tvthreepictureone);
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepicturetwo);
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepicturethree);
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepictureone);
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepicturetwo);
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderThree.tvthreepicturethree);
						}
					} else {// 无图模式
						ImageLoader.getInstance().displayImage(
								"drawable://2130837859",
								holderThree.tvthreepictureone);
						ImageLoader.getInstance().displayImage(
								"drawable://2130837859",
								holderThree.tvthreepicturetwo);
						ImageLoader.getInstance().displayImage(
								"drawable://2130837859",
								holderThree.tvthreepicturethree);
					}
				} catch (Exception e) {
					// Any exception from the settings read or the image calls is printed, and the
					// thumbnails keep whatever the recycled view last showed.
					e.printStackTrace();
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each bind replaces the row listener, so a tap uses this bind's position
						// and not the position the recycled view was first built for.
						JumpEvent(position);
					}
				});

				// Restores the tick from the row's own isCheckState, because a recycled checkbox
				// may still show another row's state.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderThree.cbisdelete.setChecked(true);
				} else {
					holderThree.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxthree = holderThree.cbisdelete;
				// An OnClickListener, not a change listener, so the setChecked calls above add or
				// remove nothing; only a user tap changes the selection.
				holderThree.cbisdelete
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Ticking appends the favoriteId and the position and marks the
								// row "1". Unticking removes the first matching favoriteId and
								// clears the mark.
								if (mBoxthree.isChecked()) {
									mFavoriteIdList
											.add(mListArticleListInfo.get(
													position).favoriteId);
                                    mFavoriteIdRecordList.add(Integer.valueOf(position));
									mListArticleListInfo.get(position)
											.setIsCheckState("1");
								} else {
									mListArticleListInfo.get(position)
											.setIsCheckState("");
									mFavoriteIdList
											.remove(mListArticleListInfo.get(
													position).favoriteId);
								}
							}
						});

				break;
			case TYPE_ITEM2:// 三栏大图
				// 计算宽高
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holderBig.ivbigpicture.getLayoutParams();
				// The big picture is 3/7 of the width high: a 1080 px screen gives 1080 * 3 / 7 =
				// 462 px.
				layoutParams.height = screenWidth * 3 / 7;
				holderBig.ivbigpicture.setLayoutParams(layoutParams);

				// 计算宽
				RelativeLayout.LayoutParams layoutParamsBigview = (RelativeLayout.LayoutParams) holderBig.llonepictureview.getLayoutParams();
				layoutParamsBigview.width = screenWidth;
				holderBig.llonepictureview.setLayoutParams(layoutParamsBigview);


				// Source, live status, image count, play marker, image, label, counts and delete
				// mode follow below. Types 5 and 6 repeat the same steps with different sizes.
				if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderBig.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
					holderBig.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderBig.tvinfosource.setVisibility(View.GONE);
				}
				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderBig.llCommentViews.setVisibility(View.GONE);
					holderBig.tvbigtime.setVisibility(View.GONE);
					holderBig.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderBig.tvDirectSeedingStatus.setText("直播未开始");
							holderBig.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderBig.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderBig.tvDirectSeedingStatus.setText("直播结束");
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderBig.llCommentViews.setVisibility(View.VISIBLE);
							holderBig.tvbigtime.setVisibility(View.VISIBLE);
							holderBig.llDirectSeedingView.setVisibility(View.GONE);
							holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderBig.llCommentViews.setVisibility(View.VISIBLE);
					holderBig.tvbigtime.setVisibility(View.VISIBLE);
					holderBig.llDirectSeedingView.setVisibility(View.GONE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				// Read as (contextType is not "1" and templetCode is not the NOTOP templet) or
				// count is "0"; in that case the count badge is hidden. So contextType "1" with
				// multipleImgCount "6" shows "6图", and a count of "0" always hides it.
				if (!"1".equals(mListArticleListInfo.get(position).contextType)&&
						!"NEWS_NORMAL_NOTOP_PLF".equals(templetCode)
						||"0".equals(mListArticleListInfo.get(position).multipleImgCount)){
					holderBig.multpicture.setVisibility(View.GONE);
					holderBig.img_num.setVisibility(View.GONE);
				}else{

					holderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount+"图");
					holderBig.multpicture.setVisibility(View.VISIBLE);
					holderBig.img_num.setVisibility(View.VISIBLE);
				}

				// The play marker shows for contextType "5", or for contextType "2" whose title
				// contains "视频". Otherwise it becomes INVISIBLE, so the layout keeps its space.
				if("5".equals(mListArticleListInfo.get(position).contextType))
				{

					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else if ("2".equals(mListArticleListInfo.get(position).contextType)&&mListArticleListInfo.get(position).title.contains("视频"))
				{
					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else{
					holderBig.news_more_play.setVisibility(View.INVISIBLE);
				}

				if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
					holderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
				}

				// 加载图片
				if (TextUtils
						.isEmpty(mListArticleListInfo.get(position).images)) {
					// With no image string, the big placeholder drawable is shown without reading
					// the no-picture setting.
					ImageLoader.getInstance().displayImage(
							"drawable://2130837861",
							holderBig.ivbigpicture);
				} else {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							// 判断图片是否是组图
							if (mListArticleListInfo.get(position).images
									.indexOf(",") != -1) {
								// A comma list shows only its first URL: "a.jpg,b.jpg" shows
								// "a.jpg". The length check matters because "," alone splits into
								// an empty array.
								String[] temp = mListArticleListInfo
										.get(position).images.split(",");
								if (temp.length > 0) {
									ImageLoader.getInstance().displayImage(
											temp[0], holderBig.ivbigpicture);
								}
							} else {
								ImageLoader
										.getInstance()
										.displayImage(
												mListArticleListInfo.get(
														position).images,
												holderBig.ivbigpicture);
							}
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837861",
									holderBig.ivbigpicture);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel
							.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}

					// Inside the collection the label is hidden even when infoLabel has a value.
					if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")){
						holderBig.tvinfoLabel.setVisibility(View.GONE);
					}else{
						holderBig.tvinfoLabel.setText(value);
						holderBig.tvinfoLabel.setVisibility(View.VISIBLE);
					}
				} else {
					holderBig.tvinfoLabel.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderBig.tvbigviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderBig.tvbigviewCount.setText("0");
				}

				holderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
				holderBig.tvbigcomment
						.setText(mListArticleListInfo.get(position).replyCount);
				holderBig.tvbigtime
						.setText(mListArticleListInfo.get(position).onlineDate);
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderBig.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderBig.cbisdelete.setChecked(false);
					holderBig.cbisdelete.setVisibility(View.GONE);
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpEvent(position);
					}
				});

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderBig.cbisdelete.setChecked(true);
				} else {
					holderBig.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxbig = holderBig.cbisdelete;
				holderBig.cbisdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBoxbig.isChecked()) {
							mFavoriteIdList.add(mListArticleListInfo.get(
									position).favoriteId);
                            mFavoriteIdRecordList.add(Integer.valueOf(position));
							mListArticleListInfo.get(position).setIsCheckState(
									"1");
						} else {
							mFavoriteIdList
									.remove(mListArticleListInfo.get(position).favoriteId);
							mListArticleListInfo.get(position).setIsCheckState(
									"");
						}
					}
				});
				break;
			case TYPE_ITEM6:// 大图 铺满全屏 模板三
				// 计算宽高
				FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) holderBig.ivbigpicture.getLayoutParams();
				// Type 6 is a thin strip 5/22 of the width high: a 1080 px screen gives 1080 * 5 /
				// 22 = 245 px.
				layoutParams6.height = screenWidth * 5 / 22;
				holderBig.ivbigpicture.setLayoutParams(layoutParams6);

				// 计算宽
				RelativeLayout.LayoutParams layoutParamsBigview6 = (RelativeLayout.LayoutParams) holderBig.llonepictureview
						.getLayoutParams();
				layoutParamsBigview6.width = screenWidth;
				holderBig.llonepictureview
						.setLayoutParams(layoutParamsBigview6);

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderBig.tvinfosource
							.setText(mListArticleListInfo.get(position).infoSource);
					holderBig.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderBig.tvinfosource.setVisibility(View.GONE);
				}
				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderBig.llCommentViews.setVisibility(View.GONE);
					holderBig.tvbigtime.setVisibility(View.GONE);
					holderBig.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderBig.tvDirectSeedingStatus.setText("直播未开始");
							holderBig.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderBig.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderBig.tvDirectSeedingStatus.setText("直播结束");
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderBig.llCommentViews.setVisibility(View.VISIBLE);
							holderBig.tvbigtime.setVisibility(View.VISIBLE);
							holderBig.llDirectSeedingView.setVisibility(View.GONE);
							holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderBig.llCommentViews.setVisibility(View.VISIBLE);
					holderBig.tvbigtime.setVisibility(View.VISIBLE);
					holderBig.llDirectSeedingView.setVisibility(View.GONE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				if (!"1".equals(mListArticleListInfo.get(position).contextType)&&
						!"NEWS_NORMAL_NOTOP_PLF".equals(templetCode)
						||"0".equals(mListArticleListInfo.get(position).multipleImgCount)){
					holderBig.multpicture.setVisibility(View.GONE);
					holderBig.img_num.setVisibility(View.GONE);
				}else{

					holderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount+"图");
					holderBig.multpicture.setVisibility(View.VISIBLE);
					holderBig.img_num.setVisibility(View.VISIBLE);
				}

				if("5".equals(mListArticleListInfo.get(position).contextType))
				{

					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else if ("2".equals(mListArticleListInfo.get(position).contextType)&&mListArticleListInfo.get(position).title.contains("视频"))
				{
					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else{
					holderBig.news_more_play.setVisibility(View.INVISIBLE);
				}

				if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
					holderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
				}

				// 加载图片
				if (TextUtils
						.isEmpty(mListArticleListInfo.get(position).images)) {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837861",
							holderBig.ivbigpicture);
				} else {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							// 判断图片是否是组图
							if (mListArticleListInfo.get(position).images.indexOf(",") != -1) {
								String[] temp = mListArticleListInfo.get(position).images.split(",");
								if (temp.length > 0) {
									ImageLoader.getInstance().displayImage(temp[0], holderBig.ivbigpicture);
								}
							} else {
								ImageLoader.getInstance()
										.displayImage(
												mListArticleListInfo.get(position).images,
												holderBig.ivbigpicture);
							}
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837861",
									holderBig.ivbigpicture);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}

					if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")) {
						holderBig.tvinfoLabel.setVisibility(View.GONE);
					} else {
						holderBig.tvinfoLabel.setText(value);
						holderBig.tvinfoLabel.setVisibility(View.VISIBLE);
					}
				} else {
					holderBig.tvinfoLabel.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderBig.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderBig.tvbigviewCount.setText("0");
				}

				holderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
				holderBig.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
				holderBig.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderBig.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderBig.cbisdelete.setChecked(false);
					holderBig.cbisdelete.setVisibility(View.GONE);
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpEvent(position);
					}
				});

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderBig.cbisdelete.setChecked(true);
				} else {
					holderBig.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxbig1 = holderBig.cbisdelete;
				holderBig.cbisdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBoxbig1.isChecked()) {
							mFavoriteIdList.add(mListArticleListInfo.get(
									position).favoriteId);
                            mFavoriteIdRecordList.add(Integer.valueOf(position));
							mListArticleListInfo.get(position).setIsCheckState(
									"1");
						} else {
							mFavoriteIdList
									.remove(mListArticleListInfo.get(position).favoriteId);
							mListArticleListInfo.get(position).setIsCheckState(
									"");
						}
					}
				});
				break;
			case TYPE_ITEM5:// 大图 铺满全屏
				// 计算宽高
				FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) holderBig.ivbigpicture
						.getLayoutParams();
				// Same 5/22 height as type 6 (245 px on a 1080 px screen), with a 30 px top margin
				// added. Margins set through layout params are in pixels, not dp.
				layoutParams5.height = screenWidth * 5 / 22;
				layoutParams5.setMargins(0, 30, 0, 0);
				holderBig.ivbigpicture.setLayoutParams(layoutParams5);

				// Type 5 hides the title and leaves the picture alone. Type 5 views come back only
				// as type 5, so the title is never expected visible on them.
				holderBig.tvbigtitle.setVisibility(View.GONE);

				// 计算宽
				RelativeLayout.LayoutParams layoutParamsBigview5 = (RelativeLayout.LayoutParams) holderBig.llonepictureview
						.getLayoutParams();
				layoutParamsBigview5.width = screenWidth;
				holderBig.llonepictureview
						.setLayoutParams(layoutParamsBigview5);

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderBig.tvinfosource
							.setText(mListArticleListInfo.get(position).infoSource);
					holderBig.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderBig.tvinfosource.setVisibility(View.GONE);
				}
				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderBig.llCommentViews.setVisibility(View.GONE);
					holderBig.tvbigtime.setVisibility(View.GONE);
					holderBig.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderBig.tvDirectSeedingStatus.setText("直播未开始");
							holderBig.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderBig.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderBig.tvDirectSeedingStatus);
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderBig.tvDirectSeedingStatus.setText("直播结束");
							holderBig.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderBig.llCommentViews.setVisibility(View.VISIBLE);
							holderBig.tvbigtime.setVisibility(View.VISIBLE);
							holderBig.llDirectSeedingView.setVisibility(View.GONE);
							holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderBig.llCommentViews.setVisibility(View.VISIBLE);
					holderBig.tvbigtime.setVisibility(View.VISIBLE);
					holderBig.llDirectSeedingView.setVisibility(View.GONE);
					holderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				if (!"1".equals(mListArticleListInfo.get(position).contextType)&&
						!"NEWS_NORMAL_NOTOP_PLF".equals(templetCode)
						||"0".equals(mListArticleListInfo.get(position).multipleImgCount)){
					holderBig.multpicture.setVisibility(View.GONE);
					holderBig.img_num.setVisibility(View.GONE);
				}else{

					holderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount+"图");
					holderBig.multpicture.setVisibility(View.VISIBLE);
					holderBig.img_num.setVisibility(View.VISIBLE);
				}

				if("5".equals(mListArticleListInfo.get(position).contextType))
				{

					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else if ("2".equals(mListArticleListInfo.get(position).contextType)&&mListArticleListInfo.get(position).title.contains("视频"))
				{
					holderBig.news_more_play.setVisibility(View.VISIBLE);
				}else{
					holderBig.news_more_play.setVisibility(View.INVISIBLE);
				}

				if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
					holderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
				}
				// 加载图片
				if (TextUtils
						.isEmpty(mListArticleListInfo.get(position).images)) {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837861",
							holderBig.ivbigpicture);
				} else {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							// 判断图片是否是组图
							if (mListArticleListInfo.get(position).images
									.indexOf(",") != -1) {
								String[] temp = mListArticleListInfo
										.get(position).images.split(",");
								if (temp.length > 0) {
									ImageLoader.getInstance().displayImage(
											temp[0], holderBig.ivbigpicture);
								}
							} else {
								ImageLoader
										.getInstance()
										.displayImage(
												mListArticleListInfo.get(
														position).images,
												holderBig.ivbigpicture);
							}
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837861",
									holderBig.ivbigpicture);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel
							.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}

					if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")){
						holderBig.tvinfoLabel.setVisibility(View.GONE);
					}else{
						holderBig.tvinfoLabel.setText(value);
						holderBig.tvinfoLabel.setVisibility(View.VISIBLE);
					}
				} else {
					holderBig.tvinfoLabel.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderBig.tvbigviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderBig.tvbigviewCount.setText("0");
				}

				holderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
				holderBig.tvbigcomment
						.setText(mListArticleListInfo.get(position).replyCount);
				holderBig.tvbigtime
						.setText(mListArticleListInfo.get(position).onlineDate);
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderBig.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderBig.cbisdelete.setChecked(false);
					holderBig.cbisdelete.setVisibility(View.GONE);
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpEvent(position);
					}
				});

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderBig.cbisdelete.setChecked(true);
				} else {
					holderBig.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxbig2 = holderBig.cbisdelete;
				holderBig.cbisdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBoxbig2.isChecked()) {
							mFavoriteIdList.add(mListArticleListInfo.get(
									position).favoriteId);
                            mFavoriteIdRecordList.add(Integer.valueOf(position));
							mListArticleListInfo.get(position).setIsCheckState(
									"1");
						} else {
							mFavoriteIdList
									.remove(mListArticleListInfo.get(position).favoriteId);
							mListArticleListInfo.get(position).setIsCheckState(
									"");
						}
					}
				});
				break;
			case TYPE_ITEM1:// 一代图
				// 计算宽高
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holderOne.ivonpictureimages
						.getLayoutParams();
				// The single thumbnail is a quarter of the width at 4:3: 1080 / 4 = 270 px wide
				// and 270 * 3 / 4 = 202 px high.
				layoutParams1.width = screenWidth / 4;
				layoutParams1.height = screenWidth / 4 * 3 / 4;
				holderOne.ivonpictureimages.setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParamsoneview = (RelativeLayout.LayoutParams) holderOne.llonepictureview
						.getLayoutParams();
				layoutParamsoneview.width = screenWidth;
				holderOne.llonepictureview.setLayoutParams(layoutParamsoneview);


				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderOne.tvinfosource
							.setText(mListArticleListInfo.get(position).infoSource);
					holderOne.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderOne.tvinfosource.setVisibility(View.GONE);
				}

				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderOne.llCommentViews.setVisibility(View.GONE);
					holderOne.tvonpictureonlineDate.setVisibility(View.GONE);
					holderOne.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderOne.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderOne.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderOne.tvDirectSeedingStatus.setText("直播未开始");
							holderOne.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderOne.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderOne.tvDirectSeedingStatus);
							holderOne.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderOne.tvDirectSeedingStatus.setText("直播结束");
							holderOne.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderOne.llCommentViews.setVisibility(View.VISIBLE);
							holderOne.tvonpictureonlineDate.setVisibility(View.VISIBLE);
							holderOne.llDirectSeedingView.setVisibility(View.GONE);
							holderOne.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderOne.llCommentViews.setVisibility(View.VISIBLE);
					holderOne.tvonpictureonlineDate.setVisibility(View.VISIBLE);
					holderOne.llDirectSeedingView.setVisibility(View.GONE);
					holderOne.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				// 加载图片
				if (TextUtils
						.isEmpty(mListArticleListInfo.get(position).images)) {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837859",
							holderOne.ivonpictureimages);
				} else {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							// The whole images string is used as one URL here, unlike the big
							// layouts, which split it on commas.
							ImageLoader.getInstance().displayImage(
									mListArticleListInfo.get(position).images,
									holderOne.ivonpictureimages);
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837859",
									holderOne.ivonpictureimages);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel
							.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}
					holderOne.tvinfoLabel.setText(value);
					holderOne.tvinfoLabel.setVisibility(View.VISIBLE);
				} else {
					holderOne.tvinfoLabel.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderOne.tvoneviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderOne.tvoneviewCount.setText("0");
				}

				holderOne.tvonpicturetitle.setText(mListArticleListInfo
						.get(position).title);
				holderOne.tvonpicturereplyCount
						.setText(mListArticleListInfo.get(position).replyCount);
				holderOne.tvonpictureonlineDate
						.setText(mListArticleListInfo.get(position).onlineDate);
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderOne.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderOne.cbisdelete.setChecked(false);
					holderOne.cbisdelete.setVisibility(View.GONE);
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpEvent(position);
					}
				});

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderOne.cbisdelete.setChecked(true);
				} else {
					holderOne.cbisdelete.setChecked(false);
				}

				final CheckBox mBox = holderOne.cbisdelete;
				holderOne.cbisdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBox.isChecked()) {
							mFavoriteIdList.add(mListArticleListInfo.get(
									position).favoriteId);
                            mFavoriteIdRecordList.add(Integer.valueOf(position));
							mListArticleListInfo.get(position).setIsCheckState(
									"1");
						} else {
							mFavoriteIdList
									.remove(mListArticleListInfo.get(position).favoriteId);
							mListArticleListInfo.get(position).setIsCheckState(
									"");
						}
					}
				});
				break;
			case TYPE_ITEM0:// 无图
				// Text-only row: same counts, source, live status, delete mode and label handling
				// as the picture rows, with no image loading.
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderNo.tvnoviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderNo.tvnoviewCount.setText("0");
				}
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoSource)) {
					holderNo.tvinfosource
							.setText(mListArticleListInfo.get(position).infoSource);
					holderNo.tvinfosource.setVisibility(View.VISIBLE);
				} else {
					holderNo.tvinfosource.setVisibility(View.GONE);
				}
				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderNo.llCommentViews.setVisibility(View.GONE);
					holderNo.tvnopictureonlineDate.setVisibility(View.GONE);
					holderNo.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderNo.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderNo.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderNo.tvDirectSeedingStatus.setText("直播未开始");
							holderNo.tvdirectSeedingMsg.setText("开播时间：" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderNo.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderNo.tvDirectSeedingStatus);
							holderNo.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderNo.tvDirectSeedingStatus.setText("直播结束");
							holderNo.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderNo.llCommentViews.setVisibility(View.VISIBLE);
							holderNo.tvnopictureonlineDate.setVisibility(View.VISIBLE);
							holderNo.llDirectSeedingView.setVisibility(View.GONE);
							holderNo.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderNo.llCommentViews.setVisibility(View.VISIBLE);
					holderNo.tvnopictureonlineDate.setVisibility(View.VISIBLE);
					holderNo.llDirectSeedingView.setVisibility(View.GONE);
					holderNo.tvdirectSeedingMsg.setVisibility(View.GONE);
				}
				holderNo.tvnopicturetitle.setText(mListArticleListInfo.get(position).title);
				holderNo.tvnopicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
				holderNo.tvnopictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);

				// 计算宽
				RelativeLayout.LayoutParams layoutParamsNoview = (RelativeLayout.LayoutParams) holderNo.llonepictureview
						.getLayoutParams();
				layoutParamsNoview.width = screenWidth;
				holderNo.llonepictureview.setLayoutParams(layoutParamsNoview);
				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderNo.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderNo.cbisdelete.setChecked(false);
					holderNo.cbisdelete.setVisibility(View.GONE);
				}
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// 显示第一个不为空的标签
					String[] temp = mListArticleListInfo.get(position).infoLabel
							.split(",");
					String value = null;
					for (int i = 0; i < temp.length; i++) {
						if (!("".equals(temp[i]))) {
							value = temp[i];
							break;
						}
					}
					holderNo.tvinfoLabel.setText(value);
					holderNo.tvinfoLabel.setVisibility(View.VISIBLE);
				} else {
					holderNo.tvinfoLabel.setVisibility(View.GONE);
				}

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Here the jump is wrapped in a catch, so any exception from JumpEvent is
						// printed and the tap does nothing more.
						try {
							JumpEvent(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderNo.cbisdelete.setChecked(true);
				} else {
					holderNo.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxno = holderNo.cbisdelete;
				holderNo.cbisdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mBoxno.isChecked()) {
							mFavoriteIdList.add(mListArticleListInfo.get(
									position).favoriteId);
                            mFavoriteIdRecordList.add(Integer.valueOf(position));
							mListArticleListInfo.get(position).setIsCheckState(
									"1");
						} else {
							mFavoriteIdList
									.remove(mListArticleListInfo.get(position).favoriteId);
							mListArticleListInfo.get(position).setIsCheckState(
									"");
						}
					}
				});
				break;
			case TYPE_ITEM4:// BancLi
				// 将最大高宽填入并计算
				FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) holderBigList.ivbigpicture
						.getLayoutParams();
				// BancLi uses the same 3/7 height as the plain big picture, 462 px on a 1080 px
				// screen.
				layoutParams4.height = screenWidth * 3 / 7;
				holderBigList.ivbigpicture.setLayoutParams(layoutParams4);

				// 计算宽
				RelativeLayout.LayoutParams layoutParamsBigListview = (RelativeLayout.LayoutParams) holderBigList.llonepictureview
						.getLayoutParams();
				layoutParamsBigListview.width = screenWidth;
				holderBigList.llonepictureview
						.setLayoutParams(layoutParamsBigListview);

				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderBigList.cbisdelete.setVisibility(View.VISIBLE);
				} else {
					holderBigList.cbisdelete.setChecked(false);
					holderBigList.cbisdelete.setVisibility(View.GONE);
				}

				// 判断是否为组图
				if ("1".equals(mListArticleListInfo.get(position).contextType)){
					// Only gallery rows (contextType "1") can show the image count, and only when
					// multipleImgCount is not "0". The templet does not widen this check here,
					// unlike the big layouts.
					if(!"0".equals(mListArticleListInfo.get(position).multipleImgCount)){
						holderBigList.multpicture.setVisibility(View.VISIBLE);
						holderBigList.img_num.setVisibility(View.VISIBLE);
						holderBigList.img_num.setText(mListArticleListInfo.get(position).multipleImgCount+"图");
					}else{
						holderBigList.multpicture.setVisibility(View.GONE);
						holderBigList.img_num.setVisibility(View.GONE);
					}
				}else{
					holderBigList.multpicture.setVisibility(View.GONE);
					holderBigList.img_num.setVisibility(View.GONE);

				}
				// 直播新闻显示直播状态
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")) {
					holderBigList.llCommentViews.setVisibility(View.GONE);
					holderBigList.llCommentViewsRight.setVisibility(View.GONE);
					holderBigList.llDirectSeedingView.setVisibility(View.VISIBLE);
					holderBigList.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
					resetdirectSeedingStatus(holderBigList.tvDirectSeedingStatus);
					if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
						if (mListArticleListInfo.get(position).liveStatus.equals("0")) {
							holderBigList.tvDirectSeedingStatus.setText("直播未开始");
							// Live rows in this layout hide both comment containers, the left and
							// the right, and the not-started message uses its own wording before
							// the time.
							holderBigList.tvdirectSeedingMsg.setText("直播时间" + mListArticleListInfo.get(position).liveBeginTime);
						} else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {
							holderBigList.tvDirectSeedingStatus.setText("正在直播");
							setdirectSeedingStatus(holderBigList.tvDirectSeedingStatus);
							holderBigList.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {
							holderBigList.tvDirectSeedingStatus.setText("直播结束");
							holderBigList.tvdirectSeedingMsg.setText(mListArticleListInfo.get(position).viewCount + "人参与");
						} else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
							holderBigList.llCommentViews.setVisibility(View.VISIBLE);
							holderBigList.llCommentViewsRight.setVisibility(View.VISIBLE);
							holderBigList.llDirectSeedingView.setVisibility(View.GONE);
							holderBigList.tvdirectSeedingMsg.setVisibility(View.GONE);
						}
					}
				} else {
					holderBigList.llCommentViews.setVisibility(View.VISIBLE);
					holderBigList.llCommentViewsRight.setVisibility(View.VISIBLE);
					holderBigList.llDirectSeedingView.setVisibility(View.GONE);
					holderBigList.tvdirectSeedingMsg.setVisibility(View.GONE);
				}

				// In this layout a non-video row hides the play marker with GONE instead of
				// INVISIBLE, so no space is kept for it.
				if ("5".equals(mListArticleListInfo.get(position).contextType))
				{

					holderBigList.news_more_play.setVisibility(View.VISIBLE);
				}else{
					holderBigList.news_more_play.setVisibility(View.GONE);
				}

				if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
					holderBigList.tvinfoLabel.setVisibility(View.INVISIBLE);
				}

				// 加载图片
				if (TextUtils
						.isEmpty(mListArticleListInfo.get(position).images)) {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837861",
							holderBigList.ivbigpicture);
				} else {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							// 判断图片是否是组图
							if (mListArticleListInfo.get(position).images
									.indexOf(",") != -1) {
								String[] temp = mListArticleListInfo
										.get(position).images.split(",");
								if (temp.length > 0) {
									ImageLoader.getInstance().displayImage(
											temp[0], holderBigList.ivbigpicture);
								}
							} else {
								ImageLoader
										.getInstance()
										.displayImage(
												mListArticleListInfo.get(
														position).images,
												holderBigList.ivbigpicture);
							}
						} else {
							ImageLoader.getInstance().displayImage(
									"drawable://2130837861",
									holderBigList.ivbigpicture);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// Unlike most layouts, every label is shown, with the commas removed: "a,b" is
					// shown as "ab".
					holderBigList.tvinfoLabel.setText(mListArticleListInfo
							.get(position).infoLabel.replace(",", ""));
					holderBigList.tvinfoLabel.setVisibility(View.VISIBLE);
				} else {
					holderBigList.tvinfoLabel.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderBigList.tvbigviewCount
							.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderBigList.tvbigviewCount.setText("0");
				}
				holderBigList.tvbigtitle.setText(mListArticleListInfo.get(position).title);
				holderBigList.tvbigcomment
						.setText(mListArticleListInfo.get(position).replyCount);
				holderBigList.tvbigtime
						.setText(mListArticleListInfo.get(position).onlineDate);
				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JumpEvent(position);
					}
				});
				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderBigList.cbisdelete.setChecked(true);
				} else {
					holderBigList.cbisdelete.setChecked(false);
				}

				final CheckBox mBoxbiglist = holderBigList.cbisdelete;
				holderBigList.cbisdelete
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (mBoxbiglist.isChecked()) {
									mFavoriteIdList
											.add(mListArticleListInfo.get(
													position).favoriteId);
                                    mFavoriteIdRecordList.add(Integer.valueOf(position));
									mListArticleListInfo.get(position)
											.setIsCheckState("1");
								} else {
									mFavoriteIdList
											.remove(mListArticleListInfo.get(
													position).favoriteId);
									mListArticleListInfo.get(position)
											.setIsCheckState("");
								}
							}
						});
				break;
			case TYPE_ITEMVIDEO:// 视频
				//填充视频列表中的视频数据
				try{
					SettingDao daosd = new SettingDao(mContext);
					if(daosd.queryForId(1).getIsNoPic() == 0){
						holderVideo.video.setVisibility(View.VISIBLE);
					}else{
						holderVideo.video.setVisibility(View.INVISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Each text field checks the list size before reading. An empty value shows "0"
				// for the counts, or "无" for the date.
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils
						.isEmpty(mListArticleListInfo.get(position).replyCount)) {
					holderVideo.tvcomnetcount.setText(mListArticleListInfo.get(position).replyCount);
				} else {
					holderVideo.tvcomnetcount.setText("0");
				}
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils
						.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
					// Video labels are joined the same way as in BancLi: "a,b" is shown as "ab".
					holderVideo.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
					holderVideo.tvinfoLabel.setVisibility(View.VISIBLE);
				}else{
					holderVideo.tvinfoLabel.setVisibility(View.GONE);
				}
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils
						.isEmpty(mListArticleListInfo.get(position).viewCount)) {
					holderVideo.tvviewCount.setText(mListArticleListInfo.get(position).viewCount);
				} else {
					holderVideo.tvviewCount.setText("0");
				}
				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils
						.isEmpty(mListArticleListInfo.get(position).onlineDate)) {
					holderVideo.tvcreattime.setText(mListArticleListInfo.get(position).onlineDate);
				} else {
					holderVideo.tvcreattime.setText("无");
				}


				if (!TextUtils.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderVideo.cbisdelete
							.setVisibility(View.VISIBLE);
				} else {
					holderVideo.cbisdelete
							.setChecked(false);
					holderVideo.cbisdelete
							.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderVideo.cbisdelete
							.setChecked(true);
				} else {
					holderVideo.cbisdelete
							.setChecked(false);
				}

				final CheckBox mBoxVideo = holderVideo.cbisdelete;
				holderVideo.cbisdelete
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (mBoxVideo.isChecked()) {
									mFavoriteIdList.add(mListArticleListInfo.get(
											position).favoriteId);
                                    mFavoriteIdRecordList.add(Integer.valueOf(position));
									mListArticleListInfo.get(position)
											.setIsCheckState("1");
								} else {
									mFavoriteIdList.remove(mListArticleListInfo.get(
											position).favoriteId);
									mListArticleListInfo.get(position)
											.setIsCheckState("");
								}
							}
						});

				// item的单击监听
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening the detail screen ends inline playback first. The playing index
						// is cleared and the shared player paused before the intent is built, and
						// the media player is released after the activity starts.
						indexPostion = -1;
						isPlaying = false;
						setVideoPause();
						SharedPrefsUtil.saveSharedData(mContext,"ischangereplycount",true);
						SharedPrefsUtil.saveSharedData(mContext,"listdatatypeindex",position);
						//赋值最新列表供评论详情使用
						NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
						// Starts the video detail screen with the row's informationId, its id
						// (also sent as columnsId), the cover, the title and contentUrl, plus the
						// whole row as newsinfo.
						Intent intent = new Intent(mContext,
								VideoDetailActivity.class);
						intent.putExtra("informationId",
								mListArticleListInfo.get(position).informationId);
						intent.putExtra("title",
								mListArticleListInfo.get(position).title);
						intent.putExtra("id", mListArticleListInfo.get(position).id);
						intent.putExtra("columnsId",
								mListArticleListInfo.get(position).id);
						intent.putExtra("videoimage",
								mListArticleListInfo.get(position).images);
						intent.putExtra("videotitle",
								mListArticleListInfo.get(position).title);
						intent.putExtra("videourl",
								mListArticleListInfo.get(position).contentUrl);
						Bundle mBundleSendVideoDetails = new Bundle();
						mBundleSendVideoDetails.putSerializable("newsinfo",
								mListArticleListInfo.get(position));
						intent.putExtras(mBundleSendVideoDetails);
						mContext.startActivity(intent);

						VideoPlayerUtil.release();
						// The view count is raised locally, so "41" becomes "42". A non-numeric
						// count stays as it was, because the parse exception is swallowed.
						if (!TextUtils
								.isEmpty(mListArticleListInfo.get(position).viewCount)) {
							try {
								mListArticleListInfo.get(position).setViewCount(""
										+ (Integer
										.parseInt(mListArticleListInfo
												.get(position).viewCount) + 1));
							} catch (Exception e) {
							}
						}
					}
				});

				holderVideo.llshareorreport
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The share-or-report button first asks the server for the item's
								// detail. callbackNewsDetail opens the share dialog only when that
								// request succeeds.
								getBusinessDetail(
										mListArticleListInfo.get(position).id, position);
							}
						});

				if (mListArticleListInfo != null && mListArticleListInfo.size() > position && !TextUtils
						.isEmpty(mListArticleListInfo.get(position).title)) {
					holderVideo.tvvideotitle.setText(mListArticleListInfo.get(position).title);
				} else {
					holderVideo.tvvideotitle.setText("");
				}
				// The cover comes from mListDefaultImg at the same position. When that list is
				// shorter or the entry is empty, the video placeholder is shown without reading
				// the no-picture setting.
				if (mListDefaultImg != null && mListDefaultImg.size() > position && !TextUtils.isEmpty(mListDefaultImg.get(position))) {
					try {
						SettingDao daosd = new SettingDao(mContext);
						if (daosd.queryForId(1).getIsNoPic() == 0) {
							ImageLoader.getInstance().displayImage(mListDefaultImg.get(position),
									holderVideo.icon);
						}else{
							ImageLoader.getInstance().displayImage(
									"drawable://2130837857",
									holderVideo.icon);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837857", holderVideo.icon);
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderVideo.video.getLayoutParams();
				// The player and the cover are 16:9 of the width minus 20 px: 1080 * 9 / 16 = 607,
				// so both are 587 px high.
				params.height = (screenWidth * 9 / 16) - 20;
				holderVideo.video.setLayoutParams(params);

				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holderVideo.icon.getLayoutParams();
				params1.height = (screenWidth * 9 / 16) - 20;
				holderVideo.icon.setLayoutParams(params1);

				// The cover and the play button both start playback. Each listener is given this
				// row's button, player and position.
				holderVideo.icon.setOnClickListener(new MyOnclick(holderVideo.play_btn, holderVideo.video, position));
				holderVideo.play_btn.setOnClickListener(new MyOnclick(holderVideo.play_btn, holderVideo.video, position));
				// Only the row whose position equals indexPostion shows its player. Every other
				// row, including a recycled view that was playing, shows the play button and
				// closes its player, so only one row plays at a time.
				if (indexPostion == position) {
					holderVideo.video.setVisibility(View.VISIBLE);
					holderVideo.play_btn.setVisibility(View.GONE);
				}else {
					holderVideo.video.setVisibility(View.GONE);
					holderVideo.play_btn.setVisibility(View.VISIBLE);
					holderVideo.video.close();
				}
				break;
			case TYPE_ITEM20:// 名栏首页
				// This adapter is passed in along with the width. The recommendation data is
				// whatever the third constructor received; the other forms leave it null.
				holderFamousIndexShow.rhvRecommendHome
						.setRecommendHomeData(mContext, screenWidth, mRecommendDataClass, this, false, false, false);
				break;
			case TYPE_ITEM100:// 段子
				// Satin rows show only their synopsis text. The praise and tread area and the
				// thick divider are hidden in this list, and the thin divider is shown.
				holderSatin.item_satin_content.setText(mListArticleListInfo.get(position).synopsis);
				holderSatin.llZanAndCaiView.setVisibility(View.GONE);
				holderSatin.tvDivLineCrude.setVisibility(View.GONE);
				holderSatin.tvDivLineThin.setVisibility(View.VISIBLE);
				// 显示隐藏checkbox


				if (!TextUtils
						.isEmpty(SharedPrefsUtil
								.getSharedData(mContext, "isdeleteitem", "")
								.toString())
						&& SharedPrefsUtil.getSharedData(mContext,
						"isdeleteitem", "").equals("1")) {
					holderSatin.cbisdelete
							.setVisibility(View.VISIBLE);
				} else {
					holderSatin.cbisdelete
							.setChecked(false);
					holderSatin.cbisdelete
							.setVisibility(View.GONE);
				}

				if (!TextUtils
						.isEmpty(mListArticleListInfo.get(position).isCheckState)
						&& mListArticleListInfo.get(position).isCheckState
						.equals("1")) {
					holderSatin.cbisdelete
							.setChecked(true);
				} else {
					holderSatin.cbisdelete
							.setChecked(false);
				}

				final CheckBox mBoxSatin = holderSatin.cbisdelete;
				holderSatin.cbisdelete
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (mBoxSatin.isChecked()) {
									mFavoriteIdList.add(mListArticleListInfo.get(
											position).favoriteId);
                                    mFavoriteIdRecordList.add(Integer.valueOf(position));
									mListArticleListInfo.get(position)
											.setIsCheckState("1");
								} else {
									mFavoriteIdList.remove(mListArticleListInfo.get(
											position).favoriteId);
									mListArticleListInfo.get(position)
											.setIsCheckState("");
								}
							}
						});

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds a SatinInfo from the row's fields and sends it as the SatinInfo
						// extra. praiseCount takes the row's priseCount field.
						SatinDataClass.SatinInfo sInfo = new SatinDataClass.SatinInfo();
						sInfo.id = mListArticleListInfo.get(position).id;
						sInfo.content = mListArticleListInfo.get(position).synopsis;
						sInfo.replyCount = mListArticleListInfo.get(position).replyCount;
						sInfo.praiseCount = mListArticleListInfo.get(position).priseCount;
						sInfo.onlineTime = mListArticleListInfo.get(position).onlineTime;
						sInfo.isPraised = mListArticleListInfo.get(position).isPraised;
						sInfo.url = mListArticleListInfo.get(position).url;
						sInfo.shareUrl = mListArticleListInfo.get(position).shareUrl;
						sInfo.detailViewType = mListArticleListInfo.get(position).detailViewType;
						sInfo.sourceType = mListArticleListInfo.get(position).sourceType;
						sInfo.title = mListArticleListInfo.get(position).title;
						sInfo.synopsis = mListArticleListInfo.get(position).synopsis;
						sInfo.commentType = mListArticleListInfo.get(position).commentType;

						Intent intent = new Intent(mContext,
								SatinDetailActivity.class);
						// The MyCollectionActivity extra is set on every satin tap, whatever
						// columnitem says.
						intent.putExtra("MyCollectionActivity", "MyCollectionActivity");
						Bundle mBundleSendVideoDetails = new Bundle();
						mBundleSendVideoDetails.putSerializable("SatinInfo", sInfo);
						intent.putExtras(mBundleSendVideoDetails);
						mContext.startActivity(intent);
					}
				});
				break;
		}
		return convertView;
	}

	/**
	 * 跳转新闻页面
	 */
	private void JumpEvent(int position) {
		// 加载过的新闻链接添加到静态变量中
		String newsurl = mListArticleListInfo.get(position).url;
		// Adds the URL with a leading comma to the static WebContentLoader.loadedUrls: "" becomes
		// ",u1" and then ",u1,u2". URLs already in the string are added again.
		if (!TextUtils.isEmpty(newsurl)) {
			WebContentLoader.loadedUrls += "," + newsurl;
		}
		// The count is raised before routing, so the row shows the new value on the next bind. "9"
		// becomes "10"; a non-numeric value is printed and kept.
		if (!TextUtils
				.isEmpty(mListArticleListInfo.get(position).viewCount)) {
			try {

				mListArticleListInfo.get(position).setViewCount(""
						+ (Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1));
			} catch (Exception e) {
                e.printStackTrace();
			}
		}

		// Routing order matters. contextType "5" (video) is checked first, then "1" (gallery), and
		// only then type "4", contextType "3" and detailViewType "3" in that order, with
		// NewDetailActivity as the fallback.
		if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType)
				&& mListArticleListInfo.get(position).contextType.equals("5")) {
			// Video rows send id as columnsId and carry the whole row as newsinfo. This path
			// starts the activity without a result and writes no preferences.
			Intent intent = new Intent(mContext, VideoDetailActivity.class);
			intent.putExtra("informationId",
					mListArticleListInfo.get(position).informationId);
			intent.putExtra("title", mListArticleListInfo.get(position).title);
			intent.putExtra("id", mListArticleListInfo.get(position).id);
			intent.putExtra("columnsId", mListArticleListInfo.get(position).id);
			intent.putExtra("videoimage",
					mListArticleListInfo.get(position).images);
			intent.putExtra("videotitle",
					mListArticleListInfo.get(position).title);
			intent.putExtra("videourl",
					mListArticleListInfo.get(position).contentUrl);
			Bundle mBundleSendVideoDetails1 = new Bundle();
			mBundleSendVideoDetails1.putSerializable("newsinfo",
					mListArticleListInfo.get(position));
			intent.putExtras(mBundleSendVideoDetails1);
			mContext.startActivity(intent);

		} else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType)
				&& mListArticleListInfo.get(position).contextType.equals("1")) {// 大图
			// The gallery and fallback paths store ischangereplycount and the position in shared
			// preferences, and place the list on NewListFragement, before leaving.
			SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
			// 赋值最新列表供评论详情使用
			NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("informationId",
					mListArticleListInfo.get(position).informationId);
			// The gallery screen gets this adapter's own columnsId and the row as newscontent, but
			// no position extra.
			intent.putExtra("columnsId", columnsId);
            // 将当前新闻传给详情页
            Bundle mBundleSendNewsContent = new Bundle();
            mBundleSendNewsContent.putSerializable("newscontent",
                    mListArticleListInfo.get(position));
            intent.putExtras(mBundleSendNewsContent);
            mContext.startActivity(intent);
		} else {
			// Every remaining screen receives columnsId, newsIndex and the row. They are started
			// for a result, so the hosting activity learns when they close.
			Intent intent = null;
			// Live rows (type "4") open the live room even when their contextType or
			// detailViewType would choose another screen.
			if(mListArticleListInfo!=null && mListArticleListInfo.size()>position && mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).type) && mListArticleListInfo.get(position).type.equals("4")){
				// 直播跳转直播室
				intent = new Intent(mContext, DirectSeedingActivity.class);
			}else if(mListArticleListInfo!=null && mListArticleListInfo.size()>position && mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("3")) {
				// contextType "3" opens ChainWebView, which comes before the detailViewType check.
				intent = new Intent(mContext, ChainWebView.class);
			}else if(mListArticleListInfo!=null && mListArticleListInfo.size()>position && mListArticleListInfo.get(position)!=null && !TextUtils.isEmpty(mListArticleListInfo.get(position).detailViewType) && mListArticleListInfo.get(position).detailViewType.equals("3")) {
				// 详情类型为3时进入专题详情
				intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
			}else{
				intent = new Intent(mContext, NewDetailActivity.class);
			}
			SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
			SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
			// 赋值最新列表供评论详情使用
			NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
			intent.putExtra("columnsId", columnsId);
			intent.putExtra("newsIndex", position);

			// 将当前新闻传给详情页
			Bundle mBundleSendNewsContent = new Bundle();
			mBundleSendNewsContent.putSerializable("newscontent",
					mListArticleListInfo.get(position));
			// type为2时隐藏跟帖
			if("2".equals(mListArticleListInfo.get(position).type)){
				mBundleSendNewsContent.putBoolean("isHideComment",true);
			}
			// startActivityForResult needs mContext to be an Activity; any other Context makes the
			// cast throw ClassCastException. The request code 291 is the same as BACKSUCCEED.
			intent.putExtras(mBundleSendNewsContent);
			((Activity) mContext).startActivityForResult(intent,291);
		}
	}

	/**
	 * 获取sessionid
	 */
	private void getSessionIdAndToken() {
		// Reads the user stored under id 1 and turns empty values into "". If any exception
		// occurs, both fields keep their previous values, which are null before the first
		// successful read.
		try {
			UserDao userDao = new UserDao(mContext);
			user = userDao.queryForId(1);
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
	 * Static: works on the shared mVideoViewLayouttemp without an adapter instance, and does
	 * nothing when no player is registered.
	 */
	public static void setVideoPause() {
		if (mVideoViewLayouttemp != null) {
			mVideoViewLayouttemp.pausePlay();
		}
	}

	/**
	 * Counterpart of setVideoPause: resumes the registered player, and does nothing when there is
	 * none.
	 */
	public static void setVideoPlay() {
		if (mVideoViewLayouttemp != null) {
			mVideoViewLayouttemp.resumePlay();
		}
	}

	/**
	 * Returns the live list, not a copy, so later ticks and setIdsList still change what the
	 * caller holds.
	 */
	public ArrayList<String> getIdsList() {
		return mFavoriteIdList;
	}

	/**
	 * 清除已选中项的选中状态
	 */
	public void setIdsList() {
		// Clears all collected ids and the isCheckState mark of each recorded position. Views show
		// the cleared boxes only after the list is rebound, for example through
		// notifyDataSetChanged.
		mFavoriteIdList.clear();
		if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > 0) {
			for (int i = 0; i < mFavoriteIdRecordList.size(); i++) {
				// Skips a recorded position that is no longer inside the list, such as a row
				// removed since it was ticked.
				if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > i
						&& mFavoriteIdRecordList.get(i) != null && mListArticleListInfo != null
						&& mListArticleListInfo.size() > mFavoriteIdRecordList.get(i).intValue()) {
					mListArticleListInfo.get(mFavoriteIdRecordList.get(i).intValue()).setIsCheckState("");
				}
			}
		}
	}

	/**
	 * indexPostion is -1 when no row is chosen for inline playback; otherwise it is that row's
	 * position.
	 */
	public int getindexPostion() {
		return indexPostion;
	}

	public void setindexPostion(int indexPostion) {
		this.indexPostion = indexPostion;
	}

	public boolean getisPlaying() {
		return isPlaying;
	}

	public void setisPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	class VideoViewHolder {
		private ImageView icon;
		private VideoSuperPlayer video;
		private ImageView play_btn;
		private TextView tvvideotitle;
		private TextView tvcomnetcount;
		private TextView tvviewCount;
		private TextView tvcreattime;
		private TextView tvinfoLabel;
		private LinearLayout llshareorreport;
		private LinearLayout llvideobottom;

		public CheckBox cbisdelete;// 删除
	}

	/**
	 * 描述：根据新闻id获取新闻详情
	 */
	private void getBusinessDetail(String id, int position) {
		// Refreshes the session, then stores the row in indexClick. The like, collect and report
		// actions in onClick act on that row, so this call must come before them.
		getSessionIdAndToken();
		indexClick = position;

		RequestParams params = new RequestParams(
				"https://api.portal.example//getBusinessDetail.html");

		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", id);
		// sourceType comes from the row at indexClick, which is the same as position at this
		// point.
		params.addBodyParameter("sourceType", mListArticleListInfo.get(indexClick).sourceType);

		// The callback keeps its own position, so the share dialog uses the tapped row even if
		// indexClick changes before the reply arrives.
		x.http().post(params, new callbackNewsDetail(position));
	}

	/**
	 * 描述：点赞或收藏
	 */
	private void getData(String informationId, int doaciton,
						 String favoriteId, String title, String sourceId,
						 String columnsId, String type) {// 1：点赞 2：收藏
		// doaciton 1 posts a praise and 2 posts a collect toggle; any other value sends nothing.
		// favoriteId is sent as userId. The type argument is used only by the praise request and
		// columnsId only by the collect request.
		if (doaciton == 1) {
			RequestParams params = new RequestParams("https://api.portal.example//doPraise.html");
			params.addBodyParameter("appId", AppConstants.appVersionCode);
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("token", token);
			params.addBodyParameter("userId", favoriteId);
			params.addBodyParameter("title", title);
			params.addBodyParameter("type", type);
			params.addBodyParameter("sourceId", sourceId);
			// Both requests take sourceType from the row at indexClick, not from the sourceId
			// argument.
			params.addBodyParameter("sourceType", mListArticleListInfo.get(indexClick).sourceType);
			x.http().post(params, new CallBack(doaciton));

		} else if (doaciton == 2) {
			RequestParams params = new RequestParams("https://api.portal.example/collect.html");
			params.addBodyParameter("appId", AppConstants.appVersionCode);
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("token", token);
			// The collect request sends the typecollect field, not the type argument, so its
			// direction follows the last collect reply.
			params.addBodyParameter("type", typecollect);
			params.addBodyParameter("columnsId", columnsId);
			params.addBodyParameter("title", title);
			params.addBodyParameter("sourceId", sourceId);
			params.addBodyParameter("sourceType", mListArticleListInfo.get(indexClick).sourceType);
			x.http().post(params, new CallBack(doaciton));
		}
	}

	/**
	 * Handles the replies to praise (flag 1), collect (2) and report (3). Cancel and error both
	 * show a generic failure toast, and the progress callbacks are ignored.
	 */
	private class CallBack implements Callback.ProgressCallback<String> {

		/**
		 * Set by the caller to the action number; it chooses which reply parser and which UI
		 * update onSuccess runs.
		 */
		private int flag;

		public CallBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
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
		public void onSuccess(String arg0) {
			if (flag == 1) {
				// 点赞
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				// getDataClassFromStr fills the object in place. Success means code "0"; otherwise
				// the server's msg is shown when present, or a generic error toast.
				dpdc.getDataClassFromStr(arg0);
				if (dpdc != null && !TextUtils.isEmpty(dpdc.code)
						&& dpdc.code.equals("0")) {
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
					if (ivpopzan != null) {
						ivpopzan.setSelected(true);
					}
				} else if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
					Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "获取数据异常", Toast.LENGTH_LONG).show();
				}

			} else if (flag == 2) {
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(arg0);
				if (cdc != null && !TextUtils.isEmpty(cdc.code)
						&& cdc.code.equals("0")) {
					// With data true: if typecollect was "0" the item counts as uncollected and
					// typecollect becomes "1"; otherwise it counts as collected and typecollect
					// becomes "0". With data false the item always counts as uncollected.
					if (cdc.data) {
						// 取消收藏
						if (!TextUtils.isEmpty(typecollect)
								&& typecollect.equals("0")) {
							ivcollectpop.setSelected(false);
							typecollect = "1";
							Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG)
									.show();
						} else {
							// 收藏成功
							ivcollectpop.setSelected(true);
							typecollect = "0";

							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						// 取消
						ivcollectpop.setSelected(false);
						Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG)
								.show();
						typecollect = "1";
					}
				} else {
					// 取消
					typecollect = "1";
					// A failed collect reply is treated as uncollected: typecollect becomes "1"
					// and the icon is deselected, followed by the server message if there is one.
					Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG)
							.show();
					ivcollectpop.setSelected(false);
					if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
						Toast.makeText(mContext, cdc.msg, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (flag == 3) {
				// 举报
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(arg0);
				if (cdc != null && !TextUtils.isEmpty(cdc.code)
						&& cdc.code.equals("0")) {
					Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
					// On success the selected reasons are cleared, both from the code list and on
					// screen, so the next report starts empty. On failure the selection is kept
					// for another try.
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
		public void onWaiting() {
		}
	}

	// 重置状态
	private void resetdirectSeedingStatus(TextView be) {
		// Grey badge with no icon, the look for every status except "正在直播".
		be.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
		be.setTextColor(Color.parseColor("#b3b3b3"));
		be.setCompoundDrawables(null, null, null, null);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setdirectSeedingStatus(TextView be) {
		// The two-argument getDrawable applies the theme and exists from API 21; older systems use
		// the deprecated one-argument form.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
			// setCompoundDrawables draws a drawable using its own bounds, and a new drawable's
			// bounds are empty. Setting them to its minimum size is what makes the icon appear.
			drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			be.setCompoundDrawables(null, null, drawable, null);
		}else {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			be.setCompoundDrawables(null, null, drawable, null);
		}
		// White text on the pressed background, with a 5 px gap before the icon, marks a row that
		// is live right now.
		be.setBackgroundResource(R.drawable.shape_direct_seeding_press);
		be.setCompoundDrawablePadding(5);
		be.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Holder for text-only rows. The four live fields let the same row switch between the normal
	 * and the live presentation.
	 */
	public static class ViewHolderNo {
		TextView tvnopicturetitle;
		TextView tvnopicturereplyCount;
		TextView tvnopictureonlineDate;
		LinearLayout nopicture;
		TextView tvnoviewCount;
		TextView tvinfosource;
		LinearLayout llonepictureview;
		public CheckBox cbisdelete;
		TextView tvinfoLabel;

		//直播组建
		TextView tvdirectSeedingMsg;// 直播时间点赞评论等等信息显示
		TextView tvDirectSeedingStatus;// 直播状态
		LinearLayout llDirectSeedingView;// 直播总布局

		LinearLayout llCommentViews;// 留言父容器
	}

	/**
	 * Holder for single-thumbnail rows; ivonpictureimages is resized to a quarter of the width on
	 * every bind.
	 */
	public static class ViewHolderOne {
		TextView tvonpicturetitle;
		TextView tvonpicturereplyCount;
		TextView tvonpictureonlineDate;
		ImageView ivonpictureimages;
		LinearLayout onepicture;
		TextView tvinfosource;
		LinearLayout llonepictureview;
		public CheckBox cbisdelete;
		TextView tvoneviewCount;
		TextView tvinfoLabel;

		//直播组建
		TextView tvdirectSeedingMsg;// 直播时间点赞评论等等信息显示
		TextView tvDirectSeedingStatus;// 直播状态
		LinearLayout llDirectSeedingView;// 直播总布局

		LinearLayout llCommentViews;// 留言父容器
	}

	public static class ViewHolder_NarrowPic_Title {
	}

	public static class ViewHolder_NarrowPic_NoTitle {
	}

	/**
	 * Holder for three-thumbnail rows; the three image views are sized in equal thirds on every
	 * bind.
	 */
	public static class ViewHolderthree {
		TextView tvthreepicturetitle;
		TextView tvthreepictureonlineDate;
		TextView tvthreepicturereplyCount;
		ImageView tvthreepictureone;
		ImageView tvthreepicturetwo;
		ImageView tvthreepicturethree;
		LinearLayout threepicture;
		TextView tvinfosource;
		LinearLayout llonepictureview;
		public CheckBox cbisdelete;
		TextView tvthreeviewCount;
		TextView tvinfoLabel;

		//直播组建
		TextView tvdirectSeedingMsg;// 直播时间点赞评论等等信息显示
		TextView tvDirectSeedingStatus;// 直播状态
		LinearLayout llDirectSeedingView;// 直播总布局

		LinearLayout llCommentViews;// 留言父容器
	}

	/**
	 * Shared by big-picture types 2, 5 and 6. multpicture and img_num carry the image-count badge,
	 * and news_more_play the video marker.
	 */
	public static class ViewHolderBig {
		TextView tvbigtitle;
		TextView tvbigcomment;
		ImageView ivbigpicture;
		LinearLayout bigpicture;
		TextView tvbigtime;
		TextView tvinfosource;
		LinearLayout llonepictureview;
		public CheckBox cbisdelete;
		TextView tvbigviewCount;
		TextView tvinfoLabel;

		//直播组建
		TextView tvdirectSeedingMsg;// 直播时间点赞评论等等信息显示
		TextView tvDirectSeedingStatus;// 直播状态
		LinearLayout llDirectSeedingView;// 直播总布局

		LinearLayout llCommentViews;// 留言父容器

		//是否含有多张图
		ImageView multpicture;
		//图片数量
		TextView img_num;
		//视频播放标识
		ImageView news_more_play;
	}

	/**
	 * BancLi holder. It has a second comment container, llCommentViewsRight, which live rows hide
	 * together with the first one.
	 */
	public static class ViewHolderBigList {
		TextView tvbigtitle;
		LinearLayout llCommentViewsRight;// 留言父容器
		ImageView ivbigpicture;
		TextView tvbigviewCount;
		TextView tvbigcomment;
		TextView tvbigtime;
		LinearLayout bigpicture;
		TextView tvinfosource;// 新闻来源
		LinearLayout llonepictureview;
		public CheckBox cbisdelete;
		TextView tvinfoLabel;
		//直播组建
		TextView tvdirectSeedingMsg;// 直播时间点赞评论等等信息显示
		TextView tvDirectSeedingStatus;// 直播状态
		LinearLayout llDirectSeedingView;// 直播总布局

		LinearLayout llCommentViews;// 留言父容器

		//是否含有多张图
		ImageView multpicture;
		//图片数量
		TextView img_num;
		//视频播放标识
		ImageView news_more_play;
	}

	/**
	 * Satin holder. This adapter uses only the content text, the checkbox, the praise and tread
	 * area and the two dividers.
	 */
	public static class ViewHolderSatin {
		public CheckBox cbisdelete;
		ImageView item_satin_cai;
		TextView item_satin_cai_count;
		ImageView item_satin_comment;
		TextView item_satin_comment_count;
		TextView item_satin_content;
		ImageView item_satin_zan;
		TextView item_satin_zan_count;
		LinearLayout llZanAndCaiView;
		TextView tvDivLineCrude;
		TextView tvDivLineThin;
	}

	// 重要提示弹出层
	private View mViewVideoNote;
	/**
	 * Prompt shown before playing on a non-WiFi network. Only the two full constructors build it.
	 */
	private DialogView mDialogVideoNoteView;
	private TextView tvstartplayvideo;
	private TextView tvstopplayvideo;

	// 举报
	private View mReportView;
	/**
	 * Report sheet. llrepoetnewsdetail opens it; the close control or a successful report
	 * dismisses it.
	 */
	private DialogView mDialogReport;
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
	 * Deselects all eleven reason rows. The code list is cleared separately by the caller.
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
	 * 描述：举报新闻
	 */
	private void getReportNews(String reportCodes) {
		RequestParams params = new RequestParams("https://api.portal.example//commentReport.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("content", "");
		params.addBodyParameter("type", "1");
		// Reports the row at indexClick, which the last getBusinessDetail call set.
		params.addBodyParameter("sourceId",
				mListArticleListInfo.get(indexClick).id);
		params.addBodyParameter("sourceType", mListArticleListInfo.get(indexClick).sourceType);
		// reportCodes is the comma list built in onClick, for example "1,4,". CallBack with flag 3
		// handles the reply.
		params.addBodyParameter("reportCodes", reportCodes);
		x.http().post(params, new CallBack(3));
	}

	/**
	 * One listener for the report sheet, the video prompt, and the like, collect and report ids;
	 * the switch on view id picks the action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlclosedialog:
				if (mDialogReport != null && mDialogReport.isShowing()) {
					mDialogReport.dismiss();
				}
				break;
			// 举报类型最多选择三个
			case R.id.rladvertisement:
				// A new reason cannot be added once three are selected, but a selected one can
				// still be cleared. Each row toggles its own code: rladvertisement is "1",
				// rlobsolete "2", and so on up to rlArticlequalitydifference "11".
				if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
					break;
				}
				if (rladvertisement.isSelected()) {
					rladvertisement.setSelected(false);
					mListrReportCode.remove("1");
					break;
				}
				rladvertisement.setSelected(true);
				mListrReportCode.add("1");
				break;
			case R.id.rlobsolete:
				if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
					break;
				}
				if (rlobsolete.isSelected()) {
					rlobsolete.setSelected(false);
					mListrReportCode.remove("2");
					break;
				}
				rlobsolete.setSelected(true);
				mListrReportCode.add("2");
				break;
			case R.id.rlrepeat:
				if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
					break;
				}
				if (rlrepeat.isSelected()) {
					rlrepeat.setSelected(false);
					mListrReportCode.remove("3");
					break;
				}
				rlrepeat.setSelected(true);
				mListrReportCode.add("3");
				break;
			case R.id.rlTypos:
				if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
					break;
				}
				if (rlTypos.isSelected()) {
					rlTypos.setSelected(false);
					mListrReportCode.remove("4");
					break;
				}
				rlTypos.setSelected(true);
				mListrReportCode.add("4");
				break;
			case R.id.rlObscene:
				if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
					break;
				}
				if (rlObscene.isSelected()) {
					rlObscene.setSelected(false);
					mListrReportCode.remove("5");
					break;
				}
				rlObscene.setSelected(true);
				mListrReportCode.add("5");
				break;
			case R.id.rlTitleexaggeration:
				if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
					break;
				}
				if (rlTitleexaggeration.isSelected()) {
					rlTitleexaggeration.setSelected(false);
					mListrReportCode.remove("6");
					break;
				}
				rlTitleexaggeration.setSelected(true);
				mListrReportCode.add("6");
				break;
			case R.id.rlErropointview:
				if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
					break;
				}
				if (rlErropointview.isSelected()) {
					rlErropointview.setSelected(false);
					mListrReportCode.remove("7");
					break;
				}
				rlErropointview.setSelected(true);
				mListrReportCode.add("7");
				break;
			case R.id.rlopposedfact:
				if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
					break;
				}
				if (rlopposedfact.isSelected()) {
					rlopposedfact.setSelected(false);
					mListrReportCode.remove("8");
					break;
				}
				rlopposedfact.setSelected(true);
				mListrReportCode.add("8");
				break;
			case R.id.rlContentformaterror:
				if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
					break;
				}
				if (rlContentformaterror.isSelected()) {
					rlContentformaterror.setSelected(false);
					mListrReportCode.remove("9");
					break;
				}
				rlContentformaterror.setSelected(true);
				mListrReportCode.add("9");
				break;
			case R.id.rlArticlesuspectedplagiarism:
				if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
					break;
				}
				if (rlArticlesuspectedplagiarism.isSelected()) {
					rlArticlesuspectedplagiarism.setSelected(false);
					mListrReportCode.remove("10");
					break;
				}
				rlArticlesuspectedplagiarism.setSelected(true);
				mListrReportCode.add("10");
				break;
			case R.id.rlArticlequalitydifference:
				if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
					break;
				}
				if (rlArticlequalitydifference.isSelected()) {
					rlArticlequalitydifference.setSelected(false);
					mListrReportCode.remove("11");
					break;
				}
				rlArticlequalitydifference.setSelected(true);
				mListrReportCode.add("11");
				break;
			case R.id.btreportsubmit:
				// A report can only be sent with at least one reason selected; with none, a toast
				// explains this and nothing is sent.
				if (mListrReportCode.size() == 0) {
					Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_LONG).show();
					break;
				}
				// Joins the codes with a trailing comma: selecting "1" and then "4" gives "1,4,".
				String reportCodes = "";
				for (int i = 0; i < mListrReportCode.size(); i++) {
					reportCodes = reportCodes + mListrReportCode.get(i) + ",";
				}
				getReportNews(reportCodes);
				break;
			case R.id.tvstopplayvideo:
				mDialogVideoNoteView.dismiss();
				// Cancels the pending play. Clearing indexPostion makes the rebind show the play
				// button again on that row.
				indexPostion = -1;
				isPlaying = false;
				notifyDataSetChanged();
				break;
			case R.id.tvstartplayvideo:
				mDialogVideoNoteView.dismiss();
				// Continues the play that MyOnclick held back for the prompt. It uses the player
				// and button that MyOnclick stored and the URL at indexPostion, so MyOnclick must
				// have run first.
				VideoPlayerUtil.release();
				mSuperVideoPlayerPlay.setVisibility(View.VISIBLE);
				mSuperVideoPlayerPlay.loadAndPlay(VideoPlayerUtil.getMediaPlayer(),
						mList.get(indexPostion).getUrl(), 0, false);
				mSuperVideoPlayerPlay.setVideoPlayCallback(new MyVideoPlayCallback(
						mPlayBtnViewPlay, mSuperVideoPlayerPlay, mList.get(indexPostion)));
				notifyDataSetChanged();
				break;
			case R.id.llpopclickzan:
				// Praises the row at indexClick, sending its informationId as sourceId and type
				// "0".
				getData("", 1, "", mListArticleListInfo.get(indexClick).title,
						mListArticleListInfo.get(indexClick).informationId, "", "0");
				break;
			case R.id.llcollect:
				// Reloads the session so a login since construction is picked up. An empty token
				// means a guest, and guests are refused.
				getSessionIdAndToken();
				if (TextUtils.isEmpty(token)) {
					Toast.makeText(mContext, "游客不能收藏", Toast.LENGTH_LONG).show();
					break;
				}
				// Collect sends the row's id, not its informationId, as sourceId.
				getData("", 2, "", mListArticleListInfo.get(indexClick).title,
						mListArticleListInfo.get(indexClick).id, "", "0");
				break;
			// Opens the report sheet for the row at indexClick. Selections from an earlier report
			// that was not sent are still shown.
			case R.id.llrepoetnewsdetail:
				mDialogReport.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Holder for the recommendation block row shown for TYPE_ITEM20.
	 */
	class FamousIndexShow {
		private RecommendHomeView rhvRecommendHome;
	}

	/**
	 * Reacts to the inline player's events for one row. Creating it also registers its player as
	 * the static mVideoViewLayouttemp, so the newest callback's player is the one that
	 * setVideoPause and setVideoPlay control.
	 */
	class MyVideoPlayCallback implements VideoSuperPlayer.PlayCallback {

		VideoSuperPlayer mSuperVideoPlayer;
		ImageView mPlayBtnView;
		VideoBean info;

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
			// Full screen can start only from portrait. It passes the bean and the current
			// playback position, uses request code 1, then pauses the shared player.
			if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 竖屏
				Intent intent = new Intent(new Intent(mContext,
						FullVideoActivity.class));
				intent.putExtra("video", info);
				intent.putExtra("position",
						mSuperVideoPlayer.getCurrentPosition());
				((Activity) mContext)
						.startActivityForResult(intent, 1);
				VideoPlayerUtil.pause();
			}
		}

		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		/**
		 * Common end state for close and finish. It clears the playing index and flag, closes the
		 * player, releases the shared media player, drops the static reference, shows the play
		 * button again, and rebinds the list.
		 */
		private void closeVideo() {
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
	 * Play tap for one video row. It stores the row's player and button in adapter fields first,
	 * so the network prompt can start the play later. Then it releases any earlier player, marks
	 * this row as playing, and checks the network.
	 */
	class MyOnclick implements OnClickListener {

		int position;
		VideoSuperPlayer mSuperVideoPlayer;
		ImageView mPlayBtnView;

		public MyOnclick(ImageView mPlayBtnView,
				VideoSuperPlayer mSuperVideoPlayer, int position) {
			this.position = position;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			this.mPlayBtnView = mPlayBtnView;
		}

		@Override
		public void onClick(View v) {
			mSuperVideoPlayerPlay = mSuperVideoPlayer;
			mPlayBtnViewPlay = mPlayBtnView;
			VideoPlayerUtil.release();
			indexPostion = position;
			isPlaying = true;

			// No network: the choice is undone and the list rebinds, so the row shows its play
			// button again.
			if (!BaseActivity.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG)
						.show();
				indexPostion = -1;
				isPlaying = false;
				notifyDataSetChanged();

			} else if (!KeyboardUtil.isWifiConnected(mContext)) {// 非WiFi网络时提示
				// Mobile data: playback waits for the prompt. indexPostion already points at this
				// row, so tvstartplayvideo knows which URL to load.
				mDialogVideoNoteView.show();
			} else {// 开播
				// WiFi: loads from position 0 and attaches a callback. The rebind makes this row
				// show its player and every other row close its own.
				mSuperVideoPlayer.loadAndPlay(
						VideoPlayerUtil.getMediaPlayer(), mList.get(position).getUrl(),
						0, false);
				// mPlayBtnViewPlay is this listener's own button, since the first line of this
				// method assigned it.
				mSuperVideoPlayer
						.setVideoPlayCallback(new MyVideoPlayCallback(
								mPlayBtnViewPlay, mSuperVideoPlayer, mList
										.get(position)));
				notifyDataSetChanged();
			}

		}
	}

	/**
	 * Listener handed to the share dialog that callbackNewsDetail opens. It receives the chosen
	 * item, a flag and the row position.
	 */
	ShareDialog.MyDialogListener listener = new ShareDialog.MyDialogListener() {

		@Override
		public void onClick(ShareItemDataClass dc,
							Boolean shareSatinDetailBool, int positionShare) {
			if ("收藏".equals(dc.getShareName()) && shareSatinDetailBool) {
			}
		}
	};
	/**
	 * Player and play button of the row last tapped in MyOnclick, kept so the network prompt can
	 * start that row later.
	 */
	private VideoSuperPlayer mSuperVideoPlayerPlay;
	private ImageView mPlayBtnViewPlay;
	/**
	 * Handles the detail request from getBusinessDetail; positionBack is the row that was tapped.
	 */
	class callbackNewsDetail implements Callback.CommonCallback<String> {


		int positionBack;

		public callbackNewsDetail(int positionBack) {


			this.positionBack = positionBack;
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}

		/**
		 * Only errors show a toast; a cancelled request stays silent.
		 */
		@Override
		public void onError(Throwable arg0, boolean arg1) {
			CommonUtil.getInstance().showToast(mContext, "获取详细信息失败");
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String arg0) {
			InfomationDetailDataClass iddc = new InfomationDetailDataClass();
			iddc.getDataClassFromStr(arg0);
			// Builds and shows the share dialog only when the reply code is "0"; any other code
			// shows nothing.
			if (iddc != null && !TextUtils.isEmpty(iddc.code)
					&& iddc.code.equals("0")) {
				// The actions the dialog offers: praise, collect and report.
				String[] sharedData = {"赞", "收藏", "举报"};
				ShareDialogBean temp = new ShareDialogBean();
				// The share image defaults to AppConstants.iconUrl and otherwise takes the first
				// entry of shareImgUrl: "a.png,b.png" gives "a.png".
				String shareglideUrl = AppConstants.iconUrl;
				if (!TextUtils.isEmpty(mListArticleListInfo.get(positionBack).shareImgUrl)) {
					shareglideUrl = mListArticleListInfo.get(positionBack).shareImgUrl.split(",")[0];
				}

				temp.shareUrl = mListArticleListInfo.get(positionBack).shareUrl;
				temp.shareImageUrl = shareglideUrl;
				temp.shareTitle = mListArticleListInfo.get(positionBack).shareTitle;
				temp.shareContext = mListArticleListInfo.get(positionBack).synopsis;
				temp.newsId = mListArticleListInfo.get(positionBack).id;
				temp.informationId = mListArticleListInfo.get(positionBack).informationId;
				temp.userId = mListArticleListInfo.get(positionBack).userId;
				// The praised and collected states come from the new detail reply instead of the
				// list row, so the dialog opens with the server's current state.
				temp.setPraised(iddc.data.isPraised);
				temp.setIsCollected(iddc.data.isCollected);
				temp.sourceType = mListArticleListInfo.get(positionBack).sourceType;

				// The cast needs mContext to be an Activity. listener and positionBack let the
				// dialog report the user's choice for this row.
				CommonUtil.getInstance().showShareDialog(
						(Activity) mContext, null, sharedData, temp, listener,
						positionBack,null);

			}
		}

	}
}
