/*
 * Shows one group of browser links in a grid. The constructor builds a BrowserItemAdapter over the
 * given list, inflates the same grid layout the game view uses and adds it. Taps go to
 * LinkItemClickListener and long presses to LinkItemLongClickListener. Those listeners call back
 * openUrl and removeItem, both of which forward to MainActivity; removal also passes this view's
 * groupId. After the link list changes, refreshView redraws the grid from the adapter.
 */
package com.privaria.project.browser.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.privaria.project.browser.adapter.BrowserItemAdapter;
import com.privaria.project.browser.ui.activities.MainActivity;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.util.ArrayList;

/**
 * 网址视图
 */
public class LinkGridView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

	/**
	 * 适配器
	 */
	private BrowserItemAdapter adapter;
	/**
	 * 网格视图
	 */
	private GridView gridView;
	/**
	 * Identifies this grid's link group to MainActivity when a link is removed.
	 */
	private int groupId;
	/**
	 * 网址链接集合
	 */
	ArrayList links;
	/**
	 * 上下文参数
	 */
	Context context;

	/**
	 * context must be a MainActivity, since removeItem, openUrl and the item listeners cast it. The
	 * adapter is built before createView, which sets it on the grid.
	 */
	public LinkGridView(Context context, ArrayList links, int groupId) {
		super(context);
		this.context = context;
		this.links = links;
		adapter = new BrowserItemAdapter(this.context, this.links);
		this.groupId = groupId;
		View view = createView();
		if (view != null) {
			this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	//移除网址
	void removeItem(int position) {
		((MainActivity) context).removeLinkItem(groupId, position);
	}

	//打开网址
	void openUrl(String url) {
		((MainActivity) context).loadUrl(url, false);
	}

	/**
	 * 创建网址集合视图
	 */
	private View createView() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		//加载网格布局
		final View v = inflater.inflate(ApplicationUtils.getResId("layout", "browser_gamebody", context.getPackageName()), null);

		gridView = (GridView) v.findViewById(ApplicationUtils.getResId("id", "browser_myGrid", context.getPackageName()));
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemSelectedListener(this);

		// This touch listener returns false, so all touch handling is left to the grid.
		gridView.setOnTouchListener(new LinkGridTouchListener(this));

		// These later setters replace the item listeners set above, so taps reach
		// LinkItemClickListener and long presses reach LinkItemLongClickListener.
		gridView.setOnItemClickListener(new LinkItemClickListener(this));
		gridView.setOnItemLongClickListener(new LinkItemLongClickListener(this));
		return v;
	}

	/**
	 * 刷新视图
	 */
	public void refreshView() {
		// Call after the link list changes so the grid redraws from the adapter.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 网址动画播放监听事件
	 */
	class LinkItemAnimationListener implements Animation.AnimationListener {
		/**
		 * All three callbacks are empty, so an animation with this listener ends with no further
		 * action.
		 */
		final LinkGridView linkGridView;

		LinkItemAnimationListener(LinkGridView linkGridView) {
			this.linkGridView = linkGridView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	} // end class LinkItemAnimationListener

	/**
	 * 当前页单个view的监听
	 *
	 * @param parent   视图
	 * @param view     当前子项视图
	 * @param position 子项的位置
	 * @param id       当前子项的标示
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Plays the wave animation on the tapped cell with a listener that does nothing when it
		// ends.
		final Animation animation = AnimationUtils.loadAnimation(context, ApplicationUtils.getResId("anim", "browser_wave_scale", context.getPackageName()));
		view.startAnimation(animation);
		animation.setAnimationListener(new LinkItemAnimationListener(this));
	}

	/**
	 * 当前页view为选择参数时的监听事件
	 *
	 * @param parent 父视图
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * 当前页单个view的另一项状态选择事件
	 *
	 * @param parent   视图
	 * @param view     当前子项视图
	 * @param position 子项选择位置
	 * @param id       子项标识
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returns false, leaving the long press unconsumed.
		return false;
	}

}
