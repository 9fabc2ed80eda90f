/*
 * Shared base for the network adapters: init copies the platform config into protected fields and
 * resets state, the enabled and loaded flags are stored for callers, and getKey derives the
 * adapter's lookup key from the config. Subclasses supply status, show and preload, and use
 * validateParam and validateActivity to reject missing inputs with error 4001 before any SDK work.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

public abstract class BaseAdAdapter implements AdPlatform {

    protected String appKey;
    protected String ourBlockId;
    protected String thirdBlockId;
    /**
     * init resets this to 0; subclasses that declare their own state field hide it.
     */
    protected int state;
    private PlatformConfig config;
    private boolean enabled = true;
    private boolean loaded;

    public abstract int getStatus(String thirdBlockId);

    public abstract void showAd(Activity activity, String thirdBlockId, String ourBlockId);

    public abstract void preload(Activity activity, String appKey, String blockId,
                        String secret, String ourBlockId, AdCallback callback);

    @Override
    public void init(PlatformConfig info) {
        this.config = info;
        this.appKey = info.getAppKey();
        this.ourBlockId = info.getOurBlockId();
        this.thirdBlockId = info.getThirdBlockId();
        this.state = 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public String getKey() {
        // Before init there is no config and the key is "-"; after init it is
        // platform:appKey:thirdBlockId, or "" when the platform id is empty.
        return config == null ? "-" : AdKeyBuilder.buildKey(
                config.getPlatformId(), appKey, thirdBlockId);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public boolean isEnabled() { return enabled; }

    public PlatformConfig getConfig() {
        return config;
    }

    private void notifyFailure(AdCallback callback, String blockId, int code, String message) {
        if (callback != null) {
            callback.onError(blockId, code, message);
        }
    }

    /**
     * Returns true, meaning invalid, when param is null or empty, after reporting 4001 to the
     * callback; type only chooses the name shown in the message. Callers chain calls with || so
     * only the first missing parameter is reported.
     */
    protected boolean validateParam(AdCallback callback, String blockId, int type, String param) {
        String paramName;
        switch (type) {
            case 1:
                paramName = "appKey";
                break;
            case 2:
                paramName = "ourBlockId";
                break;
            case 3:
                paramName = "thirdBlockId";
                break;
            case 4:
                paramName = "appSecret";
                break;
            default:
                paramName = "unknown";
                break;
        }
        if (TextUtils.isEmpty(param)) {
            this.notifyFailure(callback, blockId, 4001, ErrorMessages.missingParam(paramName));
            return true;
        }
        return false;
    }

    /**
     * Follows the same true-means-invalid rule as validateParam, applied to a null activity.
     */
    protected boolean validateActivity(AdCallback callback, String blockId, Activity activity) {
        if (activity == null) {
            this.notifyFailure(callback, blockId, 4001, ErrorMessages.missingParam("activity"));
            return true;
        }
        return false;
    }
}
