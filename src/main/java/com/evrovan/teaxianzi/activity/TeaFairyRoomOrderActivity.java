/*
 * Shows the member's buy orders and sell orders as two swipeable fragment pages under a pair of
 * tab labels. Tapping a tab label moves the pager. Every page change recolours the labels and
 * slides an underline one tab width between the two slots. The selected tab is saved with the
 * instance state and restored after recreation.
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
import com.evrovan.teaxianzi.fragment.SellOrderFragment;

public class TeaFairyRoomOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private static final String KEY_CURRENT_TAB = "previouce_itemi_ndex";
	private TabsAdapter mTabsAdapter;
	private ViewPager viewPager;
	private View viewTabUnderLine;
	/**
	 * Width of one tab in pixels, the screen width divided by the page count. For example, 1080 px
	 * over 2 pages gives 540 px, the distance the underline slides.
	 */
	private int bmpw;
	private TextView buyOrder,sellOrder;
	/**
	 * mCurrentTab is what gets saved. mPreviousTab decides the direction of the underline
	 * animation.
	 */
	private int mCurrentTab = 0;
	private int mPreviousTab = 0;
	private TextView titelBar;//标题
	
	private ImageButton returnBar;//返回按钮

	/**
	 * Both fragments are created in onCreate and handed out by TabsAdapter by index, so the array
	 * order sets the tab order: 0 is buy, 1 is sell.
	 */
	private Fragment[] fragments = new Fragment[2];
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_order);
		fragments[0] = Fragment.instantiate(this, MyBuyOrderFragment.class.getName());
		fragments[1] = Fragment.instantiate(this, SellOrderFragment.class.getName());

		initView();
		// Must follow initView, because initData divides by the count of mTabsAdapter, which
		// initView creates.
		initData();
		if(savedInstanceState != null){
			mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
			// Setting the previous tab to the restored one means that a page change caused by the
			// restore starts no slide animation.
			mPreviousTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
			System.out.println(mCurrentTab+"rrrrrrrrr");
			viewPager.setCurrentItem(mCurrentTab);
		}
	}

	private void initData(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		bmpw = screenW / mTabsAdapter.getCount();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
	}
	
	private void initView(){
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.my_order1_label));
		buyOrder = (TextView) findViewById(R.id.textview_buy_order);
		sellOrder = (TextView) findViewById(R.id.textview_sell_order);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// A limit of 2 keeps both pages alive, so swiping does not destroy either fragment.
		viewPager.setOffscreenPageLimit(2);
		mTabsAdapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mTabsAdapter);

		viewTabUnderLine = findViewById(R.id.view_tab_under_line);
		viewPager.setOnPageChangeListener(this);
		
		findViewById(R.id.buy_order_tab).setOnClickListener(this);
		findViewById(R.id.sell_order_tab).setOnClickListener(this);
	}
	
	public class TabsAdapter extends FragmentStatePagerAdapter{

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

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentTab = position;
		// support-v4 r7's FragmentStatePagerAdapter does not tell the shown page, and the sell
		// list loads on setUserVisibleHint(true).
		fragments[position].setUserVisibleHint(true);
		Animation animation = null;
		switch (position) {
		case 0:
			// The underline only slides when the page actually changes between 0 and 1.
			// Reselecting the same page leaves animation null.
			if(mPreviousTab == 1)
				animation = new TranslateAnimation(bmpw, 0, 0, 0);
			buyOrder.setTextColor(getResources().getColor(R.color.actionbar_background_color));
			sellOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
			break;
		case 1:
			if(mPreviousTab == 0)
				animation = new TranslateAnimation(0, bmpw, 0, 0);
			buyOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
			sellOrder.setTextColor(getResources().getColor(R.color.actionbar_background_color));
			break;
		default:
			break;
		}
		mPreviousTab = position;
		if(animation != null){
			// fillAfter keeps the underline at its end offset after the 300 ms slide instead of
			// jumping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			viewTabUnderLine.startAnimation(animation);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buy_order_tab:
			viewPager.setCurrentItem(0);

			break;
		case R.id.sell_order_tab:
			viewPager.setCurrentItem(1);
			break;

		default:break;
		}
	}

}
