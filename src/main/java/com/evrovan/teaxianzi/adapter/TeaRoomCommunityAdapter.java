/*
 * Shows communities as list rows, each with the community name, tea fairy count, room count,
 * distance, and up to three photos with their names. With two or more communities, getCount
 * reports Integer.MAX_VALUE, and every lookup in getView uses position % data.size() to map that
 * position back to a real entry. The counts and the distance are coloured with spans whose ranges
 * come from the length of each number. Photo cell heights come from the width passed to the
 * constructor. Tapping a row opens CommunityNearTeaRoomActivity with that community's name as an
 * extra.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.CommunityNearTeaRoomActivity;
import com.evrovan.teaxianzi.bean.CommunityList;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.utils.ViewHolder;

import java.util.List;

public class TeaRoomCommunityAdapter extends BaseAdapter {

	/**
	 * The constructor stores the caller's list reference as given, so its size decides both
	 * getCount and the modulo in getView.
	 */
	private List<CommunityList.LstMemberServiceTeaFiaryInfo> data;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound)
			.showImageOnFail(R.drawable.backgroound).build();
	/**
	 * Used as pixels, since a dp2px result is subtracted from it when the photo cell height is
	 * worked out.
	 */
	private int width;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned on every click, so it only ever holds the most recently launched intent.
	 */
	private Intent it;

	public TeaRoomCommunityAdapter(Context context,
			List<CommunityList.LstMemberServiceTeaFiaryInfo> data, int width) {
		this.context = context;
		this.data = data;
		this.width = width;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A single community gives a count of 1, so it is not repeated, and an empty list gives 0.
		// Two or more report Integer.MAX_VALUE, and the modulo in getView wraps positions back
		// into data.
		return data.size() > 1 ? Integer.MAX_VALUE : data.size();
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
		// A recycled row is reused as is, so every view below is reset for the new position rather
		// than kept from the previous bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tearoom_head_adapter,
					null);
		}
		LinearLayout ll = ViewHolder.get(convertView,
				R.id.tearoom_commnity_ll);
		// The listener is replaced on every bind because it captures the final position; a
		// recycled row therefore opens the community it currently shows.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				it = new Intent(context, CommunityNearTeaRoomActivity.class);
				// With three communities, virtual position 7 gives 7 % 3 = 1, so the extra carries
				// the second community's name.
				it.putExtra(
						"communityName",
						data.get(
								position
										% data.size())
								.getBBSName());
				context.startActivity(it);
			}
		});
		TextView communityName = (TextView) convertView
				.findViewById(R.id.tearoom_communit_name);
		TextView fairyUnm = (TextView) convertView
				.findViewById(R.id.tearoom_teafairy_number);
		TextView roomUnm = (TextView) convertView
				.findViewById(R.id.teatoom_number2);
		ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
		ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
		ImageView image3 = (ImageView) convertView.findViewById(R.id.image3);
		RelativeLayout rel1 = (RelativeLayout) convertView
				.findViewById(R.id.rl_11);
		RelativeLayout rel2 = (RelativeLayout) convertView
				.findViewById(R.id.rl_22);
		RelativeLayout rel3 = (RelativeLayout) convertView
				.findViewById(R.id.rl_33);

		TextView roomName = (TextView) convertView
				.findViewById(R.id.item_room_tv1);
		TextView roomName1 = (TextView) convertView
				.findViewById(R.id.item_room_tv2);
		TextView roomName2 = (TextView) convertView
				.findViewById(R.id.item_room_tv3);

		TextView distance = (TextView) convertView
				.findViewById(R.id.tearoom_distance);

		// three square photo cells share the row width
		int w = (width - PixelUtil.dp2px(context, 40)) / 3;
		// Each of the three cells gets the same height w. For example, if width is 1080 and dp2px
		// returns 120, each cell is (1080 − 120) / 3 = 320 px tall.
		ViewGroup.LayoutParams relative = rel1.getLayoutParams();
		relative.height = w;
		rel1.setLayoutParams(relative);
		ViewGroup.LayoutParams relative1 = rel2.getLayoutParams();
		relative1.height = w;
		rel2.setLayoutParams(relative1);
		ViewGroup.LayoutParams relative2 = rel3.getLayoutParams();
		relative2.height = w;
		rel3.setLayoutParams(relative2);

		communityName.setText(data.get(position % data.size()).getBBSName());
		SpannableString fairyCountText = new SpannableString(context.getString(
				R.string.tea_fairynum_label,
				data.get(position % data.size()).getMemberTeaFairyCount()));
		// The span starts at index 3 and ends at 4 plus the count's digit count. A count of 12
		// colours indices 3 to 5. The formatted label must be at least that long, or setSpan
		// throws.
		fairyCountText.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.actionbar_background_color)),
				3,
				4
						+ String.valueOf(data.get(position
								% data.size()).getMemberTeaFairyCount())
								.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fairyUnm.setText(fairyCountText);

		SpannableString roomCountText = new SpannableString(context.getString(
				R.string.tea_roomnum_label,
				data.get(position % data.size()).getMemberHouseCount()));
		// The span starts at 2 and ends at 3 plus the digit count. A house count of 7 colours
		// indices 2 and 3 only.
		roomCountText.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.actionbar_background_color)),
				2,
				3
						+ String.valueOf(data.get(position
								% data.size()).getMemberHouseCount()).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		roomUnm.setText(roomCountText);

		SpannableString distanceText = new SpannableString(context.getString(
				R.string.community_distance_label,
				data.get(position % data.size()).getDistance()));
		// The distance is drawn in fixed red rather than the theme colour. The range is worked out
		// the same way as for the room count, from the length of String.valueOf of the distance.
		distanceText.setSpan(
				new ForegroundColorSpan(Color.rgb(245, 0, 0)),
				2,
				3
						+ String.valueOf(data.get(position % data.size())
								.getDistance()).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distance.setText(distanceText);

		// Cells are filled in order from index 0, one per photo, up to three. Every cell first
		// gets the placeholder and no name, so a reused view keeps nothing of another community.
		roomName.setText("");
		roomName1.setText("");
		roomName2.setText("");
		ImageLoader.getInstance().displayImage(null, image1, options);
		ImageLoader.getInstance().displayImage(null, image2, options);
		ImageLoader.getInstance().displayImage(null, image3, options);
		// Capping at 3 means a community with five photos shows only the first three. An empty
		// list falls to default and keeps the placeholders set above.
		switch (Math.min(data.get(position % data.size()).getLstMemberPhotoInfo().size(), 3)) {
		case 1:
			roomName.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), image1, options);
			break;
		case 2:
			roomName.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), image1, options);
			roomName1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(1).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(1)
									.getPhotoPath(), image2, options);
			break;
		case 3:
			roomName.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(0).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(0)
									.getPhotoPath(), image1, options);
			roomName1.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(1).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(1)
									.getPhotoPath(), image2, options);
			roomName2.setText(data.get(position % data.size())
					.getLstMemberPhotoInfo().get(2).getName());
			ImageLoader
					.getInstance()
					.displayImage(
							data.get(position % data.size())
									.getLstMemberPhotoInfo().get(2)
									.getPhotoPath(), image3, options);
			break;
		default:
			break;
		}
		return convertView;
	}

}
