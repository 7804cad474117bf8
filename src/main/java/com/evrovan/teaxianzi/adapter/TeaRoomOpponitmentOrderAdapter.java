package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Binds a service row with a square image, a name, a price line in red, and a radio button. The
 * adapter tracks one checked row by position in checkPos. setItemChecked moves it and rebinds the
 * rows, so at most one radio shows as checked.
 */
public class TeaRoomOpponitmentOrderAdapter extends CommenAdapter<TeaRoomFirst.LstViewMemberService> {
	/**
	 * -1 matches no row position, so no radio is checked until setItemChecked is called.
	 */
	private int checkPos = -1;
	public static HashMap<Integer, Boolean> isSelected;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();
	public TeaRoomOpponitmentOrderAdapter(Context context,
			List<TeaRoomFirst.LstViewMemberService> datas, int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_opponitment_order_tearoom_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.lstview_image_opponitment_room,
				R.id.lstview_discrption_opponitment_room,
				R.id.lstview_name1_opponitment_room,
				R.id.radio_button_opponitment_room};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			TeaRoomFirst.LstViewMemberService t, int position) {
		ImageView img_head = (ImageView) viewMap
				.get(R.id.lstview_image_opponitment_room);
		TextView name = (TextView) viewMap
				.get(R.id.lstview_name1_opponitment_room);
		TextView discrption = (TextView) viewMap
				.get(R.id.lstview_discrption_opponitment_room);
		RadioButton radioButton=(RadioButton) viewMap.get(R.id.radio_button_opponitment_room);
		
		name.setText(t.Name);
		// The line is the price, then the how-much label, then "/", then the unit. For example,
		// Price 50 with unit "hour" gives "50.0" followed by the label text and "/hour".
		SpannableString str = new SpannableString(t.Price
				+ context.getString(R.string.how_much_label)+"/"+t.Unit);
		// Only the price turns red; e.g. Price 50 prints as "50.0" and colours indices 0–3, while
		// the label and unit stay plain.
		str.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0,
				String.valueOf(t.Price).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discrption.setText(str);
		

		// Sets both width and height, so the image is a square. For example, if width is 1080 and
		// dp2px returns 114, each side is (1080 − 114) / 4 = 241 px.
		int w=(width-PixelUtil.dp2px(context, 38))/4;
		ViewGroup.LayoutParams params=img_head.getLayoutParams();
		params.height=w;
		params.width=w;
		img_head.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, img_head,options);
		
		// Both branches are needed: a recycled row may still hold a checked radio from another
		// position.
		if (checkPos==position) {
			 radioButton.setChecked(true);
		} else {
			 radioButton.setChecked(false);
		}
		
	}

	public void setItemChecked(int postion) {
		// Only the position is stored, not an item, so if the data changes the check stays on
		// whatever row now sits at that position.
		checkPos =postion;
		 notifyDataSetChanged();
	}

}
