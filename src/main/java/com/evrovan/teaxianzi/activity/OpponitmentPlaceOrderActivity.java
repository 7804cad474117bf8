/*
 * Booking form for a tea fairy: it loads the fairy's services and tea packages, lets the user set
 * duration, head count, service time and address, keeps a running total, and submits the booking
 * before opening PayOrderActivity. The selections, duration, head count and price sums live in
 * static fields. The two list adapters write the selections and then call faerychangetea or
 * faerychangeteaservice, which recompute one sum and call changemoney to write the total into the
 * static allMount view. onCreate resets these statics before the views are built, because they
 * outlive a single screen. The duration and head count counters live in TextViews that onClick
 * parses, changes and writes back.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.OpponitmentOrderTeaAdapter;
import com.evrovan.teaxianzi.adapter.OpponitmentOrderTeaFairyAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.OpponitmentPlaceOrder;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.net.GetOpponitmentPlaceOrderRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyDetailInfoRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约茶仙子下单：选服务、选茶、时长、人数、服务时间和服务地址，提交后去支付
 */
public class OpponitmentPlaceOrderActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<TeaFairyDetailInfo> {
	/**
	 * Request codes sent with startActivityForResult in onClick and matched in onActivityResult.
	 */
	private static final int REQUEST_SERVICE_TIME = 1001;
	private static final int REQUEST_SERVICE_ADDRESS = 1002;
	private TextView titel;
	private ImageButton back_oporate;
	private ListView serviceListView;
	private ListView teaListView;
	private ImageView add, decline, fairy_head, people_add, people_decline;
	private TextView unmber, people_num, fairy_name, fairy_grade, fairy_good,
			opponitmentOrder, tv_time, tv_address;
	private RelativeLayout serviceTime, serviceAddress;
	/**
	 * Reused by the detail request, which only puts member_id into it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private NearTeaFairyList.TeaFairyInfo teafairyinfo;
	private OpponitmentOrderTeaFairyAdapter serviceAdapter;
	private OpponitmentOrderTeaAdapter teaAdapter;
	private DbUtils db;
	/**
	 * Stays empty until the address screen returns an id; while empty, submission is blocked.
	 */
	private String addressId = "";
	private Intent in;
	/**
	 * time_num mirrors the duration counter so the static changemoney can read it; person_num
	 * mirrors the head count but is not used in the total.
	 */
	public static int time_num = 0;
	public static int person_num = 0;
	/**
	 * Static so the static price methods can reach them; they refer to the views of the most
	 * recently created instance.
	 */
	private static TextView chose_num, allMount;
	/** 选中的茶仙子服务，OpponitmentOrderTeaFairyAdapter 每次勾选后赋值 */
	public static ArrayList<InterfaceBean> chose_teafaeryservicelist = null;
	/** 选中的茶(套餐)及数量，OpponitmentOrderTeaAdapter 每次加减后赋值 */
	public static ArrayList<InterfaceBean> chose_tealist = null;
	/**
	 * allserviceprice is the sum of the selected service unit prices; allteaprice is the sum of
	 * price × quantity over the selected teas.
	 */
	private static double allserviceprice = 0, allteaprice = 0;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.headimg)
			.showImageOnLoading(R.drawable.headimg)
			.showImageOnFail(R.drawable.headimg).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opponitment_place_order);
		// Reset here because static fields keep their values from any earlier booking screen.
		time_num = 0;
		person_num = 0;
		allserviceprice = 0;
		allteaprice = 0;
		chose_teafaeryservicelist = new ArrayList<InterfaceBean>();
		chose_tealist = new ArrayList<InterfaceBean>();
		db = DbUtils.create(this);
		// Required: initView reads its name, level, specialty and photo without a null check.
		teafairyinfo = (NearTeaFairyList.TeaFairyInfo) getIntent()
				.getSerializableExtra("teafairyinfo");
		initView();
		// The progress dialog stays until onResponse dismisses it.
		dialogShow(this);
		getTeaFairyDetailRequest();
	}

	private void initView() {
		back_oporate = (ImageButton) this.findViewById(R.id.button_home_up1);
		titel = (TextView) this.findViewById(R.id.textview_action_bar_title1);
		titel.setText(getResources().getString(R.string.place_order_label));
		back_oporate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		serviceListView = (ListView) this.findViewById(R.id.teafairy_service_listview);
		teaListView = (ListView) this.findViewById(R.id.tea_service_listview);
		chose_num = (TextView) this.findViewById(R.id.teafairy_service_choose_much);
		allMount = (TextView) this
				.findViewById(R.id.opponitment_place_order_allMount);
		opponitmentOrder = (TextView) this
				.findViewById(R.id.opponitment_place_order);
		fairy_head = (ImageView) this.findViewById(R.id.order_teafairy_head);
		fairy_name = (TextView) this.findViewById(R.id.order_teafairy_name);
		fairy_grade = (TextView) this.findViewById(R.id.order_teafairy_grade);
		fairy_good = (TextView) this.findViewById(R.id.order_teafairy_dowhat);
		add = (ImageView) this.findViewById(R.id.time_add);
		decline = (ImageView) this.findViewById(R.id.time_decline);
		unmber = (TextView) this.findViewById(R.id.time_number);
		people_add = (ImageView) this.findViewById(R.id.people_add);
		people_decline = (ImageView) this.findViewById(R.id.people_decline);
		people_num = (TextView) this.findViewById(R.id.people_num);
		serviceTime = (RelativeLayout) this.findViewById(R.id.rel_service_time);
		tv_time = (TextView) this.findViewById(R.id.place_order_time);
		serviceAddress = (RelativeLayout) this
				.findViewById(R.id.rel_service_address);
		tv_address = (TextView) this.findViewById(R.id.service_tv_address);

		fairy_name.setText(teafairyinfo.getName());
		fairy_grade.setText(teafairyinfo.getLevel());
		fairy_good.setText(teafairyinfo.getSpecialty());
		ImageLoader.getInstance().displayImage(teafairyinfo.getPhotoPath(),
				fairy_head, options);
		chose_num.setText("已选中：0项");
		allMount.setText("0.0");
		add.setOnClickListener(this);
		decline.setOnClickListener(this);
		people_add.setOnClickListener(this);
		people_decline.setOnClickListener(this);
		serviceTime.setOnClickListener(this);
		serviceAddress.setOnClickListener(this);
		opponitmentOrder.setOnClickListener(this);
	}

	public void getTeaFairyDetailRequest() {
		GetTeaFairyDetailInfoRequest getTeaFairy = new GetTeaFairyDetailInfoRequest(
				this, "https://www.teahouse.example/api/service.ashx", this);
		map.put("member_id", teafairyinfo.getMemberID() + "");
		getTeaFairy.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getTeaFairy);
	}

	@Override
	public void onResponse(TeaFairyDetailInfo info) {
		dialogDismiss();
		// When the response or its data is null, both lists stay without adapters; the dialog is
		// dismissed in every case.
		if (info != null && info.getData() != null) {
			serviceAdapter = new OpponitmentOrderTeaFairyAdapter(this, info
					.getData().getLstViewMemberService(), GetWindowWidth());
			serviceListView.setAdapter(serviceAdapter);
			// Called after each setAdapter, so it works from the rows just set.
			TeaRoomOpponitmentPlaceOrderActivity
					.setListViewHeightBasedOnChildren(serviceListView);
			teaAdapter = new OpponitmentOrderTeaAdapter(this, info.getData()
					.getLstMemberPackageService(), GetWindowWidth());
			teaListView.setAdapter(teaAdapter);
			TeaRoomOpponitmentPlaceOrderActivity
					.setListViewHeightBasedOnChildren(teaListView);
		}
	}

	@Override
	public void onClick(View v) {
		// Both counters are parsed on every click, whichever view was hit, and both are written
		// back after the switch.
		int num = Integer.valueOf(unmber.getText().toString());
		int peopleCount = Integer.valueOf(people_num.getText().toString());
		switch (v.getId()) {
		case R.id.time_decline:
			// Floor at zero: from 2, two taps reach 0, and further taps leave it at 0 without
			// recomputing the total.
			if (num > 0) {
				num--;
				time_num = num;
				changemoney();
			}
			break;
		case R.id.time_add:
			// No upper bound. With services 100 + 50 and teas 30, raising the duration to 2 gives
			// 150 × 2 + 30 = 330.0.
			num++;
			time_num = num;
			changemoney();
			break;
		case R.id.people_decline:
			// Head count changes skip changemoney because the total does not depend on them.
			if (peopleCount > 0) {
				peopleCount--;
				person_num = peopleCount;
			}
			break;
		case R.id.people_add:
			peopleCount++;
			person_num = peopleCount;
			break;
		case R.id.rel_service_time:
			in = new Intent(this, OpponitmentOrderServiceTimeActivity.class);
			startActivityForResult(in, REQUEST_SERVICE_TIME);
			break;
		case R.id.rel_service_address:
			in = new Intent(this, ChooseServiceAddressActivity.class);
			startActivityForResult(in, REQUEST_SERVICE_ADDRESS);
			break;
		case R.id.opponitment_place_order:
			// The checks run in order and only the first failing one shows a toast; teas are
			// optional because chose_tealist is not checked.
			if (chose_teafaeryservicelist == null
					|| chose_teafaeryservicelist.size() == 0) {
				getToast("请选择茶仙子服务");
			} else if (unmber.getText().toString().equals("0")) {
				getToast("时长不能为空");
			} else if (people_num.getText().toString().equals("0")) {
				getToast("人数不能为空");
			} else if (tv_time.getText().toString().equals("")) {
				getToast("时间不能为空");
			} else if (addressId.equals("")) {
				getToast(getString(R.string.please_choose_address));
			} else {
				dialogShow(this);
				getBookingOrderRequest();
			}
			break;
		}
		// Runs after every branch, so the displayed counters show the parsed, possibly changed
		// values.
		people_num.setText(Integer.toString(peopleCount));
		unmber.setText(Integer.toString(num));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty return keeps the earlier time and address.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_SERVICE_TIME:
			// 没选过时间时返回的 Intent 不带 serviceTime
			if (data.getStringExtra("serviceTime") != null) {
				tv_time.setText(data.getStringExtra("serviceTime"));
			}
			break;
		case REQUEST_SERVICE_ADDRESS:
			// Address text and id are taken together from the same result.
			tv_address.setText(data.getStringExtra("address"));
			addressId = data.getStringExtra("id");
			break;
		}
	}

	private void getBookingOrderRequest() {
		// On a non-null response, data is the new booking id, passed to PayOrderActivity with flag
		// "1"; onBackPressed then closes this form, so going back from payment skips it.
		GetOpponitmentPlaceOrderRequest getOrderRequest = new GetOpponitmentPlaceOrderRequest(
				this, "https://www.tearoom.example/api/service.ashx",
				new Response.Listener<OpponitmentPlaceOrder>() {

					@Override
					public void onResponse(OpponitmentPlaceOrder response) {
						dialogDismiss();
						if (response != null) {
							in = new Intent(OpponitmentPlaceOrderActivity.this,
									PayOrderActivity.class);
							in.putExtra("flag", "1");
							in.putExtra("payOrderId", response.data);
							startActivity(in);
							onBackPressed();
						}
					}

				});

		// Services and teas go out as one list under "service", services first.
		ArrayList<InterfaceBean> arraylist = new ArrayList<InterfaceBean>();
		arraylist.addAll(chose_teafaeryservicelist);
		arraylist.addAll(chose_tealist);
		try {
			// The JSON is built by hand from the first stored DbUser and the on-screen texts.
			// tv_time is split by position: text shaped like "yyyy-MM-dd HH:mm" gives service_date
			// "yyyy-MM-dd" (chars 0–9) and begin_time "HH:mm" (chars 11–15). total_amount is the
			// displayed total, such as "330.0".
			getOrderRequest.addParam("data", "{member_id:\""
					+ db.findAll(DbUser.class).get(0).MemberID + "\","
					+ "token:\"" + db.findAll(DbUser.class).get(0).Token + "\","
					+ "booking_time:\"" + unmber.getText().toString() + "\","
					+ "tea_fairy_house_id:\"" + teafairyinfo.getMemberID() + "\","
					+ "person_count:\"" + people_num.getText().toString() + "\","
					+ "service_date:\""
					+ tv_time.getText().toString().substring(0, 10) + "\","
					+ "begin_time:\""
					+ tv_time.getText().toString().substring(11, 16) + "\","
					+ "address_id:\"" + addressId + "\","
					+ "total_amount:\"" + allMount.getText().toString() + "\","
					+ "service:"
					+ CommonJsonTool.changeArrayDateToJson(arraylist).replace("\"", "\'")
							.replace("\'type\'", "type")
							.replace("\'serviceID\'", "serviceID")
							.replace("\'price\'", "price")
							.replace("\'quantity\'", "quantity") + "}");
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Queued after the try block, so the request is still sent when reading DbUser throws and
		// the data param was never added.
		getRequestQueue().add(getOrderRequest);
	}

	/** 合计 = 选中服务单价之和 × 时长 + 每种茶的单价 × 数量 */
	private static void changemoney() {
		// For allserviceprice 150, time_num 2 and allteaprice 30 this shows "330.0", since a
		// double is concatenated to a string.
		allMount.setText((allserviceprice * time_num + allteaprice) + "");
	}

	/** OpponitmentOrderTeaAdapter 改了 chose_tealist 之后调用 */
	public static void faerychangetea() {
		// Recomputed from scratch on each call, so the adapter can change the list in any way
		// between calls.
		allteaprice = 0;
		if (chose_tealist != null) {
			for (int i = 0; i < chose_tealist.size(); i++) {
				// For price 15.0 and quantity 2, this adds 30.0.
				allteaprice += chose_tealist.get(i).price
						* chose_tealist.get(i).quantity;
			}
		}
		changemoney();
	}

	/** OpponitmentOrderTeaFairyAdapter 改了 chose_teafaeryservicelist 之后调用 */
	public static void faerychangeteaservice() {
		allserviceprice = 0;
		if (chose_teafaeryservicelist != null) {
			for (int i = 0; i < chose_teafaeryservicelist.size(); i++) {
				// Adds unit prices only; the duration multiplier is applied in changemoney.
				allserviceprice += chose_teafaeryservicelist.get(i).price;
			}
			// The count label only changes while the list is non-null.
			chose_num.setText("已选中：" + chose_teafaeryservicelist.size() + "项");
		}
		changemoney();
	}
}
