/*
 * Shows the device's JPEG and PNG images in a three-column grid whose first cell opens the camera.
 * onCreate starts a worker HandlerThread, and initView ends by posting ImageQueryTask to it. That
 * task fills imagePaths and messages uiHandler, an AlbumHandler on the main thread, which builds
 * the grid adapter. AlbumItemClickListener handles taps, and onDestroy removes a pending query and
 * quits the worker.
 */
package com.torridor.bte.Create;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.GridView;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.adapter.ImageGridAdapter;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends TitleBarActivity implements DataInitializer {

	/**
	 * Sent by ImageQueryTask once imagePaths is filled; AlbumHandler acts on no other value.
	 */
	static final int MSG_IMAGES_LOADED = 10;
    
	GridView gridView;
	ImageGridAdapter adapter;
	
    Handler uiHandler;
	private HandlerThread workerThread;
    private Handler workerHandler;

    List<String> imagePaths;
    int columnWidth;
    
    /**
     * Created at field initialization, before onCreate; it reads imagePaths and uiHandler only
     * when it runs, after onCreate has set them.
     */
    private Runnable loadImagesTask = new ImageQueryTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		imagePaths = new ArrayList<String>();
		
		// The handler and the worker must exist before initView, because initView ends in
		// initData, which posts the query that writes imagePaths and messages uiHandler.
		uiHandler = new AlbumHandler(this);
        workerThread = new HandlerThread("getPic");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // This only drops a query that has not started yet. A query already running still finishes
	    // and sends MSG_IMAGES_LOADED.
	    workerHandler.removeCallbacks(loadImagesTask);
	    workerThread.quit();
	}

	@Override
	protected void initView() {
		setTitle(R.string.browse_album);

	    showBackButton();

		gridView = (GridView) findViewById(R.id.grid_view_pic);

		// Three columns share the width left after DensityUtils.dpToPx(this, 15); on a 1080 px
		// screen where that call returns 45, each column is (1080 - 45) / 3 = 345 px, which
		// AlbumHandler also passes to the adapter as the item size.
		columnWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this, 15)) / 3;
		gridView.setColumnWidth(columnWidth);

		// The two true arguments make ImageLoader pause while the grid is being scrolled and while
		// it flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));

		initData(null);
	}

	@Override
	public void initData(Object data) {
		// Ignores data and queues the image query on the worker thread.
		workerHandler.post(loadImagesTask);
	}
}
