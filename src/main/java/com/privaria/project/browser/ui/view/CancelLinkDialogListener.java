/*
 * Negative button of the link delete dialog built by LinkItemLongClickListener; it only cancels
 * the dialog, so the link stays in place.
 */
package com.privaria.project.browser.ui.view;

import android.content.DialogInterface;

class CancelLinkDialogListener implements DialogInterface.OnClickListener {
    final LinkItemLongClickListener linkLongClickListener;

    CancelLinkDialogListener(LinkItemLongClickListener linkLongClickListener) {
        this.linkLongClickListener = linkLongClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
