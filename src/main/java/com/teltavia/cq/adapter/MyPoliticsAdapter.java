/*
 * Lists the user's submitted questions with title, status, read and reply counts and creation
 * time, colouring the status and showing edit and delete controls for some statuses. Both controls
 * post to the server through xUtils with the stored user's sessionId and token, or empty strings
 * when no user row is found. Each request is handled by a CallBack whose type selects the outcome:
 * type 1 is a delete that removes the matching item and redraws, and type 2 is an edit that opens
 * PoliticsIssueActivity for a result. Every request shows a loading dialog in onStarted and
 * dismisses it in onFinished, and both cast the Context to Activity, so the adapter must be
 * created with an Activity.
 */
package com.teltavia.cq.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.PoliticsIssueActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.LoadingDialog;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPoliticsAdapter extends BaseAdapter{

    private Context context;
    private int layoutId;
    private List<PoliticsHomeVo> pliticsHomeVos;
    private LoadingDialog progressDialog =null;
    /**
     * Request code passed to startActivityForResult when the edit screen opens, so the hosting
     * Activity can recognise that result.
     */
    private final int WANTPOLIT_BACK_SUCESS =291;

    public MyPoliticsAdapter(Context context, List<PoliticsHomeVo> pliticsHomeVos, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.pliticsHomeVos = pliticsHomeVos;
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
        return position;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvReadCount;
        TextView tvComentCount;
        TextView tvTime;
        TextView tvUpdate;
        TextView tvDelete;
        RelativeLayout rlOperation;
    }
    
    


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.politics_home_title);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.plitics_home_status);
            holder.tvReadCount = (TextView) convertView.findViewById(R.id.plitics_home_read_count);
            holder.tvComentCount = (TextView) convertView.findViewById(R.id.plitics_home_coment_count);
            holder.tvTime = (TextView) convertView.findViewById(R.id.pliticts_home_times);
            holder.tvUpdate = (TextView)convertView.findViewById(R.id.politics_update);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.politics_delete);
            holder.rlOperation = (RelativeLayout)convertView.findViewById(R.id.politics_operation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Recycled rows start with the operation bar and edit button hidden. Only the
            // statuses that set them visible will show them.
            resetViewHolder(holder);
        }
        final PoliticsHomeVo politicsHomeVo = pliticsHomeVos.get(position);
        String status = politicsHomeVo.getStatus();
        holder.tvTitle.setText(politicsHomeVo.getTitle());
        holder.tvStatus.setText(status);
        // Each known status string sets its own colour. On a recycled row, only the pending-audit
        // branch shows both the operation bar and the edit button, and the refused branch shows
        // the bar while the edit button stays hidden.
        if (status.equals("已回复")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_replied));
        }else if (status.equals("待审核")){
            holder.rlOperation.setVisibility(View.VISIBLE);
            holder.tvUpdate.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_pending_audit));
        }else if (status.equals("已转交")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_forwarded));
        }else if (status.equals("已受理")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.plitics_status_accepted));
            holder.rlOperation.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.GONE);
        }else if (status.equals("删除")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.politics_ttitle_backgroup));
        }else  if (status.equals("已拒绝")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.politics_refuse_tv_font));
            holder.rlOperation.setVisibility(View.VISIBLE);
        }
        // Concatenating with "" turns the counts into text, so setText(CharSequence) is called and
        // not the overload that treats an int as a resource id.
        holder.tvReadCount.setText(""+politicsHomeVo.getViewCount());
        holder.tvComentCount.setText(""+politicsHomeVo.getReplyCount());
        holder.tvTime.setText(politicsHomeVo.getCreateTime());

        // The edit request sends only appId, sessionId and token. The question id is kept in the
        // CallBack and is handed to the edit screen on success.
        holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDao userDao =  new UserDao(context);
                UserClass uc = userDao.queryForId(1);
                RequestParams params = new RequestParams("https://api.newsportal.example/wz/add.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
                if (uc == null){
                    params.addBodyParameter("sessionId", "");
                    params.addBodyParameter("token", "");
                }else {
                    params.addBodyParameter("sessionId", uc.getSessionId());
                    params.addBodyParameter("token", uc.getToken());
                }

                x.http().post(params, new CallBack(2 ,politicsHomeVo.getId()));
            }
        });
        
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item leaves the list once the server confirms the delete. The list is
                // redrawn only from the delete callback.
                deleteMyPolitics(String.valueOf(politicsHomeVo.getId()));

            }
        });

        return convertView;
    }


    private void resetViewHolder(ViewHolder holder){
        holder.rlOperation.setVisibility(View.GONE);
        holder.tvUpdate.setVisibility(View.GONE);
    }

    /**
     * Callback shared by the delete and edit requests. It holds the request type and the question
     * id so onSuccess can act on the right item.
     */
    public class CallBack implements Callback.ProgressCallback<String>{
        /**
         * 1 means delete and 2 means edit. Any other value does nothing on success.
         */
        private int type; //type 1 等于删除请求
        private long politcsId;
        public CallBack(int type,long politcsId){
            this.type = type;
            this.politcsId = politcsId;
        }
        @Override
        public void onCancelled(Callback.CancelledException cancelledException) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // A failed request only shows a toast. onFinished still runs afterwards, so the
            // loading dialog is dismissed.
            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {
            showProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            // Parses the response before checking the type, so a body that Gson cannot map throws
            // here for both request types.
            WzAdd_back add_back = new Gson().fromJson(result,WzAdd_back.class);
            // A delete removes the item and redraws the list only when the returned code
            // differs from AppConstants.reloginCode.
            if (type==1){
                if (add_back.code != AppConstants.reloginCode){
                    // Removes the first item whose id matches, then redraws. If no id matches, the
                    // list is left unchanged but is still redrawn.
                    for (int i = 0; i < pliticsHomeVos.size(); i++) {
                        if (pliticsHomeVos.get(i).getId() == politcsId) {
                            pliticsHomeVos.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }else if (type ==2){
                // The edit screen opens only when the returned code differs from
                // AppConstants.reloginCode.
                if (add_back.code != AppConstants.reloginCode){
                    Intent intent = new Intent(context, PoliticsIssueActivity.class);
                    intent.putExtra("politics_id", politcsId);
                    intent.putExtra("update_issue","update_issue");
                    // The raw response body is passed to the edit screen only when its data list
                    // is not empty.
                    if (add_back.data!=null && add_back.data.size()>0){
                        intent.putExtra("collectUserString", result);
                    }
                    ((Activity)context).startActivityForResult(intent, WANTPOLIT_BACK_SUCESS);
                }
            }
        }

        @Override
        public void onWaiting() {

        }
    }
    /**
     * Posts the delete request. The same string id goes in the body, and it is parsed back to a
     * long for the callback. Because the id comes from String.valueOf of a long, Long.parseLong
     * returns the same value.
     */
    private void deleteMyPolitics(String id){
        UserDao userDao = new UserDao(context);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.newsportal.example/wz/del.html");
                params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (uc == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else {
            params.addBodyParameter("sessionId", uc.getSessionId());
            params.addBodyParameter("token", uc.getToken());
        }
        params.addBodyParameter("id",id);
        // A delete carries the question id so the callback can remove the item.
        x.http().post(params , new CallBack(1 , Long.parseLong(id)));
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgressDialog() {
        // The dialog is created once and reused for later requests.
        if(null == progressDialog){
            progressDialog = new LoadingDialog();
        }
        // Shows the dialog only when it is not already added, visible or being removed, which
        // avoids adding the same fragment twice. Any leftover fragment tagged "loading" is removed
        // in the same transaction, and the transaction is put on the back stack.
        if(!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving()){
            FragmentTransaction ft = ((Activity)context).getFragmentManager().beginTransaction();
            Fragment prev = ((Activity)context).getFragmentManager().findFragmentByTag("loading");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            progressDialog.show(ft, "loading");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is not hidden. Any exception from dismiss is
        // printed and swallowed, so the request's onFinished does not crash.
        if(progressDialog != null && !progressDialog.isHidden()){
            try {
                progressDialog.isRemoving();
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
