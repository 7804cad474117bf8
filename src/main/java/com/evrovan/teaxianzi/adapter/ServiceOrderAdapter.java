/*
 * Renders each booked-service order as a card with its order number, status, booking time, order
 * date, total and a nested list of booked items. This adapter takes no width, so its inner
 * ServiceOrderListAdapter is built with the two-argument constructor. For every bound row, a new
 * inner adapter is created from lstMemberBookingOrderItemInfo and set on the row's ListView, and
 * the list is then resized with setListViewHeightBasedOnChildren.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.ServiceOrder;

import java.util.List;

public class ServiceOrderAdapter extends CommenAdapter<ServiceOrder.ServiceOrderList> {

    private ServiceOrderListAdapter serviceOrderListAdapter;

    public ServiceOrderAdapter(Context context, List<ServiceOrder.ServiceOrderList> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_order_adapter;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{
                R.id.service_order_order_number,
                R.id.service_order_status,
                R.id.service_order_date_time,
                R.id.service_order_list_view,
                R.id.service_order_all_money,
                R.id.service_order_place_order
        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final ServiceOrder.ServiceOrderList t, int position) {
        TextView orderNumber = (TextView) viewMap.get(R.id.service_order_order_number);
        TextView status = (TextView) viewMap.get(R.id.service_order_status);
        TextView timeLength = (TextView) viewMap.get(R.id.service_order_date_time);
        ListView listview = (ListView) viewMap.get(R.id.service_order_list_view);
        TextView allAmount = (TextView) viewMap.get(R.id.service_order_all_money);
        TextView orderPlace = (TextView) viewMap.get(R.id.service_order_place_order);

        orderNumber.setText(context.getString(R.string.order_number_label)+t.MemberBookingOrderNo);
      status.setText(t.BookingOrderStatusName);
      // Appending an empty string turns BookingTime into text whatever its type.
      timeLength.setText(t.BookingTime+"");


        // Splits OrderDate around index 10: it takes characters 0 to 9, adds two spaces, then
        // takes everything from index 11, so the character at index 10 is dropped. A 19-character
        // value with a separator at index 10 becomes its 10-character first part, two spaces and
        // its 8-character last part. OrderDate needs at least 11 characters, or subSequence
        // throws.
        orderPlace.setText(t.OrderDate.subSequence(0,10)+"  "+t.OrderDate.subSequence(11,t.OrderDate.length()));

        allAmount.setText(context.getString(R.string.how_much_label)+t.TotalAmount);



        serviceOrderListAdapter = new ServiceOrderListAdapter(context, t.lstMemberBookingOrderItemInfo);
        listview.setAdapter(serviceOrderListAdapter);
        // Called after setAdapter, so it works on this order's items.
        setListViewHeightBasedOnChildren(listview);

    }


}
