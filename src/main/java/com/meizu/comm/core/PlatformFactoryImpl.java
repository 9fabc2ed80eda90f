/*
 * Singleton AdTypeFactory whose only mapping sends the name GDT to the GdtRewardVideo class; the
 * map is handed to the superclass.
 */
package com.meizu.comm.core;

import java.util.Collections;

/**
 * The rewarded video (type 3) factory.
 */
public class PlatformFactoryImpl extends AdTypeFactory<BaseAdAdapter> {

    private static final PlatformFactoryImpl INSTANCE = new PlatformFactoryImpl();

    private PlatformFactoryImpl() {
        super(Collections.singletonMap("GDT", GdtRewardVideo.class.getName()));
    }

    public static PlatformFactoryImpl getInstance() {
        return INSTANCE;
    }
}
