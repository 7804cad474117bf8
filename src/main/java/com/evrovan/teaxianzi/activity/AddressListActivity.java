/*
 * Shows a list of Person entries passed in the "persons" extra and returns the tapped entry's name
 * to the caller. onCreate reads the list and sorts it with PinyinComparator before initView builds
 * the adapter, so the adapter wraps the already sorted list. AddressAdapter shows a letter header
 * only on the first row of each sort letter, which depends on that sort placing equal letters next
 * to each other. A tap sets result code 1001, puts the name under "result" and finishes.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.CommenAdapter;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.bean.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地址列表(城市或区域)：extra "persons" 为 ArrayList&lt;Person&gt;，按拼音首字母分组排序；
 * 点一项返回 resultCode 1001，extra "result" 为名称
 */
public class AddressListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/** 返回给调用页面的 resultCode */
	public static final int RESULT_ADDRESS = 1001;

	private ImageView iv_return;
	private ListView listView;
	/**
	 * Starts as an empty list, so sorting and the adapter still work when the extra is missing;
	 * the list then shows no rows.
	 */
	private ArrayList<Person> persons = new ArrayList<Person>();
	private AddressAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		if (getIntent().getSerializableExtra("persons") != null) {
			persons = (ArrayList<Person>) getIntent().getSerializableExtra("persons");
		}
		// Must run before initView, because the adapter is built over this same list and its
		// header check assumes equal letters are adjacent.
		Collections.sort(persons, new PinyinComparator());
		initView();
	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView = (ListView) findViewById(R.id.addresslist_listview);
		adapter = new AddressAdapter(this, persons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent();
		// position is used directly as the data index; no header views are added to this ListView.
		in.putExtra("result", adapter.getItem(position).getName());
		setResult(RESULT_ADDRESS, in);
		finish();
	}

	/**
	 * 地址列表的行：同一首字母的第一行上面显示字母
	 */
	private static class AddressAdapter extends CommenAdapter<Person> {

		public AddressAdapter(Context context, List<Person> datas) {
			super(context, datas);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.addresslist_listview_item;
		}

		@Override
		protected int[] getViewsId() {
			return new int[] { R.id.listview_tv_catlog, R.id.listview_tv_name };
		}

		@Override
		protected void addData2View(SparseArray<View> viewMap, Person t, int position) {
			TextView catlog = (TextView) viewMap.get(R.id.listview_tv_catlog);
			TextView name = (TextView) viewMap.get(R.id.listview_tv_name);
			// A row shows the header only when it is the first index holding its letter; for
			// letters A, A, B, rows 0 and 2 show a header and row 1 hides it.
			if (position == getPositionForSection(t.getSortletter())) {
				catlog.setVisibility(View.VISIBLE);
				catlog.setText(t.getSortletter());
			} else {
				// GONE rather than INVISIBLE, so rows without a header take no space for it.
				catlog.setVisibility(View.GONE);
			}
			name.setText(t.getName());
		}

		/** 该首字母的第一行，没有时为 -1 */
		private int getPositionForSection(String letter) {
			// Linear scan from the top each time a row is bound, so binding one row costs up to
			// getCount() comparisons.
			for (int i = 0; i < getCount(); i++) {
				if (getItem(i).getSortletter().equals(letter)) {
					return i;
				}
			}
			return -1;
		}
	}
}
