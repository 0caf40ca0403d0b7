// Stands in for the device's GL binding (native on Android), which EGL10's constants make.
package com.google.android.gles_jni;

public class GLImpl {
}
