/*
 * Confirms cancelling a game download from the GameGridView long-press dialog. On the positive
 * button it resets the grid position's state, marks the game's status CANCELLED, and passes the
 * game to handleDownloadAction, which sends the cancel command and drops the game's entries.
 */
package com.privaria.project.browser.ui.view;

import android.content.DialogInterface;

import com.privaria.project.browser.download.DownloadManager;
import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.browser.utils.Common;

/**
 * 取消下载事件
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
	final GameGridView gameView;
	private final GameObject gameObject;
	private final int position;

	CancelDownloadListener(GameGridView gameView, int position, GameObject gameObject) {
		this.gameView = gameView;
		this.position = position;
		this.gameObject = gameObject;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Common.downloadStates.put(position, 0);
		((DownloadStatus) Common.downloadStatuses.get(gameObject.getId())).setStatus(DownloadManager.CANCELLED);
		gameView.handleDownloadAction(gameObject, position);
	}
}
