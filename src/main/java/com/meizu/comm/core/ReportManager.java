package com.meizu.comm.core;

import android.content.Context;

/**
 * Writes the SDK's events through AdLog, each with its session and time. The session id is the
 * session token at the first event after a start and stays until the session ends.
 */
public final class ReportManager {

    private static final String TAG = "MeiZuAds_Report";
    static final String KEY_LAST_EVENT_TIME = "last_event_time";
    static final String KEY_LAST_SESSION_ID = "last_session_id";

    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * Null until init, so events reported before init log app=null.
     */
    private String appKey;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        // Keeps the application context rather than the one passed in, so an Activity passed here
        // is not held.
        AppContextHolder.init(context.getApplicationContext());
        this.appKey = appKey;
    }

    /**
     * Starts the next event in the current session token.
     */
    public void resetSession() {
        // Overwrites any stored id. report, by contrast, stores the token only when the stored id
        // is empty.
        AppContextHolder.putString(KEY_LAST_SESSION_ID, AdsSdkManager.sessionToken);
    }

    public void reportEvent(EventBuilder builder) {
        report(builder);
    }

    /**
     * Synchronized so the read and write of the session id are not split between threads. Two
     * first events then store one session.
     */
    public synchronized void report(EventBuilder builder) {
        String session = AppContextHolder.getString(KEY_LAST_SESSION_ID);
        // Blank counts as empty here, so a blank stored id is replaced by the token.
        if (StringUtils.isEmpty(session)) {
            session = AdsSdkManager.sessionToken;
            AppContextHolder.putString(KEY_LAST_SESSION_ID, session);
        }
        long time = System.currentTimeMillis();
        // Stored as the decimal string of epoch milliseconds.
        AppContextHolder.putString(KEY_LAST_EVENT_TIME, String.valueOf(time));
        AdLog.info(TAG, "event=" + builder.eventId + " type=" + builder.type + " app=" + appKey
                + " block=" + builder.ourBlockId + " third=" + builder.thirdBlockId
                + " platform=" + builder.platform + " sdk=" + builder.sdkVersion
                + " session=" + session + " time=" + time);
    }

    /**
     * A network adapter's event, as the interstitial adapters' own reportStat builds it: the
     * network's block id and secret from its config, and our block id except on request "03" and
     * load success "04", which carry an empty one.
     */
    public void reportAdapterEvent(String eventCode, PlatformConfig config, String sdkVersion,
            String ourBlockId) {
        // eventCode and config must not be null. "03" and "04" get an empty block id, not null.
        boolean noBlockId = eventCode.equals("03") || eventCode.equals("04");
        report(new EventBuilder()
                .withEventCode(eventCode)
                .withThirdBlockId(config.getThirdBlockId())
                .withAppSecret(config.getAppSecret())
                .withSdkVersion(sdkVersion)
                .withOurBlockId(noBlockId ? "" : ourBlockId));
    }

    /**
     * One event. Several setters stand for one value: the event id (setEventId, withEventId,
     * withEventCode, setEvent), our block id (withOurBlockId, setBlockId, setPlacementId) and the
     * network's block id (withThirdBlockId, withAdId).
     */
    public static class EventBuilder {
        /**
         * Unset fields stay null and type stays 0; report prints null strings as "null".
         */
        private String eventId;
        private int type;
        private String ourBlockId;
        private String thirdBlockId;
        private String appSecret;
        private String platform;
        private String sdkVersion;

        /**
         * Every setter returns this so calls chain. When two aliases set one value, the last call
         * wins.
         */
        public EventBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuilder withEventId(String eventId) {
            return setEventId(eventId);
        }

        public EventBuilder withEventCode(String eventCode) {
            return setEventId(eventCode);
        }

        public EventBuilder setEvent(String event) {
            return setEventId(event);
        }

        public EventBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public EventBuilder withOurBlockId(String ourBlockId) {
            this.ourBlockId = ourBlockId;
            return this;
        }

        public EventBuilder setBlockId(String blockId) {
            return withOurBlockId(blockId);
        }

        public EventBuilder setPlacementId(String placementId) {
            return withOurBlockId(placementId);
        }

        public EventBuilder withThirdBlockId(String thirdBlockId) {
            this.thirdBlockId = thirdBlockId;
            return this;
        }

        public EventBuilder withAdId(String adId) {
            return withThirdBlockId(adId);
        }

        public EventBuilder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public EventBuilder withPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public EventBuilder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
