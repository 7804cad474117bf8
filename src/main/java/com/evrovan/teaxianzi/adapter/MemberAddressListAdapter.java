/*
 * Shows the member's addresses as rows of a radio button and the address text. At most one row is
 * checked: setItemChecked stores a position and redraws, and addData2View checks only the row at
 * that position.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.GetMemberAddressList.MemberAddress;

import java.util.List;

public class MemberAddressListAdapter extends
		CommenAdapter<MemberAddress> {

	/**
	 * -1 matches no position, so no row is checked until setItemChecked is called.
	 */
	private int checkPos = -1;
	public MemberAddressListAdapter(Context context, List<MemberAddress> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_member_address_list_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.radio_button,R.id.text1};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, MemberAddress t,
			int position) {
		
		
		TextView address =(TextView) viewMap.get(R.id.text1);
		address.setText(t.Address);
		
		RadioButton radioButton = (RadioButton) viewMap.get(R.id.radio_button);
		// Both branches set the state, so the check never depends on what the view showed before.
		if(checkPos == position){
			radioButton.setChecked(true);
		}else {
			radioButton.setChecked(false);
		}
		
	}

	/** 设置item为点击状态 */
	public void setItemChecked(int postion) {
		checkPos = postion;
		// Redraws every row, which unchecks the previous choice.
		notifyDataSetChanged();
	}
}
