/*
 * Shows one list row of three equal-height tiles sized from the given width. The first tile shows
 * a fixed picture and, when tapped, starts photo choosing in the owning activity. getCount fixes
 * the count at one, so getView only builds position 0. Each call recomputes the heights and binds
 * the click again.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaFairyPersonalFirstAvtivity;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class AddAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Available width in pixels; the tile height is derived from it.
	 */
	private int width;
	private List<TeaFairyWorkImage.JobPhoto> data;
	private TeaFairyPersonalFirstAvtivity firstAvtivity;
	public AddAdapter(Context context,TeaFairyPersonalFirstAvtivity firstAvtivity,int width){
		this.context = context;
		this.width = width;
		this.firstAvtivity = firstAvtivity;
	}
	@Override
	public int getCount() {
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
		// A recycled row is reused as is; only a new row is inflated, and it is not attached to
		// the parent.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teafairy_jobphoto_adapter_none, null);
		}
		RelativeLayout rl_1 = (RelativeLayout)convertView.findViewById(R.id.rel_11_none);
		RelativeLayout rl_2 = (RelativeLayout)convertView.findViewById(R.id.rel_22_none);
		RelativeLayout rl_3 = (RelativeLayout)convertView.findViewById(R.id.rel_33_none);
		// Tile height is a third of the width left after 28dp of margins: with 1080px and 28dp =
		// 84px, (1080 - 84) / 3 = 332px. Only heights change; widths stay as the layout sets them.
		int w = (width - PixelUtil.dp2px(context, 28))/3;
		ViewGroup.LayoutParams params = rl_1.getLayoutParams();
		params.height = w;
		rl_1.setLayoutParams(params);
		ViewGroup.LayoutParams params1 = rl_2.getLayoutParams();
		params1.height = w;
		rl_2.setLayoutParams(params1);
		ViewGroup.LayoutParams params2 = rl_3.getLayoutParams();
		params2.height = w;
		rl_3.setLayoutParams(params2);
		rl_1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.photo_0));
		// Tapping the first tile hands control to the activity's chose_photo.
		rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				firstAvtivity.chose_photo();
			}
		});
		return convertView;
	}

}
