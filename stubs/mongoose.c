/*
 * Stand-in for libmongoose, the app maker's native page server, written from this project's callers only.
 * Built by the build (gcc, the JDK's JNI headers) into target/native/libmongoose.so. It exports the two native
 * "plus" methods and forwards to stubs.PageServer (stubs/java):
 * - GameNewsActivity.plus(folder, port, versionCode, activity) serves the folder on 127.0.0.1:port, then calls
 *   back the activity's loadUrl(); it returns 0, or -1 when the server could not start.
 * - GameNewsActivity.plus("onDestroy", ...) stops the server.
 * - GameNewsPlugin.plus(action, ...) is the plugin's report of each page call: accepted, returns 0.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_privaria_project_gamenews_ui_GameNewsActivity_plus(JNIEnv *env, jobject self,
		jstring command, jint port, jint versionCode, jobject activity)
{
	jclass server = (*env)->FindClass(env, "stubs/PageServer");
	const char *text = (*env)->GetStringUTFChars(env, command, NULL);
	int stop = strcmp(text, "onDestroy") == 0;
	(*env)->ReleaseStringUTFChars(env, command, text);
	if (server == NULL) {
		return -1;
	}
	if (stop) {
		(*env)->CallStaticVoidMethod(env, server, (*env)->GetStaticMethodID(env, server, "stop", "()V"));
		return 0;
	}
	jmethodID start = (*env)->GetStaticMethodID(env, server, "start", "(Ljava/lang/String;I)Z");
	if (!(*env)->CallStaticBooleanMethod(env, server, start, command, port)) {
		return -1;
	}
	jmethodID loadUrl = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "loadUrl", "()V");
	(*env)->CallVoidMethod(env, activity, loadUrl);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_privaria_project_gamenews_plugins_GameNewsPlugin_plus(JNIEnv *env, jobject self,
		jstring action, jint largeVersion, jint smallVersion, jobject plugin)
{
	return 0;
}
