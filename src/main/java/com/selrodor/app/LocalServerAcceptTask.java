/*
 * Host side of a game link: waits on the manager's server socket for one opponent, sets up the
 * connection as the accepting side, then stops the broadcast, which also closes the server socket
 * so no second opponent gets in. Any exception, such as the socket being closed, ends it quietly.
 */
package com.selrodor.app;

import java.net.ServerSocket;
import java.net.Socket;

public class LocalServerAcceptTask implements Runnable {
    public final GameNetManager manager;

    public LocalServerAcceptTask(GameNetManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            ServerSocket server = GameNetManager.getServerSocket(manager);
            if (server == null) return;
            Socket socket = server.accept();
            GameNetManager.attachSocket(manager, socket, true);
            manager.stopBroadcast();
        } catch (Throwable ignored) {
        }
    }
}
