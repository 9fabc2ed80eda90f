/*
 * Receives an asynchronous result: onSuccess with the value, or onFailure with an error code and
 * message.
 */
package com.meizu.comm.core;

public interface ConfigCallback<T> {

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMessage);
}
