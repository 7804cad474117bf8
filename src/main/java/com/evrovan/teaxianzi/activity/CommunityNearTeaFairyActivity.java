/*
 * Shows a paged list of tea masters near a community, loaded ten at a time using the stored
 * location and the communityName extra, which also titles the page. onCreate builds the views and
 * adapter, then calls listview.pullRefreshing(). onRefresh and onLoadMore only set page_index and
 * then share getCommnityNearTeaFairyRequest, which fills the map field and queues the request.
 * onResponse either replaces or appends the adapter rows, depending on the list's mode.
 * onItemClick opens the detail page of the tapped entry.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaFairyAdapter;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.net.CommnityNearTeaFairyRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 附近茶师列表页面
 *
 */
public class CommunityNearTeaFairyActivity extends BaseActivity implements Response.Listener<NearTeaFairyList>, XListView.IXListViewListener, AdapterView.OnItemClickListener{
	
	private ImageButton actionButton;
	private TextView actionTitel;
	// 存放数据的list
	private List<NearTeaFairyList.TeaFairyInfo> datas = new ArrayList<NearTeaFairyList.TeaFairyInfo>();

	/**
	 * Reused by every request, so each call overwrites the same keys, and a key that is not put
	 * again keeps its earlier value.
	 */
	private HashMap <String,String> map = new HashMap<String,String>();
	private Intent it;
	private DbUtils db;
	// 适配器
	private TeaFairyAdapter teaFairyAdapter;
	// 下拉刷新，加载更多
	private XListView listview;
	/**
	 * Zero-based page asked for next: onRefresh resets it to 0 and each onLoadMore adds one, so a
	 * refresh followed by two load-mores requests page 2 with page_size 10.
	 */
	private int page_index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_near_teafairy_activity);
		db = DbUtils.create(this);
		// Runs before the adapter is attached because it assigns listview and registers this
		// activity as its refresh and item-click listener.
		intiViews();
		teaFairyAdapter = new TeaFairyAdapter(this, datas, GetWindowWidth());
		listview.setAdapter(teaFairyAdapter);
		listview.pullRefreshing();
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		getCommnityNearTeaFairyRequest();
	}

	@Override
	public void onLoadMore() {
		page_index ++;
		getCommnityNearTeaFairyRequest();
	}
	
	/**
	 *  初始化控件
	 */
	private void intiViews(){
		actionButton = (ImageButton) findViewById(R.id.button_home_up);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		actionTitel = (TextView) findViewById(R.id.textview_action_bar_title);
		actionTitel.setText(getIntent().getStringExtra("communityName"));
		listview = (XListView) findViewById(R.id.teafairy_community_xlistview);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
	}
	
	/**
	 * 获取附近茶师列表的请求
	 */
	public void getCommnityNearTeaFairyRequest(){
		CommnityNearTeaFairyRequest commnityNear = new CommnityNearTeaFairyRequest(this, "https://www.teaservice.example/api/service.ashx", this);
		// 用户类型：0为茶师，1为茶室
		map.put("type", "0");
		// 地址
		map.put("address", getIntent().getStringExtra("communityName"));
		// Uses the first stored LocationInfo row. On DbException the error is only printed and the
		// request is still sent, with lat and lng left over from an earlier call, or absent on the
		// first call.
		try {
			// 纬度
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat +"");
			// 经度
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng +"");
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 页面索引
		map.put("page_index", page_index + "");
		// 页面大小
		map.put("page_size", "10");
		commnityNear.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(commnityNear);
	}
	
	// 获得服务器返回的json数据
	@Override
	public void onResponse(NearTeaFairyList fairylist) {
		listview.stopLoading();
		if(fairylist.getData()!=null){
			// 0 为下拉刷新，其余为加载更多
			if (listview.getModel() == 0) {
					teaFairyAdapter.refresh(fairylist.getData());
			} else {
					teaFairyAdapter.more(fairylist.getData());
			}
		}
		// Read after the adapter update, so the load-more footer reflects the rows just applied.
		listview.setPullLoadEnable(teaFairyAdapter.isCanLoadMore());
	}

	// listview的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		it = new Intent(this, TeaFairyFirstAvtivity.class);
		// List positions count header rows, so with one header a tap at position 1 maps to adapter
		// item 0.
		it.putExtra("arg_pid", teaFairyAdapter.getItem(position - listview.getHeaderViewsCount()));
		it.putExtra("flag", "2");
		startActivity(it);
	}
}
