/*
 * A default-initialised TLS context supplies the delegate factory. Every createSocket overload
 * asks the delegate for a socket and passes it through enableModernProtocols before returning it.
 * Cipher-suite queries go to the delegate unchanged. The only state is the delegate, fixed in the
 * constructor.
 */
package net.midario.khtoolbox.webservices;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory for KHHttpHandler. Trust is left to the platform: the context is built with
 * the default key and trust managers, so the system trust store (or the one named by
 * javax.net.ssl.trustStore) decides which servers are accepted. Every socket it makes has TLS 1.2
 * and, where available, 1.3 switched on, which older platforms leave off by default.
 */
public class KHSSLSocketFactory extends SSLSocketFactory {
    /**
     * Only these names are ever added. Protocols that are already enabled are kept, so older
     * versions stay on as well.
     */
    private static final List<String> MODERN_PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory _delegate;

    public KHSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null managers and a null SecureRandom select the provider's defaults.
        context.init(null, null, null);
        _delegate = context.getSocketFactory();
    }

    private Socket enableModernProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add
            // would throw UnsupportedOperationException.
            List<String> enabled = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : sslSocket.getSupportedProtocols()) {
                // Example: enabled {TLSv1, TLSv1.1} and supported {TLSv1, TLSv1.1, TLSv1.2} give
                // {TLSv1, TLSv1.1, TLSv1.2}. TLSv1.3 is skipped because the socket does not
                // support it, and setEnabledProtocols would throw IllegalArgumentException for an
                // unsupported name. The contains check keeps out duplicates.
                if (MODERN_PROTOCOLS.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // Takes effect at the handshake, which has not yet run on a socket the delegate has
            // just returned.
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return _delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return _delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s. autoClose decides whether closing the
        // TLS socket also closes s.
        return enableModernProtocols(_delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected; the caller connects it later, but its protocols are set now.
        return enableModernProtocols(_delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableModernProtocols(_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableModernProtocols(_delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableModernProtocols(_delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableModernProtocols(_delegate.createSocket(address, port, localAddress, localPort));
    }
}
