/*
 * OK button of the notice shown for default links; it only cancels the dialog and leaves the link
 * list unchanged.
 */
package com.privaria.project.browser.ui.view;

import android.content.DialogInterface;

class OkLinkDialogListener implements DialogInterface.OnClickListener {
	final LinkItemLongClickListener linkLongClickListener;

	OkLinkDialogListener(LinkItemLongClickListener linkLongClickListener) {
		this.linkLongClickListener = linkLongClickListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
