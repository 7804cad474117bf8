/*
 * Shows one purchase order per row: its time, its total, a nested list of its line items and a pay
 * button. Tapping the button on an order still awaiting payment calls orderRequest. That method
 * adds the first stored DbUser's member id and token to the request and sends it through the
 * activity's request queue. A non-null reply broadcasts a local refresh action and shows a success
 * dialog. The context must be a BaseActivity, because the constructor casts it.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.BaseActivity;
import com.evrovan.teaxianzi.bean.BuyOrder;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.PayGodOrderRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;
import java.util.List;

public class BuyOrderAdapter extends
		CommenAdapter<BuyOrder.BuyOrderList> {
	private BuyOrderListAdapter buyOrderlistAdapter;
	private final BaseActivity baseActivity;
	/**
	 * Request parameters live across calls; each orderRequest overwrites the same keys.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;

	public BuyOrderAdapter(Context context,
			List<BuyOrder.BuyOrderList> datas, int width) {
		super(context, datas, width);
		baseActivity = (BaseActivity) context;
		db = DbUtils.create(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_buy_order_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.buy_order_tv_time, R.id.buy_order_tv_price,
				R.id.buy_order_tv_pay, R.id.buy_order_list };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final BuyOrder.BuyOrderList t, int position) {
		TextView ordertime = (TextView) viewMap.get(R.id.buy_order_tv_time);
		TextView price = (TextView) viewMap.get(R.id.buy_order_tv_price);
		TextView topay = (TextView) viewMap.get(R.id.buy_order_tv_pay);
		ListView listview = (ListView) viewMap.get(R.id.buy_order_list);

		ordertime.setText(t.OrderDate.replace("T", " "));
		price.setText("共计："+context.getString(R.string.how_much_label)+t.Amount);

		buyOrderlistAdapter = new BuyOrderListAdapter(context,
				t.lstViewSalesOrderItem, width);
		listview.setAdapter(buyOrderlistAdapter);
		// Runs after setAdapter so the height is worked out from the rows just bound.
		setListViewHeightBasedOnChildren(listview);
		// Only this exact status name makes the button payable; any other status shows its own
		// name on a grey background.
		if (t.SalesOrderStatusName.equals("待付款")) {
			topay.setText("确认支付");
			topay.setBackground(context.getResources().getDrawable(R.drawable.login_background));
			topay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					orderRequest(t.SalesOrderID);
				}
			});
		} else {
			topay.setText(t.SalesOrderStatusName);
			topay.setBackground(context.getResources().getDrawable(R.drawable.buy_order_gray_background));
			// Turning off focus and clicks keeps a row view reused from a payable order from still
			// firing its old pay listener.
			topay.setFocusable(false);
			topay.setClickable(false);
		}
	}

	public void orderRequest(int id) {
		PayGodOrderRequest paGodOrderRequest = new PayGodOrderRequest(context,
				"https://www.teashop.example/api/service.ashx",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							LocalBroadcastManager.getInstance(context)
							.sendBroadcast(
									new Intent(
											"com.evrovan.teaxianzi.service_data_refresh_action"));
							baseActivity.DialogHint(baseActivity, "付款成功");
						}
					}
				});
		try {
			// Both values come from the first DbUser row. If the database read fails, the keys
			// keep whatever an earlier call stored.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("sales_order_id", id + "");
		// All parameters go out as a single JSON string under the key "data".
		paGodOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
		baseActivity.getRequestQueue().add(paGodOrderRequest);
	}
}
