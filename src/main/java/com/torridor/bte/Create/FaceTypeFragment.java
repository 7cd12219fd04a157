/*
 * Lets the user pick a face category from a list, then choose between taking a photo and picking
 * one from the gallery, and passes the choice to CameraActivity. onCreate builds the category list
 * and its adapter. onCreateView attaches the adapter and builds the bottom choice dialog, and the
 * adapter reports taps back through onSelected. onSelected derives faceType, selectType and
 * sexType from the tapped position and shows the dialog. onClick then packs those three fields,
 * plus a photo-or-gallery flag, into the Intent extras. onCreateView must run before any tap,
 * because onSelected shows the dialog it creates.
 */
package com.torridor.bte.Create;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.adapter.TextListAdapter;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.listener.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class FaceTypeFragment extends SkippingFragment implements View.OnClickListener ,DataInitializer ,SelectionListener{

	private List<String> faceTypes;
	
	private ListView listView;

	private TextListAdapter adapter;
	
	private Dialog typeDialog;
	
	private Dialog tipDialog;
	
	/**
	 * Label of the tapped entry, copied from faceTypes in onSelected and sent as face_type.
	 */
	private String faceType;
	
	private String sexType;
	
	/**
	 * Category group sent as select_type: 0 for the two Face entries (positions 0 and 1), 1 for
	 * the Birthday entries (positions 2 and 3).
	 */
	private int selectType;
	
	/**
	 * Builds the photo/gallery dialog but does not show it. Both rows route back to onClick, and
	 * the window is pinned to the bottom and stretched to the full display width.
	 */
	private void showTypeDialog() {
		typeDialog = new Dialog(getActivity(), R.style.color_dialog);
		
		typeDialog.setContentView(R.layout.type_dialog);
		
		LinearLayout photgraph = (LinearLayout) typeDialog.findViewById(R.id.type_photograph);
		LinearLayout gallery = (LinearLayout) typeDialog.findViewById(R.id.type_choosePic);
		
		photgraph.setOnClickListener(this);
		gallery.setOnClickListener(this);
		
		Window dialogWindow = typeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = display.getWidth(); // 宽度设置为屏幕
		
		dialogWindow.setAttributes(p);
	}
	
	@Override
	public void onSelected(int position) {
		if(position == 4) {
			tipDialog.show();
		} else {
			// Example: position 3 gives faceType Birthday_Girl, selectType 1 (3 is not below 2)
			// and sexType female (3 is odd). Position 0 gives Face_Boy, 0 and male.
			faceType = faceTypes.get(position);
			if(position < 2) {
				selectType = 0;
			} else {
				selectType = 1;
			}
			
			if(position == 1 || position == 3) {
				sexType = "female";
			} else {
				sexType = "male";
			}

			// The fields are set before the dialog opens, so onClick reads this tap's values.
			typeDialog.show();
		}
	}

	@Override
	public void onChildSelected(int start, int end) {
		
	}

	@Override
	public void initData(Object obj) {
		
	}

	/**
	 * Both branches send the same three extras to CameraActivity. Only pic_type differs: true for
	 * taking a photo, false for choosing from the gallery.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_photograph:
			// The dialog is closed first so it is not left open behind the new activity.
			typeDialog.dismiss();
			Intent intentPhotograph = new Intent(getActivity(), CameraActivity.class);
			Bundle bundlePhotograph = new Bundle();
			bundlePhotograph.putString("face_type", faceType);
			bundlePhotograph.putInt("select_type", selectType);
			bundlePhotograph.putString("sex_type", sexType);
			bundlePhotograph.putBoolean("pic_type", true);
			intentPhotograph.putExtras(bundlePhotograph);
			startActivity(intentPhotograph);
			break;
		case R.id.type_choosePic:
			typeDialog.dismiss();
			Intent intentGallery = new Intent(getActivity(), CameraActivity.class);
			Bundle bundleGallery = new Bundle();
			bundleGallery.putString("face_type", faceType);
			bundleGallery.putBoolean("pic_type", false);
			bundleGallery.putInt("select_type", selectType);
			bundleGallery.putString("sex_type", sexType);
			
			intentGallery.putExtras(bundleGallery);
			startActivity(intentGallery);
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle saveInstances) {
		super.onCreate(saveInstances);
		
		// Entry order matters: onSelected maps list positions to selectType and sexType, so
		// reordering these lines changes what is sent.
		faceTypes = new ArrayList<String>();
		faceTypes.add("Face_Boy");
		faceTypes.add("Face_Girl");
		faceTypes.add("Birthday_Boy");
		faceTypes.add("Birthday_Girl");
		
		adapter = new TextListAdapter(faceTypes, getActivity());
		adapter.setListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_type_category, container, false);
		
		listView = (ListView) view.findViewById(R.id.type_list);
		listView.setAdapter(adapter);
		
		// Built here so that the dialog exists before any list tap reaches onSelected.
		showTypeDialog();
		return view;
	}

	@Override
	public void setOnFragmentSkippingListener(FragmentSkipListener listener) {
		
	}


}
