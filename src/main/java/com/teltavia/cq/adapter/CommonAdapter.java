/*
 * Runs a list from a layout id, a holder class and a callback supplied by the caller, so it needs
 * no item-specific code. For a new row it inflates the layout, creates the holder by reflection,
 * fills it with BaseActivity.initComponents and keeps it as the view's tag. Every bind, new or
 * recycled, then passes the row view, its holder and the item to HandleCallBack. The data list is
 * held by reference and can be emptied or trimmed here, and each change refreshes the list.
 */
package com.teltavia.cq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavia.cq.activity.BaseActivity;

import java.util.List;

public class CommonAdapter<T, H> extends BaseAdapter
{
	public CommonAdapter(Context context, List aData, int layout, Class clazz, HandleCallBack callBack)
	{
		mContext = context;
		mData = aData;
		mLayoutId = layout;
		mClazz = clazz;
		mHandler = callBack;
		mInflater = LayoutInflater.from(mContext);
	}

	private List mData = null;

	private int mLayoutId;

	private LayoutInflater mInflater;

	private Context mContext;

	private Class mClazz;

	private HandleCallBack mHandler = null;

	/**
	 * The callback is called once per getView, for new and recycled rows alike, so it must set
	 * every view it uses.
	 */
	public interface HandleCallBack<H, T>
	{
		void handle(int position, View view, ViewGroup parent, H holder, T aData);
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public List getList(){
		return mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		Object  holder = null;
		{
			if (convertView == null)
			{
				view = mInflater.inflate(mLayoutId, null);

				try
				{
					// The holder class needs an accessible no-argument constructor. If creation
					// fails, the error is printed and a null holder goes on to initComponents, the
					// tag and the callback.
					holder = mClazz.newInstance();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				/** 初始化控件 */
				BaseActivity.initComponents(mContext, view, holder);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = view.getTag();
			}
		}

		mHandler.handle(position, view, parent, holder, mData.get(position));
		return view;
	}
	/**
	 * The index must lie in range; List.remove(int) removes by position, not by value.
	 */
	public void removeItem(int index) {
		mData.remove(index);
		this.notifyDataSetChanged();
	}
	
	public void removeItemAll() {
		mData.clear();
		this.notifyDataSetChanged();
	}

}
