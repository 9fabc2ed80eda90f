/*
 * Tests AdLoader and the config processors against the config for app "1000001". The loader splits
 * a block's platforms into prior and general lists and leaves out blocks of other types. A block
 * with no usable platform makes the whole container invalid. A null appContext makes the read fail
 * with 5002. The video and native processors deliver containers with ids 3 and 4. After three
 * failures the native processor answers 5001 without reading. Result holds each callback's
 * outcome, and waitFor polls done().
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps what a config callback got: the container, or "code message".
     */
    static class Result implements ConfigCallback<AdsConfigContainer> {
        /**
         * Volatile because the test thread polls these fields through done() while the callback
         * may run on another thread.
         */
        volatile AdsConfigContainer container;
        volatile String failure;

        @Override
        public void onSuccess(AdsConfigContainer response) {
            container = response;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // Kept as "code message", so tests check the code with startsWith, for example "5002
            // ".
            failure = errorCode + " " + errorMessage;
        }

        boolean done() {
            return container != null || failure != null;
        }
    }

    @Before
    public void setUp() {
        AdsSdkManager.init(app, "1000001");
    }

    @After
    public void tearDown() {
        // Restores the context that some tests set to null, before the shared state is reset.
        AdsSdkManager.appContext = app;
        TestSupport.reset();
    }

    private static List<String> names(List<PlatformConfig> platforms) {
        List<String> names = new ArrayList<>();
        for (PlatformConfig platform : platforms) {
            names.add(platform.getName());
        }
        return names;
    }

    private static Result request(int type) {
        final Result result = new Result();
        AdLoader.getInstance().requestConfig(type, "", false, result);
        TestSupport.waitFor(result::done);
        return result;
    }

    @Test
    public void validFileSplitsBlocksIntoPriorAndGeneralPlatforms() {
        AdsConfigContainer container = request(1).container;

        assertTrue(container.isValid());
        assertEquals(1, container.getBlocks().size());
        BlockConfig splash = container.getBlock("2000001");
        // Platforms are split into the prior and general lists, each in this order.
        assertEquals("[GDT, Toutiao]", names(splash.getPriorPlatforms()).toString());
        assertEquals("[Baidu, Sigmob]", names(splash.getGeneralPlatforms()).toString());
        // The first prior platform is cumulative, and the first general one is not.
        assertTrue(splash.getPriorPlatforms().get(0).isCumulative());
        assertFalse(splash.getGeneralPlatforms().get(0).isCumulative());
        // blocks of other types are left out
        assertNull(container.getBlock("2000002"));
    }

    @Test
    public void blockWithoutUsablePlatformMakesContainerInvalid() throws JSONException {
        // Both blocks are type 2. Block a has platform id "1"; block b has an empty platform id,
        // which makes its only platform unusable.
        String json = "{\"code\":1,\"blocks\":["
                + "{\"blockId\":\"a\",\"type\":2,\"platforms\":[{\"id\":\"1\",\"platformName\":\"GDT\"}]},"
                + "{\"blockId\":\"b\",\"type\":2,\"platforms\":[{\"id\":\"\",\"platformName\":\"GDT\"}]}]}";

        // Parsed for type 1, neither type-2 block is kept, so the list is empty; parsed for type
        // 2, block b makes the container invalid.
        assertTrue(new AdsConfigContainer(2, ConfigProtocol.parse(json, 1)).getBlocks().isEmpty());
        assertFalse(new AdsConfigContainer(2, ConfigProtocol.parse(json, 2)).isValid());
    }

    @Test
    public void unreadableFileReachesOnFailure() {
        AdsSdkManager.appContext = null;

        Result result = request(2);

        assertNull(result.container);
        assertTrue(result.failure, result.failure.startsWith("5002 "));
    }

    @Test
    public void processorsDeliverTheirContainers() {
        Result video = new Result();
        VideoAdConfigProcessor.getInstance().loadConfig(video);
        Result nativeAds = new Result();
        new UnifiedNativeAdConfigProcessor().loadConfig(nativeAds);
        TestSupport.waitFor(() -> video.done() && nativeAds.done());

        // A container's id matches its ad type: 3 for video and 4 for native.
        assertEquals(3, video.container.getId());
        assertEquals("2000003", video.container.getBlocks().get(0).getBlockId());
        assertEquals(4, nativeAds.container.getId());
        assertEquals("2000004", nativeAds.container.getBlocks().get(0).getBlockId());
    }

    @Test
    public void nativeConfigFailsFastAfterThreeFailures() {
        UnifiedNativeAdConfigProcessor processor = new UnifiedNativeAdConfigProcessor();
        // With a null context each of the three loads fails with 5002.
        AdsSdkManager.appContext = null;
        for (int i = 0; i < 3; i++) {
            Result result = new Result();
            processor.loadConfig(result);
            TestSupport.waitFor(result::done);
            assertTrue(result.failure.startsWith("5002 "));
        }

        // the file is readable again, but the processor does not ask for five minutes
        AdsSdkManager.appContext = app;
        Result result = new Result();
        processor.loadConfig(result);
        TestSupport.waitFor(result::done);
        // The fourth load gets 5001 without reading the file, even though the file is readable
        // again.
        assertTrue(result.failure, result.failure.startsWith("5001 "));
    }
}
