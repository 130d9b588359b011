/*
 * Runs a game tap once its animation ends. It launches the game if the package is installed;
 * otherwise it starts a first download or passes an existing one to handleDownloadAction. Both
 * download paths check the SD card first, and the static GameGridView.gameList is read at the
 * tapped position.
 */
package com.privaria.project.browser.ui.view;

import android.util.Log;
import android.view.animation.Animation;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.download.DownloadManager;
import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.gamenews.util.SysUtil;
import com.privaria.project.browser.utils.Common;

/**
 * 动画播放监听事件
 */
class GameItemClickListener implements Animation.AnimationListener {
	final GameGridView gameView;
	private final int position;

	GameItemClickListener(GameGridView gameView, int position) {
		this.gameView = gameView;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A null or empty list makes the tap do nothing.
		if ((GameGridView.gameList != null) && (GameGridView.gameList.size() > 0)) {
			if (SysUtil.checkApkExist(gameView.context, ((GameListBeanAll) GameGridView.gameList.get(position)).getPackagename())) {
				gameView.launchApp(((GameListBeanAll) GameGridView.gameList.get(position)).getPackagename(), ((GameListBeanAll) GameGridView.gameList.get(position)).getActivityname());
			} else {
				final GameObject gameObject = new GameObject();
				gameObject.setName(((GameListBeanAll) GameGridView.gameList.get(position)).getName());
				gameObject.setUrl(((GameListBeanAll) GameGridView.gameList.get(position)).getDownloadUrl());
				gameObject.setId(((GameListBeanAll) GameGridView.gameList.get(position)).getId());
				// Unlike the long-press path, this path stores the grid position on the game
				// object.
				gameObject.setGameposition(position);
				if (!Common.downloadStatuses.containsKey(((GameListBeanAll) GameGridView.gameList.get(position)).getId())) {
					// A new download is marked as status 3 by game id and by position once the SD
					// card check passes, so no entry is left when no download is started.
					if (gameView.checkSdcardAvailable()) { // 检测SD卡
						final DownloadStatus downloadStatus = new DownloadStatus();
						downloadStatus.setStatus(DownloadManager.DOWNLOADING);
						// positionId links the id-keyed status back to its grid cell.
						downloadStatus.setPositionId(position);
						Common.downloadStatuses.put(((GameListBeanAll) GameGridView.gameList.get(position)).getId(), downloadStatus);
						Common.downloadProgress.put(position, 0);
						Common.downloadStates.put(position, DownloadManager.DOWNLOADING);
						gameView.startDownload(gameObject);
					}
					Log.d("---------", "---------");
				} else {
					Log.d("---------", "+++++++++");
					if (gameView.checkSdcardAvailable()) { // 检测SD卡
						// Here the existing status picks the action; for example, DOWNLOADING
						// pauses and COMPLETE installs.
						gameView.handleDownloadAction(gameObject, position);
					}
				}
			}
		}
	}

	/**
	 * Only the end of the animation matters; the start and repeat callbacks do nothing.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
