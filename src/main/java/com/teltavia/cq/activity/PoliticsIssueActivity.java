/*
 * Drives a form that creates or edits an issue post: the user picks a category and a region,
 * writes a title and a description, fills any extra fields described by JSON in the intent, and
 * attaches up to nine photos from a picker or the camera. onCreate builds the views in a fixed
 * order. When it gets an issue id and the update flag, it posts a load request, and the response
 * fills the form through the main-thread handler. Submitting validates the fields, encodes the
 * photos on a worker thread into one comma-joined string, then passes control to the handler,
 * which posts the save request. ResponseCallback's mode tells save responses from load responses.
 */
package com.teltavia.cq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.teltavia.cq.R;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.conversation.activity.MultiImageSelector;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsAreaVo;
import com.teltavia.cq.dataclass.PoliticsIssueUpdateVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.dataclass.WzSaveDataClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我要问政界面
 */
@SuppressLint("ResourceAsColor")
public class PoliticsIssueActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Comma-joined encoded photos. The upload thread writes it and the handler reads it when it
     * builds the save request.
     */
    private StringBuffer photosBuffer;
    /**
     * Paths or URLs of the attached photos, in display order. Each photo tile carries its entry as
     * its tag, so the tile's close button can remove the matching entry. The list is also passed
     * to the picker as the current selection.
     */
    private List<String> imagePaths;

    /**
     * Holds one row per extra field, in collectItems order. submitIssue relies on row i matching
     * item i and on the EditText being the row's second child.
     */
    private LinearLayout collectInfoContainer;
    private LinearLayout imageContainer;

    /**
     * Photo count that decides whether the add tile is shown. Pick and camera results raise it and
     * each close button lowers it; it is kept apart from imagePaths.
     */
    private int imageCount;

    private EditText contentEdit;
    private EditText titleEdit;
    TextView areaText;
    TextView eventKindText;
    TextView submitText;
    /**
     * Category code sent as the type parameter: 1 to 4, set by the category buttons or, when
     * editing, from the loaded category label. It stays null until one of those runs.
     */
    private String issueType;
    /**
     * Display width in pixels. Every tile is a square a third of this wide, so 1080 px gives 360
     * px tiles.
     */
    private int screenWidth;
    private int screenHeight;
    RelativeLayout areaLayout;

    /**
     * The single add tile. It is removed and re-added so it stays the last child, and it is hidden
     * once nine photos are attached.
     */
    private View addImageView;

    /**
     * Three request codes for onActivityResult (pick, camera, area) and two message codes for the
     * handler (save, load). Each group must keep distinct values because dispatch tests by
     * equality.
     */
    private final int pickImagesRequest = 291;
    private final int takePhotoRequest = 292;
    private final int saveMessage = 293;
    private final int areaRequest = 294;
    private final int loadIssueMessage = 295;


    //允许添加照片的最大张数
    private int maxImageCount = 9;

    //事件类型布局
    RelativeLayout eventKindLayout;
    ImageView titleBackView;
    TextView titleText;
    PoliticsAreaVo selectedArea;
    /**
     * Sent unchanged with the save request. The area picker result or a loaded issue sets it;
     * otherwise it stays empty.
     */
    String regionCode = "";
    String regionName = "";
    /**
     * Extra-field inputs in collectItems order. initImageSection creates the list and
     * buildCollectInfo fills it. A loaded issue's collectInfo is written into it by position.
     */
    private List<EditText> collectEditTexts;
    /**
     * -1 means a new issue. In that case the save request sends an empty id and no load request is
     * made; otherwise this id is sent.
     */
    private long issueId;
    /**
     * Rebuilt on each submit as comma-joined extra-field ids, with the values at matching
     * positions.
     */
    private String collectIds = "";
    private String collectValues = "";
    /**
     * Target file handed to the camera app and read back in onActivityResult to show and attach
     * the photo.
     */
    private Uri photoUri;

    private ArrayList<String> selectedPaths;
    /**
     * The one bottom dialog in use, shared by the photo-source chooser and the category chooser;
     * dismissDialog clears it.
     */
    Dialog dialog;
    PoliticsIssueUpdateVo issueUpdate;
    private String updateIssueFlag = "";

    private String collectInfoJson;
    private ArrayList<WzAdd_back.WzAdditem> collectItems;
    private Activity activity;

    /**
     * Parses the collectUserString extra with Gson and adds a horizontal row for each item: a 150
     * px label with the item name, plus a full-width EditText hinted with it. Each EditText is
     * also appended to collectEditTexts, so that list must already exist. With no extra, or an
     * empty data list, nothing is added and submitIssue's extra-field loop does nothing.
     */
    private void buildCollectInfo() {

        collectInfoJson = getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(collectInfoJson)) {
            Gson gson = new Gson();
            WzAdd_back wzAdd_back = gson.fromJson(collectInfoJson, WzAdd_back.class);
            collectItems = new ArrayList<WzAdd_back.WzAdditem>();
            // The new empty list is replaced by the parsed data list, which may be null; the check
            // below covers that.
            collectItems = wzAdd_back.data;
            LinearLayout sublayout;
            LinearLayout.LayoutParams tvParams;
            TextView tv;
            EditText edt;
            LinearLayout.LayoutParams edtParams;
            if (collectItems != null && collectItems.size() != 0) {
                for (int i = 0; i < collectItems.size(); i++) {
                    sublayout = new LinearLayout(activity);
                    sublayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    sublayout.setOrientation(LinearLayout.HORIZONTAL);

                    // The label is 150 px wide. The MarginLayoutParams cast in the next step is
                    // valid because LinearLayout.LayoutParams extends it, and it gives the label
                    // 20 px on each side.
                    tvParams = new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT);
                    tv = new TextView(mContext);
                    tv.setText(collectItems.get(i).name);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(tvParams);
                    ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).setMargins(20, 0, 20, 0);

                    edtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    edt = new EditText(activity);
                    edt.setHint("请输入" + collectItems.get(i).name);
                    edt.setTextSize(15);
                    edt.setLayoutParams(edtParams);
                    collectEditTexts.add(edt);

                    sublayout.addView(tv);
                    sublayout.addView(edt);
                    collectInfoContainer.addView(sublayout);
                }

            }

        }

    }

    /**
     * Serves both requests: mode 0 is the save post and mode 1 is the load of an existing issue.
     * onFinished runs for either, hiding the progress dialog and making submit clickable again.
     */
    public class ResponseCallback implements Callback.ProgressCallback<String> {

        int mode;

        public ResponseCallback(int mode) {
            this.mode = mode;

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The progress dialog is shown from onLoading; onStarted is left empty.
            showProgressDialogMyy();
        }

        @Override
        public void onSuccess(String result) {
            handleResponse(result);
        }

        /**
         * Errors lead only to onFinished, so a failed request shows no message but still
         * re-enables submit.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            submitText.setClickable(true);
        }

        public void handleResponse(String result) {
            // Success is code "0": the server message is shown, RESULT_OK is set, a broadcast with
            // a fixed action is sent, and the activity finishes. Any other code shows the server
            // message, or a generic failure text when the message is blank.
            if (mode == 0) {
                WzSaveDataClass wzSaveDataClass = new WzSaveDataClass();
                wzSaveDataClass.getDataClassFromStr(result);
                if (wzSaveDataClass != null) {
                    if (!TextUtils.isEmpty(wzSaveDataClass.code) && wzSaveDataClass.code.equals("0")) {
                        showToast(wzSaveDataClass.msg);
                        setResult(Activity.RESULT_OK);
                        Intent intent = new Intent("politicsissue.activity.chongqing.teltavia.com");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(wzSaveDataClass.msg)) {
                            showToast(wzSaveDataClass.msg);
                        } else {
                            showToast("发布失败");
                        }
                    }
                }

            } else if (mode == 1) {
                // A missing key makes getLong, getString or getJSONArray throw. The catch swallows
                // the exception, and the form keeps its blank state because loadIssueMessage is
                // never sent.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        issueUpdate = new PoliticsIssueUpdateVo();
                        issueUpdate.setQuestionId(dataObj.getLong("questionId"));
                        issueUpdate.setTitle(dataObj.getString("title"));
                        issueUpdate.setContent(dataObj.getString("content"));
                        issueUpdate.setImages(dataObj.getString("images"));
                        issueUpdate.setTypeStr(dataObj.getString("typeStr"));
                        issueUpdate.setRegionCode(dataObj.getString("regionCode"));
                        issueUpdate.setRegionName(dataObj.getString("regionName"));
                        issueUpdate.setCollectInfo(dataObj.getJSONArray("collectInfo"));
                        // Extra-field values are applied by position, so collectInfo entry i fills
                        // collectEditTexts entry i. Blank values and the literal string "null"
                        // leave the field empty.
                        if (dataObj.has("collectInfo")) {
                            JSONArray collectInfo = dataObj.getJSONArray("collectInfo");
                            if (collectInfo != null) {
                                for (int i = 0; i < collectInfo.length(); i++) {
                                    JSONObject jsonObject1 = collectInfo.getJSONObject(i);
                                    if (jsonObject1.has("value")) {
                                        String value = jsonObject1.getString("value");
                                        if (value != null && !value.equals("") && value.length() > 0) {
                                            if (TextUtils.isEmpty(jsonObject1.getString("value")) || jsonObject1.getString("value").equals("null")) {
                                                collectEditTexts.get(i).setText("");
                                            } else {
                                                collectEditTexts.get(i).setText(jsonObject1.getString("value"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Filling the title, content, category, region and photos is passed to the
                        // handler through loadIssueMessage.
                        handler.sendEmptyMessage(loadIssueMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created in a field initializer while the activity is constructed, so it is bound to the main
     * thread's looper. The upload thread uses it to return to the main thread before views are
     * read and the save request is posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer stringBuffer = new StringBuffer();
            if (msg.what == saveMessage) {
                UserDao userDao = new UserDao(mContext);
                // The signed-in user is kept as row 1. With no user or an empty token, the token
                // is sent empty and the sessionId is sent only when a user row exists.
                UserClass userClass = userDao.queryForId(1);
                RequestParams params = new RequestParams("https://api.newsportal.example/wz/save.html");

                params.addBodyParameter("appId", AppConstants.appVersionCode);
                if (userClass == null || TextUtils.isEmpty(userClass.getToken())) {
                    params.addBodyParameter("sessionId", userClass == null ? "" : userClass.getSessionId());
                    params.addBodyParameter("token", "");
                } else {
                    params.addBodyParameter("sessionId", userClass.getSessionId());
                    params.addBodyParameter("token", userClass.getToken());
                }
                if (issueId == -1) {
                    params.addBodyParameter("id", "");
                } else {
                    params.addBodyParameter("id", String.valueOf(issueId));
                }
                params.addBodyParameter("type", issueType);
                params.addBodyParameter("regionCode", regionCode);
                params.addBodyParameter("regionName", regionName);
                params.addBodyParameter("title", titleEdit.getText().toString().trim());
                params.addBodyParameter("content", contentEdit.getText().toString().trim());
                // Formats coordinates with six decimals: 29.5 becomes 29.500000 and 106.55 becomes
                // 106.550000. Grouping only applies above six integer digits, which real
                // coordinates do not reach.
                DecimalFormat df = new DecimalFormat("#,#####0.000000");
                params.addBodyParameter("photos", photosBuffer.toString());
                params.addBodyParameter("place", "");
                // AppConstants holds the location as strings. A non-numeric or null value throws
                // here, and then no request is posted.
                Double latitude = Double.parseDouble(AppConstants.latitude);
                Double longitude = Double.parseDouble(AppConstants.longitude);
                params.addBodyParameter("lat", df.format(latitude));
                params.addBodyParameter("lng", df.format(longitude));
                params.addBodyParameter("collectIds", collectIds);
                params.addBodyParameter("collectValues", collectValues);
                x.http().post(params, new ResponseCallback(0));
            } else if (msg.what == loadIssueMessage) {
                // Category labels map to the same codes that the category buttons set in onClick.
                // An unknown label leaves issueType as it was.
                titleEdit.setText(issueUpdate.getTitle());
                contentEdit.setText(issueUpdate.getContent());
                String typeStr = issueUpdate.getTypeStr().toString().trim();
                eventKindText.setText(typeStr);
                areaText.setText(issueUpdate.getRegionName());
                if (typeStr.equals("建言献策")) {
                    issueType = "1";
                } else if (typeStr.equals("投诉举报")) {
                    issueType = "2";
                } else if (typeStr.equals("咨询求助")) {
                    issueType = "3";
                } else if (typeStr.equals("其他")) {
                    issueType = "4";
                }
                regionCode = issueUpdate.getRegionCode();
                regionName = issueUpdate.getRegionName();
                showPhotos(issueUpdate.getImages());
            }
        }
    };

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Binds the header, category, area, submit and text views and makes this activity their click
     * listener. photosBuffer and imagePaths are created here, before any photo can be added.
     */
    private void initViews() {
        photosBuffer = new StringBuffer();
        imagePaths = new ArrayList<>();
        titleBackView = findView(R.id.subject_title_back);
        titleBackView.setOnClickListener(this);
        titleText = findView(R.id.subject_title_tv_name);
        titleText.setText("我要问政");
        eventKindLayout = findView(R.id.politics_event_kind);
        eventKindLayout.setOnClickListener(this);
        areaLayout = findView(R.id.politics_area);
        areaLayout.setOnClickListener(this);
        submitText = findView(R.id.politics_tv_issue);
        submitText.setOnClickListener(this);
        eventKindText = findView(R.id.politics_tv_event_kind);
        areaText = findView(R.id.politics_tv_area);
        titleEdit = findView(R.id.politics_issue_et_tg);
        contentEdit = findView(R.id.politics_issue_et_describe);
        imageContainer = findView(R.id.scrollview_linnear);

    }

    /**
     * Posts to the modify endpoint with issueId in the path and the session values of user row 1.
     * Unlike the save request, it sends the stored token even when it is empty. The result comes
     * back through ResponseCallback mode 1.
     */
    private void loadIssueForUpdate() {
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams params = new RequestParams("https://api.newsportal.example/wz/modify/" + issueId + ".html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        }
        x.http().post(params, new ResponseCallback(1));

    }

    /**
     * Shows a layout as a full-width bottom dialog, used for both the photo-source chooser and the
     * category chooser. Every leaf view gets this activity as its click listener, so the buttons
     * are handled by id in onClick. lldaynighmode's background follows the night setting in
     * settings row 1: transparent by day, semi-transparent black at night. Any exception while
     * reading the setting leaves the layout's own background.
     */
    private void showTakePhotoDialog(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        LinearLayout lldaynighmode = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        try {
            SettingDao settingDao = new SettingDao(getApplicationContext());
            if (settingDao.queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new Dialog(mContext, R.style.take_photo_anim);
        dialog.setContentView(view);
        setClickListenerRecursive((ViewGroup) view);
        final Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams lp = win.getAttributes();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The RelativeLayout params only supply MATCH_PARENT and WRAP_CONTENT as the window's
        // width and height.
        lp.width = params.width;
        lp.height = params.height;
        win.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Walks the tree depth-first. It descends into every ViewGroup and gives the listener only to
     * non-group views, so a container itself gets none.
     */
    private void setClickListenerRecursive(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) view);
            } else {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Besides measuring the screen and adding the add tile, this creates collectEditTexts, which
     * buildCollectInfo needs, so it must run first.
     */
    private void initImageSection() {
        collectEditTexts = new ArrayList<>();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        addImageView = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
        ImageView imageBg = (ImageView) addImageView.findViewById(R.id.image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        imageBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_image));
        addImageView.setLayoutParams(params);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhotoDialog(R.layout.politics_dilog_take_photo);
            }
        });
        imageContainer.addView(addImageView);

    }

    /**
     * Adds a tile for each comma-separated entry of a loaded issue's images, loads it with Picasso
     * from the string as given, and records it in imagePaths. For "a,b" that is two tiles. The add
     * tile returns only while imageCount is below nine and is removed when exactly nine images
     * were listed.
     */
    private void showPhotos(String images) {
        if (!TextUtils.isEmpty(images) && images.split(",").length > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            String[] imgList = images.split(",");
            // Removing the add tile first lets it be appended after the new tiles.
            imageContainer.removeView(addImageView);
            for (int i = 0; i < imgList.length; i++) {
                final View itemView = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                ImageView imgCloseTag = (ImageView) itemView.findViewById(R.id.image_close);
                imgCloseTag.setVisibility(View.VISIBLE);
                imgCloseTag.bringToFront();
                imgCloseTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the add tile before re-adding it keeps it last. It also avoids
                        // adding a view that still has a parent, which addView rejects.
                        imageContainer.removeView(itemView);
                        imagePaths.remove(itemView.getTag());
                        imageCount--;
                        if (imageCount < maxImageCount) {
                            imageContainer.removeView(addImageView);
                            imageContainer.addView(addImageView);
                        }
                    }
                });
                ImageView thumbnailsImage = (ImageView) itemView.findViewById(R.id.image);
                String imgPath = imgList[i];
                Picasso.with(mContext).load(imgPath).resize(screenWidth / 3, screenWidth / 3).centerCrop().into(thumbnailsImage);

                itemView.setLayoutParams(params);
                imageContainer.addView(itemView);
                itemView.setTag(imgPath);
                imagePaths.add(imgPath);
            }
            if (imageCount < maxImageCount) {
                imageContainer.addView(addImageView);
            }
            if (imgList.length == 9) {
                imageContainer.removeView(addImageView);
            }
        }
    }

    /**
     * Opens the multi-select picker with the camera off, a limit of nine, and imagePaths as the
     * current selection. The chosen paths come back in onActivityResult under pickImagesRequest.
     */
    private void openImageSelector() {
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        // 是否显示调用相机拍照
        selector.showCamera(false);
        // 最大图片选择数量
        selector.count(9);
        // 多选 or 单选
        selector.multi();
        // 已选择的图片路径
        selector.origin((ArrayList) imagePaths);
        // 打开选择器
        selector.start(mContext, pickImagesRequest);
    }

    /**
     * 关闭拍照弹出框
     */
    private void dismissDialog() {
        // Nulling the field after dismissing makes a repeated call do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Checks in order: category, area, non-blank title, title length, non-blank description,
     * description length. Each failure shows a toast and re-enables the submit view that onClick
     * disabled. Lengths count untrimmed text, so a 51-character title fails and a 50-character one
     * passes. It then joins the extra fields and starts the photo upload, which leads to the save
     * request.
     */
    private void submitIssue() {
        if (TextUtils.isEmpty(eventKindText.getText().toString().trim())) {
            Toast.makeText(mContext, "请您选择事件类型", Toast.LENGTH_SHORT).show();
            submitText.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(areaText.getText().toString().trim())) {
            Toast.makeText(mContext, "请您选择所属区域", Toast.LENGTH_SHORT).show();
            submitText.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "请您输入标题...", Toast.LENGTH_SHORT).show();
            // Clearing a whitespace-only title brings the field back to its hint.
            titleEdit.setText("");
            submitText.setClickable(true);
            return;
        }
        if (titleEdit.getText().length() > 50) {
            Toast.makeText(mContext, "标题字数在50字内", Toast.LENGTH_SHORT).show();
            submitText.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "请您输入话题描述...", Toast.LENGTH_SHORT).show();
            contentEdit.setText("");
            submitText.setClickable(true);
            return;
        }
        if (contentEdit.getText().length() > 200) {
            Toast.makeText(mContext, "内容字数在200字内", Toast.LENGTH_SHORT).show();
            submitText.setClickable(true);
            return;
        }
        // Row i is matched with collectItems entry i. A required item (isRequired 1) left blank
        // stops the submit with its hint plus a required note. Otherwise ids and values are joined
        // at the same positions: ids 5 and 8 with values a and b give 5,8 and a,b, and a blank
        // optional first value still takes its slot, giving ,b.
        collectIds = "";
        collectValues = "";
        for (int i = 0; i < collectInfoContainer.getChildCount(); i++) {
            EditText editText = (EditText) ((LinearLayout) collectInfoContainer.getChildAt(i)).getChildAt(1);
            if (collectItems.get(i).isRequired == 1 && TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setText("");
                CommonUtil.getInstance().showToast(activity,editText.getHint().toString()+"(必填)");
                submitText.setClickable(true);
                return;
            } else {
                if (i == 0) {
                    collectIds = collectIds + collectItems.get(i).id;
                    collectValues = editText.getText().toString();
                } else {
                    collectIds = collectIds + "," + collectItems.get(i).id;
                    collectValues = collectValues + "," + editText.getText().toString();
                }
            }
        }
        uploadImages(imagePaths);
    }

    /**
     * Runs the conversions off the main thread and puts commas between entries but none after the
     * last. Three paths give x,y,z and no photos give an empty string. saveMessage is sent only
     * after every photo is done, so the handler reads a complete buffer.
     */
    private synchronized void uploadImages(final List<String> images) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // start from an empty list so a retried submit does not repeat photos
                    photosBuffer.setLength(0);
                    String url;
                    for (int i = 0; i < images.size(); i++) {
                        if (i < images.size() - 1) {
                            url = BitmapUtil.bitmapToBase64(images.get(i));
                            photosBuffer.append(url).append(",");
                        } else {
                            url = BitmapUtil.bitmapToBase64(images.get(i));
                            photosBuffer.append(url);
                        }
                    }
                    handler.sendEmptyMessage(saveMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Results without RESULT_OK are ignored. Each new tile is a square a third of the screen wide,
     * tagged with its path so its close button can remove that path from imagePaths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            if (requestCode == pickImagesRequest) {
                // select_result holds the picked paths and imageCount grows by their number, so 2
                // attached plus 3 picked gives 5. The add tile is taken out so it can return after
                // the new tiles.
                selectedPaths = data.getStringArrayListExtra("select_result");
                imageCount = imageCount + selectedPaths.size();
                imageContainer.removeView(addImageView);
                for (int i = 0; i < selectedPaths.size(); i++) {
                    final View itemView2 = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                    ImageView imgCloseTag = (ImageView) itemView2.findViewById(R.id.image_close);
                    imgCloseTag.setVisibility(View.VISIBLE);
                    imgCloseTag.bringToFront();
                    imgCloseTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageContainer.removeView(itemView2);
                            imagePaths.remove(itemView2.getTag());
                            imageCount--;
                            if (imageCount <= maxImageCount) {
                                imageContainer.removeView(addImageView);
                                imageContainer.addView(addImageView);
                            }
                        }
                    });

                    ImageView thumbnailsImage = (ImageView) itemView2.findViewById(R.id.image);
                    String imgPath = selectedPaths.get(i);
                    File thumbnailImageFile = new File(imgPath);
                    Picasso.with(mContext).load(thumbnailImageFile).resize(screenWidth / 3, screenWidth / 3).centerCrop().into(thumbnailsImage);

                    itemView2.setLayoutParams(params);
                    imageContainer.addView(itemView2);
                    itemView2.setTag(imgPath);
                    imagePaths.add(imgPath);
                }
                if (imageCount < maxImageCount) {
                    imageContainer.addView(addImageView);
                }
                if (imagePaths.size() == 9) {
                    imageContainer.removeView(addImageView);
                }

            } else if (requestCode == takePhotoRequest) {
                // The camera wrote to photoUri, which onClick set before launching it. The file's
                // path is loaded by Picasso and also stored as the tile tag and the list entry.
                imageCount++;
                imageContainer.removeView(addImageView);
                try {
                    final View itemView2 = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                    ImageView imgCloseTag = (ImageView) itemView2.findViewById(R.id.image_close);
                    imgCloseTag.setVisibility(View.VISIBLE);
                    imgCloseTag.bringToFront();
                    imgCloseTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageContainer.removeView(itemView2);
                            imageCount--;
                            if (imageCount <= maxImageCount) {
                                imageContainer.removeView(addImageView);
                                imageContainer.addView(addImageView);
                            }
                            imagePaths.remove(itemView2.getTag());
                        }
                    });
                    ImageView thumbnailsImage = (ImageView) itemView2.findViewById(R.id.image);
                    itemView2.setLayoutParams(params);
                    String imgPath = photoUri.getPath();
                    File thumbnailImageFile = new File(imgPath);
                    Picasso.with(mContext).load(thumbnailImageFile).resize(screenWidth / 3, screenWidth / 3).centerCrop().into(thumbnailsImage);
                    imageContainer.addView(itemView2);
                    if (imageCount < maxImageCount) {
                        imageContainer.addView(addImageView);
                    }
                    itemView2.setTag(imgPath);
                    imagePaths.add(imgPath);
                    if (imagePaths.size() == 9) {
                        imageContainer.removeView(addImageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == areaRequest) {
                // PoliticsAreaActivity returns the choice in the serializable "area" extra. Its
                // name is shown, and its code and name are kept for the save request.
                selectedArea = (PoliticsAreaVo) data.getSerializableExtra("area");
                if (selectedArea != null) {
                    areaText.setText(selectedArea.getName());
                    regionCode = selectedArea.getCode();
                    regionName = selectedArea.getName();
                }
            }
        }
    }

    /**
     * Handles the screen's own views and, through setClickListenerRecursive, the buttons in the
     * bottom dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_title_back:
                // Hides the keyboard before leaving; back also reports RESULT_OK.
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.politics_event_kind:
                showTakePhotoDialog(R.layout.dialog_politcs_event);
                break;

            case R.id.politics_area:
                Intent areaIntent = new Intent(mContext, PoliticsAreaActivity.class);
                startActivityForResult(areaIntent, areaRequest);
                break;
            // Without storage permission this only requests it, with code 100. The picker opens on
            // a later tap once permission is granted.
            case R.id.btn_pick_photo:
                try {
                    int checkPermissionReadExternalStorage = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkPermissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        openImageSelector();
                        dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Without camera permission this only requests it, with code 101. Once granted, a
            // later tap launches the camera with a new output file in the public DCIM directory,
            // named by a random UUID.
            case R.id.btn_take_photo:
                try {
                    int checkPermissionCamera = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
                    if (checkPermissionCamera != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CAMERA}, 101);
                    } else {
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), UUID.randomUUID() + ".png"));
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePhotoIntent, takePhotoRequest);
                        dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                dismissDialog();
                break;
            // Category buttons show their own label and set issueType: advice 1, whistle blowing
            // 2, advisory 3, other 4. These match the label mapping in the handler.
            case R.id.btn_advisory:
                eventKindText.setText(((Button) v).getText().toString());
                issueType = "3";
                dismissDialog();
                break;
            case R.id.btn_other:
                eventKindText.setText(((Button) v).getText().toString());
                issueType = "4";
                dismissDialog();
                break;
            case R.id.btn_whistle_blowing:

                eventKindText.setText(((Button) v).getText().toString());
                issueType = "2";
                dismissDialog();
                break;
            case R.id.btn_advice:
                eventKindText.setText(((Button) v).getText().toString());
                issueType = "1";
                dismissDialog();
                break;
            // Disabled so repeated taps cannot start a second submit. submitIssue's early returns,
            // or the save request's onFinished, make it clickable again.
            case R.id.politics_tv_issue:
                submitText.setClickable(false);
                submitIssue();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views first, then initImageSection, which creates collectEditTexts, then the
     * container lookup and buildCollectInfo, which fill it, and only then the load, whose response
     * writes into those fields. When politics_id is given, the update_issue extra must also be
     * present, because equals is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.politics_issue_activity);
        issueId = getIntent().getLongExtra("politics_id", -1);
        updateIssueFlag = getIntent().getStringExtra("update_issue");
        initViews();
        initImageSection();
        collectInfoContainer = (LinearLayout) findViewById(R.id.linear_subUserInfo);
        buildCollectInfo();
        if (issueId != -1) {
            if (updateIssueFlag.equals("update_issue")) {
                loadIssueForUpdate();
            }
        }

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves fling gestures unconsumed.
        return false;
    }

    /**
     * Only reports the result of codes 100 and 101 with a toast; neither the picker nor the camera
     * opens on its own. An empty result array is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 101:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            default:
                break;
        }
    }


}
