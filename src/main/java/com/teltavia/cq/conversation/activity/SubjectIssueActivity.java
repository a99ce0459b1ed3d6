/*
 * Collects a topic's name, description, one or more kinds and up to nine local pictures, posts
 * them to the server, and returns RESULT_OK on success. onCreate reads the kinds from the intent
 * into parallel id and name lists, then builds one toggle label per name and an add tile in the
 * image row. Picked paths come back through onActivityResult and are kept in imagePaths alongside
 * their tiles. On commit, a worker thread turns the paths into one comma-joined base64 string in
 * photosBuffer and then messages the main-thread handler, which builds and sends the request. The
 * submitting flag blocks a second commit until the request finishes or the encoding fails.
 */
package com.teltavia.cq.conversation.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.customview.XCFlowLayout;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.TopicInfoSaveDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起话题：话题名称、话题描述、所属分类（可多选）和至多9张图片，提交到 topicInfoSave.html，
 * 成功后以 RESULT_OK 返回，调用方刷新话题列表。
 *
 * In: "typeIds" (ArrayList<String>, the kinds' ids) and "typeIdContent" (ArrayList<String>, their
 * names; HomePageSubjectActivity's list starts with an extra "全部", so names may be one longer
 * than ids: the names are matched to the ids from the end).
 */
public class SubjectIssueActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_IMAGES = 0x301;
    private static final int MSG_SAVE = 0x302;
    /**
     * The picker request, the result loop and the add tile all compare imagePaths.size() against
     * this cap.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvCommit;
    private EditText etName;
    private EditText etContent;
    private XCFlowLayout flowTypes;
    private LinearLayout llImages;
    private View addImageView;

    /**
     * typeIds, typeNames and typeViews are parallel lists. The label at index i in typeViews shows
     * typeNames[i] and sends typeIds[i], and selectedTypeIds relies on that pairing.
     */
    private List<String> typeIds = new ArrayList<String>();
    private List<String> typeNames = new ArrayList<String>();
    private List<TextView> typeViews = new ArrayList<TextView>();
    /**
     * Holds paths in the same order as their tiles in llImages. It is handed to the picker as
     * origin, so the picker asks only for the room left.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Written by the worker thread in encodeImages and read by saveTopic on the main thread after
     * MSG_SAVE. It is emptied at the start of each encode, so a second attempt does not append to
     * older data.
     */
    private StringBuffer photosBuffer = new StringBuffer();
    private int screenWidth;
    /**
     * Set by commit and cleared by onFinished or by an encoding failure. While it is set, taps on
     * commit are ignored.
     */
    private boolean submitting = false;

    /**
     * The handler is created on the main thread, so MSG_SAVE and the failure Runnable posted from
     * the worker thread both run on the main thread, where the views and the request are used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SAVE) {
                saveTopic();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_issue_activity);
        // readTypes must run before initTypeViews, which builds one label for each name that
        // readTypes filled in.
        readTypes();
        initViews();
        initTypeViews();
    }

    private void readTypes() {
        ArrayList<String> ids = getIntent().getStringArrayListExtra("typeIds");
        ArrayList<String> names = getIntent().getStringArrayListExtra("typeIdContent");
        if (ids == null || names == null) {
            return;
        }
        // names 可能比 ids 多出开头的"全部"
        int offset = names.size() - ids.size();
        // If names is shorter than ids, nothing is paired and no labels appear, so commit stops at
        // the kind check.
        if (offset < 0) {
            return;
        }
        for (int i = 0; i < ids.size(); i++) {
            typeIds.add(ids.get(i));
            typeNames.add(names.get(i + offset));
        }
    }

    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width makes each image tile a square one third of the screen wide.
        screenWidth = dm.widthPixels;

        ivBack = (ImageView) findViewById(R.id.subject_title_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.subject_title_tv_name);
        tvTitle.setText("发起话题");
        tvCommit = (TextView) findViewById(R.id.subject_issue_tv_commit);
        tvCommit.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.subject_issue_et_name);
        etContent = (EditText) findViewById(R.id.subject_issue_et_content);
        flowTypes = (XCFlowLayout) findViewById(R.id.subject_issue_flowlayout);
        llImages = (LinearLayout) findViewById(R.id.subject_issue_ll_images);

        // The add tile uses the same layout as a picture tile but keeps its close button hidden.
        // onClick recognises it by reference.
        addImageView = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
        ImageView imageBg = (ImageView) addImageView.findViewById(R.id.image);
        imageBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_image));
        addImageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
        addImageView.setOnClickListener(this);
        llImages.addView(addImageView);
    }

    /**
     * 分类标签：点选切换，可多选
     */
    private void initTypeViews() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is passed to every label, and XCFlowLayout reads its pixel margins as
        // the gaps between labels.
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.topMargin = 0;
        params.bottomMargin = 8;
        for (int i = 0; i < typeNames.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(typeNames.get(i));
            textView.setTextSize(14);
            setTypeSelected(textView, false);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection state lives in the view itself, and selectedTypeIds reads it
                    // back at send time.
                    setTypeSelected(textView, !textView.isSelected());
                }
            });
            typeViews.add(textView);
            flowTypes.addView(textView, params);
        }
    }

    private void setTypeSelected(TextView textView, boolean selected) {
        textView.setSelected(selected);
        if (selected) {
            textView.setBackgroundResource(R.drawable.bt_border2);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bt_border);
            textView.setTextColor(getResources().getColor(R.color.app_theme_color));
        }
        // Padding is set again after the background because setBackgroundResource can replace the
        // padding with the drawable's own.
        textView.setPadding(40, 12, 40, 12);
    }

    /**
     * 选中分类的id，以逗号连接
     */
    private String selectedTypeIds() {
        // Example: with ids [1, 2, 3] and the first and third labels selected, the result is
        // "1,3". With no selection it is "", which commit rejects.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < typeViews.size(); i++) {
            if (typeViews.get(i).isSelected()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(typeIds.get(i));
            }
        }
        return builder.toString();
    }

    private void pickImages() {
        // Here showCamera and multi change nothing. count together with origin makes the picker
        // ask for nine minus the paths already held, so 3 held leaves 6.
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(false);
        selector.count(MAX_IMAGE_COUNT);
        selector.multi();
        selector.origin(imagePaths);
        selector.start(mContext, REQUEST_PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGES && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            if (selected != null) {
                // The loop stops once nine paths are held, even if the result carries more, so the
                // cap holds whatever the picker returns.
                for (int i = 0; i < selected.size() && imagePaths.size() < MAX_IMAGE_COUNT; i++) {
                    addImage(selected.get(i));
                }
            }
        }
    }

    /**
     * Each tile removes only itself: its close button removes its own view and the first equal
     * entry from imagePaths.
     */
    private void addImage(final String imagePath) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
        ImageView closeView = (ImageView) itemView.findViewById(R.id.image_close);
        closeView.setVisibility(View.VISIBLE);
        closeView.bringToFront();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llImages.removeView(itemView);
                imagePaths.remove(imagePath);
                refreshAddImageView();
            }
        });
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage("file://" + imagePath, imageView);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
        imagePaths.add(imagePath);
        // New tiles go just before the add tile so that it stays last. If the add tile is absent
        // because nine are held, the tile is appended at the end.
        llImages.addView(itemView, llImages.indexOfChild(addImageView) < 0
                ? llImages.getChildCount() : llImages.indexOfChild(addImageView));
        refreshAddImageView();
    }

    /**
     * 添加按钮放在最后，满9张时移除
     */
    private void refreshAddImageView() {
        // Removing and re-adding moves the add tile to the end. Below nine it is shown; at nine it
        // stays out, and closing any tile brings it back.
        llImages.removeView(addImageView);
        if (imagePaths.size() < MAX_IMAGE_COUNT) {
            llImages.addView(addImageView);
        }
    }

    private void commit() {
        if (submitting) {
            return;
        }
        // Checks run in order: name, description, kinds, network. The first failure shows its
        // toast and nothing is sent.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请您输入话题名称");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast("请您输入话题描述");
            return;
        }
        if (TextUtils.isEmpty(selectedTypeIds())) {
            showToast("请您选择话题分类");
            return;
        }
        if (!isNetworkAvailable(mContext)) {
            showToast("当前网络不佳");
            return;
        }
        submitting = true;
        showProgressDialogMyy();
        // The worker gets a copy, so tiles closed while encoding cannot change the list it
        // iterates.
        encodeImages(new ArrayList<String>(imagePaths));
    }

    /**
     * 图片转base64（逗号连接）后提交
     */
    private void encodeImages(final List<String> paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                photosBuffer.setLength(0);
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        // An empty result or any exception aborts the whole submit. The failure
                        // Runnable clears submitting and the dialog on the main thread, and no
                        // request is sent.
                        String encoded = BitmapUtil.bitmapToBase64(paths.get(i));
                        if (TextUtils.isEmpty(encoded)) {
                            throw new IllegalStateException("cannot decode " + paths.get(i));
                        }
                        if (photosBuffer.length() > 0) {
                            photosBuffer.append(",");
                        }
                        photosBuffer.append(encoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                submitting = false;
                                dismissProgressDialogMyy();
                                showToast("图片处理失败，请重新选择");
                            }
                        });
                        return;
                    }
                }
                // Reached only when every path encoded. With no pictures, photosBuffer stays empty
                // and photos is sent as an empty value.
                handler.sendEmptyMessage(MSG_SAVE);
            }
        }).start();
    }

    private void saveTopic() {
        // The stored user with id 1 supplies sessionId and token. If there is none, both are sent
        // as empty strings.
        UserClass userClass = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams("https://api.portal.example/topicInfoSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userClass != null) {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        } else {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }
        params.addBodyParameter("name", etName.getText().toString().trim());
        params.addBodyParameter("content", etContent.getText().toString().trim());
        // The kind ids are read again from the labels, so they reflect the selection at send time.
        params.addBodyParameter("types", selectedTypeIds());
        params.addBodyParameter("photos", photosBuffer.toString());
        x.http().post(params, new SaveCallBack());
    }

    /**
     * xUtils calls onFinished after onSuccess, onError or onCancelled, so submitting and the
     * progress dialog are reset in every outcome.
     */
    private class SaveCallBack implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            TopicInfoSaveDataClass back = new TopicInfoSaveDataClass();
            back.getDataClassFromStr(result);
            // Code "0" means success: the activity returns RESULT_OK and closes. Any other code
            // keeps the form open and shows the server's message or a default one.
            if ("0".equals(back.code)) {
                showToast(TextUtils.isEmpty(back.msg) ? "发布成功" : back.msg);
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(TextUtils.isEmpty(back.msg) ? "发布失败" : back.msg);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showToast("当前网络不佳");
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            submitting = false;
            dismissProgressDialogMyy();
        }
    }

    @Override
    public void onClick(View v) {
        // The add tile is matched by reference before the switch on view ids.
        if (v == addImageView) {
            pickImages();
            return;
        }
        switch (v.getId()) {
            case R.id.subject_title_back:
                finish();
                break;
            case R.id.subject_issue_tv_commit:
                commit();
                break;
            default:
                break;
        }
    }
}
