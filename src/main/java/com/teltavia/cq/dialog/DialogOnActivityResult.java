package com.teltavia.cq.dialog;

import android.content.Intent;

/**
 * An Android Dialog has no onActivityResult, so the hosting Activity must forward results here.
 */
public interface DialogOnActivityResult
{
    /**
     * Dialog处理子Activity回来的数据
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    void dialogOnActivityResult(int requestCode, int resultCode, Intent data);
}
