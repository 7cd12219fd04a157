/*
 * Lists platform activities fetched from the server. initData posts a request whose
 * ActivityListCallback fills the adapter and picks one of three view states. The shared
 * serverState flag makes sure only one request runs at a time. The fragment reloads on every
 * resume, and the retry areas in the empty and error layouts request again on tap.
 */
package com.torridor.bte.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.Serializable.ActivityContent;
import com.torridor.bte.adapter.ActivityAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.common.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台活动列表页面
 */
public class ActivityFragment extends SkippingFragment implements View.OnClickListener, DataInitializer {
	private final static String TAG = ActivityFragment.class.getSimpleName();
	
	private ListView activityListView;			// 活动列表
	private List<ActivityContent> activityList;		// 活动列表数据

	private ApiClient client;			// 服务器访问模块
	/**
	 * Set to true when a request starts and set back to false by every ActivityListCallback
	 * outcome, so initData skips calls made while a request is pending.
	 */
	boolean serverState;			// 网络访问的标识符
	private RelativeLayout rl_empty;
	private RelativeLayout rl_error;
	
	/**
	 * The three values refresh_view accepts for showing the list, the empty layout or the network
	 * error layout.
	 */
	final static int COMMON = 1086;		// 列表为正常显示
	final static int EMPTY = 1087;		// 列表为空显示
	final static int ERROR = 1088;		// 列表为网络异常显示
	
	ActivityAdapter activityAdapter;
	
	/**
	 * 刷新列表的UI
	 * @param state 列表所要体现的UI界面，正常，空，还是网络异常
	 */
	final void refresh_view(int state){
		// Each handled state shows exactly one of the list, empty and error views and hides the
		// other two.
		switch (state) {
		case COMMON:
			rl_error.setVisibility(View.GONE);
			rl_empty.setVisibility(View.GONE);
			activityListView.setVisibility(View.VISIBLE);
			break;
		case EMPTY:
			rl_error.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
			activityListView.setVisibility(View.GONE);
			break;
		case ERROR:
			rl_error.setVisibility(View.VISIBLE);
			rl_empty.setVisibility(View.GONE);
			activityListView.setVisibility(View.GONE);
		default:
			break;
		}
	}
	
	/**
	 * 从服务器拉取活动列表，请求进行中时不重复请求
	 */
	@Override
	public void initData(Object obj) {
		// Repeated calls from onResume or the retry buttons while a request is pending do nothing.
		if(!serverState){
			serverState = true;
			RequestParams params = new RequestParams();
			client.postRequest(getActivity(), ApiUrls.ACTIVITY_LIST_URL, params, new ActivityListCallback(this));
		}
	}
	
	/**
	 * 点击模块加载网络
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fragment_activity_refresh1) {
			initData(null);
		}else if(v.getId() == R.id.fragment_activity_refresh2){
			initData(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serverState = false;
		client = new ApiClient();
		activityList = new ArrayList<ActivityContent>();
		// The list and adapter are built once per fragment instance, so the view can be recreated
		// and reattached to the same adapter.
		activityAdapter = new ActivityAdapter(activityList, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activity, container, false);
		activityListView = (ListView) view.findViewById(R.id.fragment_activity_view);
		rl_empty = (RelativeLayout) view.findViewById(R.id.fragment_activity_empty);
		rl_error = (RelativeLayout) view.findViewById(R.id.fragment_activity_error);
		activityListView.setAdapter(activityAdapter);
		// 点击模块加载网络
		view.findViewById(R.id.fragment_activity_refresh1).setOnClickListener(this);
		view.findViewById(R.id.fragment_activity_refresh2).setOnClickListener(this);
		// Shows the list area before any data arrives; the callback then switches the state.
		refresh_view(COMMON);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again each time the fragment returns to the foreground.
		initData(null);
		
	}
	
	@Override
	public void setOnFragmentSkippingListener(FragmentSkipListener listener) {
		
	}
}
