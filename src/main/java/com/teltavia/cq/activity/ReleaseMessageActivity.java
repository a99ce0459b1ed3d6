/*
 * Builds and uploads a photo post: the user types text, adds up to nine pictures from the camera
 * or a local picker screen, can edit a description for each picture and can pick a place, then the
 * publish button sends everything in one form POST through xUtils. picturePaths drives the picture
 * grid and ends with an "add" sentinel tile while it holds fewer than nine real paths.
 * pictureDescs holds a description for each real path at the same index. The child screens
 * (camera, picker, description editor, place list, login) report back through onActivityResult,
 * keyed by request code. The location listener writes coordinates and an address into
 * AppConstants, and submitMessage reads them when posting.
 */
package com.teltavia.cq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.adapter.CommonAdapter;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.ReleaseMsgDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ScreenUtil;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * 随手拍发布页面
 */
public class ReleaseMessageActivity extends BaseActivity implements View.OnClickListener {
    @ID(value = "icreleasebar")
    private LinearLayout releaseBar;
    /**
     * rightTextView is the publish button: postShootInfo disables it while an upload runs and
     * CallBack.onFinished enables it again.
     */
    @ID(value = "tv_right")
    private TextView rightTextView;
    @ID(value = "tv_top_title")
    private TextView titleTextView;
    @ID(value = "iv_back")
    private ImageView backImageView;
    /**
     * Shows one tile per picturePaths entry, through pictureAdapter and handleCallBack.
     */
    @ID(value = "gvaddpicture")
    private MyGridView pictureGrid;
    private CommonAdapter pictureAdapter;// 发布图片的适配器
    /**
     * Real file paths in grid order, followed by the literal "add" while there are fewer than
     * nine; for example, two photos give [p1, p2, "add"]. The camera and picker handlers stop
     * adding paths at nine entries.
     */
    private ArrayList<String> picturePaths;// 图片的路径
    /**
     * Kept index-aligned with the real paths: camera and picker results append "", and the
     * description screen replaces the whole list.
     */
    private ArrayList<String> pictureDescs;// 图片的描述
    /**
     * Replaced by the picker's returned list on each request 1000 result.
     */
    private List<String> selectedPictures;// 读取本地时返回的本地图片路径list
    private int screenWidth;
    private UserClass user;
    private String token;//token
    /**
     * Target file for the camera intent: takePhoto sets it and onActivityResult request 0 reads it
     * back, so it must not change while the camera is open.
     */
    private String photoPath;
    /**
     * Base64 encodings of the pictures joined with commas, rebuilt by submitMessage on each
     * publish.
     */
    private String picturesJoined;// 选择的图片以,分割
    @ID(value = "etshootContent")
    private EditText contentEditText;// 随手拍的内容
    @ID(value = "llplaceposition")
    private LinearLayout placeLayout;// 地点的布局
    @ID(value = "tvplaceposition")
    private TextView placeTextView;// 地理位置
    private ArrayList<String> locationNames;
    @ID(value = "rldescribe")
    private RelativeLayout describeLayout;// 描述布局
    @ID(value = "lldellocation")
    private LinearLayout deleteLocationLayout;// 删除地址的按钮
    @ID(value = "ivlocation")
    private ImageView locationImageView;
    /**
     * Descriptions joined with commas: request 1002 overwrites it with the editor's string, and
     * submitMessage rebuilds it before posting.
     */
    private String describesJoined = "";// 描述以,分割
    /**
     * Bar height captured when the description screen opens and passed to it as an extra.
     */
    private int topBarHeight;
    private String sessionId;
    /**
     * Created in onCreate, started by a tap on the place row, and stopped inside the listener
     * after each result and again in onDestroy.
     */
    public LocationClient locationClient = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; as an inner class it can fill
     * locationNames and start the place screen.
     */
    public BDLocationListener locationListener = new MyLocationListener();
    private LocationClientOption locationOption;
    // 延时打开或关闭软键盘
    public static void setSoftInputVisible(final EditText txtSearchKey, final String status) {
        // Waits 300 ms on a Timer thread, then shows the keyboard for the field when status is
        // "open" and hides it by the field's window token for any other status.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) txtSearchKey
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    inputManager.showSoftInput(txtSearchKey, 2);
                } else {
                    inputManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
                // Cancelling after the single run lets the timer's thread end.
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 发布随手拍
     * @param appId APP应用ID
     * @param sessionId app用户登录后ID
     * @param token token
     * @param place 地点
     * @param lat 纬度
     * @param lng 经度
     * @param content 说说内容
     * @param shootType 随手拍类型
     * @param imgs 图片
     * @param imgDescs 图片描述
     */
    private void postShootInfo(String appId, String sessionId, String token, String place, String lat, String lng, String content, String shootType, String imgs, String imgDescs) {
        // Disabling publish stops a second tap from sending a duplicate post while this request
        // runs.
        rightTextView.setEnabled(false);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.app-backend.example/shootInfoSave.html");
        // The appId body field is filled from AppConstants.appVersionCode; the appId argument is
        // not read.
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("content", content);
        params.addBodyParameter("shootType", shootType);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("imgDescs", imgDescs);
        // Connect timeout of 60 * 1000 = 60 000 ms; the body can be large because imgs carries
        // Base64 image data.
        params.setConnectTimeout(60 * 1000);
        // Flag 1 makes CallBack.onSuccess parse the reply as a post result.
        x.http().post(params, new CallBack(1));

    }

    @SuppressLint("NewApi")
    private void initData() {
        // Turns the shared top bar into a publish bar; every click listener set here is this
        // activity, whose onClick dispatches by view id.
        rightTextView.setText("发布");
        titleTextView.setText("");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(this.getResources().getColor(R.color.app_theme_color));
        rightTextView.setOnClickListener(this);
        rightTextView.setTextSize(18);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        deleteLocationLayout.setOnClickListener(this);

        // These lists start empty on every create; nothing restores them from savedInstanceState.
        picturePaths = new ArrayList<String>();
        selectedPictures = new ArrayList<String>();
        locationNames = new ArrayList<String>();

        pictureDescs = new ArrayList<String>();
        // Must be set before the grid binds any tile, because handleCallBack draws through it.
        imageLoader = ImageLoader.getInstance();

        // Cached here so handleCallBack can size each tile.
        screenWidth = ScreenUtil.getScreenWidth(mContext);
        // 在List集合的第一个位置 添加+号,为了后面点击时使用
        picturePaths.add("add");
        // The adapter is given picturePaths itself, so the grid updates by changing that list and
        // calling notifyDataSetChanged.
        pictureAdapter = new CommonAdapter(this.getApplicationContext(), picturePaths,
                R.layout.item_addpicture, ViewHolder.class, handleCallBack);// 获取适配器
        pictureGrid.setAdapter(pictureAdapter);// 给GridView设置适配器

        // 查询数据库里面的用户
        user = new UserDao(this.getApplicationContext()).queryForId(1);
        // Row id 1 holds the logged-in user; an empty token makes the publish tap open
        // LoginActivity instead of posting.
        sessionId = user.getSessionId();
        token = user.getToken();
    }

    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * CommonAdapter calls this for each grid tile, and position indexes picturePaths. Each image
     * is made square at a third of the screen width minus 20: a 1080 px screen gives 1080 / 3 - 20
     * = 340 px.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View view, ViewGroup parent, Object viewHolder, Object conModel) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.ivsendpicture.getLayoutParams(); // 取图片控件当前的布局参数
            linearParams.width = (screenWidth) / 3 - 20;
            linearParams.height = (screenWidth) / 3 - 20;
            holder.ivsendpicture.setLayoutParams(linearParams);
            // The "add" tile shows a placeholder and opens the picture dialog; any other tile
            // loads its local file and shows the delete badge.
            if (!TextUtils.isEmpty(picturePaths.get(position)) && picturePaths.get(position).equals("add")) {
                holder.ivdeletepicture.setVisibility(View.GONE);
                // 如果是+号添加图片,设置占位符并且点击后弹出对话框
                imageLoader.displayImage("drawable://2130837568", holder.ivsendpicture, displayOptions);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Hides the keyboard first, since the content field may have focus;
                        // peekDecorView returns null if the window has no decor yet, hence the
                        // check.
                        View localView = getWindow().peekDecorView();
                        if (null != localView) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                        }
                        showPictureDialog();
                    }
                });
            } else {
                // Tile views are reused, so a view that was once the "add" tile must lose its
                // dialog listener when it shows a photo.
                view.setOnClickListener(null);// 取消布局监听
                imageLoader.displayImage("file://" + picturePaths.get(position), holder.ivsendpicture, displayOptions);
                holder.ivdeletepicture.setVisibility(View.VISIBLE);
            }
            // Removes the picture and its description at the same index, then appends "add" if the
            // list has room and does not already end with it. Example: nine photos with no
            // sentinel, deleting one leaves eight, the last entry is a photo, so "add" is
            // appended.
            holder.ivdeletepicture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    picturePaths.remove(position);
                    pictureDescs.remove(position);
                    if (picturePaths.size() < 9) {
                        if (!picturePaths.get(picturePaths.size() - 1).equals("add")) {
                            picturePaths.add("add");
                        }

                    }

                    pictureAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Holder type passed to CommonAdapter; handleCallBack casts the holder it gets back to this
     * type.
     */
    public static class ViewHolder {
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }

    // 弹出选择照片的对话框
    private void showPictureDialog() {
        // Offers camera and gallery; the third button is hidden, so only those two and cancel are
        // shown.
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(this);
        // 取消按钮的监听
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        final Button button1 = (Button) dialog.getButton1();
        final Button button2 = (Button) dialog.getButton2();
        final Button button3 = (Button) dialog.getButton3();
        final Button buttonCancel = (Button) dialog.getButtonCancel();
        button3.setVisibility(View.GONE);
        button1.setText("拍照");
        button2.setText("从相册中选取");
        button3.setText("取消");
        button1.setTextColor(Color.parseColor("#666666"));
        button2.setTextColor(Color.parseColor("#666666"));
        button3.setTextColor(Color.parseColor("#666666"));
        buttonCancel.setTextColor(Color.parseColor("#999999"));
        // 拍照
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Without camera permission, the request goes out with code 101 and the dialog
                    // stays open. onRequestPermissionsResult only shows a toast, so the user must
                    // tap again.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 101);
                    } else {
                        takePhoto();
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 从相册中选择
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        // Works out how many pictures the picker may still return so the total
                        // stays at nine. A list of n entries below nine ends in "add" and so holds
                        // n - 1 photos, leaving 10 - n: three entries allow 7. Nine entries ending
                        // in "add" allow 1, nine photos stop with a toast, and an empty list keeps
                        // 9.
                        int tempPicNum = 9;
                        if (picturePaths != null && picturePaths.size() > 0 && picturePaths.size() < 9)
                            tempPicNum = 10 - picturePaths.size();
                        else if (picturePaths != null && picturePaths.size() == 9 && picturePaths.get(8).equals("add")) {
                            tempPicNum = 1;
                        } else if (picturePaths != null && picturePaths.size() == 9 && !picturePaths.get(8).equals("add")) {
                            showToast("当前已经选择了9张照片");
                            return;
                        }
                        // The chosen paths come back under request code 1000.
                        Intent intent = new Intent(ReleaseMessageActivity.this, ReadLocalImageActivity.class);
                        intent.putExtra("picNum", tempPicNum);
                        startActivityForResult(intent, 1000);

                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // 取消
        dialog.btn_3_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 初始化定位相关参数
     */
    private void initLocationOption() {
        // 设置定位参数
        locationOption = new LocationClientOption();
        // Needs locationClient to exist, since the option is applied to it at the end; onCreate
        // creates the client before calling this.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式 高精度
        locationOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        int span = 0;
        locationOption.setScanSpan(span);// 设置发起定位请求的间隔时间为0ms
        locationOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        locationOption.setOpenGps(true);// 使用gps
        locationOption.setLocationNotify(true);// 设置是否当gps有效时输出GPS结果
        locationOption.setIsNeedLocationDescribe(true);// 需要位置描述信息
        // The POI names later fill the list shown on the place screen.
        locationOption.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList()中得到数据
        locationOption.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
        locationClient.setLocOption(locationOption);// 将配置好的定位参数设置到定位客户端
    }

    /**
     * 发布说说的内容
     */
    private void submitMessage() {
        // More than one entry means at least one real picture, given the trailing "add". Each real
        // path becomes Base64 and is joined with commas, with descriptions joined in the same
        // order; an empty first description becomes a single space. Example: [a, b, "add"] with
        // descriptions ["", "x"] gives imgs "A,B" and imgDescs " ,x".
        if (picturePaths.size() > 1) {
            picturesJoined = "";
            describesJoined = "";
            for (int i = 0; i < picturePaths.size(); i++) {
                // Index 0 starts both strings without a leading comma.
                if (i == 0 && !TextUtils.isEmpty(picturePaths.get(i)) && !picturePaths.get(i).equals("add")) {
                    picturesJoined = BitmapUtil.bitmapToBase64(picturePaths.get(i));
                    if (TextUtils.isEmpty(pictureDescs.get(i))) {
                        describesJoined = " ";
                    } else {
                        describesJoined = pictureDescs.get(i);
                    }
                } else if (!TextUtils.isEmpty(picturePaths.get(i)) && !picturePaths.get(i).equals("add")) {
                    picturesJoined = picturesJoined + "," + BitmapUtil.bitmapToBase64(picturePaths.get(i));
                    // pictureDescs can be shorter than the path list, for example after the
                    // description editor result drops empty entries, so the size is checked before
                    // reading.
                    if (pictureDescs != null && pictureDescs.size() > i && !TextUtils.isEmpty(pictureDescs.get(i))) {
                        describesJoined = describesJoined + "," + pictureDescs.get(i);
                    } else {
                        describesJoined = describesJoined + ", ";
                    }

                }
            }

        } else {
            // With no pictures, imgs is empty and describesJoined keeps its earlier value.
            picturesJoined = "";
        }

        try {
            // The place is the one the user picked (placeTextView); without a pick it is the
            // located address in AppConstants.cityName. Latitude and longitude come from
            // AppConstants, which GPS and network-type location results write in this class.
            String place = placeTextView.getText().toString();
            // The placeholder text means no place was picked.
            if (TextUtils.isEmpty(place) || place.equals("点击获取位置")) {
                place = AppConstants.cityName;
            }
            // The shoot type is always "0" on this page.
            postShootInfo(AppConstants.appVersionCode, sessionId, token, place,
                    AppConstants.latitude, AppConstants.longitude, contentEditText.getText().toString(),
                    "0", picturesJoined, describesJoined);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拍照
    public void takePhoto() {
        // The file name is the current time in milliseconds under myimage on external storage. The
        // parent folder is created if the file is absent; an existing file of that name is deleted
        // first.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
        File file = new File(photoPath);// 文件的存储路径
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        // Passed as EXTRA_OUTPUT, so the camera writes the image to photoPath; the result intent's
        // data is not read.
        Uri imageUri = Uri.fromFile(file);// 把文件地址转换成Uri格式
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置图片拍摄完毕后返回的地址
        startActivityForResult(intent, 0);


    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Drops the trailing "add", appends the photo with an empty description, then
                    // adds "add" back while below nine. Example: [p1, "add"] becomes [p1, p2,
                    // "add"]; eight photos plus "add" become nine photos with no sentinel.
                    if (picturePaths.size() > 0 && !TextUtils.isEmpty(picturePaths.get(picturePaths.size() - 1)) && picturePaths.get(picturePaths.size() - 1).equals("add")) {
                        picturePaths.remove(picturePaths.size() - 1);
                    }
                    if (picturePaths.size() <= 8) {
                        picturePaths.add(photoPath);
                        pictureDescs.add("");
                        if (picturePaths.size() < 9) {
                            picturePaths.add("add");
                        }
                        pictureAdapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    dismissProgressDialogMyy();
                    break;
                case 1001:// 定位信息
                    // The place string replaces the place text. The placeholder value hides the
                    // delete button and restores the default icon; any other value shows the
                    // button.
                    String tempArea = data.getStringExtra("location");
                    placeTextView.setText(tempArea);
                    if (!TextUtils.isEmpty(placeTextView.getText().toString()) && placeTextView.getText().toString().equals("点击获取位置")) {
                        deleteLocationLayout.setVisibility(View.GONE);
                        locationImageView.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        deleteLocationLayout.setVisibility(View.VISIBLE);
                        locationImageView.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    break;
                case 1002:// 描述信息
                    // The editor returns descriptions joined with commas; the split keeps only
                    // non-empty parts, so "a,,b" gives [a, b]. An empty or null string leaves
                    // pictureDescs as it was.
                    describesJoined = data.getStringExtra("describeStr");
                    // 清空之前的数据
                    if (!TextUtils.isEmpty(describesJoined)) {
                        String[] describes = describesJoined.split(",");
                        if (describes.length > 0) {
                            pictureDescs.clear();
                            for (int i = 0; i < describes.length; i++) {
                                if (!TextUtils.isEmpty(describes[i])) {
                                    pictureDescs.add(describes[i]);
                                }
                            }
                        }

                    }
                    break;

                case 1003:
                    // After login, the user row is read again to pick up the new token and session
                    // id.
                    UserDao userDao = new UserDao(getApplicationContext());
                    UserClass uc = userDao.queryForId(1);
                    token = uc.getToken();
                    sessionId = uc.getSessionId();
                    break;
                case 1000:// 选择本地照片
                    // Removes the trailing "add" unless the list is nine entries ending in a
                    // photo, then appends the picks. Below nine in total, all are added plus
                    // "add"; exactly nine, all are added; above nine, only enough to reach nine.
                    // Example: six photos plus "add" and five picks give 6 + 5 = 11, so number = 3
                    // and the first three are added.
                    if (picturePaths.size() <= 9) {
                        selectedPictures.clear();
                        if (picturePaths.size() > 0 && (picturePaths.size() != 9 || picturePaths.get(picturePaths.size() - 1).equals("add"))) {
                            picturePaths.remove(picturePaths.size() - 1);
                        }
                        selectedPictures = data.getStringArrayListExtra("selectorpicture");
                        if (picturePaths.size() + selectedPictures.size() < 9) {
                            picturePaths.addAll(data.getStringArrayListExtra("selectorpicture"));
                            picturePaths.add("add");
                        } else if (picturePaths.size() + selectedPictures.size() == 9) {
                            picturePaths.addAll(data.getStringArrayListExtra("selectorpicture"));
                        } else if (picturePaths.size() + selectedPictures.size() > 9) {
                            if (picturePaths.size() < 9) {
                                int number = 9 - picturePaths.size();
                                if (selectedPictures.size() > number) {
                                    for (int i = 0; i < number; i++) {
                                        picturePaths.add(selectedPictures.get(i));
                                    }
                                } else if (selectedPictures.size() < number) {
                                    for (int i = 0; i < selectedPictures.size(); i++) {
                                        picturePaths.add(selectedPictures.get(i));
                                    }
                                }
                            }
                        }
                        // For each index below the number of picks, appends "" when picturePaths
                        // holds a real path at that index.
                        for (int i = 0; i < selectedPictures.size(); i++) {
                            if (!TextUtils.isEmpty(picturePaths.get(i)) && !picturePaths.get(i).equals("add"))
                                pictureDescs.add("");
                        }
                        dismissProgressDialogMyy();
                        pictureAdapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.lldellocation:// 清空位置position
                // Restores the placeholder text, which submitMessage treats as no place picked.
                placeTextView.setText("点击获取位置");
                deleteLocationLayout.setVisibility(View.GONE);
                locationImageView.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.rldescribe:// 跳转到描述页面
                // Needs at least one real picture. It sends the full picturePaths, including any
                // "add" entry, with the descriptions and bar height; the result returns under
                // 1002.
                if (picturePaths.size() == 0 || (picturePaths.size() == 1 && picturePaths.get(picturePaths.size() - 1).equals("add"))) {
                    showToast("请选择一张图片");
                } else {
                    topBarHeight = releaseBar.getHeight();
                    Intent intent = new Intent(mContext, DescribeBigPicActivity.class);
                    intent.putStringArrayListExtra("imagelist", picturePaths);
                    intent.putExtra("topbarHeight", topBarHeight);
                    intent.putStringArrayListExtra("imgDescs", pictureDescs);
                    intent.putExtra("topheight", releaseBar.getHeight());
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.llplaceposition://跳转到地理定位页面
                // Without location permission, it asks with code 102. Once granted, a tap clears
                // old names and starts the client, and the listener then opens the place list.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
                } else {
                    locationNames.clear();
                    locationClient.start();
                }
                break;
            case R.id.tv_right:// 点击我们的发布按钮
                // Checks run in order: login first (the 1003 result refreshes the token), then
                // non-blank content, then at least one picture, then the network.
                if (TextUtils.isEmpty(token)) {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                    // Whitespace-only text is cleared so the field shows empty.
                    contentEditText.setText("");
                    showToast("请输入要发送的内容");
                } else {
                    if (picturePaths.size() == 0 || (picturePaths.size() == 1 && !TextUtils.isEmpty(picturePaths.get(0)) && picturePaths.get(0).equals("add"))) {
                        showToast("请选择上传图片");
                    } else {
                        // The keyboard hides after the 300 ms delay, on the timer thread, while
                        // posting goes ahead.
                        setSoftInputVisible(contentEditText, "close");
                        if (!BaseActivity.isNetworkAvailable(mContext)) {
                            showToast("当前网络不佳");
                        } else {
                            submitMessage();
                        }
                    }


                }
                break;
            case R.id.iv_back:
                CommonUtil.getInstance().hideKeyboard(backImageView);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The location client is created and its listener registered before initLocationOption
        // applies options to it. initData runs last and uses the views, so it follows
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasemmessage);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initLocationOption();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes are 100 for storage, 101 for camera and 102 for location; each only
        // shows a toast and does not retry the action.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the client before the activity is torn down, so no late result
        // starts a screen.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * Handles the xUtils POST reply; flag chooses how onSuccess reads it, and the shown code only
     * creates it with flag 1.
     */
    private class CallBack implements org.xutils.common.Callback.ProgressCallback<String> {

        private int flag;

        public CallBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCancelled(
                org.xutils.common.Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // Shows the failure toast; the publish button is enabled again in onFinished.
            dismissProgressDialogMyy();
            showToast("发送失败");


        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            rightTextView.setEnabled(true);
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
            // The progress dialog opens when the request starts and is dismissed in onError,
            // onSuccess and onFinished.
            showProgressDialogMyy();

        }

        @Override
        public void onSuccess(String arg0) {
            dismissProgressDialogMyy();
            if (flag == 1) {
                ReleaseMsgDataClass rmdc = new ReleaseMsgDataClass();
                // Parses the reply body into code, msg and data.
                rmdc.getDataClassFromStr(arg0);
                // Code "0" with data true closes the page with RESULT_OK. Other codes
                // keep the page open so the user can retry.
                if (!TextUtils.isEmpty(rmdc.code) && rmdc.code.equals("0")) {
                    if (rmdc.data) {
                        showToast(rmdc.msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("随手拍发布失败");
                    }
                } else {
                    // For any other code, the server's msg is shown if present, otherwise a
                    // generic failure toast.
                    if (TextUtils.isEmpty(rmdc.msg)) {
                        showToast("发布失败");
                    }else {
                        showToast(rmdc.msg);
                    }
                }
            }

        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Network-type results write the shared AppConstants latitude, longitude and city name.
     * GPS results write latitude and longitude and set locationAddress.
     */
    public class MyLocationListener implements BDLocationListener {
        String cityname = "";
        /**
         * Kept between callbacks: only GPS and network results set it, so a result of another type
         * reuses the earlier address.
         */
        private String locationAddress;

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer only builds a log line; what matters is the AppConstants writes, the
            // locationNames entries and the screen started at the end.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度，单位km/h
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度，单位米
                sb.append("\ndirection : ");// 方向
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress = location.getAddrStr();
                // GPS results update the coordinates but not AppConstants.cityName.
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                // Network results also set the city name that submitMessage uses when no place is
                // picked.
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");

                cityname = location.getCity();

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // Each POI name becomes a choice on the place screen.
                    locationNames.add(p.getName());
                }
            }
            // With no POIs, the address alone becomes the only choice.
            if (locationNames.size() == 0 && !TextUtils.isEmpty(locationAddress)) {
                locationNames.add(locationAddress);
            }
            // The client stops after one result, so locating again needs another tap on the place
            // row.
            locationClient.stop();

            // Opens MyLocationActivity with the names; the chosen one returns under request 1001.
            if (locationNames.size() != 0) {
                Intent intent = new Intent(mContext, MyLocationActivity.class);
                intent.putExtra("listlocation", locationNames);
                startActivityForResult(intent, 1001);
            } else {
                showToast("定位失败");
            }
            Log.i("BaiduLocationApiDem", sb.toString());
        }

    }


}
