/*
 * Splash screen. It runs a fade and a scale animation, and three seconds after each resume it
 * either shows a three-page guide or opens the home screen. PrefsUtil.checkVersionChanged decides
 * which of the two happens. timerHandler delays both the animations and the redirect message, and
 * onPause and onResume cancel and re-post that message. The screen finishes itself in onStop, so
 * it ends whenever it stops being visible.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.MainPagerAdapter;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.fragment.LaunchFragment;
import com.lorleria.xigua.ui.PageIndicator;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ShakeTipHelper;
import com.lorleria.xigua.utils.TrackManager;

public class LaunchActivity extends BaseActivity
{
	private Animation fadeAnimation, scaleAnimation;
	private boolean firstLaunch = true;
	private MainPagerAdapter guideAdapter;
	
	/**
	 * Created without an explicit looper, so it runs on the looper of the thread that builds the
	 * activity. Only message 1 does anything.
	 */
	private final Handler timerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (firstLaunch)
				{
					// The guide replaces the home redirect; the user leaves it through onSkipClick.
					showGuide();
				}
				else
				{
					openHome();
				}
				break;
			default:
				break;
			}
		}
	};

	ImageView splashImage;

	ImageView fadeImage;

	ImageView scaleImage;

	private void placePageIndicator()
	{
		// Places the indicator one fourteenth of the display height above the bottom. For example,
		// a 1920-pixel display gives a margin of 137.
		int height=this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
		lp.bottomMargin = height/14;
		pageIndicator.setLayoutParams(lp);
	}
	
	private void showGuide()
	{
		// The indicator gets three dots, and the guide adapter replaces the splash content in the
		// pager.
		pageIndicator.init(3);
		guideAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
		guidePager.setAdapter(guideAdapter);
		// onPageSelected does not fire for the first page; its fragment exists once the pager is laid out
		guidePager.post(new Runnable()
		{
			public void run()
			{
				((LaunchFragment) guideAdapter.getItem(0)).showPage(0);
			}
		});
		guideLayout.setVisibility(View.VISIBLE); 
		guideFooter.setVisibility(View.VISIBLE);
		TrackManager.trace(this, TrackManager.GUIDE_PAGE);
	}
	
	private void applyChannelSettings()
	{
		String channel = AppPaths.getChannel(this);
		if (channel != null && channel.length() != 0)
		{
			if (channel.equals("00_YINGYONGBAO"))
			{
				
			}
			else if (channel.equals("00_BAIDU"))
			{

			}
			else if (channel.equals("00_360ZHUSHOU"))
			{

			}
			else if (channel.equals("00_XIAOMI"))
			{

			}
			else
			{
				
			}
		}
	}
	
	private void openHome()
	{
		// CLEAR_TOP is set, and the launch intent's data URI is passed as the "scheme" extra. With
		// no data URI the extra holds null.
		Intent intent = HomeActivity_.intentBuilder(this).get();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("scheme", getIntent().getDataString());
		startActivity(intent);
	}
	
	@Override
	protected void initView()
	{
		TrackManager.trace(this, TrackManager.OPEN_SHOW);
		setSwipeBackEnable(false);
		// When this is true, the timer message shows the guide instead of opening home.
		firstLaunch = PrefsUtil.checkVersionChanged(this);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alph_anim_shallow);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				fadeImage.setVisibility(View.GONE); // 渐渐消失
			}
		});
		
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		// Keeps the image at its final scale after the animation ends, instead of snapping back.
		scaleAnimation.setFillAfter(true);
	}
	
	@Override
	protected void initEvents()
	{
		applyChannelSettings();
		// The fade starts 100 ms after setup and the scale at 600 ms. Both are posted as
		// runnables, so removeMessages(1) in onPause does not cancel them.
		timerHandler.postDelayed(new Runnable()// 设置图片渐渐消失时间
		{
			public void run()
			{
				fadeImage.startAnimation(fadeAnimation);
			}
		}, 100);
		
		timerHandler.postDelayed(new Runnable()
		{
			public void run() // 设置图片放大效果
			{
				scaleImage.startAnimation(scaleAnimation);
			}
		}, 600);
		
		guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int index)
			{
				// Selecting a page shows that page's fragment content and moves the indicator to
				// the same index.
				LaunchFragment fragment = (LaunchFragment) guideAdapter.getItem(index);
				if (fragment != null)
				{
					fragment.showPage(index);
				}
				pageIndicator.setPageIndex(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		placePageIndicator();
	}
	
	@Override
	protected void loadData()
	{
	}
	
	void onSkipClick()
	{
		TrackManager.trace(this, TrackManager.SKIP_CLICK);
		openHome();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ShakeTipHelper.getInstance().unregister();
		// Cancels the pending redirect while the screen is not visible. onResume posts a new one,
		// so the full three seconds start again after each resume.
		timerHandler.removeMessages(1);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		timerHandler.sendEmptyMessageDelayed(1, 3000); // 闪屏3s
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	RelativeLayout guideLayout;

	ViewPager guidePager;

	PageIndicator pageIndicator;

	View guideFooter;

	@Override
	protected void onStop()
	{
		super.onStop();
		TrackManager.trace(this, TrackManager.OPEN_SHOW2);
		// An extra event is logged when the app cache reports a page size of zero.
		if (AppCache.getInstance().getPageSize() == 0)
		{
			TrackManager.trace(this, TrackManager.NEWOPEN_SHOW2);
		}
		// Finishes whenever the screen stops, so the splash never stays on the back stack behind
		// home or the guide's next screen.
		finish();
	}
}
