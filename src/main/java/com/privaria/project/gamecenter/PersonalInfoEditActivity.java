/*
 * Fills the profile screen from the personalCenter preferences and opens an edit dialog for
 * whichever field is tapped. Every dialog uses one shared layout, in which showDialog reveals a
 * single part. onClick then attaches OK and Cancel listeners that get the dialog and, where there
 * is input, the field to read. Saves come back through changeInfo or changeMobile, which post the
 * change on a background task, and afterMobileChanged closes the screen. All layouts, ids and
 * strings are found by name through resId.
 */
package com.privaria.project.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * The signed-in user's profile: shows what "personalCenter" holds and changes the nickname, sex, mobile number
 * and password through dialogs; also shares the app and shows the avatar.
 */
public class PersonalInfoEditActivity extends Activity implements View.OnClickListener {
	/**
	 * The activity itself, kept as the context handed to the save tasks.
	 */
	Context context;
	SharedPreferences prefs;
	TextView nicknameText, nicknameTitleText, sexText, emailText, mobileText;
	private View avatarImage, passwordButton, shareButton;

	/**
	 * Looks up a resource by type and name in this app's package, for example the layout named
	 * browser_usercenter_personal.
	 */
	private int resId(String type, String name) {
		return ApplicationUtils.getResId(type, name, getPackageName());
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Mode 0 is MODE_PRIVATE, so only this app can read the file.
		prefs = getSharedPreferences("personalCenter", 0);
		setContentView(resId("layout", "browser_usercenter_personal"));
		nicknameTitleText = (TextView) findViewById(resId("id", "browser_personal_title"));
		nicknameText = (TextView) findViewById(resId("id", "browser_personal_nickname"));
		sexText = (TextView) findViewById(resId("id", "browser_personal_sex"));
		emailText = (TextView) findViewById(resId("id", "browser_personal_email"));
		mobileText = (TextView) findViewById(resId("id", "browser_personal_mobile"));
		avatarImage = findViewById(resId("id", "browser_personal_avatar"));
		passwordButton = findViewById(resId("id", "browser_personal_password"));
		shareButton = findViewById(resId("id", "browser_personal_share"));

		// The nickname shows twice, as the screen's title and in its own row; a missing key shows
		// as empty text.
		nicknameTitleText.setText(prefs.getString("nickname", ""));
		nicknameText.setText(prefs.getString("nickname", ""));
		// Only the stored value 1 means girl; 0, which is the default, and any other value show
		// boy.
		sexText.setText(resId("string", "1".equals(prefs.getString("sex", "0")) ? "browser_girl" : "browser_boy"));
		emailText.setText(prefs.getString("email", ""));
		mobileText.setText(prefs.getString("mobilenumber", ""));

		// The email row gets no listener, so it is shown but cannot be edited here.
		for (View view : new View[] { nicknameText, sexText, mobileText, avatarImage, passwordButton, shareButton })
			view.setOnClickListener(this);
	}

	/** Shows a dialog titled with the string titleName, with its part shownId, an OK and a Cancel button. */
	private Dialog showDialog(String titleName, String shownId) {
		Dialog dialog = new Dialog(this);
		dialog.setTitle(resId("string", titleName));
		dialog.setContentView(resId("layout", "browser_usercenter_dialog"));
		// Only the named part is made visible, and the others keep the visibility the layout gives
		// them, which lets one layout serve every field. The dialog is already showing when
		// callers fill in its parts.
		dialog.findViewById(resId("id", shownId)).setVisibility(View.VISIBLE);
		dialog.show();
		return dialog;
	}

	private View part(Dialog dialog, String name) {
		return dialog.findViewById(resId("id", name));
	}

	public void onClick(View v) {
		Dialog dialog;
		if (v == nicknameText) {
			dialog = showDialog("browser_personal_nickname_label", "browser_dialog_edit");
			// The field starts with the nickname now on screen.
			EditText edit = (EditText) part(dialog, "browser_dialog_edit");
			edit.setText(nicknameText.getText());
			part(dialog, "browser_dialog_ok").setOnClickListener(new NicknameEditListener(this, dialog, edit));
			part(dialog, "browser_dialog_cancel").setOnClickListener(new NicknameDialogDismissListener(this, dialog));
		} else if (v == sexText) {
			dialog = showDialog("browser_personal_sex_label", "browser_dialog_sex");
			// The boy button goes to the OK listener. The next statement checks the button that
			// matches the stored sex, using the same rule as onCreate.
			RadioButton boy = (RadioButton) part(dialog, "browser_dialog_boy");
			((RadioButton) part(dialog, "1".equals(prefs.getString("sex", "0")) ? "browser_dialog_girl" : "browser_dialog_boy"))
					.setChecked(true);
			part(dialog, "browser_dialog_ok").setOnClickListener(new SexSelectListener(this, dialog, boy));
			part(dialog, "browser_dialog_cancel").setOnClickListener(new SexDialogDismissListener(this, dialog));
		} else if (v == mobileText) {
			dialog = showDialog("browser_personal_mobile_label", "browser_dialog_edit");
			EditText edit = (EditText) part(dialog, "browser_dialog_edit");
			edit.setText(mobileText.getText());
			part(dialog, "browser_dialog_ok").setOnClickListener(new MobileEditListener(this, dialog, edit));
			part(dialog, "browser_dialog_cancel").setOnClickListener(new MobileDialogDismissListener(this, dialog));
		} else if (v == passwordButton) {
			dialog = showDialog("browser_personal_password", "browser_dialog_edit");
			EditText edit = (EditText) part(dialog, "browser_dialog_edit");
			// The password field starts empty and hides its input, unlike the other edit fields,
			// which start with the current value.
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			part(dialog, "browser_dialog_ok").setOnClickListener(new PasswordChangeListener(this, dialog, edit));
			part(dialog, "browser_dialog_cancel").setOnClickListener(new PasswordDialogDismissListener(this, dialog));
		} else if (v == shareButton) {
			// The message part shows the share text before the user confirms.
			dialog = showDialog("browser_personal_share", "browser_dialog_message");
			((TextView) part(dialog, "browser_dialog_message")).setText(resId("string", "browser_share_content"));
			part(dialog, "browser_dialog_ok").setOnClickListener(new ShareClickListener(this, dialog));
			part(dialog, "browser_dialog_cancel").setOnClickListener(new ShareDialogDismissListener(this, dialog));
		} else if (v == avatarImage) {
			// No avatar change exists: the dialog shows the avatar and closes.
			dialog = showDialog("browser_personal_avatar_label", "browser_dialog_avatar");
			// OK is hidden, leaving only Cancel to close the dialog.
			part(dialog, "browser_dialog_ok").setVisibility(View.GONE);
			part(dialog, "browser_dialog_cancel").setOnClickListener(new AvatarDialogDismissListener(this, dialog));
		}
	}

	/** Posts the changed field (1 nickname, 2 e-mail, 3 sex) and stores it under prefKey. */
	void changeInfo(int choose, String value, String prefKey) {
		// The activity context is passed as the task's only argument.
		new ProfileUpdateTask(this, choose, value, prefKey).execute(new Context[] { context });
	}

	/** Posts the new mobile number (choose 5); the first one also joins the user to the app. */
	void changeMobile(int choose, String value, String prefKey) {
		// Mobile numbers go through a separate task type, ProfileFieldSaveTask, whose constructor
		// takes the value before the choose code.
		new ProfileFieldSaveTask(this, value, choose, prefKey).execute(new Context[] { context });
	}

	/** In the lottery campaign, binding the mobile number was what this screen was opened for: it closes. */
	void afterMobileChanged() {
		finish();
	}
}
