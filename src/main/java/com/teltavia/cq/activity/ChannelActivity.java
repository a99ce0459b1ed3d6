/*
 * Lets the user move channels between a selected grid and an other grid, then hands both lists
 * back to the caller. onCreate rebuilds the two lists from the passed name lists and borrows ids
 * from any passed channel objects. Each click listener moves an item to the end of the other list
 * and refreshes both adapters, which share those same list objects. The back arrow, the back key
 * and a right swipe all end in returnResult, so the caller gets RESULT_OK with both groups
 * whichever way the screen is left.
 */
package com.teltavia.cq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.cq.R;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonBaseAdapter;
import com.teltavia.cq.conversation.utils.fzbaseadapter.CommonViewHolder;
import com.teltavia.cq.dataclass.TabItemTitleDataClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目编辑：上面是已选栏目，下面是备选栏目，点击一个栏目把它移到另一组（移入已选的排在最后）。
 * <p>
 * 传入："iteminformation" / "iteminformationother"为已选 / 备选栏目名（ArrayList&lt;String&gt;），
 * 首页另外传"newsItem" / "newsItemother"（ArrayList&lt;TabItemTitleDataClass&gt;，带栏目id）。
 * <p>
 * 离开时以RESULT_OK按同样的键返回两组：传了栏目对象时"iteminformation" / "iteminformationother"
 * 返回栏目id（F1_firstf按id更新isSelected和sortid），否则返回栏目名（F2-F4按名称更新）；
 * 同时返回"newsItem" / "newsItemother"两组栏目对象。
 */
public class ChannelActivity extends BaseActivity {

	private GridView selectedGrid;
	private GridView otherGrid;
	/**
	 * These two lists are handed to the adapters by reference, so any change to them must be
	 * followed by refresh() before the grids show it.
	 */
	private ArrayList<TabItemTitleDataClass> selectedItems = new ArrayList<TabItemTitleDataClass>();
	private ArrayList<TabItemTitleDataClass> otherItems = new ArrayList<TabItemTitleDataClass>();
	private ChannelAdapter selectedAdapter;
	private ChannelAdapter otherAdapter;
	/**
	 * 调用方是否传了带id的栏目对象
	 */
	private boolean hasItemIds = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		Intent intent = getIntent();
		ArrayList<String> selectedNames = intent.getStringArrayListExtra("iteminformation");
		ArrayList<String> otherNames = intent.getStringArrayListExtra("iteminformationother");
		ArrayList<TabItemTitleDataClass> selectedObjects = null;
		ArrayList<TabItemTitleDataClass> otherObjects = null;
		// A wrong extra type is caught here and leaves the object lists null, so the channels are
		// then built from their names alone.
		try {
			Serializable s1 = intent.getSerializableExtra("newsItem");
			Serializable s2 = intent.getSerializableExtra("newsItemother");
			if (s1 != null) {
				selectedObjects = (ArrayList<TabItemTitleDataClass>) s1;
			}
			if (s2 != null) {
				otherObjects = (ArrayList<TabItemTitleDataClass>) s2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the selected objects decide this: when they are given, keys are ids even if the
		// other objects are missing.
		hasItemIds = selectedObjects != null;
		// 栏目名单是准的；栏目对象只用来按名称取id
		buildItems(selectedNames, selectedObjects, otherObjects, selectedItems);
		// Each group looks in both object lists, since a channel may be named in one group while
		// its object was passed in the other.
		buildItems(otherNames, otherObjects, selectedObjects, otherItems);

		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("栏目管理");

		selectedGrid = (GridView) findViewById(R.id.gv_channel_selected);
		otherGrid = (GridView) findViewById(R.id.gv_channel_other);
		selectedAdapter = new ChannelAdapter(selectedItems);
		otherAdapter = new ChannelAdapter(otherItems);
		selectedGrid.setAdapter(selectedAdapter);
		otherGrid.setAdapter(otherAdapter);
		selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 至少保留一个栏目，否则首页没有可显示的页面
				if (selectedItems.size() <= 1) {
					showToast("至少保留一个栏目");
					return;
				}
				// remove returns the moved item, which goes to the end of the other list; the
				// position comes from the grid, which shows this list directly.
				otherItems.add(selectedItems.remove(position));
				refresh();
			}
		});
		otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedItems.add(otherItems.remove(position));
				refresh();
			}
		});
	}

	/**
	 * 按名单顺序建栏目列表，id从传入的栏目对象中按名称取
	 */
	private void buildItems(List<String> names, List<TabItemTitleDataClass> objects,
			List<TabItemTitleDataClass> otherObjects, List<TabItemTitleDataClass> out) {
		// A missing name list leaves that group empty.
		if (names == null) {
			return;
		}
		for (String name : names) {
			TabItemTitleDataClass item = findByName(objects, name);
			if (item == null) {
				item = findByName(otherObjects, name);
			}
			// A name found in neither object list gets a bare item with no id, so keysOf falls
			// back to its name; e.g. names [A, B] with only A carrying id 7 give keys [7, B].
			if (item == null) {
				item = new TabItemTitleDataClass();
				item.name = name;
			}
			out.add(item);
		}
	}

	private TabItemTitleDataClass findByName(List<TabItemTitleDataClass> list, String name) {
		if (list == null || name == null) {
			return null;
		}
		for (TabItemTitleDataClass item : list) {
			if (item != null && name.equals(item.name)) {
				return item;
			}
		}
		return null;
	}

	private void refresh() {
		selectedAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
	}

	/**
	 * 调用方用来更新数据库的键：有栏目对象时为id，否则为名称
	 */
	private ArrayList<String> keysOf(List<TabItemTitleDataClass> items) {
		ArrayList<String> keys = new ArrayList<String>();
		for (TabItemTitleDataClass item : items) {
			keys.add(hasItemIds && item.tabItemId != null ? item.tabItemId : item.name);
		}
		return keys;
	}

	private void returnResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra("iteminformation", keysOf(selectedItems));
		data.putStringArrayListExtra("iteminformationother", keysOf(otherItems));
		Bundle bundle = new Bundle();
		bundle.putSerializable("newsItem", selectedItems);
		bundle.putSerializable("newsItemother", otherItems);
		data.putExtras(bundle);
		setResult(Activity.RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			// Consuming the back key keeps the default handling from closing the screen without a
			// result.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 右滑关闭时同样带回结果
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float x = e1.getX() - e2.getX();
		float y = e1.getY() - e2.getY();
		// x is negative when the finger moved right. A fling from x=100 to x=400 with 50 px of
		// vertical drift gives x=-300, and since 300-100 > 50 it returns the result, provided 300
		// reaches FLEEP_DISTANCE. The fling is never reported as consumed.
		if (x <= -FLEEP_DISTANCE && Math.abs(x) - 100 > Math.abs(y)) {
			returnResult();
		}
		return false;
	}

	private class ChannelAdapter extends CommonBaseAdapter<TabItemTitleDataClass> {
		ChannelAdapter(List<TabItemTitleDataClass> items) {
			super(ChannelActivity.this, items, R.layout.channel_item);
		}

		@Override
		public void convert(CommonViewHolder holder, TabItemTitleDataClass item) {
			holder.setText(R.id.tv_channel_name, item.name);
		}
	}
}
