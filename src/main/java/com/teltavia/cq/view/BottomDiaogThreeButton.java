/*
 * Same bottom-anchored dialog as BottomDialog, but with three action buttons plus cancel. An
 * optional flag of 2 hides the third button. It is shown from inside its constructors, so
 * listeners are attached afterwards through the btn_*_Listener methods, and nothing here dismisses
 * it on a tap.
 */
package com.teltavia.cq.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltavia.cq.R;
import com.teltavia.cq.dao.SettingDao;

public class BottomDiaogThreeButton extends Dialog {

	/**
	 * Must be an Activity for getWindowManager() and SettingDao.
	 */
	private Activity context;
	private Button button1, button2, button3;
	private Button buttonCancel;

	// 构造方法
	public BottomDiaogThreeButton(Activity context) {
		// 在此处设置主题
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		setDialogView();// 调用设置对话框view

	}

	// 构造方法
	public BottomDiaogThreeButton(Activity context, int flag) {
		// 在此处设置主题
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		setDialogView();// 调用设置对话框view
		// flag为2时只显示两个按钮
		if (flag == 2) {
			// Hidden after setDialogView has already shown the dialog; any flag other than 2 keeps
			// all three buttons visible.
			button3.setVisibility(View.GONE);// 隐藏第三个按钮
		}

	}

	private void setDialogView() {
		View view = getLayoutInflater().inflate(R.layout.dialog_bottom_threebutton, null);
		button1 = (Button) view.findViewById(R.id.btn_1);
		button2 = (Button) view.findViewById(R.id.btn_2);
		button3 = (Button) view.findViewById(R.id.btn_3);
		buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
		try {
			SettingDao dao = new SettingDao(context);
			// Setting record id 1 decides the tint: isNightStyle 0 means transparent, and any
			// other value means 0x99 black.
			if (dao.queryForId(1).isNightStyle == 0) {
				// The container lookup is null-checked, so a layout without lldaynighmode just
				// skips the tint.
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.lldaynighmode);
				if (ll != null) {
					ll.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} else {
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.lldaynighmode);
				if (ll != null) {
					ll.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}

		} catch (Exception e) {
			// Query failures are only printed; the dialog is still sized and shown below.
			e.printStackTrace();
		}
		super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获得window窗口的属性
		Window window = super.getWindow();
		// 设置窗口动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 获得窗口属性
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置窗口的x,y坐标
		wl.x = 0;
		// y is the display height in pixels, set on the live attributes object before show() adds
		// the window.
		wl.y = this.context.getWindowManager().getDefaultDisplay().getHeight();
		// 设置窗口宽高
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 将属性设置给窗体
		super.onWindowAttributesChanged(wl);
		// 窗体可取消性
		super.setCanceledOnTouchOutside(true);
		// 显示对话框
		super.show();
	}

	/**
	 * 对话框第一个按钮（提供接口方便调用）
	 * 
	 * @param listener
	 */
	public void btn_1_Listener(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
	}

	/**
	 * 对话框第二个按钮（提供接口方便调用）
	 * 
	 * @param listener
	 */
	public void btn_2_Listener(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
	}

	/**
	 * 对话框第三个按钮（提供接口方便调用）
	 * 
	 * @param listener
	 */
	public void btn_3_Listener(View.OnClickListener listener) {
		// A listener set while the button is hidden by flag 2 is kept but cannot be triggered by a
		// tap.
		button3.setOnClickListener(listener);
	}

	/**
	 * 取消按钮（提供接口方便调用）
	 * 
	 * @param listener
	 */
	public void btn_cancel_Listener(View.OnClickListener listener) {
		buttonCancel.setOnClickListener(listener);
	}

	public View getButton1() {
		return button1;
	}

	public View getButton2() {
		return button2;
	}

	public View getButton3() {
		return button3;
	}

	public View getButtonCancel() {
		return buttonCancel;
	}
}
