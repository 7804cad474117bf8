/*
 * Binds package-service items into rows through the CommenAdapter hooks. The layout id and the
 * three view ids returned here are the keys that addData2View uses to read views from viewMap.
 * Each row gets a square image, loaded through the shared ImageLoader, plus the service name and
 * the price after the currency label.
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
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class AddTeaRoomAdapter extends
		CommenAdapter<TeaRoomFirst.LstMemberPackageServiceInfo> {

	public AddTeaRoomAdapter(Context context,
			List<TeaRoomFirst.LstMemberPackageServiceInfo> datas, int width) {
		super(context, datas, width);
	}

	/**
	 * Caches on disk and in memory, and shows the same placeholder while loading, on failure and
	 * for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();

	@Override
	protected int getLayoutResId() {
		return R.layout.item_addtea_service_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.add_tea_img, R.id.add_tea_name,
				R.id.add_tea_price };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, TeaRoomFirst.LstMemberPackageServiceInfo t,
			int position) {
		ImageView image = (ImageView) viewMap.get(R.id.add_tea_img);
		TextView name = (TextView) viewMap.get(R.id.add_tea_name);
		TextView price = (TextView) viewMap.get(R.id.add_tea_price);
		// Square side is a quarter of the width left after 40dp: with 1080px and 40dp = 120px,
		// (1080 - 120) / 4 = 240px.
		int w = (width - PixelUtil.dp2px(context, 40))/4;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = w;
		params.width = w;
		image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, image, options);
		price.setText(new StringBuilder(context.getString(R.string.how_much_label)).append(t.Price).toString());
		name.setText(t.Name);
	}

}
