/* The native library that SplashActivity loads in its static block. Its one declared native
 * method is never called, so the library only reports the JNI version it was built for. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
