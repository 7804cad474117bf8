/*
 * Extends the tea-room page adapter for the owner's own page. After the parent builds the row, it
 * reads the stored users and, when the first one has MemberCategoryID 3, attaches long-press
 * deletion to the service and package lists. A long-pressed row opens a confirmation dialog whose
 * confirm sends that row's ID to TeaRoomFirstPagerActivity.getdeleteServiceRequest.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.ViewHolder;
import com.evrovan.teaxianzi.view.Dialog;

import java.util.List;

/**
 * 茶室自己的首页：和别人看到的一样，茶室本人登录时长按服务项目或茶品套餐可删除
 */
public class TeaRoomFirstPagerAdapter extends TeaRoomFirstManagerAdapter {
	private TeaRoomFirstPagerActivity firstPagerActivity;
	private DbUtils db;

	public TeaRoomFirstPagerAdapter(Context context, TeaRoomFirst datas,
			TeaRoomFirstPagerActivity firstPagerActivity) {
		super(context, datas, firstPagerActivity);
		this.firstPagerActivity = firstPagerActivity;
		// The database helper is created once per adapter and queried on every getView.
		db = DbUtils.create(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills the row first, so the ListViews and their adapters exist before
		// listeners are attached.
		convertView = super.getView(position, convertView, parent);
		try {
			// Only the first stored user decides whether deletion is allowed.
			List<DbUser> users = db.findAll(DbUser.class);
			if (users != null && users.get(0).MemberCategoryID == 3) {
				if (datas.data.lstViewMemberService != null) {
					// IDs are copied by position, so ids[position] in the long-press handler
					// matches the pressed row as long as the list is not changed afterwards.
					int[] ids = new int[datas.data.lstViewMemberService.size()];
					for (int i = 0; i < ids.length; i++) {
						ids[i] = datas.data.lstViewMemberService.get(i).ID;
					}
					// The resident tea-fairy list gets no delete handler.
					deleteOnLongPress(ViewHolder.get(convertView, R.id.tearoom_frist_istview1), ids);
				}
				if (datas.data.lstMemberPackageService != null) {
					int[] ids = new int[datas.data.lstMemberPackageService.size()];
					for (int i = 0; i < ids.length; i++) {
						ids[i] = datas.data.lstMemberPackageService.get(i).ID;
					}
					deleteOnLongPress(ViewHolder.get(convertView, R.id.tearoom_frist_istview3), ids);
				}
			}
		} catch (DbException e) {
			// A database failure only skips the delete handlers; the row built by the parent is
			// still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/** 长按一行，确认后删除该服务或套餐 */
	private void deleteOnLongPress(ListView list, final int[] ids) {
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Deletion is requested only on confirm; cancel does nothing.
				Dialog.showSelectDialog(context, "确定删除？", new Dialog.DialogClickListener() {

					@Override
					public void cancel() {

					}

					@Override
					public void confirm() {
						// position is final so this callback can still read it after
						// onItemLongClick has returned.
						firstPagerActivity.getdeleteServiceRequest(ids[position]);
					}
				});
				// Returns false, so the long press is reported as not consumed.
				return false;
			}
		});
	}
}
