/*
 * Shows the signed-in user's profile (nickname, gender, email, verification status and avatar)
 * from local user record 1, and lets the user change each item. Nickname, email and verification
 * open child screens with startActivityForResult, and onActivityResult re-reads the record to
 * refresh the matching label. Gender is posted straight to the server by modifyGender. A new
 * avatar comes from the camera or the gallery; it is shown downscaled, then uploaded as Base64. A
 * successful upload stores the returned URL locally and then posts it as the new head, so
 * ResponseCallback runs request type 2 and then type 3. The imagePath field carries the photo path
 * across the camera round trip.
 */
package com.teltavia.cq.activity.firstpage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.AlterAuthenticatedActivity;
import com.teltavia.cq.activity.AuthenticatedActivity;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.bean.response.AllBackData;
import com.teltavia.cq.bean.response.UrlResponseBean;
import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.dao.UserDao;
import com.teltavia.cq.dataclass.UserClass;
import com.teltavia.cq.util.BitmapUtil;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.ImageOptions;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BottomDialog;
import com.teltavia.cq.view.BottomDiaogThreeButton;
import com.teltavia.cq.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料
 */

public class MyInfoActivity extends BaseActivity implements OnClickListener  {

	/**
	 * Shared loader; headImage is filled from the stored image URL using imageOptions.
	 */
	private ImageLoader imageLoader;
	private LinearLayout sexLayout, headLayout, nameLayout, emailLayout, authLayout;
	private CircleImageView headImage;
	private TextView nicknameText, sexText, emailText, authText;
	/**
	 * This activity, used as the Context for DAOs, preferences and toasts, including inside the
	 * inner callback class.
	 */
	private FragmentActivity activity;
	private TextView titleText;
	private DisplayImageOptions imageOptions;
	/**
	 * Set in loadUserInfo; onClick only checks it for null before choosing which verification
	 * screen to open.
	 */
	private UserClass user;
	/**
	 * Absolute path of the chosen or captured photo. It is set before the camera starts, read on
	 * result code 1 and then cleared; a gallery pick also sets it. showScaledBitmap uploads from
	 * this field rather than from its parameter, so the field must hold the same path before that
	 * call.
	 */
	private String imagePath = null;



	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		setContentView(R.layout.my_info_act);
		imageOptions = ImageOptions.getOptions();
		imageLoader = ImageLoader.getInstance();
		// Views must be bound before loadUserInfo writes into them.
		initViews();
		loadUserInfo();
	}
	/**
	 * Request codes: 1 is the camera, 2 the gallery, 4 nickname, 5 email and 7 verification. Code
	 * 6, the already-verified screen, has no case, so nothing is refreshed after it. Results other
	 * than RESULT_OK, such as a cancelled camera, are ignored and leave imagePath as it was.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode== Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				applyPendingImage();
				break;
			case 2:
				loadPickedImage(data);
				break;
			case 4:
				// 昵称
				UserDao dao = new UserDao(activity);
				// Re-reads record 1 so the label shows whatever the child screen stored there.
				UserClass user = dao.queryForId(1);
				nicknameText.setText(user.getNickname());
				break;
			case 5:
				// 邮箱
				UserDao dao1 = new UserDao(activity);
				UserClass user1 = dao1.queryForId(1);
				emailText.setText(user1.getEmail());
				break;
			case 7:
				// 身份认证
				UserDao dao2 = new UserDao(activity);
				UserClass user2 = dao2.queryForId(1);
				// Verification status comes from shared preferences under "isAuthenticed", with
				// the unverified label as the default, not from the user record.
				authText.setText(SharedPrefsUtil.getSharedData(activity, "isAuthenticed", "未认证").toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resolves the gallery content URI to a file path through the MediaStore DATA column, then
	 * shows and uploads that file. An empty cursor or a failure while reading returns without
	 * changing the avatar, and the finally block closes the cursor on every path.
	 */
	private void loadPickedImage(Intent data) {
		Uri imageUri = data.getData();
		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
		String imagePath;
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			cursor.close();
		}
		// Must be assigned before showScaledBitmap, because that method uploads this.imagePath.
		this.imagePath = imagePath;
		showScaledBitmap(headImage, imagePath);
	}

	/**
	 * Decodes only the bounds first, then sets inSampleSize from the ratio of image size to view
	 * size. Example: a 3000x2000 image in a 150x150 view gives min(20, 13) = 13 by integer
	 * division, and BitmapFactory rounds this down to a power of two, 8. An unmeasured view of
	 * size 0 keeps the default of 2. An image smaller than the view gives 0, which the decoder
	 * treats as 1.
	 */
	private void showScaledBitmap(ImageView iv, String imagePath) {
		int targetWidth = iv.getWidth();
		int targetHeight = iv.getHeight();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;

		int scaleFactor = 2;
		if (targetWidth > 0 && targetHeight > 0) {
			scaleFactor = Math.min(actualWidth / targetWidth, actualHeight / targetHeight);
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = scaleFactor;
		options.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		iv.setImageBitmap(bitmap);
		// Encodes the file at this.imagePath, not the parameter; both callers set the field to the
		// same path first.
		uploadImage(BitmapUtil.bitmapToBase64(this.imagePath));
	}

	/**
	 * Fills the labels from record 1 and from the verification preference. The avatar URL is
	 * loaded only when the record has both a non-empty token and a non-empty image URL; otherwise
	 * the default drawable is shown.
	 */
	private void loadUserInfo() {
		UserDao dao = new UserDao(activity);
		user = dao.queryForId(1);
		nicknameText.setText(user.getNickname());
		authText.setText(SharedPrefsUtil.getSharedData(activity, "isAuthenticed", "未认证").toString());
		sexText.setText(user.getSex());
		emailText.setText(user.getEmail());
		if ((user.getToken()!=null&&!user.getToken().equals(""))&&user!=null&&user.getImg_url()!=null&&!user.getImg_url().equals("")){
			imageLoader.displayImage(user.getImg_url(), headImage, imageOptions);
		} else {
			headImage.setImageResource(R.drawable.personal_head_default);
		}
	}

	/**
	 * Broadcasts a media scan so the new photo appears in the device gallery.
	 */
	private void scanMediaFile(String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	private void initViews() {
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		// Back finishes with a slide animation that reverses the one used when child screens are
		// opened.
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("个人资料");
		headLayout = (LinearLayout) findViewById(R.id.liner_head);
		headLayout.setOnClickListener(this);
		nameLayout = (LinearLayout) findViewById(R.id.liner_name);
		nameLayout.setOnClickListener(this);
		sexLayout = (LinearLayout) findViewById(R.id.liner_sex);
		sexLayout.setOnClickListener(this);
		emailLayout = (LinearLayout) findViewById(R.id.liner_email);
		emailLayout.setOnClickListener(this);
		headImage = (CircleImageView) findViewById(R.id.iv_headPic);
		headImage.setImageResource(R.drawable.personal_head_default);
		nicknameText = (TextView) findViewById(R.id.tv_nickName);
		sexText = (TextView) findViewById(R.id.tv_sex);
		emailText = (TextView) findViewById(R.id.tv_email);
		authText = (TextView) findViewById(R.id.tv_authentication);
		// The status text and its row both open the verification flow.
		authText.setOnClickListener(this);
		authLayout = (LinearLayout) findViewById(R.id.liner_authentication);
		authLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.liner_name:
			Intent changeNameIntent = new Intent(this, ChangeNameActivity.class);
			startActivityForResult(changeNameIntent,4);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.liner_sex:
			// Three-button bottom dialog. Each choice dismisses the dialog and posts the change at
			// once; the label changes only when the server confirms, in handleResponse type 1.
			final BottomDiaogThreeButton dialog3= new BottomDiaogThreeButton(this);
			Button btn_1 = (Button)dialog3.getButton1();
			Button btn_2 = (Button)dialog3.getButton2();
			Button btn_3 = (Button)dialog3.getButton3();
			btn_1.setText("男");
			btn_2.setText("女");
			btn_3.setText("保密");
			
			dialog3.btn_1_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog3.dismiss();
					modifyGender("男");
				}
			});
			
			dialog3.btn_2_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog3.dismiss();
					modifyGender("女");
				}
			});
			dialog3.btn_3_Listener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog3.dismiss();
					modifyGender("保密");
				}
			});
			dialog3.btn_cancel_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog3.dismiss();
				}
			});
			break;
			
		case R.id.liner_email:
			Intent changeEmailIntent = new Intent(this, ChangeEmailActivity.class);
			startActivityForResult(changeEmailIntent,5);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.liner_authentication:
			// If the preference equals the verified label, the user goes to the alteration screen
			// with code 6. Otherwise the user goes to verification with code 7, whose result
			// refreshes the label.
			if(user!=null&&SharedPrefsUtil.getSharedData(activity, "isAuthenticed", "未认证").toString().equals("已认证")){
				startActivityForResult(new Intent(this, AlterAuthenticatedActivity.class),6);
			}else{
				startActivityForResult(new Intent(this, AuthenticatedActivity.class),7);
			}
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.liner_head:
			
			// Avatar source dialog: the camera returns with code 1, the gallery with code 2.
			final BottomDialog dialog= new BottomDialog(this);
			Button btn_head_1 = (Button)dialog.getButton1();
			Button btn_head_2 = (Button)dialog.getButton2();
			btn_head_1.setText("拍照");
			btn_head_2.setText("图库");
			
			dialog.btn_1_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    try {
                        // Without camera permission this only asks for it.
                        // onRequestPermissionsResult just shows a toast, so the user has to tap
                        // again.
                        int permissionCheckCamera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                        if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.CAMERA},
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                // The camera writes to EXTRA_OUTPUT and returns no path, so the
                                // empty target file is created first and its path kept in
                                // imagePath for applyPendingImage. If the file can't be created,
                                // the dialog stays open.
                                File file = createCaptureFile();
                                imagePath = file.getAbsolutePath();
                                Log.d("path", imagePath);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

                            } catch (IOException e) {
                                e.printStackTrace();
                                imagePath = null;
                                showToast("无法创建照片文件");
                                return;
                            }
                            startActivityForResult(intent, 1);
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imagePath = null;
                        showToast("无法启动相机");
                    }
				}
			});
			
			dialog.btn_2_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {

                    try {

                        // Gallery access is gated on WRITE_EXTERNAL_STORAGE, which is requested
                        // with the read request code.
                        int permissionCheckRead = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        } else {

                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 2);
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			});
			dialog.btn_cancel_Listener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			break;

		default:
			break;
		}
		
	}


	/**
	 * Permission-prompt codes, kept separate from the activity request codes 1 to 7.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;
	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 101;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("授权成功");
				} else {
					showToast("授权失败");
				}
				break;
			}
			case MY_PERMISSIONS_REQUEST_CAMERA:{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("授权成功");
				} else {
					showToast("授权失败");
				}
				break;
			}
		}
	}

	/**
	 * Posts the gender as a number: male 1, female 2, secret 0, along with the app id and the
	 * token from record 1. Any other string sends no gender parameter. Callback type 1 keeps the
	 * label so it can be saved locally on success.
	 */
	private void modifyGender(String gender){
		RequestParams params = new RequestParams("https://api.newsapp.example/my/modifyGender.html");
		params.addBodyParameter("appId",AppConstants.appVersionCode);
		UserDao userdao = new UserDao(activity);
		UserClass user1 = userdao.queryForId(1);
		String token=user1.getToken();
		params.addBodyParameter("token",token );
		if(gender.equals("男")){
			params.addBodyParameter("gender", "1");
		}else if(gender.equals("女")){
			params.addBodyParameter("gender", "2");
		}else if(gender.equals("保密")){
			params.addBodyParameter("gender", "0");
		}
		x.http().post(params, new ResponseCallback(1,gender));
	}

	/**
	 * Runs on the camera's return: shows and uploads the photo, registers it with the media
	 * scanner, then clears imagePath so a later result can't reuse the path. The clearing must
	 * come after showScaledBitmap, because the upload reads the field.
	 */
	private void applyPendingImage() {
		if (imagePath != null) {
			showScaledBitmap(headImage, imagePath);
			scanMediaFile(imagePath);
			imagePath = null;
		}
	}

	/**
	 * Posts the Base64 image with only the app id. On success, type 2 calls modifyHead with the
	 * returned URL.
	 */
	private void uploadImage(String base64str) {
		RequestParams params = new RequestParams("https://api.newsapp.example/my/uploadImg.html");
		params.addBodyParameter("appId",AppConstants.appVersionCode);
		params.addBodyParameter("pic",base64str);
		x.http().post(params, new ResponseCallback(2,null));
	}

	private File createCaptureFile() throws IOException {
		// Records the new file's path in imagePath as well as returning the file.
		File image = createTempImageFile();
		imagePath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Folder named albumName inside the shared public Pictures directory.
	 */
	public File getAlbumFile(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), albumName);
	}

	public String getAlbumName() {
		return "NewsApp";
	}

	/**
	 * Returns the album folder, creating it if needed. It returns null when storage isn't mounted,
	 * or when the folder can't be created and doesn't already exist. The exists check is there
	 * because mkdirs also returns false for a folder that is already present.
	 */
	private File getPhotoDirectory() {
		File storageDir = null;
		File file = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = getAlbumFile(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs() && !storageDir.exists()){
					Log.d("NewsApp", "failed to create directory");
					return file;
				}
			}
		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}
		file = storageDir;
		return file;
	}

	/**
	 * Posts the uploaded image URL as the new head, with the token from record 1; type 3 only
	 * shows a toast.
	 */
	private void modifyHead(String url){
		RequestParams params = new RequestParams("https://api.newsapp.example/my/modifyHead.html");
		params.addBodyParameter("appId",AppConstants.appVersionCode);
		UserDao userdao = new UserDao(activity);
		UserClass user1 = userdao.queryForId(1);
		String token=user1.getToken();
		params.addBodyParameter("token",token );
		params.addBodyParameter("head",url);
		x.http().post(params, new ResponseCallback(3,null));
	}


	private File createTempImageFile() throws IOException {
		// Name prefix is IMG_ plus a timestamp plus an underscore; createTempFile adds a unique
		// suffix and .jpg. A null directory makes it fall back to the default temp directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";

		File image = File.createTempFile(imageFileName, ".jpg", getPhotoDirectory());
		return image;
	}


	/**
	 * One callback class serves all three posts. requestType picks the handling in handleResponse
	 * (1 gender, 2 upload, 3 head), and value holds the chosen gender label for type 1.
	 */
	private class ResponseCallback implements ProgressCallback<String>{
		int requestType = -1;
		String value="";
		public ResponseCallback(int requestType,String value){
			this.requestType = requestType;
			this.value=value;

		}
		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Any network failure shows the shared error message; nothing is retried.
			CommonUtil.getInstance().showToast(MyInfoActivity.this, AppConstants.networkErrorMessage);
		}

		@Override
		public void onFinished() {
			// Hides the loading dialog shown in onWaiting once the request ends.
			CommonUtil.getInstance().dismissLoading();
		}

		@Override
		public void onLoading(long arg0, long arg1, boolean arg2) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String arg0) {
			String response = (String)arg0;
			handleResponse(response);
		}

		@Override
		public void onWaiting() {
			CommonUtil.getInstance().showLoading(MyInfoActivity.this, (DialogInterface.OnKeyListener) null, "网络交互中，请稍后...");
		}

		/**
		 * For each type, the relogin code sends the user to login and stops, code 0 means success,
		 * and anything else shows the server's message. Parse errors and missing fields fall into
		 * the catch and show a parse-error toast.
		 */
		public void handleResponse(String response){
			System.out.println("返回数据："+response);
			try {
				if(requestType==1){
					Gson gson = new Gson();
					AllBackData erroData= gson.fromJson(response, AllBackData.class);
					if(erroData!=null&&(erroData.code==AppConstants.reloginCode)){
						AppConstants.goToLogin(activity);
						return;
					}
					if(erroData!=null&&erroData.code==0){
						CommonUtil.getInstance().showToast(activity, "性别修改成功");
						UserDao dao = new UserDao(activity);
						UserClass user = dao.queryForId(1);
						// Sets the id explicitly so the update targets record 1.
						user.setId(1);
						user.setSex(value);
						UserDao dao2 = new UserDao(activity);
						dao2.update(user);
						sexText.setText(value);
					}else{
						CommonUtil.getInstance().showToast(activity, erroData.message);
						return;
					}
				}
				if(requestType==2){
					Gson gson = new Gson();
					UrlResponseBean erroData= gson.fromJson(response, UrlResponseBean.class);
					if(erroData!=null&&(erroData.code==AppConstants.reloginCode)){
						AppConstants.goToLogin(activity);
						return;
					}
					if(erroData!=null&&erroData.code==0){
						CommonUtil.getInstance().showToast(activity, "图片上传成功");
						UserDao dao = new UserDao(activity);
						UserClass user = dao.queryForId(1);
						user.setImg_url(erroData.data.url);
						UserDao dao2 = new UserDao(activity);
						dao2.update(user);
						// The head-update request is chained only after the new URL is stored
						// locally.
						modifyHead(erroData.data.url);
					}else{
						CommonUtil.getInstance().showToast(activity, erroData.message);
						return;
					}
				}
				if(requestType==3){
					Gson gson = new Gson();
					UrlResponseBean erroData= gson.fromJson(response, UrlResponseBean.class);
					if(erroData!=null&&(erroData.code==AppConstants.reloginCode)){
						AppConstants.goToLogin(activity);
						return;
					}
					if(erroData!=null&&erroData.code==0){
						CommonUtil.getInstance().showToast(activity, "头像修改成功");
					}else{
						CommonUtil.getInstance().showToast(activity, erroData.message);
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.getInstance().showToast(activity, "数据解析错误");
			}
		}
	}

}
