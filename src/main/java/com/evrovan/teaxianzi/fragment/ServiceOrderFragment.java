/*
 * Lists the member's service orders page by page and opens a status screen for a tapped order.
 * onRefresh and onLoadMore set page_index and call getServiceOrderRequest, which posts member_id,
 * page_index and a page size of 10 as JSON. onResponse, the request listener, gives each page to
 * the adapter's refresh or more and then updates whether load-more is allowed. Every onResume
 * starts a fresh reload, so the list is fetched again after returning from the status screen.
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
import com.evrovan.teaxianzi.activity.ServiceOrderStatusActivity;
import com.evrovan.teaxianzi.adapter.ServiceOrderAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.ServiceOrder;
import com.evrovan.teaxianzi.net.GetServiceOrderRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的服务
public class ServiceOrderFragment extends XListFragment implements Response.Listener<ServiceOrder> {

	private ServiceOrderAdapter serviceOrderAdapter;
	/**
	 * Shared by all requests; entries persist between calls and are overwritten each time.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	/**
	 * Set to 0 by a refresh and incremented by each load-more; after a refresh and three
	 * load-mores the request sends page_index 3.
	 */
	private int page_index = 0;
	private Intent it;
	private List<ServiceOrder.ServiceOrderList> datas=new ArrayList<ServiceOrder.ServiceOrderList>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db = DbUtils.create(getActivity());
		serviceOrderAdapter = new ServiceOrderAdapter(getActivity(),datas);
		xListView.setAdapter(serviceOrderAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Relies on the list set up in onActivityCreated, which runs before onResume.
		xListView.pullRefreshing();
	}
	
	@Override
	public void onRefresh() {
		page_index = 0;
		getServiceOrderRequest();
	}

	@Override
	public void onLoadMore() {
		page_index ++;
		getServiceOrderRequest();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		it = new Intent(getActivity(),ServiceOrderStatusActivity.class);
		// The clicked order is passed whole under "arg_pid"; the position counts the list's header.
		it.putExtra("arg_pid", (ServiceOrder.ServiceOrderList) parent.getItemAtPosition(position));
		startActivity(it);
	}
	

	//我的服务
	public void getServiceOrderRequest(){
		GetServiceOrderRequest getOrderRequest = new GetServiceOrderRequest(getActivity(), "https://www.tea-service.example/api/service.ashx", this);
		try {
			// On DbException member_id keeps its earlier value, or is missing on the first
			// request.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
		} catch (DbException e) {
			e.printStackTrace();

		}
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		getOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getOrderRequest);
	}
	
	@Override
	public void onResponse(ServiceOrder response) {
		xListView.stopLoading();
		if (null != response) {
			// A getModel() of 0 routes the page to refresh; any other value routes it to more.
			if (0 == xListView.getModel()) {// 刷新
				serviceOrderAdapter.refresh(response.data);
			} else {
				serviceOrderAdapter.more(response.data);
			}
		}else{
			// With no response, stopLoadMore is called in addition to the stopLoading above.
			xListView.stopLoadMore();
		}
		// Evaluated for null responses too, so the load-more switch always reflects the adapter
		// after a reply.
		xListView.setPullLoadEnable(serviceOrderAdapter.isCanLoadMore());
	}




	
	
}
