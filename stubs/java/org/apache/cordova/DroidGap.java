/*
 * Stand-in for Cordova 1.x's DroidGap, written from this project's callers only: an Activity that hosts a WebView,
 * shows a splash screen while the first page loads, creates the plugins declared in res/xml/plugins.xml
 * (<plugin name="SERVICE" value="CLASS"/>), hands the page's calls to them and gives their results back to the
 * page. The page reaches the host through the JavaScript object "DroidGap": DroidGap.exec(service, action,
 * callbackId, argumentsJson) returns {"status":"OK"|"ERROR","message":...}; DroidGap.exitApp() closes the activity.
 * The page's alert() and confirm() are shown as dialogs whose OK confirms and whose cancel cancels.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

public class DroidGap extends Activity implements CordovaInterface {

	public static String TAG = "DroidGap";

	protected WebView appView;
	private FrameLayout root;
	private int splashscreen;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(this, "DroidGap");
		appView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return showJsDialog(message, result, false);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return showJsDialog(message, result, true);
			}
		});
		root = new FrameLayout(this);
		root.addView(appView);
		setContentView(root);
		loadPlugins();
	}

	/** Shows the page's dialog; it settles the page's call: OK confirms, cancel (or Back) cancels. */
	private boolean showJsDialog(String message, final JsResult result, boolean withCancel) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						result.confirm();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						result.cancel();
					}
				});
		if (withCancel) {
			dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					result.cancel();
				}
			});
		}
		dialog.show();
		return true;
	}

	/** "splashscreen": the drawable shown by loadUrl(url, time). */
	public void setIntegerProperty(String name, int value) {
		// Names other than "splashscreen" are ignored in this stub, unlike Cordova's DroidGap,
		// which stores each property as an intent extra.
		if ("splashscreen".equals(name)) {
			splashscreen = value;
		}
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	/** Loads the URL behind the splash screen, which is taken away after time milliseconds. */
	public void loadUrl(String url, int time) {
		if (splashscreen != 0) {
			final View splash = new View(this);
			splash.setBackgroundResource(splashscreen);
			root.addView(splash);
			root.postDelayed(new Runnable() {
				public void run() {
					root.removeView(splash);
				}
			}, time);
		}
		loadUrl(url);
	}

	/** A page call: runs the service's plugin and returns its result as JSON text. */
	@JavascriptInterface
	public String exec(String service, String action, String callbackId, String arguments) {
		Plugin plugin = plugins.get(service);
		PluginResult result;
		try {
			if (plugin == null) {
				result = new PluginResult(PluginResult.Status.ERROR, "no plugin " + service);
			} else {
				result = plugin.execute(action, new JSONArray(arguments), callbackId);
			}
		} catch (Exception e) {
			result = new PluginResult(PluginResult.Status.ERROR, e.toString());
		}
		return "{\"status\":\"" + result.getStatus() + "\",\"message\":" + result.getMessage() + "}";
	}

	@JavascriptInterface
	public void exitApp() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		for (Plugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
		plugins.clear();
		appView.destroy();
		super.onDestroy();
	}

	private void loadPlugins() {
		int id = getResources().getIdentifier("plugins", "xml", getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = getResources().getXml(id);
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
					plugin.setContext(this);
					plugins.put(xml.getAttributeValue(null, "name"), plugin);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "plugins.xml", e);
		} finally {
			xml.close();
		}
	}
}
