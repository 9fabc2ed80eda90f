/*
 * Builds an AdPlatform from the given PlatformConfig.
 */
package com.meizu.comm.core;

public interface PlatformFactory {

    AdPlatform createAd(PlatformConfig config);
}
