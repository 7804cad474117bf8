/*
 * Renders the same item layout and view ids as AddTeaRoomAdapter, but for the package services of
 * a TeaFairyDetailInfo. The CommenAdapter hooks supply the layout, and the ids used to look up
 * views come from getViewsId. addData2View sizes the image square, starts its load and fills in
 * the name and label-prefixed price.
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
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class AddTeaServiceAdapter extends CommenAdapter<TeaFairyDetailInfo.LstMemberPackageServiceInfo> {

	public AddTeaServiceAdapter(Context context,
			List<TeaFairyDetailInfo.LstMemberPackageServiceInfo> datas, int width) {
		super(context, datas, width);
	}
	/**
	 * Shared display options: disk and memory caching, and one placeholder for loading, failed and
	 * empty-URI images.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true).cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.backgroound)
	.showImageOnFail(R.drawable.backgroound)
	.showImageOnLoading(R.drawable.backgroound)
	.build();
	@Override
	protected int getLayoutResId() {
		return R.layout.item_addtea_service_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] {R.id.add_tea_img,R.id.add_tea_name,R.id.add_tea_price};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			TeaFairyDetailInfo.LstMemberPackageServiceInfo t, int position) {
		ImageView image = (ImageView)viewMap.get(R.id.add_tea_img);
		TextView name = (TextView)viewMap.get(R.id.add_tea_name);
		TextView price = (TextView)viewMap.get(R.id.add_tea_price);
		// Image side is a quarter of the width minus 40dp, so 720px with 40dp = 80px gives (720 -
		// 80) / 4 = 160px. Integer division truncates.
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
