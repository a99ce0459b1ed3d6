/*
 * Lists the current user's own topics in a pull-to-refresh list whose rows can be swiped open to
 * reveal a delete menu. Requests go through requestTopics, which pages by the last topic's id, and
 * deleteTopic. Both read the session id and token from stored user row 1, and both are answered by
 * TopicCallback, where type 1 means a list reply and type 2 a delete reply. The shared topics list
 * backs TopicAdapter: list replies fill it and then post a message to handler, which notifies the
 * adapter. A deletion removes the row locally at once, and if the delete request fails the first
 * page is reloaded from the server.
 */
package com.teltavia.cq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.activity.SubjectDetailActivity;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.conversation.utils.swip.SwipeLayout;
import com.teltavia.cq.conversation.vo.SubjectTopListVo;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.view.XListViewSlideDelete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTopicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView = null;
    private TextView titleView = null;
    private XListViewSlideDelete listView = null;
    /**
     * Public and shared by the adapter, item clicks, paging and both callback types. It is created
     * in onCreate before any request is sent.
     */
    public List<SubjectTopListVo> topics = null;
    private TopicAdapter adapter;
    /**
     * Holds the most recent page parsed from a list reply; its rows are copied into topics.
     */
    private List<SubjectTopListVo> loadedTopics;
    private final int refreshWhat = 0x125;
    /**
     * Created on the thread that builds the activity, so refreshWhat messages are handled there.
     * The only message acted on notifies the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case refreshWhat:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }

        };
    };

    private void setupListeners() {
        listView.setXListViewListener(new XListViewSlideDelete.IXListViewListener() {

            @Override
            public void onRefresh() {
                requestTopics(false, "");
            }

            @Override
            public void onLoadMore() {
                // Precondition: topics holds at least one entry, because the last entry's id is
                // the paging cursor.
                int lastId = topics.get(topics.size() - 1).getId();
                requestTopics(true, "" + lastId);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is turned into a topics index through the adapter's item id,
                // and TopicAdapter returns its own position as that id.
                int paramLong = (int) parent.getAdapter().getItemId(position);
                Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole topic object is passed as a Serializable extra, with toporlist set to
                // 0.
                bundle.putSerializable("subjectTopInfo", topics.get(paramLong));
                bundle.putInt("toporlist", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // 删除话题
    private void deleteTopic(String topicId) {
        // User row 1 is read again on every call, so a missing row throws here before any request
        // is sent.
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.news-portal.example/topicInfoRemove.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("id", topicId);
        // append false with type 2 marks a delete reply. parseResult answers it only by notifying
        // the adapter, and onError answers it by reloading the first page.
        x.http().post(params, new TopicCallback(false, 2));
    }

    /**
     * An empty lastId asks for the first page, and a row id asks for the page after it.
     */
    private void requestTopics(boolean append, String lastId) {
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);

        RequestParams params = new RequestParams("https://api.news-portal.example/topicInfoMine.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("lastId", lastId);
        x.http().post(params, new TopicCallback(append, 1));
    }

    private void loadFirstPage() {
        // Because topics is still empty from onCreate, passing append true gives the same result
        // as a fresh load.
        requestTopics(true, "");
    }

    public class TopicCallback implements Callback.ProgressCallback<String> {
        private int type = 0;
        private boolean append = false;

        public TopicCallback(boolean append, int type) {
            this.type = type;
            this.append = append;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

            // 显示加载提示
            showProgressDialogMyy();
        }

        public void parseResult(String json) {
            int i = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);

                if (type == 1) {
                    // A reply without a data key leaves topics untouched and sends no refresh
                    // message.
                    if (jsonObject.has("data")) {
                        // Only a fresh load clears the list; a load-more keeps the current rows
                        // and appends after them.
                        if (!append && null != topics && topics.size() > 0) {
                            topics.clear();
                        }
                        JSONObject jobj = jsonObject.getJSONObject("data");
                        loadedTopics = JsonUtil.getListObject(SubjectTopListVo.class, jobj, "dataList");
                        // 提示加载结果
                        if (loadedTopics.size() < 1) {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                        } else {
                            for (; i < loadedTopics.size(); i++) {
                                topics.add(loadedTopics.get(i));
                            }
                        }
                        // The adapter is notified even for an empty page, so a list that was just
                        // cleared is drawn as empty.
                        handler.sendEmptyMessage(refreshWhat);
                    }
                } else if (type == 2) {
                    // 删除话题后刷新列表
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Any JSON parsing failure lands here as a toast, including a missing dataList. By
                // then topics may already have been cleared by a fresh load.
                Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSuccess(String result) {
            parseResult(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // For a delete, the row was already removed locally, so the first page is reloaded to
            // bring the list back in line with the server.
            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            if (type == 2) {
                requestTopics(false, "");
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after any outcome, so pull indicators, the footer and the dialog are cleared
            // even after errors.
            stopLoading();
            dismissProgressDialogMyy();
        }

    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.subject_title_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.subject_title_tv_name);
        titleView.setText("我的话题");
        listView = (XListViewSlideDelete) findViewById(R.id.xlvMyTopic);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.mFooterView.hide();
        // The adapter has to exist before initViews runs, which onCreate ensures.
        listView.setAdapter(adapter);
    }

    private void stopLoading() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.mFooterView.hide();
    }

    /**
     * Reads topics directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and the item click handler relies on this to index
            // topics.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicViewHolder holder = null;
            // A new row view is inflated and its child views are looked up only once; recycled
            // views get their holder back from the tag.
            if (convertView == null) {
                holder = new TopicViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                                  R.layout.swip_subject_xlistview_item, null);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
                holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.ll_menu);
                holder.avatar = (ImageView) convertView
                                .findViewById(R.id.hp_xlistview_item_ivHead);
                holder.nameView = (TextView) convertView
                                  .findViewById(R.id.hp_xlistview_item_tv_name);
                holder.initiatorView = (TextView) convertView
                                       .findViewById(R.id.hp_xlistview_item_tv_initiator);
                // The initiator fields are hidden once when the row is inflated and are never
                // shown again on recycled rows.
                holder.initiatorView.setVisibility(View.GONE);
                holder.initiatorNameView = (TextView) convertView
                                           .findViewById(R.id.hp_xlistview_item_tv_initiator_name);
                holder.initiatorNameView.setVisibility(View.GONE);
                holder.timeView = (TextView) convertView
                                  .findViewById(R.id.hp_xlistview_item_tv_time);
                holder.replyView = (TextView) convertView
                                   .findViewById(R.id.hp_xlistview_item_tv_replay);
                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }

            final SubjectTopListVo topic = topics.get(position);
            holder.nameView.setText(topic.getName());
            holder.timeView.setText(topic.getCreateTimeStr());
            holder.replyView.setText(topic.getReplyCount() + "评");
            ImageLoader.getInstance().displayImage(topic.getListImageUrl(), holder.avatar);

            final SubjectTopListVo acceptTopic = topic;
            final TopicViewHolder itemHolder = holder;
            // The position is stored on the menu at each bind, so on a recycled row the delete
            // targets the row it currently shows.
            itemHolder.menuLayout.setTag(position);
            itemHolder.menuLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The delete request goes out first, and the row is then removed by its bound
                    // position without waiting for the reply. The bounds check skips the removal
                    // if the list has shrunk below that index.
                    deleteTopic(acceptTopic.getId() + "");
                    // 按位置移除该话题
                    int index = (Integer) itemHolder.menuLayout.getTag();
                    if (index < topics.size()) {
                        topics.remove(index);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // Sets the delete menu to a fixed width of 200 pixels and the full row height on every
            // bind.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            itemHolder.menuLayout.setLayoutParams(layoutParams);
            return convertView;
        }
    }

    class TopicViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView initiatorView;
        private TextView initiatorNameView;
        private TextView timeView;
        private TextView replyView;
        private LinearLayout menuLayout;
        private SwipeLayout swipeLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.subject_title_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytopic);

        // topics and the adapter are created before initViews attaches the adapter and before
        // loadFirstPage sends the first request; the listeners are attached last.
        topics = new ArrayList<SubjectTopListVo>();
        adapter = new TopicAdapter();
        initViews();
        loadFirstPage();
        setupListeners();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Returns false, so flings are reported as not handled here.
        return false;
    }

}
