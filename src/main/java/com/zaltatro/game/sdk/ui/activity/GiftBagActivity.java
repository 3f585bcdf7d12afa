/*
 * Shows two gift pages in a ViewPager linked to a two-button tab RadioGroup and a sliding cursor
 * image. Checking a tab jumps the pager to its page; selecting a page checks the matching tab and
 * animates the cursor. initCursor must run before the page listener is created, because the
 * listener computes its step distance from cursorOffset and cursorWidth at creation.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kugou.nuwa.Hack;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.zaltatro.game.sdk.adapter.FragmentListAdapter;
import com.zaltatro.game.sdk.base.BaseCommonTitleFragmentActivity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.ui.account.GiftBagFragment;
import com.zaltatro.game.sdk.ui.account.GiftBagFragment2;
import com.zaltatro.game.sdk.utils.AppResources;

import java.util.ArrayList;

public class GiftBagActivity extends BaseCommonTitleFragmentActivity{
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private FragmentListAdapter pagerAdapter;
	private ImageView cursorImage;
	/**
	 * Pixel width of the tab_cursor bitmap, measured by decoding it in initCursor.
	 */
	private int cursorWidth;
	private int cursorOffset = 0;
	/**
	 * The page the cursor last animated to, used as the start of the next animation.
	 */
	private int currentPage = 0;

	public GiftBagActivity() {
		// Hotfix class-verifier hook
		if (ClassVerifier.enabled) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = AppResources.LayoutRes.gift_bag_activity;
		if (layoutId != 0) {
			setContentView(layoutId);
			initViews();
		}
		// Runs on every create, even when the layout id is 0.
		StatReporter.reportStat(200);
	}
	
	private void initViews(){
		setTitleText("礼包");

		initCursor();
		
		int viewPagerId = AppResources.IdRes.gift_bag_view_pager;
		if(viewPagerId!=0){
			viewPager = (ViewPager)findViewById(viewPagerId);
		}
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(GiftBagFragment.newInstance());
		fragmentList.add(GiftBagFragment2.newInstance());
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragmentList);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}

			// Distance the tab cursor moves per page
			private int pageWidth = 2 * cursorOffset + cursorWidth;

			@Override
			public void onPageSelected(int arg0) {
				int id = tabGroup.getChildAt(arg0).getId();
				// Skipped when the tab is already checked, as it is when the page change came from
				// tapping that tab.
				if(tabGroup!=null&&tabGroup.getCheckedRadioButtonId()!=id){
					((RadioButton)tabGroup.getChildAt(arg0)).setChecked(true);
				}
				// fillAfter keeps the cursor drawn at the end point, but the view itself never
				// moves, so each animation starts from currentPage's offset. Going from page 0 to
				// 1 in the example above, it slides from 0 to 540 px.
				Animation animation = new TranslateAnimation(currentPage * pageWidth, arg0 * pageWidth, 0, 0);
				currentPage = arg0;
				animation.setFillAfter(true);
				animation.setDuration(200);
				cursorImage.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		int tabGroupId = AppResources.IdRes.tab_radio_group;
		if(tabGroupId!=0){
		tabGroup = (RadioGroup)findViewById(tabGroupId);
		final int leftButtonId = AppResources.IdRes.left_tab_button;
		final int rightButtonId = AppResources.IdRes.right_tab_button;
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			{
				if (ClassVerifier.enabled) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
				if(leftButtonId !=0 && viewId == leftButtonId){
					switchPage(0);
				}else if(rightButtonId !=0 && viewId == rightButtonId){	
					switchPage(1);
					
				}
			}
		});
		}
	}
	
	private void initCursor(){
		cursorImage = (ImageView)findViewById(AppResources.IdRes.tab_cursor_image);
		cursorWidth = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.tab_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in the left half of the screen, which is the first tab's width.
		cursorOffset = (screenW/2 - cursorWidth)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);

	}
	
	private void switchPage(int item){
		// Jumps without a scroll animation; onPageSelected still fires and moves the cursor.
		viewPager.setCurrentItem(item, false);
	}
}
