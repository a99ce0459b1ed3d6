package com.teltavia.cq.tracker;

import android.app.Activity;
import android.text.TextUtils;

import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Counts a view of an article whose page the app only shows (link articles, special topics): the
 * page lives elsewhere, so the app reports the view itself through increaseViewCount.html, the
 * same request BigPicActivity and VideoDetailActivity send for their own items.
 */
public class ArticleTracker {

	private static ArticleTracker instance;

	public static synchronized ArticleTracker getInstance() {
		if (instance == null) {
			instance = new ArticleTracker();
		}
		return instance;
	}

	private ArticleTracker() {
	}

	/** Reports one view of the article with this id; the answer is not needed by the screen. */
	public void track(Activity activity, String articleId) {
		if (activity == null || TextUtils.isEmpty(articleId)) {
			return;
		}
		String sessionId = "";
		String token = "";
		try {
			UserClass user = new UserDao(activity.getApplicationContext()).queryForId(1);
			if (user != null) {
				sessionId = TextUtils.isEmpty(user.getSessionId()) ? "" : user.getSessionId();
				token = TextUtils.isEmpty(user.getToken()) ? "" : user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams("https://api.newsapp.example/increaseViewCount.html");
		params.addBodyParameter("appId", AppConstants.appVersionCode);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceType", "1");
		params.addBodyParameter("sourceId", articleId);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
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
}
