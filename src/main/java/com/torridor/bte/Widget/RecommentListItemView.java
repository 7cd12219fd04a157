/*
 * Builds a vertical list of comment rows, each with an avatar, a name line and the comment text.
 * setRecommentList rebuilds one inflated row per Recomment, or removes all rows on null or empty
 * input. A click on a row passes that row's index to the IndexListener.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.Recomment;
import com.torridor.bte.listener.IndexListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommentListItemView extends LinearLayout{
	private List<Recomment> recommentList;
	private Context context;
	
	public RecommentListItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RecommentListItemView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		initView();
	}

	IndexListener listener;

	private void createListView() {
		if (this.getChildCount() > 0)
			this.removeAllViews();
		for (int i = 0; i < recommentList.size(); i++) {
			// Not attached on inflate, so the row takes this view's layout params; it is added at
			// the end of the loop.
			View itemView = LayoutInflater.from(context).inflate(R.layout.recomment_list_item_view, this, false);
			LinearLayout item = (LinearLayout) itemView.findViewById(R.id.altiv_linear_item);
			ImageView avatar = (ImageView) itemView.findViewById(R.id.altiv_image_avatar);
			TextView name = (TextView) itemView.findViewById(R.id.altiv_text_name);
			TextView content = (TextView) itemView.findViewById(R.id.altiv_text_content);
			String returnName = recommentList.get(i).getRecomment_return_name();
			// A null or empty reply name gives the plain name. Otherwise the line reads author,
			// the recomment_return string, then the reply name, joined by single spaces.
			if(returnName == null || returnName.equals("")){
				name.setText(recommentList.get(i).getRecomment_name());
			} else {
				name.setText(recommentList.get(i).getRecomment_name() 
						+ " " + context.getString(R.string.recomment_return)
						+ " " +returnName);
			}
			content.setText(recommentList.get(i).getRecomment_content());
			ImageLoader.getInstance().displayImage(recommentList.get(i).getImage_url(), avatar);
			
			// The tag carries the row index, which is parsed back into an int on click. The
			// listener is looked up at that moment, so it may be set after the list is loaded.
			item.setTag(i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.valueOf(v.getTag().toString());
					if(listener != null){
						listener.onIndexChanged(index);
					}
				}
			});
			this.addView(itemView);
		}
	}

	private void initView() {
		this.setBackgroundResource(
				R.color.white_background);
		this.setOrientation(VERTICAL);
	}
	
	public void setOnListItemClickListener(IndexListener l) {
		this.listener = l;
	}
	
	public void setRecommentList(List<Recomment> recommentList){
		if(recommentList != null && recommentList.size() != 0){
			this.recommentList = recommentList;
			createListView();
		} else {
			this.removeAllViews();
		}
	}
}
