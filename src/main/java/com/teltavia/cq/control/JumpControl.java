/*
 * Routes a tapped or pushed news item to the right detail screen by reading its string codes
 * (type, contextType, detailViewType, sourceType). It builds an Intent that carries the item
 * itself under "newscontent" or "newsinfo", plus ids. receiverJump serves callers that hold only a
 * Context and starts each screen in a new task. commonJumpActivity and jumpAdapter first append
 * the item's url to the shared WebContentLoader.loadedUrls string and raise its view count, then
 * dispatch. HtmlJumpActivity hands off to private helpers, one per target screen; these share a
 * rule that request code 65281 means plain startActivity and any other code means
 * startActivityForResult.
 */
package com.teltavia.cq.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltavia.cq.R;
import com.teltavia.cq.manager.WebContentLoader;
import com.teltavia.cq.activity.AnswerActivity;
import com.teltavia.cq.activity.BigPicActivity;
import com.teltavia.cq.activity.ChainWebView;
import com.teltavia.cq.activity.DirectSeedingActivity;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.cq.activity.VideoDetailActivity;
import com.teltavia.cq.activity.webview.ActWebView;
import com.teltavia.cq.activity.welcome.MapActivity;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.util.SharedPrefsUtil;

/**
 * Holds only static routing methods and keeps no state. What they change is the item passed in,
 * WebContentLoader.loadedUrls, and, in jumpAdapter, shared preferences.
 */
public class JumpControl {
    /**
     * 从广播接收器跳转到详情页（新任务栈启动）
     */
    public static void receiverJump(Context mContext, Bundle mBundle, NewListItemDataClass.NewListInfo dataClass) {
        // The multi-image test comes before every other code, so an item with type "4" and
        // detailViewType "1" still opens BigPicActivity. Unlike the list paths, this tests
        // detailViewType for "1", where they test contextType.
        if ("1".equals(dataClass.detailViewType) || "23".equals(dataClass.getSourceType())) {
            Intent intent = new Intent(mContext, BigPicActivity.class);
            // The caller's bundle is copied in first, so the informationId and columnsId set next
            // replace any keys of the same name it carried. columnsId is always empty on this
            // path.
            intent.putExtras(mBundle);
            intent.putExtra("informationId", dataClass.sourceId);
            intent.putExtra("columnsId", "");
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("newscontent", dataClass);
            intent.putExtras(bundle2);
            // Starting an activity from a Context that is not an Activity, such as one given to a
            // broadcast receiver, needs this flag; the screen opens in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent;
            // Order decides ties: type "4" beats contextType "3", which beats detailViewType "3".
            // An item that matches several codes takes the first match, and anything else falls
            // through to NewDetailActivity.
            if("4".equals(dataClass.type)){
                intent = new Intent(mContext, DirectSeedingActivity.class);
            } else if("3".equals(dataClass.contextType)){
                intent = new Intent(mContext, ChainWebView.class);
            } else if("3".equals(dataClass.detailViewType)){
                intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
            }else {
                intent = new Intent(mContext, NewDetailActivity.class);
            }
            intent.putExtras(mBundle);
            intent.putExtra("columnsId", "");
            // Marks the launch origin as "myreceiver"; neither list path sets this extra.
            intent.putExtra("fromactivity", "myreceiver");
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("newscontent", dataClass);
            // Only type "2" items carry isHideComment; for other items the key is absent rather
            // than false.
            if ("2".equals(dataClass.type)) {
                bundle2.putBoolean("isHideComment", true);
            }
            intent.putExtras(bundle2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 列表项通用跳转
     */
    public static void commonJumpActivity(Activity mActivity, NewListItemDataClass.NewListInfo item, String columnsId, int newsIndex, int listRequestCode) {
        String listUrl = item.url;
        // 记录已点击过的新闻链接
        if (!TextUtils.isEmpty(listUrl)) {
            // Appends with a comma separator on every click and never checks for duplicates, so a
            // url tapped twice appears twice in the shared string.
            WebContentLoader.loadedUrls = WebContentLoader.loadedUrls + "," + listUrl;
        }
        // 点击一次，阅读量加一
        if (!TextUtils.isEmpty(item.viewCount)) {
            // For example, viewCount "41" becomes "42". A non-numeric value such as "1.2k" throws
            // NumberFormatException, which is caught, so the count stays as it was and navigation
            // still goes ahead. The change is made on the item object itself, so any list that
            // holds the same object sees the new count.
            try {
                int tempCout = Integer.parseInt(item.viewCount);
                tempCout++;
                item.setViewCount(tempCout + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Video items are checked first and never return a result. The columnsId extra is filled
        // with item.id here, not with the columnsId argument.
        if ("5".equals(item.contextType)) {// 内容编号5为视频类型
            Intent viedoIntent = new Intent(mActivity, VideoDetailActivity.class);
            viedoIntent.putExtra("informationId", item.informationId);
            viedoIntent.putExtra("title", item.title);
            viedoIntent.putExtra("id", item.id);
            viedoIntent.putExtra("columnsId", item.id);
            viedoIntent.putExtra("videoimage", item.images);
            viedoIntent.putExtra("videotitle", item.title);
            viedoIntent.putExtra("videourl", item.contentUrl);
            Bundle bun = new Bundle();
            bun.putSerializable("newsinfo", item);
            viedoIntent.putExtras(bun);
            mActivity.startActivity(viedoIntent);

        } else if ("1".equals(item.getContextType())||"23".equals(item.getSourceType())) { // 多图文章
            Intent detailActivity = new Intent(mActivity, BigPicActivity.class);
            detailActivity.putExtra("informationId", item.informationId);
            detailActivity.putExtra("columnsId", columnsId);
            Bundle bundleAddress2 = new Bundle();
            bundleAddress2.putSerializable("newscontent", item);
            detailActivity.putExtras(bundleAddress2);
            mActivity.startActivity(detailActivity);
        } else {// 普通类型新闻
            Intent detailActivity;
            if("4".equals(item.getType())){
                detailActivity = new Intent(mActivity, DirectSeedingActivity.class);
            } else if ("3".equals(item.contextType)) {
                detailActivity = new Intent(mActivity, ChainWebView.class);
            } else if ("3".equals(item.detailViewType)) { // 专题大图模式
                detailActivity = new Intent(mActivity, NewDetailZhuanTiActivity_AndroidCreate.class);
            } else{
                detailActivity = new Intent(mActivity, NewDetailActivity.class);
            }
            detailActivity.putExtra("columnsId", columnsId);
            // Only this branch passes newsIndex; the video and multi-image branches leave it out.
            detailActivity.putExtra("newsIndex", newsIndex);
            detailActivity.putExtra("informationId", item.informationId);
            Bundle bundleAddress = new Bundle();
            bundleAddress.putSerializable("newscontent", item);
            if ("2".equals(item.type)) {
                bundleAddress.putBoolean("isHideComment", true);
            }
            detailActivity.putExtras(bundleAddress);
            // The caller's onActivityResult sees the listRequestCode that was passed.
            mActivity.startActivityForResult(detailActivity, listRequestCode);
        }
    }


    /**
     * Records the click the same way as commonJumpActivity, with several differences. Screens
     * start from mContext, while the launch that returns a result uses mActivity. sourceType "22"
     * also leads to ChainWebView. Shared preferences are written before either detail branch
     * launches. The normal branch always uses request code 291 and passes no informationId.
     */
    public static void jumpAdapter(Activity mActivity,Context mContext, NewListItemDataClass.NewListInfo item, String columnsId, int newsIndex) {
        String listUrl = item.getUrl();
        // 记录已点击过的新闻链接
        if (!TextUtils.isEmpty(listUrl)) {
            WebContentLoader.loadedUrls = WebContentLoader.loadedUrls + "," + listUrl;
        }
        // 点击一次，阅读量加一
        if (!TextUtils.isEmpty(item.getViewCount())) {
            try {
                int tempCout = Integer.parseInt(item.getViewCount());
                tempCout++;
                item.setViewCount(tempCout + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The video branch writes no preferences and starts through mContext, so no result comes
        // back.
        if ("5".equals(item.contextType)) {// 内容编号5为视频类型
            Intent viedoIntent = new Intent(mContext, VideoDetailActivity.class);
            viedoIntent.putExtra("informationId", item.getInformationId());
            viedoIntent.putExtra("title", item.getTitle());
            viedoIntent.putExtra("id", item.getId());
            viedoIntent.putExtra("columnsId", item.getId());
            viedoIntent.putExtra("videoimage", item.getImages());
            viedoIntent.putExtra("videotitle", item.getTitle());
            viedoIntent.putExtra("videourl", item.getContentUrl());
            Bundle bun = new Bundle();
            bun.putSerializable("newsinfo", item);
            viedoIntent.putExtras(bun);
            mContext.startActivity(viedoIntent);

        } else if ("1".equals(item.getContextType()) || "23".equals(item.getSourceType())) { // 多图文章
            // Both preference values are saved before the launch, so they are already stored when
            // the detail screen starts. For example, tapping list position 3 stores
            // listdatatypeindex 3.
            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", newsIndex);
            Intent detailActivity = new Intent(mContext, BigPicActivity.class);
            detailActivity.putExtra("informationId", item.getInformationId());
            detailActivity.putExtra("columnsId", columnsId);
            Bundle bundleAddress2 = new Bundle();
            bundleAddress2.putSerializable("newscontent", item);
            detailActivity.putExtras(bundleAddress2);
            mContext.startActivity(detailActivity);
        } else {// 普通类型新闻
            Intent detailActivity;
            if("4".equals(item.getType())){
                detailActivity = new Intent(mContext, DirectSeedingActivity.class);
            }else if ("3".equals(item.getContextType())) {
                detailActivity = new Intent(mContext, ChainWebView.class);
            } else if ("3".equals(item.getDetailViewType())) { // 专题大图模式
                detailActivity = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
            } else if ("22".equals(item.getSourceType())) {
                detailActivity = new Intent(mContext, ChainWebView.class);
            }else {
                detailActivity = new Intent(mContext, NewDetailActivity.class);
            }

            SharedPrefsUtil.saveSharedData(mContext, "ischangereplycount", true);
            SharedPrefsUtil.saveSharedData(mContext, "listdatatypeindex", newsIndex);
            detailActivity.putExtra("columnsId", columnsId);
            detailActivity.putExtra("newsIndex", newsIndex);
            Bundle bundleAddress = new Bundle();
            bundleAddress.putSerializable("newscontent", item);
            if ("2".equals(item.getType())) {
                bundleAddress.putBoolean("isHideComment", true);
            }
            detailActivity.putExtras(bundleAddress);
            // startActivityForResult is an Activity method, which is why mActivity is used here
            // instead of mContext. The result comes back with request code 291.
            mActivity.startActivityForResult(detailActivity, 291);
        }
    }

    /**
     * 按内容类型和详情类型分发跳转
     */
    public static void HtmlJumpActivity(Activity mActivity, NewListItemDataClass.NewListInfo itemData, String columnsId) {

        // Order matters: contextType "5" and "3" win over any detailViewType. For example,
        // contextType "3" with detailViewType "8" opens ChainWebView, not AnswerActivity. A
        // detailViewType that is not listed starts nothing. Every launch uses 65281, meaning no
        // result, except answers (1001) and activities (20001). columnsId is used only by the
        // multi-image branch.
        if("5".equals(itemData.getContextType())) {// 内容编号5为视频类型
            jumpVideoDetailActivity(mActivity, itemData, 65281);
        } else if(("3").equals(itemData.getContextType())){// 跳链
            jumpChainWebView(mActivity, itemData, 65281);
        } else if ("1".equals(itemData.getDetailViewType())) {// 多图文章
            jumpMultiplot(mActivity, itemData, columnsId);
        } else if ("2".equals(itemData.getDetailViewType())) {// 普通类型新闻
            loadNomarNews(mActivity, itemData, 65281);
        } else if ("3".equals(itemData.getDetailViewType())) {// 专题大图模式
            jumpZhuantiNews(mActivity, itemData, 65281);
        }else if ("8".equals(itemData.getDetailViewType())) {// 问答
            jumpAnswerActivity(mActivity, itemData, 1001);
        }else if ("12".equals(itemData.getDetailViewType())) {// 直播
            jumpDirectSeeding(mActivity, itemData, 65281);
        }else if ("9".equals(itemData.getDetailViewType())) {// 全地图
            jumpMapActivity(mActivity, itemData, 65281);
        }else if ("6".equals(itemData.detailViewType)) {// 跳链
            jumpChainWebView(mActivity, itemData, 65281);
        }else if ("99".equals(itemData.getDetailViewType())) {// 活动
            jumpActWebview(mActivity, itemData, 20001);
        }
    }
    // 视频
    private static void jumpVideoDetailActivity(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        Intent viedoIntent = new Intent(mActivity, VideoDetailActivity.class);
        viedoIntent.putExtra("informationId", itemData.getInformationId());
        viedoIntent.putExtra("title", itemData.getTitle());
        viedoIntent.putExtra("id", itemData.getId());
        viedoIntent.putExtra("columnsId", itemData.getId());
        viedoIntent.putExtra("videoimage", itemData.getImages());
        viedoIntent.putExtra("videotitle", itemData.getTitle());
        viedoIntent.putExtra("videourl", itemData.getContentUrl());
        Bundle bun = new Bundle();
        bun.putSerializable("newsinfo", itemData);
        viedoIntent.putExtras(bun);
        // 65281 is the no-result value shared by every helper that takes a request code. Any other
        // code goes through startActivityForResult and comes back to mActivity's onActivityResult.
        if (requestCode == 65281) {
            mActivity.startActivity(viedoIntent);
        } else {
            mActivity.startActivityForResult(viedoIntent, requestCode);
        }
    }
    private static void jumpMapActivity(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        // Passes only the item's url; the item is not serialized into the Intent.
        Intent viedoIntent = new Intent(mActivity, MapActivity.class);
        viedoIntent.putExtra("url",itemData.getUrl());
        if (requestCode == 65281) {
            mActivity.startActivity(viedoIntent);
        } else {
            mActivity.startActivityForResult(viedoIntent, requestCode);
        }
    }

    private static void jumpDirectSeeding(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        Intent viedoIntent = new Intent(mActivity, DirectSeedingActivity.class);
        // informationId is taken from sourceId and columnsId from the item's id.
        // commonJumpActivity instead passes informationId and the caller's columnsId to the same
        // screen.
        viedoIntent.putExtra("informationId", itemData.sourceId);
        viedoIntent.putExtra("columnsId", itemData.id);
        Bundle bun = new Bundle();
        bun.putSerializable("newscontent", itemData);
        viedoIntent.putExtras(bun);
        if (requestCode == 65281) {
            mActivity.startActivity(viedoIntent);
        } else {
            mActivity.startActivityForResult(viedoIntent, requestCode);
        }
    }

    private static void jumpAnswerActivity(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        Intent viedoIntent = new Intent(mActivity, AnswerActivity.class);
        // Like the map screen, this receives only the url. HtmlJumpActivity calls it with 1001, so
        // this launch returns a result.
        viedoIntent.putExtra("url",itemData.getUrl());
        if (requestCode == 65281) {
            mActivity.startActivity(viedoIntent);
        } else {
            mActivity.startActivityForResult(viedoIntent, requestCode);
        }
    }
    // 跳链
    private static void jumpChainWebView(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        // Serves both contextType "3" and detailViewType "6". informationId comes from sourceId,
        // not from the item's informationId.
        Intent do_detail_intent = new Intent(mActivity, ChainWebView.class);
        do_detail_intent.putExtra("informationId", itemData.sourceId);
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("newscontent", itemData);
        do_detail_intent.putExtras(bundle4);
        if (requestCode == 65281) {
            mActivity.startActivity(do_detail_intent);
        } else {
            mActivity.startActivityForResult(do_detail_intent, requestCode);
        }
    }
    // 活动
    private static void jumpActWebview(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        // HtmlJumpActivity calls this with 20001, so activity pages always return a result to
        // mActivity.
        Intent do_detail_intent = new Intent(mActivity, ActWebView.class);
        do_detail_intent.putExtra("informationId", itemData.sourceId);
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("newscontent", itemData);
        do_detail_intent.putExtras(bundle4);
        if (requestCode == 65281) {
            mActivity.startActivity(do_detail_intent);
        } else {
            mActivity.startActivityForResult(do_detail_intent, requestCode);
        }
    }

    /**
     * Takes no request code and always starts without a result.
     */
    private static void jumpMultiplot(Activity mActivity, NewListItemDataClass.NewListInfo itemData, String columnsId) {
        Intent detailActivity = new Intent(mActivity, BigPicActivity.class);
        detailActivity.putExtra("informationId", itemData.getInformationId());
        detailActivity.putExtra("columnsId", columnsId);
        Bundle bundleAddress2 = new Bundle();
        bundleAddress2.putSerializable("newscontent", itemData);
        detailActivity.putExtras(bundleAddress2);
        mActivity.startActivity(detailActivity);
        // Must be called right after startActivity to replace the default window transition with
        // the scale and alpha animations.
        mActivity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
    }

    private static void loadNomarNews(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        Intent activity_detail_intent = new Intent(mActivity, NewDetailActivity.class);
        // Uses getSourceId for informationId, while the list paths pass the item's informationId
        // field.
        activity_detail_intent.putExtra("informationId", itemData.getSourceId());
        Bundle bundle31 = new Bundle();
        bundle31.putSerializable("newscontent", itemData);
        activity_detail_intent.putExtras(bundle31);
        if (requestCode == 65281) {
            mActivity.startActivity(activity_detail_intent);
        } else {
            mActivity.startActivityForResult(activity_detail_intent, requestCode);
        }
    }

    private static void jumpZhuantiNews(Activity mActivity, NewListItemDataClass.NewListInfo itemData, int requestCode) {
        // Uses the same extras as jumpDirectSeeding: sourceId as informationId and the item's own
        // id as columnsId.
        Intent activity_intro1_intent=new Intent(mActivity, NewDetailZhuanTiActivity_AndroidCreate.class);
        activity_intro1_intent.putExtra("informationId", itemData.sourceId);
        activity_intro1_intent.putExtra("columnsId", itemData.id);
        Bundle bundle33 = new Bundle();
        bundle33.putSerializable("newscontent", itemData);
        activity_intro1_intent.putExtras(bundle33);
        if (requestCode == 65281) {
            mActivity.startActivity(activity_intro1_intent);
        } else {
            mActivity.startActivityForResult(activity_intro1_intent, requestCode);
        }
    }
}
