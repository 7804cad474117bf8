/*
 * Fills one row per bill with its name, its signed amount and its business time, through the
 * CommenAdapter hooks. It is built without a width because nothing here is sized.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.AllBill;

import java.util.List;

public class AllBillAdapter extends CommenAdapter<AllBill.Bill> {

	public AllBillAdapter(Context context, List<AllBill.Bill> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_all_bill_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.all_bill_name_tv,R.id.all_bill_price_tv,R.id.all_bill_time_tv};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, AllBill.Bill t, int position) {
		TextView name = (TextView) viewMap.get(R.id.all_bill_name_tv);
		TextView price = (TextView) viewMap.get(R.id.all_bill_price_tv);
		TextView time = (TextView) viewMap.get(R.id.all_bill_time_tv);
		name.setText(t.Name);
		// Type 0 shows a minus sign and Type 1 a plus sign before the currency label and amount.
		// Any other Type leaves the price text unchanged.
		if(t.Type == 0){
			price.setText("-"+context.getResources().getString(R.string.how_much_label)+t.Amount);
		}else if(t.Type == 1){
			price.setText("+"+context.getResources().getString(R.string.how_much_label)+t.Amount);
		}
		// Every "T" becomes a space, so a date-time joined by T shows as date and time separated
		// by a blank.
		time.setText(t.BusinessDate.replace("T", " "));
	}

}
