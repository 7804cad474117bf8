/*
 * Shows the signed-in member's sell orders as a paged list. The list's refresh and load-more
 * callbacks set page_index and call sendRequest, which posts member_id, page_index and a page size
 * of 10 as a single JSON "data" parameter. onResponse is registered as the request listener; it
 * hands the page to the adapter's refresh or more and then lets the adapter decide whether
 * load-more stays enabled. A reload is started whenever the fragment becomes visible after its
 * list is built.
 */
package com.evrovan.teaxianzi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.XListFragment;
import com.evrovan.teaxianzi.adapter.SellOrderAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.SellOrder;
import com.evrovan.teaxianzi.net.SellOrderRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的卖单
public class SellOrderFragment extends XListFragment implements Response.Listener<SellOrder> {
	private SellOrderAdapter sellOrderAdapter;
	/**
	 * Reused for every request, so each key keeps its last value until it is written again.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	/**
	 * Set to 0 by a refresh and raised by one on each load-more, so after a refresh and two
	 * load-mores the request asks for page 2, the third block of 10 rows.
	 */
	private int page_index = 0;
	/**
	 * Handed to the adapter at creation as its backing list.
	 */
	private List<SellOrder.OrderProduct> datas = new ArrayList<SellOrder.OrderProduct>();
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = DbUtils.create(getActivity());
		sellOrderAdapter = new SellOrderAdapter(getActivity(), datas,getWindowWidth());
		xListView.setAdapter(sellOrderAdapter);
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Starts a reload from page 0 each time the fragment becomes visible to the user once its
		// list exists.
		if (getUserVisibleHint() && xListView != null) {
			xListView.pullRefreshing();
		}
	}
	
	@Override
	public void onRefresh() {
		page_index = 0;
		sendRequest();
	}
	
	@Override
	public void onLoadMore() {
		page_index ++;
		sendRequest();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	
	
	//我的卖家请求
	public void sendRequest(){
		SellOrderRequest sellOrderRequest = new SellOrderRequest(getActivity(), "https://www.tea-service.example/api/service.ashx", this);
		try {
			// MemberID is read from the first stored DbUser row; if the query throws, member_id
			// keeps the value from the previous request, or is absent on the first one.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		sellOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(sellOrderRequest);
	}
	
	
	@Override
	public void onResponse(SellOrder response) {
		xListView.stopLoading();
		if (null != response) {
			// A getModel() of 0 sends the page to refresh; any other value sends it to more.
			if (0 == xListView.getModel()) {// 刷新
				sellOrderAdapter.refresh(response.data);
			} else {
				sellOrderAdapter.more(response.data);
			}
		}
		// Runs even when the response is null, so a failed page still updates whether load-more is
		// offered.
		xListView.setPullLoadEnable(sellOrderAdapter.isCanLoadMore());
		
	}
}
