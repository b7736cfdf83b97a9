/*
 * Announces a hosted room: while the manager is running it sends the datagram "BXQ5|" + msg to
 * UDP_PORT about once a second. The target address is a host switch, the system property
 * "bxq.lan.broadcast"; unset, it is the network's broadcast 255.255.255.255, which reaches the
 * other devices on the same WiFi. The tests and the start command set it to the loopback
 * broadcast 127.255.255.255, which reaches only this machine. Errors end it quietly.
 */
package com.selrodor.app;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LanBroadcastTask implements Runnable {
    public static final String ADDRESS_PROPERTY = "bxq.lan.broadcast";
    public static final String DEFAULT_ADDRESS = "255.255.255.255";
    public static final long INTERVAL_MS = 1000;

    public final GameNetManager manager;
    public final String msg;

    public LanBroadcastTask(GameNetManager manager, String msg) {
        this.manager = manager;
        this.msg = msg;
    }

    public static String getBroadcastAddress() {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address == null || address.trim().isEmpty()) return DEFAULT_ADDRESS;
        return address.trim();
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] data = ("BXQ5|" + msg).getBytes(GameNetManager.getCharset());
            InetAddress target = InetAddress.getByName(getBroadcastAddress());
            while (manager.running.get()) {
                socket.send(new DatagramPacket(data, data.length, target, GameNetManager.UDP_PORT));
                Thread.sleep(INTERVAL_MS);
            }
        } catch (Throwable ignored) {
        } finally {
            if (socket != null) socket.close();
        }
    }
}
