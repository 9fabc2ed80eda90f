// Stand-in for the Sigmob ad SDK's error: its text is its message.
package com.sigmob.windad;

public class WindAdError {

    private final String message;

    public WindAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
