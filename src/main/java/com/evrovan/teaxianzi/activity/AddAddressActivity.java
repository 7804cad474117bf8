/*
 * Lets the user enter an address and saves it to the service, prefixed by up to the first eight
 * characters of the address in the first stored LocationInfo row. initView shows that same prefix
 * in location_info. The save button in the action bar calls onClick, which sends only if the two
 * text fields are not both empty. addAddressRequest then fills the map with address, token and
 * member id and queues the request, and onResponse closes the screen once a non-null reply
 * arrives.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.net.AddAddressRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class AddAddressActivity extends BaseActivity implements
		Response.Listener<AddAddress>, View.OnClickListener {

	private ImageButton returnBar;
	private TextView titelBar;
	private Button confirmBar;
	private DbUtils db;
	private TextView location_info;
	private EditText address;
	private EditText detailAddress;

	/**
	 * Shared across saves; keys are overwritten each time rather than cleared.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		db = DbUtils.create(this);
		initView();
	}

	private void initView() {
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.add_address_label));
		confirmBar = (Button) findViewById(R.id.button_operation1);
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.save_label));
		confirmBar.setTextColor(getResources().getColor(
				R.color.window_background_color));
		confirmBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.service_status_background));
		confirmBar.setOnClickListener(this);

		address = ((EditText) findViewById(R.id.address_et));
		detailAddress = ((EditText) findViewById(R.id.detail_address));

		location_info = (TextView) findViewById(R.id.location_info);
		// Math.min keeps substring in range: a stored "ABCDEFGHIJ" shows "ABCDEFGH", while "ABC"
		// shows "ABC"; a DbException leaves the label empty.
		try {
			if (db.findAll(LocationInfo.class).get(0).addre == null) {
				location_info.setText("");
			} else {
				location_info.setText(db.findAll(LocationInfo.class).get(0).addre
						.substring(0, Math.min(8, db.findAll(LocationInfo.class).get(0).addre.length())));
			}

		} catch (DbException e) {
			location_info.setText("");
		}
	}

	public void addAddressRequest() {

		AddAddressRequest addressRequest = new AddAddressRequest(
				AddAddressActivity.this, "https://www.service-host.example/api/service.ashx", this);
		try {
			// Uses the same eight-character prefix that initView showed, joined with no separator:
			// prefix "XYZ", address "A" and detail "B" give "XYZAB"; with no stored address only
			// the two fields are joined.
			if (db.findAll(LocationInfo.class).get(0).addre == null) {
				map.put("address", address.getText().toString()
						+ detailAddress.getText().toString());
			} else {
				map.put("address", db.findAll(LocationInfo.class).get(0).addre
						.substring(0, Math.min(8, db.findAll(LocationInfo.class).get(0).addre.length()))
						+ address.getText().toString()
						+ detailAddress.getText().toString());
			}

			map.put("token", db.findAll(DbUser.class).get(0).Token);
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID
					+ "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		// CommonJsonTool.CreateJson turns the whole map into the single "data" parameter.
		addressRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(addressRequest);

	}

	@Override
	public void onResponse(AddAddress arg0) {

		// The screen closes only after a non-null reply, so on a null reply the user stays and can
		// retry.
		if (arg0 != null) {
			getToast("保存成功");
			onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_operation1:
			// The fields are tested joined together, so one non-empty field is enough: address ""
			// with detail "12" passes.
			if (!TextUtils.isEmpty(address.getText().toString()
					+ detailAddress.getText().toString())) {

				addAddressRequest();
			} else {
				getToast("请输入地址！");
			}

			break;

		default:
			break;
		}
	}

}
