package com.galbeto.fauna.doduo

import backend.TestBackend
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric runner for tests that run the app against the backend stand-in: the server starts
 * before the app's classes load, and its package is shared by every sandbox, so a test reads the
 * same server that the app talks to.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        TestBackend.server
        // Android always has a default uncaught-exception handler; DoduoErrorHandler keeps it as its fallback
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("backend")
            // sandboxes are cached by a key that leaves out packages, not classes: this keeps ours apart
            .doNotAcquireClass("backend.TestBackend")
            .build()
}
