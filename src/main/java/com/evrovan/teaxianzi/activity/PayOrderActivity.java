/*
 * Payment screen for one booking. onCreate loads the order details by payOrderId, onResume loads
 * the account balance, and the confirm button pays the order's total from that balance.
 * totalAmount is filled only by the detail response, so a payment sent before that response
 * arrives carries 0.0. On success the activity replaces its content with the pay-success layout
 * and wires its back, go-back and my-orders buttons to the same onClick. The map field is cleared
 * and reused by the detail and payment requests, while the balance request builds its own map.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.PaymentOrderAdapter;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.MyAcount;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail;
import com.evrovan.teaxianzi.net.GetConfirmPayRequest;
import com.evrovan.teaxianzi.net.GetMyAcountRequest;
import com.evrovan.teaxianzi.net.OpponitmentOrderDetailRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

/**
 * 支付预约单：订单的项目、时间、地点、金额和账户余额，余额支付
 */
public class PayOrderActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<OpponitmentOrderDetail> {
	private TextView titelBar, orderNumber, timeLong, peopleNumber, allMoney,
			balance, beginDate, address, confirmPay, recharge;
	private ImageButton returnBar;
	private ListView listView;
	private RelativeLayout addressRel, goBack, lookMyOrder;
	private PaymentOrderAdapter adapter;
	/**
	 * Shared by getOrderDetail and confirmPayRequest; each clears it before filling it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	/** 两个预约下单页和 ServiceOrderStatusActivity 都传 "1" */
	private String flag;
	private String payOrderId;
	/**
	 * Taken from the detail response and sent as the payment amount; 0.0 until that response
	 * arrives.
	 */
	private double totalAmount;
	private Intent in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_order);
		db = DbUtils.create(this);
		flag = getIntent().getStringExtra("flag");
		payOrderId = getIntent().getStringExtra("payOrderId");
		initView();
		dialogShow(this);
		// The dialog opened just before is dismissed in onResponse.
		getOrderDetail();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the balance is requested on first open as
		// well as on each return.
		super.onResume();
		// 充值回来(包括余额不足的提示框打开的充值页)重新取余额
		getMyAcountRequest();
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
		titelBar.setText(getResources().getString(R.string.pay_order_label));
		orderNumber = (TextView) findViewById(R.id.payment_order_number);
		listView = (ListView) findViewById(R.id.lv_order_project);
		timeLong = (TextView) findViewById(R.id.tv_payment_date_time);
		peopleNumber = (TextView) findViewById(R.id.tv_payment_people_number);
		allMoney = (TextView) findViewById(R.id.tv_payment_date_money);
		balance = (TextView) findViewById(R.id.tv_account_balance_money);
		beginDate = (TextView) findViewById(R.id.tv_payment_begindate);
		addressRel = (RelativeLayout) findViewById(R.id.payment_order_address);
		address = (TextView) findViewById(R.id.tv_payment_address);
		confirmPay = (TextView) findViewById(R.id.confirm_payment);
		recharge = (TextView) findViewById(R.id.recharge);
		confirmPay.setOnClickListener(this);
		recharge.setOnClickListener(this);
	}

	/** 预约单详情 */
	public void getOrderDetail() {
		OpponitmentOrderDetailRequest opDetailRequest = new OpponitmentOrderDetailRequest(
				this, "https://www.teashop.example/api/service.ashx", this);
		map.clear();
		map.put("member_booking_order_id", payOrderId);
		opDetailRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(opDetailRequest);
	}

	@Override
	public void onResponse(OpponitmentOrderDetail response) {
		dialogDismiss();
		// On a null response or null data the dialog still closes and every field keeps its layout
		// text.
		if (response != null && response.data != null) {
			orderNumber.setText(getString(R.string.order_number_label)
					+ response.data.MemberBookingOrderNo);
			adapter = new PaymentOrderAdapter(this,
					response.data.lstMemberBookingOrderItemInfo);
			listView.setAdapter(adapter);
			TeaRoomOpponitmentPlaceOrderActivity
					.setListViewHeightBasedOnChildren(listView);
			timeLong.setText(response.data.BookingTime + "小时");
			peopleNumber.setText(response.data.PersonCount + "人");
			totalAmount = response.data.TotalAmount;
			allMoney.setText(getString(R.string.how_much_label)
					+ response.data.TotalAmount);
			// Only the first 10 characters of ServiceDate are shown, followed by BeginTime; a null
			// or shorter date leaves beginDate as it was.
			if (response.data.ServiceDate != null
					&& response.data.ServiceDate.length() >= 10) {
				beginDate.setText(response.data.ServiceDate.substring(0, 10)
						+ " " + response.data.BeginTime);
			}
			// Bookings without a member address hide the whole address row.
			if (TextUtils.isEmpty(response.data.MemberAddress)) {
				addressRel.setVisibility(View.GONE);
			} else {
				address.setText(response.data.MemberAddress);
			}
		}
	}

	/** 账户余额 */
	public void getMyAcountRequest() {
		GetMyAcountRequest getMyAcountRequest = new GetMyAcountRequest(this,
				"https://www.teahouse.example/api/service.ashx",
				new Response.Listener<MyAcount>() {

					@Override
					public void onResponse(MyAcount response) {
						if (response != null) {
							// response.data is the balance, shown after the amount label.
							balance.setText(getString(R.string.how_much_label)
									+ response.data);
						}
					}
				});
		HashMap<String, String> acountMap = new HashMap<String, String>();
		try {
			// Reads the first stored DbUser; on DbException member_id is missing, but the request
			// is still sent.
			acountMap.put("member_id", db.findAll(DbUser.class).get(0).MemberID
					+ "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getMyAcountRequest.addParam("data", CommonJsonTool.CreateJson(acountMap));
		getRequestQueue().add(getMyAcountRequest);
	}

	/** 余额支付；余额不足时 BaseJsonRequest 弹框去充值 */
	public void confirmPayRequest() {
		GetConfirmPayRequest confirmPayRequest = new GetConfirmPayRequest(this,
				"https://www.teashop.example/api/service.ashx",
				new Response.Listener<AddAddress>() {

					@Override
					public void onResponse(AddAddress response) {
						dialogDismiss();
						if (response != null) {
							// Any non-null response counts as a successful payment.
							showPaySuccess();
						}
					}
				});
		map.clear();
		try {
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("member_booking_order_id", payOrderId);
		// Sent as the double's text, for example 330.0 becomes "330.0".
		map.put("amount", totalAmount + "");
		confirmPayRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(confirmPayRequest);
	}

	/** 支付成功页 */
	private void showPaySuccess() {
		// Replaces the whole view tree; fields such as balance still refer to the old, detached
		// views, so a later balance response changes nothing on screen.
		setContentView(R.layout.activity_pay_success);
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		// The new layout has its own back button, so it is rewired here and handled by the
		// button_home_up1 case in onClick.
		returnBar.setOnClickListener(this);
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.pay_success_label));
		goBack = (RelativeLayout) findViewById(R.id.go_back);
		lookMyOrder = (RelativeLayout) findViewById(R.id.look_myorder);
		goBack.setOnClickListener(this);
		lookMyOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_payment:
			dialogShow(this);
			confirmPayRequest();
			break;
		case R.id.recharge:
			in = new Intent(this, RechargeActivity.class);
			startActivity(in);
			break;
		case R.id.button_home_up1:
		case R.id.go_back:
			onBackPressed();
			break;
		case R.id.look_myorder:
			// Opens the order list and closes this screen behind it.
			startActivity(this, MyOrderActivity.class);
			onBackPressed();
			break;
		}
	}
}
