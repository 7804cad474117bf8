/*
 * Shows a paged list of tea rooms near the location stored in the local database, with a swipeable
 * header strip of community entries above it. A refresh resets the page to 0 and posts both the
 * room-list and the community requests. Loading more adds one to the page and posts only the
 * room-list request. Both requests build their JSON "data" parameter from one shared map, so
 * values put there by one call travel with the next. Room replies reach onResponse, which replaces
 * or appends rows; community replies go to an inline listener that rebuilds the header adapter.
 */
package com.evrovan.teaxianzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.XListFragment;
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.adapter.TeaRoomAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomCommunityAdapter;
import com.evrovan.teaxianzi.bean.CommunityList;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.net.GetCommunityListRequest;
import com.evrovan.teaxianzi.net.GetTeaRoomListRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class TeaRoomFragment extends XListFragment implements
		Response.Listener<TeaRoomList>, AdapterView.OnItemClickListener {
	private ViewFlow viewFlow;
	/**
	 * Keys are overwritten but never removed, so the community request also sends the page_index
	 * and page_size left by the room-list request; after a refresh these are 0 and 10.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private int page_index = 0;
	private List<TeaRoomList.TeaRoomInfo> data = new ArrayList<TeaRoomList.TeaRoomInfo>();
	private TeaRoomAdapter teaRoomAdapter;
	private DbUtils db;
	private Intent it;
	private View headView;
	private TeaRoomCommunityAdapter teaRoomCommunityAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opened before any request can run, because both request builders read the stored
		// location through it.
		db = DbUtils.create(getActivity());
		// The header is added before setAdapter, which ListView has required for header views on
		// older platform versions.
		initViews();
		teaRoomAdapter = new TeaRoomAdapter(getActivity(), data,
				getWindowWidth());
		xListView.setAdapter(teaRoomAdapter);
		xListView.setOnItemClickListener(TeaRoomFragment.this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment is shown again, the list starts a pull refresh.
			xListView.pullRefreshing();
		}
	}

	private void initViews() {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.teafairy_fragment, null);
		viewFlow = (ViewFlow) headView.findViewById(R.id.viewflow);
		xListView.addHeaderView(headView, null, false);
	}

	public void getTeaRoomListRequest() {
		GetTeaRoomListRequest getListRequest = new GetTeaRoomListRequest(
				getActivity(), "https://www.service.example/api/service.ashx", this);
		map.put("type", "1");
		try {
			// Coordinates come from the first stored LocationInfo row. On a DbException the error
			// is only printed, and any lat and lng left from an earlier call stay in the map.
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat + "");
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("page_index", page_index + "");
		// Pages hold ten rooms and start at zero, so page_index 2 asks for the 21st to 30th.
		map.put("page_size", "10");
		getListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getListRequest);
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		getTeaRoomListRequest();
		getTeaRoomCommunityRequest();
	}

	@Override
	public void onLoadMore() {
		page_index += 1;
		getTeaRoomListRequest();
	}

	@Override
	public void onResponse(TeaRoomList roomlist) {
		// Loading stops before the null check, so the indicator ends even when the reply is null;
		// a null reply leaves the rows as they were.
		xListView.stopLoading();
		if (roomlist != null) {
			// Model 0 replaces the rows with the new page; any other model appends it.
			if (xListView.getModel() == 0) {
				teaRoomAdapter.refresh(roomlist.getData());
			} else {
				teaRoomAdapter.more(roomlist.getData());
			}
		}
		xListView.setPullLoadEnable(teaRoomAdapter.isCanLoadMore());
	}

	public void getTeaRoomCommunityRequest() {
		GetCommunityListRequest getCommunityListRequest = new GetCommunityListRequest(
				getActivity(), "https://www.service.example/api/service.ashx",
				new Response.Listener<CommunityList>() {

					@Override
					public void onResponse(CommunityList list) {
						// Only a non-null reply with at least one entry replaces the header; an
						// empty list keeps whatever the strip showed before.
						if (list != null && list.getData().getLstMemberServiceTeaFiaryInfo().size()!= 0) {
							teaRoomCommunityAdapter = new TeaRoomCommunityAdapter(
									getActivity(), list.getData()
											.getLstMemberServiceTeaFiaryInfo(),
									getWindowWidth());
							viewFlow.setAdapter(teaRoomCommunityAdapter);
							viewFlow.setmSideBuffer(list.getData()
									.getLstMemberServiceTeaFiaryInfo().size()); // 实际图片资源的个数
						}
					}
				});
		map.put("type", "1");
		try {
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat + "");
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getCommunityListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getCommunityListRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		it = new Intent(getActivity(), TeaRoomFirstManagerActivity.class);
		// List positions count the header row, so with one header, position 1 maps to adapter item
		// 0.
		it.putExtra("arg_pid", teaRoomAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "2");
		startActivity(it);
	}
}
