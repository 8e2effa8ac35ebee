/*
 * Stand-in for libl7zip, the native amr/silk-to-mp3 converter behind com.obmeren.coolman.base.JNI,
 * which can't be had. It converts nothing and answers 0, the code's own "can't convert" value: the
 * callers keep the original file, log it and go on. The build compiles it to target/native.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_obmeren_coolman_base_JNI_convert(JNIEnv *env, jobject self, jstring src,
        jstring dest, jstring tmpfile) {
    return 0;
}
