/*
 * Stand-in for the native half of FlurryAndroidBootstrap, which the host's build generates:
 * nativeBootstrap registers the module's bindings through flurry_androidGeneratedBindings.init().
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_ti_flurry_FlurryAndroidBootstrap_nativeBootstrap(JNIEnv *env, jobject self)
{
	jclass bindings = (*env)->FindClass(env, "ti/flurry/flurry_androidGeneratedBindings");
	if (bindings == NULL)
		return;
	jmethodID init = (*env)->GetStaticMethodID(env, bindings, "init", "()V");
	if (init == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, bindings, init);
}
