/*
 * Shows and edits the shared upload queue held in App.uploadList, drawn by UploadAdapter. A bound
 * UploadService supplies an UploadBinder for cancelling tasks and keeping its current index right,
 * and a receiver listens for the upload refresh action. Row taps arrive through onIndexChanged,
 * which moves an item between upload, pause, waiting and finished. Edit mode marks rows, and
 * deleteSelected removes them locally while posting delete requests. onCreate must build the
 * adapter before initView, which attaches it and binds the service; onDestroy unbinds and
 * unregisters.
 */
package com.torridor.bte.Personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.Service.UploadBinder;
import com.torridor.bte.Service.UploadService;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.adapter.UploadAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.IndexListener;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.common.ApiUrls;

import java.util.List;

public class UploadManagerActivity extends TitleBarActivity implements
		View.OnClickListener, DataInitializer, IndexListener {

	private static final String TAG = "UploadManagerActivity";
	/**
	 * Request code for the file picker, so onActivityResult can ignore other results.
	 */
	private static final int REQUEST_CODE_SELECT_FILE = 1090;
	/**
	 * Broadcast action that refreshReceiver is registered for in onCreate.
	 */
	private static final String ACTION_UPLOAD_REFRESH = "com.bte.upload_refresh";
	private ListView listView;
	private TextView emptyView;
	private LinearLayout selectAllLayout;
	private CheckBox selectAllCheckBox;
	private Button deleteButton;
	private LinearLayout editLayout;
	private TextView actionText;
	/**
	 * True while rows show delete check boxes; updateEditMode turns it into widget visibility.
	 */
	private boolean editMode;
	UploadAdapter adapter;
	/**
	 * Holds the list instance that App.uploadList referred to in onCreate, and decides whether the
	 * empty view shows.
	 */
	private List<UploadContent> uploadList;
	private BroadcastReceiver refreshReceiver = new UploadBroadcastReceiver(
			this);
	private ServiceConnection serviceConnection = new UploadServiceConnection(
			this);
	/**
	 * Null until UploadServiceConnection reports the service bound; each use checks for null
	 * first.
	 */
	UploadBinder uploadBinder;
	private ApiClient requester;
	boolean initialized;
	/**
	 * Set before each server request; initData does nothing while it is true, so a pending delete
	 * also holds back a list reload.
	 */
	boolean requesting;
	private boolean loggedIn;

	private void bindUploadService() {
		Intent intent = new Intent(this, UploadService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Posts a delete for one row using its vid and the session, with is_finish telling the server
	 * whether that row had finished. Rows with a null or empty video URL send no request, though
	 * deleteSelected still removes them locally.
	 */
	private void deleteVideo(int index, String uploadState) {
		String url = App.uploadList.get(index).getVideoUrl();
		if (url == null || url.equals("")) {
			return;
		}
		requesting = true;
		RequestParams params = new RequestParams();
		params.putParam("vid", App.uploadList.get(index).getVid());
		params.putParam("session_id", App.sessionId);
		if (uploadState.equals("finished")) {
			params.putParam("is_finish", "true");
		} else {
			params.putParam("is_finish", "false");
		}
		requester.postRequest(this, ApiUrls.DELETE_VIDEO_URL, params,
				new ResetFlagRequestCallback(this));
	}

	/**
	 * Chooses what the adapter shows after the server's list arrives. It shows the server list
	 * only when nothing is held locally, and the local list only when the server sent nothing. It
	 * changes nothing when both have rows. Example: an empty local list and 3 rows from the server
	 * puts those 3 rows in the adapter.
	 */
	void syncUploadList(List<UploadContent> fromServer) {
		boolean serverEmpty = fromServer == null || fromServer.size() == 0;
		boolean localEmpty = App.uploadList == null
				|| App.uploadList.size() == 0;
		if (localEmpty && serverEmpty) {
			return;
		}
		if (localEmpty && !serverEmpty) {
			adapter.replaceItems(fromServer);
		}
		if (!localEmpty && serverEmpty) {
			adapter.replaceItems(App.uploadList);
		}
		updateEmptyView();
	}

	private void unbindUploadService() {
		unbindService(serviceConnection);
	}

	/**
	 * Switches the delete button, edit entry, select-all header, action text and adapter mode
	 * together in one pass, then redraws the rows.
	 */
	private void updateEditMode() {
		if (editMode) {
			deleteButton.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			actionText.setText(R.string.complete);
			adapter.setDeleteMode(true);
			adapter.notifyDataSetChanged();
			selectAllLayout.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			actionText.setText(R.string.edit);
			adapter.setDeleteMode(false);
			adapter.notifyDataSetChanged();
			selectAllLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns quietly if called before initView has found the views.
	 */
	private void updateEmptyView() {
		if (emptyView == null || listView == null) {
			return;
		}
		if (uploadList == null || uploadList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Walks App.uploadList and removes each row marked for delete. After a removal the next row
	 * slides into slot i, so i and the bound remaining are both lowered to check that slot again.
	 * Example: [A marked, B, C marked] removes A at i=0, checks B at i=0 again, then removes C at
	 * i=1. That leaves [B], with remaining 1 against initialSize 3, so the success toast shows.
	 */
	private void deleteSelected() {

		int initialSize = App.uploadList.size();
		int remaining = initialSize;
		for (int i = 0; i < remaining; i++) {
			if (App.uploadList.get(i).isDelete()) {
				String state = App.uploadList.get(i).getUploadState();
				// Rows still uploading are kept, and the user gets a toast instead.
				if (state.equals("upload")) {
					ToastUtils.showToast(this,
							getString(R.string.cant_delete_uploading));
					continue;
				}
				// deleteVideo reads the row by its index, so it must run before the row is
				// removed.
				deleteVideo(i, state);
				// Keep the service's current index in step with the shrinking list
				if (App.uploadQueueActive && uploadBinder != null) {
					// Example: if the service is on index 4 and row 2 is removed, its index
					// becomes 3, which is the same item after the shift.
					int currentIndex = uploadBinder.getCurrentIndex();
					if (currentIndex > i) {
						uploadBinder.setCurrentIndex(--currentIndex);
					}
				}
				App.uploadList.remove(i);
				i--;
				remaining--;
			}
		}
		// The toast appears only if at least one row was removed.
		if (initialSize > remaining) {
			ToastUtils.showToast(this, getString(R.string.delete_success));
		}
	}

	@Override
	public void onIndexChanged(int index) {
		if (uploadBinder == null) {
			return;
		}
		String state = App.uploadList.get(index).getUploadState();
		if (state.equals("upload")) {
			uploadBinder.cancelTask();
			App.uploadList.get(index).setUploadState("pause");
			adapter.notifyDataSetChanged();
		} else if (state.equals("pause")) {
			if (!App.isLoggedIn()) {
				ToastUtils.showToast(this, getString(R.string.login_hint));
				return;
			}
			// With the queue already running, the row just joins it as waiting; otherwise it
			// becomes the active upload and UploadService is started.
			if (App.uploadQueueActive) {
				App.uploadList.get(index).setUploadState("waiting");
			} else {
				App.uploadList.get(index).setUploadState("upload");
				startService(new Intent(this, UploadService.class));
			}
			adapter.notifyDataSetChanged();
		} else if (state.equals("finished")) {
			Intent intent = new Intent(this, VideoDetailActivity.class);
			intent.putExtra("video_id", App.uploadList.get(index).getVideo_id());
			startActivity(intent);
		} else if (state.equals("waiting")) {
			App.uploadList.get(index).setUploadState("pause");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initView() {
		showBackButton();
		setRightButton(R.string.edit, 0, false, true, this);
		deleteButton = (Button) findViewById(R.id.delete_button);
		actionText = (TextView) findViewById(R.id.action_text);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		listView = (ListView) findViewById(R.id.upload_list);
		emptyView = (TextView) findViewById(R.id.upload_empty_view);
		TextView titleView = (TextView) findViewById(R.id.bar_title);
		// The select-all row is added as a list header and stays hidden until edit mode.
		View header = getLayoutInflater().inflate(R.layout.layout_select_all,
				null);
		selectAllLayout = (LinearLayout) header
				.findViewById(R.id.select_all_layout);
		selectAllCheckBox = (CheckBox) header.findViewById(R.id.select_all);
		titleView.setText(R.string.upload_manager);
		editLayout.setVisibility(View.VISIBLE);
		selectAllLayout.setVisibility(View.GONE);
		editLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		adapter.setCheckAllBox(selectAllCheckBox);
		selectAllLayout.setOnClickListener(this);
		updateEmptyView();
		bindUploadService();
	}

	@Override
	public void initData(Object mode) {
		if (requesting) {
			return;
		}
		requesting = true;
		RequestParams params = new RequestParams();
		params.putParam("session_id", App.sessionId);
		requester.postRequest(this, ApiUrls.PUBLISH_URL, params,
				new UploadListRequestCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only respond to the result from the file select activity
		if (requestCode == REQUEST_CODE_SELECT_FILE) {
			if (resultCode == RESULT_OK) {
				// Refresh upload list
				String action = data.getStringExtra("request");
				// A result with request set to refresh_adapter redraws the rows and checks the
				// empty view again.
				if (action.equals("refresh_adapter")) {
					adapter.notifyDataSetChanged();
					updateEmptyView();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// If App.mainActivityVisible is false, MainActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP so going back lands on the main page.
		if (!App.mainActivityVisible) {
			Intent gotoMainPage = new Intent(this, MainActivity.class);
			gotoMainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gotoMainPage);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// In edit mode the right button leaves it and clears every delete mark; otherwise it opens
		// the file picker, which requires a login.
		case R.id.right_button:
			if (editMode) {
				selectAllCheckBox.setChecked(false);
				for (int i = 0; i < App.uploadList.size(); i++) {
					App.uploadList.get(i).setDelete(false);
				}
				editMode = false;
				updateEditMode();
			} else {
				if (!App.isLoggedIn()) {
					ToastUtils.showToast(this, getString(R.string.login_hint));
					break;
				}
				Intent intent = new Intent(this, UploadFileSelectActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
			}
			break;
		case R.id.edit_layout:
			// Edit mode is refused on an empty list.
			if (App.uploadList == null || App.uploadList.size() == 0) {
				ToastUtils.showToast(this,
						getString(R.string.list_is_empty_hint));
				break;
			}
			editMode = true;
			updateEditMode();
			break;
		case R.id.delete_button:
			// Rows that could not be deleted keep their marks, so all marks are cleared and edit
			// mode ends. The empty view is then checked again because the list may now be empty.
			deleteSelected();
			selectAllCheckBox.setChecked(false);
			for (int i = 0; i < App.uploadList.size(); i++) {
				App.uploadList.get(i).setDelete(false);
			}
			editMode = false;
			updateEditMode();
			updateEmptyView();
			break;
		case R.id.select_all_layout:
			// Select-all toggles from the box's current state and copies the new value to every
			// row's delete flag.
			boolean isSelectAll = !selectAllCheckBox.isChecked();
			selectAllCheckBox.setChecked(isSelectAll);
			for (int i = 0; i < App.uploadList.size(); i++) {
				App.uploadList.get(i).setDelete(isSelectAll);
			}
			adapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_manager);
		editMode = false;
		uploadList = App.uploadList;
		// The adapter must exist before initView, which attaches it to the list view and gives it
		// the select-all box.
		adapter = new UploadAdapter(uploadList, this);
		adapter.setDeleteMode(false);
		adapter.setListener(this);
		requester = new ApiClient();
		initialized = false;
		loggedIn = App.isLoggedIn();
		initView();
		// Registered here and unregistered in onDestroy, so refresh broadcasts reach
		// refreshReceiver for the activity's whole life.
		IntentFilter refreshFilter = new IntentFilter(ACTION_UPLOAD_REFRESH);
		registerReceiver(refreshReceiver, refreshFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bind done in initView.
		unbindUploadService();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
