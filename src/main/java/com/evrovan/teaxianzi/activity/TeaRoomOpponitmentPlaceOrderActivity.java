/*
 * Lets a user book a tea room passed in as a serialized TeaRoomInfo extra. After showing the
 * room's name, address, star count and photo, it requests the room's offers and fills three lists
 * (room services, tea fairies, teas), each sized to show every row. The user sets a duration and a
 * head count with plus/minus buttons, picks a future service time in a dialog, and taps a room
 * service to fix either a per-hour or a per-person rate. The pricing values and the total label
 * are static, which lets the static recalculation methods read and update them. Placing the order
 * checks the inputs, posts the service list with the stored member credentials, and on reply opens
 * the payment screen and closes this one.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.LstMemberPackageServiceInfoAdapter2;
import com.evrovan.teaxianzi.adapter.TeaRoomOpponitmentOrderAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomTeaAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.OpponitmentPlaceOrder;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.net.GetOpponitmentPlaceOrderRequest;
import com.evrovan.teaxianzi.net.TeaRoomFristRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import summerxia.dateselector.widget.DateTimeSelectorDialogBuilder;

public class TeaRoomOpponitmentPlaceOrderActivity extends BaseActivity
		implements View.OnClickListener, Response.Listener<TeaRoomFirst>,
		AdapterView.OnItemClickListener, DateTimeSelectorDialogBuilder.OnSaveListener {
	private TextView titel;
	private ImageButton back_oporate;
	/**
	 * Intent extra key under which the caller puts a TeaRoomList.TeaRoomInfo; onCreate and
	 * initView use it without a null check, so it must be present.
	 */
	public final static String ARG_PID = "arg_pid";
	private ListView roomServiceListView;
	private ListView fairyListView;
	private ListView teaListView;
	private TextView tv_tearoom_tea_num;
	private ImageView add, decline, room_head, people_add, people_decline;
	private TextView unmber, people_num, room_address, room_name,
			opponitmentOrder, tv_time, tv_order_teafairy_grade_num;
	private RelativeLayout serviceTime ;
	/**
	 * Parameters for the first-load request; the map is reused, so each call overwrites its
	 * member_id entry.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private TeaRoomOpponitmentOrderAdapter opponitAdapter;
	/**
	 * Room service tapped last; it stays null until a row is tapped, and the order is refused
	 * while it is null.
	 */
	private TeaRoomFirst.LstViewMemberService selected;
	private LstMemberPackageServiceInfoAdapter2 fairyAdapter;
	private InterfaceBean interbean = null;
	/**
	 * Services sent with an order: the selected room service, then the fairy and tea adapter
	 * lists; rebuilt on every order.
	 */
	private ArrayList<InterfaceBean> arraylist = new ArrayList<InterfaceBean>();
	/**
	 * Row of the last room service that changed the rates; it starts at -1 so the first tap always
	 * recalculates.
	 */
	private int position_tea = -1;
	private TeaRoomList.TeaRoomInfo teaRoomInfo;
	private DbUtils db;
	/**
	 * Duration and head count as last set by the plus/minus buttons; the pricing methods multiply
	 * by them, and onCreate resets them to 0.
	 */
	public static int time_num = 0;
	public static int person_num = 0;
	/**
	 * Static so the static changeteaservice and roomchangetea can write the selection count and
	 * the total; they must not run before initView assigns them.
	 */
	private static TextView chose_num, allMount;
	/**
	 * Rate of the selected room service: after a tap on an hour-priced or person-priced service,
	 * one of these holds the price and the other is 0.
	 */
	private static double chose_time = 0, chose_person = 0;
	public static ArrayList<InterfaceBean> chose_teafaerylist = null;
	/**
	 * sumteafaery is the fairy price sum times the duration, allteafaeryprice the fairy sum per
	 * hour, and roomserviceprice the room service share last computed by changemoney.
	 */
	public static double sumteafaery = 0, roomserviceprice = 0,
			allteafaeryprice = 0;
	/**
	 * Teas chosen; roomchangetea sums price times quantity into roomallteaprice, which is added to
	 * the total once and not multiplied by the duration.
	 */
	public static ArrayList<InterfaceBean> roomchose_tealist = null;
	private static double roomallteaprice = 0;
	private TeaRoomTeaAdapter teaAdapter;
	private DateTimeSelectorDialogBuilder dialogBuilder;
	private Intent in;
	/**
	 * Round head image, cached in memory and on disc, with the default head drawable while
	 * loading, on failure and for an empty path.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.headimg)
			.showImageOnLoading(R.drawable.headimg)
			.showImageOnFail(R.drawable.headimg).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tearoom_opponitment_placeorder);
		// These fields are static and keep the values of an earlier instance of this screen;
		// zeroing them here starts each booking from an empty total.
		chose_time = 0;
		chose_person = 0;
		allteafaeryprice = 0;
		sumteafaery = 0;
		time_num = 0;
		roomallteaprice = 0;
		person_num = 0;
		db = DbUtils.create(this);
		teaRoomInfo = (TeaRoomList.TeaRoomInfo) getIntent().getSerializableExtra(ARG_PID);
		// Created fresh so fairy selections from an earlier booking are dropped.
		chose_teafaerylist = new ArrayList<InterfaceBean>();
		initView();
		// Must follow initView, because the response fills the list views that initView looks up.
		getTeaRoomFristRequest();
	}

	private void initView() {
		back_oporate = (ImageButton) this
				.findViewById(R.id.button_home_up1);
		titel = (TextView) this
				.findViewById(R.id.textview_action_bar_title1);
		titel.setText(getResources().getString(R.string.place_order_label));
		back_oporate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		roomServiceListView = (ListView) this
				.findViewById(R.id.activity_tearoom_service_listview);
		roomServiceListView.setOnItemClickListener(this);
		fairyListView = (ListView) this
				.findViewById(R.id.activity_teafairy_service_listview);
		teaListView=(ListView) this.findViewById(R.id.activity_tea__listview);
		add = (ImageView) this.findViewById(R.id.activity_time_add);
		decline = (ImageView) this.findViewById(R.id.activity_time_decline);
		unmber = (TextView) this.findViewById(R.id.activity_time_number);
		people_add = (ImageView) this.findViewById(R.id.activity_people_add);
		people_decline = (ImageView) this
				.findViewById(R.id.activity_people_decline);
		people_num = (TextView) this.findViewById(R.id.activity_people_num);
		opponitmentOrder = (TextView) this
				.findViewById(R.id.activity_opponitment_place_order);
		tv_time = (TextView) this.findViewById(R.id.activity_place_order_time);
		serviceTime = (RelativeLayout) this.findViewById(R.id.activity_rel_service_time);
		allMount = (TextView) this
				.findViewById(R.id.activity_opponitment_place_order_allMount);
		room_name = (TextView) this.findViewById(R.id.activity_order_teafairy_name);
		room_address = (TextView) this.findViewById(R.id.activity_oppontment_order);
		// chose_num and allMount go into static fields here; the static pricing methods need them
		// assigned.
		chose_num=(TextView) this.findViewById(R.id.tearoom_service_choose_much);
		room_head = (ImageView) this.findViewById(R.id.activity_order_teafairy_head);
		tv_tearoom_tea_num=(TextView) this.findViewById(R.id.tv_tearoom_tea_num);
		tv_order_teafairy_grade_num=(TextView) this.findViewById(R.id.tv_order_teafairy_grade_num);
		tv_order_teafairy_grade_num.setText(teaRoomInfo.getStarCount()+"星");
		room_name.setText(teaRoomInfo.getName());
		room_address.setText(teaRoomInfo.getAddress());
		ImageLoader.getInstance().displayImage(teaRoomInfo.getPhotoPath(),
				room_head, options);
		add.setOnClickListener(this);
		decline.setOnClickListener(this);
		people_add.setOnClickListener(this);
		people_decline.setOnClickListener(this);
		serviceTime.setOnClickListener(this);
		opponitmentOrder.setOnClickListener(this);

	}

	/**
	 * Asks the server for the room's offers, keyed by the room's member ID; this activity is the
	 * listener, so the result arrives in onResponse.
	 */
	public void getTeaRoomFristRequest() {
		TeaRoomFristRequest teaFristRequest = new TeaRoomFristRequest(this,
				"https://www.tearoom.example/api/service.ashx", this);
		map.put("member_id", teaRoomInfo.getMemberID() + "");
		teaFristRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(teaFristRequest);

	}

	@Override
	public void onResponse(TeaRoomFirst response) {
		// A null response leaves all three lists empty.
		if (response != null) {
			opponitAdapter = new TeaRoomOpponitmentOrderAdapter(this,
					response.data.lstViewMemberService, GetWindowWidth());
			roomServiceListView.setAdapter(opponitAdapter);
			// The height is set after setAdapter because it is measured from the adapter's rows.
			setListViewHeightBasedOnChildren(roomServiceListView);
			fairyAdapter = new LstMemberPackageServiceInfoAdapter2(
					this, response.data.lstViewMemberTeaFairyApplication,
					GetWindowWidth());
			fairyListView.setAdapter(fairyAdapter);
			setListViewHeightBasedOnChildren(fairyListView);
			// Shows the number of tea fairies offered; for example, 3 rows give "茶仙子：3".
			tv_tearoom_tea_num.setText("茶仙子：" + fairyAdapter.getCount());
			teaAdapter=new TeaRoomTeaAdapter(this, response.data.lstMemberPackageService, GetWindowWidth());
			teaListView.setAdapter(teaAdapter);
			setListViewHeightBasedOnChildren(teaListView);
		}

	}

	@Override
	public void onClick(View v) {
		// Both counters are parsed from their labels on every click and written back after the
		// switch, so branches that don't change them rewrite the same text.
		int num = Integer.valueOf(unmber.getText().toString());
		int peopleCount = Integer.valueOf(people_num.getText().toString());
		switch (v.getId()) {
		case R.id.activity_time_decline:
			// The duration stops at 0 going down; adding has no upper bound.
			if (num > 0) {
				num--;
				// time_num is what the other recalculations read; changetimenum itself takes the
				// new value as a parameter.
				time_num = num;
				changetimenum(num);
			}
			break;
		case R.id.activity_time_add:
			if (num >= 0) {
				num++;
				time_num = num;
				changetimenum(num);
			}
			break;
		case R.id.activity_rel_service_time:
			// The dialog is built once and reused; the chosen time comes back through
			// onSaveSelectedDate.
			if (null == dialogBuilder) {
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.getWindow().setGravity(Gravity.BOTTOM);
			dialogBuilder.show();

			break;
		case R.id.activity_people_decline:
			if (peopleCount > 0) {
				peopleCount--;
				// person_num is the head count the other recalculations multiply by.
				person_num = peopleCount;
				changepersonnum(peopleCount);
			}
			break;
		case R.id.activity_people_add:
			if (peopleCount >= 0) {
				peopleCount++;
				person_num = peopleCount;
				changepersonnum(peopleCount);
			}
			break;
		case R.id.activity_opponitment_place_order:

			// Checks run in this order and only the first failure is shown; they compare label
			// text, so they rely on the counters holding plain integers and the time label staying
			// empty until a time is accepted.
			if (unmber.getText().toString().equals("0")) {
				getToast("时长不能为空");
			} else if (people_num.getText().toString().equals("0")) {
				getToast("人数不能为空");
			} else if (tv_time.getText().toString().equals("")) {
				getToast("时间不能为空");
			} else if (selected == null) {
				getToast("请选择茶室服务");
			} else {
				dialogShow(this);
				getRoomBookingOrderRequest();
			}

			break;
		}

		people_num.setText(Integer.toString(peopleCount));
		unmber.setText(Integer.toString(num));
	}

	/**
	 * Builds and queues the booking request; on a non-null reply it opens PayOrderActivity with
	 * flag "1" and the returned order ID, then leaves this screen through onBackPressed.
	 */
	private void getRoomBookingOrderRequest() {
		GetOpponitmentPlaceOrderRequest getOrderRequest = new GetOpponitmentPlaceOrderRequest(
				this, "https://www.tearoom.example/api/service.ashx", new Response.Listener<OpponitmentPlaceOrder>() {

					@Override
					public void onResponse(OpponitmentPlaceOrder response) {
						if (response != null) {
							in = new Intent(TeaRoomOpponitmentPlaceOrderActivity.this,
									PayOrderActivity.class);
							in.putExtra("flag", "1");
							in.putExtra("payOrderId", response.data);
							startActivity(in);
							onBackPressed();
						}
					}

				});

		arraylist.clear();// 再次下单时重新组装服务列表
		interbean = new InterfaceBean();
		// The room service always goes first, exactly once, as type 0 with quantity 1.
		interbean.price = selected.Price;
		interbean.quantity = 1;
		interbean.serviceID = selected.ID;
		interbean.type = 0;
		arraylist.add(interbean);
		// Fairy and tea entries come from the adapters' own lists, with whatever type and quantity
		// those adapters set.
		arraylist.addAll(fairyAdapter.getList());
		arraylist.addAll(teaAdapter.getList());
		
		if (arraylist.size() != 0) {
			CommonJsonTool.changeArrayDateToJson(arraylist);
			// Every value is put as a string, and the array text is later rewritten: double quotes
			// become single quotes and the four keys lose their quotes, so
			// [{"serviceID":"5","price":"50.0","quantity":"1","type":"0"}] becomes
			// [{serviceID:'5',price:'50.0',quantity:'1',type:'0'}].
			JSONArray array = new JSONArray();
			int length = arraylist.size();
			for (int i = 0; i < length; i++) {
				InterfaceBean item = arraylist.get(i);
				String serviceId = item.serviceID + "";
				String unitPrice = item.price + "";
				String serviceCount = item.quantity + "";
				String type=item.type + "";
				JSONObject itemObject = new JSONObject();
				try {
					itemObject.put("serviceID", serviceId);
					itemObject.put("price", unitPrice);
					itemObject.put("quantity", serviceCount);
					itemObject.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(itemObject);
			}
			// The payload is a hand-built object literal with unquoted keys. member_id and token
			// come from the first stored DbUser row, booking_time is the duration count,
			// tea_fairy_house_id is the room's member ID, and total_amount is the displayed total.
			// service_date takes characters 0–10 and begin_time characters 11–16 of the chosen
			// time, which match the yyyy-MM-dd HH:mm layout set in onSaveSelectedDate.
			try {
				getOrderRequest.addParam("data", "{member_id:\""
						+ db.findAll(DbUser.class).get(0).MemberID + "\"," +
						"token:\""
						+ db.findAll(DbUser.class).get(0).Token + "\"," +
						"booking_time:\"" + unmber.getText().toString()
						+ "\"," + "tea_fairy_house_id:\""
						+ teaRoomInfo.getMemberID() + "\","
						+ "person_count:\"" + people_num.getText().toString()
						+ "\"," + "service_date:\""
						+ tv_time.getText().toString().substring(0, 10)
						+ "\"," + "begin_time:\""
						+ tv_time.getText().toString().substring(11, 16)
						+ "\"," + "address_id:\"\"," + "total_amount:\""
						+ allMount.getText().toString() + "\"," + "service:"
						+ array.toString().replace("\"", "\'")
						.replace("\'type\'", "type")
					.replace("\'serviceID\'", "serviceID")
						.replace("\'price\'", "price")
						.replace("\'quantity\'", "quantity") + "}");

			} catch (DbException e) {
				e.printStackTrace();
			}
			// The request is queued even when reading the stored user failed; in that case no data
			// parameter was added.
			getRequestQueue().add(getOrderRequest);
		} else {
			DialogHint(this,"服务不能为空");
			dialogDismiss();
		}
	}

	/**
	 * Total for a new duration: hourly rate × hours + per-person rate × persons × hours + fairy
	 * sum × hours + tea sum, shown as 0.0 while the head count is 0. For example, an hourly rate
	 * of 50, 2 hours, fairies at 30 and teas at 20 give 100 + 0 + 60 + 20 = 180.0.
	 */
	private void changetimenum(int num) {
		if (person_num == 0) {
			allMount.setText("0.0");
		} else
			allMount.setText((chose_time * num + chose_person
					* person_num * num + allteafaeryprice * num + roomallteaprice)
					+ "");
	}

	/**
	 * Same total with the new head count passed as num and the stored duration; shown as 0.0 while
	 * the duration is 0. For example, a per-person rate of 20 with 3 persons, 2 hours and no
	 * extras gives 120.0.
	 */
	private void changepersonnum(int num) {
		if (time_num == 0)
			allMount.setText("0.0");
		else
			allMount.setText((chose_person * num * time_num
					+ chose_time * time_num + allteafaeryprice * time_num + roomallteaprice)
					+ "");
	}

	/**
	 * Recomputes after the room service rates change, using both stored counts, and keeps the room
	 * service share in roomserviceprice; 0.0 is shown while either count is 0.
	 */
	public void changemoney() {
		if ((time_num == 0) || (person_num == 0))
			allMount.setText("0.0");
		else {
			roomserviceprice = (chose_time * time_num + chose_person
					* person_num * time_num);
			System.out.println("sumteafaery:" + sumteafaery);
			System.out.println("allteafaeryprice:" + allteafaeryprice);
			allMount.setText((roomserviceprice + allteafaeryprice * time_num + roomallteaprice) + "");
		}
	}

	/**
	 * Static recalculation for a change in the tea fairy selection. It updates the count label and
	 * sets allteafaeryprice to the fairy price sum and sumteafaery to that sum × duration; fairies
	 * at 30 and 40 with 2 hours give 70 and 140. It then shows the full total without the
	 * zero-count check that changemoney makes. It needs chose_teafaerylist created and initView
	 * run.
	 */
	public static void changeteaservice() {
		double teafaeryprice = 0;
		chose_num.setText("已选中：" + chose_teafaerylist.size() + "项");
		if (chose_teafaerylist.size() == 0) {
			allteafaeryprice = 0;
			sumteafaery = 0;
		} else
			for (int i = 0; i < chose_teafaerylist.size(); i++) {
				teafaeryprice += chose_teafaerylist.get(i).price;
				allteafaeryprice = teafaeryprice;
				sumteafaery = time_num * teafaeryprice;
			}
		allMount.setText((sumteafaery + chose_time * time_num + chose_person
				* person_num * time_num + roomallteaprice)
				+ "");
	}

	/**
	 * Static recalculation for a change in the tea selection: roomallteaprice becomes the sum of
	 * price × quantity, for example 2 × 15 + 1 × 20 = 50, and an empty list gives 0; the total is
	 * then shown again.
	 */
	public static void roomchangetea() {

		if (roomchose_tealist.size() != 0) {
			roomallteaprice = 0;
			for (int i = 0; i < roomchose_tealist.size(); i++) {
				roomallteaprice += (roomchose_tealist.get(i).price*roomchose_tealist.get(i).quantity);
			}
			allMount.setText((sumteafaery + chose_time * time_num + chose_person
					* person_num * time_num + roomallteaprice)
					+ "");
		} else {
			roomallteaprice = 0;
			allMount.setText((sumteafaery + chose_time * time_num + chose_person
					* person_num * time_num + roomallteaprice)
					+ "");

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any tap becomes the order's selection and is checked in the adapter, even on the row
		// already chosen.
		selected = opponitAdapter.getItem(position);
		opponitAdapter.setItemChecked(position);
		// Rates change only when a different row is tapped, so a repeated tap recomputes nothing.
		if (this.position_tea != position) {
			this.position_tea = position;
			// Unit 时 makes the price an hourly rate and 人 a per-person rate; any other unit leaves
			// both rates as they were.
			if (selected.Unit.equals("时")) {
				chose_time = selected.Price;
				chose_person = 0;
			} else if (selected.Unit.equals("人")) {
				chose_person = selected.Price;
				chose_time = 0;
			}
			changemoney();
		}

	}

	/**
	 * Sets the list's height to the sum of all row heights plus the dividers between them, so
	 * every row is laid out at once. Each row is built through the adapter and measured
	 * unconstrained with measure(0, 0). For example, 3 rows of 100 px with 2 px dividers give 300
	 * + 2 × 2 = 304. A list with no adapter is left alone.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Accepts the dialog's time only if it parses as yyyy-MM-dd HH:mm and is not earlier than now;
	 * an earlier time shows a toast and keeps the previous label. The order code slices this text
	 * by position, so the label must keep this layout.
	 */
	@Override
	public void onSaveSelectedDate(String selectedDate, String year, String month,
			String day, String hour, String minute) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long currentTime = System.currentTimeMillis();
		long selectDate;
		try {
			selectDate = sdf.parse(selectedDate).getTime();
			if (selectDate < currentTime) {
				getToast("时间错误，请重新选择。");
			} else {
				tv_time.setText(selectedDate);
			}
		} catch (ParseException e) {
			// A parse failure is only logged, and the label stays as it was.
			e.printStackTrace();
		}
	}
}
