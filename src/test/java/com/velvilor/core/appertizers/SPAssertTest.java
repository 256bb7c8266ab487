package com.velvilor.core.appertizers;

import org.junit.After;
import org.junit.Test;

/**
 * The wallet's asserts: with asserts on, a check that holds passes and one that fails throws.
 */
public class SPAssertTest {

    @After
    public void disable() {
        SPAssert.setEnable(false);
    }

    @Test
    public void aHoldingCheckPasses() {
        SPAssert.setEnable(true);
        SPAssert.assertTrue("Entry cls is null", true);
        SPAssert.assertFalse("Should be logout here!", false);
    }
}
