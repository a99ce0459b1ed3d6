/*
 * DialogFragment whose dialog is an indeterminate ProgressDialog, built anew on each
 * onCreateDialog call, showing a fixed loading message.
 */
package com.teltavia.cq.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 网络请求时显示的“加载中”对话框（DialogFragment，由BaseActivity等以"loading"标签显示）。
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.setIndeterminate(true);
        // Touches outside the dialog do not dismiss it; other ways of cancelling are left
        // unchanged here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
