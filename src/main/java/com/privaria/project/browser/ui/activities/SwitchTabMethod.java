/*
 * Three tab-switching modes; BOTH means buttons and fling together.
 */
package com.privaria.project.browser.ui.activities;

/**
 * How tabs are switched: pref "GeneralSwitchTabMethod" buttons, fling or both.
 */
enum SwitchTabMethod {
	BUTTONS, FLING, BOTH
}
