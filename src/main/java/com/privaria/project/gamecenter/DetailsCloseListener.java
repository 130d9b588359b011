/*
 * Cancels the lottery details dialog when its image is tapped, reaching that dialog through the
 * owning listener's activity.
 */
package com.privaria.project.gamecenter;

import android.view.View;

class DetailsCloseListener implements View.OnClickListener{
	final LotteryDetailsListener owner;
	DetailsCloseListener(LotteryDetailsListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.activity.dialog.cancel();		
	}
}
