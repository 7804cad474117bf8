/*
 * Shows the member's bills page by page in an XListView. Pull-to-refresh resets the page index to
 * 0 and load-more advances it, and both call sendRequest, which posts the stored member ID, the
 * page index and a page size of 10 as JSON. onResponse stops the loading indicator, replaces or
 * appends the list depending on the view's mode, and enables load-more only while the adapter
 * reports that more can be loaded.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.AllBillAdapter;
import com.evrovan.teaxianzi.bean.AllBill;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.GetAllBillListRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllBillActivity extends BaseActivity implements
		XListView.IXListViewListener, Response.Listener<AllBill> {

	private ImageButton return_button;
	private XListView xListView;
	private TextView titelBar;
	private AllBillAdapter adapter;
	/**
	 * Reused for every page request; each call overwrites the same three keys.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	/**
	 * Zero-based page number sent with each request; after a refresh and two load-mores it is 2.
	 */
	private int page_index = 0;
	private List<AllBill.Bill> data = new ArrayList<AllBill.Bill>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_bill);
		db = DbUtils.create(this);
		initView();
		adapter = new AllBillAdapter(this, data);
		xListView.setAdapter(adapter);
		// No request is sent here directly; sendRequest runs only from onRefresh and onLoadMore.
		xListView.pullRefreshing();
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.xlistview_bill);
		xListView.setXListViewListener(this);
		// bar
		return_button = (ImageButton) findViewById(R.id.button_home_up1);
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getString(R.string.my_bill_label));

		return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		page_index++;
		sendRequest();
	}

	public void sendRequest() {

		GetAllBillListRequest getAllBillListRequest = new GetAllBillListRequest(
				this, "https://www.teaapp.example/api/service.ashx", this);
		try {
			// Needs at least one stored user; on a database error, the member_id from an earlier
			// call, if any, is reused.
			map.put("member_id", "" + db.findAll(DbUser.class).get(0).MemberID);
		} catch (DbException e) {

			e.printStackTrace();
		}

		map.put("page_index", page_index + "");
		map.put("page_size", String.valueOf(10));
		getAllBillListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getAllBillListRequest);
	}

	@Override
	public void onResponse(AllBill response) {
		// The indicator is stopped before the null check, so it ends even when no data arrives.
		xListView.stopLoading();
		if (response != null) {
			// 0: pull-to-refresh, otherwise loading more
			if (xListView.getModel() == 0) {
				adapter.refresh(response.data);
			} else {
				adapter.more(response.data);
			}
		}
		// This also runs for null responses, using whatever the adapter last loaded.
		xListView.setPullLoadEnable(adapter.isCanLoadMore());
	}

}
