/*
 * Renders a feed of user photo posts in a ListView and handles every action a reader can take on a
 * post. getItemViewType picks a one-picture layout or a grid layout from whether the imgs string
 * holds a comma, and getView binds that row and attaches its tap, picture, "more" and praise
 * listeners. Row taps open ReadilyShootDetailActivity or BigPicActivity2, and the "more" button
 * opens a ShareDialog through showShare. The adapter is also the click listener for a report
 * dialog built in the constructor and for a share popup built by initPopupWindowView. Every server
 * call is an xUtils POST carrying sessionId and token, and indexClick chooses which post the popup
 * and report actions apply to.
 */
package com.teltavia.cq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.BigPicActivity2;
import com.teltavia.cq.activity.ReadilyShootDetailActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DeleteShootInfoDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.HomePagerReadilyShootFragement;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.CircleImageView;
import com.teltavia.cq.view.DialogView;
import com.teltavia.cq.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implementing View.OnClickListener lets one onClick switch serve the report dialog's rows and
 * buttons and the share popup's rows. Per-row listeners in getView are separate anonymous classes
 * that capture their own position.
 */
public class ReadilyShootAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * May be null. Row taps then publish the list to HomePagerReadilyShootFragement's static field
     * instead of this fragment's.
     */
    private NewListFragement mNewListFragement;
    /**
     * Created by initPopupWindowView and set back to null after every dismissal, so a non-null
     * value that isShowing means the popup is on screen.
     */
    public PopupWindow mPopuwindowReport;
    /**
     * Screen width in pixels, read once at construction; every image size computed in getView and
     * the grid callback derives from this cached value.
     */
    private int screentWidth;
    /**
     * Row view type values returned by getItemViewType. Both must stay below getViewTypeCount for
     * ListView recycling to accept them.
     */
    private final int TYPE_ITEM1 = 1;
    private final int TYPE_ITEM2 = 2;
    private Activity mContext;
    /**
     * The caller's list, held by reference; praise callbacks change its items in place, so the
     * caller's objects change too.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
    private LinearLayout llshare_qq, llapp_share_wx_circle, llrepoetnewsdetail, llshare_qqzone, llshare_wxfriend,
            llshare_sina, llrepoetnewsoccupy, llcollect, llpopclickzan;
    private RelativeLayout llsharecancel;
    private DialogView mDialogReport;
    /**
     * Inflated once in the constructor and wrapped by mDialogReport, so the same report view, with
     * its selection state, is reused for every report.
     */
    private View mReportView;
    private RelativeLayout rlrepeat, rlObscene, rlTitleexaggeration, rlErropointview, rlopposedfact, rlContentformaterror, rlArticlesuspectedplagiarism, rlArticlequalitydifference, rlclosedialog, rlTypos, rladvertisement, rlobsolete;
    private ImageView ivpopzan;
    private TextView tvcollectpop;
    private ImageView ivcollectpop;
    private Button btreportsubmit;
    /**
     * Report reason codes currently chosen, "1" to "11". onClick keeps at most three, and the list
     * is cleared when the report dialog opens and after a successful report.
     */
    private ArrayList<String> mListrReportCode;

    /**
     * Id sent to deleteShootInfo when the popup's relabelled delete row is tapped.
     */
    private String shootinfoId;

    /**
     * Rebuilt from empty with two option entries each time a row's "more" button is tapped.
     */
    private ArrayList<ShareItemDataClass> mListShareData;
    private ShareItemDataClass mShareItemInfo;
    /**
     * Credentials sent with every request; empty until getSessionIdAndToken loads them from the
     * stored user.
     */
    private String sessionId = "";
    private String token = "";
    private UserClass user;
    private ShareDialog shareDialog;
    /**
     * Position of the post that onClick shares, praises or reports. onClick reads the item at this
     * index before handling any view, so the list must contain it whenever the dialog or popup is
     * clicked.
     */
    private int indexClick = 0;
    /**
     * Collect request type, "0" or "1"; CallBack flag 2 flips it according to the server reply.
     */
    private String typecollect = "0";
    /**
     * Read by initPopupWindowView to preset the popup's praise icon.
     */
    private boolean isClickZanFlag = false;
    /**
     * Set by a row's praise button just before its request. CallBack copies it into zanIndex when
     * constructed, so a later tap on another row cannot redirect an earlier reply.
     */
    private int clickZanIndex = -1;

    /**
     * Builds the report dialog once and routes its eleven reason rows, its close row and its
     * submit button to this adapter's onClick.
     */
    public ReadilyShootAdapter(Activity cxt, ArrayList<NewListItemDataClass.NewListInfo> data, NewListFragement mNewListFragement) {
        this.mListReadilyShootData = data;
        this.mContext = cxt;
        this.mNewListFragement = mNewListFragement;
        screentWidth = ScreenUtil.getScreenWidth(mContext);
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        mListrReportCode = new ArrayList<>();
        mListShareData = new ArrayList<>();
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
    }

    /**
     * Row count is the list size; an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return mListReadilyShootData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListReadilyShootData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Only types 1 and 2 are produced; type 0 is never returned.
        return 3;
    }

    /**
     * 判断数据是哪种布局
     */
    @Override
    public int getItemViewType(int position) {
        // A comma in imgs means several URLs and picks the grid layout; a single URL, an empty or
        // null imgs, or a position past the end all pick the one-picture layout. Example:
        // "a.jpg,b.jpg" gives 2 and "a.jpg" gives 1.
        int p = 0;
        if (mListReadilyShootData.size() > position && !TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
            if (-1 != mListReadilyShootData.get(position).imgs.indexOf(",")) {
                p = 2;
            } else {
                p = 1;
            }
        } else {
            p = 1;
        }
        // Maps the computed value to the type constants, falling back to the one-picture type.
        switch (p) {
            case 1:
                return TYPE_ITEM1;
            case 2:
                return TYPE_ITEM2;
        }
        return TYPE_ITEM1;
    }

    /**
     * Reuses convertView when given, since ListView only passes back a view of the same type and
     * its tag holds the matching holder class. It then binds data and listeners for that type.
     * Listeners are replaced on every bind so each captures the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderOne holderone = null;
        ViewHoldermore holderone5a = null;
        int type = getItemViewType(position);
        // A new row inflates its layout, stores the holder as the tag, and has
        // BaseActivity.initComponents fill the holder's view fields from convertView.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM1:
                    holderone = new ViewHolderOne();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootonepicture, null);
                    convertView.setTag(holderone);
                    BaseActivity.initComponents(mContext, convertView, holderone);
                    break;
                case TYPE_ITEM2:
                    holderone5a = new ViewHoldermore();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootmorepicture, null);
                    convertView.setTag(holderone5a);
                    BaseActivity.initComponents(mContext, convertView, holderone5a);
                    break;

            }
        } else {
            switch (type) {
                case TYPE_ITEM1:
                    holderone = (ViewHolderOne) convertView.getTag();
                    break;
                case TYPE_ITEM2:
                    holderone5a = (ViewHoldermore) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_ITEM1:
                // The praise icon is unselected only when isPraised is exactly "0"; a missing
                // isPraised also shows as selected.
                if (mListReadilyShootData != null && mListReadilyShootData.size() > 0 && !TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised)) {
                    if (mListReadilyShootData.get(position).isPraised.equals("0")) {
                        holderone.ivshootpriseCount.setSelected(false);
                    } else {
                        holderone.ivshootpriseCount.setSelected(true);
                    }
                } else {
                    holderone.ivshootpriseCount.setSelected(true);
                }
                // Loads the avatar from userImg and puts the built-in drawable in place on
                // failure; an empty userImg shows that drawable directly.
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)) {
                    final ViewHolderOne finalViewHolderOne = holderone;
                    ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, holderone.ivshootuserImg, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage("drawable://2130838097", finalViewHolderOne.ivshootuserImg);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            finalViewHolderOne.ivshootuserImg.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2130838097", holderone.ivshootuserImg);
                }
                // Positions of the last '_' and last '.' in imgs. The try blocks keep 0 when imgs
                // is null, and the emptiness check below then sends that case to WRAP_CONTENT.
                int lastunderclick = 0;
                int lastpointclick = 0;
                try {
                    lastunderclick = mListReadilyShootData.get(position).imgs.lastIndexOf("_");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lastpointclick = mListReadilyShootData.get(position).imgs.lastIndexOf(".");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderone.ivonpicture.getLayoutParams();
                // Looks for a size suffix of the form _WxH before the extension, with '_' before
                // '.' and under 10 characters apart. Example: ".../p_640x480.jpg" puts '.' 8
                // characters after '_' and yields "640x480".
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) && -1 != lastunderclick && -1 != lastpointclick && lastunderclick < lastpointclick && lastpointclick - lastunderclick < 10) {
                    String stringsize = mListReadilyShootData.get(position).imgs.substring(lastunderclick + 1, lastpointclick);
                    if (!TextUtils.isEmpty(stringsize)) {
                        if (-1 != stringsize.indexOf("x")) {
                            // Splits into width and height text; a part that fails to parse stays
                            // 0 and sends the row to WRAP_CONTENT. A suffix without 'x' leaves the
                            // layout params as they were.
                            String wh[] = stringsize.split("x");
                            if (wh != null && wh.length > 1) {
                                String strwh = wh[0];
                                String strhw = wh[1];
                                int widthhw = 0;
                                try {
                                    widthhw = Integer.parseInt(strwh);
                                } catch (Exception e) {
                                    ;
                                }
                                int heighthw = 0;
                                try {
                                    heighthw = Integer.parseInt(strhw);
                                } catch (Exception e) {
                                    ;
                                }
                                if (heighthw != 0 && widthhw != 0) {
                                    // Portrait pictures get half the screen width at a 3:4 box,
                                    // others two thirds of it at 4:3. Integer math left to right
                                    // on a 1080 px screen: portrait 540 wide by 540*4/3 = 720
                                    // high, landscape 720 wide by 720*3/4 = 540 high.
                                    if (widthhw < heighthw) {
                                        params.width = screentWidth / 2;
                                        params.height = screentWidth / 2 * 4 / 3;
                                        holderone.ivonpicture.setLayoutParams(params);
                                    } else {
                                        params.width = screentWidth * 2 / 3;
                                        params.height = screentWidth * 2 / 3 * 3 / 4;
                                        holderone.ivonpicture.setLayoutParams(params);
                                    }
                                } else {
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    holderone.ivonpicture.setLayoutParams(params);
                                }
                            }
                        }
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holderone.ivonpicture.setLayoutParams(params);
                    }
                } else {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holderone.ivonpicture.setLayoutParams(params);
                }
                // Cancels any load still pending for this recycled ImageView and clears it, so the
                // previous row's picture neither stays nor lands late.
                ImageLoader.getInstance().cancelDisplayTask(holderone.ivonpicture);
                holderone.ivonpicture.setImageDrawable(null);
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
                    if (-1 == mListReadilyShootData.get(position).imgs.indexOf(",")) {
                        try {
                            // The picture is loaded only when the setting row with id 1 reports
                            // getIsNoPic() as 0; otherwise the view stays empty. A failed load
                            // shows the built-in placeholder drawable.
                            if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
                                final ViewHolderOne finalViewHolderOne1 = holderone;
                                ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs, holderone.ivonpicture, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        ImageLoader.getInstance().displayImage("drawable://2130837859", finalViewHolderOne1.ivonpicture);

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        finalViewHolderOne1.ivonpicture.setImageBitmap(loadedImage);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Comma branch: only the first URL of the list is displayed.
                        if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
                            final ViewHolderOne finalViewHolderOne1 = holderone;
                            ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs.split(",")[0], holderone.ivonpicture, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    ImageLoader.getInstance().displayImage("drawable://2130837859", finalViewHolderOne1.ivonpicture);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    finalViewHolderOne1.ivonpicture.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }
                }
                // Missing text fields are set to "" rather than skipped, so a recycled row never
                // keeps the previous post's text.
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).nickname)) {
                    holderone.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
                } else {
                    holderone.tvshootnickname.setText("");
                }
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).content)) {
                    holderone.tvshootcontent.setText(mListReadilyShootData.get(position).content);
                } else {
                    holderone.tvshootcontent.setText("");
                }
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                    holderone.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
                } else {
                    holderone.tvshootcreateTime.setText("");
                }
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).priseCount)) {
                    holderone.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
                } else {
                    holderone.tvshootpriseCount.setText("");
                }
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).replyCount)) {
                    holderone.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);
                } else {
                    holderone.tvshootreplyCount.setText("");
                }
                if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                    holderone.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
                } else {
                    holderone.tvshootprisetime.setText("");
                }
                // A post with status "2" only shows the "awaiting review" toast. Otherwise it
                // records the flag and position in shared preferences, publishes the list to a
                // fragment's static field, and opens the detail screen with the post id in three
                // extras and the post serialized under two keys.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")) {
                            CommonUtil.getInstance().showToast(mContext, "等待审核");
                        } else {
                            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
                            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
                            // Which static field receives the list depends only on whether a
                            // NewListFragement was passed in.
                            if (mNewListFragement != null) NewListFragement.mListArticleListInfoTemp = mListReadilyShootData; else HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
                            Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
                            intent.putExtra("informationId", mListReadilyShootData.get(position).id);
                            intent.putExtra("title", mListReadilyShootData.get(position).content);
                            intent.putExtra("id", mListReadilyShootData.get(position).id);
                            intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
                            Bundle bd = new Bundle();
                            bd.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                            bd.putSerializable("newsinfo", mListReadilyShootData.get(position));
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Opens the full-screen viewer. When the whole imgs string carries a size suffix,
                // the first URL has it cut out, e.g. ".../p_640x480.jpg" becomes ".../p.jpg"; the
                // loop breaks after that first URL. Otherwise imgs is passed unchanged.
                holderone.ivonpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strimages = "";
                        if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) && -1 != mListReadilyShootData.get(position).imgs.lastIndexOf("_") && -1 != mListReadilyShootData.get(position).imgs.lastIndexOf(".") && mListReadilyShootData.get(position).imgs.lastIndexOf("_") < mListReadilyShootData.get(position).imgs.lastIndexOf(".") && mListReadilyShootData.get(position).imgs.lastIndexOf(".") - mListReadilyShootData.get(position).imgs.lastIndexOf("_") < 10) {
                            String strimagestemp[] = mListReadilyShootData.get(position).imgs.split(",");
                            int imgcount = 0;
                            if (strimagestemp != null && strimagestemp.length > 0) {
                                for (int i = 0; i < strimagestemp.length; i++) {
                                    strimages = strimagestemp[imgcount].substring(0, strimagestemp[imgcount].lastIndexOf("_")) + strimagestemp[imgcount].substring(strimagestemp[imgcount].lastIndexOf("."), strimagestemp[imgcount].length());
                                    break;
                                }
                            }
                        } else {
                            strimages = mListReadilyShootData.get(position).imgs;
                        }
                        Intent intent = null;
                        intent = new Intent(mContext, BigPicActivity2.class);
                        intent.putExtra("strImage", strimages);
                        intent.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
                        // The viewer starts at the first picture; indexStart is sent here as the
                        // string "0".
                        intent.putExtra("indexStart", "0");
                        intent.putExtra("typeclass", "0");
                        intent.putExtra("fromActivtiy", "readilyshoot");
                        intent.putExtra("savedetail", "00");
                        Bundle bd = new Bundle();
                        bd.putSerializable("newscontent", mListReadilyShootData.get(position));
                        intent.putExtras(bd);
                        mContext.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    }
                });
                // Rebuilds the two option entries: "praise" and "delete" when the isMyShoot
                // preference is true, otherwise "praise" and "report". It then calls showShare
                // with the matching label and this row's position.
                holderone.llmoreone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListShareData.clear();
                        boolean ismyshoot = (boolean) SharedPrefsUtil.getSharedData(mContext, "isMyShoot", false);
                        if (ismyshoot) {
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("赞");
                            mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                            mListShareData.add(mShareItemInfo);
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("删除");
                            mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
                            mListShareData.add(mShareItemInfo);
                            showShare(mListReadilyShootData.get(position), "我的随手拍", position);
                        } else {
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("赞");
                            mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                            mListShareData.add(mShareItemInfo);
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("举报");
                            mShareItemInfo.setSharePicture(R.drawable.share_jubao);
                            mListShareData.add(mShareItemInfo);
                            showShare(mListReadilyShootData.get(position), "随手拍广场", position);
                        }
                    }
                });
                // Final copies of the row's praise views so the listener can hand them to the
                // request callback.
                final TextView finaltext = holderone.tvshootpriseCount;
                final ImageView finalhimg = holderone.ivshootpriseCount;
                // clickZanIndex must be set before getDataClickZan constructs the CallBack, whose
                // field initializer copies it. Credentials are reloaded first so the request
                // carries the current user.
                holderone.llclickzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickZanIndex = position;
                        getSessionIdAndToken();
                        getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, finalhimg, finaltext, "0");
                    }
                });
                break;
            case TYPE_ITEM2:
                // The grid row's tap handler does the same review check and detail launch as the
                // one-picture row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")) {
                            CommonUtil.getInstance().showToast(mContext, "等待审核");
                        } else {
                            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
                            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
                            if (mNewListFragement != null) NewListFragement.mListArticleListInfoTemp = mListReadilyShootData; else HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
                            Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
                            intent.putExtra("informationId", mListReadilyShootData.get(position).id);
                            intent.putExtra("title", mListReadilyShootData.get(position).content);
                            intent.putExtra("id", mListReadilyShootData.get(position).id);
                            intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
                            Bundle bd = new Bundle();
                            bd.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                            bd.putSerializable("newsinfo", mListReadilyShootData.get(position));
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Binding for the grid row runs only when imgs holds a comma; otherwise the
                // holder's views keep whatever they showed before.
                if (mListReadilyShootData.size() > position && -1 != mListReadilyShootData.get(position).imgs.indexOf(",")) {
                    List<String> items = new ArrayList<>();
                    // Each comma-separated URL becomes one grid cell, e.g. "a,b,c" gives three
                    // cells.
                    for (int i = 0; i < mListReadilyShootData.get(position).imgs.split(",").length; i++) {
                        items.add(mListReadilyShootData.get(position).imgs.split(",")[i]);
                    }
                    // A new CommonAdapter per bind; mHandleCallBackGridView sizes and loads each
                    // cell.
                    CommonAdapter oneAdapter = new CommonAdapter(mContext, items, R.layout.item_shoot_more_image, ViewHolderGridView.class, mHandleCallBackGridView);
                    holderone5a.gvshootmoreimage.setAdapter(oneAdapter);
                    oneAdapter.notifyDataSetChanged();
                    // Builds a comma-joined list of full-size URLs, cutting the _WxH suffix from
                    // each URL that has one and keeping the rest as they are. Each URL is followed
                    // by a comma: "a_100x100.jpg,b.png" gives "a.jpg,b.png,". The tapped cell
                    // index is passed as indexStart.
                    holderone5a.gvshootmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            String strImage = "";
                            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)) {
                                String strImg[] = mListReadilyShootData.get(position).imgs.split(",");
                                if (strImg != null && strImg.length > 0) {
                                    for (int i = 0; i < strImg.length; i++) {
                                        if (!TextUtils.isEmpty(strImg[i]) && -1 != strImg[i].lastIndexOf("_") && -1 != strImg[i].lastIndexOf(".") && strImg[i].lastIndexOf("_") < strImg[i].lastIndexOf(".") && strImg[i].lastIndexOf(".") - strImg[i].lastIndexOf("_") < 10) {
                                            strImage += (strImg[i].substring(0, strImg[i].lastIndexOf("_")) + strImg[i].substring(strImg[i].lastIndexOf("."), strImg[i].length()) + ",");
                                        } else {
                                            strImage += (strImg[i] + ",");
                                        }
                                    }
                                }
                            } else {
                                strImage = mListReadilyShootData.get(position).imgs;
                            }
                            Intent intent = null;
                            intent = new Intent(mContext, BigPicActivity2.class);
                            intent.putExtra("strImage", strImage);
                            intent.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
                            intent.putExtra("indexStart", position1);
                            intent.putExtra("fromActivtiy", "readilyshoot");
                            intent.putExtra("typeclass", "0");
                            intent.putExtra("savedetail", "00");
                            Bundle bd = new Bundle();
                            bd.putSerializable("newscontent", mListReadilyShootData.get(position));
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                            mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                        }
                    });
                    // Touches on grid space with no cell under them act like a row tap; the
                    // handler returns false in both branches.
                    holderone5a.gvshootmoreimage.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            if (!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")) {
                                CommonUtil.getInstance().showToast(mContext, "等待审核");
                                return false;
                            }
                            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
                            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", position);
                            if (mNewListFragement != null) NewListFragement.mListArticleListInfoTemp = mListReadilyShootData; else HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
                            Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
                            intent.putExtra("informationId", mListReadilyShootData.get(position).id);
                            intent.putExtra("title", mListReadilyShootData.get(position).content);
                            intent.putExtra("id", mListReadilyShootData.get(position).id);
                            intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
                            Bundle bd = new Bundle();
                            bd.putSerializable("readilyshoot", mListReadilyShootData.get(position));
                            bd.putSerializable("newsinfo", mListReadilyShootData.get(position));
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                            return false;
                        }
                    });
                    // Praise icon rule is the same as for the one-picture row: unselected only for
                    // "0".
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised)) {
                        if (mListReadilyShootData.get(position).isPraised.equals("0")) {
                            holderone5a.ivshootpriseCount.setSelected(false);
                        } else {
                            holderone5a.ivshootpriseCount.setSelected(true);
                        }
                    } else {
                        holderone5a.ivshootpriseCount.setSelected(true);
                    }
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)) {
                        final ViewHoldermore finalViewHolderOne = holderone5a;
                        ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, holderone5a.ivshootuserImg, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ImageLoader.getInstance().displayImage("drawable://2130838097", finalViewHolderOne.ivshootuserImg);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                finalViewHolderOne.ivshootuserImg.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        ImageLoader.getInstance().displayImage("drawable://2130838097", holderone5a.ivshootuserImg);
                    }
                    // These texts are set without the empty check used by the one-picture row.
                    holderone5a.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
                    holderone5a.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
                    holderone5a.tvshootcontent.setText(mListReadilyShootData.get(position).content);
                    holderone5a.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
                    holderone5a.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);
                    if (!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)) {
                        holderone5a.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
                    } else {
                        holderone5a.tvshootprisetime.setText("");
                    }
                }
                // Same option-list and showShare logic as the one-picture row's "more" button.
                holderone5a.llmoreone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListShareData.clear();
                        boolean ismyshoot = (boolean) SharedPrefsUtil.getSharedData(mContext, "isMyShoot", false);
                        if (ismyshoot) {
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("赞");
                            mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                            mListShareData.add(mShareItemInfo);
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("删除");
                            mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
                            mListShareData.add(mShareItemInfo);
                            showShare(mListReadilyShootData.get(position), "我的随手拍", position);
                        } else {
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("赞");
                            mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
                            mListShareData.add(mShareItemInfo);
                            mShareItemInfo = new ShareItemDataClass();
                            mShareItemInfo.setShareName("举报");
                            mShareItemInfo.setSharePicture(R.drawable.share_jubao);
                            mListShareData.add(mShareItemInfo);
                            showShare(mListReadilyShootData.get(position), "随手拍广场", position);
                        }
                    }
                });
                // Final copies of this row's praise views for the callback.
                final TextView finaltextmore = holderone5a.tvshootpriseCount;
                final ImageView finalhimgmore = holderone5a.ivshootpriseCount;
                holderone5a.llclickzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickZanIndex = position;
                        getSessionIdAndToken();
                        getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, finalhimgmore, finaltextmore, "0");
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Sizes each grid cell to a square a third of the screen wide minus 10 px; on a 1080 px screen
     * that is 1080/3 - 10 = 350. The URL is loaded only when the no-picture setting is 0.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackGridView = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int i, View view, ViewGroup viewGroup, Object o, Object item) {
            String url = (String) item;
            ViewHolderGridView holder = (ViewHolderGridView) o;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivshootimage.getLayoutParams();
            params.width = screentWidth / 3 - 10;
            params.height = screentWidth / 3 - 10;
            holder.ivshootimage.setLayoutParams(params);
            if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
                ImageLoader.getInstance().displayImage(url, holder.ivshootimage);
            }
        }
    };

    /**
     * Posts the delete request with the app id and the credentials last loaded by
     * getSessionIdAndToken; CallBackDeleteShootInfo handles the reply.
     */
    private void deleteShootInfo(String id) {
        String url = "https://api.news.example//shootInfoRemove.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        x.http().post(params, new CallBackDeleteShootInfo());
    }

    /**
     * flag 1 sends a praise and flag 2 a collect, whose type comes from typecollect. Any other
     * flag sends nothing. Both replies go to CallBack with no row views attached.
     */
    private void getData(String path, final int flag, String userId, String content, String id, String sourceType, String columnsId, String type) {
        if (flag == 1) {
            String url = "https://api.news.example//doPraise.html";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("title", content);
            params.addBodyParameter("type", type);
            params.addBodyParameter("sourceId", id);
            params.addBodyParameter("sourceType", sourceType);
            x.http().post(params, new CallBack(1, null, null));
        } else if (flag == 2) {
            String url = "https://api.news.example/collect.html";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("appId", AppConstants.appVersionCode);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
            params.addBodyParameter("type", typecollect);
            params.addBodyParameter("columnsId", columnsId);
            params.addBodyParameter("title", content);
            params.addBodyParameter("sourceId", id);
            params.addBodyParameter("sourceType", sourceType);
            x.http().post(params, new CallBack(2, null, null));
        }
    }

    /**
     * Same praise endpoint as getData flag 1, but CallBack flag 4 receives the row's icon and
     * count views so the reply can update that row.
     */
    private void getDataClickZan(String userId, String content, String id, String sourceType, ImageView im, TextView tv, String type) {
        String url = "https://api.news.example//doPraise.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", content);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", id);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(4, im, tv));
    }

    /**
     * Reports the post at indexClick. reportCodes is the comma-joined code string built by
     * onClick, e.g. "1,4,7,", and content is always sent empty.
     */
    private void getReportNews(String Content) {
        String url = "https://api.news.example//commentReport.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", mListReadilyShootData.get(indexClick).id);
        params.addBodyParameter("sourceType", mListReadilyShootData.get(indexClick).sourceType);
        params.addBodyParameter("reportCodes", Content);
        x.http().post(params, new CallBack(3, null, null));
    }

    /**
     * Handles the delete reply. Only code "0" acts: it toasts, asks the fragment passed to the
     * constructor to refresh with "2", and closes the popup with the window alpha restored. Other
     * codes are silent, and transport errors toast a failure.
     */
    private class CallBackDeleteShootInfo implements Callback.ProgressCallback<String> {

        @Override
        public void onSuccess(String result) {

            DeleteShootInfoDataClass mDeleteShootInfoDataClass = new DeleteShootInfoDataClass();
            mDeleteShootInfoDataClass.getDataClassFromStr(result);
            if (!TextUtils.isEmpty(mDeleteShootInfoDataClass.code) && mDeleteShootInfoDataClass.code.equals("0")) {
                //删除我的随手拍成功
                Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_LONG).show();
                mNewListFragement.refreshShootList("2", null);
                if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1f;
                    mContext.getWindow().setAttributes(params);
                    mPopuwindowReport.dismiss();
                    mPopuwindowReport = null;
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, "删除我的随手拍失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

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
     * One callback type for all flagged requests; flag selects how the reply is parsed. imageView
     * and textView are set only for flag 4.
     */
    private class CallBack implements Callback.ProgressCallback<String> {
        private int flag;
        private ImageView imageView;
        private TextView textView;
        /**
         * Field initializers run when the callback is constructed, so this holds clickZanIndex as
         * it was when the request was sent.
         */
        private int zanIndex = clickZanIndex;

        public CallBack(int flag, ImageView imageView, TextView textView) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
        }

        @Override
        public void onSuccess(String result) {

            // Popup praise: on code "0" it toasts and marks the popup icon if the popup was built.
            // Otherwise it shows the server message, or a generic error when there is none.
            if (flag == 1) {
                DoPraiseDataClass mDoPraiseDataClass = new DoPraiseDataClass();
                mDoPraiseDataClass.getDataClassFromStr(result);
                if (mDoPraiseDataClass != null && !TextUtils.isEmpty(mDoPraiseDataClass.code) && mDoPraiseDataClass.code.equals("0")) {
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                    if (null != ivpopzan) {
                        ivpopzan.setSelected(true);
                    }
                } else if (mDoPraiseDataClass != null && !TextUtils.isEmpty(mDoPraiseDataClass.msg)) {
                    Toast.makeText(mContext, mDoPraiseDataClass.msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "获取数据异常", Toast.LENGTH_LONG).show();
                }
            } else if (flag == 2) {
                // Collect toggle. When code is "0" and data is true, a typecollect of "0"
                // unselects the icon and sets it to "1"; any other typecollect selects it and sets
                // "0". A false data or a non-"0" code unselects the icon, sets "1" and toasts
                // "collect cancelled". ivcollectpop comes from initPopupWindowView.
                CollectedDataClass mCollectedDataClass = new CollectedDataClass();
                mCollectedDataClass.getDataClassFromStr(result);
                if (mCollectedDataClass != null && !TextUtils.isEmpty(mCollectedDataClass.code) && mCollectedDataClass.code.equals("0")) {
                    if (mCollectedDataClass.data) {
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
                            ivcollectpop.setSelected(false);
                            typecollect = "1";
                            Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                        } else {
                            ivcollectpop.setSelected(true);
                            typecollect = "0";
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ivcollectpop.setSelected(false);
                        Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                        typecollect = "1";
                    }
                } else {
                    typecollect = "1";
                    Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
                    ivcollectpop.setSelected(false);
                    if (mCollectedDataClass != null && !TextUtils.isEmpty(mCollectedDataClass.msg)) {
                        Toast.makeText(mContext, mCollectedDataClass.msg, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (flag == 3) {
                // Report reply: success clears the chosen codes, resets every reason row and
                // closes the dialog. Failure toasts the server message or a generic failure.
                CollectedDataClass mCollectedDataClass = new CollectedDataClass();
                mCollectedDataClass.getDataClassFromStr(result);
                if (mCollectedDataClass != null && !TextUtils.isEmpty(mCollectedDataClass.code) && mCollectedDataClass.code.equals("0")) {
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if (null != mDialogReport && mDialogReport.isShowing()) {
                        mDialogReport.dismiss();
                    }
                } else if (mCollectedDataClass != null && !TextUtils.isEmpty(mCollectedDataClass.msg)) {
                    Toast.makeText(mContext, mCollectedDataClass.msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "举报失败", Toast.LENGTH_LONG).show();
                }
            } else if (flag == 4) {
                // Marks the post at zanIndex praised and rebinds. The new count is parsed from the
                // row's count text, not from the model: "12" becomes "13". Empty or non-numeric
                // text leaves the count unchanged.
                DoPraiseDataClass mDoPraiseDataClass = new DoPraiseDataClass();
                mDoPraiseDataClass.getDataClassFromStr(result);
                if (mDoPraiseDataClass != null && !TextUtils.isEmpty(mDoPraiseDataClass.code) && mDoPraiseDataClass.code.equals("0")) {
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                    mListReadilyShootData.get(zanIndex).setIsPraised("1");
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        try {
                            mListReadilyShootData.get(zanIndex).setPriseCount("" + (Integer.parseInt(textView.getText().toString()) + 1));
                        } catch (Exception e) {
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    if (TextUtils.isEmpty(mDoPraiseDataClass.msg)) {
                        Toast.makeText(mContext, "点赞失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mDoPraiseDataClass.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        /**
         * Transport errors and cancellations show the same "failed to get data" toast for every
         * flag.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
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
     * View fields for the one-picture layout, left package-private so BaseActivity.initComponents
     * can fill them.
     */
    public static class ViewHolderOne {
        CircleImageView ivshootuserImg;
        TextView tvshootnickname;
        TextView tvshootcreateTime;
        TextView tvshootcontent;
        TextView tvshootpriseCount;
        TextView tvshootreplyCount;
        TextView tvshootprisetime;
        LinearLayout llclickzan;
        LinearLayout llmoreone;
        ImageView ivshootpriseCount;
        ImageView ivonpicture;
    }

    /**
     * View fields for the grid layout, which has gvshootmoreimage in place of ivonpicture.
     */
    public static class ViewHoldermore {
        CircleImageView ivshootuserImg;
        TextView tvshootnickname;
        TextView tvshootcreateTime;
        TextView tvshootcontent;
        TextView tvshootpriseCount;
        TextView tvshootreplyCount;
        TextView tvshootprisetime;
        LinearLayout llclickzan;
        LinearLayout llmoreone;
        MyGridView gvshootmoreimage;
        ImageView ivshootpriseCount;
    }

    /**
     * Holder for one grid cell, filled through CommonAdapter.
     */
    public static class ViewHolderGridView {
        ImageView ivshootimage;
    }

    /**
     * showpopwindow分享
     */
    @SuppressLint("NewApi")
    private void initPopupWindowView(boolean isPraise) {
        // Builds a full-screen share popup and routes its rows to onClick, without showing it. The
        // collect row is relabelled "delete" with the delete icon. When isMyShoot is true that row
        // shows and the report row is removed; otherwise the row is removed and the placeholder
        // stays invisible either way. The window is dimmed to 0.7 alpha.
        View mView = mContext.getLayoutInflater().inflate(R.layout.popview_share, null);
        mPopuwindowReport = new PopupWindow(mView, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
        llshare_qq = (LinearLayout) mView.findViewById(R.id.llshare_qq);
        llshare_qq.setOnClickListener(this);
        llsharecancel = (RelativeLayout) mView.findViewById(R.id.llsharecancel);
        llsharecancel.setOnClickListener(this);
        llshare_qqzone = (LinearLayout) mView.findViewById(R.id.llshare_qqzone);
        llshare_qqzone.setOnClickListener(this);
        llshare_wxfriend = (LinearLayout) mView.findViewById(R.id.llshare_wxfriend);
        llshare_wxfriend.setOnClickListener(this);
        llapp_share_wx_circle = (LinearLayout) mView.findViewById(R.id.llapp_share_wx_circle);
        llapp_share_wx_circle.setOnClickListener(this);
        llshare_sina = (LinearLayout) mView.findViewById(R.id.llshare_sina);
        llshare_sina.setOnClickListener(this);
        llpopclickzan = (LinearLayout) mView.findViewById(R.id.llpopclickzan);
        llpopclickzan.setOnClickListener(this);
        llcollect = (LinearLayout) mView.findViewById(R.id.llcollect);
        llcollect.setOnClickListener(this);
        llrepoetnewsdetail = (LinearLayout) mView.findViewById(R.id.llrepoetnewsdetail);
        llrepoetnewsdetail.setOnClickListener(this);
        ivpopzan = (ImageView) mView.findViewById(R.id.ivpopzan);
        ivcollectpop = (ImageView) mView.findViewById(R.id.ivcollectpop);
        tvcollectpop = (TextView) mView.findViewById(R.id.tvcollectpop);
        tvcollectpop.setText("删除");
        ivcollectpop.setBackground(mContext.getResources().getDrawable(R.drawable.shoot_delete_btn));
        llrepoetnewsoccupy = (LinearLayout) mView.findViewById(R.id.llrepoetnewsoccupy);
        boolean b = (boolean) SharedPrefsUtil.getSharedData(mContext, "isMyShoot", false);
        if (b) {
            llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
            llcollect.setVisibility(View.VISIBLE);
            llrepoetnewsdetail.setVisibility(View.GONE);
        } else {
            llcollect.setVisibility(View.GONE);
            llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
        }
        // Presets the popup praise icon from isClickZanFlag.
        if (isClickZanFlag) {
            ivpopzan.setSelected(true);
        } else {
            ivpopzan.setSelected(false);
        }
        mPopuwindowReport.setOutsideTouchable(true);
        mPopuwindowReport.setFocusable(true);
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.7f;
        mContext.getWindow().setAttributes(params);
        // Touches that no clickable child consumes reach the root's listener, which restores full
        // alpha, dismisses and drops the popup. Returning false leaves the event unconsumed.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1f;
                    mContext.getWindow().setAttributes(params);
                    mPopuwindowReport.dismiss();

                    mPopuwindowReport = null;
                }
                return false;
            }
        });

    }

    /**
     * Share result callback: each result sets Config.isloadUrl to true. The platform whose enum
     * name is WEIXIN_FAVORITE gets a "collected" toast and all others a "shared" toast; errors and
     * cancels get their own toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Config.isloadUrl = true;
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Reads user row 1 and copies its session id and token, turning empty values into "". Any
     * exception, such as a missing row, keeps the previous values.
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
     * 将举报选项置为没有点击的效果
     */
    private void setReportSelectFalse() {
        // Clears the selected state of all eleven reason rows; callers clear mListrReportCode
        // themselves.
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
     * Every click first resolves the post at indexClick and builds the share data, even for report
     * rows. The image is the first URL of imgs or AppConstants.iconUrl; the title is
     * AppConstants.defaultCity plus a fixed suffix; the text is four spaces when the content is
     * empty.
     */
    @Override
    public void onClick(View v) {
        NewListItemDataClass.NewListInfo share = mListReadilyShootData.get(indexClick);
        String shareImg = "";
        if (!CommonUtil.isNullOrEmpty(share.imgs)) {
            shareImg = share.imgs.split(",")[0];
        }
        // Any empty image value falls back to the app icon URL, so shareImg is never empty past
        // this point.
        if ("".equals(shareImg) || shareImg == null) {
            shareImg = AppConstants.iconUrl;
        }
        UMImage thumb = new UMImage(mContext, shareImg);
        String shareUrl = share.shareUrl;
        String title = AppConstants.defaultCity+"APP随手拍";
        String text = share.content;
        if (CommonUtil.isNullOrEmpty(text)) {
            text = "    ";
        }
        switch (v.getId()) {
            case R.id.rlclosedialog:
                if (null != mDialogReport && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            // Each reason row toggles one fixed code, from advertisement "1" to quality "11". With
            // three codes chosen, tapping an unselected row does nothing, while tapping a selected
            // row always removes its code. remove takes a String, so it deletes by value. Example:
            // with ["1","4","7"], tapping rlrepeat is ignored and tapping rlTypos leaves
            // ["1","7"].
            case R.id.rladvertisement:
                if (mListrReportCode.size() == 3 && (!rladvertisement.isSelected())) {

                } else {
                    if (rladvertisement.isSelected()) {
                        rladvertisement.setSelected(false);
                        mListrReportCode.remove("1");
                    } else {
                        rladvertisement.setSelected(true);
                        mListrReportCode.add("1");
                    }
                }
                break;
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3 && (!rlobsolete.isSelected())) {

                } else {
                    if (rlobsolete.isSelected()) {
                        rlobsolete.setSelected(false);
                        mListrReportCode.remove("2");
                    } else {
                        rlobsolete.setSelected(true);
                        mListrReportCode.add("2");
                    }
                }
                break;
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3 && (!rlrepeat.isSelected())) {

                } else {
                    if (rlrepeat.isSelected()) {
                        rlrepeat.setSelected(false);
                        mListrReportCode.remove("3");
                    } else {
                        rlrepeat.setSelected(true);
                        mListrReportCode.add("3");
                    }
                }
                break;
            case R.id.rlTypos:
                if (mListrReportCode.size() == 3 && (!rlTypos.isSelected())) {

                } else {
                    if (rlTypos.isSelected()) {
                        rlTypos.setSelected(false);
                        mListrReportCode.remove("4");
                    } else {
                        rlTypos.setSelected(true);
                        mListrReportCode.add("4");
                    }
                }
                break;
            case R.id.rlObscene:
                if (mListrReportCode.size() == 3 && (!rlObscene.isSelected())) {

                } else {
                    if (rlObscene.isSelected()) {
                        rlObscene.setSelected(false);
                        mListrReportCode.remove("5");
                    } else {
                        rlObscene.setSelected(true);
                        mListrReportCode.add("5");
                    }
                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListrReportCode.size() == 3 && (!rlTitleexaggeration.isSelected())) {

                } else {
                    if (rlTitleexaggeration.isSelected()) {
                        rlTitleexaggeration.setSelected(false);
                        mListrReportCode.remove("6");
                    } else {
                        rlTitleexaggeration.setSelected(true);
                        mListrReportCode.add("6");
                    }
                }
                break;
            case R.id.rlErropointview:
                if (mListrReportCode.size() == 3 && (!rlErropointview.isSelected())) {

                } else {
                    if (rlErropointview.isSelected()) {
                        rlErropointview.setSelected(false);
                        mListrReportCode.remove("7");
                    } else {
                        rlErropointview.setSelected(true);
                        mListrReportCode.add("7");
                    }
                }
                break;
            case R.id.rlopposedfact:
                if (mListrReportCode.size() == 3 && (!rlopposedfact.isSelected())) {

                } else {
                    if (rlopposedfact.isSelected()) {
                        rlopposedfact.setSelected(false);
                        mListrReportCode.remove("8");
                    } else {
                        rlopposedfact.setSelected(true);
                        mListrReportCode.add("8");
                    }
                }
                break;
            case R.id.rlContentformaterror:
                if (mListrReportCode.size() == 3 && (!rlContentformaterror.isSelected())) {

                } else {
                    if (rlContentformaterror.isSelected()) {
                        rlContentformaterror.setSelected(false);
                        mListrReportCode.remove("9");
                    } else {
                        rlContentformaterror.setSelected(true);
                        mListrReportCode.add("9");
                    }
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListrReportCode.size() == 3 && (!rlArticlesuspectedplagiarism.isSelected())) {

                } else {
                    if (rlArticlesuspectedplagiarism.isSelected()) {
                        rlArticlesuspectedplagiarism.setSelected(false);
                        mListrReportCode.remove("10");
                    } else {
                        rlArticlesuspectedplagiarism.setSelected(true);
                        mListrReportCode.add("10");
                    }
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListrReportCode.size() == 3 && (!rlArticlequalitydifference.isSelected())) {

                } else {
                    if (rlArticlequalitydifference.isSelected()) {
                        rlArticlequalitydifference.setSelected(false);
                        mListrReportCode.remove("11");
                    } else {
                        rlArticlequalitydifference.setSelected(true);
                        mListrReportCode.add("11");
                    }
                }
                break;
            case R.id.btreportsubmit:
                // Submit needs at least one code. The codes are joined with a trailing comma, e.g.
                // "1,4,7,", before getReportNews posts them.
                if (mListrReportCode.size() == 0) {
                    Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_LONG).show();
                } else {
                    String s = "";
                    for (int i = 0; i < mListrReportCode.size(); i++) {
                        s += (mListrReportCode.get(i) + ",");
                    }
                    getReportNews(s);
                }
                break;
            // Each share row calls ShareAction with its own SHARE_MEDIA constant and the same
            // title, text, thumbnail and URL; results arrive at umShareListener.
            case R.id.llshare_qq:
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title)
                        .withText(text).withMedia(thumb).withTargetUrl(shareUrl).share();
                break;
            case R.id.llshare_qqzone:
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title)
                        .withText(text).withMedia(thumb).withTargetUrl(shareUrl).share();
                break;
            case R.id.llshare_wxfriend:
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(thumb)
                        .withTitle(title).withText(text).withMedia(thumb).withTargetUrl(shareUrl).share();
                break;
            case R.id.llapp_share_wx_circle:
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(title)
                        .withText(text).withMedia(thumb).withTargetUrl(shareUrl).share();
                break;
            case R.id.llshare_sina:
                // Only this platform's share call is wrapped, so an exception there is printed
                // instead of propagating out of onClick.
                try {
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withTitle(title)
                            .withText(text).withMedia(thumb).withTargetUrl(shareUrl).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llpopclickzan:
                // Popup praise uses getData flag 1 with an empty userId, sourceType "1" and type
                // "0"; its reply marks ivpopzan.
                getData("", 1, "", mListReadilyShootData.get(indexClick).content, mListReadilyShootData.get(indexClick).id, "1", "", "0");
                break;
            case R.id.llcollect:
                // The relabelled collect row deletes the post whose id is in shootinfoId.
                String deleteshootinfoid = shootinfoId;
                deleteShootInfo(deleteshootinfoid);
                break;
            case R.id.llrepoetnewsdetail:
                // Resets the previous selections before showing the reused report dialog.
                setReportSelectFalse();
                mListrReportCode.clear();
                mDialogReport.show();
                break;
            case R.id.llsharecancel:
                // Restores full window alpha before dismissing, undoing the 0.7 dim set when the
                // popup was built.
                if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1f;
                    mContext.getWindow().setAttributes(params);
                    mPopuwindowReport.dismiss();
                    mPopuwindowReport = null;
                }
                break;
        }
    }

    /**
     * Public counterpart of the cancel row: closes the popup and restores the window alpha when it
     * is showing, and does nothing otherwise.
     */
    public void clostPopWin() {
        if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.alpha = 1f;
            mContext.getWindow().setAttributes(params);
            mPopuwindowReport.dismiss();
            mPopuwindowReport = null;
        }
    }

    /**
     * 点击分享之后弹出选项
     *
     * @param share 资讯对象
     */
    public void showShare(NewListItemDataClass.NewListInfo share, String type, int position) {
        // Builds the dialog's label array from the type: "praise"/"report" for the square and
        // "delete"/"report" for own posts. Any other type leaves it null. It then fills a
        // ShareDialogBean from the post and constructs a ShareDialog whose result reaches
        // shareListener with this position.
        String[] items = null;// 弹出的分享选项资源
        if ("随手拍广场".equals(type)) {
            items = new String[]{"赞", "举报"};
        } else if ("我的随手拍".equals(type)) {
            items = new String[]{"删除", "举报"};
        }
        ShareDialogBean shareBean = new ShareDialogBean();
        String shareImg = "";
        // Uses the first URL when imgs holds a list and the app icon when it is empty.
        if (!TextUtils.isEmpty(share.imgs)) {
            String imgs[] = share.imgs.split(",");
            shareImg = imgs[0];
        } else {
            shareImg = AppConstants.iconUrl;
        }
        shareBean.shareUrl = share.shareUrl;
        shareBean.shareImageUrl = shareImg;
        shareBean.shareTitle = share.shareTitle;
        shareBean.shareContext = share.synopsis;
        shareBean.newsId = share.id;
        shareBean.informationId = share.informationId;
        // Only isPraised "1" marks the bean praised; every other value leaves the bean's default.
        if ("1".equals(share.isPraised)) {//判断是否点过赞
            shareBean.setPraised(true);
        }
        shareBean.sourceType = share.sourceType;
        shareDialog = new ShareDialog(mContext, null, items, shareBean, shareListener, position, mNewListFragement);
    }

    /**
     * Applies ShareDialog results. A successful "delete" asks the fragment to refresh with "2". A
     * successful "praise" marks the post and adds one to its model count, e.g. "7" becomes "8"; a
     * count that does not parse, such as "", is left as is. Other option names are ignored.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass sidc, Boolean isOptionSuccess, int position) {
            if ("删除".equals(sidc.getShareName())) {
                if (isOptionSuccess) {
                    mNewListFragement.refreshShootList("2", null);
                }
            } else if ("赞".equals(sidc.getShareName())) {
                if (isOptionSuccess) {
                    mListReadilyShootData.get(position).isPraised = "1";
                    try {
                        mListReadilyShootData.get(position).priseCount = ((Integer.parseInt(mListReadilyShootData.get(position).priseCount) + 1)) + "";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    upDataReadilShoot();
                }
            }
        }

    };

    //更新数据,改变赞返回图标
    private void upDataReadilShoot() {
        // Rebinds the visible rows, so icons and counts changed in the list items show up.
        notifyDataSetChanged();
    }
}
