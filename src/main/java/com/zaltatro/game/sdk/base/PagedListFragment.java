/*
 * Abstract fragment that fills a ListView page by page from the subclass's loadData. Each load
 * starts as background message 8192, sent on view creation while autoLoad is false, by refresh, by
 * the retry button, by a footer tap or by scrolling to the bottom. handleBackgroundMessage counts
 * the load, calls loadData and posts UI messages 4096 to 4100, which handleUiMessage turns into
 * TipsLayout and footer states. loadCount, noMoreData and the footer's loading-view visibility are
 * shared between the handlers and decide whether a new load may start.
 */
package com.zaltatro.game.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.ui.widget.LoadingView;
import com.zaltatro.game.sdk.ui.widget.TipsLayout;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

import java.util.ArrayList;

public abstract class PagedListFragment<T> extends BaseFragment implements OnScrollListener, OnItemClickListener{


	protected Context activity;		//父窗口
	protected ListView listView;
	protected ImageListAdapter<T> adapter;	//数据适配器
	protected TipsLayout tipsLayout;		//tips提示状态
	protected int pageSize = 30;		//分页大小
	/**
	 * Raised before each load and lowered when a load fails or returns no data, so it reads 1
	 * while the first page loads.
	 */
	private int loadCount = 0;
	/**
	 * Set by the 4099 and 4100 results and cleared only by refresh; while set, footer taps and
	 * scrolling to the bottom start no load.
	 */
	private boolean noMoreData;
	private boolean autoLoad = false;
	private View footerView;
	private boolean footerRemovable = false;	//默认footerView不可删除
	
	public PagedListFragment(){
		if(ClassVerifier.hackEnabled){
			System.out.println(Hack.class);
		}
	}
	
	protected abstract int getLayoutId();
	protected void onListViewReady(ListView listView){}
	protected abstract ImageListAdapter<T> createAdapter();		//实例化adapter
	/**
	 * Runs inside handleBackgroundMessage; a list shorter than pageSize marks the last page.
	 */
	protected abstract ArrayList<T> loadData();				//加载数据，返回ArrayList数据集，失败时返回null
	protected void onItemSelected(T model){}						//条目点击事件
	protected int getLoadCount(){
		return loadCount;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), null);
		this.listView = (ListView) view.findViewById(AppResources.IdRes.kg_common_list);
		if(listView == null)
			throw new IllegalArgumentException("can not find R.id.kg_common_list.");
		this.tipsLayout = (TipsLayout) view.findViewById(AppResources.IdRes.kg_custom_tipslayout);
		if(tipsLayout == null)
			throw new IllegalArgumentException("can not find R.id.kg_custom_tipslayout.");
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Called before the footer and adapter are attached to the list.
		onListViewReady(listView);
		footerView = inflater.inflate(AppResources.LayoutRes.list_footer, null);
		// The loading view's visibility serves as the in-progress flag that the footer tap and
		// scroll handlers check before sending 8192.
		footerView.findViewById(AppResources.IdRes.loading_view).setVisibility(View.GONE);
		footerView.findViewById(AppResources.IdRes.load_more_text).setOnClickListener(new View.OnClickListener() {
			{
				if(ClassVerifier.hackEnabled){
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				if(getView().findViewById(AppResources.IdRes.loading_view).getVisibility() == View.VISIBLE){
					return;		//数据加载的中时不能再加载
				}
				if(noMoreData)	return;		//已经是最后一页数据了
				footerView.findViewById(AppResources.IdRes.loading_view).setVisibility(View.VISIBLE);
				sendEmptyBackgroundMessage(8192);
			}
		});
		listView.addFooterView(footerView);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		
		tipsLayout.setOnRefreshButtonClickListener(new View.OnClickListener() {
			{
				if(ClassVerifier.hackEnabled){
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				sendEmptyBackgroundMessage(8192);
			}
		});
		
		// autoLoad is never set to true in this class, so the first page is requested as soon as
		// the view is built.
		if(autoLoad == false){
			sendEmptyBackgroundMessage(8192);
		}
		return view;
	}
	
	/*
	 * 清除数据，重新刷新列表
	 * */
	public void refresh(){
		// Resetting loadCount makes the next load count as 1, so progress shows in the tips layout
		// rather than the footer.
		noMoreData = false;
		loadCount = 0;
		if(adapter != null)
			adapter.clearItems();
		sendEmptyBackgroundMessage(8192);
	}
	
	/**
	 * State 1 shows the loading text and spinner, 2 the load-more text, 3 the reached-bottom text;
	 * any other value changes nothing.
	 */
	private void updateFooter(int state){
		TextView tv = (TextView) footerView.findViewById(AppResources.IdRes.load_more_text);
		LoadingView loadingView = (LoadingView) footerView.findViewById(AppResources.IdRes.loading_view);
		if(state == 1){
			tv.setText("正在加载...");
			loadingView.setVisibility(View.VISIBLE);
		}else if(state == 2){
			tv.setText("加载更多");
			loadingView.setVisibility(View.GONE);
		}else if(state == 3){
			tv.setText("已到达最底部");
			loadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch(msg.what){
		case 4096:		//开始加载
			if(loadCount == 1){
				//第一次加载数据，显示加载中页面
				tipsLayout.show(1);
			}else{
				//之后在最底部显示加载更多tips
				updateFooter(1);
				tipsLayout.hide();
			}
			break;
		case 4097:		//加载结果
			if (msg.obj instanceof ArrayList){
				ArrayList<T> datas = (ArrayList<T>) msg.obj;
				adapter.addItems(datas);
				adapter.notifyDataSetChanged();
			}
			// Hiding the footer spinner clears the in-progress flag, so the next tap or scroll can
			// load again.
			updateFooter(2);
			tipsLayout.hide();
			break;
		case 4098:		//加载失败
			// Undoing the failed load's count; if it drops to 0 the first page failed, so the tips
			// layout replaces the list instead of a toast.
			if(loadCount >0){
				loadCount--;
			}
			if(loadCount == 0){
				tipsLayout.show(2);
			}else{
				updateFooter(2);
				tipsLayout.hide();
				showToast("数据加载失败");
			}
			break;
		case 4099:		//没有更多数据
			// Posted right after the 4097 result of the same load, so the items are already in the
			// adapter here.
			noMoreData = true;
			updateFooter(3);
			if(footerRemovable)
				listView.removeFooterView(footerView);
			/*
			 * 如果没有更多的数据且第一页的数据没有填满屏幕，则去掉footerView
			 * */
			if(adapter.getCount() < pageSize){
				// Measures the first row with unspecified specs and multiplies it by the row
				// count; with 10 rows of 120 px and a screen height of 1920, 1920 > 1200 and the
				// footer is removed.
				View view = adapter.getView(0, null, null);
				if(view != null){
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int height = view.getMeasuredHeight();
					if(SdkUtils.getRealScreenSize(activity).y > height * adapter.getCount()){
						listView.removeFooterView(footerView);
					}
				}
			}
			break;
        
		case 4100:		//没有任何数据
			if(loadCount > 0){
				loadCount--;
			}
			if(loadCount == 0){
				tipsLayout.hide();
			}
			// No data stops further loads just like the last-page case.
			noMoreData = true;
			updateFooter(3);
			if(footerRemovable)
				listView.removeFooterView(footerView);
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch(msg.what){
		case 8192:		//加载数据
			// Incremented before posting 4096 so the UI handler sees 1 during the first page.
			loadCount++;
			
			sendEmptyUiMessage(4096);
			ArrayList<T> datas = loadData();
			if(datas != null){
				// An empty result while items already exist goes to the else branch: it posts 4097
				// with the empty list, then 4099 because 0 is below pageSize.
				if(datas.size() <= 0 && adapter.getCount() <= 0){
					//加载了数据为空且适配器也为空，则按没有更多数据处理
					sendEmptyUiMessage(4100);
				}else{
					Message message = this.obtainUiMessage();
					message.what = 4097;
					message.obj = datas;
					message.sendToTarget();
					// With pageSize 30, a 12-item result posts 4097 and then 4099.
					if(datas.size() < pageSize){
						sendEmptyUiMessage(4099);
					}
				}
			}else{
				// A null list from loadData is treated as a failure.
				sendEmptyUiMessage(4098);
			}
			break;
		}
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips header rows and the footer; with 1 header and 5 items, positions 1 to 5 map to
		// items 0 to 4, while 0 and 6 are ignored.
		if ((position > listView.getHeaderViewsCount() - 1)
				&& ((position - listView.getHeaderViewsCount()) < adapter.getCount())){
			T data = adapter.getItem(position - listView.getHeaderViewsCount());
			onItemSelected(data);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Layouts without layout_loading never trigger scroll loading.
		View layoutLoading = getView().findViewById(AppResources.IdRes.layout_loading);
		if(layoutLoading == null){
			return;
		}
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING))
		{
			// The last position is the footer, so this holds once the footer scrolls into view.
			if (view.getLastVisiblePosition() >= view.getCount() - 1) {
				// Once all data is loaded, only the footer text changes and no load is sent.
				if(noMoreData){
					TextView tv = (TextView) footerView.findViewById(AppResources.IdRes.load_more_text);
					tv.setText("全部加载完毕");
					footerView.findViewById(AppResources.IdRes.loading_view).setVisibility(View.GONE);
					return;
				}
				if(footerView.findViewById(AppResources.IdRes.loading_view).getVisibility() == View.VISIBLE){
					return;		//数据加载的中时不能再加载
				}
				footerView.findViewById(AppResources.IdRes.loading_view).setVisibility(View.VISIBLE);
				sendEmptyBackgroundMessage(8192);
			}
		}
	}
	
	
	
}
