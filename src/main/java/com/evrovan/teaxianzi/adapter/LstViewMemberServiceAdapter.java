/*
 * Binds tea-room member services into rows of item_lstview_memberservice_adapter. Each row gets a
 * name, an introduction, a price line whose number is red, and a square image loaded by
 * ImageLoader. The IDs returned by getViewsId are the keys addData2View reads from viewMap, so the
 * two must list the same views.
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
import com.evrovan.teaxianzi.bean.TeaRoomFirst.LstViewMemberService;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class LstViewMemberServiceAdapter extends CommenAdapter<LstViewMemberService> {
	/**
	 * Built once and shared by every row: it caches on disk and in memory, and shows backgroound
	 * while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options;
	public LstViewMemberServiceAdapter(Context context,
			List<LstViewMemberService> datas,int width) {
		super(context, datas,width);
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.backgroound)
				.showImageOnFail(R.drawable.backgroound)
				.showImageOnLoading(R.drawable.backgroound)
				.build();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_lstview_memberservice_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{R.id.lstview_name1,R.id.lstview_discrption,R.id.lstview_price,R.id.lstview_image};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			LstViewMemberService t,int position) {
		TextView name = (TextView) viewMap.get(R.id.lstview_name1);
		TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption);
		TextView price = (TextView) viewMap.get(R.id.lstview_price);
		ImageView image = (ImageView) viewMap.get(R.id.lstview_image);
		name.setText(t.Name);
		discrption.setText(t.Instroduction);
		// The text reads price, how_much_label, slash, unit. The span colours only the first
		// (t.Price+"").length() characters, which is the price itself; if it prints as 25.0,
		// characters 0 to 3 are red.
		SpannableString str = new SpannableString(t.Price+context.getString(R.string.how_much_label)+"/"+t.Unit);
		str.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0,
				(t.Price+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(str);	
		// A quarter of the width left after 38dp. With width 1080 and dp2px returning 114, w =
		// (1080 - 114) / 4 = 241 after integer division; both sides get w, so the image is square.
		int w = (width - PixelUtil.dp2px(context, 38))/4;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = w;
		params.width = w;
		image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, image, options);
	}
	
}
