package backend

/** One backend stand-in per test JVM; `doduo.server` points the app's Constants at it. */
object TestBackend {
    @JvmStatic
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("doduo.server", it.url()) }
    }
}
