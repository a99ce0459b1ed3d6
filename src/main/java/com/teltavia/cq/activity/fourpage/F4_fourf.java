/*
 * Builds a tabbed page of content columns read from a local ORMLite database, each tab backed by a
 * fragment chosen by the column's template code. onCreateView inflates the layout once, takes the
 * parent code from the third menu record, and loadColumns then reads the selected columns in
 * sortid order into the parallel lists and columnsInfoMap before setupIndicator and updatePages
 * build the tab strip and pager adapter. Selecting a tab whose template code is FORUM_PLF shows a
 * two-button bar, and those buttons reload the current list page with "1" or "2" and persist the
 * choice under "isMyShoot". A result for request 1000 writes the new selected and unselected
 * titles back to the database, rebuilds the keys and page list while reusing existing pages, and
 * refreshes the indicator and adapter. The static instance field points at the live fragment until
 * it is destroyed.
 */
package com.teltavia.cq.activity.fourpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.NewsFragmentPagerAdapter;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.fragement.BusinessInfoFragment;
import com.teltavia.cq.fragement.ConvenienceFragment;
import com.teltavia.cq.fragement.HotlineFragment;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.SceneryFragment;
import com.teltavia.cq.util.CommonUtil;
import com.teltavia.cq.util.SharedPrefsUtil;
import com.teltavia.cq.view.BounceScrollView;
import com.teltavia.cq.view.MyViewPagerScrollble;
import com.teltavia.cq.view.TypefaceViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活
 */
public class F4_fourf extends BaseFragement implements View.OnClickListener {
    /**
     * Inflated layout kept across onCreateView calls; it is dropped only when its context is no
     * longer the current activity.
     */
    private View rootView = null;
    /**
     * Set when the layout is first inflated and cleared in onDestroy only if it still refers to
     * this object, so destroying an older fragment does not wipe a newer one's assignment.
     */
    public static F4_fourf instance;
    private MyViewPagerScrollble viewPager;
    private TextView titleView;
    private ImageView headImage;
    private TypefaceViewPagerIndicator indicator;
    private BounceScrollView scrollView;
    private RelativeLayout rotatingLayout;
    private ImageView menuIcon;
    private RelativeLayout shootLayout;
    private LinearLayout shootTabLayout;
    private TextView myShootButton;
    private TextView shootButton;
    /**
     * parentId of the third menu record; every column query and update here filters on it, and it
     * stays null when there are fewer than three menu rows.
     */
    private String parentCode;
    /**
     * Pages in tab order as given to the adapter; index i must match tabKeys and tabTitles at
     * index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Column copies keyed by name + templetCode; for example a column named "News" with template
     * code "NEWS_PLF" is stored under "NewsNEWS_PLF".
     */
    private Map<String, GetColumnRequestDataClass.ColumnsInfo> columnsInfoMap;
    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * Scratch copy filled once per row in loadColumns before it goes into columnsInfoMap.
     */
    private GetColumnRequestDataClass.ColumnsInfo tempColumn;
    /**
     * Scratch copy for a column that gets a new page in onActivityResult.
     */
    private GetColumnRequestDataClass.ColumnsInfo selectedColumn;
    /**
     * Tab captions in display order, passed to the indicator.
     */
    private ArrayList<String> tabTitles;
    /**
     * name + templetCode for each tab, in the same order as tabTitles; these are the lookup keys
     * for columnsInfoMap and fragmentMap.
     */
    private ArrayList<String> tabKeys;
    /**
     * Titles the user deselected, as returned for request 1000; their rows are marked isSelected
     * 0.
     */
    private ArrayList<String> unselectedTitles;
    /**
     * Plain column names in tab order; after a result it becomes a copy of tabTitles.
     */
    private ArrayList<String> tabNames;
    /**
     * Key to page; survives the rebuild in onActivityResult so pages that stay selected are reused
     * instead of created again.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    /**
     * Position of the last selected FORUM_PLF tab, used by the shoot buttons to find the page to
     * reload; reset to 0 whenever another kind of tab is selected.
     */
    private int currentIndex = 0;
    /**
     * True when the "my" button is active; restored to the buttons each time a FORUM_PLF tab is
     * selected.
     */
    private boolean isMyShoot = false;
    /**
     * Always set as the opposite of isMyShoot.
     */
    private boolean isAllShoot = true;

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The two shoot buttons set the flags, swap the selected state and persist the choice
        // before reloading, so switching tabs later restores the same button.
        switch (v.getId()) {
            case R.id.tv_main_search:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.subject_title_iv_menu:
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // The cast requires the page at currentIndex to be a NewListFragement; FORUM_PLF
            // matches none of the four special template codes in updatePages, so its page falls
            // through to that type.
            case R.id.tvshoot:
                isMyShoot = false;
                isAllShoot = true;
                shootButton.setSelected(true);
                myShootButton.setSelected(false);
                SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
                // Bounds check before tabKeys.get(currentIndex); the list reload with mode "1"
                // runs only when the index is inside the tab list.
                if (tabTitles.size() > currentIndex) {
                    isMyShoot = false;
                    isAllShoot = true;
                    ((NewListFragement) fragmentMap.get(tabKeys.get(currentIndex))).refreshShootList("1", null);
                }
                break;
            // Mirror of the case above, persisting true and reloading with mode "2".
            case R.id.tvmyshoot:
                isMyShoot = true;
                isAllShoot = false;
                SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
                shootButton.setSelected(false);
                myShootButton.setSelected(true);
                if (tabTitles.size() > currentIndex) {
                    isMyShoot = true;
                    isAllShoot = false;
                    ((NewListFragement) fragmentMap.get(tabKeys.get(currentIndex))).refreshShootList("2", null);
                }
                break;

            default:
                break;
        }
    }


    @TargetApi(16)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view is inflated once per activity and reused. Together with setRetainInstance, this
        // keeps the selection state when the view is created again.
        if (rootView != null && rootView.getContext() != getActivity()) {
            rootView = null;
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f4, container, false);
            // A clickable root consumes touches, so taps on empty areas stop here instead of
            // reaching views beneath the fragment.
            rootView.setClickable(true);
            instance = this;
            /* 处理view */
            rootView.findViewById(R.id.subject_title_back).setVisibility(View.INVISIBLE);
            titleView = (TextView) rootView.findViewById(R.id.subject_title_tv_name);
            titleView.setText("生活");
            headImage = (ImageView) rootView.findViewById(R.id.tv_main_head);
            headImage.setOnClickListener(this);

            viewPager = (MyViewPagerScrollble) rootView.findViewById(R.id.mViewPagerFive);
            scrollView = (BounceScrollView) rootView.findViewById(R.id.id_scrollview);
            menuIcon = (ImageView) rootView.findViewById(R.id.subject_title_iv_menu);
            // The bundled icon_head image is decoded here and shown in the title bar's menu slot,
            // which opens the personal center when tapped.
            Bitmap portraitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
            menuIcon.setOnClickListener(this);
            menuIcon.setImageBitmap(portraitBitmap);
            menuIcon.setVisibility(View.VISIBLE);
            shootLayout = (RelativeLayout) rootView.findViewById(R.id.rlshoot);
            myShootButton = (TextView) rootView.findViewById(R.id.tvmyshoot);
            shootButton = (TextView) rootView.findViewById(R.id.tvshoot);
            menuIcon.setOnClickListener(this);

            myShootButton.setOnClickListener(this);
            shootButton.setOnClickListener(this);

            rotatingLayout = (RelativeLayout) rootView.findViewById(R.id.id_rotat_imageView);

            indicator = (TypefaceViewPagerIndicator) rootView.findViewById(R.id.id_indicator);
            shootTabLayout = (LinearLayout) rootView.findViewById(R.id.lltitleshoot);

            // Fresh containers are created on every new inflation, so nothing from a discarded
            // layout carries over.
            columnsInfoMap = new HashMap<String, GetColumnRequestDataClass.ColumnsInfo>();
            tabTitles = new ArrayList<String>();
            tabKeys = new ArrayList<String>();
            unselectedTitles = new ArrayList<String>();
            tabNames = new ArrayList<String>();

            // parentCode must be set before loadColumns, because every column query filters on it.
            ArrayList<MenuClass> data = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
            if (data != null && data.size() > 2) {
                parentCode = data.get(2).parentId;
            }
            // Runs after all views above are found, since it configures the pager, indicator and
            // shoot bar.
            loadColumns();

            // Called once per new inflation, after the pages have been built.
            UpDataAppMethod();

        }

        // A view can have only one parent, so a reused rootView is detached from its old container
        // before being returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    /**
     * Returns this parent's columns whose isSelected equals the given value, in ascending sortid
     * order; on SQLException the trace is printed and null is returned.
     */
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> queryColumns(String isSelected) {
        ArrayList<GetColumnRequestDataClass.ColumnsInfo> list = null;
        try {
            Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> dao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
            list = (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) dao.queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", isSelected).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reloads the selected columns and rebuilds the four tab collections; the lists are cleared
     * first so a second call does not append duplicates.
     */
    private void loadColumns() {
        List<GetColumnRequestDataClass.ColumnsInfo> list = queryColumns("1");
        tabTitles.clear();
        tabKeys.clear();
        tabNames.clear();
        columnsInfoMap.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A new object per row, so each map value is a separate copy of the database row's
                // fields.
                tempColumn = new GetColumnRequestDataClass.ColumnsInfo();
                tabTitles.add(list.get(i).name);
                // videoIndex records the position of the tab named "视频"; it is written only when
                // such a tab exists.
                if (!TextUtils.isEmpty(list.get(i).name) && list.get(i).name.equals("视频")) {
                    SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", i);
                }
                // The key appended here must equal the one used for columnsInfoMap below, since
                // updatePages looks up the map through tabKeys.
                tabKeys.add(list.get(i).name + list.get(i).templetCode);
                tabNames.add(list.get(i).name);
                tempColumn.setCode(list.get(i).getCode());
                tempColumn.setColumnsType(list.get(i).getColumnsType());
                tempColumn.setColumnsUrl(list.get(i).getColumnsUrl());
                tempColumn.setId(list.get(i).getId());
                tempColumn.setImageUrl(list.get(i).getImageUrl());
                tempColumn.setTempletCode(list.get(i).getTempletCode());
                tempColumn.setName(list.get(i).getName());
                tempColumn.setParentCode(list.get(i).getParentCode());
                tempColumn.setSortNo(list.get(i).getSortNo());
                tempColumn.setIndex(list.get(i).getIndex());
                columnsInfoMap.put(list.get(i).name + list.get(i).templetCode, tempColumn);
            }
        }
        // With no selected columns the indicator and adapter are left untouched; an offscreen
        // limit of 2 keeps up to two pages on each side of the current one alive.
        if (tabTitles.size() > 0) {
            viewPager.setOffscreenPageLimit(2);
            setupIndicator();
            updatePages(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it rootView and the tab state, across activity recreation;
        // onCreateView then reuses rootView when the activity is unchanged.
        setRetainInstance(true);
    }

    /**
     * With isRefresh true only the existing adapter is notified, so pagerAdapter must already
     * exist, and any exception is printed; with false every page is created again and a new
     * adapter is installed.
     */
    private void updatePages(boolean isRefresh) {
        if (isRefresh) {
            try {
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Both collections are cleared so no page from an earlier build stays in either.
            fragments.clear();
            fragmentMap.clear();
            if (columnsInfoMap != null && columnsInfoMap.size() > 0) {
                // i walks tabKeys for as many entries as the map holds, which equals tabKeys'
                // length when every name + templetCode key is distinct.
                for (int i = 0; i < columnsInfoMap.size(); i++) {
                    // Template code picks the page type: BIANMING_PLF gives ConvenienceFragment,
                    // HOT_PHONE_PLF HotlineFragment, O2O_SHOP_PLF BusinessInfoFragment,
                    // TOURISM_PLF SceneryFragment, and any other or empty code a NewListFragement
                    // that also receives the pager.
                    if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("BIANMING_PLF")) {
                        ConvenienceFragment fragment = new ConvenienceFragment();
                        fragments.add(fragment);
                        fragmentMap.put(tabKeys.get(i), fragment);
                    } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("HOT_PHONE_PLF")) {
                        HotlineFragment fragment = new HotlineFragment();
                        fragments.add(fragment);
                        fragmentMap.put(tabKeys.get(i), fragment);
                    } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("O2O_SHOP_PLF")) {
                        BusinessInfoFragment fragment = new BusinessInfoFragment(columnsInfoMap.get(tabKeys.get(i)));
                        fragments.add(fragment);
                        fragmentMap.put(tabKeys.get(i), fragment);
                    } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("TOURISM_PLF")) {
                        SceneryFragment fragment = new SceneryFragment(columnsInfoMap.get(tabKeys.get(i)));
                        fragments.add(fragment);
                        fragmentMap.put(tabKeys.get(i), fragment);
                    } else {
                        NewListFragement fragement = new NewListFragement(getActivity(), columnsInfoMap.get(tabKeys.get(i)), viewPager);
                        fragments.add(fragement);
                        fragmentMap.put(tabKeys.get(i), fragement);
                    }
                }
            }
            // The adapter is built on the activity's support fragment manager with the list just
            // filled.
            pagerAdapter = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Listener attached to the tab indicator; only page selection does work, and it also decides
     * whether the shoot bar is shown.
     */
    private TypefaceViewPagerIndicator.PageChangeListener indicatorPageListener = new TypefaceViewPagerIndicator.PageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Any progress dialog left from the previous tab is closed before the switch.
            dismissProgressDialogMyy();
            viewPager.setCurrentItem(position);
            // The size checks guard both lookups; for example, selecting position 3 of a three-tab
            // list skips this branch, hides the bar and resets currentIndex to 0.
            if (columnsInfoMap != null && columnsInfoMap.size() > position && tabKeys != null && tabKeys.size() > position && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(position)).getTempletCode()) && columnsInfoMap.get(tabKeys.get(position)).getTempletCode().equals("FORUM_PLF")) {
                // The stored flag decides which button appears active, and the choice is written
                // to shared preferences again for this tab.
                if (isMyShoot) {
                    shootButton.setSelected(false);
                    SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
                    myShootButton.setSelected(true);
                } else {
                    shootButton.setSelected(true);
                    SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
                    myShootButton.setSelected(false);
                }
                shootLayout.setVisibility(View.VISIBLE);
                shootTabLayout.setEnabled(true);
                // Remembered so the shoot buttons reload this tab's list.
                currentIndex = position;
            } else {
                shootLayout.setVisibility(View.GONE);
                currentIndex = 0;
                shootTabLayout.setEnabled(false);
            }
            // The soft keyboard is hidden on every tab change.
            CommonUtil.getInstance().hideSoftInput(mContext);
        }
    };

    /**
     * Pager listener that only moves the pager to the reported position.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }
    };

    /**
     * The indicator is rebuilt with the current tabTitles before the adapter is told that its data
     * changed.
     */
    private void refreshPages() {
        setupIndicator();
        updatePages(true);
    }

    /**
     * setUp ViewPagerIndicator
     */
    private void setupIndicator() {
        // Clears the indicator's disappearing children before the new titles are set.
        indicator.clearDisappearingChildren();  //清除缓存
        indicator.setTabItemTitles(tabTitles);
        try {
            // Binds the pager and scroll view with tab 0 as the start; a failure is printed and
            // the remaining setup still runs.
            indicator.setViewPager(viewPager, scrollView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rotatingLayout.setOnClickListener(this);
        indicator.setItemClickEvent();
        indicator.setOnPageChangeListener(indicatorPageListener);
        // Sets the initial bar state for tab 0 the same way onPageSelected does for a selected
        // tab.
        if (columnsInfoMap.size() > 0) {
            if (columnsInfoMap != null && columnsInfoMap.size() > 0 && tabKeys != null && tabKeys.size() > 0 && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(0)).getTempletCode()) && columnsInfoMap.get(tabKeys.get(0)).getTempletCode().equals("FORUM_PLF")) {
                shootLayout.setVisibility(View.VISIBLE);
                if (isMyShoot) {
                    shootButton.setSelected(false);
                    myShootButton.setSelected(true);
                    SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
                } else {
                    shootButton.setSelected(true);
                    SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", false);
                    myShootButton.setSelected(false);
                }
                shootTabLayout.setEnabled(true);
            } else {
                shootLayout.setVisibility(View.GONE);
                shootTabLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For request 1000 the result holds the selected titles in their new order under
                // "iteminformation" and the deselected ones under "iteminformationother".
                case 1000:
                    tabTitles.clear();
                    tabKeys.clear();
                    unselectedTitles.clear();
                    // tabTitles is replaced by the returned list, so every later step, including
                    // the copy into tabNames, uses the new order.
                    try {
                        tabTitles = data.getStringArrayListExtra("iteminformation");

                        unselectedTitles = data.getStringArrayListExtra("iteminformationother");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Deselected titles are written back with isSelected 0 so the next query
                    // leaves them out.
                    if (unselectedTitles.size() > 0) {
                        try {
                            Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> cDao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                            UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, Integer> updateBuilder = cDao.updateBuilder();
                            for (int i = 0; i < unselectedTitles.size(); i++) {
                                // Rows are matched by name within this parentCode.
                                updateBuilder.updateColumnValue("isSelected", 0);
                                updateBuilder.where().eq("name", unselectedTitles.get(i)).and().eq("parentCode", parentCode);
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each selected title gets isSelected 1 and its position as sortid; for titles
                    // [A, B, C] the rows get sortid 0, 1 and 2, so later queries return them in
                    // this order.
                    if (tabTitles.size() > 0) {
                        try {
                            Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> cDao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                            UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, Integer> updateBuilder = cDao.updateBuilder();
                            for (int j = 0; j < tabTitles.size(); j++) {
                                updateBuilder.updateColumnValue("isSelected", 1);
                                updateBuilder.updateColumnValue("sortid", j);
                                updateBuilder.where().eq("name", tabTitles.get(j)).and().eq("parentCode", parentCode);
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // tabKeys is read back from the database in sortid order, which matches
                    // tabTitles because sortid was just set from each title's position.
                    try {
                        Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> dao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                        List<GetColumnRequestDataClass.ColumnsInfo> list = dao.queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", 1).query();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                tabKeys.add(list.get(i).name + list.get(i).templetCode);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Reset to -1 first, so the value stays -1 when no tab named "视频" remains.
                    SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", -1);
                    // Only the page list is cleared; fragmentMap keeps its entries so pages still
                    // selected are reused in the new order.
                    fragments.clear();
                    if (tabTitles != null && tabTitles.size() > 0) {
                        for (int i = 0; i < tabTitles.size(); i++) {
                            if (!TextUtils.isEmpty(tabTitles.get(i)) && tabTitles.get(i).equals("视频")) {
                                SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", i);
                            }
                            // A key with no page yet belongs to a newly selected column, so its
                            // row is looked up and a page created.
                            if (fragmentMap.get(tabKeys.get(i)) == null) {
                                try {
                                    Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> dao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
                                    // This lookup matches on name only, without parentCode, and
                                    // uses the first row returned.
                                    List<GetColumnRequestDataClass.ColumnsInfo> list = dao.queryBuilder().where().eq("name", tabTitles.get(i).toString()).query();
                                    if (list != null && list.size() > 0) {
                                        selectedColumn = new GetColumnRequestDataClass.ColumnsInfo();
                                        selectedColumn.setCode(list.get(0).getCode());
                                        selectedColumn.setColumnsType(list.get(0).getColumnsType());
                                        selectedColumn.setColumnsUrl(list.get(0).getColumnsUrl());
                                        selectedColumn.setId(list.get(0).getId());
                                        selectedColumn.setImageUrl(list.get(0).getImageUrl());
                                        selectedColumn.setTempletCode(list.get(0).getTempletCode());
                                        selectedColumn.setName(list.get(0).getName());
                                        selectedColumn.setParentCode(list.get(0).getParentCode());
                                        selectedColumn.setSortNo(list.get(0).getSortNo());
                                        selectedColumn.setIndex(list.get(0).getIndex());
                                        // The column is stored under the key from tabKeys so later
                                        // tab lookups find it.
                                        columnsInfoMap.put(tabKeys.get(i).toString(), selectedColumn);
                                        // Each template code gets the same page type as in
                                        // updatePages.
                                        if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("BIANMING_PLF")) {
                                            ConvenienceFragment fragment = new ConvenienceFragment();
                                            fragments.add(fragment);
                                            fragmentMap.put(tabKeys.get(i), fragment);
                                        } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("HOT_PHONE_PLF")) {
                                            HotlineFragment fragment = new HotlineFragment();
                                            fragments.add(fragment);
                                            fragmentMap.put(tabKeys.get(i), fragment);
                                        } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("O2O_SHOP_PLF")) {
                                            BusinessInfoFragment fragment = new BusinessInfoFragment(columnsInfoMap.get(tabKeys.get(i)));
                                            fragments.add(fragment);
                                            fragmentMap.put(tabKeys.get(i), fragment);
                                        } else if (columnsInfoMap.get(tabKeys.get(i)) != null && !TextUtils.isEmpty(columnsInfoMap.get(tabKeys.get(i)).templetCode) && columnsInfoMap.get(tabKeys.get(i)).templetCode.equals("TOURISM_PLF")) {
                                            SceneryFragment fragment = new SceneryFragment(columnsInfoMap.get(tabKeys.get(i)));
                                            fragments.add(fragment);
                                            fragmentMap.put(tabKeys.get(i), fragment);
                                        } else {
                                            NewListFragement fragement = new NewListFragement(getActivity(), selectedColumn, viewPager);
                                            fragments.add(fragement);
                                            fragmentMap.put(tabKeys.get(i), fragement);
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An existing page is moved to its new position unchanged.
                                fragments.add(fragmentMap.get(tabKeys.get(i)));
                            }
                        }
                    }
                    // tabNames is refilled from the new title order.
                    tabNames.clear();
                    tabNames.addAll(tabTitles);
                    // Rebuilds the indicator with the new titles, then notifies the existing
                    // adapter.
                    refreshPages();
                    // The tab strip scrolls back to its start so the first tab is in view.
                    scrollView.scrollTo(0, 0);
                    break;
            }
        }
    }


}
