/*
 * Lists the member's saved service addresses in a swipe-menu list so one can be picked or deleted.
 * onResume reloads the list each time the screen comes back, including after AddAddressActivity,
 * and shows the progress dialog until onResponse fills a new adapter and a parallel addresses
 * copy. Tapping a row stores it in selected, and confirm returns its Address and ID as intent
 * extras or toasts if nothing is chosen. Each row's swipe menu holds a delete item; its request
 * reloads the list after a non-null reply.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.MemberAddressListAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.GetMemberAddressList;
import com.evrovan.teaxianzi.net.DeleteMemberAddressRequest;
import com.evrovan.teaxianzi.net.GetMemerAdressList;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.swipemenulistview.SwipeMenu;
import com.evrovan.teaxianzi.view.swipemenulistview.SwipeMenuCreator;
import com.evrovan.teaxianzi.view.swipemenulistview.SwipeMenuItem;
import com.evrovan.teaxianzi.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseServiceAddressActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<GetMemberAddressList>,
		AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	private LinearLayout addAddress;
	private SwipeMenuListView listView;
	private ImageButton returnBar;
	private TextView titelBar;
	private Button confirmBar;
	private Intent in;
	private MemberAddressListAdapter adapter;
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Set by a row tap; cleared when adding a new address and right after a delete is queued.
	 */
	private GetMemberAddressList.MemberAddress selected;
	private DbUtils db;
	/**
	 * Copy of the last loaded list, indexed by the swipe-menu position in onMenuItemClick.
	 */
	private ArrayList<GetMemberAddressList.MemberAddress> addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_service_address);
		// Separate DbUtils handle used to read the first stored DbUser.
		db = DbUtils.create(this);
		initView();
		swipeMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("resume");
		// Reloading here refreshes the list after returning from AddAddressActivity as well as on
		// first start.
		getMemberAddressRequest();
	}

	private void swipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// One grey item, 90 dp wide converted to pixels, is the whole swipe menu for every
				// row.
				openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
						206)));
				// set item width
				openItem.setWidth(PixelUtil
						.dp2px(ChooseServiceAddressActivity.this, 90));
				openItem.setTitle("删除");
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(16);
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
	}

	private void initView() {
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(
				R.string.choose_service_address));
		confirmBar = (Button) findViewById(R.id.button_operation1);
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.confirm_label));
		confirmBar.setTextColor(getResources().getColor(
				R.color.window_background_color));
		confirmBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.service_status_background));
		confirmBar.setOnClickListener(this);

		addAddress = (LinearLayout) findViewById(R.id.ll_addserice_address);
		addAddress.setOnClickListener(this);
		listView = (SwipeMenuListView) findViewById(R.id.swipemenu_listview);
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(this);
	}

	public void getMemberAddressRequest() {
		// Paired with dialogDismiss in onResponse, which closes the dialog when the list arrives.
		dialogShow(this);
		GetMemerAdressList getMemerAdressList = new GetMemerAdressList(this,
				"https://www.service.example/api/service.ashx", this);

		try {
			// Needs at least one stored DbUser; on DbException the member_id key is left out and
			// the request is still sent.
			map.put("member_id",
					String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}

		getMemerAdressList.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getMemerAdressList);
	}

	@Override
	public void onResponse(GetMemberAddressList addressList) {
		dialogDismiss();
		// A null response keeps the previous adapter and list on screen.
		if (addressList != null) {
			// Copied into a separate ArrayList, so the delete handler's index lookups do not
			// depend on the adapter's contents.
			addresses = new ArrayList<GetMemberAddressList.MemberAddress>();
			addresses.addAll(addressList.data);
			adapter = new MemberAddressListAdapter(this, addressList.data);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button_operation1:
			in = new Intent();
			// Without a tapped row, confirm only shows a toast and the screen stays open.
			if (selected != null) {
				in.putExtra("address", selected.Address);
				in.putExtra("id", String.valueOf(selected.ID));
				setResult(RESULT_OK, in);
				onBackPressed();
			} else {
				getToast(getString(R.string.please_choose_address));
			}

			break;
		case R.id.ll_addserice_address:
			// Cleared because the list is reloaded in onResume when this screen returns.
			selected = null;
			in = new Intent(this, AddAddressActivity.class);
			startActivity(in);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the row's address and has the adapter mark that position as checked.
		selected = adapter.getItem(position);
		adapter.setItemChecked(position);

	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Looks the row up in addresses by swipe position, then resets selected so the deleted
		// address cannot be confirmed afterwards.
		selected = addresses.get(position);
		deleteMemberAddress(selected);
		selected = null;

		return false;
	}
	
	public void deleteMemberAddress(GetMemberAddressList.MemberAddress address) {
		DeleteMemberAddressRequest delAddressRequest = new DeleteMemberAddressRequest(
				this, "https://www.service.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						if (result != null) {
							toast("删除成功");
							// Clears the adapter, then reloads. notifyDataSetChanged runs before
							// the reload replies, so it only redraws the cleared list until
							// onResponse sets a new adapter.
							adapter.clear();
							getMemberAddressRequest();
							adapter.notifyDataSetChanged();
						}
					}
				});

		if (map != null) {
			// Cleared first because getMemberAddressRequest shares this map, so the delete payload
			// carries only member_address_id and token.
			map.clear();
		}
		map.put("member_address_id", String.valueOf(address.ID));
		try {
			map.put("token", String.valueOf(db.findAll(DbUser.class).get(0).Token));
		} catch (DbException e) {
			e.printStackTrace();
		}
		delAddressRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(delAddressRequest);
	}
}
