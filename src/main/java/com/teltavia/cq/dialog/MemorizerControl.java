/*
 * Process-wide store that keeps the latest dialog result and permission result, so one screen can
 * set a value and another can read it later. The single instance is reached through getInstance;
 * values stay until they are overwritten or cleared, and the fields are plain, with no
 * synchronization.
 */
package com.teltavia.cq.dialog;

/**
 * 保存对话框产生的内容
 */
public class MemorizerControl {

	/**
	 * The JVM initialises this holder, and so the instance, only on the first getInstance call,
	 * and does it once.
	 */
	private static class MemorizerControlInstance {
		private static final MemorizerControl instance = new MemorizerControl();
	}

	public static MemorizerControl getInstance() {
		return MemorizerControlInstance.instance;
	}

	/**
	 * 私有化构造
	 */
	private MemorizerControl() {
	}

	/**
	 * 对话框返回 value
	 */
	private DialogActivityResultInfo dialogActivityResultInfo = null;
	/**
	 * 动态权限返回 value
	 */
	private PermissionsResultInfo permissionsResultInfo = null;

	/**
	 * 清空所有
	 */
	public void clearAllInfo() {
		// Clearing goes through the setters, so any change to setter behaviour also applies here.
		this.setDialogActivityResultInfo(null);
		this.setPermissionsResultInfo(null);
	}

	/**
	 * 清空 dialogActivityResultInfo 的值
	 */
	public void clearDialogActivityResultInfo() {
		this.setDialogActivityResultInfo(null);
	}

	/**
	 * 清空 permissionsResultInfo 的值
	 */
	public void clearPermissionsResultInfo() {
		this.setPermissionsResultInfo(null);
	}

	// get、set

	public DialogActivityResultInfo getDialogActivityResultInfo() {
		return dialogActivityResultInfo;
	}

	public PermissionsResultInfo getPermissionsResultInfo() {
		return permissionsResultInfo;
	}

	public void setDialogActivityResultInfo(DialogActivityResultInfo dialogActivityResultInfo) {
		this.dialogActivityResultInfo = dialogActivityResultInfo;
	}

	public void setPermissionsResultInfo(PermissionsResultInfo permissionsResultInfo) {
		this.permissionsResultInfo = permissionsResultInfo;
	}
}
