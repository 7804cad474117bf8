/*
 * Lists the workshop orders for the stored member page by page and opens an order's detail screen
 * when one is tapped. The refresh and load-more callbacks set page_index and call
 * getOederListRequest, which posts page_index, a page size of 10 and member_id as JSON. onResponse
 * passes each page to the adapter's refresh or more and then updates the load-more switch. The
 * only automatic refresh happens when the activity is created; later reloads come through
 * onRefresh.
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
import com.evrovan.teaxianzi.activity.TeaFairyRoomOrderDetailActivity;
import com.evrovan.teaxianzi.adapter.TeaFairyLookOrderFragmentAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.OrderList;
import com.evrovan.teaxianzi.net.GetOrderListRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//TeaFairy 所发布的作坊订单
public class TeaFairyLookOrderFragment extends XListFragment implements Response.Listener<OrderList>, AdapterView.OnItemClickListener{
	private DbUtils db;
	/**
	 * Set to 0 by a refresh and incremented by each load-more, so a refresh and one load-more send
	 * page_index 1.
	 */
	private int page_index = 0;
	/**
	 * Shared across calls; keys persist from one request to the next.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private TeaFairyLookOrderFragmentAdapter teaFairyLookOrderFragmentAdapter;
	private List<OrderList.OrderBook> list = new ArrayList<OrderList.OrderBook>();
	private Intent it;
	public boolean isVisble; // 当前Fragment是否可见
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = DbUtils.create(getActivity());
		teaFairyLookOrderFragmentAdapter = new TeaFairyLookOrderFragmentAdapter(getActivity(), list);
		xListView.setAdapter(teaFairyLookOrderFragmentAdapter);
		// This is the only refresh started by the fragment itself; onResume adds nothing beyond
		// the superclass.
		xListView.pullRefreshing();
		xListView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onRefresh() {
		page_index = 0;
		getOederListRequest();
	}

	@Override
	public void onLoadMore() {
		page_index ++;
		getOederListRequest();
	}


	//订单列表
	public void getOederListRequest(){
		GetOrderListRequest getListRequest = new GetOrderListRequest(getActivity(), "https://www.tea-service.example/api/service.ashx", this);
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		try {
			// On DbException member_id keeps the value from an earlier call, or is absent the
			// first time.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getListRequest);
	}
	
	@Override
	public void onResponse(OrderList response) {
		xListView.stopLoading();
		if (null != response) {
			// A getModel() of 0 sends the page to refresh; anything else goes to more.
			if(0 == xListView.getModel()){//刷新
				teaFairyLookOrderFragmentAdapter.refresh(response.data);
			}else {
				teaFairyLookOrderFragmentAdapter.more(response.data);
			}
		}
		// Evaluated even for a null response, so a failed load still updates the load-more state.
		xListView.setPullLoadEnable(teaFairyLookOrderFragmentAdapter.isCanLoadMore());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		it = new Intent(getActivity(),TeaFairyRoomOrderDetailActivity.class);
		// The header count is subtracted so the adapter index matches the tapped row, so with one
		// header, position 1 gives item 0; the order is passed under "arg_pos".
		it.putExtra("arg_pos", teaFairyLookOrderFragmentAdapter.getItem(position - xListView.getHeaderViewsCount()));
		startActivity(it);
	}
}
