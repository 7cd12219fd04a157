/*
 * Shows the shared App.downloadList through a DownloadAdapter and lets the user pause, resume or
 * queue items, and delete them in an edit mode. onCreate must build the adapter before initView,
 * which attaches it, wires the header's select-all row and then binds DownloadService. Each item
 * tap comes back through onIndexChanged, which rewrites the item's state string and notifies the
 * adapter. The refresh receiver is registered in onResume, and onDestroy unbinds the service,
 * saves the list through App.saveDownloads and unregisters the receiver.
 */
package com.torridor.bte.Personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.Service.DownloadBinder;
import com.torridor.bte.Service.DownloadService;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.adapter.DownloadAdapter;
import com.torridor.bte.listener.IndexListener;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DownloadManagerActivity extends TitleBarActivity implements OnClickListener,IndexListener {
	//事件标志符
	private static final String REFRESH_ACTION = "com.bte.refresh_request";
	//数据服务绑定管道
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	//界面刷新服务接收器
	private BroadcastReceiver refreshReceiver = new DownloadRefreshReceiver(this);
	//视图控件
	private ListView listView;//下载列表
	private TextView emptyView;//空视图
	private TextView editButton;//编辑／完成按钮
	private TextView deleteButton;//删除按钮
	private LinearLayout selectAllLayout;//全选容器
	private CheckBox selectAllCheckBox;//全选复选框
	//列表适配器
	DownloadAdapter adapter;
	//下载数据Binder
	DownloadBinder downloadBinder;
	//绑定数据下载服务
	private void bindDownloadService() {
		Intent serviceIntent = new Intent(DownloadManagerActivity.this, DownloadService.class);
		DownloadManagerActivity.this.bindService(serviceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
	}
	//解绑数据下载服务
	private void unbindDownloadService() {
		// The list is saved right after unbinding, so changes made on this screen persist when it
		// is destroyed.
		unbindService(serviceConnection);
		App.saveDownloads();
	}
	//重置编辑状态
	private void resetEditMode() {
		// Leaves edit mode but does not clear the items' delete flags; both callers clear them
		// first.
		editButton.setText(R.string.bte_edit);
		deleteButton.setVisibility(View.GONE);
		adapter.setDeleteMode(false);
		selectAllLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	//刷新空视图
	private void updateEmptyView() {
		// Returns quietly if called before initView has found both views.
		if(emptyView == null || listView == null) return;
		// A null list is treated the same as an empty one.
		if(App.downloadList == null || App.downloadList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	//删除选中项
	private void deleteSelected() {
		// itemCount shrinks with each removal so the loop bound follows the list's current size,
		// while totalCount keeps the starting size for the success check.
		int totalCount = App.downloadList.size();
		int itemCount = totalCount;
		File storeDir = StorageUtils.getOrCreateDir("Download");
		if(storeDir != null) {
			// Names of the files already in the Download directory; each item's file is found by
			// name in this list.
			List<String> fileLists = Arrays.asList(storeDir.list());
			for(int i=0;i<itemCount;i++) {
				// An item still in the download state is kept, and a warning toast is shown once
				// for each such item.
				if(App.downloadList.get(i).isDelete()) {
					if(App.downloadList.get(i).getDownloadState().equals("download"))
						ToastUtils.showToast(DownloadManagerActivity.this, getString(R.string.delete_file_warn));
					else {
						// The stored file is looked up as videoTag plus ".bte"; if no such file
						// exists, the item is still removed from the list.
						int targetIndex = fileLists.indexOf(App.downloadList.get(i).getVideoTag()+".bte");
						if(targetIndex != -1) {
							new File(storeDir.getPath()+File.separator+fileLists.get(targetIndex)).delete();
						}
						if(App.downloadQueueActive && downloadBinder != null) {
							int currentIndex = downloadBinder.getCurrentIndex();
							// Keeps the service's current index on the same item: with
							// currentIndex 3 and i 1 removed it becomes 2; removing the current
							// item itself leaves the index unchanged.
							if(currentIndex>i) {
								downloadBinder.setCurrentIndex(currentIndex-1);
							}
						}
						App.downloadList.remove(i);
						// Stepping i back re-checks this slot, which now holds the next item:
						// marking items 0 and 1 of three removes both and leaves the third at
						// index 0.
						i--;
						itemCount--;
					}
				}
			}
			// The success toast appears only if at least one item was removed; when storeDir is
			// null nothing is removed.
			if(totalCount > itemCount)
				ToastUtils.showToast(DownloadManagerActivity.this, getString(R.string.bte_delete_success));
		}
	}
	@Override
	public void onIndexChanged(int index) {
		// adapter and downloadBinder are package-visible; taps are ignored while downloadBinder is
		// still null.
		if(downloadBinder == null) return;
		// Tap transitions: download goes to pause with its task cancelled, pause goes to waiting
		// or download, waiting goes back to pause, and finished stays unchanged.
		String downloadState = App.downloadList.get(index).getDownloadState();
		if(downloadState.equals("download")) {
			downloadBinder.cancelTask(index);
			App.downloadList.get(index).setDownloadState("pause");
			adapter.notifyDataSetChanged();
		}else if(downloadState.equals("pause")) {
			// Resuming requires a logged-in user; otherwise the item stays paused and a warning is
			// shown.
			if(!App.isLoggedIn()) {
				ToastUtils.showToast(DownloadManagerActivity.this, getString(R.string.bte_unauth_warn));
			}else {
				// With a queue already running the item is only marked waiting; otherwise it is
				// set to download and DownloadService is started.
				if(App.downloadQueueActive)
					App.downloadList.get(index).setDownloadState("waiting");
				else {
					App.downloadList.get(index).setDownloadState("download");
					Intent serviceIntent = new Intent(DownloadManagerActivity.this, DownloadService.class);
					startService(serviceIntent);
				}
				adapter.notifyDataSetChanged();
			}
		}else if(downloadState.equals("finished")) {

		}else if(downloadState.equals("waiting")) {
			App.downloadList.get(index).setDownloadState("pause");
			adapter.notifyDataSetChanged();
		}
	}
	//初始化视图
	@Override
	protected void initView() {
		setTitle(R.string.console_download);
		setLeftButton(R.string.bte_back, R.drawable.back_button_arrow, true, true, this);
		setRightButton(R.string.bte_edit, 0, false, true, this);
		editButton = (TextView)findViewById(R.id.right_text);
		deleteButton = (TextView)findViewById(R.id.delete_btn);
		listView = (ListView)findViewById(R.id.download_list);
		// Inflated without a parent and added as a list header, so the select-all row scrolls with
		// the list.
		final View headerView = getLayoutInflater().inflate(R.layout.download_list_header, null);
		selectAllLayout = (LinearLayout)headerView.findViewById(R.id.select_all_container);
		selectAllCheckBox = (CheckBox)headerView.findViewById(R.id.select_all_checkbox);
		emptyView = (TextView)findViewById(R.id.download_list_empty);
		selectAllCheckBox.setChecked(false);
		selectAllLayout.setVisibility(View.GONE);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		adapter.setCheckAllBox(selectAllCheckBox);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		updateEmptyView();
		bindDownloadService();
	}
	//点击与返回事件处理
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; if the main screen is not visible, it is
		// started again with FLAG_ACTIVITY_CLEAR_TOP.
		super.onBackPressed();
		if(!App.mainActivityVisible) {
			Intent mainIntent = new Intent(DownloadManagerActivity.this,MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			DownloadManagerActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.delete_btn://删除视频项列表
			deleteSelected();
			// Flags are cleared after deletion so that items kept because they were downloading
			// are not preselected next time.
			for(int i=0;i<App.downloadList.size();i++)
				App.downloadList.get(i).setDelete(false);
			selectAllCheckBox.setChecked(false);
			resetEditMode();
			updateEmptyView();
			break;
		case R.id.right_button://切换编辑模式
			if(App.downloadList == null || App.downloadList.size() == 0) {
				ToastUtils.showToast(DownloadManagerActivity.this, getString(R.string.bte_empty_download_list_help));
				return;
			}
			// The current mode is read from the button label, so any label other than the edit
			// text is treated as edit mode being on.
			if(editButton.getText().toString().trim().equals(getString(R.string.bte_edit))) {
				editButton.setText(R.string.bte_done);
				deleteButton.setVisibility(View.VISIBLE);
				adapter.setDeleteMode(true);
				selectAllLayout.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else {
				for(int i=0;i<App.downloadList.size();i++)
					App.downloadList.get(i).setDelete(false);
				selectAllCheckBox.setChecked(false);
				resetEditMode();
			}
			break;
		case R.id.select_all_container://全选按钮
			// Select-all flips the checkbox and sets every item's delete flag to match it.
			boolean isSelectAll = !selectAllCheckBox.isChecked();
			selectAllCheckBox.setChecked(isSelectAll);
			for(int i=0; i<App.downloadList.size(); i++)
				App.downloadList.get(i).setDelete(isSelectAll);
			adapter.notifyDataSetChanged();
			break;
		case R.id.left_button:
			//返回事件处理
			if(!App.mainActivityVisible) {
				Intent mainIntent = new Intent(DownloadManagerActivity.this,MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
			}
			DownloadManagerActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		// The adapter wraps App.downloadList itself, so removals in deleteSelected appear after
		// notifyDataSetChanged.
		adapter = new DownloadAdapter(App.downloadList, DownloadManagerActivity.this);
		adapter.setListener(DownloadManagerActivity.this);
		adapter.setDeleteMode(false);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDownloadService();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(REFRESH_ACTION);
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
