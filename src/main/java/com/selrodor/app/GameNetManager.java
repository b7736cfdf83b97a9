/*
 * Manages one LAN game link between two devices. A host listens on TCP_PORT and runs a broadcast
 * thread, while a client runs a UDP discovery thread or connects directly to an IP. Both sides end
 * in setupConnection, which opens the streams, posts a connect callback and starts a reader
 * thread. Listener events are delivered by tasks posted on the main-looper handler, and close
 * tears down every socket and thread.
 */
package com.selrodor.app;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LAN TCP connection exchanging newline-terminated messages.
 * A host can be discovered by UDP broadcast, or connected to directly by IP.
 */
public class GameNetManager {
    public static final int TCP_PORT = 45990;

    public static final int UDP_PORT = 45991;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final QrBridgeCallback listener;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public ServerSocket serverSocket;

    /**
     * Volatile because these are written by whichever thread calls setupConnection or close and
     * are read from other threads.
     */
    public volatile Socket socket;

    public volatile OutputStream output;

    public volatile BufferedReader reader;

    public DatagramSocket datagramSocket;

    /**
     * Shared loop flag, set by startHost and startDiscovery and cleared by close and
     * stopBroadcast. Stopping either role therefore clears it for both.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public Thread broadcastThread;

    public Thread discoverThread;

    public Thread acceptThread;

    public Thread readThread;

    public GameNetManager(QrBridgeCallback listener) {
        this.listener = listener;
    }

    public static ServerSocket getServerSocket(GameNetManager client) {
        return client.serverSocket;
    }

    public static void attachSocket(GameNetManager client, Socket socket, boolean accepted) {
        client.setupConnection(socket, accepted);
    }

    public static Charset getCharset() {
        return UTF_8;
    }

    public static DatagramSocket getDatagramSocket(GameNetManager client) {
        return client.datagramSocket;
    }

    public static DatagramSocket setDatagramSocket(GameNetManager client, DatagramSocket datagramSocket) {
        client.datagramSocket = datagramSocket;
        return datagramSocket;
    }

    /**
     * Returns the first IPv4 address on an interface that is up, not loopback and not virtual,
     * skipping 169.254 link-local addresses. The result follows enumeration order. Null is
     * returned when nothing matches or any lookup throws.
     */
    public static String getLocalIpv4() {
        try {
            ArrayList<String> unusedList = new ArrayList<>();
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while(interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                if (ni.isUp()) {
                    if (!ni.isLoopback()) {
                        if (!ni.isVirtual()) {
                            Enumeration<InetAddress> addresses = ni.getInetAddresses();
                            while(addresses.hasMoreElements()) {
                                InetAddress addr = addresses.nextElement();
                                if (addr instanceof Inet4Address) {
                                    if (!addr.isLoopbackAddress()) {
                                        String ip = addr.getHostAddress();
                                        if (ip != null) {
                                            // skip link-local addresses
                                            if (!ip.startsWith("169.254")) {
                                                return ip;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Common endpoint for both roles; connectTo passes accepted as false, and the flag is
     * forwarded to the connect callback. If either stream cannot be opened, only a disconnect is
     * reported and no reader thread starts.
     */
    public final void setupConnection(Socket socket, boolean accepted) {
        this.socket = socket;
        boolean ok = false;
        try {
            output = socket.getOutputStream();
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            ok = true;
        } catch (Throwable ignored) {
        }
        if (!ok) {
            notifyDisconnected();
            return;
        }
        handler.post(new CallbackNotifyTask(this, accepted));
        readThread = new Thread(new ReaderLoopTask(this), "gamenet-read");
        readThread.setDaemon(true);
        readThread.start();
    }

    /**
     * Clears running first so that loops checking it can exit. Closing the sockets is what
     * unblocks pending accept and read calls, because interrupting a thread does not wake blocking
     * java.net socket I/O. Closing the socket also closes its streams.
     */
    public void close() {
        running.set(false);
        closeDiscovery();
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
            socket = null;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Throwable ignored) {
            }
            serverSocket = null;
        }
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        if (acceptThread != null) {
            acceptThread.interrupt();
            acceptThread = null;
        }
        if (broadcastThread != null) {
            broadcastThread.interrupt();
            broadcastThread = null;
        }
    }

    /**
     * Calls closeDiscovery first so at most one discovery thread and datagram socket exist.
     * running is set before start so the new thread sees it as true.
     */
    public void startDiscovery() {
        closeDiscovery();
        discoverThread = new Thread(new LanDiscoveryListener(this), "gamenet-discover");
        discoverThread.setDaemon(true);
        running.set(true);
        discoverThread.start();
    }

    public void notifyDisconnected() {
        handler.post(new ListenerNotifyTask(this));
    }

    /**
     * Returns false if the ServerSocket cannot be bound, for example when TCP_PORT is already in
     * use, and then no thread starts. host is handed to the broadcast thread as its message.
     */
    public boolean startHost(String host) {
        try {
            serverSocket = new ServerSocket(TCP_PORT);
            running.set(true);
            acceptThread = new Thread(new LocalServerAcceptTask(this), "gamenet-accept");
            acceptThread.setDaemon(true);
            acceptThread.start();
            startBroadcast(host);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Opens a blocking TCP connection. On Android, a network call on the main thread throws, which
     * is caught here and returns false. Discovery and broadcast are stopped only after the
     * connection is set up.
     */
    public boolean connectTo(String host) {
        try {
            Socket socket = new Socket(host, TCP_PORT);
            setupConnection(socket, false);
            closeDiscovery();
            stopBroadcast();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Writes the message and a newline as UTF-8 on the calling thread, then flushes. The message
     * is dropped silently when no output exists, and a write failure is reported as a disconnect.
     * A message that itself contains a newline goes out as more than one line.
     */
    public void send(String message) {
        try {
            if (output != null) {
                output.write((message + "\n").getBytes(UTF_8));
                output.flush();
            }
        } catch (Throwable e) {
            notifyDisconnected();
        }
    }

    public final void startBroadcast(String msg) {
        broadcastThread = new Thread(new LanBroadcastTask(this, msg), "gamenet-broadcast");
        broadcastThread.setDaemon(true);
        broadcastThread.start();
    }

    /**
     * Besides stopping the broadcast thread, this clears running and closes the server socket, so
     * the host accepts no new connections afterwards.
     */
    public final void stopBroadcast() {
        running.set(false);
        if (broadcastThread != null) {
            broadcastThread.interrupt();
            broadcastThread = null;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Throwable ignored) {
            }
            serverSocket = null;
        }
    }

    /**
     * Closes the datagram socket before interrupting, since closing is what releases a blocked
     * receive. running is left unchanged.
     */
    public void closeDiscovery() {
        if (datagramSocket != null) {
            try {
                datagramSocket.close();
            } catch (Throwable ignored) {
            }
            datagramSocket = null;
        }
        if (discoverThread != null) {
            discoverThread.interrupt();
            discoverThread = null;
        }
    }


}
