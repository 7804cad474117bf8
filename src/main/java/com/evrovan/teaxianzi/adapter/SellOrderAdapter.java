/*
 * Renders each sale order as a card with its date, status, receiver name, phone, address and
 * total, plus a nested ListView of the order's products. For each bound row, addData2View builds a
 * fresh SellOrderListAdapter over that order's lstSalesProductInfo and passes on the screen width
 * it was given. It then sets that adapter on the inner list and calls
 * setListViewHeightBasedOnChildren on it.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.SellOrder;

import java.util.List;

public class SellOrderAdapter extends CommenAdapter<SellOrder.OrderProduct> {

    /**
     * Holds the inner adapter built most recently; each bound row replaces it, so it points at the
     * last row bound, not at any particular order.
     */
    private SellOrderListAdapter listAdapter;

    public SellOrderAdapter(Context context, List<SellOrder.OrderProduct> datas, int width) {
        super(context, datas, width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_sell_order_adapter;
    }

    @Override
    protected int[] getViewsId() {
        // Every id that addData2View reads back out of viewMap appears in this array; a view added
        // to the layout has to be listed here as well before it can be read.
        return new int[]{
                R.id.sell_order_buyfounction,
                R.id.sell_order_status,
                R.id.sell_order_recive_people,
                R.id.sell_order_recive_address,
                R.id.sell_order_link_phone,
                R.id.sell_order_all_total,
                R.id.sell_order_listview
                

        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final SellOrder.OrderProduct t, int position) {
        TextView buyfounction = (TextView) viewMap.get(R.id.sell_order_buyfounction);
        TextView order_status = (TextView) viewMap.get(R.id.sell_order_status);
        TextView recive_people = (TextView) viewMap.get(R.id.sell_order_recive_people);
        TextView recive_address = (TextView) viewMap.get(R.id.sell_order_recive_address);
        TextView link_phone = (TextView) viewMap.get(R.id.sell_order_link_phone);
        TextView all_total = (TextView) viewMap.get(R.id.sell_order_all_total);

        ListView list = (ListView) viewMap.get(R.id.sell_order_listview);

        listAdapter = new SellOrderListAdapter(context, t.lstSalesProductInfo, width);
        list.setAdapter(listAdapter);
        // Runs after setAdapter, so it works on this order's product rows rather than on whatever
        // the recycled list showed before.
        setListViewHeightBasedOnChildren(list);

        // replace turns every T in the timestamp into a space, so a value of the form dateTtime
        // reads as date time.
        buyfounction.setText(t.OrderDate.replace("T"," "));
        order_status.setText(t.BookingOrderStatusName);
       recive_people.setText(t.Nickname);
        link_phone.setText(t.MobilePhone);
        recive_address.setText(t.Address);
        // TotalAmount is appended after a fixed label by string concatenation, in its default Java
        // text form.
        all_total.setText("共计："+t.TotalAmount);



    }


}
