/*
 * Lists the published services of all tea fairies in pages and opens a tea fairy's workshop screen
 * when a row is tapped. Each time the fragment is shown again after being hidden, a refresh is
 * triggered. onRefresh and onLoadMore set page_index and call getTeaFairyLookRequest, which sends
 * member_id, lat, lng, page_index and a page size of 10 as JSON. onResponse hands the page to the
 * adapter's refresh or more and then lets the adapter decide whether load-more stays on.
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
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.adapter.TeaFairyLookRoomAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyLookRoomRequest;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的作坊查看详情【所有的茶仙子】
public class TeaFairyLookRoomFragment extends XListFragment implements Response.Listener<TeaFairyLookRoom>, AdapterView.OnItemClickListener {
	
	private TeaFairyLookRoomAdapter teaFairyLookRoomAdapter;
	/**
	 * Reused by every request; a key that is not rewritten keeps its last value.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private Intent it;
	private DbUtils db;
	/**
	 * Zero after a refresh and plus one per load-more; two load-mores after a refresh send
	 * page_index 2.
	 */
	private int page_index = 0;
	private List<TeaFairyLookRoom.TeaFairyLookRoomInfo> datas = new ArrayList<TeaFairyLookRoom.TeaFairyLookRoomInfo>();
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = DbUtils.create(getActivity());
		teaFairyLookRoomAdapter = new TeaFairyLookRoomAdapter(getActivity(), datas,getWindowWidth());
		xListView.setAdapter(teaFairyLookRoomAdapter);
		xListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires only on hide and show changes, so nothing here starts a refresh
		// when the fragment first appears.
		if (!hidden) {
			xListView.pullRefreshing();
		}
	}
	
	@Override
	public void onRefresh() {
		page_index = 0;
		getTeaFairyLookRequest();
	}
	
	@Override
	public void onLoadMore() {
		page_index ++;
		getTeaFairyLookRequest();
	}
	
	//所有发布的服务列表
	public void getTeaFairyLookRequest(){
		TeaFairyLookRoomRequest teaLookRoomRequest = new TeaFairyLookRoomRequest(getActivity(), "https://www.tea-service.example/api/service.ashx", this);
		try {
			// All three values come from the first DbUser row, which is queried separately for
			// each; a DbException part way through leaves the later keys at their previous values.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "" );
			map.put("lat", db.findAll(DbUser.class).get(0).lat + "");
			map.put("lng", db.findAll(DbUser.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		teaLookRoomRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(teaLookRoomRequest);
	}


	@Override
	public void onResponse(TeaFairyLookRoom response) {
		xListView.stopLoading();
		if (null != response) {
			// A getModel() of 0 routes the page to refresh; otherwise it goes to more.
			if (0 == xListView.getModel()) {//刷新
				teaFairyLookRoomAdapter.refresh(response.data);
			}else {
				teaFairyLookRoomAdapter.more(response.data);
			}
		}
		// Runs even for a null response, so the load-more switch is updated after every reply.
		xListView.setPullLoadEnable(teaFairyLookRoomAdapter.isCanLoadMore());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳到茶仙子作坊首页
		it = new Intent(getActivity(), TeaRoomFirstManagerActivity.class);
		// The header count is subtracted to map the list position to an adapter index, so with one
		// header, position 1 is item 0.
		it.putExtra("arg_pid", teaFairyLookRoomAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "1");
		startActivity(it);
	}

	
}
