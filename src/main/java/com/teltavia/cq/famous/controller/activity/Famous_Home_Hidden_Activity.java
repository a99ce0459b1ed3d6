/*
 * An activity whose only behaviour is to inflate famous_home_hiddendead_activity as its content
 * when it is created.
 */
package com.teltavia.cq.famous.controller.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltavia.cq.R;

public class Famous_Home_Hidden_Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_home_hiddendead_activity);
    }
}
