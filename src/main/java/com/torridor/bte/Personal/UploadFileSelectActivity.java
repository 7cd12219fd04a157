/*
 * Lets the user pick one file from the "Video" storage directory and queue it for upload. initData
 * turns each directory entry into an UploadFileContent and preselects the first one. List taps
 * arrive in onIndexChanged, which keeps exactly one item selected. The upload button opens a
 * rename dialog prefilled with the selected name and shows the keyboard through a ShowKeyboardTask
 * after 100 ms. Confirming appends an UploadContent to App.uploadList, starts UploadService and
 * finishes with RESULT_OK and "request" set to "refresh_adapter".
 */
package com.torridor.bte.Personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.Serializable.UploadFileContent;
import com.torridor.bte.Service.UploadService;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.adapter.UploadFileAdapter;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.IndexListener;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class UploadFileSelectActivity extends TitleBarActivity implements OnClickListener,DataInitializer,IndexListener {
	private static final String TAG = "UploadFileSelectActivity";
	private ListView fileList;//文件列表
	private List<UploadFileContent> uploadFiles;
	private UploadFileAdapter adapter;
	InputMethodManager inputMethodManager;
	private Dialog renameDialog;
	private EditText nameInput;//文件名输入框
	/**
	 * Index of the selected row in uploadFiles, kept in step with the items' select flags.
	 */
	private int selectedIndex;//当前选择的文件索引

	//弹出重命名对话框
	private void showRenameDialog() {
		// A new dialog and input are built on every upload tap, replacing the previous ones in the
		// fields that onClick reads.
		renameDialog = new Dialog(UploadFileSelectActivity.this,R.style.Dialog);
		final View renameView = getLayoutInflater().inflate(R.layout.video_upload_rename_dialog, null);
		nameInput = (EditText)renameView.findViewById(R.id.video_upload_rename_edit);
		final TextView confirm = (TextView)renameView.findViewById(R.id.video_upload_rename_confirm);
		final TextView cancel = (TextView)renameView.findViewById(R.id.video_upload_rename_cancel);
		confirm.setOnClickListener(UploadFileSelectActivity.this);
		cancel.setOnClickListener(UploadFileSelectActivity.this);
		nameInput.setText(uploadFiles.get(selectedIndex).getFileName());
		nameInput.setFocusable(true);
		// The prefilled name is fully selected on focus, so typing replaces it.
		nameInput.setSelectAllOnFocus(true);
		renameDialog.setContentView(renameView);
		renameDialog.show();
	}
	@Override
	public void onIndexChanged(int index) {
		// Every flag is cleared before one is set, so exactly one row is selected.
		for(int i=0; i<uploadFiles.size();i++)
			uploadFiles.get(i).setSelect(false);
		uploadFiles.get(index).setSelect(true);
		selectedIndex = index;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		showBackButton();
		setTitle(R.string.bte_choose_upload_video);
		setRightButton(R.string.bte_upload, 0, false, true, this);
		fileList = (ListView)findViewById(R.id.video_upload_file_select_list);
		fileList.setAdapter(adapter);
	}

	@Override
	public void initData(Object mode) {
		File cacheDir = StorageUtils.getOrCreateDir("Video");
		if(cacheDir != null && cacheDir.isDirectory()) {
			File[] children = cacheDir.listFiles();
			for(int i=0;i<children.length;i++) {
				UploadFileContent content = new UploadFileContent();
				String fileName = children[i].getName();
				// Only names containing ".mp4" lose their last extension: "clip.mp4" becomes
				// "clip", "a.mp4.bak" becomes "a.mp4", and "clip.avi" stays whole.
				if(fileName.contains(".mp4")) {
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
				}
				content.setFileName(fileName);
				content.setSelect(false);
				content.setAbsoluteFilePath(children[i].getAbsolutePath());
				uploadFiles.add(content);
			}
			// The first file is preselected so the upload button always has a target when the list
			// is not empty.
			if(uploadFiles.size()>0) {
				uploadFiles.get(0).setSelect(true);
				selectedIndex = 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.video_upload_rename_confirm:
			// The dialog is dismissed first; if the file has since disappeared, nothing is queued
			// and the screen stays open.
			renameDialog.dismiss();
			File uploadFile = new File(uploadFiles.get(selectedIndex).getAbsoluteFilePath());
			if(uploadFile.exists()) {
				String videoName = nameInput.getText().toString().trim();
				// A blank name falls back to the listed file name.
				if(videoName == null || videoName.equals("")) videoName = uploadFiles.get(selectedIndex).getFileName();
				UploadContent uploadContent = new UploadContent();
				uploadContent.setCurrentSize(0);
				uploadContent.setDelete(false);
				uploadContent.setFileAbsolutePath(uploadFiles.get(selectedIndex).getAbsoluteFilePath());
				uploadContent.setMaxSize((int)uploadFile.length());
				uploadContent.setVideoName(videoName);
				// If an upload queue is already active the new item waits; either way
				// UploadService is started.
				if(App.uploadQueueActive) uploadContent.setUploadState("waiting");
				else uploadContent.setUploadState("upload");
				App.uploadList.add(uploadContent);
				Intent serviceIntent = new Intent(UploadFileSelectActivity.this,UploadService.class);
				startService(serviceIntent);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("request","refresh_adapter");
				setResult(Activity.RESULT_OK, resultIntent);
				UploadFileSelectActivity.this.finish();
			}
			break;
		case R.id.video_upload_rename_cancel:
			renameDialog.dismiss();
			break;
		case R.id.right_button://上传视频按钮
			// This guard keeps showRenameDialog from indexing into an empty list.
			if (uploadFiles.isEmpty()) {
				ToastUtils.showToast(this, getString(R.string.list_is_empty_hint));
				break;
			}
			showRenameDialog();
			// The keyboard task runs on a Timer thread 100 ms after the dialog is shown.
			new Timer().schedule(new ShowKeyboardTask(UploadFileSelectActivity.this), 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_file_select);
		// The list is created before the adapter so both share it; initData fills it before
		// initView attaches the adapter.
		uploadFiles = new ArrayList<>();
		adapter = new UploadFileAdapter(uploadFiles,UploadFileSelectActivity.this);
		adapter.setListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		initData(null);
		initView();
	}
}
