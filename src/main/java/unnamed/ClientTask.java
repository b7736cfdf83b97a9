/*
 * Serves one player connection accepted by ProxyServer on its handler pool, and closes the socket
 * when done, whatever happened.
 */
package unnamed;

import java.net.Socket;

public class ClientTask implements Runnable {
    public final ProxyServer owner;
    public final Socket socket;

    public ClientTask(ProxyServer owner, Socket socket) {
        this.owner = owner;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            owner.handleClient(socket);
        } catch (Throwable e) {
            CrashLogger.log("proxy", "请求处理失败：" + e);
        } finally {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
