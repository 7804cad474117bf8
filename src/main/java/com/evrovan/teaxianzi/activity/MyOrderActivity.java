/*
 * Shows service, purchase and training orders as three pages of a ViewPager under a row of tab
 * headers. Tapping a header changes the page. Each page change runs onPageSelected, which colours
 * the headers, slides the underline and marks the new page's fragment visible. The fragments are
 * built once in onCreate and kept in an array that TabsAdapter reads by position. initView must
 * run before initData, because initData divides the screen width by the adapter's page count.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.fragment.MyBuyOrderFragment;
import com.evrovan.teaxianzi.fragment.MyTrainOrderFragment;
import com.evrovan.teaxianzi.fragment.ServiceOrderFragment;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private static final String KEY_CURRENT_TAB = "previouce_itemi_ndex";
	private ViewPager viewPager;
	private ImageButton returnIv;
	private TextView titelBar;
	private View viewTabUnderLine;
	private TextView serviceOrder;
	private TextView buyOrder;
	private TextView trainOrder;
	/**
	 * Width in pixels of one tab slot, which is also how far the underline moves for each tab
	 * step.
	 */
	private int bmpw;
	private int mCurrentTab = 0;
	/**
	 * Tab whose header the underline ended under, used as the start of the next slide.
	 */
	private int mPreviousTab = 0;

	private TabsAdapter mTabsAdapter;

	/**
	 * Index equals page position, so the order here sets the order of tabs and of header indices 0
	 * to 2.
	 */
	private Fragment[] fragments = new Fragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		initView();
		// Must follow initView, since initData reads mTabsAdapter and fails while it is still
		// null.
		initData();
		fragments[0] = Fragment
				.instantiate(this, ServiceOrderFragment.class.getName());
		fragments[1] = Fragment
				.instantiate(this, MyBuyOrderFragment.class.getName());
		fragments[2] = Fragment
				.instantiate(this, MyTrainOrderFragment.class.getName());
		if (savedInstanceState != null) {
		    // The new underline sits under the first tab, so mPreviousTab stays 0 and the
		    // onPageSelected of setCurrentItem slides it to the restored tab.
		    mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
		    mPreviousTab = 0;
			viewPager.setCurrentItem(mCurrentTab);
		}
	}

	private void initData() {
		 DisplayMetrics dm = new DisplayMetrics();  
	     getWindowManager().getDefaultDisplay().getMetrics(dm);  
	     int screenW = dm.widthPixels;// 获取分辨率宽度  
	     // Integer division: a 1080 px screen gives 1080 / 3 = 360, and a 1000 px screen gives 333
	     // with the remainder dropped.
	     bmpw = screenW/mTabsAdapter.getCount();// 动画图片宽度  
	}

	private void initView() {
		returnIv = (ImageButton) findViewById(R.id.button_home_up1);
		returnIv.setOnClickListener(this);
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.my_order1_label));
		viewPager = (ViewPager) findViewById(R.id.my_order_viewpager);
		// With only three pages, this limit keeps every page attached while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		mTabsAdapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mTabsAdapter);
		viewTabUnderLine = findViewById(R.id.my_oder_view_tab_under_line);
		serviceOrder = (TextView) findViewById(R.id.textview_service_order);
		buyOrder = (TextView) findViewById(R.id.textview_myorder_buy_order);
		trainOrder = (TextView) findViewById(R.id.textview_myorder_train_order);
		findViewById(R.id.myorder_service_order_tab).setOnClickListener(this);
		findViewById(R.id.myorder_buy_order_tab).setOnClickListener(this);
		findViewById(R.id.myorder_train_order_tab).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Read back in onCreate to restore mCurrentTab.
	    outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home_up1:
			onBackPressed();
			break;
		case R.id.myorder_service_order_tab:
			// Header indices must match the fragments array order.
			viewPager.setCurrentItem(0);
			break;
		case R.id.myorder_buy_order_tab:
			viewPager.setCurrentItem(1);
			break;
		case R.id.myorder_train_order_tab:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Saved in onSaveInstanceState, so the selected tab survives recreation.
		mCurrentTab = position;
		// support-v4 r7's FragmentStatePagerAdapter does not tell the shown page, and the training
		// list loads on setUserVisibleHint(true).
		fragments[position].setUserVisibleHint(true);
		// Stays null when the new page equals mPreviousTab, so the underline does not move.
		Animation animation = null;
		switch (position) {
		case 0:
			if(mPreviousTab == 1){
				// TranslateAnimation offsets count from the underline's laid-out spot under tab 0,
				// so moving from tab 1 to tab 0 goes from 360 to 0 on a 1080 px screen.
				animation = new TranslateAnimation(bmpw, 0, 0, 0);
			}
			if(mPreviousTab == 2){
				animation = new TranslateAnimation(bmpw*2, 0, 0, 0);
			}
			serviceOrder.setTextColor(getResources().getColor(
					R.color.actionbar_background_color));
			buyOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			trainOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			break;
		case 1:
			if(mPreviousTab == 0){
				animation = new TranslateAnimation(0, bmpw, 0, 0);
			}
			if(mPreviousTab == 2){
				// From tab 2 to tab 1 the underline moves from 2*bmpw to bmpw, for example 720 to
				// 360.
				animation = new TranslateAnimation(bmpw*2, bmpw, 0, 0);
			}
			serviceOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			buyOrder.setTextColor(getResources().getColor(
					R.color.actionbar_background_color));
			trainOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			break;
		case 2:
			if(mPreviousTab == 0){
				animation = new TranslateAnimation(0, bmpw*2, 0, 0);
			}
			if(mPreviousTab == 1){
				animation = new TranslateAnimation(bmpw, bmpw*2, 0, 0);
			}
			serviceOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			buyOrder.setTextColor(getResources().getColor(
					R.color.unactive_text_color));
			trainOrder.setTextColor(getResources().getColor(
					R.color.actionbar_background_color));
			break;
		default:
			break;
		}
		// Updated only after the switch, because each case compares against the old tab.
		mPreviousTab = position;
		if (animation != null) {
			  // The view never leaves tab 0's position, so fillAfter keeps the drawn offset. Each
			  // next animation starts from mPreviousTab*bmpw to match it.
			  animation.setFillAfter(true);
              animation.setDuration(300);
              viewTabUnderLine.startAnimation(animation);
		}
	}

	/**
	 * Returns the prebuilt fragments, so it always reports three pages.
	 */
	public class TabsAdapter extends FragmentStatePagerAdapter {

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}
}
