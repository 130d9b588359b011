/*
 * Login screen for the personal center, built on the personalCenter preferences. It leaves for
 * PersonalInfoEditActivity when the user is already online, picks its background from
 * activityStatus, and refills the saved user id and password on every resume. onClick sends each
 * button to a quick-register or login task, both gated on network availability, or opens
 * RegisterActivity. A missing network or a blank field shows a toast instead.
 */
package com.privaria.project.gamecenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.account.SessionChecker;
import com.privaria.project.gamecenter.util.HttpUtils;

public class LoginActivity extends Activity implements View.OnClickListener {
	Context context;
	private boolean firstLogin;
	private Button quickRegButton, loginButton, normalRegButton;
	private ImageView loginCarImage;
	private LinearLayout loginBackground;
	SharedPreferences prefs;
	ProgressDialog progressDialog = null;
	EditText nameInput, passInput;

	/**
	 * Both tasks get this activity as their context; with no network a short toast shows and
	 * nothing is started.
	 */
	private void quickRegister() {
		if (HttpUtils.isNetworkAvailable(context, true))
			new QuickRegisterTask(this).execute(new Context[] { this });
		else {
			Toast.makeText(this, ApplicationUtils.getResId("string", "browser_netError", getPackageName()), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void login() {
		if (HttpUtils.isNetworkAvailable(context, true))
			new LoginTask(this).execute(new Context[] { this });
		else
			Toast.makeText(this, ApplicationUtils.getResId("string", "browser_netError", getPackageName()), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Button ids are looked up by name at runtime, so each click resolves the three ids in turn
	 * and compares them with the clicked view.
	 */
	public void onClick(View v) {
		if (v.getId() == ApplicationUtils.getResId("id", "browser_usercenter_login_btnquickreg", getPackageName()))
			quickRegister();
		else if (v.getId() == ApplicationUtils.getResId("id", "browser_usercenter_login_btnLogin", getPackageName())) {
			// Text is trimmed before the check, so a name or password of only spaces counts as
			// blank and gives the long toast rather than a login.
			if ((nameInput.getText().toString() != null) && (!"".equals(nameInput.getText().toString().trim()))
					&& (passInput.getText().toString() != null)
					&& (!"".equals(passInput.getText().toString().trim()))) {
				login();
			} else {
				Toast.makeText(context, ApplicationUtils.getResId("string", "browser_nameOrPassNull", getPackageName()),
						Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == ApplicationUtils.getResId("id", "browser_usercenter_login_btnnormalreg", getPackageName()))
			startActivity(new Intent(context, RegisterActivity.class));
	}

	/**
	 * Every control is found by a resource name resolved against the package, so the layout must
	 * define each of these ids.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ApplicationUtils.getResId("layout", "browser_usercenter_login_main", getPackageName()));
		prefs = getSharedPreferences("personalCenter", 0);
		// finish() does not end this method, so the remaining setup below still runs after
		// PersonalInfoEditActivity is started.
		if (prefs.getBoolean("isOnLine", false)) {
			finish();
			startActivity(new Intent(context, PersonalInfoEditActivity.class));
		}
		firstLogin = prefs.getBoolean("firstLogin", true);

		quickRegButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_login_btnquickreg", getPackageName()));
		loginButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_login_btnLogin", getPackageName()));
		normalRegButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_login_btnnormalreg",
				getPackageName()));
		nameInput = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_login_edtName", getPackageName()));
		passInput = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_login_edtPass", getPackageName()));
		loginCarImage = (ImageView) findViewById(ApplicationUtils.getResId("id", "browser_ll_logincar", getPackageName()));
		loginBackground = (LinearLayout) findViewById(ApplicationUtils.getResId("id", "browser_login_bg", getPackageName()));

		quickRegButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		normalRegButton.setOnClickListener(this);

		// A missing key reads as 1 and shows the car image with the car background; any other
		// value, such as the 0 written by MainAct, hides the image and uses the normal background.
		if (prefs.getInt("activityStatus", 1) == 1) {
			loginCarImage.setVisibility(View.VISIBLE);
			loginBackground.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_person_carbg", getPackageName()));
			loginBackground.setVisibility(View.VISIBLE);
		} else {
			loginCarImage.setVisibility(View.INVISIBLE);
			loginBackground.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_login_normal", getPackageName()));
			loginBackground.setVisibility(View.VISIBLE);
		}
	}

	protected void onResume() {
		super.onResume();
		// Even when the session check finishes the activity, the fields below are still filled.
		if (SessionChecker.checkSession(context, prefs))
			finish();
		// Refills the inputs from the stored userid and pass and puts the cursor after the last
		// character of each.
		String userId = prefs.getString("userid", null);
		String pass = prefs.getString("pass", null);

		nameInput.setText(userId);
		nameInput.setSelection(nameInput.length());
		passInput.setText(pass);
		passInput.setSelection(passInput.length());
	}
}
