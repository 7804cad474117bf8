/*
 * Single-field edit screen whose meaning comes from the "flag" intent extra: "1" edits the
 * nickname (max 11 chars), "2" the signature (max 30), and any other value sends the text as an
 * address. On confirm, empty text is rejected; otherwise the matching Volley request is queued
 * with member_id and token from the first stored DbUser plus the new text, packed as JSON in one
 * "data" parameter. The text is then returned at once as the "name" result and the screen closes
 * without waiting for the reply.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.UpdateAddressServiceRequest;
import com.evrovan.teaxianzi.net.UpdateMySingnRequest;
import com.evrovan.teaxianzi.net.UpdateUsernameRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class ChangeUserNicknameActivity extends BaseActivity implements
		Response.Listener<String>, View.OnClickListener {
	private TextView actionbar_titel;
	private ImageButton return_menu;
	private Button confirmBar;
	private EditText editText;
	/**
	 * Holds the fields packed into the "data" JSON; it is not cleared between requests.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	private Intent in;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_infor);
		// A separate DbUtils handle from the private one in BaseActivity, used to read the
		// logged-in user.
		db = DbUtils.create(this);
		// Must be present in the intent, since initView and onClick call flag.equals on it
		// directly.
		flag = getIntent().getStringExtra("flag");
		initView();
	}

	@Override
	public void onResponse(String result) {
		// Any non-null body counts as success; the reply content is not inspected.
		if (result != null) {
			getToast("修改成功!");
		}
	}

	private void initView() {
		return_menu = (ImageButton) findViewById(R.id.button_home_up1);
		actionbar_titel = (TextView) findViewById(R.id.textview_action_bar_title1);
		editText = (EditText) findViewById(R.id.edittext_infor);
		editText.setText(getIntent().getStringExtra("str"));
		// For flag values other than "1" and "2" no length filter is set here.
		if (flag.equals("1")) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		}else if (flag.equals("2")) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

		}
		actionbar_titel.setText("个人信息");
		confirmBar = (Button) findViewById(R.id.button_operation1);
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.confirm_label));
		confirmBar.setTextColor(getResources().getColor(
				R.color.window_background_color));
		confirmBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.service_status_background));
		confirmBar.setOnClickListener(this);
		return_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	public void sendRequest() {
		UpdateUsernameRequest upUsernameRequest = new UpdateUsernameRequest(
				this, "https://www.service.example/api/service.ashx", this);
		try {

			// Needs at least one stored DbUser because of get(0). If findAll throws DbException,
			// member_id and token are left out and the request is still queued.
			map.put("member_id",
					String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
			map.put("token", db.findAll(DbUser.class).get(0).Token);

		} catch (DbException e) {
			e.printStackTrace();
		}

		map.put("nick_name", editText.getText().toString());
		upUsernameRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(upUsernameRequest);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button_operation1:
			// Only an exactly empty string is rejected; text made of spaces is sent.
			if (editText.getText().toString().equals("")) {
				toast("输入名称不能为空");
			} else {
				if (flag.equals("1")) {
					sendRequest();
				} else if (flag.equals("2")) {
					updateSignRequest();
				} else {
					addAddressServiceRequest();
				}

				in = new Intent();
				// The edited text is handed back before the server replies, so the caller sees it
				// even if the update later fails.
				in.putExtra("name", editText.getText().toString());
				// The result is set before onBackPressed finishes the activity, so it is delivered
				// to the caller.
				setResult(RESULT_OK, in);
				onBackPressed();
			}
			break;
		}
	}

	public void updateSignRequest() {
		UpdateMySingnRequest upMySingnRequest = new UpdateMySingnRequest(this,
				"https://www.service.example/api/service.ashx", this);
		try {
			map.put("member_id",
					String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
		// Same pattern as sendRequest, but the text goes under the "sign" key.
		map.put("sign", editText.getText().toString());
		upMySingnRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(upMySingnRequest);
	}
	
	public void addAddressServiceRequest() {
		UpdateAddressServiceRequest upAddressServiceRequest = new UpdateAddressServiceRequest(this,
				"https://www.service.example/api/service.ashx", this);
		try {
			map.put("member_id",
					String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
		// Same pattern again, with the text under the "address" key and sent through
		// UpdateAddressServiceRequest.
		map.put("address", editText.getText().toString());
		upAddressServiceRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(upAddressServiceRequest);
	}
}
