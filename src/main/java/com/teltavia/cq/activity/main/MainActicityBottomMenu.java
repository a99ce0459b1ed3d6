/*
 * Hosts the app's main screen: a five-tab bottom menu whose selected tab decides which page
 * fragment is shown in one shared content container. Tab labels and icons come from the rows
 * stored through MenuDao, where row i configures tab i+1, with built-in drawables used when a row
 * or its image is missing. A click calls selectTab, which reloads the rows, resets every tab
 * through refreshMenuItems, hides all created fragments, then highlights the chosen tab and adds
 * its fragment on first use or shows it again later. onCreate must set the colours, the
 * FragmentManager and the views before the first selectTab(1). The class also handles key presses
 * (double press to exit unless a video popup flag is set), applies a night overlay on each resume
 * and forwards pause/resume to the analytics and push SDKs.
 */
package com.teltavia.cq.activity.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.firstpage.F1_firstf;
import com.teltavia.cq.activity.firstpage.PersonalCenterFragment;
import com.teltavia.cq.activity.fivepage.F5_fivef;
import com.teltavia.cq.activity.threepage.F3_threef;
import com.teltavia.cq.adapter.NewsListAdapter;
import com.teltavia.cq.adapter.VideoAdapter;
import com.teltavia.cq.application.XinhualongApplication;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dao.SettingDao;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.fragement.ChongQing_WZ_Fragment;
import com.teltavia.cq.fragement.ConvenienceFragment;
import com.teltavia.cq.fragement.HomePagerFragement;
import com.teltavia.cq.fragement.SceneryFragment;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement;
import com.teltavia.cq.governance.controller.fragment.GovernanceHomeFragement_old;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;

import java.util.ArrayList;

/*******************************************************************************
 * 主界面【底部菜单栏Activity】
 ******************************************************************************/
public class MainActicityBottomMenu extends BaseActivity implements View.OnClickListener {

    /**
     * Created by selectTab(3) on first selection and reused afterwards; once non-null it has been
     * added to the content container, so later selections only show it.
     */
    private ConvenienceFragment convenienceFragment;

    // Fragment
    private HomePagerFragement homePagerFragment = null;
    /**
     * Created by selectTab(1) on first selection; like the other page fields it stays null until
     * then, which is why hideAllFragments checks each one before hiding.
     */
    private F1_firstf firstFragment = null;
    private F3_threef threeFragment = null;
    private F5_fivef fiveFragment = null;
    /**
     * Created by selectTab(4) the first time tab 4 is chosen.
     */
    private PersonalCenterFragment personalCenterFragment = null;
    /**
     * Created by selectTab(5) the first time tab 5 is chosen.
     */
    private SceneryFragment sceneryFragment = null;
    private ChongQing_WZ_Fragment chongqingWzFragment = null;
    /**
     * Created by selectTab(2) the first time tab 2 is chosen.
     */
    private GovernanceHomeFragement governanceHomeFragment = null;
    private GovernanceHomeFragement_old governanceHomeFragmentOld = null;
    
    //日夜间模式
    private LinearLayout dayNightLayout;
    
    /************************** 底部菜单栏  ****************************/
    @BaseActivity.ID("llMainBottomMenu")
    public LinearLayout bottomMenuLayout;                 //底部菜单容器布局
    /**
     * Icons for tabs 1 to 5, filled by initViews from the layout; they are null until initViews
     * runs, so selectTab and refreshMenuItems must not be called before it.
     */
    private ImageView ivMenu1;
    private ImageView ivMenu2;
    private ImageView ivMenu3;
    private ImageView ivMenu4;
    private ImageView ivMenu5;
    /**
     * Clickable containers for the five tabs; onClick maps their ids to tab numbers 1 to 5, so
     * taps anywhere in a container select the tab.
     */
    private RelativeLayout rlMenu1;
    private RelativeLayout rlMenu2;
    private RelativeLayout rlMenu3;
    private RelativeLayout rlMenu4;
    private RelativeLayout rlMenu5;
    /**
     * Tab labels: the text is replaced by the stored row's name when that row exists, and the
     * colour switches between textColorNormal and textColorSelected.
     */
    private TextView tvMenu1;
    private TextView tvMenu2;
    private TextView tvMenu3;
    private TextView tvMenu4;
    private TextView tvMenu5;
    
    // 当前选中项
    private int currentIndex = -1;
    /**
     * Both colours are read from resources in onCreate before selectTab(1), so the first refresh
     * already paints the labels with the real colours.
     */
    private int textColorSelected;
    private int textColorNormal;

    // 主活动对象
    public static MainActicityBottomMenu instance;
    // 菜单状态
    public static boolean menuVisible = false;
    //FragmentManager
    FragmentManager fragmentManager;

    /**
     * Always returns false, so this activity reports fling gestures as not handled.
     */
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    /**
     * 隐藏所有页面Fragment
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
    	// Only fragments that have already been created are hidden; the hide steps are queued on
    	// the caller's transaction, and selectTab commits them together with the show or add of
    	// the chosen page.
    	if (homePagerFragment != null) {
            transaction.hide(homePagerFragment);
        }
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (governanceHomeFragment != null) {
            transaction.hide(governanceHomeFragment);
        }
        if (governanceHomeFragmentOld != null) {
            transaction.hide(governanceHomeFragmentOld);
        }
        if (chongqingWzFragment != null) {
            transaction.hide(chongqingWzFragment);
        }
        if (convenienceFragment != null) {
            transaction.hide(convenienceFragment);
        }
        if (convenienceFragment != null) {
            transaction.hide(convenienceFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
        if (sceneryFragment != null) {
            transaction.hide(sceneryFragment);
        }
    }

    /**
     * 设置底部点击菜单栏选项(点击菜单项，对应页面展示)
     */
    public void selectTab(int index) {
    	// The menu rows are queried again on every tab switch, so data newly saved through MenuDao
    	// appears at the next selection; list index 0 drives tab 1, index 4 drives tab 5.
    	ArrayList<MenuClass> menuDataList = (ArrayList<MenuClass>) new MenuDao(getApplicationContext()).queryForAll();
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
    	
    	// refreshMenuItems first puts every tab back into its normal icon and colour, and the case
    	// below then overwrites only the chosen tab; swapping these steps would erase the
    	// highlight.
    	refreshMenuItems();
        // 隐藏Fragment
        hideAllFragments(transaction);
        // Any index outside 1 to 5 falls to default: every tab stays unselected, every created
        // fragment stays hidden, and an empty change set is committed.
        switch (index) {
        case 1:  //首页
        	
        	// Worked case: with three stored rows, tabs 1 to 3 take the row's name and remote
        	// icon, while tabs 4 and 5 keep their built-in pressed drawable and the label text
        	// they already had.
        	if(menuDataList != null && menuDataList.size() > 0 && menuDataList.get(0) != null) {
        		// The local pressed drawable is set first so the icon is not blank while the
        		// remote one loads or if it fails; the selected icon is fetched from imageUrl with
        		// "3.png" appended, for example "base/" becomes "base/3.png".
        		ivMenu1.setImageResource(R.drawable.icon1_pressed);
    			if(!TextUtils.isEmpty(menuDataList.get(0).imageUrl)){
    				ImageLoader.getInstance().displayImage(menuDataList.get(0).imageUrl+"3.png", ivMenu1);
    			}
    	    	tvMenu1.setText(menuDataList.get(0).name);
        	}
        	else {
        		ivMenu1.setImageResource(R.drawable.icon1_pressed);
        	}
        	
    		tvMenu1.setTextColor(textColorSelected);
            // First selection creates the fragment and adds it to fl_mainbottom_content; later
            // selections only show it, so the page keeps its state between tab switches instead of
            // being rebuilt.
            if (firstFragment == null) {
            	firstFragment = new F1_firstf();
                transaction.add(R.id.fl_mainbottom_content, firstFragment);
            } else {
                transaction.show(firstFragment);
            }
            break;
        case 2: // 综治
        	
        	// Same steps as tab 1, but driven by row 1 and the governance page fragment; the size
        	// check needs at least two rows before row 1 is read.
        	if(menuDataList != null && menuDataList.size() > 1 && menuDataList.get(1) != null) {
        		ivMenu2.setImageResource(R.drawable.icon2_pressed);
    			if(!TextUtils.isEmpty(menuDataList.get(1).imageUrl)){
    				ImageLoader.getInstance().displayImage(menuDataList.get(1).imageUrl+"3.png", ivMenu2);
    			}
    			tvMenu2.setText(menuDataList.get(1).name);
        	}
        	else {
        		ivMenu2.setImageResource(R.drawable.icon2_pressed);
        	}
    		
    		tvMenu2.setTextColor(textColorSelected);
            if (governanceHomeFragment == null) {
            	governanceHomeFragment = new GovernanceHomeFragement();
                transaction.add(R.id.fl_mainbottom_content, governanceHomeFragment);
            } else {
                transaction.show(governanceHomeFragment);
            }
            break;
        case 3:  //便民
        	
        	// Row 2 is read only when at least three rows are stored; otherwise only the pressed
        	// drawable is applied.
        	if(menuDataList != null && menuDataList.size() > 2 && menuDataList.get(2) != null) {
        		ivMenu3.setImageResource(R.drawable.icon3_pressed);
    			if(!TextUtils.isEmpty(menuDataList.get(2).imageUrl)){
    				ImageLoader.getInstance().displayImage(menuDataList.get(2).imageUrl+"3.png", ivMenu3);
    			}
    	    	tvMenu3.setText(menuDataList.get(2).name);
        	}
        	else {
        		ivMenu3.setImageResource(R.drawable.icon3_pressed);
        	}
        	
    		tvMenu3.setTextColor(textColorSelected);
            if (convenienceFragment == null) {
            	convenienceFragment = new ConvenienceFragment();
                transaction.add(R.id.fl_mainbottom_content, convenienceFragment);
            } else {
                transaction.show(convenienceFragment);
            }
            break;
        case 4:  //我的
        	
        	// Row 3 is read only when at least four rows are stored.
        	if(menuDataList != null && menuDataList.size() > 3 && menuDataList.get(3) != null) {
        		ivMenu4.setImageResource(R.drawable.icon4_pressed);
    			if(!TextUtils.isEmpty(menuDataList.get(3).imageUrl)){
    				ImageLoader.getInstance().displayImage(menuDataList.get(3).imageUrl+"3.png", ivMenu4);
    			}
    	    	tvMenu4.setText(menuDataList.get(3).name);
        	}
        	else {
        		ivMenu4.setImageResource(R.drawable.icon4_pressed);
        	}
        	
    		tvMenu4.setTextColor(textColorSelected);
            if (personalCenterFragment == null) {
            	personalCenterFragment = new PersonalCenterFragment();
                transaction.add(R.id.fl_mainbottom_content, personalCenterFragment);
            } else {
                transaction.show(personalCenterFragment);
            }
            break;
        case 5:  //风景
        	
        	// Row 4 is read only when all five rows are stored.
        	if(menuDataList != null && menuDataList.size() > 4 && menuDataList.get(4) != null) {
        		ivMenu5.setImageResource(R.drawable.icon5_pressed);
    			if(!TextUtils.isEmpty(menuDataList.get(4).imageUrl)){
    				ImageLoader.getInstance().displayImage(menuDataList.get(4).imageUrl+"3.png", ivMenu5);
    			}
    	    	tvMenu5.setText(menuDataList.get(4).name);
        	}
        	else {
        		ivMenu5.setImageResource(R.drawable.icon5_pressed);
        	}
        	
    		tvMenu5.setTextColor(textColorSelected);
            if (sceneryFragment == null) {
            	sceneryFragment = new SceneryFragment();
                transaction.add(R.id.fl_mainbottom_content, sceneryFragment);
            } else {
                transaction.show(sceneryFragment);
            }
            break;
        default:
            break;
        }
        // The queued hide, add and show changes are applied together by the FragmentManager after
        // this call returns, not during it.
        transaction.commit();
    }

    /**
     * 退出逻辑
     */

    private long lastBackPressTime = 0L;
    /**
     * Two presses within 2000 ms close the screen: the first shows a toast and records the time; a
     * second press, say 1500 ms later, finishes. Because lastBackPressTime starts at 0, the very
     * first press always takes the toast branch.
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
        	CommonUtil.getInstance().showToast(getApplicationContext(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
        	// Stops playback in the first-tab page, reached through F1_firstf's static
        	// currentInstance, before the activity finishes.
        	F1_firstf.currentInstance.stopVideoPlayback();
            finish();
        }
    }

    /**
     * 按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The outer switch is on the event action, not the key code: only ACTION_DOWN events get
        // the key handling below, and other actions are passed to the superclass handler.
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN: // 按下
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP : // 声音增大
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 声音减小
            case KeyEvent.KEYCODE_DEL: // 单击删除
            case KeyEvent.KEYCODE_POWER: // 电源键
            case KeyEvent.KEYCODE_MENU: // 显示菜单
                // Returning false leaves the volume, delete, power and menu keys to default system
                // handling.
                flag = false;
                break;
            // Every other key on ACTION_DOWN, not only back, lands here and is reported as
            // handled.
            default:
            	// 视频弹窗显示时只重置标记，否则执行双击退出
            	boolean temp = (Boolean) SharedPrefsUtil.getSharedData(getApplicationContext(),"isVideoPopShow",false);
            	if(temp){
            		SharedPrefsUtil.saveSharedData(getApplicationContext(),"isVideoPopShow",false);
            	}else{
            		exitOnDoubleBack();
            	}
                flag = true;
                break;
            }
            break;

        default:
            flag = super.onKeyUp(keyCode, event);
            break;

        }

        return flag;
    }

    /**
     * 底部菜单项点击
     */
    @Override
    public void onClick(View arg0) {
    	// Tab 1 is only selected; tabs 2 to 5 also call the static pause methods of both video
    	// adapters after switching pages.
    	switch (arg0.getId()) {
			case R.id.rl_bottom_menu1:
				selectTab(1);
				break;
			case R.id.rl_bottom_menu2:
				selectTab(2);
				VideoAdapter.setVideoPause();
				NewsListAdapter.setVideoPause();
				break;
			case R.id.rl_bottom_menu3:
				selectTab(3);
				VideoAdapter.setVideoPause();
				NewsListAdapter.setVideoPause();
				break;
			case R.id.rl_bottom_menu4:
				selectTab(4);
				VideoAdapter.setVideoPause();
				NewsListAdapter.setVideoPause();
				break;
			case R.id.rl_bottom_menu5:
				selectTab(5);
				VideoAdapter.setVideoPause();
				NewsListAdapter.setVideoPause();
				break;
			default:
				break;
		}
    }
    /********************* 底部菜单 **********************/

    /**
     * 初始化控件
     */
    public void initViews(){
    	//底部菜单
    	ivMenu1 = (ImageView) findViewById(R.id.iv_bottom_menu1);
    	// Each lookup needs setContentView to have run first, since findViewById searches the
    	// inflated main_bottommenu layout.
    	ivMenu2 = (ImageView) findViewById(R.id.iv_bottom_menu2);
        ivMenu3 = (ImageView) findViewById(R.id.iv_bottom_menu3);   	
    	ivMenu4 = (ImageView) findViewById(R.id.iv_bottom_menu4);
    	ivMenu5 = (ImageView) findViewById(R.id.iv_bottom_menu5);
    	tvMenu1 = (TextView) findViewById(R.id.tv_bottom_menu1);
    	tvMenu2 = (TextView) findViewById(R.id.tv_bottom_menu2);
    	tvMenu3 = (TextView) findViewById(R.id.tv_bottom_menu3);
    	tvMenu4 = (TextView) findViewById(R.id.tv_bottom_menu4);
    	tvMenu5 = (TextView) findViewById(R.id.tv_bottom_menu5);
    	rlMenu1 = (RelativeLayout) findViewById(R.id.rl_bottom_menu1);
    	rlMenu2 = (RelativeLayout) findViewById(R.id.rl_bottom_menu2);
    	rlMenu3 = (RelativeLayout) findViewById(R.id.rl_bottom_menu3);
    	rlMenu4 = (RelativeLayout) findViewById(R.id.rl_bottom_menu4);
    	rlMenu5 = (RelativeLayout) findViewById(R.id.rl_bottom_menu5);
    	// This activity is the click listener of all five containers, and onClick tells them apart
    	// by view id.
    	rlMenu1.setOnClickListener(this);
    	rlMenu2.setOnClickListener(this);
    	rlMenu3.setOnClickListener(this);
    	rlMenu4.setOnClickListener(this);
    	rlMenu5.setOnClickListener(this);
    	//日夜间模式
        dayNightLayout = (LinearLayout) findViewById(R.id.lldaynighmode);	 
    }

    /**
     * 刷新底部菜单项目（标题+图标）
     */
    public void refreshMenuItems(){
    	// Sets every tab to its unselected look: for each stored row it applies the local normal
    	// drawable, then requests the remote icon at imageUrl with "30.png" appended, and sets the
    	// label from the row's name.
    	ArrayList<MenuClass> menuDataList = (ArrayList<MenuClass>) new MenuDao(getApplicationContext()).queryForAll();
    	if(menuDataList != null && menuDataList.size() > 0){
    		if(menuDataList.get(0) != null){
    			ivMenu1.setImageResource(R.drawable.icon1_normal);
				if(!TextUtils.isEmpty(menuDataList.get(0).imageUrl)){
        			// The listener sets the loaded bitmap on success and restores the local normal
        			// drawable on failure; start and cancel events change nothing.
        			ImageLoader.getInstance().displayImage(menuDataList.get(0).imageUrl+"30.png", ivMenu1, new ImageLoadingListener() {	
    				
    					@Override
    					public void onLoadingStarted(String arg0, View arg1) {
    					}
    				
    					@Override
    					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    						ivMenu1.setImageResource(R.drawable.icon1_normal);

    					}
    				
    					@Override
    					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    						ivMenu1.setImageBitmap(arg2);					
    					}
    					
    					@Override
    					public void onLoadingCancelled(String arg0, View arg1) {
    					}
    				});
				}
				tvMenu1.setText(menuDataList.get(0).name);
			}
    		// Entries 1 to 3 are read only when the list holds that many entries.
    		if(menuDataList.size() > 1 && menuDataList.get(1) != null){
				// The local drawable is applied before the request so the tab shows an icon while
				// loading or after a failed load.
				ivMenu2.setImageResource(R.drawable.icon2_normal);
				if(!TextUtils.isEmpty(menuDataList.get(1).imageUrl)){
					ImageLoader.getInstance().displayImage(menuDataList.get(1).imageUrl+"30.png", ivMenu2,new ImageLoadingListener() {	
						@Override
        				public void onLoadingStarted(String arg0, View arg1) {
        				}		
						@Override
        				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        					ivMenu2.setImageResource(R.drawable.icon2_normal);
        				}
        				
        				@Override
        				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        					ivMenu2.setImageBitmap(arg2);						
        				}
        				
        				@Override
        				public void onLoadingCancelled(String arg0, View arg1) {
        				}	
					});
				}
				tvMenu2.setText(menuDataList.get(1).name);
			}
			if(menuDataList.size() > 2 && menuDataList.get(2) != null){
				// Same per-row pattern for tab 3, reached only when at least three rows exist.
				ivMenu3.setImageResource(R.drawable.icon3_normal);
				if(!TextUtils.isEmpty(menuDataList.get(2).imageUrl)){
					ImageLoader.getInstance().displayImage(menuDataList.get(2).imageUrl+"30.png", ivMenu3,new ImageLoadingListener() {	
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}		
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							ivMenu3.setImageResource(R.drawable.icon3_normal);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							ivMenu3.setImageBitmap(arg2);						
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
				}
	    		tvMenu3.setText(menuDataList.get(2).name);
			}
			if(menuDataList.size() > 3 && menuDataList.get(3) != null){
				// Same per-row pattern for tab 4, reached only when at least four rows exist.
				ivMenu4.setImageResource(R.drawable.icon4_normal);
				if(!TextUtils.isEmpty(menuDataList.get(3).imageUrl)){
					ImageLoader.getInstance().displayImage(menuDataList.get(3).imageUrl+"30.png", ivMenu4,new ImageLoadingListener() {	
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}		
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							ivMenu4.setImageResource(R.drawable.icon4_normal);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							ivMenu4.setImageBitmap(arg2);						
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}	
					});
				}
	    		tvMenu4.setText(menuDataList.get(3).name);
			}
			if(menuDataList != null && menuDataList.size() > 4){
    			if(menuDataList.get(4) != null){
    				// Same per-row pattern for tab 5, reached only when all five rows exist.
    				ivMenu5.setImageResource(R.drawable.icon5_normal);
    				if(!TextUtils.isEmpty(menuDataList.get(4).imageUrl)){
    					ImageLoader.getInstance().displayImage(menuDataList.get(4).imageUrl+"30.png", ivMenu5,new ImageLoadingListener() {	
    						@Override
    						public void onLoadingStarted(String arg0, View arg1) {
    						}		
    						@Override
    						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    							ivMenu5.setImageResource(R.drawable.icon5_normal);
    						}
    						
    						@Override
    						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    							ivMenu5.setImageBitmap(arg2);						
    						}
    						
    						@Override
    						public void onLoadingCancelled(String arg0, View arg1) {
    						}	
    					});
    				}
    	    		tvMenu5.setText(menuDataList.get(4).name);
    			}
    		}
			
			//文字
			tvMenu1.setTextColor(textColorNormal);
			// All five labels return to the normal colour even when fewer rows are stored, so a
			// tab selected earlier does not stay highlighted.
			tvMenu2.setTextColor(textColorNormal);
			tvMenu3.setTextColor(textColorNormal);
			tvMenu4.setTextColor(textColorNormal);
			tvMenu5.setTextColor(textColorNormal);
    	}
    	else {
    		// With a null or empty row list only icons and colours are reset; the labels keep
    		// whatever text they already had.
    		ivMenu1.setImageResource(R.drawable.icon1_normal);
    		tvMenu1.setTextColor(textColorNormal);
    		
    		ivMenu2.setImageResource(R.drawable.icon2_normal);
    		tvMenu2.setTextColor(textColorNormal);
    		
    		ivMenu3.setImageResource(R.drawable.icon3_normal);
    		tvMenu3.setTextColor(textColorNormal);
    		
    		ivMenu4.setImageResource(R.drawable.icon4_normal);
    		tvMenu4.setTextColor(textColorNormal);
    		
    		ivMenu5.setImageResource(R.drawable.icon5_normal);
    		tvMenu5.setTextColor(textColorNormal);
    	}
    }

    /**
     * 显示底部菜单
     */
    public void showBottomMenu() {
    	// isShown also reports false when an ancestor view is hidden, so this checks effective
    	// visibility before making the menu visible.
    	if (!bottomMenuLayout.isShown()) {
    		bottomMenuLayout.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * 隐藏底部菜单
     */
    public void hideBottomMenu() {
    	// The menu is set to GONE, so it stops taking layout space and the content area can use
    	// it.
    	if (bottomMenuLayout.isShown()) {
    		bottomMenuLayout.setVisibility(View.GONE);
    	}
    }

    /**
     * Activity生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must come before initViews, whose lookups need the inflated layout.
    	setContentView(R.layout.main_bottommenu);
    	
    	// The label colours are loaded before selectTab(1), which applies them through
    	// refreshMenuItems.
    	textColorNormal = getResources().getColor(R.color.darkgrey);
    	textColorSelected=getResources().getColor(R.color.app_theme_color);

    	// Needed before selectTab, which begins a transaction on this manager.
    	fragmentManager = getSupportFragmentManager();
    	
    	// The static field lets other classes reach this activity; it is reassigned on every
    	// onCreate.
    	instance = this;
    	//初始化控件
    	initViews();

    	//默认选中第一个菜单项
    	selectTab(1);
    	
    	//将Activity注册到Application中
    	XinhualongApplication.getInstanceSync().removeActivity(MainActicityBottomMenu.this);
    	// The activity is removed from the application's registry and then added again.
    	XinhualongApplication.getInstanceSync().addActivity(MainActicityBottomMenu.this);
    }

    /**
     * Activity生命周期
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    protected void onPause(){
    	super.onPause();
    	// Analytics and push session pauses, matched by the resume calls in onResume.
    	MobclickAgent.onPause(this);
    	JPushInterface.onPause(this);
    }

    @Override
    protected void onResume(){
    	super.onResume();
    	MobclickAgent.onResume(this);
    	JPushInterface.onResume(this);
    	
    	//当前白天还是夜间模式，设置对应的背景颜色
    	int nightMode = new SettingDao(getApplicationContext()).queryForId(1).isNightStyle;
    	// Setting row id 1 is read on every resume, so a changed mode applies on return to this
    	// screen: 0 gives a fully transparent overlay, and any other value a partly opaque black
    	// layer over the content.
    	if(nightMode == 0){// 0 day 1 night
    		dayNightLayout.setBackgroundColor(Color.parseColor("#00000000"));
    	}else{  
    		dayNightLayout.setBackgroundColor(Color.parseColor("#99000000"));
    	}
    	
    }

    @Override
    public void onStart() {
    	super.onStart();
    }
    @Override
    public void onStop() {
    	super.onStop();
    }
}
