/*
 * Shows a tabbed pager of content columns that belong to one parent code, taken from the second
 * stored menu entry. Rows marked selected are read from the ORMLite database in sortid order and
 * become tab titles, composite keys (name plus templet code) and copied ColumnsInfo objects. Each
 * key gets a fragment chosen by its templet code, and the fragments are handed to a pager adapter.
 * The tab indicator drives the pager, and on FORUM_PLF tabs it shows a shoot bar whose two tabs
 * switch that tab's list between two modes and save the choice in shared preferences. The channel
 * button opens ChannelActivity, and its result rewrites the selection and order in the database
 * and rebuilds the tabs, reusing fragments whose keys are unchanged.
 */
package com.teltavia.cq.activity.threepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.cq.R;
import com.teltavia.cq.activity.BaseFragement;
import com.teltavia.cq.activity.ChannelActivity;
import com.teltavia.cq.activity.firstpage.PersonalCenterActivity;
import com.teltavia.cq.adapter.NewsFragmentPagerAdapter;
import com.teltavia.cq.dao.MenuDao;
import com.teltavia.cq.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.cq.dataclass.MenuClass;
import com.teltavia.cq.db.DatabaseHelper;
import com.teltavia.cq.fragement.BusinessInfoFragment;
import com.teltavia.cq.fragement.ConvenienceFragment;
import com.teltavia.cq.fragement.HotlineFragment;
import com.teltavia.cq.fragement.NewListFragement;
import com.teltavia.cq.fragement.NewPoliticsPlfFragment;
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
 * Fragment for the third page; it is also the click listener for the head image, the two shoot
 * tabs and the channel button.
 */
public class F3_threef extends BaseFragement implements OnClickListener {

	/**
	 * Inflated once per instance and returned again on later onCreateView calls, which is why
	 * onCreateView detaches it from any old parent first.
	 */
	private View rootView = null;
	private ImageView headImageView;
	private TextView shootTab, myShootTab;
    private RelativeLayout shootBar, channelButton;
	// keyed by column name + templet code
	private Map<String, ColumnsInfo> columnsByKey;
	private LinearLayout shootTitleLayout;
	/**
	 * tabTitles and tabKeys are filled position by position, so index i in each refers to the same
	 * tab; otherTitles holds the names ChannelActivity returns as unselected; selectedTitles
	 * mirrors the current visible titles.
	 */
	private ArrayList<String> tabTitles, tabKeys, otherTitles, selectedTitles;
	private String parentId;
	private MyViewPagerScrollble viewPager;
	private TypefaceViewPagerIndicator tabIndicator;
	private BounceScrollView bounceScrollView;
	private NewsFragmentPagerAdapter pagerAdapter;
	/**
	 * Scratch fields overwritten on every loop pass; a fresh instance is created each time, so
	 * each map entry gets its own object.
	 */
	private ColumnsInfo currentColumn, newColumn;
	/**
	 * Pager order of fragments; the same list object is passed to every adapter built here, and
	 * clearing or refilling it changes what the adapter shows.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Lets a channel edit reuse the existing fragment for an unchanged key, and lets the shoot
	 * tabs reach the fragment of the selected forum tab.
	 */
	private Map<String, Fragment> fragmentsByKey = new HashMap<String, Fragment>();
	/**
	 * Position of the current tab while it is a FORUM_PLF column, otherwise 0; the shoot tabs
	 * refresh the fragment at this position.
	 */
	private int selectedIndex = 0;
	/**
	 * showMyShoot decides which shoot tab is highlighted, and which isMyShoot value is saved,
	 * whenever a forum tab becomes visible.
	 */
	private boolean showMyShoot = false, showAllShoot = true;

	/**
	 * Returns the rows under parentId whose isSelected matches status ("1" visible, "0" hidden),
	 * in ascending sortid order; on SQLException it returns null, so callers check for null.
	 */
	private ArrayList<ColumnsInfo> queryColumnsByStatus(String status) {
		ArrayList<ColumnsInfo> list = null;
		try {
			list = (ArrayList<ColumnsInfo>) DatabaseHelper
					.getHelper(getActivity()).getDao(ColumnsInfo.class)
					.queryBuilder().orderBy("sortid", true).where()
					.eq("parentCode", parentId).and().eq("isSelected", status)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Rebuilds all four collections from the selected rows. It clears them first, so an empty or
	 * failed query leaves no tabs, and in that case the indicator and adapter are not touched.
	 */
	private void loadColumns() {
		List<ColumnsInfo> columnsList = queryColumnsByStatus("1");
		tabTitles.clear();
		tabKeys.clear();
		selectedTitles.clear();
		columnsByKey.clear();
		if (columnsList != null && columnsList.size() > 0) {
			for (int i = 0; i < columnsList.size(); i++) {
				// Each row's fields are copied into a new ColumnsInfo, so columnsByKey holds
				// copies rather than the queried rows themselves.
				currentColumn = new ColumnsInfo();
				tabTitles.add(columnsList.get(i).name);
				// Saves the position of the tab titled 视频 under "videoIndex"; this method never
				// resets that value, so if no such tab exists the previously saved value remains.
				if (!(TextUtils.isEmpty(columnsList.get(i).name))
						&& columnsList.get(i).name.equals("视频")) {
					SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex",
							i);
				}
				// Key example: name "News" with templet "NEWS_PLF" gives "NewsNEWS_PLF". The same
				// name under two templet codes gives two distinct keys, while two rows with equal
				// name and templet code share one map entry.
				tabKeys.add(columnsList.get(i).name
						+ columnsList.get(i).templetCode);
				selectedTitles.add(columnsList.get(i).name);
				currentColumn.setCode(columnsList.get(i).getCode());
				currentColumn
						.setColumnsType(columnsList.get(i).getColumnsType());
				currentColumn.setColumnsUrl(columnsList.get(i).getColumnsUrl());
				currentColumn.setId(columnsList.get(i).getId());
				currentColumn.setImageUrl(columnsList.get(i).getImageUrl());
				currentColumn
						.setTempletCode(columnsList.get(i).getTempletCode());
				currentColumn.setName(columnsList.get(i).getName());
				currentColumn.setParentCode(columnsList.get(i).getParentCode());
				currentColumn.setSortNo(columnsList.get(i).getSortNo());
				currentColumn.setIndex(columnsList.get(i).getIndex());
				columnsByKey.put(columnsList.get(i).name
						+ columnsList.get(i).templetCode, currentColumn);
			}
		}
		if (tabTitles.size() > 0) {
			// Keeps two pages on each side of the current one alive, so nearby fragments are not
			// rebuilt while the user swipes.
			viewPager.setOffscreenPageLimit(2);
			// The indicator is bound first; refreshFragments(false) then builds a new fragment
			// list and a new adapter for the same pager.
			setupIndicator();
			refreshFragments(false);
		}
	}

	/**
	 * With updata true, the existing fragment list is kept and the adapter is only created if none
	 * exists, or notified otherwise. With false, every fragment is created again from columnsByKey
	 * in tabKeys order.
	 */
	private void refreshFragments(boolean updata) {
		if (updata) {
			try {
				if (pagerAdapter == null) {
					pagerAdapter = new NewsFragmentPagerAdapter(getActivity()
							.getSupportFragmentManager(), fragments);
					viewPager.setAdapter(pagerAdapter);
				} else {
					pagerAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			fragments.clear();
			fragmentsByKey.clear();
			if (columnsByKey != null && columnsByKey.size() > 0) {
				// The loop runs over columnsByKey.size() positions and reads tabKeys at each
				// index, so it covers every tab when all keys are distinct.
				for (int i = 0; i < columnsByKey.size(); i++) {
					// Templet dispatch: BIANMING_PLF becomes ConvenienceFragment, HOT_PHONE_PLF
					// HotlineFragment, O2O_SHOP_PLF BusinessInfoFragment, POLITICS_PLF
					// NewPoliticsPlfFragment and TOURISM_PLF SceneryFragment. Any other code,
					// FORUM_PLF included, falls to NewListFragement, which is what the shoot tabs
					// cast to.
					if (columnsByKey.get(tabKeys.get(i)) != null
							&& !(TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode))
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("BIANMING_PLF")) {
						ConvenienceFragment convenienceFragment = new ConvenienceFragment();
						fragments.add(convenienceFragment);
						fragmentsByKey.put(tabKeys.get(i), convenienceFragment);
					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !(TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode))
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("HOT_PHONE_PLF")) {
						HotlineFragment hotlineFragment = new HotlineFragment();
						fragments.add(hotlineFragment);
						fragmentsByKey.put(tabKeys.get(i), hotlineFragment);
					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !(TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode))
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("O2O_SHOP_PLF")) {
						BusinessInfoFragment businessInfoFragment = new BusinessInfoFragment(
								columnsByKey.get(tabKeys.get(i)));
						fragments.add(businessInfoFragment);
						fragmentsByKey.put(tabKeys.get(i),
								businessInfoFragment);
					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !(TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode))
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("POLITICS_PLF")) {
						NewPoliticsPlfFragment newPoliticsPlfFragment = new NewPoliticsPlfFragment();
						fragments.add(newPoliticsPlfFragment);
						fragmentsByKey
								.put(tabKeys.get(i), newPoliticsPlfFragment);
					} else if (columnsByKey.get(tabKeys.get(i)) != null
							&& !(TextUtils.isEmpty(columnsByKey.get(
									tabKeys.get(i)).templetCode))
							&& columnsByKey.get(tabKeys.get(i)).templetCode
									.equals("TOURISM_PLF")) {
						SceneryFragment sceneryFragment = new SceneryFragment(
								columnsByKey.get(tabKeys.get(i)));
						fragments.add(sceneryFragment);
						fragmentsByKey.put(tabKeys.get(i), sceneryFragment);
					} else {
						NewListFragement newsListFragment = new NewListFragement(
								getActivity(), columnsByKey.get(tabKeys.get(i)),
								viewPager);
						fragments.add(newsListFragment);
						fragmentsByKey.put(tabKeys.get(i), newsListFragment);
					}
				}
			}

			// A new adapter is created even if one already exists, so the pager drops the old
			// adapter's state.
			pagerAdapter = new NewsFragmentPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * Selecting a page sets that same page as the current item again; the scroll callbacks do
	 * nothing.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Reacts to tab changes from the indicator: it moves the pager, and it shows or hides the
	 * shoot bar according to the selected column's templet code.
	 */
	class PageChangeListener implements
			TypefaceViewPagerIndicator.PageChangeListener {

		@Override
		public void onPageSelected(int position) {
			dismissProgressDialogMyy();
			viewPager.setCurrentItem(position);
			// The size checks keep tabKeys.get(position) in range; for example, position 3 with
			// three keys falls to the else branch and hides the bar.
			if (columnsByKey != null && columnsByKey.size() > position
					&& tabKeys != null && tabKeys.size() > position
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(position)).getTempletCode())
					&& columnsByKey.get(tabKeys.get(position)).getTempletCode()
							.equals("FORUM_PLF")) {
				// Restores the last shoot-tab choice and writes isMyShoot to match, so the saved
				// value agrees with the highlighted tab.
				if (showMyShoot) {
					shootTab.setSelected(false);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
					myShootTab.setSelected(true);
				} else {
					shootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot",
							false);
					myShootTab.setSelected(false);
				}
				shootBar.setVisibility(View.VISIBLE);
				shootTitleLayout.setEnabled(true);
				// Recorded only for forum tabs; on other tabs it is reset to 0 and the title
				// layout is disabled.
				selectedIndex = position;
			} else {
				shootBar.setVisibility(View.GONE);
                selectedIndex = 0;
				shootTitleLayout.setEnabled(false);
			}
            // Closes the soft keyboard on every tab change, whichever branch ran.
            CommonUtil.getInstance().hideSoftInput(mContext);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * One listener instance, registered again on each setupIndicator call.
	 */
	private PageChangeListener pageChangeListener = new PageChangeListener();

	/**
	 * Gives the titles to the indicator, binds it to the pager and scroll view starting at
	 * position 0, and resets selectedIndex. Because the indicator starts at tab 0, the shoot bar
	 * is then set for the first tab's templet code, with the same rules the page listener applies.
	 */
	private void setupIndicator() {
		tabIndicator.clearDisappearingChildren();
		tabIndicator.setTabItemTitles(tabTitles);
		try {
			// A failure while binding is only printed, so listeners and the shoot-bar state are
			// still set up.
			tabIndicator.setViewPager(viewPager, bounceScrollView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		channelButton.setOnClickListener(this);
		tabIndicator.setItemClickEvent();
		selectedIndex = 0;
		tabIndicator.setOnPageChangeListener(pageChangeListener);
		if (columnsByKey.size() > 0) {
			if (columnsByKey != null
					&& columnsByKey.size() > 0
					&& tabKeys != null
					&& tabKeys.size() > 0
					&& !TextUtils.isEmpty(columnsByKey.get(tabKeys.get(0))
							.getTempletCode())
					&& columnsByKey.get(tabKeys.get(0)).getTempletCode()
							.equals("FORUM_PLF")) {
				shootBar.setVisibility(View.VISIBLE);
				if (showMyShoot) {
					shootTab.setSelected(false);
					myShootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot", true);
				} else {
					shootTab.setSelected(true);
					SharedPrefsUtil.saveSharedData(mContext, "isMyShoot",
							false);
					myShootTab.setSelected(false);
				}
				shootTitleLayout.setEnabled(true);
			} else {
				shootBar.setVisibility(View.GONE);
				shootTitleLayout.setEnabled(false);
			}
		}
	}

	/**
	 * Used after a channel edit: the indicator takes the new titles and the adapter is refreshed
	 * in place, so reused fragment instances stay attached to the same adapter.
	 */
	private void refreshAll() {
		setupIndicator();
		refreshFragments(true);
	}

	// 这里刷新数据
	@Override
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK together with request code 1000, the code onClick uses to launch
		// ChannelActivity, is handled; anything else is ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1000:
                // The lists are cleared, then replaced by the returned extras. If data is null,
                // the exception is caught and the cleared lists stay empty, so no database rows
                // are rewritten.
                tabTitles.clear();
                tabKeys.clear();
                otherTitles.clear();
                try {
                    tabTitles = data.getStringArrayListExtra("iteminformation");
                    otherTitles = data.getStringArrayListExtra("iteminformationother");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deselected titles are written first and selected ones second. Rows are matched
                // by name within this parentCode.
                if (otherTitles.size() > 0) {
                    try {
                        UpdateBuilder<ColumnsInfo, ?> column1Builder = DatabaseHelper
                                .getHelper(getActivity())
                                .getDao(ColumnsInfo.class)
                                .updateBuilder();
                        // Each hidden title sets isSelected to 0 on rows with that name under
                        // parentId.
                        for (int i = 0; i < otherTitles.size(); i++) {
                            column1Builder.updateColumnValue("isSelected", 0);
                            column1Builder.where().eq("name", otherTitles.get(i)).and().eq("parentCode", parentId);
                            column1Builder.update();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                if (tabTitles.size() > 0) {
                    try {
                        UpdateBuilder<ColumnsInfo, ?> columnBuilder = DatabaseHelper
                                .getHelper(getActivity())
                                .getDao(ColumnsInfo.class)
                                .updateBuilder();
                        // sortid takes the new position, so the order chosen in ChannelActivity
                        // becomes the query order; for example, titles [A, B, C] get sortid 0, 1
                        // and 2.
                        for (int i = 0; i < tabTitles.size(); i++) {
                            columnBuilder.updateColumnValue("isSelected", 1);
                            columnBuilder.updateColumnValue("sortid", i);
                            columnBuilder.where().eq("name", tabTitles.get(i)).and().eq("parentCode", parentId);
                            columnBuilder.update();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Selected rows are read back in the new sortid order to rebuild tabKeys,
                    // which therefore matches tabTitles position by position when the returned
                    // names match the stored rows.
                    List<ColumnsInfo> columnList = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class)
                            .queryBuilder().orderBy("sortid", true).where()
                            .eq("parentCode", parentId).and().eq("isSelected", 1).query();
                    if (columnList != null && columnList.size() > 0) {
                        for (int i = 0; i < columnList.size(); i++) {
                            tabKeys.add(columnList.get(i).name + columnList.get(i).templetCode);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // "videoIndex" is reset to -1 and set again below only if a 视频 title is still
                // selected, so a removed video tab leaves -1.
                SharedPrefsUtil.saveSharedData(getActivity(), "videoIndex", -1);
                // Only the pager list is cleared; fragmentsByKey keeps the old instances so
                // unchanged keys reuse their fragment at its new position.
                fragments.clear();
                if (tabTitles != null && tabTitles.size() > 0) {
                    for (int i = 0; i < tabTitles.size(); i++) {
                        if (!(TextUtils.isEmpty(tabTitles.get(i))) && tabTitles.get(i).equals("视频")) {
                            SharedPrefsUtil.saveSharedData(getActivity(),
                                "videoIndex", i);
                        }
                        // For a key with no fragment yet, the column is looked up by name alone,
                        // without a parentCode filter, and the first match is used. If no row
                        // matches, no fragment is added for that position, and later fragments
                        // shift down by one.
                        if (fragmentsByKey.get(tabKeys.get(i)) == null) {
                            try {
                                List<ColumnsInfo> columnList = DatabaseHelper
                                        .getHelper(getActivity())
                                        .getDao(ColumnsInfo.class).queryBuilder()
                                        .where().eq("name", tabTitles.get(i).toString()).query();
                                if (columnList != null && columnList.size() > 0) {
                                    newColumn = new ColumnsInfo();
                                    newColumn.setCode(columnList.get(0).getCode());
                                    newColumn.setColumnsType(columnList.get(0).getColumnsType());
                                    newColumn.setColumnsUrl(columnList.get(0).getColumnsUrl());
                                    newColumn.setId(columnList.get(0).getId());
                                    newColumn.setImageUrl(columnList.get(0).getImageUrl());
                                    newColumn.setTempletCode(columnList.get(0).getTempletCode());
                                    newColumn.setName(columnList.get(0).getName());
                                    newColumn.setParentCode(columnList.get(0).getParentCode());
                                    newColumn.setSortNo(columnList.get(0).getSortNo());
                                    newColumn.setIndex(columnList.get(0).getIndex());
                                    // The new copy is stored under the tab's key so that the
                                    // templet dispatch below, and later refreshFragments calls,
                                    // can find it.
                                    columnsByKey.put(
                                        tabKeys.get(i).toString(), newColumn);

                                    // Same templet-to-fragment rules as refreshFragments, applied
                                    // only to keys that are new after the edit.
                                    if (columnsByKey.get(tabKeys.get(i)) != null
                                            && !(TextUtils
                                            .isEmpty(columnsByKey.get(
                                                    tabKeys.get(i)).templetCode))
                                            && columnsByKey.get(tabKeys.get(i)).templetCode
                                            .equals("BIANMING_PLF")) {
                                        ConvenienceFragment convenienceFragment = new ConvenienceFragment();
                                        fragments.add(convenienceFragment);
                                        fragmentsByKey.put(tabKeys.get(i),
                                                convenienceFragment);
                                    } else if (columnsByKey.get(tabKeys.get(i)) != null
                                            && !(TextUtils
                                            .isEmpty(columnsByKey.get(
                                                    tabKeys.get(i)).templetCode))
                                            && columnsByKey.get(tabKeys.get(i)).templetCode
                                            .equals("HOT_PHONE_PLF")) {
                                        HotlineFragment hotlineFragment = new HotlineFragment();
                                        fragments.add(hotlineFragment);
                                        fragmentsByKey.put(tabKeys.get(i),
                                                hotlineFragment);
                                    } else if (columnsByKey.get(tabKeys.get(i)) != null
                                            && !(TextUtils
                                            .isEmpty(columnsByKey.get(
                                                    tabKeys.get(i)).templetCode))
                                            && columnsByKey.get(tabKeys.get(i)).templetCode
                                            .equals("O2O_SHOP_PLF")) {
                                        BusinessInfoFragment businessInfoFragment = new BusinessInfoFragment(columnsByKey.get(tabKeys.get(i)));
                                        fragments.add(businessInfoFragment);
                                        fragmentsByKey.put(tabKeys.get(i), businessInfoFragment);
                                    } else if (columnsByKey.get(tabKeys.get(i)) != null
                                            && !(TextUtils
                                            .isEmpty(columnsByKey.get(
                                                    tabKeys.get(i)).templetCode))
                                            && columnsByKey.get(tabKeys.get(i)).templetCode
                                            .equals("POLITICS_PLF")) {
                                        NewPoliticsPlfFragment newPoliticsPlfFragment = new NewPoliticsPlfFragment();
                                        fragments.add(newPoliticsPlfFragment);
                                        fragmentsByKey.put(tabKeys.get(i), newPoliticsPlfFragment);
                                    } else if (columnsByKey.get(tabKeys.get(i)) != null
                                            && !(TextUtils
                                            .isEmpty(columnsByKey.get(
                                                    tabKeys.get(i)).templetCode))
                                            && columnsByKey.get(tabKeys.get(i)).templetCode
                                            .equals("TOURISM_PLF")) {
                                        SceneryFragment sceneryFragment = new SceneryFragment(columnsByKey.get(tabKeys.get(i)));
                                        fragments.add(sceneryFragment);
                                        fragmentsByKey.put(tabKeys.get(i), sceneryFragment);
                                    } else {
                                        NewListFragement newsListFragment = new NewListFragement(
                                                getActivity(), newColumn,
                                                viewPager);
                                        fragments.add(newsListFragment);
                                        fragmentsByKey.put(tabKeys.get(i), newsListFragment);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // An existing fragment is reused as is, keeping its loaded state.
                            fragments.add(fragmentsByKey.get(tabKeys.get(i)));
                        }
                    }
                }
                // selectedTitles is refilled from the new tab list so it mirrors the current tabs.
                selectedTitles.clear();
                selectedTitles.addAll(tabTitles);
                // Rebinds the indicator and notifies the adapter, then scrolls the tab strip back
                // to its start, matching the indicator's reset to position 0.
                refreshAll();
                bounceScrollView.scrollTo(0, 0);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids without a case are ignored.
		switch (view.getId()) {
		case R.id.tv_main_search:
			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
			break;
		// Same destination as the search id, but adds a slide-in transition.
		case R.id.tv_main_head:
			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
        // Sends the current titles and the names of hidden rows under parentId to ChannelActivity;
        // request code 1000 is what onActivityResult checks for.
        case R.id.id_rotat_imageView:
            ArrayList<ColumnsInfo> infoList = queryColumnsByStatus("0");
            ArrayList<String> stringList = new ArrayList<String>();
            if (infoList != null && infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    stringList.add(infoList.get(i).name);
                }
            }
            Intent intent = new Intent(getActivity(), ChannelActivity.class);
            intent.putStringArrayListExtra("iteminformation", tabTitles);
            //将带回的东西放进来
            intent.putStringArrayListExtra("iteminformationother", stringList);
            startActivityForResult(intent, 1000);
            break;
        // Switches the forum list to the "1" mode, highlights this tab and saves isMyShoot false.
        // The fragment at selectedIndex is cast to NewListFragement, the class the templet
        // dispatch creates for FORUM_PLF.
        case R.id.tvshoot:
            showMyShoot = false;
            showAllShoot = true;
            shootTab.setSelected(true);
            myShootTab.setSelected(false);
            SharedPrefsUtil.saveSharedData(mContext, "isMyShoot",
                    false);
            if (tabTitles.size() > selectedIndex) {
                showMyShoot = false;
                showAllShoot = true;
                ((NewListFragement) fragmentsByKey.get(tabKeys
                        .get(selectedIndex))).refreshShootList("1", null);
            }
            break;
        // Mirror of the all-shoot case: selects the "2" mode, saves isMyShoot true and refreshes
        // the same fragment.
        case R.id.tvmyshoot:
            showMyShoot = true;
            showAllShoot = false;
            SharedPrefsUtil.saveSharedData(mContext, "isMyShoot",
                    true);
            shootTab.setSelected(false);
            myShootTab.setSelected(true);
            if (tabTitles.size() > selectedIndex) {
                showMyShoot = true;
                showAllShoot = false;
                ((NewListFragement) fragmentsByKey.get(tabKeys
                        .get(selectedIndex)))
                        .refreshShootList("2", null);
            }
            break;
        default:
            break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so its cached rootView and collections, across configuration
		// changes, which lets onCreateView return the existing view.
		setRetainInstance(true);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views and data are set up once per instance; later calls skip straight to detaching
		// and returning the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f3, container, false);
			rootView.setClickable(true);
			headImageView = (ImageView) rootView
					.findViewById(R.id.tv_main_head);
			headImageView.setBackground(getResources().getDrawable(
					R.drawable.icon_top_life));
			headImageView.setOnClickListener(this);
			viewPager = (MyViewPagerScrollble) rootView
					.findViewById(R.id.mViewPagerThree3);
			bounceScrollView = (BounceScrollView) rootView
					.findViewById(R.id.id_scrollview);
			shootBar = (RelativeLayout) rootView.findViewById(R.id.rlshoot);
			myShootTab = (TextView) rootView.findViewById(R.id.tvmyshoot);
			shootTab = (TextView) rootView.findViewById(R.id.tvshoot);
			myShootTab.setOnClickListener(this);
			shootTab.setOnClickListener(this);
            channelButton = (RelativeLayout) rootView.findViewById(R.id.id_rotat_imageView);
            channelButton.setOnClickListener(this);
            tabIndicator = (TypefaceViewPagerIndicator) rootView
					.findViewById(R.id.id_indicator);
			shootTitleLayout = (LinearLayout) rootView
					.findViewById(R.id.lltitleshoot);
			columnsByKey = new HashMap<String, ColumnsInfo>();
			tabTitles = new ArrayList<String>();
			tabKeys = new ArrayList<String>();
			otherTitles = new ArrayList<String>();
			selectedTitles = new ArrayList<String>();
			ArrayList<MenuClass> menuList = (ArrayList<MenuClass>) new MenuDao(
					getActivity()).queryForAll();
			// parentId comes from the second menu row; with fewer than two rows it stays null, and
			// the column queries filter on that null.
			if (menuList != null && menuList.size() > 1) {
				parentId = menuList.get(1).parentId;
			}
			// Tabs are loaded before UpDataAppMethod runs, and both happen only on the first view
			// creation.
			loadColumns();
            UpDataAppMethod();
		}
		// A view can have only one parent, so the cached view is removed from its old container
		// before it is returned to be attached again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Adds nothing beyond the base class behaviour.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
