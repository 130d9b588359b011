/*
 * Shows the games of category 39 in a grid and drives their downloads. The constructor inflates
 * the grid and loads the games into the static gameList; with no games it adds no child view and
 * sets isEmpty. A tap plays an animation whose GameItemClickListener launches an installed game or
 * starts or toggles its download. A long press opens a delete or cancel dialog whose listeners set
 * a status and call back handleDownloadAction. Download state lives in the Common maps, keyed by
 * game id (downloadStatuses) or grid position (downloadStates, downloadProgress), and grid
 * positions index gameList directly.
 */
package com.privaria.project.browser.ui.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.data.GameListDao;
import com.privaria.project.browser.adapters.GameListAdapter;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.download.DownloadManager;
import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.download.GameDB;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.browser.download.Utils;
import com.privaria.project.browser.utils.ApkInstaller;
import com.privaria.project.gamenews.util.SysUtil;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.Common;

import java.util.List;

/**
 * 本地游戏列表视图
 *游戏主GridView
 */
public class GameGridView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
	/**
	 * 游戏对象的集合
	 */
	static List gameList = null;
	/**
	 * 游戏列表适配器
	 */
	private GameListAdapter adapter;
	/**
	 * Set by the constructor: true when createView found no games and no child view was added.
	 */
	public boolean isEmpty;
	/**
	 * Package-visible because GameItemClickListener reads it; it is used for resources, dialogs,
	 * toasts and intents.
	 */
	Context context;
	/**
	 * 游戏列表集合的某页
	 */
	private List pageList;
	/**
	 * 当前页标
	 */
	private int currentPage = 1;
	/**
	 * 游戏网格视图
	 */
	private GridView gridView;
	/**
	 * 游戏页面总数
	 */
	private int pageCount;
	private GameDB gameDb;

	public GameGridView(Context context) {
		super(context);
		this.context = context;
		View view = createView();
		if (view != null) {
			isEmpty = false;
			this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		} else {
			isEmpty = true;
		}
	}

	//按下载状态安装、取消、暂停、继续或删除下载任务
	void handleDownloadAction(GameObject gameObject, int position) {
		// Branches on the status already stored in downloadStatuses for this id, so callers must
		// set it first and the entry must exist. COMPLETE installs the file named by the id in the
		// download folder. DOWNLOADING sends a pause command and PAUSED sends a resume command.
		// CANCELLED and 9 send a cancel command and drop the entries, and 9 also deletes the file.
		// A null game or any other status does nothing.
		if (gameObject != null) {
			final int id = gameObject.getId();
			Intent intent;
			switch (((DownloadStatus) Common.downloadStatuses.get(id)).getStatus()) {
			case DownloadManager.COMPLETE:
				try {
					// An install failure is only printed; the status stays COMPLETE, so a later
					// tap tries the install again.
					ApkInstaller.installApk("/sdcard/17VEEBrowser/download/" + id, context, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DownloadManager.CANCELLED:
				intent = new Intent(context, DownloadService.class);
				intent.setAction("download_cmd_cancel_download");
				intent.putExtra("track_id", id);
				context.startService(intent);
				// downloadStatuses is keyed by game id and downloadProgress by grid position. Both
				// entries go, so the item no longer shows a download after the refresh.
				Common.downloadStatuses.remove(id);
				Common.downloadProgress.remove(position);
				adapter.notifyDataSetChanged();
				break;
			case DownloadManager.DOWNLOADING:
				// Only downloadStates and this freshly built game object change here; the
				// downloadStatuses entry that chooses the branch is not touched in this method.
				Common.downloadStates.put(position, DownloadManager.PAUSED);
				intent = new Intent(context, DownloadService.class);
				intent.setAction("download_cmd_pause_download");
				intent.putExtra("track_id", id);
				gameObject.setDownloadstatus(DownloadManager.PAUSED);
				context.startService(intent);
				break;
			case DownloadManager.PAUSED:
				Common.downloadStates.put(position, DownloadManager.DOWNLOADING);
				intent = new Intent(context, DownloadService.class);
				intent.setAction("download_cmd_pause_resume_download");
				intent.putExtra("track_id", id);
				gameObject.setDownloadstatus(DownloadManager.DOWNLOADING);
				context.startService(intent);
				break;
			case 9:
				intent = new Intent(context, DownloadService.class);
				intent.setAction("download_cmd_cancel_download");
				intent.putExtra("track_id", id);
				context.startService(intent);
				Common.downloadStatuses.remove(id);
				Common.downloadProgress.remove(position);
				adapter.notifyDataSetChanged();
				// The file is deleted after the service is told to cancel, using the same path the
				// COMPLETE branch installs from.
				ApkInstaller.deleteApk("/sdcard/17VEEBrowser/download/" + id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 加载游戏网格视图，没有游戏时返回null
	 */
	private View createView() {
		// Returns null when loadGames finds no games. The grid and its listeners are still set up,
		// but the caller then adds no view.
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(ApplicationUtils.getResId("layout", "browser_gamebody", context.getPackageName()), null);
		gridView = (GridView) v.findViewById(ApplicationUtils.getResId("id", "browser_myGrid", context.getPackageName()));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnItemSelectedListener(this);
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_MOVE stops the grid from scrolling on a drag; other events pass
				// on, so taps and long presses still arrive.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
		gameList = loadGames();
		if ((gameList == null) || (gameList.size() < 1)) {
			return null;
		} else {
			pageCount = ((gameList.size()) / 24) + 1;
			if (gameList.size() > 24) {
				pageList = gameList.subList(0, 24);
			}
			// The adapter gets the full gameList, so a grid position is also an index into
			// gameList; both click paths rely on this.
			adapter = new GameListAdapter(context, gameList, 24, 0, false);
			gridView.setAdapter(adapter);
			return v;
		}
	}

	//加载分类39的游戏列表
	private List loadGames() {
		// The static list is cleared before it is replaced with the category 39 result from
		// GameListDao; both the field and the return value carry the new list.
		if (gameList != null) {
			gameList.clear();
		}
		gameList = GameListDao.getGamesByCategory(context, 39);
		return gameList;
	}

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
		// The real action runs in GameItemClickListener.onAnimationEnd once the wave animation
		// finishes, not at the moment of the tap.
		final Animation animation = AnimationUtils.loadAnimation(context, ApplicationUtils.getResId("anim", "browser_wave_scale", context.getPackageName()));
		view.startAnimation(animation);
		animation.setAnimationListener(new GameItemClickListener(this, position));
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

	/**
	 * 当前页view为选择参数时的监听事件
	 *
	 * @param parent 父视图
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * 记录并开始下载游戏
	 */
	public void startDownload(GameObject gameObject) {
		// Records the game in GameDB, then asks Utils.downloadTrack to fetch it by id and URL. The
		// tap path has already put the status and progress entries.
		gameDb = new GameDB(context);
		gameDb.insert(gameObject);
		Utils.downloadTrack(gameObject.getId(), gameObject.getUrl());
	}

	/**
	 * 判断SD卡是否可用
	 */
	final boolean checkSdcardAvailable() {
		// When no card is available, a toast shows the sdcard-disabled string and false is
		// returned, so callers skip the download step.
		if (!Utils.checkSdcardAvailable()) {
			CharSequence text = context.getResources().getString(ApplicationUtils.getResId("string", "browser_sdcard_disabled_install", context.getPackageName()));
			Toast.makeText(context, text, 10).show();
			return false;
		}
		return true;
	}

	/**
	 * 跳转到app对应的启动页
	 *
	 * @param packageName
	 */
	void launchApp(String packageName, String activityName) {
		// Starts the given activity of another installed package through an explicit component
		// taken from the game bean.
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName,
				activityName));
		context.startActivity(intent);
	}

	public GameListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
		// Dialogs appear only for games that are not installed and already have a downloadStatuses
		// entry: a COMPLETE entry offers deletion, any other entry offers cancelling. Returning
		// true in every case consumes the press, so no tap action follows.
		if ((gameList != null) && (gameList.size() > 0)) {
			if (!SysUtil.checkApkExist(context, ((GameListBeanAll) gameList.get(position)).getPackagename())) {
				final GameObject gameObject = new GameObject();
				gameObject.setName(((GameListBeanAll) gameList.get(position)).getName());
				gameObject.setUrl(((GameListBeanAll) gameList.get(position)).getDownloadUrl());
				gameObject.setId(((GameListBeanAll) gameList.get(position)).getId());
				if (Common.downloadStatuses.containsKey(((GameListBeanAll) gameList.get(position)).getId())) {
					if (((DownloadStatus) Common.downloadStatuses.get(((GameListBeanAll) gameList.get(position)).getId())).getStatus() == DownloadManager.COMPLETE) {
						new AlertDialog.Builder(context)
								.setMessage("确定删除" + gameObject.getName() + "吗？")
								.setTitle("提示").setPositiveButton(ApplicationUtils.getResId("string", "browser_Ensure", context.getPackageName()), new DeleteConfirmListener(this, position, gameObject))
								.setNegativeButton(ApplicationUtils.getResId("string", "browser_Cancel", context.getPackageName()), new DeleteCancelListener())
								.show();
					} else {
						new AlertDialog.Builder(context)
								.setMessage("确定取消下载" + gameObject.getName() + "吗？").setTitle("提示")
								.setPositiveButton(ApplicationUtils.getResId("string", "browser_Ensure", context.getPackageName()), new CancelDownloadListener(this, position, gameObject))
								.setNegativeButton(ApplicationUtils.getResId("string", "browser_Cancel", context.getPackageName()), new CancelDownloadDismissListener())
								.show();
					}
				}
			}
		}
		return true;
	}

	/**
	 * 刷新游戏列表视图的事件
	 */
	public void refreshView() {
		// Call only when isEmpty is false, because the adapter is created only when games were
		// found.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 取消下载对话框监听事件
	 */
	class CancelDownloadDismissListener implements DialogInterface.OnClickListener {
		/**
		 * Negative button of the cancel-download dialog; it changes no state and lets the dialog
		 * close.
		 */
		CancelDownloadDismissListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			return;
		}
	} // end class CancelDownloadDismissListener

	/**
	 * 删除对话框监听事件
	 */
	class DeleteCancelListener implements DialogInterface.OnClickListener {
		DeleteCancelListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			return;
		}
	} // end class DeleteCancelListener

}
