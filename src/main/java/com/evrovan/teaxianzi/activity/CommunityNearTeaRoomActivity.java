/*
 * Lists tea rooms near a community in pages of ten, using the first stored location and the
 * communityName extra, which also becomes the page title. onCreate wires the views and adapter,
 * then calls listview.pullRefreshing(). onRefresh and onLoadMore adjust page_index and call
 * getCommunityNearTeaRoomRequest, which queues a type 1 request. onResponse puts the returned rows
 * into the adapter. Tapping a row opens the tea room page with the chosen item and flag "2".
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
import com.evrovan.teaxianzi.adapter.TeaRoomAdapter;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.net.CommunityNearTeaRoomRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
*
* 附近茶室列表页面
*
*/
public class CommunityNearTeaRoomActivity extends BaseActivity implements XListView.IXListViewListener, Response.Listener<TeaRoomList>, AdapterView.OnItemClickListener{
	
	private ImageButton actionButton;
	private TextView actionTitel;
	// 存放数据的list
	private List<TeaRoomList.TeaRoomInfo> data = new ArrayList<TeaRoomList.TeaRoomInfo>();
    private TeaRoomAdapter teaRoomAdapter;
	
	/**
	 * Kept between requests and never cleared, so each call overwrites the same keys, and lat and
	 * lng survive from a previous call if the database read fails.
	 */
	private HashMap <String,String> map = new HashMap<String,String>();
	private Intent it;
	private DbUtils db;
	/**
	 * A refresh sets it back to 0 and each load-more increments it, so after one refresh and three
	 * load-mores the request asks for page 3.
	 */
	private int page_index = 0;
	// 下拉刷新，加载更多
	private XListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_near_teafairy_activity);
		db = DbUtils.create(this);
		// Assigns listview and registers the listeners, so it must run before setAdapter and
		// pullRefreshing use the list.
		initView();
		teaRoomAdapter = new TeaRoomAdapter(this, data, GetWindowWidth());
		listview.setAdapter(teaRoomAdapter);
		listview.pullRefreshing();
	}
	
	/**
	 *  初始化控件
	 */
	private void initView(){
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

	@Override
	public void onRefresh() {
		page_index = 0;
		getCommunityNearTeaRoomRequest();
	}

	@Override
	public void onLoadMore() {
	    page_index ++;
	    getCommunityNearTeaRoomRequest();
	}
	
	/**
	 * 获取附近茶室的网络请求
	 */
	public void getCommunityNearTeaRoomRequest(){
		CommunityNearTeaRoomRequest communityNearTeaRoom = new CommunityNearTeaRoomRequest(this, "https://www.teaservice.example/api/service.ashx", this);
		// 用户类型：0为茶师，1为茶室
		map.put("type", "1");
		// 地址
		map.put("address", getIntent().getStringExtra("communityName"));
		// Reads the first LocationInfo row twice, once per coordinate. A DbException is only
		// printed, and the request still goes out.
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
		communityNearTeaRoom.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(communityNearTeaRoom);
	}
	

	@Override
	public void onResponse(TeaRoomList roomlist) {
		listview.stopLoading();
		// Only a response with the success flag set changes the adapter. Otherwise the rows stay
		// as they were, although loading stops and the footer state is still refreshed.
		if (roomlist.success) {
		    // 0 为下拉刷新，其余为加载更多
		    if (listview.getModel() == 0) {
		        teaRoomAdapter.refresh(roomlist.getData());
		    } else {
		        teaRoomAdapter.more(roomlist.getData());
		    }
		}
		listview.setPullLoadEnable(teaRoomAdapter.isCanLoadMore());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  	it = new Intent(getApplicationContext(), TeaRoomFirstManagerActivity.class);
    	// Subtracts the header count because XListView positions include header rows.
    	it.putExtra("arg_pid", teaRoomAdapter.getItem(position - listview.getHeaderViewsCount()));
    	it.putExtra("flag", "2");
    	startActivity(it);
	}
}
