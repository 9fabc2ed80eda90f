/*
 * Callback interface with one method, onDestroy, taking no arguments.
 */
package com.meizu.comm.core;

public interface OnDestroyListener {

    void onDestroy();
}
