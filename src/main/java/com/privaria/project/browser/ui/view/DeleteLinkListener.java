/*
 * Positive button of the link delete dialog. It removes the long-pressed link by passing its
 * position to LinkGridView.removeItem, which forwards it with the group id to MainActivity.
 */
package com.privaria.project.browser.ui.view;

import android.content.DialogInterface;

class DeleteLinkListener implements DialogInterface.OnClickListener {
	final LinkItemLongClickListener linkLongClickListener;
	private final int position;

	DeleteLinkListener(final LinkItemLongClickListener linkLongClickListener, final int position) {
		this.linkLongClickListener = linkLongClickListener;
		this.position = position;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		linkLongClickListener.linkGridView.removeItem(position);
	}
}
