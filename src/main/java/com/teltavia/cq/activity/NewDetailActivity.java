package com.teltavia.cq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.view.MyListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 新闻详情: the article screen. It is the ChainWebView screen (same layout activity_newchain and
 * ids): the article's url plus the no-picture parameter in wvNewsDetail with the AppJsObj and
 * New_AppJsObj objects, the praise, comment and favourite counts from getBusinessDetail, the
 * comment bar, the share menu (举报 only for 活动/商情/famousAdapter), back to the main screen from a
 * lone push (myreceiver), and RESULT_OK to the list that started it (291, 1006, ...).
 * What an ordinary article adds: the related list from getCorrelation, the extra isHideComment
 * hiding the comment parts, the extra title in the top bar, and newsIndex / fromWhere passed on to
 * the comment list (NewCommentActivity) as DirectSeedingActivity passes them.
 */
public class NewDetailActivity extends ChainWebView {

	private NewListItemDataClass.NewListInfo newsContent;

	private boolean hideComment;

	private String fromWhere;

	private int newsIndex;

	private String topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		hideComment = intent.getBooleanExtra("isHideComment", false);
		fromWhere = intent.getStringExtra("fromWhere");
		newsIndex = intent.getIntExtra("newsIndex", 0);
		topTitle = intent.getStringExtra("title");
		try {
			newsContent = (NewListItemDataClass.NewListInfo) intent.getSerializableExtra("newscontent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Some callers give the article's informationId only as an extra.
		String informationId = intent.getStringExtra("informationId");
		if (newsContent != null && TextUtils.isEmpty(newsContent.informationId) && !TextUtils.isEmpty(informationId)) {
			newsContent.informationId = informationId;
			intent.putExtra("newscontent", newsContent);
		}
		super.onCreate(savedInstanceState);
		showTitleAndCommentParts();
		if (newsContent != null && !TextUtils.isEmpty(newsContent.id)) {
			loadCorrelation(newsContent.id);
		}
	}

	@Override
	protected void onArticlePageFinished(boolean mapPage) {
		showTitleAndCommentParts();
	}

	/** The comment list opens with the article's list position and, from 问政, its origin. */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (intent != null && intent.getComponent() != null
				&& NewCommentActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.putExtra("newsIndex", newsIndex);
			intent.putExtra("position", newsIndex);
			if ("governance".equals(fromWhere)) {
				intent.putExtra("fromWhere", "governance");
			}
		}
		super.startActivityForResult(intent, requestCode);
	}

	private void showTitleAndCommentParts() {
		if (!TextUtils.isEmpty(topTitle)) {
			TextView titleView = (TextView) findViewById(R.id.tv_top_title);
			if (titleView != null) {
				titleView.setText(topTitle);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		if (hideComment) {
			hide((RelativeLayout) findViewById(R.id.iccommentview));
			hide((LinearLayout) findViewById(R.id.llwritecomment));
			hide((FrameLayout) findViewById(R.id.flCommentShow));
			hide((RelativeLayout) findViewById(R.id.rlcommentview));
		}
	}

	private static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** 相关阅读: getCorrelation fills the related list that ChainWebView's layout holds (myCorrelation). */
	private void loadCorrelation(String id) {
		RequestParams params = new RequestParams("http://api.portal.example/getCorrelation.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("id", id);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				showCorrelation(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void showCorrelation(String result) {
		NewListItemDataClass dataClass = new NewListItemDataClass();
		try {
			dataClass.getDataClassFromStr(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyListView listView = (MyListView) findViewById(R.id.myCorrelation);
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if ("0".equals(dataClass.code) && dataClass.data != null && dataClass.data.dataList != null
				&& dataClass.data.dataList.size() > 0 && adapter instanceof CommonAdapter) {
			List<NewListItemDataClass.NewListInfo> items = ((CommonAdapter) adapter).getList();
			items.clear();
			items.addAll(dataClass.data.dataList);
			((CommonAdapter) adapter).notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
	}
}
