package com.teltavia.cq.conversation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teltavia.cq.activity.ReadLocalImageActivity;

import java.util.ArrayList;

/**
 * Builder that opens the app's image picker (ReadLocalImageActivity) for a number of local
 * pictures. The chosen paths come back in the result intent under EXTRA_RESULT ("select_result")
 * as an ArrayList<String>.
 *
 * The callers add the returned paths to the ones they already hold (origin), so the picker is
 * asked only for the room left: count minus origin's size, and returns the new picks only.
 */
public class MultiImageSelector {

    /** Result extra: ArrayList<String> of the chosen image paths. */
    public static final String EXTRA_RESULT = "select_result";

    private int maxCount = 9;
    private ArrayList<String> originList;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /**
     * The picker offers no camera cell, so this only accepts the caller's choice (all callers
     * ask for none).
     */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /**
     * The most pictures the caller holds in all, the ones given to origin included.
     */
    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    /**
     * Several pictures may be ticked (up to count); the picker's only mode.
     */
    public MultiImageSelector multi() {
        return this;
    }

    /**
     * The paths the caller already holds; they take up part of count.
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        originList = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        int held = originList == null ? 0 : originList.size();
        Intent intent = new Intent(activity, ReadLocalImageActivity.class);
        intent.putExtra("picNum", Math.max(maxCount - held, 0));
        activity.startActivityForResult(intent, requestCode);
    }
}
