/*
 * Host that hands numbered messages to the Logger installed in it; without one they are dropped.
 */
package unnamed;

public class LoggerHost {
    public Logger logger;

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void log(int id, String message) {
        Logger l = logger;
        if (l != null) l.log(id, message);
    }
}
