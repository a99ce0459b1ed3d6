/*
 * Shows a horizontal strip of recommended authors, one inflated item per entry, each a quarter of
 * the screen wide, with follow and unfollow buttons. The constructor inflates the layout and reads
 * the stored credentials, and setRecommendHomeData then supplies the list, the adapter and the
 * display flags and builds the items through initControl. Tapping the change control posts a
 * request for a random set, and its callback replaces the shared list's contents in place and
 * notifies the adapter. Follow and unfollow taps post requests whose callback flips the item's
 * isSubscribe flag and the two icons, then notifies the same adapter.
 */
package com.teltavia.cq.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.RecommendDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.famous.controller.activity.Famous_MyConcerned_Activity;
import com.teltavia.cq.famous.controller.activity.Famous_Special_Column_Activity;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecommendHomeView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mRecommendHomeView;
    /**
     * Width that each item's author block divides by four; for example 1080 px gives 270 px per
     * item.
     */
    private int screenWidth;
    /**
     * Null until setRecommendHomeData runs, so a change tap before then still fetches data but
     * notifies nothing.
     */
    private BaseAdapter mRefreshAdapter;
    /**
     * The caller's own list instance, changed in place with clear and addAll, so the caller's
     * adapter sees the new entries without a new reference.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
    /**
     * These three are boxed Booleans that initControl unboxes, so they must be set non-null
     * through setRecommendHomeData before it runs.
     */
    private Boolean isHidden;
    private Boolean isLogin;
    private Boolean isLoginedAddRecommend;
    private UserClass user;
    /**
     * Default to empty strings so requests send "" when no stored user or credential exists.
     */
    private String sessionId = "";
    private String token = "";


    private View viewmjLine;
    private View viewheaddivision;

    private RelativeLayout rl_head;
    private LinearLayout famous_home_change;
    private LinearLayout famous_ll_hiddenhead_scroll;
    private LinearLayout famous_author;

    public RecommendHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();

    }


    /**
     * Posts with the sessionId and token fields as last read by getSessionIdAndToken, at
     * construction or at the latest follow tap, not a fresh database read.
     */
    private void getRandomFromBackstage(BaseAdapter baseAdapter) {

        String url = "https://api.newsapp.example/mj/random.html";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("v", "1");


        // The adapter is captured now, so a later setRecommendHomeData with another adapter does
        // not redirect this response.
        x.http().post(params,
                new CallRandomCallBack(baseAdapter));
    }

    /**
     * Reads the stored user with id 1 and maps null credentials to "". On an exception it only
     * logs, so the fields keep their previous values.
     */
    private void getSessionIdAndToken() {

        try {
            user = new UserDao(mContext).queryForId(1);

            if (user != null) {
                sessionId = (user.getSessionId() == null ? "" : user.getSessionId());
                token = (user.getToken() == null ? "" : user.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the random-set response; only onSuccess does any work.
     */
    private class CallRandomCallBack implements Callback.ProgressCallback<String> {
        private BaseAdapter mRefreshAdapter;

        public CallRandomCallBack(BaseAdapter baseAdapter) {
            this.mRefreshAdapter = baseAdapter;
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
            // The shared list is cleared, refilled and the adapter notified only when the result
            // holds at least one item.
            RecommendDataClass recommendDataClass = new RecommendDataClass();
            // Parsing fills the new object in place from the raw response string.
            recommendDataClass.getDataClassFromStr(result);
            if (recommendDataClass != null && recommendDataClass.data != null && recommendDataClass.data.dataList != null && recommendDataClass.data.dataList.size() > 0) {
                mRecommendDataClass.clear();
                mRecommendDataClass.addAll(recommendDataClass.data.dataList);
                if (mRefreshAdapter != null) {
                    mRefreshAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Unlike the random request, this reads the stored user again at call time and sends empty
     * credentials when none exists.
     */
    private void getsubscribeData(int position, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass, ImageView imgfocus, ImageView imgfocused) {

        String url = "https://api.newsapp.example/mj/subscribe.html";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);

        UserClass userClass = new UserDao(mContext).queryForId(1);

        params.addBodyParameter("v", "1");
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        }


        // The item is chosen by position in the given list, so the list must still hold that index
        // when the tap happens.
        params.addBodyParameter("mjid", mRecommendDataClass.get(position).id);

        // Type 1 tells CallBack.onSuccess to show the followed state for this item.
        x.http().post(params,
                new CallBack(false, 1, mRecommendDataClass, position, mRefreshAdapter, imgfocus, imgfocused));
    }

    /**
     * Mirrors getsubscribeData, but type 2 makes CallBack.onSuccess restore the unfollowed state.
     */
    private void getunsubscribeData(int position, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass, ImageView imgfocus, ImageView imgfocused) {

        String url = "https://api.newsapp.example/mj/unsubscribe.html";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);

        UserClass userClass = new UserDao(mContext).queryForId(1);

        params.addBodyParameter("v", "1");
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        }


        params.addBodyParameter("mjid", mRecommendDataClass.get(position).id);

        x.http().post(params,
                new CallBack(false, 2, mRecommendDataClass, position, mRefreshAdapter, imgfocus, imgfocused));
    }

    /**
     * Shared response handler for follow and unfollow. It keeps the list, the position and both
     * icons so it can update that one item when the request succeeds.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private final int type;
        private BaseAdapter mRefreshAdapter;
        private int position;
        private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
        private ImageView imgfocus;
        private ImageView imgfocused;

        public CallBack(boolean isAdd, int type, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass, final int position, BaseAdapter mRefreshAdapter, ImageView imgfocus, ImageView imgfocused) {
            this.isAdd = isAdd;
            this.type = type;
            this.position = position;
            this.mRefreshAdapter = mRefreshAdapter;
            this.imgfocus = imgfocus;
            this.imgfocused = imgfocused;
            this.mRecommendDataClass = mRecommendDataClass;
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

        /**
         * The state applied depends only on type: 1 shows the followed icon and stores "1", any
         * other value shows the follow icon and stores "0".
         */
        @Override
        public void onSuccess(String result) {
            try {
                Gson json = new Gson();
                switch (type) {
                    case 1:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 1) {
                imgfocus.setVisibility(View.GONE);
                imgfocused.setVisibility(View.VISIBLE);
                // "1" is the same value initControl checks when it chooses which icon to show on a
                // rebuild.
                mRecommendDataClass.get(position).isSubscribe = "1";
            } else {
                imgfocus.setVisibility(View.VISIBLE);
                imgfocused.setVisibility(View.GONE);
                mRecommendDataClass.get(position).isSubscribe = "0";
            }

            // Notifying lets the outer list rebind with the changed isSubscribe value.
            if (mRefreshAdapter != null) {
                mRefreshAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }


    /**
     * Stores every argument and rebuilds the strip at once; calling it again rebuilds from scratch
     * because initControl removes the existing items first.
     */
    public void setRecommendHomeData(Context mContext, int screenWidth, ArrayList<RecommendDataClass.RecommendDataListInfo> recommendDataClass, BaseAdapter refreshAdapter, Boolean isViewHidden, Boolean isViewLogin, Boolean isViewLoginedAddRecommend) {

        this.mContext = mContext;
        this.screenWidth = screenWidth;
        this.mRecommendDataClass = recommendDataClass;
        this.mRefreshAdapter = refreshAdapter;
        this.isHidden = isViewHidden;
        this.isLogin = isViewLogin;
        this.isLoginedAddRecommend = isViewLoginedAddRecommend;

        initControl();

    }

    /**
     * Works out how many items to build, then inflates each one and wires its clicks, icons,
     * labels and avatar.
     */
    private void initControl() {
        int count = 0;

        if (isHidden) {
            viewmjLine.setVisibility(GONE);
            viewheaddivision.setVisibility(GONE);
            rl_head.setVisibility(GONE);
            UserClass loginUser = new UserDao(mContext).queryForId(1);
            // Hidden mode may add one extra slot: a logged-in user (is_login 1), a non-empty list
            // and isLoginedAddRecommend false. For example, 5 entries give count 6.
            count = mRecommendDataClass == null ? 0 : (loginUser != null && loginUser.is_login == 1 && mRecommendDataClass.size() > 0 && isLoginedAddRecommend == false ? mRecommendDataClass.size() + 1 : mRecommendDataClass.size());
        } else {
            viewmjLine.setVisibility(VISIBLE);
            viewheaddivision.setVisibility(VISIBLE);
            rl_head.setVisibility(VISIBLE);
            // Not hidden means exactly one item per entry, with no extra slot.
            if (mRecommendDataClass != null && mRecommendDataClass.size() > 0) {
                count = mRecommendDataClass.size();
            }
        }
        famous_ll_hiddenhead_scroll = (LinearLayout) mRecommendHomeView.findViewById(R.id.famous_ll_hiddenhead_scroll);
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) famous_ll_hiddenhead_scroll.getLayoutParams();

        // Clearing first keeps repeated calls from stacking duplicate items.
        famous_ll_hiddenhead_scroll.removeAllViews();

        if (mRecommendDataClass != null && mRecommendDataClass.size() > 0) {
            for (int i = 0; i < count; i++) {
                // A final copy of the index is needed because the anonymous listeners below
                // capture it.
                final int finalI = i;
                View view = null;
                view = LayoutInflater.from(mContext).inflate(R.layout.famous_item_home_hiddendead_activity, null);

                //点击事件触发
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Indexes past the list's end belong to the extra slot, which opens the
                        // followed-authors screen instead of an author's column.
                        if(finalI < mRecommendDataClass.size()) {
                            Intent intent = new Intent(mContext, Famous_Special_Column_Activity.class);
                            android.os.Bundle bundle = new Bundle();
                            // The entry object itself is passed through the Bundle as a
                            // Serializable extra.
                            bundle.putSerializable("recommendData", (Serializable) mRecommendDataClass.get(finalI));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, Famous_MyConcerned_Activity.class);
                            mContext.startActivity(intent);
                        }

                    }
                });

                famous_author = (LinearLayout) view.findViewById(R.id.famous_author);
                LinearLayout.LayoutParams slp = (LinearLayout.LayoutParams) famous_author.getLayoutParams();
                // Fixed at a quarter of screenWidth, so four items fill one screen width.
                slp.width = screenWidth / 4;
                famous_author.setLayoutParams(slp);

                TextView author_name = (TextView) view.findViewById(R.id.author_name);//作者名字
                TextView tag_name = (TextView) view.findViewById(R.id.famous_hidden_tag);//作者类型
                final CircleImageView author_icon = (CircleImageView) view.findViewById(R.id.author_icon);  // 头像
                final ImageView famous_hidden_focus = (ImageView) view.findViewById(R.id.famous_hidden_focus);
                final ImageView famous_hidden_focused = (ImageView) view.findViewById(R.id.famous_hidden_focused);

                famous_hidden_focus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials are read again on each tap, so a login made after
                        // construction is seen. An empty token opens the login screen instead of
                        // sending a request.
                        getSessionIdAndToken();
                        if(TextUtils.isEmpty(token)) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                        else {
                            getsubscribeData(finalI, mRecommendDataClass, famous_hidden_focus, famous_hidden_focused);
                        }
                    }
                });

                famous_hidden_focused.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollow sends its request without the token check that follow does.
                        getunsubscribeData(finalI, mRecommendDataClass, famous_hidden_focus, famous_hidden_focused);
                    }
                });

                // When isLogin is true and isLoginedAddRecommend false, every item hides both
                // buttons. Otherwise the entry's isSubscribe value "1" picks the followed icon.
                if (isLogin && !isLoginedAddRecommend) {
                    famous_hidden_focus.setVisibility(View.GONE);
                    famous_hidden_focused.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(mRecommendDataClass.get(i).isSubscribe) && mRecommendDataClass.get(i).isSubscribe.equals("1")) {
                    famous_hidden_focus.setVisibility(View.GONE);
                    famous_hidden_focused.setVisibility(View.VISIBLE);
                } else {
                    famous_hidden_focus.setVisibility(View.VISIBLE);
                    famous_hidden_focused.setVisibility(View.GONE);
                }

                // In the same mode the last slot is relabelled with fixed text and no tag; with
                // count 6 this is index 5.
                if (isLogin && !isLoginedAddRecommend && i == count - 1) {
                    tag_name.setVisibility(View.GONE);
                    author_name.setText("我的关注");
                } else {
                    tag_name.setText(mRecommendDataClass.get(i).categoryName);//分类
                    author_name.setText(mRecommendDataClass.get(i).nickname);
                }


                // The index guard skips the extra slot. An entry with an empty avatar keeps
                // whatever image the layout supplies.
                if (i < mRecommendDataClass.size() && !TextUtils.isEmpty(mRecommendDataClass.get(i).avatar)) {
                    ImageLoader.getInstance().displayImage(mRecommendDataClass.get(i).avatar, author_icon, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.home_cornor_default, author_icon);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // A completed load with no bitmap gets the same fallback as a failure.
                            if (bitmap == null) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.home_cornor_default, author_icon);
                            } else {
                                author_icon.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                if (i < mRecommendDataClass.size()) {
                    ImageView ImageView_Bv = (ImageView) view.findViewById(R.id.iv_BigV);
                    // Only entries whose type is "2" show the badge icon; any other or empty type
                    // hides it.
                    if (!TextUtils.isEmpty(mRecommendDataClass.get(i).type) && mRecommendDataClass.get(i).type.equals("2")) {
                        ImageView_Bv.setVisibility(View.VISIBLE);
                    } else {
                        ImageView_Bv.setVisibility(View.GONE);
                    }
                }

                famous_ll_hiddenhead_scroll.addView(view);
            }
        }
    }

    private void initView() {
        // Inflated with no parent and then attached with addView, so this view wraps the layout as
        // a single child.
        mRecommendHomeView = LayoutInflater.from(mContext).inflate(R.layout.layout_recommendhome_view, null);
        viewmjLine = mRecommendHomeView.findViewById(R.id.viewmjLine);
        viewheaddivision = mRecommendHomeView.findViewById(R.id.viewheaddivision);

        famous_home_change = (LinearLayout) mRecommendHomeView.findViewById(R.id.famous_home_change);
        rl_head = (RelativeLayout) mRecommendHomeView.findViewById(R.id.rl_head);

        famous_home_change.setOnClickListener(this);
        // Reads the credentials once up front so that a change tap before any follow tap sends the
        // stored session.
        getSessionIdAndToken();
        addView(mRecommendHomeView);

    }


    @Override
    public void onClick(View v) {
        // The change control is the only view registered with this listener, so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.famous_home_change:
                getRandomFromBackstage(mRefreshAdapter);
                break;
        }


    }


}
