package com.privaria.project.gamenews.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class SysUtil {

	public static final String BrowserPackageName = "com.privaria.project.browser";

	public static String pkgName = "";

	/**
	 * Class.forName never returns null, so the result is true whenever the class loads and false
	 * on any exception.
	 */
	public static boolean classExists(String className) {
		boolean f = false;
		try {

			Class<?> clazz = Class.forName(className);
			if (clazz != null) {
				f = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return f;
	}

	/**
	 * The package's launch intent is tried first. The explicit component is used only when there
	 * is none. With no launch intent and a null className, nothing starts.
	 */
	public static void startApk(Context ctx, String packageName, String className) {
		try {

			PackageManager pm = ctx.getPackageManager();
			Intent gameIntent = pm.getLaunchIntentForPackage(packageName);
			if (gameIntent != null) {
				ctx.startActivity(gameIntent);
			} else {

				if (className != null) {
					Intent i = new Intent();
					ComponentName cn = new ComponentName(packageName, className);
					i.setComponent(cn);
					ctx.startActivity(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "package error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 检测包是否存在
	 * 
	 * @param ctx
	 * @param packageName
	 */
	public static boolean checkApkExist(Context ctx, String packageName) {

		// An empty name or a null context returns false without querying the package manager.
		if (TextUtils.isEmpty(packageName) || ctx == null)
			return false;
		try {
			ctx.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 
	 * 方法描述：判断某一个应用程序是否存在
	 * 
	 * @param mContext
	 * @param pkgname
	 * @return boolean 存在 true 不存在false
	 */
	public static boolean isGameAppExist(Context mContext, String pkgname) {

		boolean result = false;
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);

			// The match ignores case and stops at the first hit.
			if (pI.packageName.equalsIgnoreCase(pkgname)) {
				result = true;
				break;
			}
		}

		return result;

	}

	/**
	 * 启动浏览器
	 * 
	 * @param context
	 * @param uri
	 */
	public static void runBrowserAPK(Context context, Uri uri) {

		Intent i = new Intent();

		i.setAction(Intent.ACTION_MAIN);

		i.addCategory(Intent.CATEGORY_LAUNCHER);

		// NEW_TASK is needed when the context is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		i.setComponent(new ComponentName(BrowserPackageName,
				Constants.BROWSER_ACTNAME));
		if (uri != null) {
			i.setData(uri);
		}

		context.startActivity(i);

	}

	/**
	 * 拷贝APK文件到本地缓存目录
	 */
	public static String copyApkToCache(Context ctx) {
		String pkgPath = "";
		InputStream input = null;
		FileOutputStream fos = null;

		try {
			// Returns an empty string if the asset cannot be opened or copied. Pass the result to
			// toInstallApk, which appends the file name.
			input = ctx.getAssets().open("foxbrowser.apk");
			pkgPath = ctx.getCacheDir().getAbsolutePath();

			// 在指定的文件夹创建文件
			File file = new File(pkgPath + "/foxbrowser.apk");
			// 先删除之前的文件
			if (file.exists()) {

				file.delete();

			}
			// 再创建
			file.createNewFile();
			// Makes the file in the private cache readable by other processes; the installer reads
			// it through ApkProvider.
			chmod("644", pkgPath + "/foxbrowser.apk");
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int numread = 0;
			while (true) {
				numread = input.read(buffer);
				// read returns -1 at end of stream.
				if (numread <= 0)
					break;
				// 写入到文件中去
				fos.write(buffer, 0, numread);
			}
			fos.close();
			input.close();

		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null)
					fos.close();
				if (input != null)
					input.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A partial copy is not left for the installer.
			new File(ctx.getCacheDir(), "foxbrowser.apk").delete();
			pkgPath = "";
		}
		return pkgPath;

	}

	/**
	 * 在程序运行时，我们可以利用Java提供的Runtime以命令行方式操作系统，手机系统使用了linux内核，因此，我们可以利用linux命令
	 * 
	 * @param permission
	 * @param path
	 */
	public static void chmod(String permission, String path) {

		try {

			StringBuilder sb = new StringBuilder();
			sb.append("chmod").append(" ").append(permission).append(" ").append(path);
			String command = sb.toString();
			Runtime runtime = Runtime.getRuntime();
			// Waits for chmod to end and closes its streams; the exit status is not checked.
			Process process = runtime.exec(command);
			process.waitFor();
			process.destroy();

		} catch (IOException | InterruptedException e) {

			e.printStackTrace();

		}

	}

	public static void toInstallApk(Context mContext, String pkgPath) {
		// Expects the directory returned by copyApkToCache, the cache that ApkProvider serves.
		String apkPath = pkgPath + "/foxbrowser.apk";
		File apkFile = new File(apkPath);
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The installer takes no file URI and can't read the private cache: it is granted a
			// content URI of ApkProvider.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			intent.setDataAndType(Uri.parse("content://" + mContext.getPackageName() + ".apk/" + apkFile.getName()),
					"application/vnd.android.package-archive");// 安装apk

			mContext.startActivity(intent);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	public static Integer convert(String type, String name, String pkgname) {
		// 定义一个返回值
		Object ret = null;
		try {
			// 一 获得资源类class
			Class<?> cls = Class.forName(pkgname + ".R" + "$" + type);
			// 二 换的属性
			Field field = cls.getField(name);
			// For a static R field, the instance passed in is ignored.
			ret = field.get(cls.newInstance());
		} catch (Exception e) {

			e.printStackTrace();

		}
		// If the lookup failed, ret is still null and 0, no resource, is returned.
		return ret == null ? 0 : Integer.parseInt(ret.toString());// 把对象转化成int 并返回
	}

}
