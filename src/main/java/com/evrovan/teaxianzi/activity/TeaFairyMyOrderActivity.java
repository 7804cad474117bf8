/*
 * Hosts three order lists (purchase, sales, training) in a ViewPager, with tab labels that select
 * pages and an underline view that slides under the selected label. Page changes drive the rest:
 * onPageSelected records the tab, marks its fragment visible, recolors the labels and animates the
 * underline from the previous tab's offset to the new one. The current tab index is saved in
 * onSaveInstanceState and selected again after recreation.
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
import com.evrovan.teaxianzi.fragment.SellOrderFragment;

/**
 * 我的订单
 */
public class TeaFairyMyOrderActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	private ImageButton returnIv; //返回按钮
	private TextView titelBar;//标题
	private ViewPager viewPager;//滑动界面
	private TabsAdapter mTabsAdapter;
	private TextView buyOrder,sellOrder,trainOrder;
	private View viewTabUnderLine; //底部滚动条
	
	private static final String KEY_CURRENT_TAB = "previouce_itemi_ndex";
	/**
	 * mCurrentTab is the selected page; mPreviousTab is where the underline now sits and is the
	 * start point of the next animation.
	 */
	private int mCurrentTab = 0;
	private int mPreviousTab = 0;
	/**
	 * Width of one tab in pixels, the screen width divided by the page count; every underline
	 * offset is a multiple of it.
	 */
	private int bmpw;
	/**
	 * Filled once in onCreate and returned by TabsAdapter.getItem; its length of 3 fixes the page
	 * count.
	 */
	private Fragment[] fragments = new Fragment[3];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teafairy_myorder);
		initView();
		// initData must run after initView because it reads mTabsAdapter; getCount needs only the
		// array length, which is already 3 before the fragments are created below.
		initData();
		
	    fragments[0] = Fragment.instantiate(this, MyBuyOrderFragment.class.getName());//采购
	    fragments[1] = Fragment.instantiate(this, SellOrderFragment.class.getName());//销售
	    fragments[2] = Fragment.instantiate(this, MyTrainOrderFragment.class.getName());//陪练

	  
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
			mPreviousTab = 0;// 下划线新建在第一个标签下，由setCurrentItem滑到恢复的标签
			// setCurrentItem calls onPageSelected only when the restored tab is not page 0, so
			// restoring tab 0 changes nothing further.
			viewPager.setCurrentItem(mCurrentTab);
		}
	}

	private void initData() {
	    /**获得当前屏幕的分辨率*/
	    DisplayMetrics dm = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    int screenW = dm.widthPixels;
	    
	    // For example, a 1080-pixel-wide screen gives bmpw 360, so the underline offsets are 0,
	    // 360 and 720.
	    bmpw = screenW / mTabsAdapter.getCount();
		
	}

	private void initView() {
		returnIv = (ImageButton) findViewById(R.id.button_home_up1);
		returnIv.setOnClickListener(this);
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.my_order1_label));
		
		viewPager = (ViewPager) findViewById(R.id.teafairy_order_viewpager);
		// A limit of 3 covers both neighbours of any page, so none of the three fragments is
		// destroyed while paging.
		viewPager.setOffscreenPageLimit(3); //缓存3页
		mTabsAdapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mTabsAdapter);
		viewPager.setOnPageChangeListener(this);
		buyOrder = (TextView) findViewById(R.id.textview_buy_order);
		sellOrder = (TextView) findViewById(R.id.textview_sell_order);
		trainOrder = (TextView) findViewById(R.id.textview_train_order);
		viewTabUnderLine = findViewById(R.id.view_tab_under_line);
		
		findViewById(R.id.buy_order_tab).setOnClickListener(this);//采购
		findViewById(R.id.sell_order_tab).setOnClickListener(this);//销售
		findViewById(R.id.train_order_tab1).setOnClickListener(this);//陪练
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home_up1:
			onBackPressed();
			break;
		
		case R.id.buy_order_tab:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.sell_order_tab:
			viewPager.setCurrentItem(1);
			break;
		case R.id.train_order_tab1:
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentTab = position;
		// support-v4 r7's FragmentStatePagerAdapter does not tell the shown page, and the sell and
		// training lists load on setUserVisibleHint(true).
		fragments[position].setUserVisibleHint(true);
		Animation animation = null;
		switch (position) {
		case 0:
			//改变当前选中的Tab标题的文本颜色
			animation = selectBuyOrderTab();
			break;
		case 1:
			animation = selectSellOrderTab();
			break;
		case 2:
			animation = selectTrainTab();
			break;

		default:
			break;
		}
		// Updated only after the select methods have used the old value to choose the animation's
		// start point.
		mPreviousTab = position;
		if (animation != null) {
			// fillAfter keeps the underline at the end offset after the 300 ms animation; without
			// it the view would return to its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			viewTabUnderLine.startAnimation(animation);	
		}
	}
	//选中采购Tab
	private TranslateAnimation selectBuyOrderTab(){
		
		TranslateAnimation animation = null;
		// When the previous tab is already 0, no animation is built; the method returns null and
		// onPageSelected only recolors the labels.
		if (mPreviousTab == 1) {
			animation = new TranslateAnimation(bmpw, 0, 0, 0);
		}
		if (mPreviousTab == 2) {
			animation = new TranslateAnimation(bmpw*2, 0, 0, 0);
		}
		buyOrder.setTextColor(getResources().getColor(R.color.actionbar_background_color));
		sellOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		trainOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		return animation;
	}
	//选中销售Tab
	private TranslateAnimation selectSellOrderTab(){
		
		TranslateAnimation animation =null;
		if (mPreviousTab == 0) {
			animation = new TranslateAnimation(0, bmpw, 0, 0);
		}
		if (mPreviousTab == 2) {
			// Each offset is the tab index times bmpw: coming from tab 2, the underline moves from
			// 2*bmpw back to bmpw.
			animation = new TranslateAnimation(bmpw*2, bmpw, 0, 0);
		}
		buyOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		sellOrder.setTextColor(getResources().getColor(R.color.actionbar_background_color));
		trainOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		return animation;
	}
	//选中陪练
	private TranslateAnimation selectTrainTab(){
		
		TranslateAnimation animation = null;
		if (mPreviousTab == 0) {
			animation = new TranslateAnimation(0, bmpw*2, 0, 0);
		}
		if (mPreviousTab == 1) {
			animation = new TranslateAnimation(bmpw, bmpw*2, 0, 0);
		}
		buyOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		sellOrder.setTextColor(getResources().getColor(R.color.unactive_text_color));
		trainOrder.setTextColor(getResources().getColor(R.color.actionbar_background_color));
		return animation;
	}
	public class TabsAdapter extends FragmentStatePagerAdapter {

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragments created in onCreate instead of building new ones.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}
}
