/*
 * A banner that stacks a ViewPager of image pages over a centered row of indicator dots, and can
 * advance the pages by itself. setImageList loads the pages and builds one dot per page. It also
 * makes each page's click open VideoDetailActivity with that page's video id. onPageSelected keeps
 * the highlighted dot in step with the pager. play posts a loop to a background HandlerThread that
 * sends PLAY_SIGNAL to uiHandler every PLAY_TIME ms, and uiHandler moves the pager. stop and
 * removeViewPager end the loop; removeViewPager also drops the views, which setImageList rebuilds
 * on its next call.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.R;
import com.torridor.bte.adapter.BannerPagerAdapter;
import com.torridor.bte.util.DensityUtils;
import com.torridor.bte.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeADView extends RelativeLayout implements
		ViewPager.OnPageChangeListener {
	
	Context mContext;
	private static final String TAG = "HomeADView";
	private static final int PLAY_SIGNAL = 23333;
	private static final int PLAY_TIME = 3000;
	private ArrayList<ImageView> adDotList;
	
	/** 广告页指示点的Layout*/
	private LinearLayout ll_dot;
	/**
	 * Index of the dot currently drawn as selected, so the next selection can reset it; starts at
	 * 0.
	 */
	private int adDotPrePosition;
	/**
	 * Raw pager position, not reduced by the page count.
	 */
	private int adCurrentPosition;
	
	private HandlerThread carouselThread;
	private Handler carouselHandler;
	Handler uiHandler;
	private Runnable carouselRunnable;
	
	/**
	 * Both flags are read by the carousel loop on the background thread; the loop keeps running
	 * only while both are true.
	 */
	volatile boolean isPlaying;
	volatile boolean carouselPermission;
	
	private int heightPixels,widthPixels;
	List<View> adPicList;
	private List<String> adVideoIdList;
	ViewPager adViewPager;
	private BannerPagerAdapter pagerAdapter;
	public HomeADView(Context context) {
		super(context);
		mContext = context;
		initView();
		initThread();
	}
	
	public HomeADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		initThread();
	}
	
	private void initThread(){
		// Built without a looper argument, so it handles messages on the thread that ran
		// initThread. Each signal moves one page forward and wraps from the last page to 0, e.g.
		// with 3 pages 0→1→2→0. Signals that arrive after removeViewPager nulls the pager are
		// ignored.
		uiHandler = new Handler(){
			public void handleMessage(Message msg) {
				if (msg.what == PLAY_SIGNAL) {
					if(adViewPager!=null){
						if (adViewPager.getCurrentItem() == adPicList.size() - 1) {
							adViewPager.setCurrentItem(0);
						} else {
							adViewPager.setCurrentItem(adViewPager.getCurrentItem() + 1);
						}
					}
				}
			};
		};
		carouselRunnable = new Runnable() {
			@Override
			public void run() {
				// The first signal is sent at once, so play advances a page immediately. After
				// stop, the loop exits only when its current sleep ends, up to PLAY_TIME ms later.
				while (carouselPermission && isPlaying) {
					try {
						uiHandler.sendEmptyMessage(PLAY_SIGNAL);
						Thread.sleep(PLAY_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		carouselThread = new HandlerThread("carousel");
		carouselThread.start();
		// While the loop runs, it occupies this looper, so later posts wait behind it.
		carouselHandler = new Handler(carouselThread.getLooper());
	}

	private void initView() {
		adCurrentPosition = 0;
		carouselPermission = false;
		heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
		widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
		// The compound assignment truncates to int, e.g. 1920 px gives 554 px. This value is both
		// the pager height and the bottom edge for the dots in onLayout.
		heightPixels *= 0.28901041666666666D;
		
		adViewPager = new ViewPager(mContext);
		LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
				heightPixels);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(adViewPager, rp);
		adViewPager.setOnPageChangeListener(this);
		adPicList = new ArrayList<View>();
		adVideoIdList = new ArrayList<String>();

		pagerAdapter = new BannerPagerAdapter(adPicList);
		adViewPager.setAdapter(pagerAdapter);

		ll_dot = new LinearLayout(mContext);
		int padding = DensityUtils.dpToPx(mContext, 10);
		ll_dot.setPadding(0, padding, 0, padding);
		LayoutParams xp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		xp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		xp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(ll_dot, xp);
	}
	
	public int getCurrentPosition() {
		return adCurrentPosition;
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Overrides the RelativeLayout rules: the dot row is centered across the screen width and
		// its bottom sits on the pager's bottom edge, using sizes from the last measure pass.
		int height = ll_dot.getMeasuredHeight();
		int width = ll_dot.getMeasuredWidth();
		int left = (widthPixels - width) / 2;
		ll_dot.layout(left, heightPixels - height, left + width, heightPixels);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		adCurrentPosition = position;
		if(adPicList.size() != 0){
			// A negative remainder is shifted up, e.g. -1 with 4 pages gives dot 3.
			int newPosition = position % adPicList.size();
			if (newPosition < 0) {
				newPosition = newPosition + adPicList.size();
			}
			adDotList.get(adDotPrePosition).setImageResource(R.drawable.ad_dot_normal);
			adDotList.get(newPosition).setImageResource(R.drawable.ad_dot_seleted);
			adDotPrePosition = newPosition;
		}
	}

	public void play(){
		LogUtils.error(TAG, "我去开启Runnable任务了喔~");
		if(!isPlaying){
			carouselPermission = true;
			isPlaying = true;
			carouselHandler.post(carouselRunnable);
		}
	}
	
	public void removeViewPager(){
		// setImageList sees the null pager and calls initView and initThread to make a new pager
		// and thread.
		removeAllViews();
		adViewPager.removeAllViews();
		adViewPager = null;
		carouselThread.quit();
	}
	
	public void setImageList(List<View> imageList, List<String> videoIdList,int selectedIndex){
		// Null or empty lists leave the view unchanged. videoIdList must hold at least as many
		// entries as imageList, since the loop below reads it by the same index.
		if(imageList != null && videoIdList != null){
			if(imageList.size() == 0 || videoIdList.size() == 0)
				return;
			// Views and the thread cleared by removeViewPager are built again here.
			if(ll_dot != null && adViewPager != null){
				ll_dot.removeAllViews();
			} else {
				initView();
				initThread();
			}
			pagerAdapter.setItems(imageList);
			adDotList = new ArrayList<ImageView>();
			for (int i = 0; i < imageList.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(R.drawable.ad_dot_normal);
				int imageViewPadding = DensityUtils.dpToPx(mContext, 5);
				imageView.setPadding(imageViewPadding, 0, imageViewPadding, 0);
				ll_dot.addView(imageView);
				adDotList.add(imageView);
				
				final String videoId = videoIdList.get(i);
				imageList.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,VideoDetailActivity.class);
						intent.putExtra("video_id", videoId);
						mContext.startActivity(intent);
					}
				});
			}
			adViewPager.setCurrentItem(selectedIndex);
			adCurrentPosition = selectedIndex;
			// selectedIndex 5 with 4 images selects dot 1, while adCurrentPosition keeps 5.
			int newPosition = selectedIndex % imageList.size();
			if (newPosition < 0) {
				newPosition = newPosition + imageList.size();
			}
			adDotList.get(newPosition).setImageResource(R.drawable.ad_dot_seleted);
			adDotPrePosition = newPosition;
		}
	}
	
	public void setPlaying(boolean isPlaying) {
		// Setting false here also ends a running loop after its current sleep, but unlike stop it
		// leaves a queued run in place.
		this.isPlaying = isPlaying;
	}
	
	public void stop(){
		LogUtils.error(TAG, "这里停下了线程了，没有停下跟我说！");
		isPlaying = false;
		// This only removes the loop if it has not started yet; a running loop stops through the
		// cleared flag.
		carouselHandler.removeCallbacks(carouselRunnable);
	}
}
