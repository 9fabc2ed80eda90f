package com.meizu.comm.core;

/**
 * The rewarded video (type 3) factory.
 */
public class PlatformFactoryImpl extends AdTypeFactory<BaseAdAdapter> {

    private static final PlatformFactoryImpl INSTANCE = new PlatformFactoryImpl();

    private PlatformFactoryImpl() {
        this.classNames.put("GDT", GdtRewardVideo.class.getName());
    }

    public static PlatformFactoryImpl getInstance() {
        return INSTANCE;
    }
}
