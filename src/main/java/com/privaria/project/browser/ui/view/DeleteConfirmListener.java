/*
 * Confirms deleting a finished game download. It resets the grid position's state, sets the game's
 * status to 9 and passes the game to handleDownloadAction, whose case 9 sends a cancel command,
 * drops the status and progress entries and deletes the saved file.
 */
package com.privaria.project.browser.ui.view;

import android.content.DialogInterface;

import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.browser.utils.Common;

/**
 * 删除事件
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final GameGridView gameView;
	private final GameObject gameObject;
	private final int position;

	DeleteConfirmListener(GameGridView gameView, int position, GameObject gameObject) {
		this.gameView = gameView;
		this.position = position;
		this.gameObject = gameObject;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Common.downloadStates.put(position, 0);
		((DownloadStatus) Common.downloadStatuses.get(gameObject.getId())).setStatus(9);
		gameView.handleDownloadAction(gameObject, position);
	}
}
