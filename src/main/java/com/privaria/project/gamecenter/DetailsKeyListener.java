/*
 * Key handler for the lottery details dialog that turns the back key into a cancel of the
 * activity's current dialog.
 */
package com.privaria.project.gamecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DetailsKeyListener implements DialogInterface.OnKeyListener {
	final LotteryDetailsListener owner;
	DetailsKeyListener(LotteryDetailsListener owner){
		this.owner = owner;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.owner.activity.dialog!=null)
				this.owner.activity.dialog.cancel();
			// Returning true consumes back even when no dialog is set, so back never reaches other
			// handlers while this listener is attached; other keys return false so normal handling
			// continues.
			return true;
		}

		return false;
	}
}
