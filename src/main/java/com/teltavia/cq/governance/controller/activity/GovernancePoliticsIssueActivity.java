/*
 * Lets a user compose and submit a public question with a title, description, optional label,
 * region, place, extra contact fields and up to nine images, in one of three modes. onCreate picks
 * the mode from intent extras: a follow-up on an existing question when politicsHomeVo is present,
 * an edit when politics_id and the update flag are given, and otherwise a new question; new and
 * edit modes first load regions and labels. Submitting runs commitGovernance, which validates the
 * form and may detour through the login or contact screens before base64Encoder encodes the images
 * on a background thread. When encoding finishes, the handler posts either the follow-up or the
 * save request. Every network reply goes through CallBack, which dispatches on a numeric type.
 * Tapping the place starts a single location fix whose nearby names open a picker, and the chosen
 * place comes back through onActivityResult.
 */
package com.teltavia.cq.governance.controller.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.WzAdd_back;
import com.teltavia.cq.conversation.activity.MultiImageSelector;
import com.teltavia.cq.conversation.customview.DropMenu;
import com.teltavia.cq.conversation.customview.DropMenuClickInterface;
import com.teltavia.cq.conversation.customview.XCFlowLayout;
import com.teltavia.cq.conversation.utils.JsonUtil;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.PoliticsAreaVo;
import com.teltavia.cq.dataclass.PoliticsHomeVo;
import com.teltavia.cq.dataclass.PoliticsIssueUpdateVo;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.dataclass.WzSaveDataClass;
import com.teltavia.cq.governance.model.GovernanceObjects;
import com.teltavia.cq.governance.model.PoliticsLables;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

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
 * 民生发布问政主界面
 */
public class GovernancePoliticsIssueActivity extends BaseActivity implements View.OnClickListener, DropMenuClickInterface {

    /**
     * Created in initdata and started when the place text is tapped. It is stopped after the first
     * fix in MyLocationListener and again in onDestroy.
     */
    public LocationClient mLocationClient;
    /**
     * 选中图片的集合
     */
    private ArrayList<String> mSelectPath;
    /**
     * Row holding the place picker; hidden in follow-up mode, since a follow-up sends no place.
     */
    private LinearLayout mLlplaceposition;
    /**
     * Shows either the placeholder text or the chosen place. The text is sent as "place" on save
     * unless it still equals the placeholder, in which case an empty string is sent.
     */
    private TextView mTvplaceposition;
    /**
     * 人员用户信息
     */
    private LinearLayout linear_subUserInfo;
    /**
     * 标签
     */
    private LinearLayout mLinSubjectIssueTvTag;
    /**
     * 选择类型区
     */
    private LinearLayout mLinPolitiKindDroupmenu;
    /**
     * 返回的按钮
     */
    private ImageView mSubjectTitleBack;
    /**
     * 标签
     */
    private TextView mSubjectIssueTvTag;
    /**
     * 描述
     */
    private TextView tv_describe;
    /**
     * 问政标题
     */
    private TextView mSubjectTitleTvName;
    /**
     * 问政对象
     */
    private TextView mGovernanceObject;
    /**
     * 添加的所指对象
     */
    private TextView mPoliticsIssueObject;
    /**
     * 菜单
     */
    private ImageView mSubjectTitleIvMenu;
    /**
     * 标题栏发布
     */
    private TextView mSubjectTitleTvIssue;
    /**
     * 区域选择下拉菜单
     */
    private DropMenu mPolitiKindDroupmenu;
    /**
     * 标题输入框
     */
    private EditText mPoliticsIssueEtTg;
    /**
     * 剩余字数提示
     */
    private TextView mHintWordNumber;
    /**
     * 内容描述输入框
     */
    private EditText mPoliticsIssueEtDescribe;
    /**
     * 横向滚动显示
     */
    private HorizontalScrollView mPoliticsIssueScroll;
    /**
     * 地点位置
     */
    private ImageView mIvlocation;
    /**
     * 删除位置
     */
    private LinearLayout mLldellocation;
    /**
     * 背景框
     */
    private LinearLayout mLldaynighmode;
    /**
     * 显示图片区域
     */
    private LinearLayout llScrollview;
    /**
     * 问政发布
     */
    private TextView mPoliticsTvIssue;
    /**
     * 添加图片的按钮
     */
    private View ivAdd;
    /**
     * 获取屏幕的宽度高度
     */
    private int screeWidth, screeHeight;
    /**
     * Bottom sheet with the album, camera and cancel buttons. dismissMyDialog sets it to null, so
     * showMyDialog builds a fresh dialog each time.
     */
    private Dialog dialog;
    private UserClass user;
    private BDLocationListener myLocationListener;
    private LocationClientOption option;
    /**
     * Permission request codes, matched in onRequestPermissionsResult. The album uses the storage
     * code, the camera uses the camera code and the place text uses the location code.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private static final int MCAMER_REQUEST_CODE = 101;
    private static final int ACCESS_COARSE_LOCATION_CODE = 102;

    /**
     * Google App Indexing 客户端
     */
    private GoogleApiClient client;
    /**
     * All loaded regions. Entries are appended in the same order as the names in dropmenuKindList,
     * so a drop-menu position indexes straight into this list.
     */
    private List<PoliticsAreaVo> politicsAreaVos = new ArrayList<>();
    /**
     * Holds the region list parsed from the most recent region reply before it is appended to
     * politicsAreaVos.
     */
    private List<PoliticsAreaVo> tempPoliticsAreaVos = new ArrayList<>();
    /**
     * Currently chosen region. It defaults to the first loaded region and is sent with a new
     * question only when no edit record exists.
     */
    PoliticsAreaVo politicsAreaVo;
    /**
     * Names shown in the region drop menu. Created in initdata, which onCreate runs before
     * requesting regions, so it exists when the reply arrives.
     */
    private List<String> dropmenuKindList;
    private XCFlowLayout xcFlowLayout;
    /**
     * One chip per label, added in the same order as politicsLables.getData(). That shared order
     * lets commitGovernance turn a selected chip index into a label code.
     */
    final List<View> textViews_lable = new ArrayList<View>();
    /**
     * Request codes for the camera and album activities, checked in onActivityResult.
     */
    private final int REQUESTCODE_BT_TAKE_PHOTPO = 0x124;
    private final int REQUESTCODE_BT_ALBUM = 0x123;
    private final int REQUIRE_SECUESS = 0x125;
    /**
     * Message sent by the encoder thread when imagesEncodBuffer is ready; handling it on the
     * handler moves publishing back to the main thread.
     */
    private final int ENC0DER_FINISH = 0x126;
    /**
     * Message sent once the record being edited has been parsed, so the handler can refill the
     * form.
     */
    private final int REQUIRE_CUSTOM_SUCESS = 0x127;
    /**
     * Paths of the images shown as thumbnails, in display order. These are local file paths for
     * picked or captured images and remote addresses for images loaded in edit mode. Each
     * thumbnail carries its path as its tag so it can be removed from this list.
     */
    private List<String> imagePathList = new ArrayList<String>();
    /**
     * Running thumbnail count, compared with cutsomeIamgeCount to decide whether the add tile is
     * shown.
     */
    private int allImageCount;
    /**
     * Upper limit of images; it matches the picker's count(9).
     */
    private int cutsomeIamgeCount = 9;
    /**
     * Request code for the place picker; onActivityResult checks the same value as the literal
     * 1000.
     */
    private static final int GETLOCATION = 1000;
    /**
     * Candidate place names from one location fix. The list is cleared before each fix and handed
     * to the place picker.
     */
    private ArrayList<String> mListLocation;


    /**
     * Builds one clickable chip per label inside xcFlowLayout. Clicking a chip resets every chip
     * to the unselected look and then selects the clicked one, so at most one chip is selected at
     * a time. A chip whose text equals the label passed in the intent starts out selected.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initLablesView(List<PoliticsLables.DataEntity> lables_list) {
        // Margins are in pixels and shared by every chip; there is no top margin, so rows are
        // spaced only by the 8px bottom margin.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置边距
        params.leftMargin = 8;
        //设置边距
        params.rightMargin = 8;
        //设置边距
        params.topMargin = 0;
        //设置边距
        params.bottomMargin = 8;
        for (int i = 0; i < lables_list.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(lables_list.get(i).getValue().toString());
            textView.setBackground(getResources().getDrawable(R.drawable.bt_border));
            textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            textView.setTextSize(14);
            textView.setPadding(40, 12, 40, 12);
            //当问政列表页面传过来的数据为自己想要打的标签时，直接选中
            if (!TextUtils.isEmpty(labelStrIntent) && lables_list.get(i).getValue().toString().equals(labelStrIntent)) {
                setClick(textView);
            }
            // The chip is added to the list and to the layout in the same loop, keeping its index
            // aligned with lables_list.
            textViews_lable.add(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every chip's selected flag before selecting the clicked one;
                    // commitGovernance relies on isSelected to find the label.
                    for (int j = 0; j < textViews_lable.size(); j++) {
                        TextView mTextView = (TextView) textViews_lable.get(j);
                        mTextView.setBackground(getResources().getDrawable(R.drawable.bt_border));
                        mTextView.setTextColor(getResources().getColor(R.color.app_theme_color));
                        mTextView.setSelected(false);
                        mTextView.setPadding(40, 12, 40, 12);
                    }
                    setClick(textView);
                }
            });
            xcFlowLayout.addView(textView, params);

        }
    }

    /**
     * Applies the selected look and sets the selected flag that commitGovernance reads. Padding is
     * set again because setting a background drawable can replace the view's padding.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setClick(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.bt_border2));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(40, 12, 40, 12);
        textView.setSelected(true);
    }

    /**
     * Parsed label reply; its getData() order matches textViews_lable.
     */
    private PoliticsLables politicsLables;

    //问政信息更改项
    private PoliticsIssueUpdateVo politicsIssueUpdateVo;
    /**
     * 从中间view跳转过来的ID
     */
    private long politicsId;
    /**
     * Comma-joined base64 strings of every image in imagePathList. Filled by the encoder thread
     * and read by both publish methods.
     */
    private StringBuffer imagesEncodBuffer = new StringBuffer();
    /**
     * Definitions of the extra contact fields from the intent. Index i matches row i of
     * linear_subUserInfo and input i of editTexts; the field stays null when no definitions were
     * passed.
     */
    private ArrayList<WzAdd_back.WzAdditem> dataCollect;
    /**
     * Inputs of the extra contact fields, in the same order as dataCollect; edit data fills them
     * by position.
     */
    private List<EditText> editTexts = new ArrayList<>();
    private String collectUserString;
    /**
     * Object chosen on the list screen. When present, its value is shown and its code is sent as
     * wzObjId.
     */
    private GovernanceObjects.DataEntity.ObjListEntity wzObject;
    private PoliticsHomeVo politicsHomeVo;//追问时的问政
    private String strUpdateFlag;//编辑标志
    /**
     * Output file of the last camera launch. The camera writes to this location, so
     * onActivityResult reads the photo path from here rather than from the returned intent.
     */
    private Uri imageUri;

    /**
     * 联系方式
     */
    private String concatInfo = "";
    /**
     * Comma-joined ids and typed values of the extra contact fields, rebuilt from empty on each
     * submit.
     */
    private String collectIds = "";
    private String collectValues = "";
    private String labelStrIntent = "";//列表页传入的标签
    private String fromActivity = "";

    /**
     * Views must exist before initdata and isNeedCollectUserEdit, which add rows and a listener to
     * them. Intent extras are read afterwards to choose follow-up, edit or new mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden, and the window pans instead of resizing when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.governance_activity_politics_issue);
        // Clears contact information saved by an earlier visit. Otherwise commitGovernance would
        // see it and skip the login and contact screens.
        SharedPrefsUtil.saveSharedData(mContext, "contactInformation", "");
        initView();
        initdata();
        isNeedCollectUserEdit();
        // An id of -1 means no existing question, i.e. a new submission.
        politicsId = getIntent().getLongExtra("politics_id", -1);//问政编号
        wzObject = (GovernanceObjects.DataEntity.ObjListEntity) getIntent().getSerializableExtra("wzObject");
        strUpdateFlag = getIntent().getStringExtra("update_issue");
        labelStrIntent = getIntent().getStringExtra("labelStr");
        if (wzObject != null) {//当前列表跳转过来
            mGovernanceObject.setVisibility(View.VISIBLE);
            mPoliticsIssueObject.setVisibility(View.VISIBLE);
            mPoliticsIssueObject.setText(wzObject.getValue() + "");
        }

        // The presence of this extra selects follow-up mode: the original title is shown read-only
        // and only a description and images are sent.
        politicsHomeVo = (PoliticsHomeVo) getIntent().getSerializableExtra("politicsHomeVo");
        if (politicsHomeVo != null) {
            //追问模式：隐藏区域、位置与标签
            mLinPolitiKindDroupmenu.setVisibility(View.GONE);
            mLlplaceposition.setVisibility(View.GONE);
            mLinSubjectIssueTvTag.setVisibility(View.GONE);
            xcFlowLayout.setVisibility(View.GONE);
            tv_describe.setText("追问描述");
            mPoliticsIssueEtTg.setTextColor(getResources().getColor(R.color.darkgrey));
            Drawable drawableTgtl = getResources().getDrawable(R.drawable.bg_edittext_grey);
            mPoliticsIssueEtTg.setBackgroundDrawable(drawableTgtl);
            mPoliticsIssueEtTg.setText(politicsHomeVo.getTitle() + "");
            mPoliticsIssueEtDescribe.setHint("请输入您的追问描述");
            mPoliticsIssueEtTg.setEllipsize(TextUtils.TruncateAt.END);
            // When the original title is exactly 100 characters, the field shows characters 10 to
            // 99 followed by an ellipsis; shorter titles are shown whole.
            if (politicsHomeVo.getTitle().length() == 100) {
                mPoliticsIssueEtTg.setText(politicsHomeVo.getTitle().substring(10, 100) + "...");
            }
            mPoliticsIssueEtTg.setSelection(mPoliticsIssueEtTg.getText().length());
            // The title cannot gain focus, so it cannot be edited in follow-up mode.
            mPoliticsIssueEtTg.setFocusable(false);
            mPoliticsIssueEtTg.setClickable(true);
        } else {
            // Regions are requested with an empty query, then labels; both replies arrive later
            // through CallBack types 1 and 2.
            requireData(false, "");
            requireGovernanacePoliticsData();
        }

        //不是新增加的，属于编辑的
        if (politicsId != -1 && strUpdateFlag.equals("update_issue")) {
            politicsCustomeInfo();
        }
        //App Indexing 客户端
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Inflates the given layout into a bottom-anchored, full-width dialog. Its background follows
     * the night-mode setting of settings row 1: transparent when isNightStyle is 0, otherwise
     * semi-transparent black.
     */
    private void showMyDialog(int rid) {
        View view = LayoutInflater.from(mContext).inflate(rid, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        // If reading the setting fails, the error is only printed and the dialog still opens with
        // the layout's own background.
        try {
            SettingDao settingDao = new SettingDao(getApplicationContext());
            if (settingDao.queryForId(1).isNightStyle == 0) {
                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else if (linearLayout != null) {
                linearLayout.setBackgroundColor(Color.parseColor("#99000000"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new Dialog(mContext, R.style.take_photo_anim);//创建dialog
        dialog.setContentView(view);
        // Attaches this activity as click listener to every leaf view, so the dialog buttons reach
        // the onClick switch.
        dilogControlClick((ViewGroup) view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //对话框显示在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        // This layout-params object is used only to copy MATCH_PARENT and WRAP_CONTENT into the
        // window attributes, making the dialog full width and as tall as its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = layoutParams.width; //宽度
        lp.height = layoutParams.height; //高度
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Handles only RESULT_OK results; a cancelled picker, camera or login leaves the form
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Thumbnails are square, one third of the screen width; on a 1080px-wide screen each
            // is 360 by 360.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screeWidth / 3, (screeWidth / 3));
            if (requestCode == REQUESTCODE_BT_ALBUM) {
                //返回图片的集合
                mSelectPath = data.getStringArrayListExtra("select_result");
                allImageCount += mSelectPath.size();
                // The add tile is taken out so new thumbnails are appended after the existing
                // ones. It is put back at the end only while the count is below the limit.
                llScrollview.removeView(ivAdd);
                for (int i = 0; i < mSelectPath.size(); i++) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                    final ImageView imageViewClose = (ImageView) view.findViewById(R.id.image_close);
                    imageViewClose.setVisibility(View.VISIBLE);
                    //置于最上层
                    imageViewClose.bringToFront();
                    // Removes this thumbnail and its path, found by the view's tag, and lowers the
                    // count. The add tile is removed before being added because adding a view that
                    // already has a parent throws.
                    imageViewClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(view);
                            imagePathList.remove(view.getTag());
                            allImageCount--;
                            if (allImageCount <= cutsomeIamgeCount) {
                                llScrollview.removeView(ivAdd);
                                llScrollview.addView(ivAdd);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    String imagePath = mSelectPath.get(i);
                    ImageLoader.getInstance().displayImage("file://" + imagePath, imageView);
                    view.setLayoutParams(layoutParams);
                    llScrollview.addView(view);
                    view.setTag(imagePath);
                    imagePathList.add(imagePath);//图片list
                }
                // Example: 3 existing images plus 6 picked gives a count of 9, so the add tile is
                // not restored.
                if (allImageCount < cutsomeIamgeCount) {
                    llScrollview.addView(ivAdd);
                }
                // Also hides the add tile when the path list itself holds nine entries.
                if (imagePathList.size() == 9) {
                    llScrollview.removeView(ivAdd);
                }
            } else if (requestCode == REQUESTCODE_BT_TAKE_PHOTPO) {//拍摄图片后显示到缩略图
                // Camera result: exactly one image is added, read from the file chosen when the
                // camera was launched.
                allImageCount++;
                llScrollview.removeView(ivAdd);

                try {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                    final ImageView imageViewClose = (ImageView) view.findViewById(R.id.image_close);
                    imageViewClose.setVisibility(View.VISIBLE);
                    //置于最上层
                    imageViewClose.bringToFront();
                    imageViewClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(view);
                            allImageCount--;
                            if (allImageCount <= cutsomeIamgeCount) {
                                llScrollview.removeView(ivAdd);
                                llScrollview.addView(ivAdd);
                            }
                            imagePathList.remove(view.getTag());
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    view.setLayoutParams(layoutParams);
                    String imagePaths = imageUri.getPath();
                    ImageLoader.getInstance().displayImage("file://" + imagePaths, imageView);
                    llScrollview.addView(view);
                    // The add tile is restored before the tag and path are recorded; it goes after
                    // the new thumbnail because the thumbnail was added first.
                    if (allImageCount < cutsomeIamgeCount)
                        llScrollview.addView(ivAdd);
                    view.setTag(imagePaths);
                    imagePathList.add(imagePaths);
                    if (imagePathList.size() == 9) {
                        llScrollview.removeView(ivAdd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 296) {//登录界面返回
                mPoliticsTvIssue.setClickable(true);
                mPoliticsTvIssue.setEnabled(true);
            } else if (requestCode == 297) {//填写联系方式后返回
                mPoliticsTvIssue.setClickable(true);
                mPoliticsTvIssue.setEnabled(true);
                concatInfo = (String) SharedPrefsUtil.getSharedData(mContext, "contactInformation", "");
            } else if (requestCode == 1000) {
                String location = data.getStringExtra("location");
                if (location != null && !location.equals("")) {
                    mTvplaceposition.setText(location);
                }
                // While the text is still the placeholder, the delete button stays hidden and the
                // default icon is shown; any real place shows the delete button.
                if (!TextUtils.isEmpty(mTvplaceposition.getText().toString()) && mTvplaceposition.getText().toString().equals("点击获取位置")) {
                    mLldellocation.setVisibility(View.GONE);
                    mIvlocation.setBackgroundResource(R.drawable.location_bg);
                } else {
                    mLldellocation.setVisibility(View.VISIBLE);
                    mIvlocation.setBackgroundResource(R.drawable.comment_location);
                }

                //关闭描述框的软键盘
                KeyboardUtil.toggleKeyboard(mPoliticsIssueEtDescribe, "close");

            }
        }
    }

    private void initView() {
        mLinSubjectIssueTvTag = (LinearLayout) findViewById(R.id.lin_subject_issue_tv_tag);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        mLinPolitiKindDroupmenu = (LinearLayout) findViewById(R.id.lin_politi_kind_droupmenu);
        mGovernanceObject = (TextView) findViewById(R.id.governance_object);//问政面
        mPoliticsIssueObject = (TextView) findViewById(R.id.politics_issue_object);//所指对象

        mSubjectTitleBack = (ImageView) findViewById(R.id.subject_title_back);
        mSubjectTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSubjectTitleTvName = (TextView) findViewById(R.id.subject_title_tv_name);
        mSubjectTitleTvName.setText("发布问政");
        mSubjectTitleIvMenu = (ImageView) findViewById(R.id.subject_title_iv_menu);
        mSubjectTitleTvIssue = (TextView) findViewById(R.id.subject_title_tv_issue);
        mPolitiKindDroupmenu = (DropMenu) findViewById(R.id.politi_kind_droupmenu);
        // Sets red title, choice and pressed colours plus a red arrow for the region menu;
        // selections are routed to dropMenuItemClick.
        mPolitiKindDroupmenu.setmMenuPressedTitleTextColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setTitleFontColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setChoiceFrontColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setmMenuPressedTitleTextColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setDownArrowIcon(R.drawable.droup_down_red);
        mPolitiKindDroupmenu.setDropMenuClickInterface(this);
        mPolitiKindDroupmenu.setBackgroundColor(Color.parseColor("#fafafa"));
        mPoliticsIssueEtTg = (EditText) findViewById(R.id.politics_issue_et_tg);
        mHintWordNumber = (TextView) findViewById(R.id.hint_word_number);
        mPoliticsIssueEtDescribe = (EditText) findViewById(R.id.politics_issue_et_describe);

        //edittext 滚动事件
        mPoliticsIssueEtDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the description can scroll, the parent is told not to intercept touches,
                // so dragging scrolls the text instead of the page. The parent is released on
                // ACTION_UP, and returning false lets the EditText still handle the touch.
                if (v.getId() == R.id.politics_issue_et_describe) {
                    if (canVerticalScroll(mContext, mPoliticsIssueEtDescribe)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        mPoliticsIssueEtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining count against 1000 characters; 250 typed characters gives
                // 750. The counter only reports the number and does not stop typing.
                mHintWordNumber.setText("还能输入" + (1000 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLlplaceposition = (LinearLayout) findViewById(R.id.llplaceposition);
        mIvlocation = (ImageView) findViewById(R.id.ivlocation);
        mTvplaceposition = (TextView) findViewById(R.id.tvplaceposition);
        // Taps on the place text and the delete button go to onClick.
        mTvplaceposition.setOnClickListener(this);
        mLldellocation = (LinearLayout) findViewById(R.id.lldellocation);
        mLldellocation.setOnClickListener(this);

        mPoliticsIssueScroll = (HorizontalScrollView) findViewById(R.id.politics_issue_scroll);
        llScrollview = (LinearLayout) findViewById(R.id.scrollview_linnear);
        mPoliticsTvIssue = (TextView) findViewById(R.id.politics_tv_issue);
        mPoliticsTvIssue.setOnClickListener(this);
        mLldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
        linear_subUserInfo = (LinearLayout) findViewById(R.id.linear_subUserInfo);
        // Screen width is read once here and later sizes the add tile and every thumbnail.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screeWidth = displayMetrics.widthPixels;
        screeHeight = displayMetrics.heightPixels;

        // The add tile reuses the thumbnail layout with the add image. It is a single view that is
        // moved to the end of the strip whenever thumbnails change, and tapping it opens the photo
        // dialog.
        ivAdd = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
        final ImageView imageView = (ImageView) ivAdd.findViewById(R.id.image);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(screeWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.choice_image);
        imageView.setImageBitmap(bitmap);
        ivAdd.setLayoutParams(layoutParam);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照显示层
                showMyDialog(R.layout.politics_dilog_take_photo);
            }
        });
        llScrollview.addView(ivAdd);

        xcFlowLayout = (XCFlowLayout) findViewById(R.id.xcflowlayout);
        //标签标题
        mSubjectIssueTvTag = (TextView) findViewById(R.id.subject_issue_tv_tag);
    }

    /**
     * Walks the view tree depth-first; only leaf views get the click listener, while view groups
     * are only descended into.
     */
    private void dilogControlClick(ViewGroup v) {
        if (v != null) {
            int count = v.getChildCount();
            View child = null;
            for (int i = 0; i < count; i++) {
                child = v.getChildAt(i);
                if (child instanceof ViewGroup) {
                    dilogControlClick((ViewGroup) child);
                } else {
                    child.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * One switch for the dialog buttons, the submit button and the place controls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                //相册
                try {
                    // Without storage permission the request is made and the dialog stays open;
                    // after granting, the user must tap the album button again, since the
                    // permission callback only shows a toast.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        pickImage();
                        dismissMyDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_take_photo:
                //一键拍照
                try {
                    //开启照相机;检查是否授权
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, MCAMER_REQUEST_CODE);
                    } else {
                        // The photo goes to a new randomly named file in the public DCIM folder;
                        // EXTRA_OUTPUT tells the camera where to write it, and imageUri remembers
                        // that location.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //获取sd卡下的公共目录
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), UUID.randomUUID() + ".png");
                        imageUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUESTCODE_BT_TAKE_PHOTPO);
                        dismissMyDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                dismissMyDialog();
                break;
            case R.id.politics_tv_issue:
                // Disabling the button blocks double submits. It is re-enabled on validation
                // failure, when a request finishes, on resume and after the login or contact
                // screens.
                mPoliticsTvIssue.setClickable(false);
                commitGovernance();
                break;
            // Deleting the place resets the placeholder text, so an empty place is sent on save.
            case R.id.lldellocation:
                mTvplaceposition.setText("点击获取位置");
                mLldellocation.setVisibility(View.GONE);
                mIvlocation.setBackgroundResource(R.drawable.location_bg);
                break;

            case R.id.tvplaceposition:
                //定位权限申请
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION_CODE);
                } else {
                    //已经授权,直接开始定位
                    mListLocation.clear();
                    mLocationClient.start();
                }
                break;
        }
    }


    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                //授权成功
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                }
                break;

            case MCAMER_REQUEST_CODE:
                //授权成功
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                }
                break;

            case ACCESS_COARSE_LOCATION_CODE:
                //授权成功
                if (grantResults[0] == 0) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Clearing the field lets showMyDialog create a new dialog next time.
     */
    private void dismissMyDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 请求问政区域
     */
    private void requireData(boolean isAdd, String s) {
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams requestParams = new RequestParams("https://api.portal.example/wz/region.html");
        requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
        if (user != null) {
            requestParams.addBodyParameter("sessionId", user.getSessionId());
            requestParams.addBodyParameter("token", user.getToken());
        } else {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        }
        requestParams.addBodyParameter("query", s);
        x.http().post(requestParams, new CallBack(isAdd, 1));
    }

    /**
     * 下拉框选中区域
     */
    @Override
    public void dropMenuItemClick(int position, int childShowPos) {
        //设置选中位置
        mPolitiKindDroupmenu.setIndex(position);
        mPolitiKindDroupmenu.setTitleFontColor(getResources().getColor(R.color.app_theme_color));
        mPolitiKindDroupmenu.setChoiceFrontColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setmMenuPressedTitleTextColor(R.color.governance_send_red);
        mPolitiKindDroupmenu.setDownArrowIcon(R.drawable.droup_down_red);
        politicsAreaVo = politicsAreaVos.get(position);
        if (politicsIssueUpdateVo != null) {
            //直接修改成选中的区域
            politicsIssueUpdateVo.setRegionName(politicsAreaVo.getName());
            politicsIssueUpdateVo.setRegionCode(politicsAreaVo.getCode());
        }
    }

    //获取问政标签
    private void requireGovernanacePoliticsData() {

        RequestParams requestParams = new RequestParams("https://api.portal.example//wz/labels.html");
        requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
        UserClass userClass = new UserDao(mContext).queryForId(1);
        if (userClass == null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        } else {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId());
            requestParams.addBodyParameter("token", userClass.getToken());
        }
        x.http().post(requestParams, new CallBack(false, 2));

    }

    //编辑时获取接口数据
    private void politicsCustomeInfo() {
        UserClass user = new UserDao(mContext).queryForId(1);
        RequestParams requestParams = new RequestParams("https://api.portal.example/wz/modify/" + String.valueOf(politicsId) + ".html");
        requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
        if (user == null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        } else {
            requestParams.addBodyParameter("sessionId", user.getSessionId());
            requestParams.addBodyParameter("token", user.getToken());
        }
        x.http().post(requestParams, new CallBack(false, 3));
    }


    /**
     * 问政问题信息提交问政新增
     */
    private void commitGovernance() {
        if (!TextUtils.isEmpty(mPoliticsIssueEtTg.getText().toString().trim())) {
            if (!TextUtils.isEmpty(mPoliticsIssueEtDescribe.getText().toString().trim())) {
                // The selected chip's index picks the label code from politicsLables. If no chip
                // is selected, lableId keeps its previous value.
                for (int i = 0; i < textViews_lable.size(); i++) {
                    TextView textView = (TextView) textViews_lable.get(i);
                    if (textView.isSelected()) {
                        lableId = politicsLables.getData().get(i).getCode();//标签的id;
                    }
                }
                collectIds = "";
                collectValues = "";
                // Each row was built with the name at child 0 and the input at child 1. Example:
                // ids 3 and 5 with inputs "a" and "b" give "3,5" and "a,b".
                for (int i = 0; i < linear_subUserInfo.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) linear_subUserInfo.getChildAt(i);
                    final EditText editText = (EditText) linearLayout.getChildAt(1);
                    if (dataCollect.get(i).isRequired == 1 && TextUtils.isEmpty(editText.getText().toString())) {
                        CommonUtil.getInstance().showToast(this, editText.getHint().toString() + "(必填)");
                        mPoliticsTvIssue.setClickable(true);
                        return;
                    }
                    if (i == 0) {
                        collectIds = collectIds + dataCollect.get(i).id;
                        collectValues = editText.getText().toString();
                    } else {
                        collectIds = collectIds + "," + dataCollect.get(i).id;
                        collectValues = collectValues + "," + editText.getText().toString();
                    }
                }
                UserDao userDao = new UserDao(mContext);
                UserClass uc = userDao.queryForId(1);
                concatInfo = (String) SharedPrefsUtil.getSharedData(mContext, "contactInformation", "");
                // A user who is not logged in goes to login unless contact information was already
                // saved. A logged-in user encodes directly when login type is 0, contact
                // information exists or this is a follow-up; otherwise the contact screen is
                // opened with the phone from the edit record, if any.
                if (uc == null || uc.getIs_login() == 0) {
                    if (concatInfo.equals("")) {
                        Intent i = new Intent(mContext, LoginActivity.class);
                        i.putExtra("fromActivity", "addGovernance");
                        startActivityForResult(i, 296);
                    } else {
                        base64Encoder(imagePathList);
                    }
                } else if (uc.getLogin_type() == 0 || !concatInfo.equals("") || politicsHomeVo != null) {
                    base64Encoder(imagePathList);
                } else {
                    //登录后传送联系信息
                    Intent i = new Intent(mContext, GovernanceContactInformationActivity.class);
                    //传过来电话
                    if (politicsIssueUpdateVo == null || politicsIssueUpdateVo.getCreatorPhone() == null || politicsIssueUpdateVo.getCreatorPhone().equals("")) {
                        i.putExtra("creatorPhone", "");
                    } else {
                        i.putExtra("creatorPhone", politicsIssueUpdateVo.getCreatorPhone().toString().trim());
                    }
                    startActivityForResult(i, 297);
                }

            } else {
                Toast.makeText(mContext, "请您输入内容描述...", Toast.LENGTH_SHORT).show();
                mPoliticsTvIssue.setClickable(true);
            }

        } else {
            Toast.makeText(mContext, "请您输入标题", Toast.LENGTH_SHORT).show();
            mPoliticsTvIssue.setClickable(true);
        }
    }

    /**
     * Encodes every path on a new thread and joins the results with commas in list order, so three
     * images give "A,B,C". The buffer is cleared first so a resubmit does not append to the old
     * result. If encoding throws, no finish message is sent and nothing is published.
     */
    private synchronized void base64Encoder(final List<String> imagePathLists) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //重新提交时清除上一次的编码结果
                    imagesEncodBuffer.setLength(0);
                    for (int i = 0; i < imagePathLists.size(); i++) {
                        if (i < imagePathLists.size() - 1) {

                            imagesEncodBuffer.append(BitmapUtil.bitmapToBase64(imagePathLists.get(i)));
                            imagesEncodBuffer.append(",");
                        } else {
                            imagesEncodBuffer.append(BitmapUtil.bitmapToBase64(imagePathLists.get(i)));
                        }
                    }
                    handler.sendEmptyMessage(ENC0DER_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    /**
     * Region of the record being edited, copied when the form is refilled.
     */
    private String areaCode;
    private String areaName;
    /**
     * Created on the main thread, so its messages run there and may touch views. ENC0DER_FINISH
     * leads to publishing; REQUIRE_CUSTOM_SUCESS refills the form with the record being edited.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer stringBuffer = new StringBuffer();
            if (msg.what == ENC0DER_FINISH) {
                if (politicsHomeVo != null) {
                    // Without a network the publish is skipped and the button is re-enabled so the
                    // user can retry.
                    if (isNetworkAvailable(mContext)) {
                        doZhuiWenPublish();
                    } else {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        mPoliticsTvIssue.setClickable(true);
                        mPoliticsTvIssue.setEnabled(true);

                    }
                } else {
                    if (isNetworkAvailable(mContext)) {
                        doFirstOrUpdatePublish();
                    } else {
                        Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                        mPoliticsTvIssue.setClickable(true);
                        mPoliticsTvIssue.setEnabled(true);
                    }
                }
            } else if (msg.what == REQUIRE_CUSTOM_SUCESS) {
                //编辑时回填问政信息
                mPoliticsIssueEtTg.setText(politicsIssueUpdateVo.getTitle());
                mPoliticsIssueEtDescribe.setText(politicsIssueUpdateVo.getContent());
                // Only the menu title is set; the region to send stays in politicsIssueUpdateVo
                // until the user picks another one.
                mPolitiKindDroupmenu.setTitleText(politicsIssueUpdateVo.getRegionName());
                //记录当前所在区域
                areaCode = politicsIssueUpdateVo.getRegionCode();
                areaName = politicsIssueUpdateVo.getRegionName();

                //初始化图片
                setImageViewInScrollView(politicsIssueUpdateVo.getImages());
                // A non-empty stored place is shown with the delete button, as if it had been
                // picked.
                if (!politicsIssueUpdateVo.getPlace().equals("")) {
                    mLldellocation.setVisibility(View.VISIBLE);
                    mIvlocation.setBackgroundResource(R.drawable.comment_location);
                    mTvplaceposition.setText(politicsIssueUpdateVo.getPlace());
                }
                // The object rows are hidden when the name is empty or the literal text "null".
                if (TextUtils.isEmpty(politicsIssueUpdateVo.getWzObjName()) || "null".equals(politicsIssueUpdateVo.getWzObjName())) {
                    mGovernanceObject.setVisibility(View.GONE);
                    mPoliticsIssueObject.setVisibility(View.GONE);
                } else {
                    mGovernanceObject.setVisibility(View.VISIBLE);
                    mPoliticsIssueObject.setVisibility(View.VISIBLE);
                    mPoliticsIssueObject.setText(politicsIssueUpdateVo.getWzObjName());
                }
            }
        }
    };

    /**
     * 首次发布，编辑后发布
     */
    private void doFirstOrUpdatePublish() {


        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams requestParams = new RequestParams("https://api.portal.example/wz/save.html");
        requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
        requestParams.addBodyParameter("sessionId", userClass.getSessionId());
        requestParams.addBodyParameter("token", userClass.getToken());
        // Contact information is sent only when some was saved.
        if (concatInfo != null && !concatInfo.equals("")) {
            requestParams.addBodyParameter("concatInfo", concatInfo);
        }

        if (politicsId == -1) {
            requestParams.addBodyParameter("id", "");
        } else {
            requestParams.addBodyParameter("id", String.valueOf(politicsId));
        }
        //更新标志
        if (politicsId != -1 && strUpdateFlag.equals("update_issue")) {

        }
        requestParams.addBodyParameter("title", mPoliticsIssueEtTg.getText().toString().trim());

        String strContent = mPoliticsIssueEtDescribe.getText().toString();
        requestParams.addBodyParameter("content", strContent);
        requestParams.addBodyParameter("photos", imagesEncodBuffer.toString());
        String strPlacePosition_temp = mTvplaceposition.getText().toString().trim();
        if (strPlacePosition_temp.equals("点击获取位置")) {
            strPlacePosition_temp = "";
        }
        requestParams.addBodyParameter("place", strPlacePosition_temp);

        //拿到经纬度
        DecimalFormat df = new DecimalFormat("#,#####0.000000");
        // These strings are set by MyLocationListener after a GPS or network fix.
        Double latitude = Double.parseDouble(AppConstants.latitude);
        Double longitude = Double.parseDouble(AppConstants.longitude);
        requestParams.addBodyParameter("lat", df.format(latitude));
        requestParams.addBodyParameter("lng", df.format(longitude));
        requestParams.addBodyParameter("collectIds", collectIds);
        if (wzObject != null) {
            requestParams.addBodyParameter("wzObjId", wzObject.getCode());
        }
        requestParams.addBodyParameter("collectValues", collectValues);
        requestParams.addBodyParameter("labelId", lableId);
        //所属区域：编辑时为回填（或重新选中）的区域，新增时为下拉框选中的区域
        if (politicsIssueUpdateVo != null) {
            requestParams.addBodyParameter("regionCode", politicsIssueUpdateVo.getRegionCode());
            requestParams.addBodyParameter("regionName", politicsIssueUpdateVo.getRegionName());
        } else if (politicsAreaVo != null) {
            requestParams.addBodyParameter("regionCode", politicsAreaVo.getCode());
            requestParams.addBodyParameter("regionName", politicsAreaVo.getName());
        }

        x.http().post(requestParams, new CallBack(false, 4));
    }

    /**
     * Code of the selected label; an empty string when none has been chosen since the screen
     * opened.
     */
    private String lableId = "";//标签id

    /**
     * 追问发布信息
     */
    private void doZhuiWenPublish() {
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams requestParams = new RequestParams("https://api.portal.example/wz/ask.html");
        requestParams.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userClass != null && !TextUtils.isEmpty(userClass.getToken())) {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId());
            requestParams.addBodyParameter("token", userClass.getToken());
        } else {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId());
            requestParams.addBodyParameter("token", "");
        }
        requestParams.addBodyParameter("id", politicsHomeVo.getId() + "");
        requestParams.addBodyParameter("content", mPoliticsIssueEtDescribe.getText().toString());
        requestParams.addBodyParameter("imgs", imagesEncodBuffer.toString());//拼接的字符串

        x.http().post(requestParams, new CallBack(false, 5));
    }


    /**
     * One callback class serves every request, with type selecting the handling: 1 regions, 2
     * labels, 3 record being edited, 4 save, 5 follow-up. onStarted shows the progress dialog and
     * onFinished hides it and re-enables submit.
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private final int type;
        private boolean isAdd = false;

        /**
         * @param isAdd
         * @param type  请求类型
         */
        public CallBack(boolean isAdd, int type) {
            this.isAdd = isAdd;
            this.type = type;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        /**
         * 按请求类型处理返回的数据
         *
         * @param result
         */
        @Override
        public void onSuccess(String result) {

            try {
                Gson gson = new Gson();
                if (type == 1) {
                    // Regions are appended to the existing lists rather than replacing them; names
                    // are added in the same order, and the first region becomes the default
                    // choice.
                    tempPoliticsAreaVos = JsonUtil.getListObject(PoliticsAreaVo.class, result, "data");
                    if (tempPoliticsAreaVos != null && tempPoliticsAreaVos.size() >= 1) {
                        for (int i = 0; i < tempPoliticsAreaVos.size(); i++) {
                            politicsAreaVos.add(tempPoliticsAreaVos.get(i));
                            dropmenuKindList.add(tempPoliticsAreaVos.get(i).getName());
                        }
                        mPolitiKindDroupmenu.setDataSouece(dropmenuKindList);
                        mPolitiKindDroupmenu.setTitleFontColor(getResources().getColor(R.color.app_theme_color));
                        mPolitiKindDroupmenu.setDownArrowIcon(R.drawable.droup_down_red);
                        politicsAreaVo = politicsAreaVos.get(0);
                    } else {
                        Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == 5) {
                    // A code of 0 means success. Success or failure, the screen then returns -1
                    // (Activity.RESULT_OK) and closes.
                    AllBackData allBackData = gson.fromJson(result, AllBackData.class);
                    if (allBackData != null && allBackData.code == 0) {
                        showToast("追问发布成功");
                    } else {
                        showToast(allBackData.message);
                    }
                    setResult(-1);
                    finish();
                } else if (type == 4) {
                    // A code of "0" means saved; a data value of "1" picks the awaiting-review
                    // toast. Success returns RESULT_OK and closes, while failure shows the server
                    // message or a generic one and keeps the form open.
                    WzSaveDataClass wzSaveDataClass = new WzSaveDataClass();
                    wzSaveDataClass.getDataClassFromStr(result);
                    if (wzSaveDataClass != null) {
                        if (!TextUtils.isEmpty(wzSaveDataClass.code) && wzSaveDataClass.code.equals("0")) {
                            if (!TextUtils.isEmpty(wzSaveDataClass.data) && wzSaveDataClass.data.equals("1")) {
                                showToast("发布成功，等待审核通过");
                            } else {
                                showToast("提交成功");
                            }
                            setResult(-1);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(wzSaveDataClass.msg)) {
                                showToast(wzSaveDataClass.msg);
                            } else {
                                showToast("发布失败");
                            }
                        }
                    }

                } else if (type == 2) {
                    // A non-empty label list shows the label header and builds the chips; an empty
                    // list hides the header.
                    politicsLables = gson.fromJson(result, PoliticsLables.class);
                    if (politicsLables != null && politicsLables.getData().size() > 0) {
                        mSubjectIssueTvTag.setVisibility(View.VISIBLE);
                        //bind问政类型
                        initLablesView(politicsLables.getData());
                    } else {
                        mSubjectIssueTvTag.setVisibility(View.GONE);
                    }
                } else if (type == 3) {
                    try {
                        //编辑时获取原始的问政信息
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("data")) {
                            JSONObject jsonObjectItem = jsonObject.getJSONObject("data");
                            politicsIssueUpdateVo = new PoliticsIssueUpdateVo();
                            politicsIssueUpdateVo.setQuestionId(jsonObjectItem.getLong("questionId"));
                            politicsIssueUpdateVo.setTitle(jsonObjectItem.getString("title"));
                            politicsIssueUpdateVo.setContent(jsonObjectItem.getString("content"));
                            politicsIssueUpdateVo.setImages(jsonObjectItem.getString("images"));
                            politicsIssueUpdateVo.setRegionCode(jsonObjectItem.getString("regionCode"));
                            politicsIssueUpdateVo.setRegionName(jsonObjectItem.getString("regionName"));
                            politicsIssueUpdateVo.setCreatorPhone(jsonObjectItem.getString("concatInfo"));
                            politicsIssueUpdateVo.setCollectInfo(jsonObjectItem.getJSONArray("collectInfo"));
                            politicsIssueUpdateVo.setPlace(jsonObjectItem.has("place") ? jsonObjectItem.optString("place") : "");
                            politicsIssueUpdateVo.setWzObjName(jsonObjectItem.has("wzObjName") ? jsonObjectItem.optString("wzObjName") : "");
                            if (jsonObjectItem.has("collectInfo")) {
                                JSONArray jsonArrayCollect = jsonObjectItem.getJSONArray("collectInfo");
                                if (jsonArrayCollect != null) {
                                    for (int i = 0; i < jsonArrayCollect.length(); i++) {
                                        JSONObject jsonObjectItem_collect = jsonArrayCollect.getJSONObject(i);
                                        if (jsonObjectItem_collect.has("value")) {
                                            String value = jsonObjectItem_collect.getString("value");
                                            if (value != null && !value.equals("") && value.length() > 0) {
                                                // Stored values are matched to the extra-field
                                                // inputs by position.
                                                EditText edu = editTexts.get(i);
                                                edu.setText(jsonObjectItem_collect.getString("value"));
                                            }
                                        }
                                    }
                                }
                            }
                            // Refilling is done in the handler so that all view updates for the
                            // edit record happen in one place.
                            handler.sendEmptyMessage(REQUIRE_CUSTOM_SUCESS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Failed or cancelled requests show nothing to the user; only onFinished resets the
         * progress dialog and button state.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialogMyy();
            mPoliticsTvIssue.setClickable(true);
        }

        @Override
        public void onStarted() {
            showProgressDialogMyy();
        }
    }

    /**
     * 子控件的滚动事件是否可滚动
     *
     * @param baseActivity
     * @param editText
     * @return
     */
    private boolean canVerticalScroll(BaseActivity baseActivity, EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    //根据历史编辑生成图片
    private void setImageViewInScrollView(String images) {
        if (!TextUtils.isEmpty(images)) {
            String[] temp = images.split(",");
            if (temp.length > 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screeWidth / 3, screeWidth / 3);
                llScrollview.removeView(ivAdd);
                for (int i = 0; i < temp.length; i++) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.choise_image_view, null);
                    final ImageView imageViewClose = (ImageView) view.findViewById(R.id.image_close);
                    imageViewClose.setVisibility(View.VISIBLE);
                    //置于最上层
                    imageViewClose.bringToFront();
                    // The add tile is re-added only when the count drops to exactly one below the
                    // limit, for example from 9 to 8.
                    imageViewClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(view);
                            allImageCount--;
                            imagePathList.remove(view.getTag());
                            if (allImageCount == cutsomeIamgeCount - 1) {
                                llScrollview.addView(ivAdd);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    String imagePath = temp[i];
                    Picasso.with(mContext)
                            .load(imagePath)
                            .resize(screeWidth / 3, screeWidth / 3)
                            .centerCrop()
                            .into(imageView);
                    view.setLayoutParams(layoutParams);
                    llScrollview.addView(view);
                    view.setTag(imagePath);
                    imagePathList.add(imagePath);
                }
                if (allImageCount < cutsomeIamgeCount) {
                    llScrollview.addView(ivAdd);
                }
                // Nine stored images fill the limit, so the add tile is removed.
                if (temp.length == 9) {
                    llScrollview.removeView(ivAdd);
                }
            }
        }
    }

    /**
     * 权限获取过后获取选择图片
     */
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        // 不显示拍照选项
        selector.showCamera(false);
        // 最多选择9张
        selector.count(9);
        // 多选模式
        selector.multi();
        // The cast works because imagePathList is created as an ArrayList.
        selector.origin((ArrayList<String>) imagePathList);
        selector.start(mContext, REQUESTCODE_BT_ALBUM);
    }

    /**
     * 初始化数据与百度定位
     */
    private void initdata() {
        user = new UserDao(this).queryForId(1);
        dropmenuKindList = new ArrayList<>();
        mListLocation = new ArrayList<>();
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        //声明LocationClient类
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        initLocation();
    }

    /**
     * 根据传入的采集项生成用户信息输入框
     */
    private void isNeedCollectUserEdit() {
        collectUserString = getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(collectUserString)) {
            WzAdd_back wzAddBack = new Gson().fromJson(collectUserString, WzAdd_back.class);
            dataCollect = new ArrayList<>();
            dataCollect = wzAddBack.data;
            if (dataCollect != null && dataCollect.size() != 0) {
                for (int i = 0; i < dataCollect.size(); i++) {
                    LinearLayout itemLayout = new LinearLayout(this);
                    itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    //采集项名称
                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT);
                    TextView nameView = new TextView(mContext);
                    nameView.setText(dataCollect.get(i).name);
                    nameView.setGravity(Gravity.CENTER_VERTICAL);
                    nameView.setLayoutParams(nameParams);
                    ((ViewGroup.MarginLayoutParams) nameView.getLayoutParams()).setMargins(20, 0, 20, 0);
                    //采集项输入框
                    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    EditText inputView = new EditText(this);
                    inputView.setHint("请输入" + dataCollect.get(i).name);
                    inputView.setTextSize(15);
                    inputView.setLayoutParams(inputParams);
                    editTexts.add(inputView);
                    itemLayout.addView(nameView);
                    itemLayout.addView(inputView);
                    linear_subUserInfo.addView(itemLayout);
                }
            }
        }
    }

    /**
     * Asks for a single high-accuracy fix in bd09ll coordinates with address, description and
     * nearby points, so the listener can offer place names.
     */
    private void initLocation() {
        option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式为高精度

        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型为百度经纬度坐标

        option.setScanSpan(0);//可选，设置发起定位请求的间隔，0代表单次定位

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息

        option.setOpenGps(true);//可选，设置是否使用gps

        option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果

        option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoiList中得到
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，设置是否在stop的时候不杀死这个进程

        option.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息

        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Handles one fix. GPS and network results store coordinates in AppConstants for the save
     * request, and nearby point names become candidates, falling back to the address when there
     * are none. The client is then stopped and the place picker is opened.
     */
    public class MyLocationListener implements BDLocationListener {
        private String locationAddress;
        String cityname = "";

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");

            sb.append(location.getTime());    //获取定位时间

            sb.append("\nerror code : ");
            sb.append(location.getLocType());    //获取定位类型

            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());    //获取纬度信息

            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());    //获取经度信息

            sb.append("\nradius : ");
            sb.append(location.getRadius());    //获取定位精准度

            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());    // 单位：公里每小时

                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());    //获取卫星数

                sb.append("\nheight : ");
                sb.append(location.getAltitude());    //获取海拔高度信息，单位米

                sb.append("\ndirection : ");
                sb.append(location.getDirection());    //获取方向信息，单位度

                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息
                // The address is kept between fixes; offline and error results leave it unchanged.
                locationAddress = location.getAddrStr();
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息

                sb.append("\noperationers : ");
                sb.append(location.getOperators());    //获取运营商信息
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";

                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                // Network fixes also store the full address string as the app-wide city name.
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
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
            sb.append(location.getLocationDescribe());    //位置语义化信息
            List<Poi> list = location.getPoiList();    // POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // Names are appended in the order the points were returned, which is the order
                    // the picker receives.
                    mListLocation.add(p.getName());
                }
            }
            if (mListLocation.size() == 0) {
                mListLocation.add(locationAddress);
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            //跳转到位置选择界面
            Intent mIntent = new Intent(mContext, MyLocationActivity.class);
            mIntent.putExtra("listlocation", mListLocation);
            // Stopped before opening the picker so no further fixes arrive while it is shown.
            mLocationClient.stop();
            mContext.startActivityForResult(mIntent, GETLOCATION);

        }

    }

    /**
     * Re-enables submit whenever the screen returns to the foreground, including after a cancelled
     * login or contact screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPoliticsTvIssue.setClickable(true);
    }

    /**
     * Describes this screen as a completed view action, used when starting and ending the indexing
     * session.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("GovernancePoliticsIssue Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * The client connects before the view is reported; onStop ends the report before
     * disconnecting.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * The listener is removed and the client stopped so no fix callback reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns false, so flings are not consumed on this screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
