/*
 * One entry of a ProxyServer connection race, offered by a ConnectTask: the upstream url it tried,
 * the connection it won (null when it failed or lost) and the error message of a failure.
 */
package unnamed;

import java.net.HttpURLConnection;

public class RaceResult {
    public String name;
    public HttpURLConnection conn;
    public String err;
}
