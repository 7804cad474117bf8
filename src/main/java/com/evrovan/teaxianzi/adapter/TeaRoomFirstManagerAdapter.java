/*
 * Renders a tea-room home page as a single list row holding the introduction and address text plus
 * three nested ListViews for services, resident tea fairies and packages. Each nested list gets
 * its own adapter and is then stretched to the height of its rows. The public constructor takes
 * the manager activity, while the protected one accepts any BaseActivity so a subclass can reuse
 * the same row; both read the window width once and hand it to the nested adapters.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.BaseActivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.ViewHolder;

/**
 * 别人看到的茶室首页：介绍、地址、服务项目、入驻茶仙子与茶品套餐
 */
public class TeaRoomFirstManagerAdapter extends BaseAdapter {
	protected Context context;
	private int width;
	/**
	 * The whole page's data; getView reads datas.data without a null check, so it must be set
	 * before the list is shown.
	 */
	protected TeaRoomFirst datas;
	private LstViewMemberServiceAdapter lstViewMemberServiceAdapter;
	private LstMemberPackageServiceInfoAdapter1 teaFairyAdapter;
	private LstMemberPackageServiceInfoRoomAdapter packageAdapter;

	public TeaRoomFirstManagerAdapter(Context context, TeaRoomFirst datas,
			TeaRoomFirstManagerActivity managerActivity) {
		// The cast selects the protected constructor, so both constructors share one body.
		this(context, datas, (BaseActivity) managerActivity);
	}

	protected TeaRoomFirstManagerAdapter(Context context, TeaRoomFirst datas, BaseActivity activity) {
		this.context = context;
		this.datas = datas;
		// Width is captured at construction and passed to every nested adapter created later.
		this.width = activity.GetWindowWidth();
	}

	/**
	 * 整个页面只有一行
	 */
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The position doubles as the item, since the single row has no per-row data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params on the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tearoom_manager_adapter, null);
		}
		// ViewHolder caches each lookup in the row's tag, so repeated getView calls skip
		// findViewById.
		TextView introduce = ViewHolder.get(convertView,
				R.id.tearoom_first_introduction);
		TextView address = ViewHolder.get(convertView,
				R.id.tearoom_first_address);
		// 服务项目
		ListView list = ViewHolder.get(convertView, R.id.tearoom_frist_istview1);
		// A null list leaves that ListView without a new adapter; a reused row keeps whatever
		// adapter it had.
		if (datas.data.lstViewMemberService != null) {
			// Nested adapters are rebuilt on every getView call, replacing the previous field
			// value.
			lstViewMemberServiceAdapter = new LstViewMemberServiceAdapter(
					context, datas.data.lstViewMemberService, width);
			list.setAdapter(lstViewMemberServiceAdapter);
			// Sized after setAdapter so the height is taken from the rows of the new adapter.
			CommenAdapter.setListViewHeightBasedOnChildren(list);
		}
		// 入驻茶仙子
		ListView list1 = ViewHolder.get(convertView, R.id.tearoom_frist_istview2);
		if (datas.data.lstViewMemberTeaFairyApplication != null) {
			teaFairyAdapter = new LstMemberPackageServiceInfoAdapter1(context,
					datas.data.lstViewMemberTeaFairyApplication, width);
			list1.setAdapter(teaFairyAdapter);
			CommenAdapter.setListViewHeightBasedOnChildren(list1);
		}
		// 茶品套餐
		ListView list2 = ViewHolder.get(convertView, R.id.tearoom_frist_istview3);
		if (datas.data.lstMemberPackageService != null) {
			packageAdapter = new LstMemberPackageServiceInfoRoomAdapter(context,
					datas.data.lstMemberPackageService, width);
			list2.setAdapter(packageAdapter);
			CommenAdapter.setListViewHeightBasedOnChildren(list2);
		}
		// Text is set last; a null field shows empty text.
		introduce.setText(datas.data.Instroduction);
		address.setText(datas.data.Address);
		return convertView;
	}
}
