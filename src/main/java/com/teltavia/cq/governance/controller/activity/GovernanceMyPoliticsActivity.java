package com.teltavia.cq.governance.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;
import com.teltavia.cq.callback.DataTransmitter;
import com.teltavia.cq.governance.controller.fragment.GovernanceMyPloticsComentFragment;
import com.teltavia.cq.governance.controller.fragment.GovernanceMyPolictsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问政：两页，我的问政列表（GovernanceMyPolictsFragment）与问政评论
 * （GovernanceMyPloticsComentFragment）。
 *
 * The list's adapter opens the edit (291) and follow-up (293) screens from this activity, so
 * their results arrive here and are handed to the list page that registered itself through
 * setFragmentDataInterface.
 */
public class GovernanceMyPoliticsActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_EDIT = 291;// 编辑问政 / 查看详情
    private static final int REQUEST_ASK = 293;// 追问

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private TextView tvTabPolitics;
    private TextView tvTabComment;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private DataTransmitter fragmentDataInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_governance_my_politics);
        initView();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText("我的问政");
        tvTabPolitics = (TextView) findViewById(R.id.tv_mypolitics_tab_politics);
        tvTabPolitics.setText("我的问政");
        tvTabPolitics.setOnClickListener(this);
        tvTabComment = (TextView) findViewById(R.id.tv_mypolitics_tab_comment);
        tvTabComment.setText("我的评论");
        tvTabComment.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.governance_mypolitics_viewpager);

        fragments.add(new GovernanceMyPolictsFragment());
        fragments.add(new GovernanceMyPloticsComentFragment());
        viewPager.setAdapter(new MyPoliticsPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        viewPager.setCurrentItem(0);
        selectTab(0);
    }

    /**
     * Called by GovernanceMyPolictsFragment when its view is made.
     */
    public void setFragmentDataInterface(DataTransmitter fragmentDataInterface) {
        this.fragmentDataInterface = fragmentDataInterface;
    }

    private void selectTab(int position) {
        int selected = getResources().getColor(R.color.app_theme_color);
        int normal = getResources().getColor(R.color.black);
        tvTabPolitics.setTextColor(position == 0 ? selected : normal);
        tvTabComment.setTextColor(position == 1 ? selected : normal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT || requestCode == REQUEST_ASK) {
            if (fragmentDataInterface instanceof Fragment) {
                ((Fragment) fragmentDataInterface).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.tv_mypolitics_tab_politics:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_mypolitics_tab_comment:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private static class MyPoliticsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        MyPoliticsPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
