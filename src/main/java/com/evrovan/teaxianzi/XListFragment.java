/*
 * Abstract base for list screens that use the shared XListView layout. onCreateView inflates the
 * layout, and onActivityCreated then finds the list and registers this fragment as both its
 * refresh listener and item-click listener. Subclasses supply those callbacks, and xListView stays
 * null until onActivityCreated has run.
 */
package com.evrovan.teaxianzi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evrovan.teaxianzi.fragment.BaseFragment;
import com.evrovan.teaxianzi.view.xlistview.XListView;

public abstract class XListFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	protected XListView xListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xlist_view_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		xListView = (XListView) findViewById(R.id.xlistview);
		// 设置listview刷新监听
		xListView.setXListViewListener(this);

		// 设置listview点击事件
		xListView.setOnItemClickListener(this);
	}
}
