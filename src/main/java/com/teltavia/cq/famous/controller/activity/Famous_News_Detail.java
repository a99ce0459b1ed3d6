/*
 * An activity that only sets famous_news_detail_activity as its content view when it is created,
 * with no other logic.
 */
package com.teltavia.cq.famous.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltavia.cq.R;

public class Famous_News_Detail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_news_detail_activity);
    }
}
