/*
 * Runs the browser's main screen: a ViewFlipper whose child 0 is a three-screen ScrollLayout main
 * page (bookmark grid, game grid, download grid), with one web tab in each later child. webViews
 * follows the flipper's child order, while Common.currentTabIndex, mainPageIndexes, tabUrls,
 * fullScreenFlags and hideBarsFlags are keyed by tab index, which is the child index minus one.
 * onCreate builds state in a fixed order: config, link lists, views, main page, then the first
 * tab. loadUrl shows the current tab's child and loads the page, and the web client reports back
 * through onPageStarted and onPageLoaded, which refresh the toolbar through refreshUiState and
 * updateToolbar. The activity also drives full-screen bars, video custom views, voice search,
 * downloads, the link grids and key handling, and listener objects call back into its
 * package-private methods.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.controller.Controller;
import com.privaria.project.browser.data.DefaultData;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.download.Utils;
import com.privaria.project.browser.events.ActivityRegistry;
import com.privaria.project.browser.events.BrowserEventObserver;
import com.privaria.project.browser.model.adapters.SuggestionListAdapter;
import com.privaria.project.browser.model.adapters.UrlSuggestionCursorAdapter;
import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.ui.activities.preferences.PreferencesActivity;
import com.privaria.project.browser.ui.components.CustomWebView;
import com.privaria.project.browser.ui.components.CustomWebViewClient;
import com.privaria.project.browser.ui.tasks.UpdateHistoryTask;
import com.privaria.project.browser.ui.tasks.BarsHideTask;
import com.privaria.project.browser.ui.view.GameGridView;
import com.privaria.project.browser.ui.view.LinkGridView;
import com.privaria.project.browser.ui.view.LoadingDialog;
import com.privaria.project.browser.ui.view.MyImageButton;
import com.privaria.project.browser.ui.view.ScrollLayout;
import com.privaria.project.browser.utils.AnimationFactory;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.Common;
import com.privaria.project.browser.utils.Constants;
import com.privaria.project.browser.utils.MainPageTask;
import com.privaria.project.browser.utils.SystemSettings;
import com.privaria.project.browser.utils.UpdateChecker;
import com.privaria.project.browser.utils.UpdateDialogTask;
import com.privaria.project.browser.utils.UrlUtils;
import com.privaria.project.browser.xml.PageXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Listener classes receive this activity and call its package-private methods. onEvent receives
 * controller events, and only a finished download is acted on.
 */
public class MainActivity extends Activity implements BrowserEventObserver, ActivityCallback {

	/**
	 * dispatchTouchEvent feeds every touch to this detector before normal dispatch, and
	 * SwipeGestureListener gets the gestures.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Registered for "status_change" in onStart and unregistered in onStop, so broadcasts reach it
	 * only between those two calls.
	 */
	private BroadcastReceiver statusReceiver = new StatusReceiver(this);

	// Views
	AutoCompleteTextView urlText;
	/**
	 * updateToolbar, showMainPage and onPageLoaded switch its background among the go, stop and
	 * reload drawables.
	 */
	private ImageButton goButton;
	/**
	 * Set in onCreate before initViews. addWebViewTab inflates each tab with it, so no tab can be
	 * added before that point.
	 */
	protected LayoutInflater inflater = null;

	/**
	 * initViews sets its max to 100. It is shown only while the current page's progress is
	 * strictly between 0 and 100 and the tab is not in full screen.
	 */
	ProgressBar progressBar;

	/**
	 * refreshUiState detaches this watcher while it writes a tab's saved text into urlText, so
	 * that text set by code does not reach it, and then attaches it again.
	 */
	private TextWatcher urlTextWatcher;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton mainPageButton;

	/**
	 * Built once in initViews and shown by showMenu above the bottom bar.
	 */
	PopupWindow menuPopup;

	// Booleans
	private boolean skipFocusCheck = false;
	private boolean keepBarsVisible = false;
	/**
	 * Cached from the current web view by onPageLoaded and refreshUiState, and forced to false by
	 * showMainPage. updateNavButton reads only these flags, never the web view.
	 */
	boolean canGoBack;
	boolean canGoForward;

	// ID
	private static String logTag = "BROWSER";

	// Containers
	RelativeLayout webViewContainer;

	// WebViews
	CustomWebView currentWebView;
	/**
	 * Entry i pairs with flipper child i. Entry 0 is the CustomWebView created in onCreate for
	 * child 0, so webViews.get(getDisplayedChild()) is valid for every child, and on the main page
	 * it returns that extra view.
	 */
	List webViews;
	View placeholderView = null;
	Bitmap defaultVideoPoster = null;
	ArrayList tempList = new ArrayList();

	// Events
	private long lastResumeTime;
	/**
	 * Set in onPause and cleared in onResume. Together with lastResumeTime it gates the Back key
	 * in onKeyUp.
	 */
	private boolean paused;

	// Downloads
	private Utils.DownloadServiceToken downloadServiceToken;
	private Intent downloadServiceIntent;

	// Busy Indicator
	ProgressBar fullScreenProgress;

	private boolean restoreDone = false;

	// Main Layout
	private RelativeLayout mainPageLayout;
	// Top Layout
	private RelativeLayout barLayout;
	// Top Bar
	private RelativeLayout topBar;

	// Logo Bar
	private FrameLayout logoBar;
	private ImageView logoImage; // Product Logo
	// Bottom Bar
	private LinearLayout bottomBarLayout;
	/**
	 * pointBarChild holds pageCount dot ImageViews created in initViews and recoloured by
	 * updatePointBar. It is visible on the main page and hidden on web tabs.
	 */
	private LinearLayout pointBar;
	private LinearLayout pointBarChild;
	// Dialog
	LoadingDialog progressDialog;

	// Timers
	private Handler timerHandler = new TimerHandler(this);

	// Widgets
	private ImageView bookmarkButton;

	/**
	 * Static reference set early in onCreate. Constants.init, the ActivityRegistry, the grid views
	 * and the SharedPreferences reads in updateToolbar and showMainPage go through it.
	 */
	public static MainActivity instance = null;
	/**
	 * Stays BOTH until readSwitchTabMethod runs in onCreate. refreshSettings reads it again.
	 */
	SwitchTabMethod switchTabMethod = SwitchTabMethod.BOTH;

	/**
	 * Child 0 is tabScrollLayout and each later child is a tab container. addWebViewTab and
	 * removeTab lock on it while they change the children together with webViews and
	 * mainPageIndexes.
	 */
	ViewFlipper tabFlipper;
	private LayoutInflater menuInflater;
	private View menuView;
	private ImageButton menuSettingButton;
	private ImageButton menuExitButton;
	private ImageButton menuBookmarkButton;
	private ImageButton menuAddBookmarkButton;
	private ImageButton menuDownloadButton;
	private ImageButton menuSkinButton;

	// Views
	private ImageButton settingButton;
	private MyImageButton windowsButton;

	// link list and its view
	private ArrayList storedLinkLists = new ArrayList();

	/**
	 * After loadLinkLists, each of the two lists ends with an "add" tile. saveLinkLists and
	 * request 4 in onActivityResult drop that last element before they store or append items, and
	 * then put the tile back.
	 */
	private ArrayList bookmarkItems = new ArrayList();
	private ArrayList downloadItems = new ArrayList();
	private ImageView voiceButton;
	private ImageButton screenButton;
	/**
	 * The shown main-page screen: 0 is the bookmark grid, 1 the game grid and 2 the download grid,
	 * the order in which onCreate adds them to tabScrollLayout.
	 */
	int currentPointIndex;
	/**
	 * Fixed at 3 by loadLinkLists, which runs before initViews so that initViews creates one dot
	 * per page.
	 */
	private int pageCount;

	private String[] logoActivityNames = { "com.privaria.easyGame.activity.LogoActivity" };
	private String[] gameNewsActivityNames = { "com.privaria.project.gamenews.ui.GameNewsActivity" };

	Bitmap defaultFavicon;
	/**
	 * Holds the dialog of voice results built in onActivityResult for request 1000.
	 */
	AlertDialog resultDialog;

	protected int urlTouchCount;

	/**
	 * Cleared by onPageLoaded.
	 */
	protected boolean pendingTitleUpdate;
	// scroll
	ScrollLayout tabScrollLayout;
	/**
	 * The middle main-page screen, created in onCreate, which refreshGridViews redraws along with
	 * the two link grids.
	 */
	GameGridView midPage;
	private LinkGridView bookmarkListView,
			downloadListView;

	// Other variables
	protected PopupWindow morePopup;

	// Handlers
	Handler uiHandler = new UiHandler(this);
	// Tasks
	BarsHideTask barsHideTask;

	/**
	 * Set first in onCreate. Every ApplicationUtils.getResId call passes it, so layouts, ids,
	 * drawables and strings are looked up by name inside this package.
	 */
	String packageName;

	/**
	 * Set by onNewIntent. onCreate opens the launching intent's data URI only while this is null.
	 */
	private Intent pendingIntent;

	/**
	 * Runs at most one hide timer at a time. It asks any existing task to stop and then starts a
	 * fresh BarsHideTask on a new plain thread, not the UI thread. The delay is the
	 * GeneralBarsDuration preference, a string of milliseconds with "3000" as the default.
	 */
	void restartBarsTimer() {
		// Only if the task is there
		if (barsHideTask != null) {
			// Stop the current and wait to finish
			barsHideTask.stop();
		}
		// Read the delay
		int delay = Integer.parseInt(Controller.getInstance()
				.getPreferences().getString("GeneralBarsDuration", "3000"));
		// A value of zero or less is replaced, so "0" or "-500" both give a delay of 3000 ms.
		if (delay <= 0) {
			delay = 3000;
		}
		// Start a new one
		barsHideTask = new BarsHideTask(this, delay);
		new Thread(barsHideTask).start();
	}

	/**
	 * Set elsewhere when a file is asked for. Request 2 in onActivityResult passes it the picked
	 * Uri, or null, and then clears it so that each request is answered once.
	 */
	private ValueCallback uploadCallback;

	/**
	 * Kept in a field so that onDestroy can unregister the same object. SharedPreferences also
	 * holds its listeners only weakly.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;

	/**
	 * Called by hideCustomView once the custom view has been taken off the screen.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Non-null while a page's custom view, such as full-screen video, is shown. onKeyUp checks it
	 * before any other Back handling.
	 */
	private View customView;

	/**
	 * Created by showCustomView on top of the window's decor view, and removed and nulled by
	 * hideCustomView.
	 */
	private FrameLayout customViewContainer;

	/**
	 * Shared by showCustomView for the custom view inside its container and for the container
	 * inside the decor view: full width, height wrapping its content.
	 */
	protected static final FrameLayout.LayoutParams matchWidthParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * 解绑定，主要针对DownloadService进行解绑定
	 */
	final void unbindDownloadService() {
		// The null check and reset make repeat calls do nothing. exitBrowser and then onDestroy
		// both call this, and only the first call unbinds.
		if (downloadServiceToken != null) {
			Utils.unbindFromDownloadService(downloadServiceToken);
			downloadServiceToken = null;
		}
	}

	/**
	 * back
	 */
	final void goBackPage() {
		// Focus leaves the URL field and the keyboard closes before navigating, so an edit in
		// progress does not stay open over the new page.
		urlText.clearFocus();
		hideKeyboard();
		currentWebView.goBack();
	}

	/**
	 * forward
	 */
	final void goForwardPage() {
		urlText.clearFocus();
		hideKeyboard();
		currentWebView.goForward();
	}

	/**
	 * exit browser action 
	 */
	void exitBrowser() {
		// The download service is unbound before finish. cleanupSession resets the static tab
		// state, so the next activity starts at tab index 0 with no windows counted.
		unbindDownloadService();
		cleanupSession();
		finish();
	}

	/**
	 * reset session state
	 */
	private void resetCommonState() {
		// Only these two statics are reset. Common.mainPageIndexes and Common.tabUrls keep their
		// contents.
		Common.currentTabIndex = 0;
		Common.windows.clear();
	}

	final void showMenu() {
		// The y offset is the bottom bar's height, so with bottom gravity the popup sits just
		// above that bar.
		menuPopup.showAtLocation(settingButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomBarLayout.getHeight());
	}

	private void resetTitle() {
		final String applicationName = getResources().getString(
				ApplicationUtils.getResId("string",
						"browser_ApplicationName", packageName));

		setTitle(applicationName);
	}

	private void updateTitle() {
		final String addressTitle = currentWebView.getTitle();
		// A page titled "News" is formatted into the browser_ApplicationNameUrl string. A null or
		// empty title falls back to the plain application name.
		if (addressTitle != null && addressTitle.length() > 0) {
			final String applicationNameUrl = getResources().getString(
					ApplicationUtils.getResId("string",
							"browser_ApplicationNameUrl", packageName));

			setTitle(String.format(applicationNameUrl, addressTitle));
		}

		else {
			resetTitle();
		}
	}

	/**
	 * 对于当前活动窗口，更新Toolbar内容。
	 * 如果它本身正在加载内容则有可能出现"停止"按钮，如加载完成出现
	 * 重新加载按钮， 
	 */
	final void updateToolbar() {
		// The go button shows stop while loading and, once idle, go or reload. The progress block
		// further down then sets the final visibility of both progress bars from the numeric
		// progress. The last block picks the screen button's icon and click action, depending on
		// whether the main page or a web tab is shown.
		if (currentWebView.isLoading()) {
			// It's busy
			goButton.setBackgroundResource(ApplicationUtils.getResId("drawable",
					"browser_ic_btn_stop", packageName));
			if (Common.fullScreenFlags[Common.currentTabIndex]) {
				fullScreenProgress.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			// On the main page the button is always go, whatever the URL field holds.
			if (tabFlipper.getDisplayedChild() == tabFlipper
					.indexOfChild(tabScrollLayout)) {
				// Main Page
				goButton.setBackgroundResource(ApplicationUtils.getResId(
						"drawable", "browser_ic_btn_go", packageName));
			} else {
				// If the field's text no longer matches the loaded URL the user has typed
				// something new, so go loads it. A matching text means reload.
				if (!currentWebView.isSameUrl(urlText.getText().toString())) {
					goButton.setBackgroundResource(ApplicationUtils.getResId(
							"drawable", "browser_ic_btn_go", packageName));
				} else {
					goButton.setBackgroundResource(ApplicationUtils.getResId(
							"drawable", "browser_ic_btn_reload", packageName));
				}
			}
			// Removes any icons from the URL field once loading has finished.
			urlText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			if (Common.fullScreenFlags[Common.currentTabIndex]) {
				fullScreenProgress.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
		// This block decides what the user finally sees. For example, progress 45 outside full
		// screen shows progressBar at 45 and hides fullScreenProgress. Progress 100 hides both,
		// even if the loading branch above had just shown one.
		if (Common.fullScreenFlags[Common.currentTabIndex]) {
			progressBar.setVisibility(android.view.View.GONE);
			if (currentWebView.getProgress() > 0
					&& currentWebView.getProgress() < 100) {
				fullScreenProgress.setVisibility(android.view.View.VISIBLE);
			} else {
				fullScreenProgress.setVisibility(android.view.View.GONE);
			}
			fullScreenProgress.setProgress(currentWebView.getProgress());
		} else {
			fullScreenProgress.setVisibility(android.view.View.GONE);
			if (currentWebView.getProgress() > 0
					&& currentWebView.getProgress() < 100) {
				progressBar.setVisibility(android.view.View.VISIBLE);
			} else {
				progressBar.setVisibility(android.view.View.GONE);
			}
			progressBar.setProgress(currentWebView.getProgress());
		}
		if (tabFlipper.getDisplayedChild() == tabFlipper
				.indexOfChild(tabScrollLayout)) {
			SharedPreferences sharedPreferences = instance.getSharedPreferences(
					"personalCenter", Activity.MODE_PRIVATE);
			// A missing activityStatus is read as 1 here, which gives the lottery icon. Only a
			// stored 0 gives the user-centre icon.
			int status = sharedPreferences.getInt("activityStatus", 1);
			if (status == 0) {
				screenButton.setImageResource(ApplicationUtils.getResId(
						"drawable", "browser_btn_usercenter", packageName));
			} else {
				screenButton.setImageResource(ApplicationUtils.getResId(
						"drawable", "browser_btn_lottery", packageName));
			}

			screenButton.setOnClickListener(new LoginButtonListener(this));
		} else {
			screenButton.setImageResource(ApplicationUtils.getResId("drawable",
					"browser_fullscreen", packageName));
			screenButton.setOnClickListener(new ToolbarFullScreenClickListener(this));
		}
	}

	final void openEditBookmark() {
		// Passes -1 as the bookmark id, along with the current page's title and URL, to
		// EditBookmarkActivity.
		final Intent newIntent = new Intent(this, EditBookmarkActivity.class);
		newIntent.putExtra("EXTRA_ID_BOOKMARK_ID", -1L);
		newIntent.putExtra("EXTRA_ID_BOOKMARK_TITLE",
				currentWebView.getTitle());
		newIntent.putExtra("EXTRA_ID_BOOKMARK_URL",
				currentWebView.getUrl());
		startActivity(newIntent);
	}

	/**
	 * Request code 0. onActivityResult may open a new tab and loads the returned EXTRA_ID_URL.
	 */
	final void openBookmarksHistory() {
		startActivityForResult(new Intent(this,
				BookmarksHistoryActivity.class), 0);
	}

	/**
	 * Request code 1. onActivityResult has no branch for 1, so whatever the screen returns is not
	 * read.
	 */
	final void openDownloads() {
		startActivityForResult(new Intent(this, DownloadsListActivity.class), 1);
	}

	final void openPreferences() {
		startActivity(new Intent(this, PreferencesActivity.class));
	}

	/**
	 * Request code 3. onActivityResult reapplies the skin only on RESULT_OK.
	 */
	final void openChangeSkin() {
		startActivityForResult(new Intent(this, ChangeSkinActivity.class), 3);
	}

	private void showTabSwitchToast() {
		// Controlled by the GeneralShowToastOnTabSwitch preference, on by default.
		final boolean showToasts = Controller.getInstance()
				.getPreferences().getBoolean("GeneralShowToastOnTabSwitch", true);
		if (showToasts) {

			final String message;
			// The number shown is the displayed child index plus one, so child 2 is announced as
			// 3. The title is added only when it is not null.
			if (currentWebView.getTitle() != null) {
				message = String.format(
						getString(ApplicationUtils.getResId("string",
								"browser_Main_ToastTabSwitchFullMessage", packageName)),
						tabFlipper.getDisplayedChild() + 1,
						currentWebView.getTitle());
			} else {
				message = String.format(
						getString(ApplicationUtils.getResId("string",
								"browser_Main_ToastTabSwitchMessage", packageName)),
						tabFlipper.getDisplayedChild() + 1);
			}
			final Toast toast = Toast.makeText(this, message,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	final void hideCustomView() {
		// Does nothing unless a custom view is shown. It leaves full screen and removes the
		// container from the decor view, clears both fields, and only then tells the page's
		// callback that the view is hidden.
		if (customView == null)
			return;

		clearFullScreenFlag(true);

		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		decor.removeView(customViewContainer);
		customViewContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();
	}

	private void launchVoiceRecognition() {
		// Starts free-form speech recognition with request code 1000, but only if
		// queryIntentActivities finds at least one activity for the speech action. Otherwise it
		// shows a toast and starts nothing.
		PackageManager mypackagemanager = getPackageManager();
		/* 调用查询方法 */
		List activities = mypackagemanager.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		/* 如果查询到手机有语音应用程序 */
		if (activities.size() != 0) {
			// 调用startActivityForResult方法,和setResult对应。
			Intent speakintent = new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// 语言模型：自由形式的语音识别。
			speakintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// 提示语音开始
			speakintent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出要搜的单词");
			// 开始执行我们的Intent、语音识别
			startActivityForResult(speakintent, 1000);
		} else {
			Toast.makeText(this, "当前语音识别设备不可用...", 5).show();
		}
	}

	private void promptInstallVoiceEngine() {

		// VoiceEngineInstallClickListener and VoiceEngineCancelClickListener handle the two
		// answers.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this)
				.setMessage("下载语音识别引擎？")
				.setPositiveButton("确定", new VoiceEngineInstallClickListener(this))
				.setNegativeButton("取消", new VoiceEngineCancelClickListener(this));
		AlertDialog alert = mBuilder.create();
		alert.show();
	}

	final void updatePointBar() {
		// Needs pointBarChild to hold at least pageCount children, which initViews creates. With
		// currentPointIndex 1, dot 1 turns white and dots 0 and 2 turn black.
		for (int i = 0; i < pageCount; i++) {
			if (i == currentPointIndex) {
				pointBarChild.getChildAt(i).setBackgroundResource(
						ApplicationUtils.getResId("drawable",
								"browser_whitepoint_new", packageName));
			} else {
				pointBarChild.getChildAt(i).setBackgroundResource(
						ApplicationUtils.getResId("drawable",
								"browser_blackpoint_new", packageName));
			}
		}
	}

	private void applySkin() {
		// Only the "internal" skin type is applied here. Its drawables are found by suffixing
		// SkinName, so "default" looks up names such as "browser_bg_mainpage_new_default". Any
		// other skin type changes nothing in this method.
		String skinName = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("SkinName", "default");
		if (PreferenceManager.getDefaultSharedPreferences(this)
				.getString("SkinType", "internal").equals("internal"))

		{
			mainPageLayout.setBackgroundResource(ApplicationUtils.getResId(
					"drawable", "browser_bg_mainpage_new_" + skinName,
					packageName));
			logoBar.setBackgroundResource(ApplicationUtils.getResId("drawable",
					"browser_tb_background_logobar_" + skinName, packageName));
			logoImage.setBackgroundResource(ApplicationUtils.getResId(
					"drawable", "browser_tb_src_logobar_" + skinName,
					packageName));
			topBar.setBackgroundResource(ApplicationUtils.getResId("drawable",
					"browser_tb_background_topbar_" + skinName, packageName));
			// Redraws the bookmark, game and download grids after the skin's backgrounds change.
			refreshGridViews(ApplicationUtils.getResId("drawable",
					"browser_bg_cubes_" + skinName, packageName));
		}
	}

	void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Only one custom view is kept at a time. A second request while one is shown has its
		// callback told at once that its view is hidden, and the first view stays on screen.
		if (customView != null) {
			callback.onCustomViewHidden();
		} else {
			// The container goes straight onto the window's decor view, so it covers the bars and
			// the flipper.
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			customViewContainer = new CustomViewContainer(this);
			customViewContainer.addView(view, matchWidthParams);
			decor.addView(customViewContainer, matchWidthParams);
			customView = view;
			// Passing false sets FLAG_FULLSCREEN while the custom view is up.
			clearFullScreenFlag(false);
			customViewCallback = callback;
		}
	}

	final void updateHistory(String title, String url, String originalUrl) {
		// A null or empty URL is not recorded. Otherwise UpdateHistoryTask writes the entry on a
		// new thread, so the UI thread does not wait for it.
		if (url != null && url.length() > 0) {
			new Thread(new UpdateHistoryTask(this, title, url, originalUrl)).start();
		}
	}

	final void downloadWithCardCheck(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Goes on only if ApplicationUtils.checkCardState(this, true) accepts the storage state.
		// Only the URL is used to build the DownloadItem.
		if (ApplicationUtils.checkCardState(this, true)) {
			DownloadItem item = new DownloadItem(this, url);
			// The item is handed to the Controller before startDownload, so it is registered
			// before any progress is reported.
			Controller.getInstance().addToDownload(item);
			item.startDownload();
			Toast.makeText(this,
					getString(ApplicationUtils.getResId("string",
							"browser_Main_DownloadStartedMsg", packageName)),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * true clears FLAG_FULLSCREEN and false sets it, always under the
	 * FLAG_FULLSCREEN mask. hideCustomView passes true to leave full screen and showCustomView
	 * passes false to enter it.
	 */
	private void clearFullScreenFlag(boolean clear) {
		int flags = clear ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void addNewTab(boolean switchToTab) {

		// -1 makes addWebViewTab append the tab after every existing child.
		addWebViewTab(switchToTab, -1);
	}

	/**
	 * A tabId of -1 appends. Any other value inserts right after child tabId, at tabId + 1, in
	 * both webViews and the flipper, so their order matches. The new tab becomes the displayed
	 * child, currentWebView and the current tab, with its own main-page entry (0: a web page), and
	 * counts as one more window.
	 */
	public void addWebViewTab(boolean switchToTab, int tabId) {

		// Inflated with attachToRoot false, so the flipper.addView calls below choose the
		// position.
		this.webViewContainer = ((RelativeLayout) this.inflater.inflate(
				ApplicationUtils.getResId("layout", "browser_webview",
						packageName), tabFlipper, false));
		currentWebView = ((CustomWebView) this.webViewContainer
				.findViewById(ApplicationUtils.getResId("id", "browser_webview",
						packageName)));

		// setupWebView works on currentWebView, so the field must already point to the new view at
		// this point.
		setupWebView();
		synchronized (tabFlipper) {
			if (tabId != -1) {
				webViews.add(tabId + 1, currentWebView);
				tabFlipper.addView(webViewContainer, tabId + 1);
			} else {
				webViews.add(currentWebView);
				tabFlipper.addView(webViewContainer);
			}
			tabFlipper.setDisplayedChild(tabFlipper
					.indexOfChild(webViewContainer));
			// Tab index is child index minus one. With the main page and two tabs (three
			// children), appending gives child 3 and tab index 2.
			Common.currentTabIndex = tabFlipper.indexOfChild(webViewContainer) - 1;
			// The insert shifts later entries up by one, so each tab's main-page entry stays at
			// its own tab index.
			Common.mainPageIndexes.add(Common.currentTabIndex, 0);
		}
		// Common.windows is always appended to, whatever the tab's position, so it counts tabs
		// rather than following their order.
		Common.windows.add(currentWebView);
		updateWindowCount(Common.windows.size());
		urlText.clearFocus();
	}

	public boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name, or a NameNotFoundException, gives false. GET_UNINSTALLED_PACKAGES
		// also finds apps that were uninstalled but kept their data.
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(
						packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return installed;
	}

	public boolean handleGesture(MotionEvent event) {
		// Returns the detector's result, though dispatchTouchEvent does not use it.
		return gestureDetector.onTouchEvent(event);
	}

	public String[] readConfigProperties(InputStream inputStream, String[] keys)
			throws IOException {
		// Reads an XML properties stream and replaces each entry of keys, in place, with that
		// key's value, or with "" if the key is missing. For example, {"update_server"} becomes
		// {the server value}. The same array is returned, and the stream is closed after the loop.
		Properties properties = new Properties();
		properties.loadFromXML(inputStream);

		for (int i = 0; i < keys.length; i++) {
			keys[i] = properties.getProperty(keys[i], "");
		}
		inputStream.close();
		return keys;
	}

	protected void createMorePopup() {
		// The popup holds only the full-screen button. Its size is the intrinsic width and height
		// of the browser_fullscreen2 drawable, and it is made non-focusable after being created
		// focusable.
		LayoutInflater factory = this.getLayoutInflater();//获取LayoutInflater对象
		View morePanel = factory.inflate(ApplicationUtils.getResId("layout",
				"browser_pop_morebutton", packageName), null, false);//获得布局文件中的视图

		ImageButton fullScreen = (ImageButton) morePanel
				.findViewById(ApplicationUtils.getResId("id", "browser_fullScreen",
						packageName));
		fullScreen.setOnClickListener(new MorePopupFullScreenClickListener(this));

		morePopup = new PopupWindow(morePanel,
				getResources().getDrawable(
		ApplicationUtils.getResId("drawable", "browser_fullscreen2",packageName))
		.getIntrinsicWidth(),
		(getResources().getDrawable(
				ApplicationUtils.getResId("drawable", "browser_fullscreen2",packageName))
		.getIntrinsicHeight()),true);      

		morePopup.setAnimationStyle(ApplicationUtils.getResId("style", "browser_AnimationFade",packageName));  
		morePopup.setOutsideTouchable(true);
		morePopup.setFocusable(false); 
	}

	public void updateWindowCount(int count) {
		// postInvalidate asks for a redraw of the button after its count text changes, and can be
		// called from any thread.
		windowsButton.setCountText(String.valueOf(count));
		windowsButton.postInvalidate();
	}

	public void setUrlText(String value) {
		// Showing text in the URL field puts the UI in web mode: the logo bar and the page dots
		// are hidden.
		logoBar.setVisibility(android.view.View.GONE);
		urlText.setText(value);
		pointBarChild.setVisibility(android.view.View.GONE);
	}

	protected void selectUrlText() {
		urlText.selectAll();
	}

	/**
	 * Index is a flipper child index, and child 0 is always the main-page scroll layout, so the
	 * tab behind child n has tab index n - 1. In Common.mainPageIndexes a value of 0 marks a tab
	 * showing a web page; any other value names the main-page screen that tab was left on. The
	 * tab after the closed one moves down to child index. Its entry is read before the closed
	 * tab's entry (index - 1) is removed. webViews is cut only after the flipper so that both stay
	 * in step inside the lock, and the closed tab no longer counts as a window.
	 */
	public void removeTab(int index) {
		currentWebView.doOnPause();
		synchronized (tabFlipper) {
			tabFlipper.removeViewAt(index);
			// Example: with children [main, A, B, C], closing C at index 3 leaves three children.
			// The neighbour is then B at child 2, whose entry is mainPageIndexes.get(1). Closing B
			// at index 2 instead moves C down to child 2, and C's entry is still at
			// mainPageIndexes.get(2) because nothing has been removed yet.
			if (tabFlipper.getChildCount() == index) {
				if (Common.mainPageIndexes.get(index - 2) == 0) {
					tabFlipper.setDisplayedChild(index - 1);
				} else {
					tabScrollLayout.setToScreen(Common.mainPageIndexes.get(index - 2));
					tabFlipper.setDisplayedChild(tabFlipper
							.indexOfChild(tabScrollLayout));
				}
				Common.currentTabIndex = index - 2;
			} else {
				if (Common.mainPageIndexes.get(index) == 0) {
					tabFlipper.setDisplayedChild(index);
				} else {
					tabScrollLayout.setToScreen(Common.mainPageIndexes.get(index));
					tabFlipper.setDisplayedChild(tabFlipper
							.indexOfChild(tabScrollLayout));
				}
				Common.currentTabIndex = index - 1;
			}
			// webViews has not been cut yet, so get(index) is still the closed tab's view.
			Common.windows.remove(webViews.get(index));
			webViews.remove(index);
			Common.mainPageIndexes.remove(index - 1);
		}
		updateWindowCount(Common.windows.size());
		// When the main page ends up displayed, currentWebView keeps its old value.
		if (tabFlipper.getDisplayedChild() != tabFlipper
				.indexOfChild(tabScrollLayout)) {
			currentWebView = (CustomWebView) webViews.get(tabFlipper
					.getDisplayedChild());
		}
		refreshUiState();
		urlText.clearFocus();
	}

	/**
	 * Must run after setContentView, since it finds views in the inflated layout, and after
	 * loadLinkLists, since the dots depend on pageCount.
	 */
	private void initViews() {
		mainPageLayout = (RelativeLayout) findViewById(ApplicationUtils.getResId(
				"id", "browser_bg_main", packageName));
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		initialized = true;
		webViews = new ArrayList();
		// The Controller receives this same list object before any tab is created.
		Controller.getInstance().setWebViewList(webViews);
		tabFlipper = (ViewFlipper) findViewById(ApplicationUtils.getResId("id",
				"browser_ViewFlipper", packageName));
		barLayout = (RelativeLayout) findViewById(ApplicationUtils.getResId("id",
				"browser_BarLayout", packageName));
		topBar = (RelativeLayout) findViewById(ApplicationUtils.getResId("id",
				"browser_topbar", packageName));
		logoBar = (FrameLayout) findViewById(ApplicationUtils.getResId("id",
				"browser_logobar", packageName));
		logoImage = (ImageView) findViewById(ApplicationUtils.getResId("id",
				"browser_logobar_src", packageName));
		pointBar = (LinearLayout) findViewById(ApplicationUtils.getResId("id",
				"browser_PointBar", packageName));
		bottomBarLayout = (LinearLayout) findViewById(ApplicationUtils.getResId(
				"id", "browser_BottomBarLayout", packageName));
		bottomBarLayout.setOnTouchListener(new BottomBarTouchListener(this));

		// Maps the suggestion cursor's title and URL columns to the two text views of each
		// autocomplete row.
		String[] from = { "URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL" };
		int[] to = {
				ApplicationUtils.getResId("id", "browser_AutocompleteTitle", packageName),
				ApplicationUtils.getResId("id", "browser_AutocompleteUrl", packageName) };
		UrlSuggestionCursorAdapter adapter = new UrlSuggestionCursorAdapter(this,
				ApplicationUtils.getResId("layout", "browser_url_autocomplete_line",
						packageName), null, from, to);
		adapter.setCursorToStringConverter(new UrlCursorToStringConverter(this));
		adapter.setFilterQueryProvider(new UrlFilterQueryProvider(this));

		urlText = (AutoCompleteTextView) findViewById(ApplicationUtils.getResId(
				"id", "browser_UrlText", packageName));
		// Suggestions start from the first typed character.
		urlText.setThreshold(1);
		urlText.setAdapter(adapter);
		urlText.setOnKeyListener(new UrlEnterKeyListener(this));
		urlText.setOnTouchListener(new UrlTouchListener(this));
		urlText.setOnClickListener(new UrlClickListener(this));
		urlTextWatcher = new UrlTextWatcher(this);
		urlText.addTextChangedListener(urlTextWatcher);
		urlText.setOnFocusChangeListener(new UrlFocusListener(this));
		urlText.setCompoundDrawablePadding(5);

		bookmarkButton = (ImageView) findViewById(ApplicationUtils.getResId("id",
				"browser_bookmarkBtn", packageName));
		bookmarkButton.setOnClickListener(new BookmarkButtonClickListener(this));
		voiceButton = (ImageView) findViewById(ApplicationUtils.getResId("id",
				"browser_voiceBtn", packageName));
		voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
		goButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_GoBtn", packageName));
		goButton.setOnClickListener(new GoButtonClickListener(this));

		progressBar = (ProgressBar) findViewById(ApplicationUtils.getResId("id",
				"browser_WebViewProgress", packageName));
		progressBar.setMax(100);
		fullScreenProgress = (ProgressBar) findViewById(ApplicationUtils.getResId(
				"id", "browser_WebViewProgress2", packageName));
		fullScreenProgress.setVisibility(android.view.View.GONE);
		fullScreenProgress.setMax(100);

		previousButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_PreviousBtn", packageName));
		previousButton.setOnClickListener(new PreviousButtonClickListener(this));
		nextButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_NextBtn", packageName));
		nextButton.setOnClickListener(new NextButtonClickListener(this));

		RelativeLayout mainPageButtonLayout = (RelativeLayout) findViewById(ApplicationUtils
				.getResId("id", "browser_MainPageLayout", packageName));
		mainPageButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_MainPageBtn", packageName));
		mainPageButton.setOnClickListener(new MainPageButtonClickListener(this));

		RelativeLayout windowsButtonLayout = (RelativeLayout) findViewById(ApplicationUtils
				.getResId("id", "browser_WindowsBtnLayout", packageName));
		windowsButton = (MyImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_WindowsBtn", packageName));
		// With no windows recorded yet the button shows 1, counting the tab onCreate adds a little
		// later.
		if (Common.windows.size() == 0) {
			updateWindowCount(Common.windows.size() + 1);
		} else {
			updateWindowCount(Common.windows.size());
		}
		// When the main page is turned off, the main-page and windows buttons are hidden and the
		// bar's weight sum drops from 6 to 4 to match.
		if (!Common.MainPageVisble) {
			bottomBarLayout.setWeightSum(4.0F);
			mainPageButtonLayout.setVisibility(android.view.View.GONE);
			windowsButtonLayout.setVisibility(android.view.View.GONE);
		} else {
			bottomBarLayout.setWeightSum(6.0F);
			mainPageButtonLayout.setVisibility(android.view.View.VISIBLE);
			windowsButtonLayout.setVisibility(android.view.View.VISIBLE);
		}
		windowsButton.setOnClickListener(new WindowsButtonClickListener(this));

		screenButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_ScreenBtn", packageName));

		// page indicator points
		pointBarChild = (LinearLayout) findViewById(ApplicationUtils.getResId("id",
				"browser_PointBarChild", packageName));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One dot per page. The dot at currentPointIndex is white and the others are black.
		for (int i = 0; i < pageCount; i++) {
			if (i != currentPointIndex) {
				ImageView point = new ImageView(this);
				point.setBackgroundResource(ApplicationUtils.getResId("drawable",
						"browser_blackpoint_new", packageName));
				point.setLayoutParams(params);
				pointBarChild.addView(point);
			} else {
				ImageView point = new ImageView(this);
				point.setBackgroundResource(ApplicationUtils.getResId("drawable",
						"browser_whitepoint_new", packageName));
				point.setLayoutParams(params);
				pointBarChild.addView(point);
			}
		}

		// menu popup
		menuInflater = LayoutInflater.from(this);
		menuView = menuInflater.inflate(ApplicationUtils.getResId("layout",
				"browser_menu", packageName), null);
		menuPopup = new PopupWindow(menuView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// Focusable, with a key listener on the content view, so key presses while the menu is
		// open go to MenuKeyListener.
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.update();
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new MenuKeyListener(this));

		settingButton = (ImageButton) findViewById(ApplicationUtils.getResId("id",
				"browser_SettingBtn", packageName));
		settingButton.setOnTouchListener(new SettingButtonTouchListener(this));

		menuBookmarkButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_bookmark", packageName));
		menuBookmarkButton.setOnClickListener(new MenuBookmarkClickListener(this));
		menuAddBookmarkButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_bmadd", packageName));
		menuAddBookmarkButton.setOnClickListener(new MenuAddBookmarkClickListener(this));
		menuDownloadButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_download", packageName));
		menuDownloadButton.setOnClickListener(new MenuDownloadClickListener(this));
		menuSettingButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_setting", packageName));
		menuSettingButton.setOnClickListener(new MenuSettingClickListener(this));
		menuSkinButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_skin", packageName));
		menuSkinButton.setOnClickListener(new MenuSkinClickListener(this));
		menuExitButton = (ImageButton) menuView.findViewById(ApplicationUtils
				.getResId("id", "browser_menu_exit", packageName));
		menuExitButton.setOnClickListener(new MenuExitClickListener(this));
	}

	private void registerPrefListener() {
		// The listener is kept in prefChangeListener.
		prefChangeListener = new PrefChangeListener(this);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

	private void readSwitchTabMethod() {
		// The GeneralSwitchTabMethod preference defaults to "buttons". An unknown value such as
		// "swipe" also gives BUTTONS.
		String switchTabsMethod = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						"GeneralSwitchTabMethod", "buttons");
		if (switchTabsMethod.equals("buttons"))
			switchTabMethod = SwitchTabMethod.BUTTONS;
		else if (switchTabsMethod.equals("fling"))
			switchTabMethod = SwitchTabMethod.FLING;
		else if (switchTabsMethod.equals("both"))
			switchTabMethod = SwitchTabMethod.BOTH;
		else
			switchTabMethod = SwitchTabMethod.BUTTONS;
	}

	final void readBookmarksSource() {
		// "STOCK" and "INTERNAL" select a source. Any other value leaves the current source
		// unchanged.
		String pref = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("PREFERENCE_BOOKMARKS_DATABASE", "INTERNAL");
		if (pref.equals("STOCK")) {
			BookmarksProviderWrapper
					.setBookmarksSource(BookmarksProviderWrapper.BookmarksSource.STOCK);
		} else if (pref.equals("INTERNAL")) {
			BookmarksProviderWrapper
					.setBookmarksSource(BookmarksProviderWrapper.BookmarksSource.INTERNAL);
		}
	}

	final void showMorePopup() {
		// Works only when no more-popup exists. It then creates one and shows it at the bottom
		// right. The field stays set until setBarsShown(true) dismisses and nulls it, so calls in
		// between do nothing.
		if (morePopup == null) {
			toggleMorePopup();
			morePopup.showAtLocation(tabFlipper,Gravity.BOTTOM|Gravity.RIGHT, 0 , 0);
		}
	}

	private void toggleMorePopup() {
		// The dismiss branch keeps the field set, so showMorePopup will not show it again until
		// setBarsShown(true) clears it.
		if (morePopup != null) {
			morePopup.dismiss();
		} else {
			createMorePopup();
		}
	}

	/**
	 * View setup Functions
	 */
	final void setupWebView() {
		// Sets up whichever view currentWebView points to. Each tab gets its own client, focus,
		// context-menu, download and chrome listeners.
		currentWebView.setWebViewClient(new CustomWebViewClient(this));
		currentWebView.setFocusable(true);
		currentWebView.requestFocus();
		currentWebView.setOnFocusChangeListener(new WebFocusListener(this));
		currentWebView.setOnCreateContextMenuListener(new WebViewContextMenuListener(this));
		currentWebView.setDownloadListener(new WebDownloadListener(this));
		currentWebView.setWebChromeClient(new MainChromeClient(this, this));
	}

	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(urlText, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(urlText.getWindowToken(), 0);
	}

	private void loadConfig() {
		// Reads five keys from the config.xml asset. If reading fails, the Common fields keep
		// their previous values.
		try {

			InputStream inputStream = this.getResources().getAssets()
					.open("config.xml");

			String[] keys = { "update_server", "update_json", "update_file",
					"update_packagename", "gameid" };
			try {
				String[] properties = readConfigProperties(inputStream, keys);
				// An UpdateServer preference, when set, takes the place of the asset's
				// update_server. Missing asset keys arrive as "".
				Common.SERVER_URL = PreferenceManager.getDefaultSharedPreferences(this).getString("UpdateServer", properties[0]);
				Common.UPDATE_INFO_PATH = properties[1];
				Common.APK_FILE_NAME = properties[2];
				Common.PACKAGE_NAME = properties[3];
				UpdateChecker.gameId = properties[4];
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBarsHideTimeout() {

		// Runs only after initViews has set initialized, while the URL field lacks focus and
		// skipFocusCheck is false.
		if (this.initialized && !this.urlText.hasFocus()
				&& !this.skipFocusCheck) {
			this.currentWebView.isLoading();
		}

		// Clearing the field tells restartBarsTimer that there is no task left to stop.
		this.barsHideTask = null;
	}

	protected void updateNavButton(int button) {
		// 0 is the back button and 1 the forward button. Other values do nothing. The cached flags
		// must be set before this is called.
		switch (button) {
		case 0:
			if (canGoBack) {
				previousButton.setImageResource(ApplicationUtils.getResId(
								"drawable", "browser_btn_goleft_normal",
								packageName));
			} else {
				previousButton
						.setImageResource(ApplicationUtils.getResId("drawable",
								"browser_btn_goleft_disabled", packageName));
			}
			break;
		case 1:
			if (canGoForward) {
				nextButton
						.setImageResource(ApplicationUtils.getResId("drawable",
								"browser_btn_goright_normal", packageName));
			} else {
				nextButton.setImageResource(ApplicationUtils.getResId(
						"drawable", "browser_btn_goright_disabled", packageName));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * groupId is the LinkGridView id: 1 for bookmarks and 3 for downloads. The linkMap entry is
	 * removed by icon before the item leaves the list.
	 */
	public void removeLinkItem(int groupId, int position){
		switch (groupId) {
		case 1:
			Constants.linkMap.remove(((BrowserItem) this.bookmarkItems.get(position))
					.getIcon());
			this.bookmarkItems.remove(position);
			this.bookmarkListView.refreshView();
			break;
		case 3:
			Constants.linkMap.remove(((BrowserItem) this.downloadItems.get(position))
					.getIcon());
			this.downloadItems.remove(position);
			this.downloadListView.refreshView();
			break;
		default:
			break;
		}
		// groupId - 1 turns 1 into 0 and 3 into 2, the main-page indexes that saveLinkLists
		// switches on.
		saveLinkLists(groupId - 1);
	}

	public void setCurrentWebView(CustomWebView webview) {
		currentWebView = webview;
	}

	public void showMainPage(int pos) {
		// pos 0 sends the current tab back to the main page and overwrites its entry with
		// Common.DISPLAYINDEX. pos 1 shows the screen already recorded. pos 2 inserts a new entry
		// for the current tab. In every case setToScreen receives the entry minus one, so an entry
		// of n shows screen n - 1.
		timerHandler.sendEmptyMessage(0);
		this.fullScreenProgress.setVisibility(android.view.View.GONE);
		this.progressBar.setVisibility(android.view.View.GONE);
		canGoBack = false;
		canGoForward = false;
		updateNavButton(0);
		updateNavButton(1);
		// View
		urlText.setText("");
		urlText.clearFocus();

		pointBarChild.setVisibility(android.view.View.VISIBLE);

		goButton.setBackgroundResource(ApplicationUtils.getResId("drawable",
				"browser_ic_btn_go", packageName));

		SharedPreferences sharedPreferences = instance.getSharedPreferences(
				"personalCenter", Activity.MODE_PRIVATE);
		// A missing activityStatus is read as 0 here, which gives the user-centre icon.
		int status = sharedPreferences.getInt("activityStatus", 0);
		if (status != 0) {
			screenButton.setImageResource(ApplicationUtils.getResId("drawable",
					"browser_btn_lottery", packageName));
		} else {
			screenButton.setImageResource(ApplicationUtils.getResId("drawable",
					"browser_btn_usercenter", packageName));
		}

		screenButton.setOnClickListener(new LoginClickListener(this));
		// 显示主图
		logoBar.setVisibility(android.view.View.VISIBLE);

		switch (pos) {
		case 0:
			// The tab's entry becomes non-zero, which marks it as left on the main page instead of
			// on a web page.
			Common.mainPageIndexes.set(Common.currentTabIndex, Common.DISPLAYINDEX);
			tabScrollLayout
					.setToScreen(Common.mainPageIndexes.get(Common.currentTabIndex) - 1);
			break;
		case 1:
			tabScrollLayout
					.setToScreen(Common.mainPageIndexes.get(Common.currentTabIndex) - 1);
			break;
		case 2:
			Common.mainPageIndexes.add(Common.currentTabIndex, Common.DISPLAYINDEX);
			tabScrollLayout
					.setToScreen(Common.mainPageIndexes.get(Common.currentTabIndex) - 1);
			break;
		default:
			break;
		}
		tabFlipper.setDisplayedChild(tabFlipper.indexOfChild(tabScrollLayout));
		// The current screen is read back after the jump so the dots match what is shown.
		currentPointIndex = tabScrollLayout.getCurrentScreen();
		updatePointBar();

		// A showing more-popup means the bars are hidden, so they are restored for the main page.
		if (morePopup != null) {
			if (morePopup.isShowing()) {
				setBarsShown(true);
			}
		}

		goButton.setVisibility(android.view.View.VISIBLE);
	}

	protected void showStopLoadingDialog() {

		// StopLoadingConfirmListener and StopLoadingCancelListener handle the two answers. The
		// buttons use the browser_Ensure and browser_Continue strings.
		new AlertDialog.Builder(this)
				.setMessage("确定不再加载该页面吗？").setTitle("提示")
				.setPositiveButton(
						ApplicationUtils.getResId("string",
								"browser_Ensure", packageName),
						new StopLoadingConfirmListener(this))
				.setNegativeButton(
						ApplicationUtils.getResId("string",
								"browser_Continue", packageName),
						new StopLoadingCancelListener(this)).show();

	}

	public void onPageLoaded(String url) {

		// After a load on a web tab the URL field shows the page title, not its URL, and the
		// button becomes reload.
		if (tabFlipper.getDisplayedChild() != tabFlipper
				.indexOfChild(tabScrollLayout)) {
			urlText.setText(currentWebView.getTitle());
			goButton.setBackgroundResource(ApplicationUtils.getResId(
					"drawable", "browser_ic_btn_reload", packageName));
		} else {
			urlText.setText("");
		}
		// The field's text, title or empty, is saved as the tab's text, and refreshUiState puts it
		// back on the next tab switch.
		Common.tabUrls.put(Common.currentTabIndex, urlText.getText().toString());
		pendingTitleUpdate = false;
		urlText.clearFocus();
		canGoBack = currentWebView.canGoBack();
		canGoForward = currentWebView.canGoForward();
		previousButton.setEnabled(canGoBack);
		nextButton.setEnabled(canGoForward);

		updateNavButton(0);
		updateNavButton(1);

		currentWebView.requestFocus();
		currentWebView.setFocusable(true);

		// The AdBlockerEnable preference is on by default. Ads are removed unless the page URL
		// contains an entry of the whitelist.
		if (Controller.getInstance()
				.getPreferences().getBoolean("AdBlockerEnable", true)) {
			if (!isAdBlockWhiteListed(currentWebView.getUrl())) {
				currentWebView.removeAds();
			}
		}
		// Keeps the page's favicon in the icon database that onCreate opened.
		WebIconDatabase.getInstance().retainIconForPageUrl(
				currentWebView.getUrl());
		// The timer restarts only once initViews has run.
		if (initialized) {
			restartBarsTimer();
		}
	}

	public CustomWebView getCurrentWebView() {
		return this.currentWebView;
	}

	public void copyAssetIfMissing(String linkListName) {
		// An existing file is never overwritten. Otherwise the asset is copied in 1024-byte
		// chunks, and the loop stops when read returns 0 or -1 at the end of the stream.
		File file = new File(this.getFilesDir() + File.separator
				+ linkListName + ".xml");
		if (!file.exists()) {
			try {

				InputStream in = getAssets().open(linkListName + ".xml");
				file.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int size;
				while ((size = in.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, size);
				}
				fileOutputStream.close();
				in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onEvent(String property, Object data) {
		// Only the download-finished event is handled. A null error message means success, and any
		// other message is formatted into the error toast.
		if (property.equals("EVT_DOWNLOAD_ON_FINISHED")) {
			DownloadItem item = (DownloadItem) data;
			if (item.getErrorMessage() == null) {
				Toast.makeText(
						this,
						getString(ApplicationUtils.getResId("string",
								"browser_Main_DownloadFinishedMsg",
								packageName)), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this,
						getString(ApplicationUtils.getResId("string",
								"browser_Main_DownloadErrorMsg", packageName),
								item.getErrorMessage()), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void setHttpAuthCredentials(String host, String realm,
			String username, String password) {
		this.currentWebView.setHttpAuthUsernamePassword(host, realm, username,
				password);
	}

	public void loadUrl(String url, boolean hideAllBars) {

		// Null or empty input does nothing. Special URLs only get an http prefix, and any other
		// text goes through buildSearchUrl. A URL matching the filter list is then wrapped in the
		// fixed gwt/x prefix, and the startsWith check stops it being wrapped twice.
		if (url != null && url.length() > 0) {

			if (UrlUtils.isSpecialUrl(url)) {
				url = UrlUtils.addHttpPrefix(url);
			} else {
				url = UrlUtils.buildSearchUrl(this, url);
			}
			if (!url.startsWith("http://www.google.com/gwt/x?u=")) {
				if (UrlUtils.matchesFilterList(this, url)) {
					url = String.format("http://www.google.com/gwt/x?u=%s", url);
				}
			}
			// The current tab sits at child currentTabIndex + 1, so tab index 0 loads into
			// webViews.get(1) and the flipper shows child 1.
			if (getCurrentWebView() != webViews.get(Common.currentTabIndex + 1)) {
				setCurrentWebView((CustomWebView) webViews.get(Common.currentTabIndex + 1));
			}
			tabFlipper.setDisplayedChild(Common.currentTabIndex + 1);
			setUrlText(url);
			saveTabUrl(url);
			currentWebView.loadUrl(url);

			// An empty list gets its first entry. Otherwise the tab's entry is set to 0, which
			// marks it as showing a web page.
			if (Common.mainPageIndexes.size() == 0) {
				Common.mainPageIndexes.add(Common.currentTabIndex, 0);
			} else {
				Common.mainPageIndexes.set(Common.currentTabIndex, 0);
			}
			screenButton.setImageResource(ApplicationUtils.getResId("drawable",
					"browser_fullscreen", packageName));

			screenButton.setOnClickListener(new LoadUrlFullScreenClickListener(this));
			// Kept per tab. Back on this tab can exit the browser when the flag is true and the
			// main page is disabled.
			Common.hideBarsFlags[Common.currentTabIndex] = hideAllBars;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Every event goes to the gesture detector first and then to normal dispatch, whatever the
		// detector returns, so swipes never block taps or scrolling.
		this.handleGesture(e);
		return super.dispatchTouchEvent(e);
	}

	public void dismissProgressDialog() {
		this.progressDialog.dismiss();
	}

	public void saveLinkLists(int pointIndex) {

		ArrayList linkLists = new ArrayList();
		switch (pointIndex) {
		case 0:
			ArrayList bookmarksCopy = new ArrayList();
			bookmarksCopy.addAll(bookmarkItems);
			bookmarksCopy.remove(bookmarksCopy.size() - 1);
			linkLists.add(bookmarksCopy);
			linkLists.add(new ArrayList(downloadItems.subList(0, downloadItems.size() - 1)));

			break;
		case 2:
			ArrayList downloadsCopy = new ArrayList();
			downloadsCopy.addAll(this.downloadItems);
			downloadsCopy.remove(downloadsCopy.size() - 1);
			linkLists.add(new ArrayList(bookmarkItems.subList(0, bookmarkItems.size() - 1)));
			linkLists.add(downloadsCopy);
			break;
		default:
			break;
		}
		try {
			PageXml.writePages(linkLists, this.getFilesDir() + File.separator
					+ "linklist.xml");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void saveTabUrl(String webViewUrl) {
		// Saves the text under the current tab index, overwriting any earlier text for that tab.
		Common.tabUrls.put(Common.currentTabIndex, webViewUrl);
	}

	public void onPageUrlChanged(String webViewUrl) {

	}

	public ViewFlipper getTabFlipper() {
		return this.tabFlipper;
	}

	/**
	 * Sets the index and redraws the dots.
	 */
	public void setPointIndex(int screen) {
		currentPointIndex = screen;
		updatePointBar();
	}

	public List getWebViews() {
		return this.webViews;
	}

	public void onPageStarted(String uri) {
		// Everything shown for the tab is refreshed as soon as a load starts.
		refreshUiState();
	}

	public void openExternalUri(String uri) {
		// Any exception, for example when no activity handles the URI, shows an error dialog that
		// names the URI.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			new AlertDialog.Builder(this)
					.setTitle(
							ApplicationUtils.getResId("string",
									"browser_Main_VndErrorTitle", packageName))
					.setMessage(
							String.format(
									getString(ApplicationUtils.getResId(
											"string",
											"browser_Main_VndErrorMessage",
											packageName)), uri))
					.setPositiveButton(android.R.string.ok,
							new VndErrorClickListener(this)).setCancelable(true).create().show();

		}
	}

	public void refreshSettings() {

		readSwitchTabMethod();

		for (Iterator iterator = webViews.iterator(); iterator.hasNext(); ((CustomWebView) iterator
				.next()).initializeOptions())
			;
	}

	protected void cleanupSession() {
		resetCommonState();
	}

	public void refreshUiState() {
		// Does nothing while the main page is shown. On a web tab it restores the saved text, nav
		// buttons, toolbar and title and closes the keyboard.
		if (tabFlipper.getDisplayedChild() != tabFlipper
				.indexOfChild(tabScrollLayout)) {
			pointBarChild.setVisibility(android.view.View.GONE);

			// Url
			urlText.removeTextChangedListener(urlTextWatcher);
			if (Common.tabUrls != null
					&& Common.tabUrls.get(Common.currentTabIndex) != null) {
				urlText.setText(Common.tabUrls.get(Common.currentTabIndex));
			}
			urlText.addTextChangedListener(urlTextWatcher);
			urlText.clearFocus();
			// Back/Forward
			canGoBack = currentWebView.canGoBack();
			canGoForward = currentWebView.canGoForward();
			previousButton.setEnabled(canGoBack);
			nextButton.setEnabled(canGoForward);

			updateNavButton(0);
			updateNavButton(1);

			updateToolbar();
			updateTitle();

			hideKeyboard();
		}
	}

	public void startVoiceSearch() {
		// Offers to install the voice engine when its package is missing. Otherwise it starts
		// recognition.
		if (!isPackageInstalled(this, "com.google.android.voicesearch")) {
			promptInstallVoiceEngine();
		} else {
			launchVoiceRecognition();
		}
	}

	private boolean isAdBlockWhiteListed(String newUrl) {
		boolean listed = false;
		if (newUrl != null) {
			Iterator iter = Controller.getInstance()
					.getAdBlockWhiteList(this).iterator();
			while (iter.hasNext() && !listed) {
				if (newUrl.contains((CharSequence) iter.next())) {
					listed = true;
				}
			}
		}
		return listed;
	}

	private void clearFullScreenFlags() {
		// Clears every tab's flag, so at startup no tab is in full screen.
		for (int i = 0; i < Common.fullScreenFlags.length; i++) {
			Common.fullScreenFlags[i] = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 0 is bookmarks and history, 2 a file upload, 1000 voice results, 3 the
		// skin chooser and 4 additions to a link grid.
		if (requestCode == 0) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {

					boolean openInNewTab = extras
							.getBoolean("EXTRA_ID_NEW_TAB");
					if (openInNewTab) {
						// The new tab is added first, and since addWebViewTab moves
						// currentTabIndex to it, loadUrl opens the URL there.
						addNewTab(false);
					}

					String url = extras.getString("EXTRA_ID_URL");
					loadUrl(url, false);
				}

			}
		} else if (requestCode == 2) {
			if (uploadCallback != null) {
				// A cancelled or failed pick passes null, which still ends the page's request.
				Uri result = data == null || resultCode != RESULT_OK ? null : data
						.getData();
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
		} else if (requestCode == 1000 && resultCode == RESULT_OK) {

			// 取得语音的字符
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Lists the recognised phrases in a dialog, and OpenSuggestionListener acts on the one
			// picked.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择结果").setCancelable(true);

			ListView listView = new ListView(this);
			listView.setBackgroundColor(Color.GRAY);
			listView.setOnItemClickListener(new OpenSuggestionListener(this, results));

			SuggestionListAdapter adapter = new SuggestionListAdapter(this,
					results);
			listView.setAdapter(adapter);

			builder.setView(listView);
			resultDialog = builder.create();
			resultDialog.show();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {

			applySkin();
		} else if (requestCode == 4) {

			// currentPointIndex picks the grid to extend. The "add" tile is removed, the new
			// Constants.addedItems are appended and indexed in linkMap by icon, and the tile is
			// put back last. For example, [a, add] with [x, y] becomes [a, x, y, add].
			switch (currentPointIndex) {
			case 0:
				bookmarkItems.remove(bookmarkItems.size() - 1);

				for (int l = 0; l < Constants.addedItems.size(); l++) {
					bookmarkItems.add((BrowserItem) Constants.addedItems.get(l));
					Constants.linkMap.put(((BrowserItem) Constants.addedItems.get(l))
							.getIcon(), Constants.addedItems.get(l));
				}
				bookmarkItems.add(new BrowserItem("add",
						"add", "添加"));

				bookmarkListView.refreshView();
				break;
			case 2:
				downloadItems.remove(downloadItems.size() - 1);

				for (int l = 0; l < Constants.addedItems.size(); l++) {
					downloadItems.add((BrowserItem) Constants.addedItems.get(l));
					Constants.linkMap.put(((BrowserItem) Constants.addedItems.get(l))
							.getIcon(), Constants.addedItems.get(l));

				}
				downloadItems.add(new BrowserItem("add",
						"add", "添加"));

				downloadListView.refreshView();
				break;
			default:
				break;
			}
			// Saves the edited lists using the same point index.
			saveLinkLists(currentPointIndex);
		}
	}

	/**
	 * The items of the page's context menu (WebViewContextMenuListener). Each carries the link,
	 * image or e-mail address in the "EXTRA_ID_URL" extra of its intent, but 15, whose intent is
	 * the ready mailto: view.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = item.getIntent();
		// A menu item without an intent gives a null URL. Item 15 reads its data string from the
		// intent instead.
		String url = intent == null ? null : intent.getStringExtra("EXTRA_ID_URL");
		switch (item.getItemId()) {
		case 11:
			loadUrl(url, false);
			return true;
		case 12:
			// The new tab opens first so that the link loads in it.
			addNewTab(false);
			loadUrl(url, false);
			return true;
		case 13:
			downloadWithCardCheck(url, null, null, null, 0);
			return true;
		// The clip's label and its text are both the URL.
		case 14:
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(url, url));
			return true;
		case 15:
			openExternalUri(intent.getDataString());
			return true;
		case 16:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, url);
			startActivity(Intent.createChooser(share, null));
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before any getResId call.
		packageName = getPackageName();
		instance = this;

		Controller.getInstance().setPreferences(PreferenceManager.getDefaultSharedPreferences(this));

		// Window flags and features are set before setContentView, as requestWindowFeature has to
		// be called before content is set.
		if (Controller.getInstance()
				.getPreferences().getBoolean("GeneralFullScreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (Controller.getInstance()
				.getPreferences()
				.getBoolean(
						"GeneralHideTitleBars",

						true)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setProgressBarVisibility(true);

		setContentView(ApplicationUtils.getResId("layout", "browser_main",
				packageName));

		// Runs before UpdateDialogTask so that the Common update fields are already filled.
		loadConfig();
		new UpdateDialogTask(this).execute(this);
		if (Common.MainPageVisble) {
			new MainPageTask(this).execute(new Context[] { this });
		}
		initDefaultDataIfNeeded();
		clearFullScreenFlags();
		Constants.init(instance);

		// 注册到ActivityRegistry
		ActivityRegistry.getInstance().register(instance);

		barsHideTask = null;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Loads the link lists before initViews, which needs pageCount, and before the grids are
		// built from bookmarkItems and downloadItems.
		loadLinkLists();
		initViews();
		// Clears the flipper so that the ScrollLayout added below becomes child 0.
		tabFlipper.removeAllViews();
		bookmarkListView = new LinkGridView(instance,
				bookmarkItems, 1);
		downloadListView = new LinkGridView(instance,
				downloadItems, 3);
		midPage = new GameGridView(instance);
		tabScrollLayout = new ScrollLayout(instance);

		tabScrollLayout.addView(bookmarkListView);
		// Grids are added in the order bookmark, game, download, matching point indexes 0, 1 and
		// 2.
		tabScrollLayout.addView(midPage, tabScrollLayout.getCurrentScreen() + 1);
		tabScrollLayout.addView(downloadListView, tabScrollLayout.getCurrentScreen() + 2);
		tabFlipper.addView(tabScrollLayout);
		// Pairs child 0 with a web view entry so that webViews lines up with the flipper children.
		webViews.add(new CustomWebView(instance));
		readSwitchTabMethod();
		readBookmarksSource();
		registerPrefListener();
		Intent intent = getIntent();
		if (intent.getData() == null) {
			// Process normal bootup
			boolean restore = false;
			// Check if it is a new installed version
			int currentVersionCode = ApplicationUtils
					.getApplicationVersionCode(instance);
			int lastVersion = PreferenceManager
					.getDefaultSharedPreferences(instance).getInt(
							"LastVersionCode", -1);
			// The new version code is stored. Whether the last page is restored does not depend on
			// it.
			if (currentVersionCode != lastVersion) {
				// Save the new one
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(instance).edit();
				editor.putInt("LastVersionCode", currentVersionCode);
				editor.commit();
			}

			// Check if last page should be restored
			if (PreferenceManager.getDefaultSharedPreferences(instance)
					.getBoolean("PREFERENCES_BROWSER_RESTORE_LAST_PAGE", false)) {
				// A restore needs the preference to be on and the saved state to carry
				// EXTRA_SAVED_URL.
				if (savedInstanceState != null) {
					String lastUrl = savedInstanceState
							.getString("EXTRA_SAVED_URL");
					if (lastUrl != null) {
						restore = true;
						addNewTab(false);
						loadUrl(lastUrl, false);
					}
				}
			}
			if (!restore) {
				// Only child 0 exists here, so tabId is 0 and the tab is inserted at child 1
				// before the main page is shown with pos 2.
				this.addWebViewTab(false, getTabFlipper().getChildCount() - 1);
				showMainPage(2);
			}
		} else {
			// A launch with a data URI opens it in a new tab with hideAllBars set.
			if (pendingIntent == null) {
				addNewTab(false);
				loadUrl(intent.getDataString(), true);
			}
		}
		openIconDatabase();
		applySkin();
	}

	private void openIconDatabase() {
		final WebIconDatabase iconDB = WebIconDatabase.getInstance();
		// The icon database lives in the app's private "icons" directory and is closed in
		// onDestroy.
		iconDB.open(getDir("icons", MODE_PRIVATE).getPath());
	}

	/**
	 * 首次运行时插入默认数据
	 */
	private void initDefaultDataIfNeeded() {
		// Default data is inserted only on the first run, and the flag is then cleared so it does
		// not happen again.
		if (SystemSettings
				.isRunFirst(this.getApplicationContext())) {
			DefaultData.insertDefaults(this.getApplicationContext());
			SystemSettings.setRunFirst(
					this.getApplicationContext(), false);
			Log.e("XXXXXXXX", "默认数据插入完毕");
		}
	}

	private void loadLinkLists() {
		// linklist.xml is copied from assets if needed and parsed twice: once for the two lists
		// and once for linkMap. An IOException leaves both lists as the empty lists set at
		// construction, with no "add" tile.
		Constants.skinColor = PreferenceManager.getDefaultSharedPreferences(this).getString("SkinColor", "yellow");

		pageCount = 3;
		currentPointIndex = 0;
		try {
			copyAssetIfMissing("linklist");
			storedLinkLists = PageXml.parsePages(
					this.openFileInput("linklist.xml"));

			Constants.linkMap = PageXml.parseLinkMap(this
					.openFileInput("linklist.xml"));
			bookmarkItems = (ArrayList) storedLinkLists.get(0);
			downloadItems = (ArrayList) storedLinkLists.get(1);
			// The stored lists hold no "add" tile; each list gets its own at the end.
			bookmarkItems.add(new BrowserItem("add", "add", "添加"));
			downloadItems.add(new BrowserItem("add", "add", "添加"));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The cache is cleared through the current tab's web view, and only when
		// PrivacyClearCacheOnExit is on.
		WebIconDatabase.getInstance().close();
		boolean clearCache = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("PrivacyClearCacheOnExit", false);
		if (clearCache) {
			currentWebView.clearCache(true);
		}
		ActivityRegistry.getInstance().unregister(this);
		unbindDownloadService();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// With "DEFAULT" the system handles keys. Otherwise volume up and down are remapped:
		// SWITCH_TABS moves next and previous, SCROLL pages up and down, HISTORY goes back and
		// forward, and any other value zooms out and in.
		String volumeKeysBehaviour = PreferenceManager
				.getDefaultSharedPreferences(this).getString("GeneralVolumeKeysBehaviour", "DEFAULT");
		if (!volumeKeysBehaviour.equals("DEFAULT")) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
					if (volumeKeysBehaviour.equals("SWITCH_TABS")) {
						showNextTab(false);
					} else if (volumeKeysBehaviour.equals("SCROLL")) {
						currentWebView.pageUp(false);
					} else if (volumeKeysBehaviour.equals("HISTORY")) {
						currentWebView.goBack();
					} else {
						currentWebView.zoomOut();
					}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (volumeKeysBehaviour.equals("SWITCH_TABS")) {
						showPreviousTab(false);
					} else if (volumeKeysBehaviour.equals("SCROLL")) {
						currentWebView.pageDown(false);
					} else if (volumeKeysBehaviour.equals("HISTORY")) {
						currentWebView.goForward();
					} else {
						currentWebView.zoomIn();
					}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		// Long-pressing Back is consumed here and does nothing.
		boolean result = false;
		switch (keyCode) {
		// 以下是禁止长按返回键的效果
		case KeyEvent.KEYCODE_BACK:

			result = true;
			break;
		default:
			result = super.onKeyLongPress(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Search is swallowed by returning true.
		boolean result = true;
		switch (keyCode) {
		// 禁用SEARCH REQUEST
		case KeyEvent.KEYCODE_SEARCH:
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// In "DEFAULT" mode the release goes to the system. Otherwise it is consumed, so a
			// remapped key does not also act on key up.
			if (PreferenceManager.getDefaultSharedPreferences(this)
					.getString("GeneralVolumeKeysBehaviour", "DEFAULT").equals("DEFAULT")) {
				result = super.onKeyUp(keyCode, event);
			}
			break;

			//按返回键，链接的后退操作
		case KeyEvent.KEYCODE_BACK:
			// Back is ignored while paused and for 200 ms after onResume. The release of a press
			// that began in another activity is then not handled here. Returning false lets it
			// pass on. The release of a long press, which onKeyLongPress took, comes canceled.
			if (!paused && !event.isCanceled() && System.currentTimeMillis() - lastResumeTime >= 200) {
				// The order matters. Back first leaves a full-screen video, and only that. On the
				// main page Back exits. On a web tab it first walks page history, then returns to
				// the main page. It exits only when the main page is disabled and the tab was
				// opened with hideAllBars.
				if (customView != null) {
					hideCustomView();
				} else if (tabFlipper.getDisplayedChild() == tabFlipper
						.indexOfChild(tabScrollLayout)) {
					exitBrowser();
				} else if (currentWebView.canGoBack()) {
					currentWebView.goBack();
				} else if (tabFlipper.getDisplayedChild() != tabFlipper
						.indexOfChild(tabScrollLayout)) {
					if (!Common.MainPageVisble && Common.hideBarsFlags[Common.currentTabIndex]) {
						exitBrowser();
					} else {
						showMainPage(0);
					}
				} else {
					exitBrowser();
				}
			} else {
				result = false;
			}
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Shows the custom popup and returns false, so the system menu never opens.
		showMenu();
		return false;
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// A delivered intent with a data URI opens in a new tab with hideAllBars set.
		pendingIntent = newIntent;
		if (pendingIntent.getData() != null) {
			addNewTab(false);
			loadUrl(pendingIntent.getDataString(), true);
		}
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onPause() {

		// Pauses only the current tab's view and marks the activity paused for Back handling.
		currentWebView.doOnPause();
		paused = true;
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Adds one item on every prepare so the options menu has content, and onMenuOpened then
		// shows the popup.
		menu.add("menu");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Resumes the current view and records when the activity resumed. Binding happens only
		// while no token is held.
		currentWebView.doOnResume();

		paused = false;
		lastResumeTime = System.currentTimeMillis();
		// 绑定下载服务
		if (downloadServiceToken == null)
			downloadServiceToken = Utils.bindToDownloadService(this
					.getApplicationContext());
		// The service is bound and started only once per activity instance, and unbound at
		// destroy.
		if (downloadServiceIntent == null) {
			downloadServiceIntent = new Intent(this, DownloadService.class);
			downloadServiceIntent.setAction("download_cmd_puase_all");
			startService(downloadServiceIntent);
		}
		super.onResume();
	}

	/**
	 * 保存活动信息
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate reads this URL back when PREFERENCES_BROWSER_RESTORE_LAST_PAGE is on.
		outState.putString("EXTRA_SAVED_URL", currentWebView.getUrl());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the unregister in onStop.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("status_change");
		registerReceiver(statusReceiver, intentFilter);	
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(statusReceiver);
	}

	void setBarsShown(boolean showBars) {
		// Showing the bars dismisses and nulls the more-popup, so showMorePopup can create it
		// again. It clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and animates both bars back
		// in. Hiding does the reverse. The current tab's fullScreenFlags entry records the state,
		// and updateToolbar reads it to pick a progress bar.
		if (showBars) {
			morePopup.dismiss();
			morePopup = null;

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			barLayout.startAnimation(AnimationFactory.getInstance()
					.topBarShow());
			bottomBarLayout.startAnimation(AnimationFactory.getInstance()
					.bottomBarShow());
			barLayout.setVisibility(android.view.View.VISIBLE);
			bottomBarLayout.setVisibility(android.view.View.VISIBLE);
			Common.fullScreenFlags[Common.currentTabIndex] = false;
		} else {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			barLayout.startAnimation(AnimationFactory.getInstance()
					.topBarHide());
			bottomBarLayout.startAnimation(AnimationFactory.getInstance()
					.bottomBarHide());
			barLayout.setVisibility(android.view.View.GONE);
			bottomBarLayout.setVisibility(android.view.View.GONE);
			Common.fullScreenFlags[Common.currentTabIndex] = true;
		}
	}

	void showPreviousTab(boolean keepBarsVisible) {
		// Does nothing with a single child. ViewFlipper wraps, so going back from child 0 shows
		// the last tab.
		if (tabFlipper.getChildCount() > 1) {
			currentWebView.doOnPause();
			tabFlipper.setInAnimation(AnimationFactory.getInstance()
					.prevPageIn());
			tabFlipper.setOutAnimation(AnimationFactory.getInstance()
					.prevPageOut());
			tabFlipper.showPrevious();
			// The old view was paused above, and the view at the new child is resumed below.
			currentWebView = (CustomWebView) webViews.get(tabFlipper
					.getDisplayedChild());
			// Child 0 is the main page: the tab left stays the current one.
			if (tabFlipper.getDisplayedChild() > 0)
				Common.currentTabIndex = tabFlipper.getDisplayedChild() - 1;
			currentWebView.doOnResume();
			if (keepBarsVisible) {
				restartBarsTimer();
			}
			showTabSwitchToast();
			refreshUiState();
		}
	}

	void showNextTab(boolean keepBarsVisible) {
		// Same steps as showPreviousTab in the other direction, and going forward from the last
		// child wraps to the main page.
		if (tabFlipper.getChildCount() > 1) {
			currentWebView.doOnPause();
			tabFlipper.setInAnimation(AnimationFactory.getInstance()
					.nextPageIn());
			tabFlipper.setOutAnimation(AnimationFactory.getInstance()
					.nextPageOut());
			tabFlipper.showNext();
			currentWebView = (CustomWebView) webViews.get(tabFlipper
					.getDisplayedChild());
			// Child 0 is the main page: the tab left stays the current one.
			if (tabFlipper.getDisplayedChild() > 0)
				Common.currentTabIndex = tabFlipper.getDisplayedChild() - 1;
			currentWebView.doOnResume();
			if (keepBarsVisible) {
				restartBarsTimer();
			}
			showTabSwitchToast();
			refreshUiState();
		}
	}

	private void refreshGridViews(int id) {

		bookmarkListView.refreshView();
		downloadListView.refreshView();
		midPage.refreshView();
	}

	/**
	 * Set true at the start of initViews. onBarsHideTimeout and onPageLoaded check it before
	 * touching the bars timer.
	 */
	private boolean initialized;
}
