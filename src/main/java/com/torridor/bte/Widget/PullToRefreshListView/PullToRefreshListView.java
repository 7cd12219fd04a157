/*
 * A ListView that adds a hidden header for pull-down refresh and a footer row for loading more
 * data when the end of the list is reached. Touch events move refreshState through DOWNPULLING,
 * STARTREFRESH and REFRESHING by changing the header's top padding, while onScroll drives
 * loadDataState for the footer. Callers answer the listeners and must then call RefreshComplete or
 * LoadDataComplete. RefreshComplete posts SpringbackRunnable to a background HandlerThread, which
 * shares paddingTop with UiHandler and sends it messages that slide the header back up on the UI
 * thread. onInterceptTouchEvent leaves mostly horizontal drags to child views.
 */
package com.torridor.bte.Widget.PullToRefreshListView;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.R;

/**
 * 定义一个继承自ListView基类的拉伸刷新的ListView类
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener{
	/**
	 * 下拉刷新监听
	 */
	private OnPullDownToRefreshListener downToRefreshListener;
	/**
	 * 上拉刷新监听
	 */
	private OnPullUpToRefreshListener upToRefreshListener;
	
	//**header控件**/
	View headerView;
	TextView tv_header_loadingText;
	ImageView iv_header_loadingImage;
	
	
	
	//footer控件
	private View footerView;
	private ImageView iv_footer_loadingImage;
	private LinearLayout ll_refresh_footer;
	private int scrollItemPosition;                //当前Item位置
	private LoadDataListViewState loadDataState;   //加载状态
	private boolean exchangeView;                  //是否自定义下拉加载View
	private boolean footerViewPermission;          //footer是否设定有效，默认为可用
	private boolean headerViewPermission;          //header是否设定有效，默认为可用
	private boolean isScrollStateChanged;          //OnScrollChange是否在OnScroll前运行
	/**
	 * Written by the touch handler and by SpringbackRunnable on the springback thread, and read by
	 * UiHandler; during springback it holds an upward offset that is applied as negative padding.
	 */
	int paddingTop;                      //表示已经滑动的距离
	int headerViewHeight;                            //header的高度
	/**
	 * Package visible so UiHandler can set it back to REFRESHED once the springback ends.
	 */
	RefreshListViewState refreshState;                              //滑动状态
		
	//动画
	private Animation arrowAnimation;
	private Animation loadingAnimation;
	
    //开启线程和Handler进行更新回弹
	Handler uiHandler;                        //在主线程中进行UI刷新
	private Runnable  springbackRunnable;     //运行的子线程
	private HandlerThread springbackThread;   //回弹线程
	private Handler springbackHandler;        //子线程Handler
	
	
	
	/**
	 * Message codes sent by SpringbackRunnable and handled by UiHandler.
	 */
	static final int SHOW_REFRESH_COMPLETE = 105;
	static final int SPRINGBACK_REFRESH_VIEW = 303;
	static final int SPRINGBACK_COMPLETE = 1024;
	
	
	private boolean nestification;                   //布局是否有父布局
	/**
	 * Y position the current pull is measured from; it is set on ACTION_DOWN at the top of the
	 * list, or by onInterceptTouchEvent.
	 */
	private float firstTouchHeight;
	private float moveTouchHeight;                 //手指移动的高度
	/**
	 * Last touch point seen by onInterceptTouchEvent; finalX and finalY add up the absolute
	 * horizontal and vertical travel since ACTION_DOWN.
	 */
	private float currentX;
	private float currentY;
	private float finalX;
	private float finalY;
	
	
	//定义一个装载该类的转载体
	private Context context;
	
	/**
	 * 初始化头文件
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_header,null,false); //此处装载的xml文件没有父布局，layout_paramas不相同，设置该参数为false
		iv_header_loadingImage = (ImageView) headerView.findViewById(R.id.iv_header_loading);
		tv_header_loadingText = (TextView) headerView.findViewById(R.id.tv_header_loading);
		// measure(0, 0) passes an UNSPECIFIED spec in both directions, so the header reports its
		// natural height before any layout; a negative padding of that height then hides it above
		// the list.
		headerView.measure(0, 0);                  //预先测量
		headerViewHeight  = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		refreshState = RefreshListViewState.REFRESHED;   //滑动状态为刷新完毕
		headerViewPermission = true;
		scrollItemPosition = 0;                 //开始位置为0
		addHeaderView(headerView);              //将该controller加入PullToRefreshListView
	}
	
	/**
	 * 初始化footer子类View
	 */
	private void initFootView() {
		footerView = LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null, false);
		iv_footer_loadingImage = (ImageView) footerView.findViewById(R.id.iv_footer_loading);
		ll_refresh_footer = (LinearLayout) footerView.findViewById(R.id.ll_refresh_footer);
		loadDataState = LoadDataListViewState.AUTOREFRESH;    //默认的刷新状态为AutoRefresh
		footerViewPermission = true;                          //默认为可以使用footerview
		isScrollStateChanged = false;
		// The footer stays in the list as its last row and only the loading row inside it is
		// hidden, so onScroll can still see the footer reach the screen.
		addFooterView(footerView);
		ll_refresh_footer.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化基础顶层view
	 * @param context   //传递过来的context
	 */
	public PullToRefreshListView(Context context) {
		super(context);
		this.context = context;
		this.initHeaderView();
		this.initFootView();
		// initThread starts the springback thread here, so onAttachedToWindow only starts a new
		// one after a detach has cleared it.
		this.initThread();
		nestification = false;
		setOnScrollListener(this);
	}
	
	/**
	 * 使其可以被View Tree加载
	 */
	public PullToRefreshListView(Context context,AttributeSet arrts) {
		super(context,arrts);
		this.context = context;
		this.initHeaderView();
		this.initFootView();
		this.initThread();
		nestification = false;
		setOnScrollListener(this);
	}
	
	/**
	 * 判断滑动器当前的的可见item
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scrollItemPosition = firstVisibleItem;    //获取当前滑动器第一个子View
		// The footer is the last position counted in totalItemCount, so this holds once the footer
		// is on screen; for example, 10 rows plus a header and a footer give 12 items, and the
		// check passes when position 11 is visible.
		if(footerViewPermission && getLastVisiblePosition()==totalItemCount-1) { //当前可见子View就是最后一项
			// Before any scroll-state change no load starts; loadDataState then stays REFRESHING
			// until LoadDataComplete, which keeps repeated onScroll calls from starting more
			// loads.
			if(loadDataState==LoadDataListViewState.AUTOREFRESH&&isScrollStateChanged) {  //如果加载完毕，并已经滚动，则立刻触发刷新操作
				loadDataState = LoadDataListViewState.REFRESHING;
				ll_refresh_footer.setVisibility(View.VISIBLE);
				changeImageAndStartAnimation(1);
				if(upToRefreshListener!=null)
					upToRefreshListener.onLoadMoreData();   //只有listener不为空时才能更新
				else 
					LoadDataComplete();                     //若没有回调，则数据更新完毕
			}
		}
	}

	/**
	 * 调用onScroll之前会先预先判断isScroll变量 
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This flag is never cleared after it is set, so after the first scroll-state change every
		// time the footer comes into view it can start a load.
		if(footerViewPermission)
		  isScrollStateChanged = true;
	}
	
	
	/**
	 * 原则上来说每一次滑动的时候都需要触发该动作
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pull tracking starts only while the first visible item is position 0, the header.
			if(headerViewPermission&&scrollItemPosition==0) {
				firstTouchHeight = ev.getY();
				if(refreshState==RefreshListViewState.REFRESHED)  //如果当前的状态为刷新完成
					refreshState = RefreshListViewState.DOWNPULLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(headerViewPermission) {
				
				// Released past the threshold: the header is pinned fully shown at padding 0 and
				// enters REFRESHING, and the listener is asked to reload; with no listener,
				// RefreshComplete springs the header back at once.
				if(refreshState==RefreshListViewState.STARTREFRESH) {
					tv_header_loadingText.setText(R.string.pull_to_load);
					headerView.setPadding(0, 0, 0, 0);
					refreshState = RefreshListViewState.REFRESHING;
					changeImageAndStartAnimation(0);
					if(downToRefreshListener!=null)
						downToRefreshListener.onPullToRefresh();
					else 
						RefreshComplete();
				}
				else if(refreshState==RefreshListViewState.REFRESHING){ //如果当前状态为刷新状态
					headerView.setPadding(0, 0, 0, 0);
				}
				else {
					// Released before the threshold, so the header is hidden again and the state
					// returns to REFRESHED.
					headerView.setPadding(0, -headerViewHeight, 0, 0);
					refreshState = RefreshListViewState.REFRESHED;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(headerViewPermission) {
				moveTouchHeight = ev.getY();            //获取当前的焦点位置
				if(refreshState==RefreshListViewState.DOWNPULLING&&scrollItemPosition==0)  {
					// The offset is half the finger travel minus the header height, so the header
					// is fully shown after a drag of twice its height; with a height of 100, a
					// drag of 150 gives -25 (partly shown) and a drag of 250 gives 25, which
					// switches to STARTREFRESH.
					paddingTop = (int)((moveTouchHeight-firstTouchHeight)/2-headerViewHeight);
					if(paddingTop>=0) {
						refreshState = RefreshListViewState.STARTREFRESH;
						tv_header_loadingText.setText(R.string.release_load);
						changeImageAndStartAnimation(2);
					}
				}
				else if(refreshState==RefreshListViewState.STARTREFRESH) {
					paddingTop = (int)((moveTouchHeight-firstTouchHeight)/2-headerViewHeight);
					// Dragged back above the threshold, a release no longer refreshes.
					if(paddingTop<0) {
						refreshState = RefreshListViewState.DOWNPULLING;
						tv_header_loadingText.setText(R.string.pull_for_more);
						iv_header_loadingImage.clearAnimation();
					}
				}
				else if(refreshState==RefreshListViewState.REFRESHING) {
					// While refreshing, the header already sits at 0, so the offset is half the
					// travel without the height subtracted, which lets it stretch further down.
					paddingTop = (int)((moveTouchHeight-firstTouchHeight)/2);
				}
				// Applied on every move while the header is enabled; when no branch above
				// recomputed paddingTop, the last computed value is used.
				headerView.setPadding(0, paddingTop,0, 0);
			}
			break;
		}
		// Events still reach ListView so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	
    /**
     * 横向滑动距离大于纵向时不拦截事件
     */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		 case MotionEvent.ACTION_DOWN:
			 finalX = 0;
			 finalY = 0;
			 currentX = ev.getX();
			 currentY = ev.getY();
			 break;
		 case MotionEvent.ACTION_MOVE:
			 float moveX = ev.getX();
			 float moveY = ev.getY();
			 // Travel is added as absolute steps, so back-and-forth motion counts in full; for
			 // example, moves of +10 then -10 in x add 20 to finalX.
			 finalX += Math.abs(currentX-moveX);
			 finalY += Math.abs(currentY-moveY);
			 currentX = moveX;
			 currentY = moveY;
			 // Returning false leaves a mostly horizontal gesture to child views and skips the
			 // pull setup below.
			 if(finalX>finalY)
				 return false;
		}
		
		// A child that consumes ACTION_DOWN keeps that event from this list's onTouchEvent, so the
		// start point and the switch to DOWNPULLING are also set here, using the last Y tracked
		// above.
		if(scrollItemPosition==0) {
			firstTouchHeight = currentY;
			if(refreshState==RefreshListViewState.REFRESHED)  //如果当前的状态为刷新完成
				refreshState = RefreshListViewState.DOWNPULLING;
		}
		return super.onInterceptTouchEvent(ev);
	}


// Fix解析View无穷高的方法
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Inside a scrolling parent the list is measured AT_MOST a very large height, so it
		// reports the full height of its rows; shifting MAX_VALUE right by 2 keeps the size within
		// the bits MeasureSpec leaves for it.
		if (nestification) {
			int expandSpec = MeasureSpec.makeMeasureSpec(
		            Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	    else {
	    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }
	    
	}

	
	/**
	 * 在读取数据完毕后触发
	 */
	public void LoadDataComplete() {
		// The pull-up listener must call this when its load finishes; until then loadDataState
		// stays REFRESHING and onScroll starts no new load.
		loadDataState = LoadDataListViewState.AUTOREFRESH;
		ll_refresh_footer.setVisibility(View.GONE);
		iv_footer_loadingImage.clearAnimation();
	}
	
	/**
	 * 当数据刷新完成后调用，更改刷新状态，执行动画效果
	 */
	public void RefreshComplete() {
		// With exchangeView(true) nothing happens here: no springback runs and the header stays in
		// REFRESHING.
		if(exchangeView==false) {
			// The runnable runs on the springback thread and reaches the views only through
			// uiHandler messages.
			this.springbackHandler.post(this.springbackRunnable); //启动Runnable子线程
		}
	}
	
	/**
	 * 直接进入刷新状态，显示header并回到列表顶部
	 */
	public void autoRefresh() {
		// The pull-down listener is not called, so the caller starts its own load and then calls
		// RefreshComplete.
		tv_header_loadingText.setText(R.string.pull_to_load);
		refreshState = RefreshListViewState.REFRESHING;
		changeImageAndStartAnimation(0);
		headerView.setPadding(0, 0, 0, 0);
		// Selecting position 0, the header, scrolls the list to the top so the shown header is
		// visible.
		this.setSelection(0);
	}
	
	
	/**
	 * 是否自定义加载View，默认为于标准Demo,该函数必须在RefreshComplete前被调用
	 */
	public void exchangeView(boolean status){
		// Only RefreshComplete reads this, so it must be set before that call.
		exchangeView = status;
	}
	
	/**
	 * 改变header/footer刷新栏控件和动画效果
	 * @param imageStatus
	 */
	private void changeImageAndStartAnimation(int imageStatus) {
		// 0 starts the header spinner with the cross image, 1 starts the footer spinner and 2
		// starts the header arrow; any other value does nothing. The loading animations use a
		// linear interpolator so their rate stays even, and setFillAfter keeps the arrow on its
		// last frame until clearAnimation.
		switch(imageStatus) {
		case 0:
			loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.uitp_loading);
		    loadingAnimation.setInterpolator(new LinearInterpolator());
			iv_header_loadingImage.setImageResource(R.drawable.uitp_vira_cross);
			iv_header_loadingImage.startAnimation(loadingAnimation);
			break;
		   
		case 1:
			loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.uitp_loading);
		    loadingAnimation.setInterpolator(new LinearInterpolator());
			iv_footer_loadingImage.startAnimation(loadingAnimation);      //采用loading动画
			break;
		case 2:
			arrowAnimation = AnimationUtils.loadAnimation(context, R.anim.uitp_arrow);
		    arrowAnimation.setFillAfter(true);
		    iv_header_loadingImage.startAnimation(arrowAnimation);      //采用箭头动画
			break;
		default:
			break;
		}
	}
	
	
    private void initThread() {
		//开启线程和Handler进行更新
		this.uiHandler = new UiHandler(this);                           //handler执行的区域
		this.springbackRunnable = new SpringbackRunnable(this);        //Runnable处理的线程
		startSpringbackThread();
		this.exchangeView = false;                         //默认为不自定义加载view
	}

	private void startSpringbackThread() {
		// Each call starts a new thread and replaces springbackHandler with one on that thread's
		// looper.
		this.springbackThread = new HandlerThread("springback");
		this.springbackThread.start();
		this.springbackHandler = new Handler(springbackThread.getLooper());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A list attached again after a detach gets a new springback thread.
		if(springbackThread == null) {
			startSpringbackThread();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Quitting the looper drops pending runnables; null tells onAttachedToWindow to start a
		// fresh thread.
		springbackThread.quit();
		springbackThread = null;
	}

	/**
	 * 设置打开内部嵌套的标志，如果有嵌套则区分
	 * @param nestification
	 */
	public void setNestification(boolean nestification) {
		// Only onMeasure reads this flag.
		this.nestification = nestification;
	}
	
	/**
	 * 设置footer View有效无效，从而关闭尾部loading提示
	 * @param footerViewPermission
	 */
	public void setFooterLoadingPermission(boolean footerViewPermission) {
		this.footerViewPermission = footerViewPermission;
		if(footerViewPermission==false) {
			// onScroll and onScrollStateChanged also check this flag, so no further loads start.
			ll_refresh_footer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置header头部View有效无效
	 * @param headerViewPermission
	 */
	public void setHeaderRefreshPermission(boolean headerViewPermission) {
		this.headerViewPermission = headerViewPermission;
		// Touch handling skips every header step while this is false.
		if(headerViewPermission==false)
			headerView.setPadding(0, -headerViewHeight, 0, 0);
	}


	   /**
		 * 设置下拉刷新监听器
		 * @param listener
		 */
		public void setOnDownToRefreshListener(OnPullDownToRefreshListener listener) {
			// Called on a release past the threshold; with null, the header springs back at once.
			this.downToRefreshListener = listener;
		}
		
		/**
		 * 设置上拉加载监听器
		 * @param listener
		 */
		public void setOnUpToRefreshListener(OnPullUpToRefreshListener listener) {
			this.upToRefreshListener = listener;
		}
}
