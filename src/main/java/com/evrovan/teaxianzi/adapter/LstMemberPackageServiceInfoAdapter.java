/*
 * Binds tea-fairy package services into rows of item_lstview_memberservice_adapter through the
 * CommenAdapter hooks. getLayoutResId names the layout and getViewsId lists four view ids.
 * addData2View fills the views it reads from viewMap by those same ids for one item. Each row
 * shows the name, a fixed spec line, a price line and a square image sized from the width passed
 * to the constructor.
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
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class LstMemberPackageServiceInfoAdapter
		extends
		CommenAdapter<TeaFairyDetailInfo.LstMemberPackageService> {
	/**
	 * 访问网络图片属性显示
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	public LstMemberPackageServiceInfoAdapter(Context context,
			List<TeaFairyDetailInfo.LstMemberPackageService> datas,
			int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_lstview_memberservice_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.lstview_name1, R.id.lstview_discrption,
				R.id.lstview_price,R.id.lstview_image };
	}

	@Override
	protected void addData2View(
			SparseArray<View> viewMap,
			TeaFairyDetailInfo.LstMemberPackageService t,
			int position) {
		TextView name = (TextView) viewMap.get(R.id.lstview_name1);
		TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption);
		TextView price = (TextView) viewMap.get(R.id.lstview_price);
		ImageView image=(ImageView) viewMap.get(R.id.lstview_image);
		name.setText(t.Name);
		// The spec line is a fixed string, the same for every item and not taken from t.
		discrption.setText("规格：每泡5克");
		SpannableString spannable = new SpannableString(context
				.getString(R.string.how_much_label)
				+ t.Price
				+ context.getString(R.string.unit_label)
				+ "/"
				+ t.Specification);
		// Red runs from 0 to the price length + 1, which covers a one-character how_much_label
		// prefix plus the price. A price of 88 prints as "88.0" and gives [0, 5). A longer prefix
		// would leave the last digits uncoloured.
		spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xf5, 0x00, 0x00)),
				0,
				String.valueOf(t.Price).length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(spannable);
		// Four images fit across the width less 38dp. If 38dp is 114px, a width of 1080 gives
		// (1080 - 114) / 4 = 241px, rounded down by integer division.
		int w = (width - PixelUtil.dp2px(context, 38)) / 4;
		// The image's existing layout params are changed in place and then set back, so the square
		// size takes effect.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = w;
		params.width = w;
		image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, image, options);
	}
}
