/*
 * Builds a vertical list of news rows by hand rather than through an adapter. setNewsDataList
 * either rebuilds one inflated row per NewsData, or clears all rows on null or empty input. A
 * click on a row reports that row's list index to the IndexListener.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.NewsData;
import com.torridor.bte.listener.IndexListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomePageListItemView extends LinearLayout{
	IndexListener listener;
	private Context mContext;
	private ArrayList<NewsData> dataList;
	
	public HomePageListItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public HomePageListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void createItemView(){
		if(getChildCount()>0)
			removeAllViews();
		// Existing rows were removed just above, so a second call replaces the rows rather than
		// appending to them.
		for (int i = 0; i < dataList.size(); i++) {
			// Inflating with this as parent but without attaching gives the row this layout's
			// params; addView at the end of the loop attaches it.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_page_view_item, this, false);
			CircleImageView icon = (CircleImageView) itemView.findViewById(R.id.hpv_image_icon);
			TextView title = (TextView) itemView.findViewById(R.id.hpv_text_title);
			TextView time = (TextView) itemView.findViewById(R.id.hpv_text_timeline);
			TextView thump = (TextView) itemView.findViewById(R.id.hpv_text_thump);
			TextView comment = (TextView) itemView.findViewById(R.id.hpv_text_comment);
			TextView vv = (TextView) itemView.findViewById(R.id.hpv_text_vv);
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.hpv_linear_item);
			//设置内容资料
			title.setText(""+dataList.get(i).getTitle());
			time.setText(""+dataList.get(i).getTimeStamp());
			vv.setText(""+dataList.get(i).getViewCount());
			thump.setText(""+dataList.get(i).getPraiseCount());
			comment.setText(""+dataList.get(i).getCommentCount());
			ImageLoader.getInstance().displayImage(dataList.get(i).getImageUrl(), icon);
			//设置点击事件
			layout.setTag(i);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.valueOf(v.getTag().toString());
					// The listener is read at click time, so it may be set before or after the
					// list is loaded.
					if(listener != null){
						listener.onIndexChanged(index);
					}
				}
			});
			addView(itemView);
		}
	}
	
	private void initView() {
		this.setBackgroundResource(R.color.home_page_bg);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
		super.onLayout(isChanged, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setNewsDataList(ArrayList<NewsData> newsDataList){
		if(newsDataList != null && newsDataList.size()!=0){
			// The list is kept by reference and read only while the rows are built.
			this.dataList = newsDataList;
			createItemView();
		} else {
			removeAllViews();
		}
	}
	
	public void setOnListItemClickListener(IndexListener l) {
		this.listener = l;
	}
}
