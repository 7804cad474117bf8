package com.evrovan.teaxianzi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.CommenAdapter;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.bean.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 地址列表(城市或区域)：extra "persons" 为 ArrayList&lt;Person&gt;，按拼音首字母分组排序，
 * 右边字母索引，搜索框按名称或拼音过滤；点一项返回 resultCode 1001，extra "result" 为名称
 */
public class AddressListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/** 返回给调用页面的 resultCode */
	public static final int RESULT_ADDRESS = 1001;
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ImageView iv_return;
	private EditText searchEt;
	private ListView listView;
	private LinearLayout sideBar;
	private TextView letterDialog;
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
		searchEt = (EditText) findViewById(R.id.addresslist_search_et);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterData(s.toString().trim());
			}
		});
		listView = (ListView) findViewById(R.id.addresslist_listview);
		adapter = new AddressAdapter(this, new ArrayList<Person>(persons));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		letterDialog = (TextView) findViewById(R.id.addresslist_dialog);
		sideBar = (LinearLayout) findViewById(R.id.addresslist_sidebar);
		initSideBar();
	}

	/**
	 * 右边的字母索引：按住或滑动到某个字母，列表跳到该字母的第一项，中间显示这个字母
	 */
	private void initSideBar() {
		for (String letter : LETTERS) {
			TextView tv = new TextView(this);
			tv.setText(letter);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.alphabet_size));
			tv.setTextColor(getResources().getColor(R.color.textcolor_black));
			sideBar.addView(tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		sideBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL) {
					letterDialog.setVisibility(View.INVISIBLE);
					return true;
				}
				int index = v.getHeight() == 0 ? 0 : (int) (event.getY()
						/ v.getHeight() * LETTERS.length);
				if (index >= 0 && index < LETTERS.length) {
					letterDialog.setText(LETTERS[index]);
					letterDialog.setVisibility(View.VISIBLE);
					int position = adapter.getPositionForSection(LETTERS[index]);
					if (position != -1) {
						listView.setSelection(position);
					}
				}
				return true;
			}
		});
	}

	/**
	 * 按名称或拼音过滤，空字符串时显示全部
	 */
	private void filterData(String str) {
		List<Person> filterList = new ArrayList<Person>();
		if (str.equals("")) {
			filterList.addAll(persons);
		} else {
			String lower = str.toLowerCase(Locale.US);
			for (Person person : persons) {
				String name = person.getName() == null ? "" : person.getName();
				String pinyin = person.getPinyin() == null ? "" : person
						.getPinyin().toLowerCase(Locale.US);
				if (name.contains(str) || pinyin.startsWith(lower)) {
					filterList.add(person);
				}
			}
		}
		adapter.refresh(filterList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent();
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
			if (position == getPositionForSection(t.getSortletter())) {
				catlog.setVisibility(View.VISIBLE);
				catlog.setText(t.getSortletter());
			} else {
				catlog.setVisibility(View.GONE);
			}
			name.setText(t.getName());
		}

		/** 该首字母的第一行，没有时为 -1 */
		public int getPositionForSection(String letter) {
			for (int i = 0; i < getCount(); i++) {
				if (getItem(i).getSortletter().equals(letter)) {
					return i;
				}
			}
			return -1;
		}
	}
}
