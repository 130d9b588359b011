/*
 * Toggles the activity's selected flag on each click, swaps the checkbox image to match, and
 * persists the new value through LotteryLogoActivity.saveSelected.
 */
package com.privaria.project.gamecenter;

import android.view.View;

import com.privaria.project.browser.utils.ApplicationUtils;

class LotterySelectListener implements View.OnClickListener {
	final LotteryLogoActivity activity;

	LotterySelectListener(LotteryLogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both branches update the image, the flag and the stored value together so the three stay
		// in step. For example, a click while selected shows the no image and saves false.
		if (this.activity.selected) {
			this.activity.selectedImage.setBackgroundResource(ApplicationUtils
					.getResId(
							"drawable",
							"browser_lottery_selected_no",
							this.activity.context.getPackageName()));
			this.activity.selected = false;
			LotteryLogoActivity.saveSelected(this.activity.selected);
		} else {
			this.activity.selectedImage
					.setBackgroundResource(ApplicationUtils
							.getResId(
									"drawable",
									"browser_lottery_selected_yes",
									this.activity.context.getPackageName()));
			this.activity.selected = true;
			LotteryLogoActivity.saveSelected(this.activity.selected);
		}
	}
}
