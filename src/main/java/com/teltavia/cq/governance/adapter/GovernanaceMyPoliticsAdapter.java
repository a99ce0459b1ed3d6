/*
 * Binds a list of PoliticsHomeVo records to list rows and picks each row's action buttons, colours
 * and status icon from its statusNum and askStatus. Row buttons do one of four things: post a
 * delete, post a fetch before editing, open the issue screen for a follow-up, or hand the record
 * to a registered grade listener. Tapping the row itself opens the detail screen. Network replies
 * come back through the inner CallBack, which shows a loading dialog fragment from onStarted until
 * onFinished. On success it either removes the deleted record from the shared backing list and
 * redraws, or starts the edit screen. The context must be an Activity, because results use
 * startActivityForResult and the dialog needs its FragmentManager.
 */
package com.teltavia.cq.governance.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.NewDetailActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.teltavia.cq.view.LoadingDialog;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description 我的问政的适配器
 */
public class GovernanaceMyPoliticsAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    /**
     * Held by reference, not copied, so the removal in CallBack and the viewCount increment on row
     * click change the caller's list as well.
     */
    private List<PoliticsHomeVo> pliticsHomeVos;
    /**
     * Stays null until setOnSelectListener is called, and the grade button calls it with no null
     * check, so it must be set before any grade button can be tapped.
     */
    private itemGradeOnClickListener itemOnClickListener;
    /**
     * Created on the first showProgressDialog call and reused for every later request.
     */
    private LoadingDialog progressDialog = null;
    /**
     * Created on the first delete tap and reused; each tap sets its icon, title, message and both
     * buttons again, so the positive button captures the row just tapped.
     */
    private AlertDialog.Builder builder;
    /**
     * Request code for both the edit screen and the detail screen, so the host's onActivityResult
     * cannot tell those two apart by code alone.
     */
    private final int WANTPOLIT_BACK_SUCESS = 291;
    /**
     * Request code used only when opening the follow-up screen.
     */
    private final int ZHUIWEN_BACK_SUCESS = 293;

    public GovernanaceMyPoliticsAdapter(Context context, List<PoliticsHomeVo> pliticsHomeVos, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.pliticsHomeVos = pliticsHomeVos;
    }

    /**
     * Posts the app id, the stored session and token, and the record id. Session and token are
     * empty strings when no user row with id 1 exists. moreId must parse as a long, or
     * Long.parseLong throws before anything is sent; the only caller passes String.valueOf of a
     * long id.
     */
    private void deleteMyPolitics(String moreId) {
        UserDao daoUser = new UserDao(context);
        UserClass uc = daoUser.queryForId(1);
        RequestParams params = new RequestParams("https://api.service.example/wz/del.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("id", moreId);

        // Type 1 selects the delete branch in onSuccess, and the id goes in as a number so it can
        // be compared with getId() there.
        x.http().post(params, new CallBack(1, Long.parseLong(moreId), ""));
    }

    /**
     * One callback for both requests: type 1 is delete and type 2 is fetch-for-edit. Delete uses
     * politcsId to find the row to remove; only type 2 uses labelStr, so delete passes "".
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        /**
         * Only 1 and 2 have a branch in onSuccess; any other value makes a successful reply do
         * nothing.
         */
        private int type;
        private long politcsId;
        private String labelStr = "";

        public CallBack(int type, long politcsId, String labelStr) {
            this.type = type;
            this.politcsId = politcsId;
            this.labelStr = labelStr;
        }

        @Override

        public void onSuccess(String result) {

            // The whole reply is parsed into WzAdd_back, and only its code and data fields are
            // read below.
            Gson gson = new Gson();
            WzAdd_back add_back = gson.fromJson(result, WzAdd_back.class);

            if (type == 1) {//删除问政
                // The row is removed and the list redrawn only when the response code differs
                // from AppConstants.reloginCode.
                if (add_back.code != AppConstants.reloginCode) {
                    // Linear search by id that removes the first match and stops, so the index
                    // shift after removal never matters. If no record matches, the list is
                    // unchanged but still redrawn.
                    for (int i = 0; i < pliticsHomeVos.size(); i++) {
                        if (pliticsHomeVos.get(i).getId() == politcsId) {
                            pliticsHomeVos.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            } else if (type == 2) {//修改问政
                if (add_back.code != AppConstants.reloginCode) {
                    Intent intent = new Intent(context, GovernancePoliticsIssueActivity.class);
                    intent.putExtra("politics_id", politcsId);
                    intent.putExtra("update_issue", "update_issue");
                    intent.putExtra("labelStr", labelStr);
                    // The raw reply JSON is forwarded as collectUserString only when data holds at
                    // least one element; otherwise the extra is absent.
                    if (add_back.data != null && add_back.data.size() > 0) {
                        intent.putExtra("collectUserString", result);
                    }
                    ((Activity) context).startActivityForResult(intent, WANTPOLIT_BACK_SUCESS);
                }
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Any request or callback error just shows a short toast; the list and screen stay as
            // they were.
            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error or cancel, so the loading dialog is
            // dismissed whatever the outcome.
            dismissProgressDialog();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // Runs as each request starts, so every delete or edit request shows the loading
            // dialog until onFinished.
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dismissProgressDialog() {
        // Skips the dismiss when no dialog was ever created or it is hidden. Any exception thrown
        // while dismissing is printed rather than passed up.
        if (progressDialog != null && !progressDialog.isHidden()) {
            try {
                progressDialog.isRemoving();
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return pliticsHomeVos.size();
    }

    @Override
    public Object getItem(int position) {
        return pliticsHomeVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a record before this one is deleted.
        return position;
    }

    /**
     * A recycled row starts with both action bars hidden, and each status branch then shows what
     * it needs. For a statusNum with no branch below, both bars stay hidden while the colours and
     * icon keep what the recycled view last had.
     */
    private void resetViewHolder(ViewHolder holder) {
        holder.rlOperation.setVisibility(View.GONE);
        holder.rlOperation1.setVisibility(View.GONE);
    }

    /**
     * Caches the row's child views in the view tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tvTitle, tvStatus, tvReadCount, tvTime, tvComentCount, tvUpdate, tvDelete, tvZhuiWen, tvGrade;
        LinearLayout rlOperation, rlOperation1;
        View view_status;
        TextView politics_home_lable;
        ImageView mImgPliticsHomeStatus;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row only when the ListView has none to recycle; otherwise the holder
        // comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(layoutId, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.politics_home_title);
            holder.tvStatus = (TextView) view.findViewById(R.id.plitics_home_status);
            holder.tvReadCount = (TextView) view.findViewById(R.id.plitics_home_read_count);
            holder.tvComentCount = (TextView) view.findViewById(R.id.plitics_home_coment_count);
            holder.tvTime = (TextView) view.findViewById(R.id.pliticts_home_times);

            holder.tvUpdate = (TextView) view.findViewById(R.id.politics_update);
            holder.tvDelete = (TextView) view.findViewById(R.id.politics_delete);
            holder.tvZhuiWen = (TextView) view.findViewById(R.id.politics_zhuiwen);
            holder.tvGrade = (TextView) view.findViewById(R.id.politics_grade);

            holder.rlOperation = (LinearLayout) view.findViewById(R.id.politics_operation);
            holder.rlOperation1 = (LinearLayout) view.findViewById(R.id.politics_operation1);

            holder.view_status = view.findViewById(R.id.view_status);
            holder.politics_home_lable = (TextView) view.findViewById(R.id.politics_home_lable);
            holder.mImgPliticsHomeStatus = (ImageView) view.findViewById(R.id.img_plitics_home_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            resetViewHolder(holder);
        }

        // Final so the click listeners below capture the record bound now; each listener acts on
        // that record, not on whatever the row later shows.
        final PoliticsHomeVo politicsHomeVo = pliticsHomeVos.get(position);
        final String askStatus = politicsHomeVo.getAskStatus();

        String status = politicsHomeVo.getStatus();
        final int statusNum = politicsHomeVo.getStatusNum();

        holder.tvTitle.setText(politicsHomeVo.getTitle());
        holder.tvStatus.setText(status);
        // A null label shows as "#null", since string concatenation turns null into that text.
        holder.politics_home_lable.setText("#" + politicsHomeVo.getLabelStr());
        // Status 7 uses the second bar with the grade and follow-up buttons, and hides edit and
        // delete.
        if (statusNum == 7) {
            holder.rlOperation.setVisibility(View.GONE);
            holder.rlOperation1.setVisibility(View.VISIBLE);
            holder.tvGrade.setVisibility(View.VISIBLE);
            holder.tvUpdate.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);

            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_replied));
            holder.view_status.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yihuifu));
            holder.mImgPliticsHomeStatus.setImageResource(R.drawable.governance_state_green);
            holder.tvZhuiWen.setVisibility(View.VISIBLE);
            // An empty askStatus, or one other than "1", "2" or "3", changes nothing here. The
            // grade and follow-up buttons stay shown.
            if (!TextUtils.isEmpty(askStatus)) {
                if (askStatus.equals("2")) {//评论过不能再评论
                    holder.rlOperation1.setVisibility(View.GONE);
                    holder.tvZhuiWen.setVisibility(View.GONE);
                    holder.tvGrade.setVisibility(View.GONE);
                } else if (askStatus.equals("1") || askStatus.equals("3")) {
                    holder.rlOperation1.setVisibility(View.VISIBLE);
                    holder.tvZhuiWen.setVisibility(View.VISIBLE);
                    holder.tvGrade.setVisibility(View.VISIBLE);
                }
            }

        } else if (statusNum == 2) {//等待回复
            holder.rlOperation.setVisibility(View.VISIBLE);
            holder.rlOperation1.setVisibility(View.GONE);
            holder.tvZhuiWen.setVisibility(View.GONE);
            holder.tvGrade.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);

            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.governance_status_daishenhe));
            holder.view_status.setBackgroundColor(context.getResources().getColor(R.color.governance_status_daishenhe));
            holder.mImgPliticsHomeStatus.setImageResource(R.drawable.governance_state_blue_round);
        } else if (statusNum == 4 || statusNum == 3) {//已转交
            holder.rlOperation.setVisibility(View.GONE);
            holder.rlOperation1.setVisibility(View.GONE);
            holder.tvZhuiWen.setVisibility(View.GONE);
            holder.tvGrade.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
            holder.view_status.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yizhuanjiao));
            holder.mImgPliticsHomeStatus.setImageResource(R.drawable.governance_state_orange);
        } else if (statusNum == 8) {//已解决
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.governance_status_yijiejue));
            holder.view_status.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijiejue));
            holder.mImgPliticsHomeStatus.setImageResource(R.drawable.governance_state_gray);
            holder.rlOperation.setVisibility(View.GONE);
            holder.rlOperation1.setVisibility(View.GONE);
            holder.tvZhuiWen.setVisibility(View.GONE);
            holder.tvGrade.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);

        } else if (statusNum == -1) {//已拒绝
            holder.view_status.setBackgroundColor(context.getResources().getColor(R.color.governance_status_yijujue));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.governance_status_yijujue));
            holder.mImgPliticsHomeStatus.setImageResource(R.drawable.governance_delete_red);
            holder.rlOperation.setVisibility(View.VISIBLE);
            holder.rlOperation1.setVisibility(View.GONE);
            holder.tvZhuiWen.setVisibility(View.GONE);
            holder.tvGrade.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        }

        // The counts are joined with "" to make text, since passing an int to setText would be
        // read as a string resource id.
        holder.tvReadCount.setText(politicsHomeVo.getViewCount() + "");
        holder.tvComentCount.setText(politicsHomeVo.getReplyCount() + "");
        holder.tvTime.setText(politicsHomeVo.getCreateTime());
        // Listeners are set again on every bind so a recycled row's buttons act on its new record.
        holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same stored-user lookup as deleteMyPolitics, with empty session and
                // token when no user exists.
                UserDao daoUser = new UserDao(context);
                UserClass uc = daoUser.queryForId(1);
                RequestParams params = new RequestParams("https://api.service.example/wz/add.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
                if (uc == null) {
                    params.addBodyParameter("sessionId", "");
                    params.addBodyParameter("token", "");
                } else {
                    params.addBodyParameter("sessionId", uc.getSessionId());
                    params.addBodyParameter("token", uc.getToken());
                }
                // Type 2 with the record's id and label. These travel in the callback, not the
                // request body, and reach the edit screen's intent only on success.
                x.http().post(params, new CallBack(2, politicsHomeVo.getId(), politicsHomeVo.getLabelStr()));

            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The builder is created lazily and kept in a field, so every delete dialog
                    // shares it.
                    if (builder == null) {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setIcon(R.drawable.icon_alert);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除该问政信息?");
                    builder.setNegativeButton("取消", null);
                    // Confirming sends the delete and closes the dialog at once, without waiting
                    // for the reply.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item leaves the backing list, and the ListView refreshes, only
                            // when the delete response arrives.
                            deleteMyPolitics(String.valueOf(politicsHomeVo.getId()));
                            dialog.dismiss();

                        }
                    });
                    // Not cancelable, so only the two buttons can close the dialog.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        holder.tvZhuiWen.setOnClickListener(new View.OnClickListener() {//追问
            @Override
            public void onClick(View v) {
                // Passes the whole record as an extra; putExtra accepts it because PoliticsHomeVo
                // is Serializable or Parcelable.
                Intent intent = new Intent(context, GovernancePoliticsIssueActivity.class);
                intent.putExtra("politicsHomeVo", politicsHomeVo);
                ((Activity) context).startActivityForResult(intent, ZHUIWEN_BACK_SUCESS);

            }
        });

        holder.tvGrade.setOnClickListener(new View.OnClickListener() {//评分
            @Override
            public void onClick(View v) {
                // Grading is left entirely to the registered listener, which receives the bound
                // record.
                itemOnClickListener.onClick(politicsHomeVo);

            }
        });

        // The row click turns the record into the detail screen's NewListInfo and opens it.
        view.setOnClickListener(new View.OnClickListener() {//进入详情页面
            @Override
            public void onClick(View v) {
                // Numbers are copied as strings, and id and informationId both get the record id.
                NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
                if (null != info) {
                    info.id = politicsHomeVo.getId() + "";
                    info.informationId = politicsHomeVo.getId() + "";
                    info.title = politicsHomeVo.getTitle();
                    info.status = politicsHomeVo.getStatus();
                    info.viewCount = politicsHomeVo.getViewCount() + "";
                    info.replyCount = politicsHomeVo.getReplyCount() + "";
                    info.createTime = politicsHomeVo.getCreateTime();
                    info.url = politicsHomeVo.getUrl();
                    info.shareUrl = politicsHomeVo.getShareUrl();
                    info.shareTitle = politicsHomeVo.getTitle();
                    info.detailViewType = politicsHomeVo.getDetailViewType() + "";
                    info.sourceType = politicsHomeVo.getSourceType() + "";

                    info.shareImgUrl = politicsHomeVo.shareImgUrl;
                    info.synopsis = politicsHomeVo.synopsis;

                    // Replaces the title set above whenever the record has its own non-empty share
                    // title.
                    if (TextUtils.isEmpty(politicsHomeVo.shareTitle)) {
                        info.shareTitle = politicsHomeVo.getTitle();
                    } else {
                        info.shareTitle = politicsHomeVo.shareTitle;
                    }

                    // Bumps the local view count before leaving, so the row shows one more view
                    // the next time getView binds it, without fetching again.
                    pliticsHomeVos.get(position).viewCount = pliticsHomeVos.get(position).viewCount + 1;
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("fromWhere", "governance");
                    bundle.putSerializable("newscontent", info);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, WANTPOLIT_BACK_SUCESS);// 显示某篇新闻
                }
            }
        });


        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgressDialog() {
        // The dialog is created once and reused across requests.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }

        // Shows the dialog only when it is not already added, visible or being removed, so
        // overlapping requests do not add it twice.
        if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving()) {
            FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
            // Any earlier fragment tagged "loading" is removed in the same transaction before the
            // dialog is shown under that tag.
            Fragment prev = ((Activity) context).getFragmentManager().findFragmentByTag("loading");
            if (prev != null) {
                ft.remove(prev);
            }

            // Puts the transaction on the back stack, so the back key pops the dialog.
            ft.addToBackStack(null);
            progressDialog.show(ft, "loading");
        }

    }

    /**
     * Callback for the grade button; the host supplies it through setOnSelectListener.
     */
    public interface itemGradeOnClickListener {
        void onClick(PoliticsHomeVo politicsHomeVo);
    }

    /**
     * Replaces any earlier listener; a grade tap made before this call finds the field null.
     */
    public void setOnSelectListener(itemGradeOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;

    }

}
