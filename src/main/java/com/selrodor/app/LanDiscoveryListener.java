/*
 * Listens on UDP port 45991 for datagrams that start with "BXQ5|" and posts each sender's payload
 * to the manager's handler as a LanRoomFoundRunnable. The socket is stored on the GameNetManager, so
 * other code can reach it while this thread is blocked in receive. Any exception ends the thread
 * silently, including the one receive throws once the socket is closed.
 */
package com.selrodor.app;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanDiscoveryListener implements Runnable {
    public final com.selrodor.app.GameNetManager manager;

    @Override
    public void run() {
        try {
            // The socket is created unbound so that address reuse can be turned on before bind,
            // which is where that setting takes effect.
            com.selrodor.app.GameNetManager.setDatagramSocket(this.manager, new DatagramSocket((SocketAddress) null));
            com.selrodor.app.GameNetManager.getDatagramSocket(this.manager).setReuseAddress(true);
            com.selrodor.app.GameNetManager.getDatagramSocket(this.manager).bind(new InetSocketAddress(45991));
            // One 256-byte buffer is reused for every packet; a longer datagram is cut to fit it.
            byte[] bArr = new byte[256];
            Map linkedHashMap = new LinkedHashMap();
            while (true) {
                // The loop returns only when running is false and the socket field is null;
                // otherwise the thread stays blocked in receive.
                if (!this.manager.running.get()) {
                    if (com.selrodor.app.GameNetManager.getDatagramSocket(this.manager) == null) {
                        return;
                    }
                }
                DatagramPacket datagramPacket = new DatagramPacket(bArr, bArr.length);
                com.selrodor.app.GameNetManager.getDatagramSocket(this.manager).receive(datagramPacket);
                String trim = new String(datagramPacket.getData(), 0, datagramPacket.getLength(), com.selrodor.app.GameNetManager.getCharset()).trim();
                if (trim.startsWith("BXQ5|")) {
                    String hostAddress = datagramPacket.getAddress().getHostAddress();
                    String substring = trim.substring(5);
                    String str = (String) linkedHashMap.get(hostAddress);
                    // Only report a host again when its announced payload changes
                    if (str == null || !str.equals(substring)) {
                        linkedHashMap.put(hostAddress, substring);
                        this.manager.handler.post(new LanRoomFoundRunnable(this, hostAddress, substring));
                    }
                }
            }
        } catch (Throwable unused) {
            // Socket closed or failed: stop listening
        }
    }

    public LanDiscoveryListener(com.selrodor.app.GameNetManager gameNetManager) {
        this.manager = gameNetManager;
    }
}
