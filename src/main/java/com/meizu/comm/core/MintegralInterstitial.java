/*
 * Adapts the Mintegral interstitial SDK. preload validates its inputs, then on the UI thread
 * initialises the SDK and, once that succeeds, creates the handler on first use and calls its
 * preload. showAd posts a show to the UI thread, which fails with 1002 if no handler exists yet.
 * Handler events set the state field (1 when loading starts, 2 on load success, 3 on show success,
 * 4 on any failure) and are forwarded to the callback saved by the latest preload, while
 * reportStat records each step.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;

public class MintegralInterstitial extends BaseAdAdapter {

    private static final String logTag = "MeiZuAds_" + MintegralInterstitial.class.getSimpleName();

    /**
     * preload copies this from the SDK block id before validation and createHandler reads it, but
     * a handler already built keeps the unit id it was built with.
     */
    private String unitId = "";
    private String currentBlockId = "";
    private AdCallback callback;
    private MTGInterstitialHandler interstitialHandler = null;

    /**
     * This is the value getStatus returns; it hides the base class field, so init does not reset
     * it.
     */
    private int state = 0;

    @Override
    public int getStatus(String sdkBlockId) {
        return state;
    }

    @Override
    public void showAd(final Activity activity, String sdkBlockId, String ourBlockId) {
        AdLog.i(logTag, "Mintegral showAd: " + ourBlockId);
        validateParam(callback, currentBlockId, 2, ourBlockId);
        currentBlockId = ourBlockId;
        // The handler check runs on the UI thread, so a show posted before SDK init has succeeded
        // still finds no handler and fails with 1002.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialHandler != null) {
                    interstitialHandler.show();
                    // The show report is sent once show() returns; onShow and state 3 wait for
                    // onInterstitialShowSuccess.
                    reportStat("14");
                } else {
                    state = 4;
                    if (callback != null) {
                        callback.onError(currentBlockId, 1002, "Not ready but call show()");
                    }
                }
            }
        });
    }

    @Override
    public void preload(Activity activity, String appKey, String sdkBlockId,
                        String appSecret, String ourBlockId, AdCallback callback) {
        AdLog.i(logTag, "preload Mintegral : [appKey=" + appKey + ",blockId=" + sdkBlockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        currentBlockId = ourBlockId;
        unitId = sdkBlockId;
        // Checks run in order: block id, app secret, app key, SDK block id, then activity. Only
        // the first missing one is reported, and the method returns before any report or state
        // change.
        boolean isNotValidate = validateParam(this.callback, currentBlockId, 2, currentBlockId)
                || validateParam(this.callback, currentBlockId, 4, appSecret)
                || validateParam(this.callback, currentBlockId, 1, appKey)
                || validateParam(this.callback, currentBlockId, 3, sdkBlockId)
                || validateActivity(callback, currentBlockId, activity);
        if (isNotValidate) {
            return;
        }
        reportStat("03");
        state = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Init needs both app key and secret. Only its success path creates and preloads
                // the handler; its failure sets state to 4 and reports 100104 with the SDK's
                // message.
                MintegralSdk.getInstance().init(activity, appKey, appSecret, new MintegralCallback() {
                    @Override
                    public void onSuccess() {
                        // The handler is built once, and repeated preloads call preload on that
                        // same handler.
                        if (interstitialHandler == null) {
                            createHandler(activity);
                        }
                        interstitialHandler.preload();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        state = 4;
                        if (callback != null) {
                            callback.onError(currentBlockId, 100104, s);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isSdkAvailable() {
        return MintegralSdk.isAvailable();
    }

    /**
     * Binds a new handler to unitId through the "unit_id" property and wires every listener event
     * to state changes, reports and the stored callback.
     */
    private void createHandler(Activity activity) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        interstitialHandler = new MTGInterstitialHandler(activity, properties);
        interstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                AdLog.i(logTag, "#onInterstitialLoadSuccess");
                state = 2;
                reportStat("04");
                if (callback != null) {
                    callback.onLoad(currentBlockId);
                }
            }

            @Override
            public void onInterstitialLoadFail(String s) {
                AdLog.i(logTag, "#onInterstitialLoadFail: " + s);
                state = 4;
                if (callback != null) {
                    callback.onError(currentBlockId, 100102, s);
                }
            }

            @Override
            public void onInterstitialShowSuccess() {
                AdLog.i(logTag, "#onInterstitialShowSuccess");
                // A successful show, not the show() call, moves state to 3.
                state = 3;
                reportStat("05");
                if (callback != null) {
                    callback.onShow(currentBlockId, "Mintegral");
                }
            }

            @Override
            public void onInterstitialShowFail(String s) {
                AdLog.i(logTag, "#onInterstitialShowFail: " + s);
                state = 4;
                if (callback != null) {
                    callback.onError(currentBlockId, 1002, s);
                }
            }

            @Override
            public void onInterstitialAdClick() {
                AdLog.i(logTag, "#onInterstitialAdClick");
                reportStat("06");
                if (callback != null) {
                    callback.onClick(currentBlockId);
                }
            }

            @Override
            public void onInterstitialClosed() {
                AdLog.i(logTag, "#onInterstitialClosed");
                // Closing reports the event and calls onClose but leaves state at 3.
                reportStat("07");
                if (callback != null) {
                    callback.onClose(currentBlockId);
                }
            }
        });
    }

    /**
     * This needs init to have run, because getConfig() is null before then and the builder calls
     * would throw.
     */
    private void reportStat(String eventCode) {
        ReportManager.EventBuilder builder = new ReportManager.EventBuilder()
                .withEventCode(eventCode)
                .withThirdBlockId(getConfig().getThirdBlockId())
                .withAppSecret(getConfig().getAppSecret())
                .withSdkVersion("10.2.1");
        // request and load-success events carry no block id
        if (eventCode.equals("03") || eventCode.equals("04")) {
            builder.withOurBlockId("");
        } else {
            builder.withOurBlockId(currentBlockId);
        }
        ReportManager.getInstance().report(builder);
    }
}
