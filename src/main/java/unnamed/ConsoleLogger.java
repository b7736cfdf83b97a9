/*
 * Prints each log entry to standard output as a right-aligned three-digit id followed by the
 * message.
 */
package unnamed;

public class ConsoleLogger implements Logger {
    public final LoggerHost host;

    public ConsoleLogger(LoggerHost host) {
        this.host = host;
    }

    @Override
    public void log(int id, String message) {
        System.out.printf("%3d %s\n", id, message);
    }
}
