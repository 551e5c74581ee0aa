/*
 * Stand-in for the app's native library libJniEntry.so (com.valrevio.kdtk.JNIEntry), which is not
 * in the source tree. It exports only setup(Context), the one native method the app calls; setup
 * does nothing that any caller reads back. keygen and signature have no caller and are not written.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_valrevio_kdtk_JNIEntry_setup(JNIEnv *env, jobject self, jobject context)
{
    (void) env;
    (void) self;
    (void) context;
}
