package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.ViewHolder;
import com.evrovan.teaxianzi.view.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 茶室自己的首页：介绍、地址、服务项目、入驻茶仙子与茶品套餐
 */
public class TeaRoomFirstPagerAdapter extends BaseAdapter {
	private Context context;
	private int width;
	private TeaRoomFirst datas;
	private LstViewMemberServiceAdapter lstViewMemberServiceAdapter;
	private LstMemberPackageServiceInfoAdapter1 teaFairyAdapter;
	private LstMemberPackageServiceInfoRoomAdapter packageAdapter;
	private TeaRoomFirstPagerActivity firstPagerActivity;

	public TeaRoomFirstPagerAdapter(Context context, TeaRoomFirst datas,
			TeaRoomFirstPagerActivity firstPagerActivity) {
		this.context = context;
		this.datas = datas;
		this.firstPagerActivity = firstPagerActivity;
		this.width = firstPagerActivity.GetWindowWidth();
		db = DbUtils.create(context);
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tearoom_manager_adapter, null);
		}
		TextView introduce = ViewHolder.get(convertView,
				R.id.tearoom_first_introduction);
		TextView address = ViewHolder.get(convertView,
				R.id.tearoom_first_address);
		// 服务项目
		ListView list = ViewHolder.get(convertView, R.id.tearoom_frist_istview1);
		if (datas.data.lstViewMemberService != null) {
			lstViewMemberServiceAdapter = new LstViewMemberServiceAdapter(
					context, datas.data.lstViewMemberService, width);
			list.setAdapter(lstViewMemberServiceAdapter);
			CommenAdapter.setListViewHeightBasedOnChildren(list);
			// 茶室本人登录时长按可删除
			if (isLoginState()) {
				try {
					if (db.findAll(DbUser.class).get(0).MemberCategoryID == 3) {
						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {
								Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

									@Override
									public void cancel() {

									}

									@Override
									public void confirm() {
										firstPagerActivity.getdeleteServiceRequest(datas.data.lstViewMemberService.get(position).ID);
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
			if (isLoginState()) {
				try {
					if (db.findAll(DbUser.class).get(0).MemberCategoryID == 3) {
						list2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {
								Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

									@Override
									public void cancel() {

									}

									@Override
									public void confirm() {
										firstPagerActivity.getdeleteServiceRequest(datas.data.lstMemberPackageService.get(position).ID);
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
		introduce.setText(datas.data.Instroduction);
		address.setText(datas.data.Address);
		return convertView;
	}

	private List<DbUser> list;
	private DbUtils db;

	public boolean isLoginState() {
		try {
			List<DbUser> datas = db.findAll(DbUser.class);
			if (datas != null) {
				list = new ArrayList<DbUser>();
				list = db.findAll(DbUser.class);// 查找本地登录用户数据
				return true;
			} else {
				return false;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
}
