/*
 * Lets the user pick one of three cancellation reasons for a booking order and sends a cancel
 * request for it. The order comes from the "serviceOrderList" Intent extra. Each radio click
 * stores the chosen reason's text in content, and the confirm button sends the request only after
 * a reason is chosen. A non-null reply sets RESULT_OK and closes the screen.
 */
package com.evrovan.teaxianzi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.OrderStatusRequest;
import com.evrovan.teaxianzi.bean.ServiceOrder;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class PoupouActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backIv;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RelativeLayout rel;
	private TextView contentTv;
	private TextView contentTv1;
	private TextView contentTv2;

	/**
	 * Stays null until a radio button is clicked, and the confirm handler checks that null.
	 */
	private String content;
	private DbUtils db;
	private ServiceOrder.ServiceOrderList serviceOrderList;
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poupou_layout);
		db = DbUtils.create(this);
		// Read in updateOrderStatus for the order ID, so the caller must put this extra.
		serviceOrderList = (ServiceOrder.ServiceOrderList) getIntent().getSerializableExtra(
				"serviceOrderList");
		intiView();
	}

	private void intiView() {
		backIv = (ImageView) findViewById(R.id.iv_back_flag);
		radioButton1 = (RadioButton) findViewById(R.id.radio_button_opponitment_poupou);
		radioButton2 = (RadioButton) findViewById(R.id.radio_button_opponitment_poupou1);
		radioButton3 = (RadioButton) findViewById(R.id.radio_button_opponitment_poupou2);
		rel = (RelativeLayout) findViewById(R.id.rel_confirm_cancel);
		contentTv = (TextView) findViewById(R.id.tv_reson_poupou);
		contentTv1 = (TextView) findViewById(R.id.tv_reson_poupou1);
		contentTv2 = (TextView) findViewById(R.id.tv_reson_poupou2);

		backIv.setOnClickListener(this);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_flag:
			onBackPressed();
			break;
		case R.id.radio_button_opponitment_poupou:
			// The three buttons are made exclusive by hand here, setting the clicked one on and
			// the other two off.
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			// Every "1" in the label is removed, and the remaining text becomes the reason sent to
			// the server. The next two cases strip "2" and "3" in the same way.
			content = contentTv.getText().toString().replace("1", "");
			break;
		case R.id.radio_button_opponitment_poupou1:
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			radioButton3.setChecked(false);
			content = contentTv1.getText().toString().replace("2", "");
			break;
		case R.id.radio_button_opponitment_poupou2:
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(true);
			content = contentTv2.getText().toString().replace("3", "");
			break;
		case R.id.rel_confirm_cancel:
			// Without a chosen reason the user only gets a prompt toast and no request is sent.
			if (content == null) {
				getToast(getString(R.string.cansel_reson_label));
			} else {
				updateOrderStatus();
			}
			break;
		default:
			break;
		}
	}

	public void updateOrderStatus() {
		// The listener only reacts to a non-null reply. Nothing here handles a failure.
		OrderStatusRequest oStatusRequest = new OrderStatusRequest(this,
				"https://www.teaservice.example/api/service.ashx",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							toast("取消成功");
							// RESULT_OK tells the caller that the order was cancelled.
							PoupouActivity.this.setResult(Activity.RESULT_OK);
							PoupouActivity.this.onBackPressed();
						}
					}
				});

		// Sent as JSON under "data": order ID, status "Cancel", reason text, member ID and token.
		// get(0) expects a stored DbUser, and on a DbException the member ID and token are left
		// out.
		map.put("member_booking_order_id", serviceOrderList.ID + "");
		map.put("status", "Cancel");
		map.put("reason", content);
		try {
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		oStatusRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(oStatusRequest);
	}
}
