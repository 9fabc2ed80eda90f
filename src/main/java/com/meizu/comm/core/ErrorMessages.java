/*
 * Builds the text for a missing required parameter. For example, missingParam("container") gives
 * "Missing required parameter: container.".
 */
package com.meizu.comm.core;

public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String missingParam(String name) {
        return "Missing required parameter: " + name + ".";
    }
}
