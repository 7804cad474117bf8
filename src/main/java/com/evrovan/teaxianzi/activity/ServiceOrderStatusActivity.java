/*
 * Displays one service booking order and moves it through its later states: onCreate reads the
 * order from the intent, shows a loading dialog and fetches its detail, and onResponse fills the
 * views and shows the action buttons that fit the server's status name. Ending the service sends
 * an "Evaluate" status update. The evaluation dialog then posts a star rating, and on success a
 * second dialog sends a "Completed" update. Each of these requests refetches the detail when it
 * succeeds, and cancelling through another screen refetches it on return. All requests share one
 * parameter map, so keys put by an earlier request are also sent with later ones.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail;
import com.evrovan.teaxianzi.bean.OrderStatusRequest;
import com.evrovan.teaxianzi.bean.ServiceOrder.ServiceOrderList;
import com.evrovan.teaxianzi.net.CompleteBookingOrderRequest;
import com.evrovan.teaxianzi.net.EvaluationOrderRequest;
import com.evrovan.teaxianzi.net.OpponitmentOrderDetailRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;
import com.evrovan.teaxianzi.view.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for the order-detail response itself and handles the clicks on the refresh button and
 * the four order-action rows.
 */
public class ServiceOrderStatusActivity extends BaseActivity
		implements Listener<OpponitmentOrderDetail>, OnClickListener {
	private RelativeLayout endService, goEvalute, goPay, canselOpponit;
	private ServiceOrderList serviceOrderList;
	private TextView titelBar, userName, purchaseService, payMoeny, oppointTime;
	private ImageButton returnBar;
	/**
	 * Reused for each screen this activity starts from a click.
	 */
	private Intent in;
	private Button refreshButton;
	private DbUtils db;
	private View viewgone;
	private LinearLayout gone1, gone2, ll2;
	/**
	 * Request parameters shared by every request in this class and never cleared, so keys such as
	 * member_id or status stay in it from one request to the next.
	 */
	private HashMap<String, String> map = new HashMap<>();
	/**
	 * Intent extra key under which the caller must put a serializable ServiceOrderList; onCreate
	 * casts it without a null check, and its ID identifies the order in every request.
	 */
	public static final String ARG_PID = "arg_pid";
	/**
	 * Round avatars cached on disc and in memory, using one placeholder drawable while loading, on
	 * failure and for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.displayer(new CircleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();
	private List<String> itemNames = new ArrayList<>();
	/**
	 * Selects the status that updateOrderStatus sends: 0 sends "Completed" and 1 sends "Evaluate".
	 * End-service sets it to 1 and the second evaluation dialog resets it to 0.
	 */
	private int flag = 0;
	private ImageView imgHead, dilogHead, star1, star2, star3, star4, star5;
	private TextView dilogName, dilogPath;
	private TipsDialog tipsDialog;
	/**
	 * Copied from the last detail response so that the evaluation dialogs can show the same
	 * avatar, service names and house name.
	 */
	private String imagePath, orderName, fairyName;
	/**
	 * Sent as tea_fairy_house_id with the evaluation.
	 */
	private int teaFairyRoomId;
	/**
	 * Star rating picked in the evaluation dialog. It stays 0 until a star is tapped, and
	 * start_count then sends "0".
	 */
	private int tetalStar = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_order_state);
		// Local store that holds the signed-in DbUser; the requests read member_id and token from
		// its first row.
		db = DbUtils.create(this);
		// Loading dialog, dismissed by onResponse only when a detail response is not null.
		dialogShow(this);
		// Must run before getOrderDetail, which reads serviceOrderList.ID.
		serviceOrderList = (ServiceOrderList) getIntent()
				.getSerializableExtra(ARG_PID);
		initView();
		getOrderDetail();
	}

	private void initView() {
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		ll2 = (LinearLayout) findViewById(R.id.ll_service_order_state_2);
		imgHead = (ImageView) findViewById(R.id.iv_service_order_state1_head);
		userName = (TextView) findViewById(R.id.tv_service_order_state1_name);
		purchaseService = (TextView) findViewById(R.id.tv_service_order_state1_purchase);
		returnBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.service_order_label));
		refreshButton = (Button) findViewById(R.id.button_operation1);
		// Reuses the shared action-bar button as a 25dp refresh icon; onClick matches it by its
		// id, button_operation1.
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.refresh));
		refreshButton.setWidth(PixelUtil.dp2px(this, 25));
		refreshButton.setHeight(PixelUtil.dp2px(this, 25));
		refreshButton.setOnClickListener(this);
		canselOpponit = (RelativeLayout) findViewById(R.id.rl_service_order_state1_cancel);
		goPay = (RelativeLayout) findViewById(R.id.rl_service_order_go_pay);
		goEvalute = (RelativeLayout) findViewById(R.id.rl_service_order_evalute);
		payMoeny = (TextView) findViewById(R.id.tv_service_order_paymoney);
		oppointTime = (TextView) findViewById(R.id.tv_service_order_starttime);
		endService = (RelativeLayout) findViewById(R.id.rl_service_order_end);
		gone1 = (LinearLayout) findViewById(R.id.ll_gone1);
		gone2 = (LinearLayout) findViewById(R.id.ll_gone2);
		viewgone = findViewById(R.id.view_gone3);
		canselOpponit.setOnClickListener(this);
		endService.setOnClickListener(this);
		goPay.setOnClickListener(this);
		goEvalute.setOnClickListener(this);

	}

	/** 判断状态显示那个按钮 */
	public void OrderStatus() {
		// Picks the buttons from the order's list-time status name, which can differ from the
		// freshly fetched status that onResponse uses.
		if (serviceOrderList.BookingOrderStatusName.equals("待付款")) {
			goPay.setVisibility(View.VISIBLE);
			canselOpponit.setVisibility(View.VISIBLE);
		} else if (serviceOrderList.BookingOrderStatusName.equals("待接单")) {
			canselOpponit.setVisibility(View.VISIBLE);
		} else if (serviceOrderList.BookingOrderStatusName.equals("已取消")
				|| serviceOrderList.BookingOrderStatusName.equals("已自动取消")) {
			gone1.setVisibility(View.GONE);
			gone2.setVisibility(View.GONE);
			viewgone.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
		} else if (serviceOrderList.BookingOrderStatusName.equals("未开始")) {
			canselOpponit.setVisibility(View.VISIBLE);

		} else if (serviceOrderList.BookingOrderStatusName.equals("待评价")) {
			goEvalute.setVisibility(View.VISIBLE);

		} else if (serviceOrderList.BookingOrderStatusName.equals("服务中")) {
			endService.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Posts the order id as a JSON "data" parameter; the detail arrives in onResponse through this
	 * activity's Listener.
	 */
	public void getOrderDetail() {
		OpponitmentOrderDetailRequest opDetailRequest = new OpponitmentOrderDetailRequest(
				this, "https://www.teashop.example/api/service.ashx", this);
		map.put("member_booking_order_id",
				String.valueOf(serviceOrderList.ID));
		opDetailRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(opDetailRequest);
	}

	@Override
	public void onResponse(OpponitmentOrderDetail response) {
		// Nothing changes for a null response, and the loading dialog stays up in that case.
		if (response != null) {
			dialogDismiss();
			ImageLoader.getInstance().displayImage(
					response.data.MemberTeaFairyHouseImage, imgHead, options);
			userName.setText(response.data.MemberTeaFairyHouseName);
			itemNames.clear();
			for (int i = 0; i < response.data.lstMemberBookingOrderItemInfo
					.size(); i++) {
				itemNames.add(response.data.lstMemberBookingOrderItemInfo.get(i).Name);
			}
			// The list's toString gives "[A, B]", and stripping the brackets leaves "A, B" after
			// the label; orderName keeps the same text for the dialogs.
			purchaseService.setText(getString(R.string.buy_service_label)
					+ itemNames.toString().replace("[", "").replace("]", ""));
			fairyName = response.data.MemberTeaFairyHouseName;
			imagePath = response.data.MemberTeaFairyHouseImage;
			orderName = getString(R.string.buy_service_label)
					+ itemNames.toString().replace("[", "").replace("]", "");
			teaFairyRoomId = response.data.MemberTeaFairyHouseID;
			payMoeny.setText(response.data.TotalAmount
					+ getString(R.string.unit_label));
			// Every "T" becomes two spaces, so a date and time joined by T are shown with a gap
			// between them.
			oppointTime.setText(getString(R.string.opponitment_label)
					+ response.data.OrderDate.replace("T", "  "));
			// Tested apart from the chain below, so a finished order hides evaluation and its time
			// text is replaced.
			if (response.data.BookingOrderStatusName.equals("已完成")) {
				goEvalute.setVisibility(View.GONE);
				oppointTime.setText("本次服务已完成");
			}
			// Apart from the cancelled and in-service cases, the branches only turn views on, so a
			// button shown by an earlier response stays visible after a refresh moves the order to
			// another status.
			if (response.data.BookingOrderStatusName.equals("待付款")) {
				goPay.setVisibility(View.VISIBLE);
				canselOpponit.setVisibility(View.VISIBLE);

			} else if (response.data.BookingOrderStatusName.equals("待接单")) {
				canselOpponit.setVisibility(View.VISIBLE);
			} else if (response.data.BookingOrderStatusName.equals("已取消")
					|| response.data.BookingOrderStatusName.equals("已自动取消")) {
				// A cancelled order hides both detail sections and both action rows and shows ll2
				// instead.
				gone1.setVisibility(View.GONE);
				gone2.setVisibility(View.GONE);
				viewgone.setVisibility(View.GONE);
				goPay.setVisibility(View.GONE);
				canselOpponit.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
			} else if (response.data.BookingOrderStatusName.equals("未开始")) {
				canselOpponit.setVisibility(View.VISIBLE);

			} else if (response.data.BookingOrderStatusName.equals("待评价")) {
				goEvalute.setVisibility(View.VISIBLE);

			} else if (response.data.BookingOrderStatusName.equals("服务中")) {
				canselOpponit.setVisibility(View.GONE);
				endService.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_operation1:
			dialogShow(this);
			getOrderDetail();
			break;
		// The cancel screen receives the whole order and request code 1000; onActivityResult
		// refetches when it returns RESULT_OK.
		case R.id.rl_service_order_state1_cancel:
			in = new Intent(this, PoupouActivity.class);
			in.putExtra("serviceOrderList", serviceOrderList);
			startActivityForResult(in, 1000);
			break;
		// Sends the order id as a string and flag "1" to the payment screen.
		case R.id.rl_service_order_go_pay:
			in = new Intent(this, PayOrderActivity.class);
			in.putExtra("payOrderId",
					String.valueOf(serviceOrderList.ID));
			in.putExtra("flag", "1");
			startActivity(in);
			break;
		case R.id.rl_service_order_evalute:
			setDialogFirst(Gravity.CENTER, GetWindowWidth(),
					R.layout.dialog_service_order_evaluate,
					R.style.tipsAnimation, imagePath, orderName, fairyName);
			break;
		// Switches the buttons at once, before the server answers, and sets flag to 1 so that
		// updateOrderStatus sends "Evaluate".
		case R.id.rl_service_order_end:
			endService.setVisibility(View.GONE);
			goEvalute.setVisibility(View.VISIBLE);
			flag = 1;
			dialogShow(this);
			updateOrderStatus();

			break;
		}
	}

	/** 更新预约单状态 */
	public void updateOrderStatus() {
		// When the server answers, the detail is fetched again so that the buttons follow the new
		// status.
		OrderStatusRequest oStatusRequest = new OrderStatusRequest(this,
				"https://www.teashop.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getOrderDetail();
					}
				});
		map.put("member_booking_order_id",
				String.valueOf(serviceOrderList.ID));
		// A flag outside 0 and 1 leaves whatever status an earlier call put in the map.
		if (flag == 0) {
			map.put("status", "Completed");
		} else if (flag == 1) {
			map.put("status", "Evaluate");
		}

		map.put("reason", "");
		try {
			// Uses the first stored DbUser. On a DbException the trace is printed and the request
			// still goes out without these keys, or with values left from an earlier request.
			map.put("member_id", String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		oStatusRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(oStatusRequest);
	}

	/** 第一次评论 */
	public void setDialogFirst(int grivate, int width, int layout, int anim,
			String imagePath, String orderName, String fairyName) {
		// Rating dialog; it ignores outside touches, so only the confirm button closes it.
		tipsDialog = TipsDialog.creatTipsDialog(this, width, layout, grivate,
				anim);
		tipsDialog.setCanceledOnTouchOutside(false);
		dilogHead = (ImageView) tipsDialog
				.findViewById(R.id.iv_service_order_head);
		dilogName = (TextView) tipsDialog
				.findViewById(R.id.tv_service_order_name);
		dilogPath = (TextView) tipsDialog
				.findViewById(R.id.tv_service_order_purchase);
		// The star listeners read the star fields when they are clicked, so star2 to star5 are
		// assigned before any click can happen; the dialog is only shown at the end. Tapping star
		// N fills stars 1 to N, empties the rest and sets tetalStar to N, so tapping star3 gives
		// 3.
		star1 = (ImageView) tipsDialog.findViewById(R.id.star1);
		star1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setImageResource(R.drawable.starsingle1);
				tetalStar = 1;
				star2.setImageResource(R.drawable.starsingal2);
				star3.setImageResource(R.drawable.starsingal2);
				star4.setImageResource(R.drawable.starsingal2);
				star5.setImageResource(R.drawable.starsingal2);
			}
		});
		star2 = (ImageView) tipsDialog.findViewById(R.id.star2);
		star2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				star1.setImageResource(R.drawable.starsingle1);
				star2.setImageResource(R.drawable.starsingle1);
				tetalStar = 2;
				star3.setImageResource(R.drawable.starsingal2);
				star4.setImageResource(R.drawable.starsingal2);
				star5.setImageResource(R.drawable.starsingal2);
			}
		});
		star3 = (ImageView) tipsDialog.findViewById(R.id.star3);
		star3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setImageResource(R.drawable.starsingle1);
				star2.setImageResource(R.drawable.starsingle1);
				star3.setImageResource(R.drawable.starsingle1);
				tetalStar = 3;
				star4.setImageResource(R.drawable.starsingal2);
				star5.setImageResource(R.drawable.starsingal2);
			}
		});
		star4 = (ImageView) tipsDialog.findViewById(R.id.star4);
		star4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setImageResource(R.drawable.starsingle1);
				star2.setImageResource(R.drawable.starsingle1);
				star3.setImageResource(R.drawable.starsingle1);
				star4.setImageResource(R.drawable.starsingle1);
				tetalStar = 4;
				star5.setImageResource(R.drawable.starsingal2);
			}
		});
		star5 = (ImageView) tipsDialog.findViewById(R.id.star5);
		star5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setImageResource(R.drawable.starsingle1);
				star2.setImageResource(R.drawable.starsingle1);
				star3.setImageResource(R.drawable.starsingle1);
				star4.setImageResource(R.drawable.starsingle1);
				star5.setImageResource(R.drawable.starsingle1);
				tetalStar = 5;
			}
		});
		ImageLoader.getInstance().displayImage(imagePath, dilogHead, options);
		dilogName.setText(fairyName);
		dilogPath.setText(orderName);
		TextView confirm = (TextView) tipsDialog
				.findViewById(R.id.dialog_confirm);
		// Sends the rating and closes the dialog straight away, without waiting for the server's
		// answer.
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				evaluetOrderRequest();
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
	}

	/** 提交评价 */
	public void evaluetOrderRequest() {
		// On a non-null answer a toast is shown and the second dialog opens, reusing the texts
		// kept by onResponse.
		EvaluationOrderRequest eOrderRequest = new EvaluationOrderRequest(this,
				"https://www.teashop.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							toast("评价成功");
							setDialogSencond(Gravity.CENTER,
									GetWindowWidth(),
									R.layout.dialog2_service_order_evalute,
									R.style.tipsAnimation, imagePath, orderName,
									fairyName);
						}
					}
				});
		// Reads the first stored DbUser in the same way as updateOrderStatus.
		try {
			map.put("member_id", String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("tea_fairy_house_id",
				String.valueOf(teaFairyRoomId));
		// The rating goes out under the key start_count, and content is sent empty.
		map.put("start_count",
				String.valueOf(tetalStar));
		map.put("booking_order_id",
				String.valueOf(serviceOrderList.ID));
		map.put("content", "");
		eOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(eOrderRequest);
	}

	/** 第二次评论 */
	public void setDialogSencond(int grivate, int width, int layout, int anim,
			String imagePath, String orderName, String fairyName) {
		// Shows the same avatar and texts without stars; only its confirm button leads on.
		tipsDialog = TipsDialog.creatTipsDialog(this, width, layout, grivate,
				anim);
		tipsDialog.setCanceledOnTouchOutside(false);
		dilogHead = (ImageView) tipsDialog
				.findViewById(R.id.iv_service_order_head);
		dilogName = (TextView) tipsDialog
				.findViewById(R.id.tv_service_order_name);
		dilogPath = (TextView) tipsDialog
				.findViewById(R.id.tv_service_order_purchase);
		ImageLoader.getInstance().displayImage(imagePath, dilogHead, options);
		dilogName.setText(fairyName);
		dilogPath.setText(orderName);
		TextView confirm = (TextView) tipsDialog
				.findViewById(R.id.dialog_confirm);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resets flag to 0 so that this update sends "Completed", which is then followed
				// by a detail refetch.
				flag = 0;
				updateOrderStatus();
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
	}

	/**
	 * Posts the member and order ids, and on the answer runs updateOrderStatus with whatever flag
	 * is current at that moment.
	 */
	public void completeBookOrder() {
		CompleteBookingOrderRequest comBookingOrderRequest = new CompleteBookingOrderRequest(
				this, "https://www.teashop.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						updateOrderStatus();
					}
				});
		try {
			map.put("member_id", String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("member_booking_order_id",
				String.valueOf(serviceOrderList.ID));
		comBookingOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(comBookingOrderRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the cancel screen, with request code 1000, refetches the detail
		// behind a loading dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1000:
				dialogShow(this);
				getOrderDetail();
				break;
			default:
				break;
			}
		}
	}

}
