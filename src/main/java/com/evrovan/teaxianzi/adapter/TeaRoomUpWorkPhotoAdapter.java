/*
 * Lays out a list of job photos three to a row, in cells sized from a given width, with an add
 * cell drawn from photo_0 after the last photo. A cell whose index is below the list size shows
 * its photo. Tapping a photo opens Activityphotolook with the photo path as the url extra, and a
 * long press asks for confirmation before passing the photo's ID to the activity's
 * getdeleteworkphotoRequest. Tapping the add cell calls the activity's chose_photo(). Any cell
 * after the add cell in the same row is hidden.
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
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.Dialog;

import java.util.List;

/**
 * 作品图片
 */
public class TeaRoomUpWorkPhotoAdapter extends BaseAdapter {
	private List<TeaFairyWorkImage.JobPhoto> data;
	/**
	 * Receives the add-photo and delete-photo calls made from the cells.
	 */
	private TeaRoomFirstPagerActivity firstAvtivity;
	private Context context;
	/**
	 * Full width in pixels, which getView splits into three cells.
	 */
	private int width;
	private int remainder;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound).build();

	public TeaRoomUpWorkPhotoAdapter(Context context, List<TeaFairyWorkImage.JobPhoto> data,
			TeaRoomFirstPagerActivity firstAvtivity, int width) {
		this.context = context;
		this.data = data;
		this.width = width;
		this.firstAvtivity = firstAvtivity;
	}

	@Override
	public int getCount() {
		// The row count is size / 3 + 1 whatever the remainder, so there is always room for the
		// add cell: 5 photos give 2 rows, and 6 photos give 3 rows, the last holding only the add
		// cell.
		remainder = data.size() % 3;
		if (remainder == 0) {
			return data.size() / 3 + 1;
		} else {
			return data.size() / 3 + 1;
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teafairy_jobphoto_adapter, null);
		}
		RelativeLayout rl_1 = (RelativeLayout) convertView.findViewById(R.id.rel_11);
		RelativeLayout rl_2 = (RelativeLayout) convertView.findViewById(R.id.rel_22);
		RelativeLayout rl_3 = (RelativeLayout) convertView.findViewById(R.id.rel_33);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.photo1);
		ImageView img2 = (ImageView) convertView.findViewById(R.id.photo2);
		ImageView img3 = (ImageView) convertView.findViewById(R.id.photo3);
		// Each cell's height is a third of the width less 28dp: a width of 1080 with 28dp as 84 px
		// gives (1080 - 84) / 3 = 332.
		int imageWidth = (width - PixelUtil.dp2px(context, 28.0F)) / 3;
		ViewGroup.LayoutParams layoutParams1 = rl_1.getLayoutParams();
		layoutParams1.height = imageWidth;
		rl_1.setLayoutParams(layoutParams1);
		ViewGroup.LayoutParams layoutParams2 = rl_2.getLayoutParams();
		layoutParams2.height = imageWidth;
		rl_2.setLayoutParams(layoutParams2);
		ViewGroup.LayoutParams layoutParams3 = rl_3.getLayoutParams();
		layoutParams3.height = imageWidth;
		rl_3.setLayoutParams(layoutParams3);
		// Slots are filled from last to first, so that when an earlier slot turns out empty, its
		// branch can hide the later slots, which were already set up.
		if (position * 3 + 2 < data.size() && data.get(position * 3 + 2) != null) {
			ImageLoader.getInstance().displayImage(data.get(position * 3 + 2).getPhotoImagePath(), img3, options);
			img3.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.VISIBLE);
		} else {
			// Slot 3 is the add cell when index position * 3 + 2 is the first one past the end, as
			// with 5 photos in row 1.
			img3.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.VISIBLE);
			rl_3.setBackgroundResource(R.drawable.photo_0);
			img3.setImageResource(R.drawable.photo_0);
		}
		if (position * 3 + 1 < data.size() && data.get(position * 3 + 1) != null) {
			ImageLoader.getInstance().displayImage(data.get(position * 3 + 1).getPhotoImagePath(), img2, options);
			// A recycled row may have had this slot hidden behind an add cell.
			img2.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.VISIBLE);
		} else {
			img2.setVisibility(View.VISIBLE);
			img2.setImageResource(R.drawable.photo_0);
			rl_2.setBackgroundResource(R.drawable.photo_0);
			// Slot 2 is the add cell here, so slot 3 of the same row is hidden, not shown as a
			// second add cell.
			img3.setVisibility(View.GONE);
			rl_3.setVisibility(View.INVISIBLE);
		}
		if (position * 3 < data.size() && data.get(position * 3) != null) {
			ImageLoader.getInstance().displayImage(data.get(position * 3).getPhotoImagePath(), img1, options);
		} else {
			img1.setVisibility(View.VISIBLE);
			img1.setImageResource(R.drawable.photo_0);
			rl_1.setVisibility(View.VISIBLE);
			rl_1.setBackgroundResource(R.drawable.photo_0);
			// Slot 1 is the add cell, as in the last row when the count is a multiple of 3, so
			// slot 2 is hidden as well and slot 3 stays hidden from the step above.
			img2.setVisibility(View.GONE);
			rl_2.setVisibility(View.INVISIBLE);
		}
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A slot counts as the add cell when its index plus 1 exceeds the size: with 3
				// photos, row 1 slot 1 has 4 > 3 and opens the picker, while row 0 slot 1 has 1 >
				// 3 false and opens the viewer.
				if (position * 3 + 1 > data.size()) {
					firstAvtivity.chose_photo();
				} else {
					Intent intent = new Intent(context, Activityphotolook.class);
					String url = data.get(position * 3).getPhotoImagePath() + "";// 地址
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same rule applied to index position * 3 + 1.
				if (position * 3 + 2 > data.size()) {
					firstAvtivity.chose_photo();
				} else {
					Intent intent = new Intent(context, Activityphotolook.class);
					String url = data.get(position * 3 + 1).getPhotoImagePath() + "";// 地址
					intent.putExtra("url", url);
					context.startActivity(intent);
				}

			}
		});
		img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same rule applied to index position * 3 + 2.
				if (position * 3 + 3 > data.size()) {
					firstAvtivity.chose_photo();
				} else {
					Intent intent = new Intent(context, Activityphotolook.class);
					String url = data.get(position * 3 + 2).getPhotoImagePath() + "";// 地址
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		});

		img1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The delete dialog is offered only on a slot that holds a photo; a long press on
				// the add cell or a hidden slot does nothing.
				if (position * 3 < data.size() && data.get(position * 3) != null) {
					Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							System.out.println("确定删除后调用删除接口" + data.get(position * 3).getID());
							// The activity sends the delete request for this photo's ID.
							firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3).getID());

						}

						@Override
						public void cancel() {
						}
					});
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});

		img2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (position * 3 + 1 < data.size() && data.get(position * 3 + 1) != null) {
					Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3 + 1).getID());
						}

						@Override
						public void cancel() {
						}
					});
				}
				return true;
			}
		});

		img3.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (position * 3 + 2 < data.size() && data.get(position * 3 + 2) != null) {
					Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							firstAvtivity.getdeleteworkphotoRequest(data.get(position * 3 + 2).getID());
						}

						@Override
						public void cancel() {
						}
					});
				}
				return true;
			}
		});
		return convertView;
	}
}
