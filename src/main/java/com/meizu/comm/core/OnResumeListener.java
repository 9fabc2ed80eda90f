/*
 * Callback interface with one method, onResume, taking no arguments.
 */
package com.meizu.comm.core;

public interface OnResumeListener {

    void onResume();
}
