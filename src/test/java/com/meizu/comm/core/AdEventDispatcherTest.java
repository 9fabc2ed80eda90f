/*
 * Checks the AdEventDispatcher singleton. A listener added twice is still called once per event.
 * reportEvent with 11 reaches onLoadEvent with LOAD_SUCCESSFUL, and 15 reaches onDisplayEvent with
 * AD_CLICKED. 17 reaches neither. dispatchEvent with a null message delivers an empty one.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdEventDispatcherTest {

    @Test
    public void eventsReachTheirCallbackOncePerListener() {
        final List<String> heard = new ArrayList<>();
        AdEventDispatcher.AdEventListener listener = new AdEventDispatcher.AdEventListener() {
            @Override
            public void onLoadEvent(AdEventDispatcher.AdEvent event) {
                heard.add("load " + event.getType() + " " + event.getMessage());
            }

            @Override
            public void onDisplayEvent(AdEventDispatcher.AdEvent event) {
                heard.add("display " + event.getType() + " " + event.getMessage());
            }
        };
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        dispatcher.addListener(listener);
        // The second add of the same listener is ignored: the expected list holds one entry per
        // event.
        dispatcher.addListener(listener);

        dispatcher.reportEvent("app", "block", 11);
        dispatcher.reportEvent("app", "block", 15);
        // Type 17 produces no entry in either callback.
        dispatcher.reportEvent("app", "block", 17);
        // The null message reaches the listener as an empty string, giving "load 12 " with a
        // trailing space.
        dispatcher.dispatchEvent("app", "block", 12, null);

        assertEquals("[load 11 LOAD_SUCCESSFUL, display 15 AD_CLICKED, load 12 ]", heard.toString());
    }
}
