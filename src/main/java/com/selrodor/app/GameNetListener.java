/*
 * Listener handed to a hosting or joining GameNetManager. It takes the manager's events for a
 * running game link: connected, each received line, and disconnect.
 */
package com.selrodor.app;

public interface GameNetListener extends QrBridgeCallback {
}
