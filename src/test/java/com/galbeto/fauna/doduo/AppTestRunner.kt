package com.galbeto.fauna.doduo

import backend.TestBackend
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric runner for tests that run the app against the backend stand-in: the server starts
 * before the app's classes load, and its package is shared by every sandbox, so a test reads the
 * same server that the app talks to.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        TestBackend.server
    }

    // singletons that Application.onCreate builds once keep the first test's context and state
    // (e.g. the last tap time): each test's application builds its own
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        for ((name, field) in listOf("util.DoduoCommonUtil" to "instance", "config.SharedPreferencesManager" to "instance"))
            sandbox.robolectricClassLoader.loadClass("com.galbeto.fauna.doduo.$name").getDeclaredField(field)
                .apply { isAccessible = true }.set(null, null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("backend")
            // sandboxes are cached by a key that leaves out packages, not classes: this keeps ours apart
            .doNotAcquireClass("backend.TestBackend")
            .build()
}
