/*
 * Shows job photos in a list whose rows hold three images each. getCount rounds the photo count up
 * to whole rows, and getView maps row p to photo indices 3p, 3p+1 and 3p+2, sizes the slots from
 * the constructor's width, loads each image with the shared ImageLoader and opens
 * Activityphotolook with the photo path on a tap. The list is kept by reference and indexed as it
 * stands when each row is drawn.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class TeaFairyJobPhotoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Width in pixels that the row slots are sized from; getView subtracts a pixel margin from it.
	 */
	private int width;
	private List<TeaFairyWorkImage.JobPhoto> data;
	/**
	 * Loading, empty URI and failure all show the same placeholder drawable.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 启用内存缓存
			.cacheOnDisc(true) // 启用外存缓存
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.backgroound) // 设置图片加载或解码过程中发生错误显示的图片
			.build();
	/**
	 * Photos in the last, partly filled row; rewritten on every getCount call.
	 */
	private int remainder;

	public TeaFairyJobPhotoAdapter(Context context,
			List<TeaFairyWorkImage.JobPhoto> data, int width) {
		this.context = context;
		this.data = data;
		this.width = width;

	}

	// 每行显示三张图片
	@Override
	public int getCount() {
		// For 7 photos remainder is 1 and the count is 7 / 3 + 1 = 3 rows; 6 photos give 2 rows
		// and an empty list 0.
		remainder = data.size() % 3;
		System.out.println(data.size());
		return remainder == 0 ? data.size() / 3 : data.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view still holds the previous row's heights, images and enabled states, so
		// every slot below is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_teafairy_jobphoto_adapter, null);
		}
		RelativeLayout rl_1 = (RelativeLayout) convertView
				.findViewById(R.id.rel_11);
		RelativeLayout rl_2 = (RelativeLayout) convertView
				.findViewById(R.id.rel_22);
		RelativeLayout rl_3 = (RelativeLayout) convertView
				.findViewById(R.id.rel_33);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.photo1);
		ImageView img2 = (ImageView) convertView.findViewById(R.id.photo2);
		ImageView img3 = (ImageView) convertView.findViewById(R.id.photo3);
		// Slot height is a third of the width left after 28dp: at 1080 px and density 3, 28dp is
		// 84 px, so each slot is (1080 - 84) / 3 = 332 px high. Slot widths come from the layout.
		int w = (width - PixelUtil.dp2px(context, 28)) / 3;

		ViewGroup.LayoutParams params = rl_1.getLayoutParams();
		params.height = w;
		rl_1.setLayoutParams(params);
		ViewGroup.LayoutParams params1 = rl_2.getLayoutParams();
		params1.height = w;
		rl_2.setLayoutParams(params1);
		ViewGroup.LayoutParams params2 = rl_3.getLayoutParams();
		params2.height = w;
		rl_3.setLayoutParams(params2);
		// The first slot of a row always has an item, because rows are rounded up. It is loaded
		// only when the photo has a non-zero image ID; otherwise the view is disabled and emptied.
		// Each slot sets both states, as a recycled row view keeps what an earlier row left.
		if(data.get(position*3).getImageID()!=0){
			img1.setEnabled(true);
			ImageLoader.getInstance().displayImage(
				data.get(position * 3).getPhotoImagePath(), img1, options);
		}else{
			img1.setEnabled(false);
			img1.setClickable(false);
			ImageLoader.getInstance().cancelDisplayTask(img1);
			img1.setImageDrawable(null);
		}
		// Filled only when index 3p+1 is in the list and not null; with 7 photos row 2 asks for
		// index 7, so the slot is emptied, and cancelDisplayTask stops a load still pending from
		// an earlier row.
		if ((position * 3) + 1 < data.size()&&data.get(position*3+1)!=null) {
			img2.setEnabled(true);
			ImageLoader.getInstance().displayImage(
					data.get((position * 3) + 1).getPhotoImagePath(), img2,
					options);
		} else {
			img2.setEnabled(false);
			img2.setClickable(false);
			ImageLoader.getInstance().cancelDisplayTask(img2);
			img2.setImageDrawable(null);
		}
		// Same rule for index 3p+2; with 8 photos row 2 has a second image but no third.
		if ((position * 3) + 2 < data.size()&&data.get(position*3 +2)!=null) {
			img3.setEnabled(true);
			ImageLoader.getInstance().displayImage(
					data.get((position * 3) + 2).getPhotoImagePath(), img3,
					options);
		} else {
			img3.setEnabled(false);
			img3.setClickable(false);
			ImageLoader.getInstance().cancelDisplayTask(img3);
			img3.setImageDrawable(null);
		}
		// Listeners are replaced on each call and capture this row's position. A disabled Android
		// view ignores clicks, so emptied slots do not open the viewer.
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println(data.get(position * 3).getPhotoImagePath()
						+ "");
				Intent intent = new Intent(context, Activityphotolook.class);
				// Appending "" turns a null path into the text "null".
				intent.putExtra("url",
						data.get(position * 3).getPhotoImagePath() + "");
				context.startActivity(intent);
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out
						.println(data.get((position * 3) + 1).getPhotoImagePath()
								+ "");
				Intent intent = new Intent(context, Activityphotolook.class);
				intent.putExtra("url",
						data.get((position * 3) + 1).getPhotoImagePath() + "");
				context.startActivity(intent);
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, Activityphotolook.class);
				intent.putExtra("url",
						data.get((position * 3) + 2).getPhotoImagePath() + "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
