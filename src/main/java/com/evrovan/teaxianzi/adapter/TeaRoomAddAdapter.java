/*
 * Shows one fixed row of three empty square cells for a page that has no photos yet. Only the
 * first cell is drawn with the photo_0 placeholder, and tapping it calls chose_photo on the given
 * TeaRoomFirstPagerActivity. Cell size follows the same rule as the photo grid rows: the width
 * less 28dp, divided by three.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class TeaRoomAddAdapter extends BaseAdapter {

	private Context context;
	private List<TeaFairyWorkImage.JobPhoto> data;
	private int width;
	private TeaRoomFirstPagerActivity firstAvtivity;

	public TeaRoomAddAdapter(Context context, TeaRoomFirstPagerActivity firstAvtivity, int width) {
		this.context = context;
		this.width = width;
		this.firstAvtivity = firstAvtivity;
	}

	@Override
	public int getCount() {
		// Exactly one row, whatever the data.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teafairy_jobphoto_adapter_none, null);
		}
		// There is no holder, so the three cells are found again on every call.
		RelativeLayout rl_1, rl_2, rl_3;

		rl_1 = (RelativeLayout) convertView.findViewById(R.id.rel_11_none);
		rl_2 = (RelativeLayout) convertView.findViewById(R.id.rel_22_none);
		rl_3 = (RelativeLayout) convertView.findViewById(R.id.rel_33_none);
		// At 1080 px and density 3 this gives (1080 - 84) / 3 = 332 px, set as each cell's height.
		int w = (width - PixelUtil.dp2px(context, 28)) / 3;
		ViewGroup.LayoutParams params = rl_1.getLayoutParams();
		params.height = w;
		rl_1.setLayoutParams(params);

		ViewGroup.LayoutParams params1 = rl_2.getLayoutParams();
		params1.height = w;
		rl_2.setLayoutParams(params1);

		ViewGroup.LayoutParams params2 = rl_3.getLayoutParams();
		params2.height = w;
		rl_3.setLayoutParams(params2);
		
		// Only the first cell gets the placeholder and a click listener; the other two keep what
		// the layout gives them.
		rl_1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photo_0));


		rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstAvtivity.chose_photo();
			}
		});

		return convertView;
	}
}
