/*
 * Binds a tea fairy's member services into the same row layout as the tea-room list. It sets name,
 * introduction, a price line with a red number, and a square image whose size comes from the width
 * given to the constructor.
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
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo.LstViewMemberService;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class LstViewMemberServiceAdapter1 extends
		CommenAdapter<LstViewMemberService> {
	private DisplayImageOptions options;
	public LstViewMemberServiceAdapter1(Context context,
			List<LstViewMemberService> datas, int width) {
		super(context, datas, width);
		// Shared by all rows: it caches on disk and in memory and uses backgroound as the loading,
		// failure and empty-URI image.
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.cacheOnDisc(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.backgroound)
				.showImageOnFail(R.drawable.backgroound)
				.showImageOnLoading(R.drawable.backgroound).build();
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.item_lstview_memberservice_adapter;
	}

	@Override
	protected int[] getViewsId() {

		return new int[] { R.id.lstview_name1, R.id.lstview_discrption,
				R.id.lstview_price, R.id.lstview_image };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			LstViewMemberService t, int position) {
		TextView name = (TextView) viewMap.get(R.id.lstview_name1);
		TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption);
		TextView price = (TextView) viewMap.get(R.id.lstview_price);
		ImageView image = (ImageView) viewMap.get(R.id.lstview_image);
		name.setText(t.Name);
		discrption.setText(t.Instroduction);
		
		// The text reads how_much_label, price, unit_label, slash, unit, so the price starts after
		// the label here.
		SpannableString str = new SpannableString(
				context.getString(R.string.how_much_label) + t.Price
						+ context.getString(R.string.unit_label) + "/"
						+ t.Unit);
		// The span runs from 0 to the price's printed length plus one. With a one-character label
		// and a price printing as 25.0, it covers characters 0 to 4: the label and all of 25.0.
		str.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0,
				(t.Price + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		price.setText(str);
		// Image side is (width - 38dp) / 4 with integer division, set on both width and height.
		int w = (width - PixelUtil.dp2px(context, 38)) / 4;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = w;
		params.width = w;
		image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, image, options);
	}

}
