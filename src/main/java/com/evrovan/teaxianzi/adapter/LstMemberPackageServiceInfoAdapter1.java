/*
 * Binds tea-fairy applications from the tea-room data into item_lstview_memberservice_adapter
 * rows, using the CommenAdapter layout, id-list and binder hooks. A row shows the nickname, the
 * introduction text, a per-hour price line with the price in red, and a photo. The photo is a
 * square whose side is a quarter of the width less 38dp.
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

public class LstMemberPackageServiceInfoAdapter1 extends
		CommenAdapter<TeaRoomFirst.LstViewMemberTeaFairyApplication> {
	/**
	 * 访问网络图片属性显示
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	public LstMemberPackageServiceInfoAdapter1(Context context,
			List<TeaRoomFirst.LstViewMemberTeaFairyApplication> datas, int width) {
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
	protected void addData2View(SparseArray<View> viewMap,
			TeaRoomFirst.LstViewMemberTeaFairyApplication t, int position) {
		TextView name = (TextView) viewMap.get(R.id.lstview_name1);
		TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption);
		TextView price = (TextView) viewMap.get(R.id.lstview_price);
		ImageView image=(ImageView) viewMap.get(R.id.lstview_image);
		name.setText(t.Nickname);
		discrption.setText(t.Instroduction);
		// The line is the price, then how_much_label, then "/小时". Because the price comes first,
		// the red span below can begin at index 0.
		SpannableString spannable = new SpannableString(t.Price
				+ context.getString(R.string.how_much_label) + "/" + "小时");
		// The price comes first here, so the span is [0, price length). A price of 120 prints as
		// "120.0" and gives [0, 5).
		spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xf5, 0x00, 0x00)),
				0, String.valueOf(t.Price).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(spannable);
		// Uses the same square sizing as the package rows, (width - 38dp in px) / 4 rounded down.
		// If 38dp is 114px, a width of 720 gives 151px.
		int w = (width - PixelUtil.dp2px(context, 38)) / 4;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = w;
		params.width = w;
		image.setLayoutParams(params);
		// Loads PhotoPath and shows the background drawable while loading, for an empty path and
		// on failure.
		ImageLoader.getInstance().displayImage(t.PhotoPath, image, options);
	}
}
