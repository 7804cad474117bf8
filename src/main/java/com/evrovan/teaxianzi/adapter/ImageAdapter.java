/*
 * Feeds a looping carousel of community cards, each showing a community name, three coloured
 * counters and up to four member heads. getCount reports 1 for a one-item list and
 * Integer.MAX_VALUE otherwise. Every method maps a position back to a real item with position %
 * data.size(), so scrolling wraps around the list. getView reuses a recycled card when one is
 * given and binds the item's text and images through Universal Image Loader. It also sets a click
 * listener that opens CommunityNearTeaFairyActivity with the community name.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.CommunityNearTeaFairyActivity;
import com.evrovan.teaxianzi.bean.CommunityList;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	
	/**
	 * 数据源
	 */
	private List<CommunityList.LstMemberServiceTeaFiaryInfo> data;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * LayoutInflater实例
	 */
	private LayoutInflater inflater;
	/**
	 * 访问网络图片属性显示
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound).build();
	/**
	 * 传值
	 */
	private Intent intent;
	/**
	 * 宽度
	 */
	private int width;
	/**
	 * Scratch holder shared by the three counter texts. getView overwrites it for each counter in
	 * turn, so it carries nothing from one call to the next.
	 */
	private SpannableString spannable;

	/**
	 * Keeps the list by reference, so later changes to it show on the next getView. The inflater
	 * is built once from the same context and reused for every card.
	 */
	public ImageAdapter(Context context,
			List<CommunityList.LstMemberServiceTeaFiaryInfo> data,
			int width) {
		this.context = context;
		this.data = data;
		this.width = width;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With Integer.MAX_VALUE the carousel can keep scrolling as if it had no end. With 3 items,
	 * position 7 shows item 7 % 3 = 1.
	 */
	@Override
	public int getCount() {
		// 多于一项时循环显示
		return data.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position the same way as getView. getItemId below returns the raw position
		// instead, so many ids can point at the same item.
		return data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates item_viewflow_adapter only when no recycled card is offered. Every view below
		// is rewritten, so a reused card shows only this item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_viewflow_adapter,
					null);
		}
		LinearLayout ll = (LinearLayout) convertView
				.findViewById(R.id.community_ll);
		// A new listener replaces the recycled card's old one on each bind. It looks up the item
		// at click time from the captured position and reuses the intent field to start the
		// activity.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, CommunityNearTeaFairyActivity.class);
				intent.putExtra("communityName", data.get(position
						% data.size()).getBBSName());
				context.startActivity(intent);
			}
		});
		TextView name = (TextView) convertView
				.findViewById(R.id.communit_name);
		TextView fairyUnm = (TextView) convertView
				.findViewById(R.id.teafairy_number);
		TextView roomUnm = (TextView) convertView
				.findViewById(R.id.teatoom_number);
		TextView distance = (TextView) convertView
				.findViewById(R.id.teafairy_distance);
		TextView name1 = (TextView) convertView
				.findViewById(R.id.community_name1);
		TextView name2 = (TextView) convertView
				.findViewById(R.id.community_name2);
		TextView name3 = (TextView) convertView
				.findViewById(R.id.community_name3);
		TextView name4 = (TextView) convertView
				.findViewById(R.id.community_name4);
		ImageView head1 = (ImageView) convertView
				.findViewById(R.id.commuit_teafairy_head);
		ImageView head2 = (ImageView) convertView
				.findViewById(R.id.commuit_teafairy_head1);
		ImageView head3 = (ImageView) convertView
				.findViewById(R.id.commuit_teafairy_head2);
		ImageView head4 = (ImageView) convertView
				.findViewById(R.id.commuit_teafairy_head3);
		name.setText(data.get(position % data.size()).getBBSName());
		spannable=new SpannableString(context.getString(R.string.tea_fairynum_label,data.get(position
				% data.size()).getMemberTeaFairyCount()));
		// The count colour starts at index 3 and covers the count's digits plus one more
		// character. A count of 12 has 2 digits and gives [3, 6). The bounds depend on how much
		// text the formatted label puts before the number.
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.actionbar_background_color)), 3, String.valueOf(data.get(position
				% data.size()).getMemberTeaFairyCount()).length()+4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fairyUnm.setText(spannable);
		spannable=new SpannableString(context.getString(R.string.tea_roomnum_label,data.get(position
				% data.size()).getMemberHouseCount()));
		// The room count colour starts at index 2 and covers the digits plus one more character. A
		// count of 5 gives [2, 4).
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.actionbar_background_color)), 2, String.valueOf(data.get(position
				% data.size()).getMemberHouseCount()).length()+3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		roomUnm.setText(spannable);
		spannable=new SpannableString(context.getString(R.string.community_distance_label,data.get(position
				% data.size()).getDistance()));
		// The distance uses holo_red_light and the same [2, length + 3) rule, where length comes
		// from String.valueOf of the distance. A value that prints as "1.5" gives [2, 6).
		spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.holo_red_light)), 2, String.valueOf(data.get(position
				% data.size()).getDistance()).length()+3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distance.setText(spannable);
		
		// Each case fills the first n photo slots and clears the rest. This stops a recycled card
		// from keeping another community's heads or names. A list of more than 4 photos fills
		// the four slots with its first four.
		switch (Math.min(data.get(position % data.size()).getLstMemberPhotoInfo().size(), 4)) {
		case 0:
			head1.setImageDrawable(null);
			name1.setText("");
			head2.setImageDrawable(null);
			name2.setText("");
			head3.setImageDrawable(null);
			name3.setText("");
			head4.setImageDrawable(null);
			name4.setText("");
			break;
		// Each filled slot gets its name set directly and its image loaded asynchronously with the
		// circular options. The background drawable shows in the slot until the load ends.
		case 1:
			name1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), head1, options);
			head2.setImageDrawable(null);
			name2.setText("");
			head3.setImageDrawable(null);
			name3.setText("");
			head4.setImageDrawable(null);
			name4.setText("");
			break;
		case 2:
			name1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), head1, options);
			name2.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(1).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(1)
									.getPhotoPath(), head2, options);
			head3.setImageDrawable(null);
			name3.setText("");
			head4.setImageDrawable(null);
			name4.setText("");
			break;
		case 3:
			name1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), head1, options);
			name2.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(1).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(1)
									.getPhotoPath(), head2, options);
			name3.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(2).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(2)
									.getPhotoPath(), head3, options);
			head4.setImageDrawable(null);
			name4.setText("");
			break;
		case 4:
			name1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), head1, options);
			name2.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(1).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(1)
									.getPhotoPath(), head2, options);
			name3.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(2).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(2)
									.getPhotoPath(), head3, options);
			name4.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(3).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(3)
									.getPhotoPath(), head4, options);

			break;

		default:
			break;
		}

		return convertView;
	}

}
