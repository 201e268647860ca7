package ae.nornetix.ega.mrak.utils

object ProxyUtil {

    /**
     * True when the device sends HTTP through a proxy (system properties http.proxyHost/Port).
     */
    fun isProxyEnabled(): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        // A port of "-1" counts as no proxy.
        return !host.isNullOrEmpty() && !port.isNullOrEmpty() && port != "-1"
    }
}
