/*
 * Fills a one-row list with a profile page: an introduction text, seven horizontal day bars sized
 * from the Percent values of the time list, and two nested ListViews of services and package
 * services. Both constructors store a Context, the detail data and a width, record the current
 * time, and create a DbUtils handle that isLoginState and getView query for the stored DbUser. In
 * getView the bars are sized first, then each service list gets its adapter and is stretched to
 * its full content height by setListViewHeightBasedOnChildren. When the stored user has
 * MemberCategoryID 2, a long press on a service row asks for confirmation and passes that row's ID
 * to the activity's getdeleteServiceRequest. Tapping the all-time view reveals four sections and
 * fills four weekday labels from the time recorded at construction.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaFairyPersonalFirstAvtivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.commen.CommonMethod;
import com.evrovan.teaxianzi.utils.ViewHolder;
import com.evrovan.teaxianzi.view.Dialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 仙子个人介绍页：介绍、每周时间条与服务列表
 */
public class FairyFirstPagerAdapter extends BaseAdapter {
	/**
	 * Used to inflate the row, resolve drawables, build both child adapters and show the delete
	 * dialog.
	 */
	private Context context;
	/**
	 * Reference width in pixels: each day bar gets an integer fraction of it, and it is passed
	 * unchanged to both child adapters.
	 */
	private int width;
	/**
	 * Source of the introduction, the seven time entries and the two service lists; getView calls
	 * getData() on it with no null check, so it must hold data before the list first draws.
	 */
	private TeaFairyDetailInfo datas;
	/**
	 * Package-service adapter, replaced with a new instance on every getView call whose package
	 * list is non-null.
	 */
	private LstMemberPackageServiceInfoAdapter adapter;
	/**
	 * Service adapter, rebuilt on each getView call the same way as the package-service adapter.
	 */
	private LstViewMemberServiceAdapter1 lstViewMemberServiceAdapter;
	/**
	 * Receives the delete request when a long-press dialog is confirmed; only the four-argument
	 * constructor assigns it.
	 */
	private TeaFairyPersonalFirstAvtivity firstAvtivity;
	/**
	 * Built once from the time field, so the weekday labels count from when the adapter was
	 * created, not from when the view is tapped.
	 */
	private Date date;

	/**
	 * Stores its arguments, then creates the DbUtils handle and takes the current time, so
	 * isLoginState and the weekday labels work from the first getView call.
	 */
	public FairyFirstPagerAdapter(Context context,
			TeaFairyDetailInfo datas, int width,TeaFairyPersonalFirstAvtivity firstAvtivity) {
		this.context = context;
		this.datas = datas;
		this.width = width;
		this.firstAvtivity=firstAvtivity;
		db = DbUtils.create(context);
		time=System.currentTimeMillis();
		date=new Date(time);
	}

	/**
	 * Same setup as the four-argument constructor but without an activity, so it has no object to
	 * pass a confirmed delete to.
	 */
	public FairyFirstPagerAdapter(Context context,
			TeaFairyDetailInfo datas, int width) {
		this.context = context;
		this.datas = datas;
		this.width = width;
		db = DbUtils.create(context);
		time=System.currentTimeMillis();
		date=new Date(time);
	}
	
	/**
	 * The whole page is a single row, so getView runs with position 0 and the position argument is
	 * never read there.
	 */
	@Override
	public int getCount() {
		return 1;
	}

	/**
	 * Returns the position itself (boxed as an Integer), not an item from datas.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds the single row: sizes the seven day bars, attaches and sizes both service lists, adds
	 * long-press deletion for category 2 users, sets the introduction and wires the all-time tap.
	 * All work is redone on each call, including new child adapters and new listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new one is inflated with a null parent, so the
		// layout's root layout_* attributes are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fairy_first_pager_adapter, null);
		}
		// ViewHolder.get is called on each pass for every child view, whether or not the row was
		// recycled.
		TextView introduce = ViewHolder.get(convertView,
				R.id.fragment_service1_introduce);
		// These seven views are the day bars, one per entry of getLstMemberTeaFairyTime in index
		// order.
		View view1 = ViewHolder.get(convertView, R.id.view1);
		View view2 = ViewHolder.get(convertView, R.id.view2);
		View view3 = ViewHolder.get(convertView, R.id.view3);
		View view4 = ViewHolder.get(convertView, R.id.view4);
		View view5 = ViewHolder.get(convertView, R.id.view5);
		View view6 = ViewHolder.get(convertView, R.id.view6);
		View view7 = ViewHolder.get(convertView, R.id.view7);
		// Each day bar view1..view7 reads the Percent at the same index of
		// getLstMemberTeaFairyTime, so that list must hold at least seven entries or get(6)
		// throws. Bands exclude their lower bound and include their upper bound, so at most one
		// block matches a given bar and the order of the blocks does not matter. The bands and
		// divisors are: (0,0.1] width/10, (0.1,0.2] width/9, (0.2,0.3] width/8, (0.3,0.4] width/7,
		// (0.4,0.6] width/6, (0.6,0.8] width/3, (0.8,1] width/1. Integer division truncates, so
		// width 720 with Percent 0.35 gives 720/7 = 102. A Percent that matches no band leaves
		// that bar's width and background as they already are.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <=0.1) {// 0-10
			// The view's own LayoutParams object is edited and handed back through
			// setLayoutParams, so the new width takes effect on the next layout pass. Example:
			// Percent 0.05 with width 720 gives 720/10 = 72 px.
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 10;
			view1.setLayoutParams(params);
			// Every band applies the same background drawable, so only the width tells one band
			// from another.
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 10;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 10;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 10;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 10;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0&&datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 10;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0&& datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.1) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 10;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// Example for this band: Percent 0.15 with width 720 gives 720/9 = 80 px, only 8 px wider
		// than the lowest band.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 0.2) {// 10-20
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 9;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 9;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 9;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 9;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 9;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 9;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.1&&datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.2) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 9;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// Example: Percent 0.25 with width 720 gives 720/8 = 90 px.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 0.3) {// 20-30
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 8;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 8;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 8;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 8;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 8;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.2&& datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 8;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.2&&datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.3) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 8;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// Example: Percent 0.35 with width 1080 gives 1080/7 = 154 px, since integer division
		// drops the remainder of 2.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 0.4) {// 30-40
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 7;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 7;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 7;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 7;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 7;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.3&&datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 7;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.3&& datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.4) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 7;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// This band spans 0.4 to 0.6, twice the span of the bands below it. Example: Percent 0.5
		// with width 720 gives 720/6 = 120 px.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 0.6) {// 40-60
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 6;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 6;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 6;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 6;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 6;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.4&& datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 6;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.4&&datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.6) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 6;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// The divisor jumps from 6 to 3 here, so a bar doubles in width between Percent 0.6 and
		// any value just above it. Example: 0.7 with width 720 gives 240 px.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 0.8) {// 60-80
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 3;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 3;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 3;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 3;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 3;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 3;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.6&&datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 0.8) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 3;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// Dividing by 1 keeps the full reference width. Example: Percent 0.9 with width 720 gives
		// a 720 px bar, three times the 60–80 band.
		if (datas.getData().getLstMemberTeaFairyTime().get(0).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(0).Percent <= 1) {// 80-100
			ViewGroup.LayoutParams params = view1.getLayoutParams();
			params.width = width / 1;
			view1.setLayoutParams(params);
			view1.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(1).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(1).Percent <= 1) {
			ViewGroup.LayoutParams params = view2.getLayoutParams();
			params.width = width / 1;
			view2.setLayoutParams(params);
			view2.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(2).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(2).Percent <= 1) {
			ViewGroup.LayoutParams params = view3.getLayoutParams();
			params.width = width / 1;
			view3.setLayoutParams(params);
			view3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(3).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(3).Percent <= 1) {
			ViewGroup.LayoutParams params = view4.getLayoutParams();
			params.width = width / 1;
			view4.setLayoutParams(params);
			view4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		} 
		if (datas.getData().getLstMemberTeaFairyTime().get(4).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(4).Percent <= 1) {
			ViewGroup.LayoutParams params = view5.getLayoutParams();
			params.width = width / 1;
			view5.setLayoutParams(params);
			view5.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(5).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(5).Percent <= 1) {
			ViewGroup.LayoutParams params = view6.getLayoutParams();
			params.width = width / 1;
			view6.setLayoutParams(params);
			view6.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		if (datas.getData().getLstMemberTeaFairyTime().get(6).Percent >0.8&&datas.getData()
				.getLstMemberTeaFairyTime().get(6).Percent <= 1) {
			ViewGroup.LayoutParams params = view7.getLayoutParams();
			params.width = width / 1;
			view7.setLayoutParams(params);
			view7.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.small_reg_background1));
		}
		// These four labels stay as the layout defines them until the all-time view is tapped.
		TextView dayOfWeek4=ViewHolder.get(convertView, R.id.today_of_week4);
		TextView dayOfWeek5=ViewHolder.get(convertView, R.id.today_of_week5);
		TextView dayOfWeek6=ViewHolder.get(convertView, R.id.today_of_week6);
		TextView dayOfWeek7=ViewHolder.get(convertView, R.id.today_of_week7);
		// These four sections are set to VISIBLE only inside the all-time click handler; their
		// starting visibility comes from the layout.
		LinearLayout ll1=ViewHolder.get(convertView, R.id.ll_part1);
		LinearLayout ll2=ViewHolder.get(convertView, R.id.ll_part2);
		LinearLayout ll3=ViewHolder.get(convertView, R.id.ll_part3);
		LinearLayout ll4=ViewHolder.get(convertView, R.id.ll_part4);
		// 服务管家
				LinearLayout allTime=ViewHolder.get(convertView, R.id.fragment_service1_alltime);
				// This list shows getLstViewMemberService. If that list is null, the ListView
				// keeps whatever adapter it already had and gets no height change or long-press
				// listener.
				ListView list = ViewHolder.get(convertView,
						R.id.servicemangner_part2);
				if (datas.getData().getLstViewMemberService()!=null) {
					// The adapter must be set before setListViewHeightBasedOnChildren, because
					// that method measures rows through listView.getAdapter() and returns early
					// when it is null.
					lstViewMemberServiceAdapter = new LstViewMemberServiceAdapter1(
							context, datas.getData().getLstViewMemberService(), width);
					list.setAdapter(lstViewMemberServiceAdapter);
					setListViewHeightBasedOnChildren(list);
					// isLoginState returns true only when findAll found at least one DbUser, so
					// the next findAll has a row at get(0) unless the table changes between the
					// two queries.
					if (isLoginState()) {
						try {
							// Only a stored user with MemberCategoryID 2 gets the long-press
							// delete; for any other category no listener is set in this call.
							if (db.findAll(DbUser.class).get(0).MemberCategoryID == 2) {
								list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(
											AdapterView<?> parent, View view,
											final int position, long id) {
										// The position is captured as final so the dialog's
										// confirm callback can still read which row was pressed.
										Dialog.showSelectDialog(context, "确定删除？",new Dialog.DialogClickListener() {
											
											// Cancelling closes the dialog with no request sent.
											@Override
											public void cancel() {
												
											}
											
											@Override
											public void confirm() {
												// Looks up the row's ID in datas when confirm runs
												// and passes it to the activity stored by the
												// four-argument constructor.
												firstAvtivity.getdeleteServiceRequest(datas.getData().getLstViewMemberService().get(position).ID);
											}
										});
										// Returning false reports the long press as not consumed.
										return false;
									}
								});
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

				}
				// Second list, built from getLstMemberPackageService, and given the same adapter,
				// height and long-press steps as the list above.
				ListView list1 = ViewHolder.get(convertView,
						R.id.servicemangner_part3);
				if (datas.getData().getLstMemberPackageService()!=null) {
					adapter = new LstMemberPackageServiceInfoAdapter(context, datas
									.getData().getLstMemberPackageService(),
							width);
					list1.setAdapter(adapter);
					setListViewHeightBasedOnChildren(list1);
					if (isLoginState()) {
						try {
							// Reads the category again with its own findAll, separate from the
							// check made for the first list.
							if (db.findAll(DbUser.class).get(0).MemberCategoryID == 2) {
								list1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
										
										@Override
										public boolean onItemLongClick(
												AdapterView<?> parent, View view,
												final int position, long id) {
											Dialog.showSelectDialog(context, "确定删除？",new Dialog.DialogClickListener() {
												
												@Override
												public void cancel() {
													
												}
												
												@Override
												public void confirm() {
													// Package rows use the same delete request as
													// service rows; only the list the ID comes from
													// differs.
													firstAvtivity.getdeleteServiceRequest(datas.getData().getLstMemberPackageService().get(position).ID);
												}
											});
											return false;
										}
									});
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

				}
		// The introduction is written on every getView call, overwriting any text from an earlier
		// bind of a recycled row.
		introduce.setText(datas.getData().getInstroduction());
		allTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four sections are shown together; nothing in this adapter hides them again.
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				// Each getDateN call takes the construction-time date, and its result is formatted
				// with pattern E, the day-of-week name in the device's default locale, followed by
				// a full-width colon.
				Date date3=CommonMethod.getDate4(date);
				SimpleDateFormat format3 = new SimpleDateFormat("E");   
				String dateString3 = format3.format(date3);  
				dayOfWeek4.setText(dateString3+"：");
				Date date4=CommonMethod.getDate5(date);
				SimpleDateFormat format4 = new SimpleDateFormat("E");   
				String dateString4 = format4.format(date4);  
				dayOfWeek5.setText(dateString4+"：");
				Date date5=CommonMethod.getDate6(date);
				SimpleDateFormat format5 = new SimpleDateFormat("E");   
				String dateString5 = format5.format(date5);  
				dayOfWeek6.setText(dateString5+"：");
				Date date6=CommonMethod.getDate7(date);
				SimpleDateFormat format6 = new SimpleDateFormat("E");   
				String dateString6 = format6.format(date6);  
				dayOfWeek7.setText(dateString6+"：");
			}
		});
		return convertView;
	}
	/**
	 * Sets a ListView's height to the sum of its rows plus dividers, so all rows take space at
	 * once instead of scrolling inside the list.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the current height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// The count is read once into len, so rows added during the loop are not measured.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with a null convertView just to be measured; these views are
			// thrown away afterwards.
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports the
			// height it asks for without a width limit from the ListView.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows. Example: three rows of 100 px with a 2
		// px divider give 300 + 2 × 2 = 304 px. With an empty adapter the loop adds nothing and
		// the result is minus the divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}	
	/**
	 * Holds the users found by the most recent isLoginState call that returned true; it is not
	 * updated when the call returns false.
	 */
	private List<DbUser> list;
	/**
	 * Created by each constructor from the same Context; shared by isLoginState and the category
	 * checks in getView.
	 */
	private DbUtils db;
	/**
	 * Current time in milliseconds at construction, turned into the date field straight away.
	 */
	private long time;

	/**
	 * Logged in means at least one stored DbUser, so callers may read get(0). A missing table, an
	 * empty one or a DbException yields false.
	 */
	public boolean isLoginState() {
		try {
			// The first query only decides the result; a null result and an empty list are both
			// treated as logged out.
			List<DbUser> users = db.findAll(DbUser.class);
			if (users != null && users.size() > 0) {
				list = new ArrayList<DbUser>();
				// A second findAll replaces the list just created, so the field ends up holding
				// the query's own result.
				list = db.findAll(DbUser.class);// 查找本地登录用户数据
				return true;
			} else {
				return false;
			}

		} catch (DbException e) {
			// The exception is only printed, and control falls through to the false return below.
			e.printStackTrace();
		}
		return false;
	}
}
