/*
 * A bottom bar for a news or item detail page that shows the reply and praise counts and lets the
 * user praise, collect (favourite) and share the item, open its comment list, or write a comment
 * with an optional place name and one picture. The item and a PageControl arrive through setData,
 * which must run before any tap because most handlers read the item. All network calls go through
 * xUtils posts whose responses share one CallBack class, told apart by an integer type code. Place
 * picking runs client start, then MyLocationListener, then a picker activity, then
 * onActivityResult. The host activity must forward its results to this view's onActivityResult.
 */
package com.teltavia.cq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.MyLocationActivity;
import com.teltavia.cq.activity.NewCommentActivity;
import com.teltavia.cq.activity.ShareDialog;
import com.teltavia.cq.activity.firstpage.LoginActivity;
import com.teltavia.cq.callback.PageControl;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.CollectedDataClass;
import com.teltavia.cq.dataclass.DoPraiseDataClass;
import com.teltavia.cq.dataclass.InfomationDetailDataClass;
import com.teltavia.cq.dataclass.NewListItemDataClass;
import com.teltavia.cq.dataclass.ShareDialogBean;
import com.teltavia.cq.dataclass.ShareItemDataClass;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.KeyboardUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论和喜欢的公共部分
 */
public class CommentBottomView extends RelativeLayout implements View.OnClickListener
{
    
    
    /**
     * Cached credentials. An empty token is how the class tells a guest from a logged-in user.
     * Both are reloaded from the stored user record by getSessionIdAndToken.
     */
    String token = "";
    String sessionId = "";
    
    /**
     * Request codes for startActivityForResult. Results come back only through the host activity,
     * which must pass the same code to onActivityResult below. The literals 1003 (login before
     * collect) and 1004 (comment list) are used beside these constants.
     */
    private static final int GETLOCATION = 1000;
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    private static final int CAMER_REQUEST_CODE = 102;
    private static final int CHOOSEPICTURE = 1008;
    private static final int TAKE_PICTURE = 0;
    
    private TextView tvreplyCount;
    
    private ImageView ivcollect;
    /**
     * Current item, assigned only in setData. Click handlers and request builders dereference it
     * without a null check, so setData has to be called first.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private ImageView ivcommentshare;
    private ImageView ivnewszan;
    private TextView tvpraiseCount;
    
    private RelativeLayout rlcommentview;
    private LinearLayout llwritecomment;
    private LinearLayout llplaceposition;
    private ImageView ivlocation;
    private TextView tvplaceposition;
    private LinearLayout lldellocation;
    private LinearLayout lleditcontent;
    private TextView tvcommentcancel;
    private Button btsendcomment;
    private EditText etinputcommont;
    
    /**
     * Reply-target fields posted with every comment. Within this class they are only ever set to
     * empty strings when the composer opens, so a comment sent after opening it carries empty
     * reply fields.
     */
    private String passiveReplyId;
    private String passiveReplyName;
    private String replyId;
    
    private CheckBox cbwhetheranonymous;
    
    private UserClass userinfo;
    private RelativeLayout rlmycollect;
    /**
     * Collect state and the next action in one value. "0" means the item is collected, so the next
     * collect request cancels it. "1" means it is not collected, so the next request adds it. It
     * stays null until a detail or status response arrives, and getDataCollect does nothing while
     * it is null.
     */
    private String typecollect;
    /**
     * Stays empty within this class and is only forwarded to the comment list activity.
     */
    private String columnsId = "";// 栏目id
    
    private Context context;
    /**
     * Host callback set by setData. The camera icon calls its stop() and the gallery icon calls
     * its start(). The host then delivers the picture back through onActivityResult.
     */
    private PageControl mNewDetailZhuanTiInterface;
    
    private View view;
    private FrameLayout flCommentShow;
    
    /**
     * Constructor used when the view is inflated from XML. init runs at once, so the stored user
     * with id 1 must already exist at this point.
     */
    public CommentBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.init();
        
    }
    
    /**
     * Builds the share payload and opens the shared dialog. The extra menu items depend on
     * columnsId: one item for the first column label, two for the second, and none for anything
     * else, including the "" passed by the share icon. The image is the first comma-separated
     * entry of images, so "a.jpg,b.jpg" gives "a.jpg". An empty images value falls back to the app
     * icon URL.
     */
    public void showShare(NewListItemDataClass.NewListInfo newsItem, String columnsId)
    {
        String[] strMore = null;
        if ("随手拍广场".equals(columnsId))
        {
            strMore = new String[] {"举报"};
        }
        else if ("我的随手拍".equals(columnsId))
        {
            strMore = new String[] {"删除", "举报"};
        }
        ShareDialogBean mShareBean = new ShareDialogBean();
        String sptpicture = "";
        if (!TextUtils.isEmpty(newsItem.images))
        {
            sptpicture = newsItem.images.split(",")[0];
        }
        else
        {
            sptpicture = AppConstants.iconUrl;
        }
        mShareBean.shareUrl = newsItem.shareUrl;
        mShareBean.shareImageUrl = sptpicture;
        mShareBean.shareTitle = newsItem.shareTitle;
        mShareBean.shareContext = newsItem.synopsis;
        mShareBean.newsId = newsItem.id;
        mShareBean.informationId = newsItem.informationId;
        // Only the exact string "1" marks the item as already praised in the dialog.
        if ("1".equals(newsItem.isPraised))
        {
            mShareBean.setPraised(true);
        }
        mShareBean.sourceType = newsItem.sourceType;
        // The cast means this view must live inside an Activity context.
        CommonUtil.getInstance().showShareDialog((Activity)context, null, strMore, mShareBean, shareListener, 0, null);
    }
    
    /**
     * Dialog callback that matches items by their display name. A successful praise from the
     * dialog sets isPraised to "1" on the current item, so reopening the dialog shows it as
     * praised.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener()
    {
        @Override
        public void onClick(ShareItemDataClass itemDataClass, Boolean aBoolean, int index)
        {
            if ("删除".equals(itemDataClass.getShareName()))
            {
                
            }
            else if ("赞".equals(itemDataClass.getShareName()))
            {
                if (aBoolean)
                {
                    mNewListInfo.isPraised = "1";
                }
            }
        }
    };
    
    /**
     * Reloads user record 1 and normalises a null or empty session id or token to "". Any
     * exception is printed, and the earlier values of both fields stay in place.
     */
    public void getSessionIdAndToken()
    {
        try
        {
            userinfo = new UserDao(context).queryForId(1);
            if (TextUtils.isEmpty(userinfo.getSessionId()))
            {
                sessionId = "";
            }
            else
            {
                sessionId = userinfo.getSessionId();
            }
            if (TextUtils.isEmpty(userinfo.getToken()))
            {
                token = "";
            }
            else
            {
                token = userinfo.getToken();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Picture-attachment widgets. The preview row is visible only while a picture path is
     * attached.
     */
    private LinearLayout llAddCommentPic;
    private ImageView ivCommentCamera;
    private LinearLayout llAddCommentShowPic;
    private ImageView ivAddCommentPic;
    private ImageView ivCommentGallery;
    private TextView tvDeleteCommentPic;
    /**
     * Sets up the location client before inflating, because click handlers and the listener use
     * mListLocation and mLocationClient. The token is read here without normalising, so it may be
     * null, which TextUtils.isEmpty treats the same as empty.
     */
    private void init()
    {
        userinfo = new UserDao(context).queryForId(1);
        token = userinfo.getToken();
        
        mListLocation = new ArrayList<String>();
        mLocationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        initLocation();
        
        // The layout is inflated with no parent and then added to this RelativeLayout, so the root
        // gets default layout params from addView.
        view = LayoutInflater.from(context).inflate(R.layout.comments, null);
        llAddCommentPic = (LinearLayout) view.findViewById(R.id.llAddCommentPic);
        ivCommentCamera = (ImageView) view.findViewById(R.id.ivCommentCamera);
        
        llAddCommentShowPic = (LinearLayout) view.findViewById(R.id.llAddCommentShowPic);
        ivAddCommentPic = (ImageView) view.findViewById(R.id.ivAddCommentPic);
        ivCommentGallery = (ImageView) view.findViewById(R.id.ivCommentGallery);
        tvDeleteCommentPic = (TextView) view.findViewById(R.id.tvDeleteCommentPic);

        tvpraiseCount = (TextView)view.findViewById(R.id.tvpraiseCount);
        ivnewszan = (ImageView)view.findViewById(R.id.ivnewszan);
        mListPictureAdd = new ArrayList<String>();
        
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        ivnewszan.setOnClickListener(this);

        // The attach-picture row starts visible, while the preview row stays as the layout defines
        // it until a picture arrives.
        llAddCommentPic.setVisibility(View.VISIBLE);
        this.addView(view);
         flCommentShow = (FrameLayout) view.findViewById(R.id.flCommentShow);
        flCommentShow.setOnClickListener(this);
        tvreplyCount = (TextView) view.findViewById(R.id.tvreplyCount);
         rlmycollect = (RelativeLayout)view.findViewById(R.id.rlmycollect);
         rlmycollect.setOnClickListener(this);
        ivcollect = (ImageView)view.findViewById(R.id.ivcollect);
        ivcommentshare = (ImageView)view.findViewById(R.id.ivcommentshare);
        ivcommentshare.setOnClickListener(this);
        
        rlcommentview = (RelativeLayout)view.findViewById(R.id.rlcommentview);
        rlcommentview.setOnClickListener(this);
        llwritecomment = (LinearLayout)view.findViewById(R.id.llwritecomment);
        llwritecomment.setOnClickListener(this);
        llplaceposition = (LinearLayout)view.findViewById(R.id.llplaceposition);
        llplaceposition.setOnClickListener(this);
        ivlocation = (ImageView)view.findViewById(R.id.ivlocation);
        tvplaceposition = (TextView)view.findViewById(R.id.tvplaceposition);
        lldellocation = (LinearLayout)view.findViewById(R.id.lldellocation);
        lldellocation.setOnClickListener(this);
        lleditcontent = (LinearLayout)view.findViewById(R.id.lleditcontent);
        tvcommentcancel = (TextView)view.findViewById(R.id.tvcommentcancel);
        tvcommentcancel.setOnClickListener(this);
        btsendcomment = (Button)view.findViewById(R.id.btsendcomment);
        btsendcomment.setOnClickListener(this);
        etinputcommont = (EditText)view.findViewById(R.id.etinputcommont);
        cbwhetheranonymous = (CheckBox)view.findViewById(R.id.cbwhetheranonymous);
    }
    
    /**
     * Must be called by the host activity. Only RESULT_OK is handled, so cancelled pickers leave
     * the composer unchanged. For TAKE_PICTURE the file path comes from the camerPath argument,
     * not from data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String camerPath)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case TAKE_PICTURE: // 拍摄照片
                llAddCommentShowPic.setVisibility(View.VISIBLE);
                ivAddCommentPic.setImageResource(0);
                mCamerPath = camerPath;
                ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                break;
            case GETLOCATION:
                // data must be non-null here. If the returned label equals the placeholder, the
                // delete control is hidden and the default icon is restored. Any other value,
                // including an empty string (the isEmpty check makes the condition false), shows
                // the delete control.
                String location = data.getStringExtra("location");
                tvplaceposition.setText(location);
                if (!TextUtils.isEmpty(tvplaceposition.getText().toString())
                    && tvplaceposition.getText().toString().equals("点击获取位置"))
                {
                    lldellocation.setVisibility(View.GONE);
                    ivlocation.setBackgroundResource(R.drawable.location_bg);
                }
                else
                {
                    lldellocation.setVisibility(View.VISIBLE);
                    ivlocation.setBackgroundResource(R.drawable.comment_location);
                }
                // Reopens the keyboard on the comment box after returning from the picker.
                KeyboardUtil.toggleKeyboard(etinputcommont, "open");
                break;
            // Back from login that was started by a collect tap: credentials are reloaded, then
            // collect is retried. If typecollect is still null, the retry sends nothing.
            case 1003: // 登录后收藏
                getSessionIdAndToken();
                getDataCollect(mNewListInfo.getTitle(), mNewListInfo.getId(), mNewListInfo.getSourceType());
                break;
            case 1004: // 评论页返回后刷新评论数
                requireCommenCount();
                break;
            // Only the first selected path is used, even when several are returned. A null or
            // empty list leaves the shown picture alone but replaces mListPictureAdd with that
            // value.
            case CHOOSEPICTURE:
                mListPictureAdd = data.getStringArrayListExtra("selectorpicture");
                if (mListPictureAdd != null && mListPictureAdd.size() > 0)
                {
                    mCamerPath = mListPictureAdd.get(0);
                    llAddCommentShowPic.setVisibility(View.VISIBLE);
                    ivAddCommentPic.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Entry point for the host: stores the item and callback, then fetches counts and collect
     * state, which also fills typecollect.
     */
    public void setData(NewListItemDataClass.NewListInfo newscontent, PageControl mNewDetailZhuanTiInterface)
    {
        this.mNewListInfo = newscontent;
        this.mNewDetailZhuanTiInterface = mNewDetailZhuanTiInterface;
        requireData();
        
    }
    
    /**
     * Location state. mListLocation holds candidate place names for the picker and is cleared
     * before each new request.
     */
    private ArrayList<String> mListLocation;
    public BDLocationListener myListener;
    public LocationClient mLocationClient = null;
    private LocationClientOption option;
    
    /**
     * Sets up a single fix (a scan span of 0) that asks for address, description and POI list. The
     * listener uses the POI names as place candidates.
     */
    private void initLocation()
    {
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        // 可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(0);
        // 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
        // 可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
        // 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
        // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
        // .getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        // 可选，默认false，设置是否需要POI结果，可以在BDLocation
        // .getPoiList里得到
        option.setIgnoreKillProcess(false);
        // 可选，默认true，定位SDK内部是一个SERVICE
        // ，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess
        // (true)
        option.SetIgnoreCacheException(false);
        // 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);
        // 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }
    
    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener
    {
        /**
         * Address of the last GPS or network fix, used as the only candidate when no POIs come
         * back. For other fix types it keeps its previous value, which is null before any
         * successful fix.
         */
        private String locationAddress;
        String cityname = "";
        
        /**
         * Runs for each fix. It builds a debug text that is only logged, stores coordinates for
         * GPS and network fixes, collects POI names, falls back to the address, stops the client
         * and opens MyLocationActivity with the candidates. The picker's result returns under
         * GETLOCATION.
         */
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // 获取定位结果
            StringBuffer sb = new StringBuffer(256);
            
            sb.append("time : ");
            sb.append(location.getTime());// 获取定位时间
            sb.append("\nerror code : ");
            sb.append(location.getLocType());// 获取类型类型
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());// 获取纬度信息
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());// 获取经度信息
            sb.append("\nradius : ");
            sb.append(location.getRadius());// 获取定位精准度
            
            if (location.getLocType() == BDLocation.TypeGpsLocation)
            {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 获取海拔高度信息，单位米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 获取方向信息，单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                locationAddress = location.getAddrStr();
                // The shared coordinates are later sent as lng/lat with every comment. Removing
                // the place label clears only the place name, not these values.
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
                
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
            {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 获取地址信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());// 获取运营商信息
                AppConstants.latitude = location.getLatitude() + "";
                AppConstants.longitude = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                // Only the network branch writes cityName, and it stores the full address string
                // there.
                AppConstants.cityName = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            }
            else if (location.getLocType() == BDLocation.TypeOffLineLocation)
            {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            }
            else if (location.getLocType() == BDLocation.TypeServerError)
            {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkException)
            {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            }
            else if (location.getLocType() == BDLocation.TypeCriteriaException)
            {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");// 位置语义化信息
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null)
            {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list)
                {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // Each POI name becomes a candidate. Because the list was cleared before
                    // start, it holds names from this fix only.
                    mListLocation.add(p.getName());
                }
            }
            // With no POIs, the single candidate is locationAddress, which may be null if this fix
            // was neither GPS nor network.
            if (mListLocation.size() == 0)
            {
                mListLocation.add(locationAddress);
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            Intent intent = new Intent(context, MyLocationActivity.class);
            intent.putExtra("listlocation", mListLocation);
            // Stopping before launching the picker keeps each tap to one fix and one picker
            // screen.
            mLocationClient.stop();
            
            ((Activity)context).startActivityForResult(intent, GETLOCATION);
        }
    }

    /**
     * Routes taps by view id. Most branches need mNewListInfo, so setData must have run.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ivnewszan:
            getDataDoPraise();
            break;
        
        // The request runs asynchronously; the result arrives in MyLocationListener.
        case R.id.llplaceposition:
            mListLocation.clear();
            mLocationClient.start();
            break;
        // Resets the label to the placeholder text, which the send path treats as no place.
        case R.id.lldellocation:
            tvplaceposition.setText("点击获取位置");
            lldellocation.setVisibility(View.GONE);
            ivlocation.setBackgroundResource(R.drawable.location_bg);
            break;
        // Opens the comment list; when it returns with code 1004, the counts are reloaded.
        case R.id.flCommentShow:
            Intent intent = new Intent(context, NewCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mNewListInfo);
            intent.putExtras(bundle);
            intent.putExtra("columnsId", columnsId);
            ((Activity)context).startActivityForResult(intent, 1004);
            
            break;
        // Checks the cached token without reloading it. A guest is sent to login with code 1003,
        // and onActivityResult retries the collect after login.
        case R.id.rlmycollect:
            if (TextUtils.isEmpty(token))
            {
                Toast.makeText(context, "请登录后收藏", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(context, LoginActivity.class);
            	((Activity)context).startActivityForResult(intent1, 1003);
            }
            else
            {
                getDataCollect(mNewListInfo.getTitle(), mNewListInfo.getId(), mNewListInfo.getSourceType());
            }
            break;
        case R.id.ivcommentshare:
            showShare(mNewListInfo, "");
            break;
        // Credentials are reloaded first, so a login finished through startActivity, which returns
        // no result, counts on the next tap.
        case R.id.llwritecomment:
            // 获取token和sessionid
            getSessionIdAndToken();
            if (TextUtils.isEmpty(token))
            {
                Toast.makeText(context, "请登录后评论", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(context, LoginActivity.class);
                context.startActivity(intent1);
            }
            else
            {
                // Opening the composer clears any reply target, so the post becomes a top-level
                // comment.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                rlcommentview.setVisibility(View.VISIBLE);
                // 以身份登录
                if (TextUtils.isEmpty(token))
                {
                    cbwhetheranonymous.setVisibility(View.GONE);
                }
                else
                {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                InputMethodManager m = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, which shows it when it was hidden.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 弹出输入法
                etinputcommont.requestFocus();
            }
            break;
        // Tapping the composer container drops the draft text and picture, then closes the
        // composer.
        case R.id.rlcommentview:
            resetCommentShow();
            this.openOrCloseWriteComment();
            break;
        // Content is checked after trimming, so whitespace-only input is rejected and the box is
        // cleared.
        case R.id.btsendcomment:
            if (TextUtils.isEmpty(etinputcommont.getText().toString().trim()))
            {
                Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
                etinputcommont.setText("");
            }
            else
            {
                try
                {
                    
                    // The placeholder label becomes an empty place. Any other text, such as a
                    // picked place name, is sent as is.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString())
                        && tvplaceposition.getText().toString().equals("点击获取位置"))
                    {
                        location = "";
                    }
                    else
                    {
                        location = tvplaceposition.getText().toString();
                    }
                    String isAnonymous = "";
                    if (cbwhetheranonymous.isChecked())
                    {
                        isAnonymous = "true";
                    }
                    else
                    {
                        isAnonymous = "false";
                    }
                    // The send button stays disabled until the comment response: CallBack type 7
                    // enables it again on success or error.
                    btsendcomment.setEnabled(false);
                    dealPicture(isAnonymous);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            break;
        case R.id.tvcommentcancel:
            this.resetCommentShow();
            this.openOrCloseWriteComment();;
            break;
        // Clears both the path and the encoded string, so the next post carries no image.
        case R.id.tvDeleteCommentPic:
            uploadPictureStr="";
            mCamerPath = "";
            ivAddCommentPic.setImageResource(0);
            llAddCommentShowPic.setVisibility(View.GONE);
            break;
        // Both picture sources hide the keyboard, then hand over to the host through PageControl.
        case R.id.ivCommentCamera:
            CommonUtil.getInstance().hideKeyboard(v);
            mNewDetailZhuanTiInterface.stop();
            break;
        case R.id.ivCommentGallery:
            CommonUtil.getInstance().hideKeyboard(v);
            mNewDetailZhuanTiInterface.start();
            break;
        default:
            break;
        }
    }
    
    private String mCamerPath;
    private String uploadPictureStr;
    private ArrayList<String> mListPictureAdd;
    
    /**
     * Stops location updates so a late fix cannot start the picker after this view has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        mLocationClient.stop();
        super.onDetachedFromWindow();
    }
    
    /**
     * The first Back press only hides an open composer and returns false. A later Back sets
     * RESULT_OK, finishes the activity, and still falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 返回键先关闭评论框，否则结束当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown())
        {
            
            rlcommentview.setVisibility(View.GONE);
            
            return false;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ((Activity)context).setResult(Activity.RESULT_OK);
            ((Activity)context).finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Encodes the attached file as Base64 only when a path is set. Otherwise uploadPictureStr
     * keeps its last value: empty after a reset, or null if it was never set.
     */
    private void dealPicture(String isAnonymous)
    {
        if (!TextUtils.isEmpty(mCamerPath))
        {
            uploadPictureStr = BitmapUtil.bitmapToBase64(mCamerPath);
        }
        sendCommentSave(mNewListInfo.getId(),
            location,
            AppConstants.longitude,
            AppConstants.latitude,
            replyId,
            passiveReplyName,
            passiveReplyId,
            etinputcommont.getText().toString().trim(),
            isAnonymous,
            uploadPictureStr);
    }
    
    /**
     * Place text for the next post, written by the send handler just before dealPicture.
     */
    private String location = "";
    
    /**
     * Loading fragment, created once on first use and shown under the tag "loading".
     */
    private LoadingDialog progressDialog;
    
    /**
     * 负责显示整个页面的loading。
     */
    @SuppressLint("NewApi")
    public void showProgressDialog()
    {
        synchronized (this)
        {
            if (progressDialog == null)
            {
                progressDialog = new LoadingDialog();
                
            }
            
            if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving())
            {
                
                FragmentTransaction ft = ((Activity)context).getFragmentManager().beginTransaction();
                Fragment prev = ((Activity)context).getFragmentManager().findFragmentByTag("loading");
                if (prev != null)
                {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                progressDialog.show(ft, "loading");
            }
        }
    }
    
    /** Dismiss the progress dialog. */
    @SuppressLint("NewApi")
    public void dismissProgressDialog()
    {
        synchronized (this)
        {
            if (progressDialog != null && !progressDialog.isHidden())
            {
                try
                {
                    progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    // 点赞
    private void getDataDoPraise()
    {
        // Reloads credentials before posting a praise with type "0" and an empty userId. It uses
        // getInformationId as sourceId, while the other requests use getId. The response is
        // handled as CallBack type 2.
        getSessionIdAndToken();
        RequestParams params = new RequestParams("https://api.portal.example/doPraise.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", "");
        params.addBodyParameter("title", mNewListInfo.getDetailTitle());
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(params, new CallBack(2));
    }
    
    /**
     * One callback class serves every request, and the constructor's code picks the branch in
     * onSuccess: 1 detail counts, 2 praise, 4 collect toggle, 6 collect status, 7 comment post.
     */
    public class CallBack implements Callback.ProgressCallback<String>
    {
        
        private int type = 0;
        
        public CallBack(int type)
        {
            this.type = type;
        }
        
        @Override
        public void onCancelled(Callback.CancelledException cex)
        {
            
        }
        
        /**
         * Only a failed comment post enables the send button again; other failures give no
         * message.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback)
        {
            if (type == 7)
            {
                btsendcomment.setEnabled(true);
            }
        }
        
        /**
         * Runs after success, error or cancel, so the loading dialog is dismissed in every case.
         */
        @Override
        public void onFinished()
        {
            dismissProgressDialog();
        }
        
        @Override
        public void onSuccess(String result)
        {
            if (type == 1)
            {// 评论数、点赞数和收藏状态
                // A non-empty reply count is shown and saved to shared prefs. An empty count shows
                // "0" and is not saved. The collect flag sets typecollect so the next tap asks for
                // the opposite action.
                InfomationDetailDataClass iddc = new InfomationDetailDataClass();
                iddc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(iddc.data.replyCount))
                {
                    tvreplyCount.setText(iddc.data.replyCount);
                    SharedPrefsUtil.saveSharedData(getContext(), "listdatatypecount", iddc.data.replyCount);
                }
                else
                {
                    tvreplyCount.setText("0");
                }
                if (iddc.data.isCollected)
                {
                    typecollect = "0";
                    ivcollect.setSelected(true);
                }
                else
                {
                    ivcollect.setSelected(false);
                    typecollect = "1";
                }
                tvpraiseCount.setText(iddc.data.praiseCount);
                ivnewszan.setSelected(iddc.data.isPraised);
            }
            else if (type == 2)
            {// 点赞
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                // Success is code "0". The local praise count goes up without a refetch: text with
                // the ten-thousand suffix is left alone, "9999" becomes "1万", and "41" becomes
                // "42". Text that does not parse becomes "1".
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0"))
                {
                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_LONG).show();
                    // 刷新点赞数目
                    if (tvpraiseCount != null)
                    {
                        if (!tvpraiseCount.getText().toString().contains("万"))
                        {
                            if (tvpraiseCount.getText().toString().equals("9999"))
                            {
                                tvpraiseCount.setText("1万");
                            }
                            else
                            {
                                int praiseCount = 1;
                                try
                                {
                                    praiseCount = Integer.parseInt(tvpraiseCount.getText().toString()) + 1;
                                }
                                catch (Exception e)
                                {
                                }
                                tvpraiseCount.setText(praiseCount + "");
                            }
                            
                        }
                    }
                    ivnewszan.setSelected(true);
                }
                else
                {
                    // A failed praise shows the server message.
                    Toast.makeText(getContext(), dpdc.msg, Toast.LENGTH_LONG).show();
                }
            }
            else if (type == 4)
            {// 收藏
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0"))
                {
                    // The icon and typecollect flip only when the code is "0" and data is true.
                    // For example, typecollect "1" with data true selects the icon and sets "0".
                    if (cdc.data)
                    {
                        if (typecollect.equals("0"))
                        {
                            // 取消收藏
                            if (ivcollect != null)
                            {
                                ivcollect.setSelected(false);
                            }
                            ivcollect.setSelected(false);
                            typecollect = "1";
                        }
                        else
                        {
                            // 收藏
                            if (ivcollect != null)
                            {
                                ivcollect.setSelected(true);
                            }
                            ivcollect.setSelected(true);
                            typecollect = "0";
                        }
                    }
                }
            }else if (type == 6)
            {// 获取收藏状态
                // Collect-status response with the same mapping as the detail response: collected
                // selects the icon and sets "0".
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (cdc.data)
                {
                    ivcollect.setSelected(true);
                    typecollect = "0";
                }else
                {
                    ivcollect.setSelected(false);
                    typecollect = "1";
                }
            }else if (type == 7)
            {// 发表评论
                // The draft is cleared before the result is checked, so picture and text are gone
                // even when the post fails.
                resetCommentShow();
                
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0"))
                {
                    if (!TextUtils.isEmpty(cdc.msg))
                    {
                        Toast.makeText(context, cdc.msg, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                    // 重新获取评论次数
                    requireCommenCount();
                    Intent intent = new Intent(context, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    ((Activity)context).startActivityForResult(intent, 1004);
                }
                else
                {
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg))
                    {
                        Toast.makeText(context, cdc.msg, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for both outcomes: it empties the box, hides the composer, enables send and
                // closes the keyboard.
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                btsendcomment.setEnabled(true);
                InputMethodManager m = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            }
            
        }
        
        /**
         * The loading dialog is shown from progress callbacks, not from onStarted.
         */
        @Override
        public void onLoading(long total, long current, boolean isDownloading)
        {
            showProgressDialog();
        }
        
        @Override
        public void onStarted()
        {
            
        }
        
        @Override
        public void onWaiting()
        {
            
        }
    }
    
    // 获取评论数、点赞数和收藏状态
    private void requireCommenCount()
    {
        
        // Builds the detail query from the stored user credentials, using empty strings when there
        // is no user record. The response, handled as type 1, fills the reply count, praise count
        // and collect state.
        RequestParams params = new RequestParams("https://api.portal.example/getBusinessDetail.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        if (userinfo == null)
        {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }
        else
        {
            params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
            params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo.getToken());
        }
        
        params.addBodyParameter("sourceId", mNewListInfo.getId());
        
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        
        x.http().post(params, new CallBack(1));
    }
    
    /**
     * Called by setData. The first load is just the count and status fetch.
     */
    private void requireData()
    {
        requireCommenCount();
    }
    
    /**
     * Only closes: it hides the keyboard and composer when the composer is showing, and does
     * nothing otherwise.
     */
    private void openOrCloseWriteComment()
    {
        if (rlcommentview.isShown())
        {
            InputMethodManager m = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
            // 关闭软键盘
            m.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            rlcommentview.setVisibility(View.GONE);
        }
    }
    
    // 收藏或取消收藏
    private void getDataCollect(String title, String sourceId, String sourceType)
    {
        // Sends nothing until a detail or status response has set typecollect.
        if (typecollect == null)
        {
            return;
        }
        // Only shows a toast when offline; the request is still posted.
        noNetNote();
        RequestParams params = new RequestParams("https://api.portal.example/collect.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
        params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo.getToken());
        // "1" asks the server to collect and "0" to cancel, matching how the type 4 response flips
        // the state.
        params.addBodyParameter("type", typecollect);

        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(4));
    }

    
    // 查询收藏状态
    private void isCollected(String sourceId, String sourceType)
    {
        // Status query whose response, handled as type 6, sets the icon and typecollect.
        RequestParams params = new RequestParams("https://api.portal.example/isCollected.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
        params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo.getToken());

        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        x.http().post(params, new CallBack(6));
    }
    
    /**
     * Warns only and returns nothing, so callers cannot tell whether the network is up.
     */
    private void noNetNote()
    {
        if (BaseActivity.isNetworkAvailable(getContext()) == false)
        {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }
    
    // 提交评论
    private void sendCommentSave(String sourceId, String place, String lng, String lat, String replyId,
        String passiveReplyName, String passiveReplyId, String content, String isAnonymous, String img)
    {
        // Posts the comment fields as form parameters; img is Base64 text, empty, or null. The
        // response is handled as CallBack type 7.
        noNetNote();
        RequestParams params = new RequestParams("https://api.portal.example/commentSave.html");
        params.addBodyParameter("appId", AppConstants.appVersionCode);
        params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo.getSessionId());
        params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo.getToken());

        params.addBodyParameter("sourceId", sourceId);
        // sourceType comes from the current item, not from a parameter.
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        params.addBodyParameter("place", place);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", isAnonymous);
        params.addBodyParameter("img", img);
        x.http().post(params, new CallBack(7));
    }
    
    
    
    /**
     * Clears the draft text and the attached picture, but not the place label or the anonymous
     * checkbox, which carry over to the next comment.
     */
    private void resetCommentShow()
    {
        uploadPictureStr="";
        mCamerPath = "";
        ivAddCommentPic.setImageResource(0);
        llAddCommentShowPic.setVisibility(View.GONE);
        etinputcommont.setText("");
    }
}
