/*
 * Shows the details of one booking order and lets the user move it to a new status. onCreate reads
 * the OrderList.OrderBook passed in the intent. It then fetches the order detail from the service,
 * and onResponse fills the text views and item list and picks which action panels to show from
 * BookingOrderStatusName. Tapping the accept or start panel sets the flag field and calls
 * orderStatusRequest, whose reply swaps the panels. Both requests build their parameters in the
 * shared map field, so keys written by one request are still present in the next.
 */
package com.evrovan.teaxianzi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaFairyRoomOrderDetailAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail;
import com.evrovan.teaxianzi.bean.OrderList;
import com.evrovan.teaxianzi.bean.OrderStatusRequest;
import com.evrovan.teaxianzi.commen.CommonMethod;
import com.evrovan.teaxianzi.net.OpponitmentOrderDetailRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.DateUtils;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.Dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 仙子订单详情细
 * 
 */
public class TeaFairyRoomOrderDetailActivity extends BaseActivity implements
		Response.Listener<OpponitmentOrderDetail>, View.OnClickListener {
	/**
	 * Intent extra key for the serializable OrderList.OrderBook; both requests send its ID.
	 */
	public static final String ARG_POS = "arg_pos";
	/**
	 * Local xUtils database; its first DbUser row supplies the member category, member id and
	 * token.
	 */
	private DbUtils db;
	private TeaFairyRoomOrderDetailAdapter teaFairyRoomOrderDetailAdapter;
	private TextView titelBar;
	private TextView name, phone, orderCancel, date, time, peopleNum, address,
			timeLength, allExpend;
	private ListView listview;
	private RelativeLayout rel_reicve;
	private ImageButton returnBar;
	private Button refreshButton;
	private RelativeLayout startService;
	private RelativeLayout startService1;
	private RelativeLayout havedNoTime;
	private RelativeLayout addressGone;
	private RelativeLayout completeService;
	private LinearLayout callPhone, cancelOpponitment;
	/**
	 * Parameters for both requests; entries are never cleared, so a refresh after a status update
	 * also carries the status, reason, member_id and token keys.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Formats the computed service end time for the time range text.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	/**
	 * Service start in milliseconds, set in onResponse and checked by CommonMethod.isServiceTime;
	 * it stays 0 until the first detail reply arrives.
	 */
	private long startTime;
	/**
	 * Chooses the status orderStatusRequest sends: 0 sends NotStarted and 1 sends Servicing.
	 */
	private int flag = 0;
	
	private OrderList.OrderBook orderBook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teafairy_room_order_detail);
		// Progress dialog shown while the first request runs; onResponse dismisses it.
		dialogShow(this);
		db = DbUtils.create(this);
		// Must be read before getOpponitmentOrderDetailRequest, which uses orderBook.ID.
		orderBook = (OrderList.OrderBook) getIntent().getSerializableExtra(ARG_POS);
		initViews();
		getOpponitmentOrderDetailRequest();
	}

	private void initViews() {
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeaFairyRoomOrderDetailActivity.this.onBackPressed();
			}
		});
		addressGone = (RelativeLayout) findViewById(R.id.service_address_llin);
		try {
			// Hides the service address row when the first stored user's MemberCategoryID is 3; a
			// database error leaves the row visible.
			if (db.findAll(DbUser.class).get(0).MemberCategoryID==3) {
				addressGone.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.order_detail));
		refreshButton = (Button) findViewById(R.id.button_operation1);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.refresh));
		refreshButton.setOnClickListener(this);
		refreshButton.setWidth(PixelUtil.dp2px(this, 25));
		refreshButton.setHeight(PixelUtil.dp2px(this, 25));
		
		name = (TextView) findViewById(R.id.order_detaile_tv_name);
		phone = (TextView) findViewById(R.id.order_detaile_tv_phone);
		orderCancel = (TextView) findViewById(R.id.order_cancel_tv);
		date = (TextView) findViewById(R.id.order_detaile_tv_date);
		time = (TextView) findViewById(R.id.order_detaile_tv_time);
		peopleNum = (TextView) findViewById(R.id.order_detaile_poeple_num);
		address = (TextView) findViewById(R.id.order_detaile_service_address);
		timeLength = (TextView) findViewById(R.id.order_detaile_service_time);
		allExpend = (TextView) findViewById(R.id.order_detaile_all_expend);
		listview = (ListView) findViewById(R.id.order_detaile_listview);
		rel_reicve = (RelativeLayout) findViewById(R.id.order_detaile_rel_opponitment);
		startService = (RelativeLayout) findViewById(R.id.order_detaile_start_service);
		startService1 = (RelativeLayout) findViewById(R.id.order_detaile_start_service1);
		havedNoTime = (RelativeLayout) findViewById(R.id.order_detaile_haveno_time);
		completeService = (RelativeLayout) findViewById(R.id.order_detaile_service_complete);
		callPhone = (LinearLayout) findViewById(R.id.order_detaile_call_phone);
		cancelOpponitment = (LinearLayout) findViewById(R.id.order_detaile_cancel_order);
		// Only these five views and the refresh button reach onClick; cancelOpponitment and
		// completeService get no listener.
		rel_reicve.setOnClickListener(this);
		startService.setOnClickListener(this);
		startService1.setOnClickListener(this);
		callPhone.setOnClickListener(this);
		havedNoTime.setOnClickListener(this);
	}

	/**
	 * 获取这个预约的订单信息
	 */
	public void getOpponitmentOrderDetailRequest() {
		OpponitmentOrderDetailRequest oppDetailRequest = new OpponitmentOrderDetailRequest(
				this, "https://www.teashop.example/api/service.ashx", this);
		// Concatenating with "" sends the ID as a string value in the JSON.
		map.put("member_booking_order_id", "" + orderBook.ID);
		// The whole map is serialized to JSON and sent as the single "data" parameter.
		oppDetailRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(oppDetailRequest);
	}

	@Override
	public void onResponse(OpponitmentOrderDetail orderDetail) {
		dialogDismiss();
		// With a null detail the views keep their contents, though the dialog is still dismissed.
		if (orderDetail != null) {
			name.setText(orderDetail.data.Nickname);
			phone.setText("(" + orderDetail.data.MobilePhone + ")");
			date.setText(orderDetail.data.ServiceDate.subSequence(0, 10));
			// The first ten characters of ServiceDate are joined directly to BeginTime, with no
			// separator, and parsed by DateUtils.getTime2.
			startTime = DateUtils.getTime2(orderDetail.data.ServiceDate
					.subSequence(0, 10) + orderDetail.data.BeginTime);
			// BookingTime is in hours and becomes milliseconds; for example, 2 hours adds 2 × 3600
			// × 1000 = 7,200,000 ms.
			Date endTime = new Date(startTime + orderDetail.data.BookingTime * 3600
					* 1000);
			// For example, BeginTime "14:00" with 2 booked hours shows "14:00-16:00".
			time.setText(orderDetail.data.BeginTime + "-" + format.format(endTime));
			SpannableString guestText = new SpannableString(getResources().getString(
					R.string.guest_label, orderDetail.data.PersonCount));
			// Colors the PersonCount digits red, starting at character 3 of the formatted string;
			// a count of 12 colors characters 3 to 5.
			guestText.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 3,
					String.valueOf(orderDetail.data.PersonCount).length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			peopleNum.setText(guestText);
			address.setText(orderDetail.data.MemberAddress);
			SpannableString timeLengthText = new SpannableString(getResources()
					.getString(R.string.service_time1_label,
							orderDetail.data.BookingTime));
			// Colors everything from character 5 to the end, where the formatted BookingTime sits.
			timeLengthText.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 5,
					timeLengthText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeLength.setText(timeLengthText);
			SpannableString expendText = new SpannableString(getResources()
					.getString(R.string.service_expend1_label,
							orderDetail.data.TotalAmount));
			// Colors everything from character 4 to the end, covering the formatted TotalAmount.
			expendText.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 4,
					expendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allExpend.setText(expendText);
			// The adapter gets the order's item list and the window width for its rows.
			teaFairyRoomOrderDetailAdapter = new TeaFairyRoomOrderDetailAdapter(
					this, orderDetail.data.lstMemberBookingOrderItemInfo,
					GetWindowWidth());
			listview.setAdapter(teaFairyRoomOrderDetailAdapter);
			// Statuses are matched as exact strings; any other value leaves each panel as the
			// layout or an earlier reply set it, and panels shown earlier are never hidden by a
			// refresh.
			if (orderDetail.data.BookingOrderStatusName.equals("未开始")) {
				rel_reicve.setVisibility(View.GONE);
				startService.setVisibility(View.VISIBLE);
				havedNoTime.setVisibility(View.GONE);
			} else if (orderDetail.data.BookingOrderStatusName.equals("服务中")) {
				rel_reicve.setVisibility(View.GONE);
				startService1.setVisibility(View.VISIBLE);
			} else if (orderDetail.data.BookingOrderStatusName.equals("待评价")) {
				rel_reicve.setVisibility(View.GONE);
				havedNoTime.setVisibility(View.GONE);
				startService1.setVisibility(View.VISIBLE);
			} else if (orderDetail.data.BookingOrderStatusName.equals("已取消")) {
				rel_reicve.setVisibility(View.GONE);
				cancelOpponitment.setVisibility(View.VISIBLE);
				havedNoTime.setVisibility(View.GONE);
				orderCancel.setText("订单已被取消");
			} else if (orderDetail.data.BookingOrderStatusName.equals("已完成")) {
				rel_reicve.setVisibility(View.GONE);
				completeService.setVisibility(View.VISIBLE);
				startService1.setVisibility(View.GONE);
			}
			if (orderDetail.data.BookingOrderStatusName.equals("未开始")
					&& CommonMethod.isServiceTime(startTime)) {
				startService.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_operation1:
			// Refresh repeats the initial load, with the progress dialog shown again.
			dialogShow(this);
			getOpponitmentOrderDetailRequest();
			break;
		case R.id.order_detaile_rel_opponitment:
			// The accept panel is hidden at once, before the server replies.
			rel_reicve.setVisibility(View.GONE);
			flag = 0;
			orderStatusRequest();
			break;
		case R.id.order_detaile_start_service:
			// Start service; a successful reply swaps startService for startService1.
			flag = 1;
			orderStatusRequest();
			break;
		case R.id.order_detaile_call_phone:
			// Strips the parentheses added in onResponse to get back the bare number.
			CommonMethod.openCall(this,
					phone.getText().toString().replace("(", "").replace(")", ""));
			break;
		case R.id.order_detaile_haveno_time:
			// Asks for confirmation; on confirm the start panel appears only once
			// isServiceTime(startTime) holds, and cancel does nothing.
			Dialog.showSelectDialog(this, getString(R.string.not_time_label),
					new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							if (CommonMethod.isServiceTime(startTime)) {
								startService.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void cancel() {
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 更新订单状态
	 */
	public void orderStatusRequest() {
		// The local copy makes the reply act on the operation that sent this request, even if
		// another tap changes the field first.
		final int flag = this.flag;// 回复时按发出请求时的操作处理
		OrderStatusRequest oRequest = new OrderStatusRequest(this,
				"https://www.teashop.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A null reply leaves every panel as it is.
						if (response == null) {// 服务器拒绝了这次修改
							return;
						}
						// After accepting, show the start panel if service time has come,
						// otherwise the havedNoTime panel.
						if (flag == 0) {
							if(CommonMethod.isServiceTime(startTime)){
								startService.setVisibility(View.VISIBLE);
							}else {
								havedNoTime.setVisibility(View.VISIBLE);
							}
						}
						if (flag == 1) {
							startService.setVisibility(View.GONE);
							startService1.setVisibility(View.VISIBLE);
						}
					}
				});
		// A flag other than 0 or 1 leaves whatever status the map already holds.
		map.put("member_booking_order_id", "" + orderBook.ID);
		if (flag == 0) {
			map.put("status", "NotStarted");
		}
		if (flag == 1) {
			map.put("status", "Servicing");
		}
		map.put("reason", "");
		// On a database error member_id and token are not written, so the map keeps any earlier
		// values.
		try {
			map.put("member_id", "" + db.findAll(DbUser.class).get(0).MemberID);
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		oRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(oRequest);
	}

}
