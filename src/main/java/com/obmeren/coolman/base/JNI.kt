/*
 * Loads the native l7zip library on first use and exposes its convert call.
 */
package com.obmeren.coolman.base

object JNI {
    init {
        System.loadLibrary("l7zip")
    }
    external fun convert(src: String, dest: String, tmpfile: String): Int
}
