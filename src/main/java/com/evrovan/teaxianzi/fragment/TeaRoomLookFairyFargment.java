/*
 * Shows a paged list of tea fairies for the member stored in the local database. A refresh resets
 * the page to 0 and loading more adds one; both post the same request, whose JSON "data" is built
 * from a shared map. onResponse then replaces or appends rows and sets whether more can load.
 */
package com.evrovan.teaxianzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.XListFragment;
import com.evrovan.teaxianzi.activity.TeaFairyFirstAvtivity;
import com.evrovan.teaxianzi.adapter.TeaRoomLookFairyAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaRoomLookFairy;
import com.evrovan.teaxianzi.net.TeaRoomLookFairyRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeaRoomLookFairyFargment extends XListFragment implements
		Response.Listener<TeaRoomLookFairy> {
	private HashMap<String, String> map = new HashMap<String, String>();
	private int page_index = 0;
	private List<TeaRoomLookFairy.TeaRoomLookFairyInfo> datas = new ArrayList<TeaRoomLookFairy.TeaRoomLookFairyInfo>();
	private TeaRoomLookFairyAdapter teaFairyAdapter;
	private DbUtils db;
	private Intent it;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before any request, because the request builder reads the member id through it.
		db = DbUtils.create(getActivity());
		teaFairyAdapter = new TeaRoomLookFairyAdapter(getActivity(), datas,
				getWindowWidth());
		xListView.setAdapter(teaFairyAdapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the fragment again starts a pull refresh each time.
			xListView.pullRefreshing();
		}
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		getTeaFairyListRequest();
	}

	@Override
	public void onLoadMore() {
		page_index += 1;
		getTeaFairyListRequest();
	}

	public void getTeaFairyListRequest() {
		TeaRoomLookFairyRequest teaFairyRequest = new TeaRoomLookFairyRequest(
				getActivity(), "https://www.service.example/api/service.ashx", this);
		// Ten items per page from zero, so page_index 1 asks for items 11 to 20.
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		try {
			// The member id comes from the first stored DbUser row. On a DbException it is only
			// printed, and any id from an earlier call stays in the map.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		teaFairyRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(teaFairyRequest);
	}

	@Override
	public void onResponse(TeaRoomLookFairy lookFairy) {
		// Loading stops before the null check, so the indicator always ends.
		xListView.stopLoading();
		if (lookFairy != null) {
			if (xListView.getModel() == 0) {
				teaFairyAdapter.refresh(lookFairy.data);
			} else {
				teaFairyAdapter.more(lookFairy.data);
			}
		} else if (xListView.getModel() == 0) {
			teaFairyAdapter.clear();
		}
		xListView.setPullLoadEnable(teaFairyAdapter.isCanLoadMore());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		it = new Intent(getActivity(), TeaFairyFirstAvtivity.class);
		it.putExtra("arg_pid", teaFairyAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "1");
		startActivity(it);
	}

}
