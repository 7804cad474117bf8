/*
 * Binds tea-room package services into item_tearoom_tea_adapter rows through the CommenAdapter
 * hooks, with an image, a name and two text lines. The image is a square whose side is a quarter
 * of the width less 38dp. It is loaded from ImagePath with the background drawable as placeholder.
 * The price line joins how_much_label, the price, unit_label, "/" and Specification, and colours
 * the prefix and price red.
 */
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class LstMemberPackageServiceInfoRoomAdapter extends
		CommenAdapter<TeaRoomFirst.LstMemberPackageService> {
	/**
	 * 访问网络图片属性显示
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	public LstMemberPackageServiceInfoRoomAdapter(Context context,
			List<TeaRoomFirst.LstMemberPackageService> datas,
			int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_tearoom_tea_adapter;
	}

	@Override
	protected int[] getViewsId() {
		// The ids are image, name, price and inventory. addData2View reads each one by id, not by
		// its place in this array.
		return new int[] { R.id.lstview_image_opponitment1_room, R.id.lstview_name1_opponitment1_room,
				R.id.lstview_price_opponitment1_room,R.id.InventoryQuantity_room };
	}
	@Override
	protected void addData2View(
			SparseArray<View> viewMap,
			TeaRoomFirst.LstMemberPackageService t,
			int position) {
		ImageView headImg = (ImageView) viewMap.get(R.id.lstview_image_opponitment1_room);
		TextView name = (TextView) viewMap.get(R.id.lstview_name1_opponitment1_room);
		TextView price = (TextView) viewMap.get(R.id.lstview_price_opponitment1_room);
		TextView InventoryQuantity = (TextView) viewMap.get(R.id.InventoryQuantity_room);
		
		// If 38dp is 114px, a width of 720 gives (720 - 114) / 4 = 151px per side.
		int w = (width - PixelUtil.dp2px(context, 38)) / 4;
		ViewGroup.LayoutParams params = headImg.getLayoutParams();
		params.height = w;
		params.width = w;
		headImg.setLayoutParams(params);
		// Loads the image asynchronously, so the placeholder can show on a recycled row until this
		// item's picture arrives.
		ImageLoader.getInstance().displayImage(t.ImagePath, headImg, options);
		
		name.setText(t.Name);
		
		SpannableString spannable = new SpannableString(context
				.getString(R.string.how_much_label)
				+ t.Price
				+ context.getString(R.string.unit_label)
				+ "/"
				+ t.Specification);
		// Red covers index 0 to the price length + 1, meaning the one-character prefix and the
		// price. A price of 30 prints as "30.0" and gives [0, 5). The rest of the line, including
		// the unit, "/" and Specification, stays in the default colour.
		spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xf5, 0x00, 0x00)),
				0,
				String.valueOf(t.Price).length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The view under the price id gets the fixed spec text, and the coloured price line goes
		// into the InventoryQuantity view.
		price.setText("规格：每泡5克");
		InventoryQuantity.setText(spannable);
	}
}
