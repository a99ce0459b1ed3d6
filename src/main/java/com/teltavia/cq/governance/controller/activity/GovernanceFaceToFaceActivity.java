package com.teltavia.cq.governance.controller.activity;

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
import com.teltavia.cq.governance.controller.fragment.GovernanceFaceToFaceOfficeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政面对面：两页问政对象（市级部门 typeId 1 / 区县 typeId 2），每页一个
 * GovernanceFaceToFaceOfficeFragment，点对象进入其详情页。
 */
public class GovernanceFaceToFaceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private TextView tvTabOffice;
    private TextView tvTabCounty;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_governance_face_to_face);
        initView();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText("问政面对面");
        tvTabOffice = (TextView) findViewById(R.id.tv_facetoface_tab_office);
        tvTabOffice.setText("市级部门");
        tvTabOffice.setOnClickListener(this);
        tvTabCounty = (TextView) findViewById(R.id.tv_facetoface_tab_county);
        tvTabCounty.setText("区县");
        tvTabCounty.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.governance_facetoface_viewpager);

        // 0: 第一组对象（typeId 1），1: 第二组对象（typeId 2）
        fragments.add(new GovernanceFaceToFaceOfficeFragment(0));
        fragments.add(new GovernanceFaceToFaceOfficeFragment(1));
        viewPager.setAdapter(new FacePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        viewPager.setCurrentItem(0);
        selectTab(0);
    }

    private void selectTab(int position) {
        int selected = getResources().getColor(R.color.app_theme_color);
        int normal = getResources().getColor(R.color.black);
        tvTabOffice.setTextColor(position == 0 ? selected : normal);
        tvTabCounty.setTextColor(position == 1 ? selected : normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.tv_facetoface_tab_office:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_facetoface_tab_county:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private static class FacePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        FacePagerAdapter(FragmentManager fm, List<Fragment> pages) {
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
