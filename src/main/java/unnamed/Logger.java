/*
 * Receiver of numbered log messages, such as ConsoleLogger.
 */
package unnamed;

public interface Logger {
    void log(int id, String message);
}
