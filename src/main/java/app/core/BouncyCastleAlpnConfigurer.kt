package app.core

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAlpnConfigurer : AlpnSocketConfigurer {
    companion object {
        @JvmField
        val factory = AlpnConfigurerFactory()
    }

    override val isSupported: Boolean
        get() = SystemFlags.bouncyCastleAvailable

    override fun acceptsSocket(socket: SSLSocket): Boolean = false

    override fun configureProtocols(socket: SSLSocket, hostname: String, protocols: List<String>) {
        if (!acceptsSocket(socket)) return
        val bcSocket = socket as BCSSLSocket
        val params = bcSocket.parameters
        // The parameters are read, changed, then written back so the socket applies them.
        params.applicationProtocols = ListUtils.toProtocolNames(protocols).toTypedArray()
        bcSocket.parameters = params
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        val selected = (socket as BCSSLSocket).applicationProtocol ?: return null
        // An empty negotiated protocol is treated the same as none.
        return if (selected == "") null else selected
    }
}
