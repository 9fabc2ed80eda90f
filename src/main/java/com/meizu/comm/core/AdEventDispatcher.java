/*
 * Maps numeric ad event types to fixed message strings and fans each event out to every registered
 * listener through one process-wide instance. reportEvent picks a message for types 10–16 and
 * hands off to dispatchEvent, which sends 10–12 to each listener's onLoadEvent and 13–16 to
 * onDisplayEvent, while any other type reaches no listener. Listeners live in a shared HashSet, so
 * a listener added twice is called once, and call order follows the set's iteration rather than
 * registration order.
 */
package com.meizu.comm.core;

import java.util.HashSet;
import java.util.Set;

public class AdEventDispatcher {

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    static class SingletonHolder {
        private static AdEventDispatcher instance = new AdEventDispatcher();
    }

    public static AdEventDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registration and dispatch share this set, and no method here removes from it, so a listener
     * stays for the life of the instance.
     */
    private Set<AdEventListener> listeners = new HashSet<>();

    /**
     * A new event object is built for each listener on each dispatch, so listeners never share
     * one; the constructor is package-private, so only code in this package creates events.
     */
    public class AdEvent {
        private String appKey;
        private String blockId;
        private int type;
        private String message;

        AdEvent(String appKey, String blockId, int type, String message) {
            this.appKey = appKey;
            this.blockId = blockId;
            this.type = type;
            this.message = message;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getBlockId() {
            return blockId;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface AdEventListener {
        void onLoadEvent(AdEvent event);
        void onDisplayEvent(AdEvent event);
    }

    public void addListener(AdEventListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Types outside 10–16 keep the empty message and are then dropped by dispatchEvent; for
     * example, type 13 becomes "DISPLAY_SUCCESSFUL" and reaches onDisplayEvent.
     */
    public void reportEvent(String appKey, String blockId, int type) {
        String msg = "";
        switch (type) {
            case 10:
                msg = "LOAD_START";
                break;
            case 11:
                msg = "LOAD_SUCCESSFUL";
                break;
            case 12:
                msg = "LOAD_FAILED";
                break;
            case 13:
                msg = "DISPLAY_SUCCESSFUL";
                break;
            case 14:
                msg = "DISPLAY_FAILED";
                break;
            case 15:
                msg = "AD_CLICKED";
                break;
            case 16:
                msg = "DISMISS";
                break;
            default:
                break;
        }
        this.dispatchEvent(appKey, blockId, type, msg);
    }

    /**
     * Being public, this lets callers supply their own message: a null msg becomes "" on the load
     * path but reaches display listeners unchanged.
     */
    public void dispatchEvent(String appKey, String blockId, int type, String msg) {
        switch (type) {
            // load events
            case 10:
            case 11:
            case 12:
                this.dispatchLoadEvent(appKey, blockId, type, msg);
                break;
            // display events
            case 13:
            case 14:
            case 15:
            case 16:
                this.dispatchDisplayEvent(appKey, blockId, type, msg);
                break;
            default:
                break;
        }
    }

    private void dispatchLoadEvent(String appKey, String blockId, int type, String msg) {
        if (msg == null) {
            msg = "";
        }
        // If a listener registers another listener from inside its callback, the HashSet changes
        // mid-loop and the iteration throws ConcurrentModificationException.
        for (AdEventListener listener : listeners) {
            listener.onLoadEvent(new AdEvent(appKey, blockId, type, msg));
        }
    }

    private void dispatchDisplayEvent(String appKey, String blockId, int type, String msg) {
        for (AdEventListener listener : listeners) {
            listener.onDisplayEvent(new AdEvent(appKey, blockId, type, msg));
        }
    }
}
