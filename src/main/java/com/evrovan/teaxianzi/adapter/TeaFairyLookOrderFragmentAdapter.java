/*
 * Fills each order row from an OrderList.OrderBook: contact name and phone, service date, a
 * start-to-end time range, a guest count with the number coloured, order time, address, and a
 * status whose colour depends on the status code. The base adapter takes the layout from
 * getLayoutResId, and addData2View finds its views in viewMap by the ids that getViewsId lists.
 * Every row also reads the first stored DbUser from the local database and hides one section for
 * member category 3.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.OrderList;
import com.evrovan.teaxianzi.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeaFairyLookOrderFragmentAdapter extends
		CommenAdapter<OrderList.OrderBook> {
	/**
	 * Created in the constructor and queried once per filled row.
	 */
	private DbUtils db;

	public TeaFairyLookOrderFragmentAdapter(Context context,
			List<OrderList.OrderBook> datas) {
		super(context, datas);
		db = DbUtils.create(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_order_fragment_adapter;
	}

	@Override
	protected int[] getViewsId() {
		// All nine ids are looked up in addData2View, so the two lists must match.
		return new int[] { R.id.item_tv_name, R.id.item_tv_phone,
				R.id.item_tv_date, R.id.item_tv_time, R.id.item_poeple_num,
				R.id.item_order_date, R.id.item_service_status,
				R.id.item_tv_address, R.id.tearoom_gone };
	}
	/**
	 * 24-hour clock, used only to print the end of the service time.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final OrderList.OrderBook t, final int position) {
		TextView name = (TextView) viewMap.get(R.id.item_tv_name);
		TextView phone = (TextView) viewMap.get(R.id.item_tv_phone);
		TextView date = (TextView) viewMap.get(R.id.item_tv_date);
		TextView time = (TextView) viewMap.get(R.id.item_tv_time);
		TextView munber = (TextView) viewMap.get(R.id.item_poeple_num);
		TextView orderDate = (TextView) viewMap.get(R.id.item_order_date);
		TextView address = (TextView) viewMap.get(R.id.item_tv_address);
		TextView status = (TextView) viewMap.get(R.id.item_service_status);
		LinearLayout ll = (LinearLayout) viewMap.get(R.id.tearoom_gone);
		try {
			// Requires at least one stored user; a DbException is printed and the row is still
			// filled.
			DbUser user = db.findAll(DbUser.class).get(0);
			if(user.MemberCategoryID==3){
				ll.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		name.setText(t.Nickname);
		phone.setText("("+t.MobilePhone+")");
		// First ten characters of ServiceDate, the date part; the string must be at least that
		// long.
		date.setText(t.ServiceDate.subSequence(0, 10));
		
		// 结束时间 = 开始时间 + 预约小时数
		long endTime = DateUtils.getTime2(t.ServiceDate.subSequence(0, 10)+t.BeginTime)+t.BookingTime*3600*1000;
		Date endDate = new Date(endTime);
		time.setText(t.BeginTime+"-"+format.format(endDate));
		
		SpannableString str = new SpannableString(context.getString(R.string.guest_label,t.PersonCount));
		// Colours from index 3 to 3 plus the digit count of PersonCount, so the label must put the
		// count at index 3; 12 guests turn characters 3 to 5 red.
		str.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.price_red)), 3, String.valueOf(t.PersonCount)
						.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		munber.setText(str);
		// The "T" between date and time is replaced by a space.
		orderDate.setText(t.OrderDate.replace("T", " ")+"下单");
		address.setText(t.Address);
		
		
		  // BookingOrderStatusCode must not be null. Every listed code except Cancel uses the same
		  // colour; an unlisted code leaves the status text and colour as the recycled view had
		  // them.
		  if(t.BookingOrderStatusCode.equals("NotStarted")){
			  status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.actionbar_background_color));
				
			} else if(t.BookingOrderStatusCode.equals("Waiting")){
				status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.actionbar_background_color));
				
			} else if(t.BookingOrderStatusCode.equals("Servicing")){
				status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.actionbar_background_color));
				
			} else if(t.BookingOrderStatusCode.equals("Evaluate")){
				status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.actionbar_background_color));
				
			}else if(t.BookingOrderStatusCode.equals("Completed")){
				status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.actionbar_background_color));
				
			} else if(t.BookingOrderStatusCode.equals("Cancel")){
				status.setText(t.BookingOrderStatusName);
				status.setTextColor(context.getResources().getColor(R.color.teafairy_goodat));
				
			}	
	}

}
