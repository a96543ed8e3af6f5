package com.galbeto.fauna.doduo.config;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Constants reads doduo.server once, when its class loads. The extra instrumentedPackages entry
 * gives this test a sandbox (class loader) of its own, so other tests' Constants stay unaffected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galbeto.fauna.doduo.config")
public class ConstantsServerTest {

    private static String previous;

    @BeforeClass
    public static void setServer() {
        previous = System.setProperty("doduo.server", "http://127.0.0.1:38080");
    }

    @AfterClass
    public static void restore() {
        if (previous == null) System.clearProperty("doduo.server");
        else System.setProperty("doduo.server", previous);
    }

    @Test
    public void serverPropertyMovesFaunaAndLaunaAddressesKeepingPaths() {
        assertEquals("http://127.0.0.1:38080/fauna/", Constants.onlineWebServerUrl);
        assertEquals("http://127.0.0.1:38080/launa/", Constants.onlineLaunaUrl);
        assertEquals("127.0.0.1:38080/fauna/", Constants.defaultDevServiceAddress());
        assertEquals("127.0.0.1", Constants.onlineBaseWebUrl);
    }
}
