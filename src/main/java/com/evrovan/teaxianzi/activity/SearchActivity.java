/*
 * Keyword search over tea fairies (any type other than "1") or tea rooms ("1"), shown in a paged
 * XListView. Pressing the search key with text calls pullRefreshing. onRefresh resets page_index
 * to 0 and onLoadMore advances it, and both go through searchRequest, which fills the shared map
 * and sends the request for the current type. Each response handler uses XListView's model to
 * either replace or append results, then enables load-more according to the adapter. Tapping a
 * result opens the same detail screen as the home lists, with flag "2".
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaFairyAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomAdapter;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.net.SearchTeaFairyRequest;
import com.evrovan.teaxianzi.net.SearchTeaRoomRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索：extra "type" 为 "0" 时搜茶仙子，"1" 时搜茶馆(query_tea_house_list)，
 * 点击结果和首页列表一样打开详情(flag "2")
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private EditText content;
	private TextView cancel;
	private XListView xListView;
	private DbUtils db;
	private Intent it;
	/** 类型0：茶仙子；1：茶馆 */
	private String type;
	/**
	 * Zero-based page number: after a refresh and two load-mores it is 2.
	 */
	private int page_index = 0;
	/**
	 * Reused by every search; each request overwrites all of its keys.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private TeaFairyAdapter teaFairyAdapter;
	private TeaRoomAdapter teaRoomAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		db = DbUtils.create(this);
		type = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.et_query);
		content.setOnEditorActionListener(this);
		cancel = (TextView) findViewById(R.id.search_return_fistpage);
		cancel.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.search_xlistview);
		// Load-more stays off until a response enables it.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// Only the adapter for the current type is created and the other stays null; each response
		// handler uses only its own type's adapter.
		if ("1".equals(type)) {
			teaRoomAdapter = new TeaRoomAdapter(this,
					new ArrayList<TeaRoomList.TeaRoomInfo>(), GetWindowWidth());
			xListView.setAdapter(teaRoomAdapter);
		} else {
			teaFairyAdapter = new TeaFairyAdapter(this,
					new ArrayList<NearTeaFairyList.TeaFairyInfo>(), GetWindowWidth());
			xListView.setAdapter(teaFairyAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_return_fistpage:
			onBackPressed();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for the search action, consuming it even when the input is empty; other
		// actions return false so their default handling runs.
		boolean issearch = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Whitespace-only input counts as empty.
			if (content.getText().toString().trim().equals("")) {
				getToast(getString(R.string.input_search_mark_label));
			} else {
				// 下拉刷新的状态下从第一页开始搜
				xListView.pullRefreshing();
			}
			issearch = true;
		}
		return issearch;
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		searchRequest();
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request is sent.
		page_index++;
		searchRequest();
	}

	/**
	 * 按关键字查询：和首页列表一样发 type、lat、lng、page_index、page_size，关键字放在 keyword
	 */
	public void searchRequest() {
		// Any type other than "1", including null, is sent as "0".
		map.put("type", "1".equals(type) ? "1" : "0");
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		// The keyword is read again on each request, so loading more after editing the box uses
		// the new text with the next page.
		map.put("keyword", content.getText().toString().trim());
		try {
			// Uses row 0 of the LocationInfo table that LoadingActivity saves at startup; if the
			// read throws, lat and lng keep their values from the previous request, or are absent
			// on the first one.
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat + "");
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		if ("1".equals(type)) {
			getSearchTeaRoomRequest();
		} else {
			getSearchTeaFairyRequest();
		}
	}

	// 搜索茶仙子
	private void getSearchTeaFairyRequest() {
		SearchTeaFairyRequest searchTeaFairyRequest = new SearchTeaFairyRequest(this,
				"https://www.tea-service.example/api/service.ashx",
				new Response.Listener<NearTeaFairyList>() {

					@Override
					public void onResponse(NearTeaFairyList fairylist) {
						// Stops the loading indicator even when the response is null.
						xListView.stopLoading();
						if (null != fairylist) {
							// Model 0 means a refresh and replaces the list; any other model
							// appends.
							if (0 == xListView.getModel()) {// 刷新
								teaFairyAdapter.refresh(fairylist.getData());
							} else {
								teaFairyAdapter.more(fairylist.getData());
							}
						}
						// The adapter decides whether another page may be pulled.
						xListView.setPullLoadEnable(teaFairyAdapter.isCanLoadMore());
					}
				});
		searchTeaFairyRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(searchTeaFairyRequest);
	}

	// 搜索茶馆
	private void getSearchTeaRoomRequest() {
		SearchTeaRoomRequest searchTeaRoomRequest = new SearchTeaRoomRequest(this,
				"https://www.service.example/api/service.ashx",
				new Response.Listener<TeaRoomList>() {

					@Override
					public void onResponse(TeaRoomList roomlist) {
						xListView.stopLoading();
						if (roomlist != null) {
							if (xListView.getModel() == 0) {
								teaRoomAdapter.refresh(roomlist.getData());
							} else {
								teaRoomAdapter.more(roomlist.getData());
							}
						}
						xListView.setPullLoadEnable(teaRoomAdapter.isCanLoadMore());
					}
				});
		searchTeaRoomRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(searchTeaRoomRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView 的下拉头是第0行，getItemAtPosition 会跳过它
		Object item = parent.getItemAtPosition(position);
		// Rows without an item, such as the header, are ignored.
		if (item == null) {
			return;
		}
		if ("1".equals(type)) {
			it = new Intent(this, TeaRoomFirstManagerActivity.class);
			// The cast matches the adapter that initView created for the same type.
			it.putExtra("arg_pid", (TeaRoomList.TeaRoomInfo) item);
		} else {
			it = new Intent(this, TeaFairyFirstAvtivity.class);
			it.putExtra("arg_pid", (NearTeaFairyList.TeaFairyInfo) item);
		}
		it.putExtra("flag", "2");
		startActivity(it);
	}
}
