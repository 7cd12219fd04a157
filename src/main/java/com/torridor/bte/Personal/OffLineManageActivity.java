/*
 * Lists every entry of the "Video" storage directory in a ListView through a FileAdapter. onCreate
 * sets an empty list, lets initData replace it with the directory listing, and only then runs
 * initView, so the adapter receives whichever list is current at that point.
 */
package com.torridor.bte.Personal;

import android.os.Bundle;
import android.widget.ListView;

import com.torridor.bte.R;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.adapter.FileAdapter;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OffLineManageActivity extends TitleBarActivity implements DataInitializer {
	//视频列表
	private ListView videoList;
	//视频列表项
	private List<File> videoFiles;

	@Override
	protected void initView() {
		setTitle(R.string.console_offline_manage);
		showBackButton();
		videoList = (ListView)findViewById(R.id.offline_manage_video_list);
		videoList.setAdapter(new FileAdapter(videoFiles,OffLineManageActivity.this));
	}

	@Override
	public void initData(Object mode) {
		File storedDir = StorageUtils.getOrCreateDir("Video");
		if(storedDir != null && storedDir.isDirectory()) {
			File[] files = storedDir.listFiles();
			// An empty directory keeps the empty ArrayList; otherwise the list becomes a
			// fixed-size view of the array, with no filtering by file type.
			if(files.length != 0) {
				videoFiles = Arrays.asList(files);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_line_manage);
		videoFiles = new ArrayList<>();
		initData(null);
		initView();
	}
}
