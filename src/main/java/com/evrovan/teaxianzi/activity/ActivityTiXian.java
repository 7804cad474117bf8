/*
 * Collects a withdrawal request (amount, contact phone, Alipay account and account name) and posts
 * it to the service. Tapping the confirm row runs onClick, which checks the fields in a fixed
 * order and calls getMyAcountTiXianRequest only when every check passes. That method fills the
 * shared map with the inputs plus member id and token from the first stored DbUser row, serializes
 * it, and queues the request. onResponse shows a success dialog, and the amount check reads the
 * static balance held by MyAcountActivity.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.GetAcountTiXianRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class ActivityTiXian extends BaseActivity implements
		Response.Listener<AddAddress>, View.OnClickListener {
	private ImageButton returnBar;
	private TextView titelBar;
	private DbUtils db;
	private EditText et_tixian_moneynum;
	private EditText et_tixian_phonenum;
	private EditText et_tixian_alipay_acount;
	private EditText et_tixian_alipay_acountname;
	private RelativeLayout rl_acount_tixian_sure;
	/**
	 * Reused for every submission: each key is overwritten on the next send and none is removed,
	 * so the map only holds the latest values.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		db = DbUtils.create(this);
		find();
	}

	private void find() {
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText("申请提现");

		rl_acount_tixian_sure = (RelativeLayout) findViewById(R.id.rl_acount_tixian_sure);
		et_tixian_moneynum = (EditText) findViewById(R.id.et_tixian_moneynum);
		et_tixian_phonenum = (EditText) findViewById(R.id.et_tixian_phonenum);
		et_tixian_alipay_acount = (EditText) findViewById(R.id.et_tixian_alipay_acount);
		et_tixian_alipay_acountname = (EditText) findViewById(R.id.et_tixian_alipay_acountname);

		rl_acount_tixian_sure.setOnClickListener(this);

	}

	public void getMyAcountTiXianRequest() {
		GetAcountTiXianRequest getAcounttixianRequest = new GetAcountTiXianRequest(
				ActivityTiXian.this, "https://www.service-host.example/api/service.ashx", this);
		try {
			// get(0) needs at least one stored DbUser row, and only DbException is caught here;
			// appending "" turns the value into a string, so a null becomes the text "null".
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("name", et_tixian_alipay_acountname.getText().toString());
		map.put("mobile_phone", et_tixian_phonenum.getText().toString());
		map.put("account_name", et_tixian_alipay_acount.getText().toString());
		map.put("amount", et_tixian_moneynum.getText().toString());
		// The whole map goes to the server as one JSON string in the single "data" parameter.
		getAcounttixianRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getAcounttixianRequest);
	}

	@Override
	public void onResponse(AddAddress arg0) {
		// A null result shows nothing, so the user only gets feedback on success.
		if (arg0 != null) {
			DialogHint(ActivityTiXian.this, "提现成功！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_acount_tixian_sure:
			// Checks run top to bottom and only the first failure is toasted, so the user fixes
			// one field at a time.
			if (et_tixian_moneynum.getText().toString().equals("")) {
				toast("请输入提现金额！");
			} else if (!et_tixian_moneynum.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")
					|| Double.parseDouble(et_tixian_moneynum.getText()
					.toString()) > MyAcountActivity.balance) {
				// Reached when the amount is not a plain decimal ("12", "12.", "12.5" and ".5"
				// match; "-3" and "1e2" do not) or exceeds the balance, e.g. "150" against a
				// balance of 100; the || short-circuits, so parseDouble only sees text that
				// already matched.
				toast("请输入正确的提现金额！");
			} else if (et_tixian_alipay_acount.getText().toString().equals("")) {
				toast("请输入支付宝账号！");
			} else if (et_tixian_alipay_acountname.getText().toString().equals("")) {
				toast("请输入支付宝账号名字！");
			} else if (et_tixian_phonenum.getText().toString().equals("")) {
				toast("请输入联系电话！");
			} else {
				getMyAcountTiXianRequest();
			}
			break;

		default:
			break;
		}
	}
}
