/*
 * Fills each line of an order's item list: a square image sized to a fifth of the width left after
 * a margin, the item name, the price after a label, and the quantity. The width given to the
 * constructor goes to the base adapter and is read back in addData2View. All four ids from
 * getViewsId are looked up in viewMap.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class TeaFairyRoomOrderDetailAdapter extends
		CommenAdapter<OpponitmentOrderDetail.LstMemberBookingOrderItemInfo> {
	/**
	 * Same placeholder for loading, empty URI and failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	public TeaFairyRoomOrderDetailAdapter(Context context,
			List<OpponitmentOrderDetail.LstMemberBookingOrderItemInfo> datas, int width) {
		super(context, datas,width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_teafairy_room_order_detail_adapter;
	}

	@Override
	protected int[] getViewsId() {

		// The trailing comma is allowed in a Java array initializer and adds no element.
		return new int[] { R.id.order_detaile_lstview_image,
				R.id.order_detaile_lstview_name1,
				R.id.order_detaile_lstview_price,
				R.id.order_detaile_lstview_count,};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final OpponitmentOrderDetail.LstMemberBookingOrderItemInfo t, int position) {
		ImageView head = (ImageView) viewMap
				.get(R.id.order_detaile_lstview_image);
		TextView name = (TextView) viewMap
				.get(R.id.order_detaile_lstview_name1);
		TextView price = (TextView) viewMap
				.get(R.id.order_detaile_lstview_price);
		TextView count = (TextView) viewMap
				.get(R.id.order_detaile_lstview_count);
		// At 1080 px and density 3, 38dp is 114 px, so the side is (1080 - 114) / 5 = 193 px after
		// integer division.
		int w = (width - PixelUtil.dp2px(context, 38)) / 5;
		ViewGroup.LayoutParams params = head.getLayoutParams();
		params.height = w;
		params.width = w;
		head.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, head, options);
		name.setText(t.Name);
		// Price is appended as it comes, with no number formatting.
		price.setText(context.getString(R.string.how_much_label) + t.Price);
		// Quantity 2 prints as "x2".
		count.setText("x" + t.Quantity);

	}

}
