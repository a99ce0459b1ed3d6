/*
 * Shows the registration-success screen, with parts of two messages in red through HTML font tags.
 * The back arrow, the system back key and the commit button each set RESULT_OK and finish. Tapping
 * the detail area opens BottomLifeWebView on UrlConfig.appsUrl. onDestroy calls
 * JsInterfaceUtils.setPhoneLoggedIn for this activity, so that call is made however the screen is
 * left.
 */
package com.teltavia.cq.activity.firstpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.activity.webview.BottomLifeWebView;
import com.teltavia.cq.url.UrlConfig;
import com.teltavia.cq.util.JsInterfaceUtils;

public class RegisterSuccessActivity extends BaseActivity implements
        OnClickListener {

    private Activity activity;
    private TextView titleView, commitView, tongxingzhengView,
            tongxingzheng2View;
    private LinearLayout detailLayout;

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("注册");
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        tongxingzhengView = (TextView) findViewById(R.id.tv_tongxingzheng);
        // Html.fromHtml turns the font tag into a colored span, so only the pass name appears in
        // #dd1718.
        tongxingzhengView.setText(Html.fromHtml("您已成功注册"
                + "<font color='#dd1718'>" + "重庆客户端联盟通行证" + "</font>"));
        tongxingzheng2View = (TextView) findViewById(R.id.tv_tongxingzheng2);
        tongxingzheng2View.setText(Html.fromHtml("你还可以通过该通行证的注册手机号和密码直接登录"
                + "<font color='#dd1718'>" + "重庆客户端联盟" + "</font>" + "中的应用"));
        detailLayout = (LinearLayout) findViewById(R.id.linear_detail);
        detailLayout.setOnClickListener(this);
    }

    /**
     * Overridden so the system back key also reports RESULT_OK, matching the back arrow and the
     * commit button.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.linear_detail:
                // Opens the web page with a location label and the apps URL as extras; this screen
                // stays underneath.
                Intent intent = new Intent(mContext, BottomLifeWebView.class);
                intent.putExtra("location", "区县联盟");
                intent.putExtra("url", UrlConfig.appsUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.register_success_act);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, before the superclass teardown.
        JsInterfaceUtils.setPhoneLoggedIn(activity);
        super.onDestroy();
    }

}
