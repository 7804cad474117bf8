/*
 * Base list adapter: subclasses supply the item layout, the ids of the views to bind and a binding
 * method. getView inflates a row only when none is recycled and caches the found views in a
 * SparseArray stored as the row's tag. refresh replaces the data, more appends a page and clear
 * empties it; each records how many items the last call delivered, so isCanLoadMore can tell
 * whether a full page arrived.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evrovan.teaxianzi.activity.TeaRoomOpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.commen.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类给出item布局、要查找的控件id和数据绑定，
 * 控件按id缓存在convertView的tag里(SparseArray)
 */
public abstract class CommenAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas;
	protected int width;
	/** 最后一次refresh/more拿到的条数，用来判断是否还有下一页 */
	private int lastPageCount;

	public CommenAdapter(Context context, List<T> datas) {
		this(context, datas, 0);
	}

	public CommenAdapter(Context context, List<T> datas, int width) {
		this.context = context;
		this.datas = datas;
		this.width = width;
		// A list passed in counts as the first page, so a constructor given PAGE_MAX_COUNT items
		// still allows loading more.
		this.lastPageCount = datas == null ? 0 : datas.size();
	}

	/** item布局 */
	protected abstract int getLayoutResId();

	/** item布局里要绑定的控件id */
	protected abstract int[] getViewsId();

	/** 把第position条数据t填到控件里 */
	protected abstract void addData2View(SparseArray<View> viewMap, T t, int position);

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SparseArray<View> viewMap;
		// Only a fresh row is inflated and scanned; recycled rows reuse the cached map, so every
		// row must come from the same layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
			viewMap = new SparseArray<View>();
			for (int id : getViewsId()) {
				viewMap.put(id, convertView.findViewById(id));
			}
			convertView.setTag(viewMap);
		} else {
			// Relies on the tag set in the branch above; a convertView tagged by other code would
			// fail this cast.
			viewMap = (SparseArray<View>) convertView.getTag();
		}
		addData2View(viewMap, getItem(position), position);
		return convertView;
	}

	/** 下拉刷新：用list替换现有数据 */
	public void refresh(List<T> list) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		// If the caller passes the adapter's own list, clearing it first would empty the source
		// too, so the copy is skipped.
		if (list != datas) {
			datas.clear();
			if (list != null) {
				datas.addAll(list);
			}
		}
		// Example: if Value.PAGE_MAX_COUNT is 10, refreshing with 10 items keeps loading more
		// open, while 7 items closes it.
		lastPageCount = list == null ? 0 : list.size();
		notifyDataSetChanged();
	}

	/** 加载更多：把list接到现有数据后面 */
	public void more(List<T> list) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		if (list != null) {
			datas.addAll(list);
		}
		// Counts only the appended page, not the total, so a short last page ends further loading.
		lastPageCount = list == null ? 0 : list.size();
		notifyDataSetChanged();
	}

	/** 清空数据 */
	public void clear() {
		if (datas != null) {
			datas.clear();
		}
		lastPageCount = 0;
		notifyDataSetChanged();
	}

	/** 最后一页满PAGE_MAX_COUNT条时还可以加载更多 */
	public boolean isCanLoadMore() {
		// A page of exactly PAGE_MAX_COUNT items still counts as full, so one more request may
		// come back empty; that sets the count to 0 and stops loading.
		return lastPageCount >= Value.PAGE_MAX_COUNT;
	}

	/**
	 * 把ListView的高度设为所有item高度加分隔线之和(ListView嵌在ScrollView里时用)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Only forwards to the static helper on TeaRoomOpponitmentPlaceOrderActivity; the
		// measuring happens there.
		TeaRoomOpponitmentPlaceOrderActivity.setListViewHeightBasedOnChildren(listView);
	}
}
