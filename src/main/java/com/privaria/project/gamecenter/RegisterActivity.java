/*
 * Sign-up screen: onCreate finds the two inputs and the button by resource name, and each click
 * checks the trimmed inputs and, when they pass, runs a RegisterTask in the background with them.
 * The checks run in a fixed order and only the first failing one is shown as a toast.
 */
package com.privaria.project.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.gamecenter.util.HttpUtils;

/**
 * The sign-up form. A new account's name and password are stored in "personalCenter", where the login screen
 * picks them up when it comes back.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	Context context;
	EditText nameInput, passInput;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because RegisterTask reads activity.context when it calls the user
		// center.
		context = this;
		setContentView(ApplicationUtils.getResId("layout", "browser_usercenter_register", getPackageName()));
		nameInput = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_register_edtName", getPackageName()));
		passInput = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_usercenter_register_edtPass", getPackageName()));
		findViewById(ApplicationUtils.getResId("id", "browser_usercenter_register_btnReg", getPackageName())).setOnClickListener(this);
	}

	public void onClick(View v) {
		String name = nameInput.getText().toString().trim();
		String pass = passInput.getText().toString().trim();
		// Computed before the empty check but only shown after it, so an empty password reports
		// the empty-field message rather than the length reason.
		String error = HttpUtils.checkPassword(pass);
		if ("".equals(name) || "".equals(pass))
			Toast.makeText(context, ApplicationUtils.getResId("string", "browser_nameOrPassNull", getPackageName()), Toast.LENGTH_LONG).show();
		else if (error != null)
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		else if (!HttpUtils.isNetworkAvailable(context, true))
			Toast.makeText(context, ApplicationUtils.getResId("string", "browser_netError", getPackageName()), Toast.LENGTH_SHORT).show();
		else
			new RegisterTask(this, name, pass).execute(new Context[] { this });
	}
}
