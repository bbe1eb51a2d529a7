package com.brarenor;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import backend.BackendServer;

/**
 * Starts the backend stand-in before any test, so that the app's Config (system property
 * "qcyd.server") points at it from the first class load on.
 */
public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        BackendServer.start();
    }
}
