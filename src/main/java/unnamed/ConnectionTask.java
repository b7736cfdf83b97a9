/*
 * Serves one connection accepted by LiveProxyServer on its pool; handleConnection answers the
 * request and closes the socket itself.
 */
package unnamed;

import java.net.Socket;

public class ConnectionTask implements Runnable {
    public final LiveProxyServer server;
    public final Socket socket;

    public ConnectionTask(LiveProxyServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        server.handleConnection(socket);
    }
}
