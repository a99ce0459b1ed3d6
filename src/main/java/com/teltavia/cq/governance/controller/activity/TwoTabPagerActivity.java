/*
 * Subclasses call initTabs once after setContentView. It wires the back button and the title, then
 * builds the two tabs and the ViewPager. A tab click moves the pager, and the pager's page-change
 * callback recolours the tabs, so the colour follows the page whether it changed by a tap or a
 * swipe. tabs and viewPager are set only in initTabs and read by the listeners, so none of this
 * works before initTabs runs.
 */
package com.teltavia.cq.governance.controller.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A screen of two tabs over a ViewPager of two pages (问政面对面, 我的问政): back (ll_back) closes
 * it, a tab shows its page, and the tab of the page shown is in the theme colour.
 */
public abstract class TwoTabPagerActivity extends BaseActivity {

    private TextView[] tabs;
    private ViewPager viewPager;

    /**
     * Called after setContentView: sets the title, the two tabs' labels and their pages.
     */
    protected void initTabs(String title, int pagerId, int tab0Id, String tab0Text, Fragment page0,
                            int tab1Id, String tab1Text, Fragment page1) {
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        TextView tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTopTitle.setText(title);
        // The tabs are built before viewPager is assigned; their click listeners read viewPager
        // only when clicked, and by then it is set.
        tabs = new TextView[]{initTab(tab0Id, tab0Text, 0), initTab(tab1Id, tab1Text, 1)};
        viewPager = (ViewPager) findViewById(pagerId);

        // The page list holds exactly two entries, so getCount is 2 and positions 0 and 1 give
        // page0 and page1.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), Arrays.asList(page0, page1)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        viewPager.setCurrentItem(0);
        // Colours the first tab directly instead of waiting for the page-change callback, which
        // reports a change of page, not the page shown at the start.
        selectTab(0);
    }

    /**
     * page is final because the click listener uses it later to pick the pager position.
     */
    private TextView initTab(int id, String text, final int page) {
        TextView tab = (TextView) findViewById(id);
        tab.setText(text);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(page);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        int selected = getResources().getColor(R.color.app_theme_color);
        int normal = getResources().getColor(R.color.black);
        for (int i = 0; i < tabs.length; i++) {
            // For position 1, tabs[1] takes the theme colour and tabs[0] turns black.
            tabs[i].setTextColor(position == i ? selected : normal);
        }
    }

    private static class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        PagerAdapter(FragmentManager fm, List<Fragment> pages) {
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
