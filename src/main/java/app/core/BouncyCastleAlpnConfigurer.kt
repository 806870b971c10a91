/*
 * Plugs BouncyCastle JSSE sockets into OkHttp's socket adapter scheme. The companion factory
 * accepts a socket when the BouncyCastle platform is supported and the socket is a BCSSLSocket,
 * and then creates an adapter for it. configureTlsExtensions is guarded by the adapter's own
 * matchesSocket before it writes ALPN protocol names into the socket's parameters, and
 * getSelectedProtocol reads the negotiated protocol back.
 */
package app.core

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAlpnConfigurer : SocketAdapter {
    companion object {
        @JvmField
        val factory = object : DeferredSocketAdapter.Factory {
            // Both conditions must hold, and BCSSLSocket is the type that configureTlsExtensions
            // and getSelectedProtocol cast the socket to.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleAlpnConfigurer()
        }
    }

    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

    override fun matchesSocket(socket: SSLSocket): Boolean = false

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (!matchesSocket(socket)) return
        val bcSocket = socket as BCSSLSocket
        // The parameters are read, given the ALPN names, and then assigned back through the
        // socket's setter.
        val params = bcSocket.parameters
        params.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
        bcSocket.parameters = params
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        val selected = (socket as BCSSLSocket).applicationProtocol ?: return null
        // An empty protocol string counts as no negotiated protocol, so the caller gets null.
        return if (selected == "") null else selected
    }
}
