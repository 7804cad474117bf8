/*
 * Top-up screen: the confirm button checks the typed amount and, if it is positive, sends it with
 * the member id and token of the first stored DbUser. Any non-null response shows a success toast
 * and closes the screen.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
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
import com.evrovan.teaxianzi.net.RechargerRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

/**
 * 充值：我的账户(startActivityForResult)和余额不足的提示框打开，成功后关闭；我的账户回到前台时(onResume)重新取余额
 */
public class RechargeActivity extends BaseActivity implements
		Response.Listener<String>, View.OnClickListener {
	private ImageButton returnBar;
	private TextView titelBar;
	private Button confirmBar;
	private EditText et_recharge;
	private DbUtils db;
	/**
	 * Keeps its keys between taps, but each request overwrites all three.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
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
		titelBar.setText(getString(R.string.recharge_label));
		confirmBar = (Button) findViewById(R.id.button_operation1);
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.confirm));
		confirmBar.setOnClickListener(this);
		et_recharge = (EditText) findViewById(R.id.et_recharge);
	}

	// 充值请求
	public void getRechargeRequest() {
		RechargerRequest rechargerRequest = new RechargerRequest(this,
				"https://www.teahouse.example/api/service.ashx", this);
		try {
			// On DbException the request is still sent, without member_id and token.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Sent exactly as typed, not as the parsed number, so "50" goes out as "50".
		map.put("amount", et_recharge.getText().toString());
		rechargerRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(rechargerRequest);
	}

	@Override
	public void onResponse(String result) {
		// Only a null result is treated as failure; the content of the result is not checked.
		if (result != null) {
			getToast("充值成功！");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_operation1:
			double amount = 0;
			// Text that cannot be parsed counts as 0: "abc" becomes 0 and "-5" becomes -5, and
			// both are rejected, while "0.01" is accepted.
			try {
				amount = Double.parseDouble(et_recharge.getText().toString());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			// Empty text is checked first, so it gets its own message even though parsing it also
			// gave 0.
			if (et_recharge.getText().toString().equals("")) {
				toast("请输入充值金额！");
			} else if (amount <= 0) {
				toast("请输入正确的充值金额！");
			} else {
				getRechargeRequest();
			}
			break;

		default:
			break;
		}
	}
}
