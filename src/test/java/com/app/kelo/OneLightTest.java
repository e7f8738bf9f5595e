package com.app.kelo;

import org.junit.After;
import org.junit.Before;

import standin.LightStandIn;

/**
 * Tests against one stand-in AE200 light on 127.0.0.5, the phone's Wi-Fi on a loopback gateway.
 */
public abstract class OneLightTest {
    LightStandIn light;

    @Before
    public void startLight() throws Exception {
        Lights.loopbackWifi();
        light = Lights.start("127.0.0.5", 21, "0A1B");
    }

    @After
    public void stopLights() {
        Lights.stopAll();
    }
}
