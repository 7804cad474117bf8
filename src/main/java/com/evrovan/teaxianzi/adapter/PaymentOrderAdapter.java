/*
 * Shows the items of a booking order on the payment screen: image, name, price after
 * how_much_label, and quantity. It takes no width and leaves the image size to the layout.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.OpponitmentOrderDetail.LstMemberBookingOrderItemInfo;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.List;

public class PaymentOrderAdapter extends
		CommenAdapter<LstMemberBookingOrderItemInfo> {
	private DisplayImageOptions options;

	public PaymentOrderAdapter(Context context,
			List<LstMemberBookingOrderItemInfo> datas) {
		super(context, datas);
		// Caches on disk and in memory, draws through CircleBitmapDisplayer, and uses backgroound
		// while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
		// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.backgroound)
				.showImageOnFail(R.drawable.backgroound)
				.showImageOnLoading(R.drawable.backgroound).build();
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.item_payment_order_adapter;
	}

	@Override
	protected int[] getViewsId() {

		return new int[] { R.id.payment_lstview_image,
				R.id.payment_lstview_name1, R.id.payment_lstview_price,
				R.id.payment_lstview_count };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			LstMemberBookingOrderItemInfo t, int position) {

		ImageView head = (ImageView) viewMap.get(R.id.payment_lstview_image);
		TextView name = (TextView) viewMap.get(R.id.payment_lstview_name1);
		TextView price = (TextView) viewMap.get(R.id.payment_lstview_price);
		TextView count = (TextView) viewMap.get(R.id.payment_lstview_count);

		// The image load starts before the text is set; each row passes its own ImagePath.
		ImageLoader.getInstance().displayImage(t.ImagePath, head, options);
		name.setText(t.Name);
		// The price has no unit here, only the label before it.
		price.setText(context.getString(R.string.how_much_label) + t.Price + "");
		// A Quantity of 0 is shown as x1; any other value follows the x, so 3 shows x3.
		if (t.Quantity == 0) {
			count.setText("x1");
		} else {
			count.setText("x" + t.Quantity);
		}
	}

}
