/* Stand-in for the app's Rust core (native library app_lib): it logs each message that Ipc hands
 * it, with the page's URL, through android.util.Log. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_club_tormera_deepview_Ipc_ipc(JNIEnv *env, jobject ipc, jstring url, jstring message) {
    const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : "null";
    const char *m = (*env)->GetStringUTFChars(env, message, NULL);
    char text[4096];
    snprintf(text, sizeof text, "ipc from %s: %s", u, m);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "app_lib"), (*env)->NewStringUTF(env, text));
    (*env)->ReleaseStringUTFChars(env, message, m);
    if (url) (*env)->ReleaseStringUTFChars(env, url, u);
}
