/*
 * OK-button handler for the no-viewer alert; it does nothing, so OK only closes the dialog.
 */
package com.privaria.project.browser.adapters;

import android.content.DialogInterface;

class NoOpListener implements DialogInterface.OnClickListener {
    final OpenFileListener parent;

    NoOpListener(OpenFileListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
