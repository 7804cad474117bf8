/*
 * Binds the line items of one purchase order into the ListView nested in a BuyOrderAdapter row.
 * Each item gets a square product image, name, quantity, unit price and specification. The layout
 * and view ids feed the CommenAdapter template, which passes the found views to addData2View.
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
import com.evrovan.teaxianzi.bean.BuyOrder;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class BuyOrderListAdapter extends
		CommenAdapter<BuyOrder.LstViewSalesOrderItemInfo> {
	/**
	 * Disk and memory caching, with one placeholder for loading, failed and missing image URIs.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	public BuyOrderListAdapter(Context context,
			List<BuyOrder.LstViewSalesOrderItemInfo> datas, int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_listview_buything_info;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.iv_buy_order_list_head,
				R.id.tv_buy_order_list_name, R.id.tv_buy_order_list_number,
				R.id.tv_buy_order_list_price,
				R.id.tv_buy_order_list_Specification };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			BuyOrder.LstViewSalesOrderItemInfo t, int position) {
		ImageView head = (ImageView) viewMap
				.get(R.id.iv_buy_order_list_head);
		TextView name = (TextView) viewMap.get(R.id.tv_buy_order_list_name);
		TextView price = (TextView) viewMap.get(R.id.tv_buy_order_list_price);
		TextView count = (TextView) viewMap.get(R.id.tv_buy_order_list_number);
		TextView Specification = (TextView) viewMap
				.get(R.id.tv_buy_order_list_Specification);
		// Image side is a quarter of the width left after 38dp. With 1080px and 38dp = 114px,
		// (1080 - 114) / 4 = 241, because integer division drops the .5.
		int w = (width - PixelUtil.dp2px(context, 38)) / 4;
		ViewGroup.LayoutParams params = head.getLayoutParams();
		params.height = w;
		params.width = w;
		head.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ProductImage, head, options);
		name.setText(t.ProductName);

		// Price is the currency label followed by the item price. Quantity gets an "x" prefix, so
		// 3 shows as x3.
		price.setText(context.getString(R.string.how_much_label) + t.Price+"");
		count.setText("x"+t.Quantity);
		Specification.setText(t.Specification);
	}
}
