/*
 * Stand-in for Jetty's JavaUtilLog (renamed app.logging.Logger2 in this tree): a LoggerHolder on
 * java.util.logging. Messages with "{}" placeholders take their arguments in order; ignored
 * exceptions are logged at FINEST.
 */
package app.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Logger2 implements LoggerHolder {
    public final Logger logger;

    public Logger2(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void debugFormat(String format, Object... args) {
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, format(format, args));
        }
    }

    @Override
    public void debug(String msg, Throwable th) {
        logger.log(Level.FINE, msg, th);
    }

    public void warnFormat(String format, Object... args) {
        logger.log(Level.WARNING, format(format, args));
    }

    @Override
    public void warn(String msg, Throwable th) {
        logger.log(Level.WARNING, msg, th);
    }

    public void warnException(Throwable th) {
        logger.log(Level.WARNING, "", th);
    }

    @Override
    public void ignore(Throwable th) {
        logger.log(Level.FINEST, "IGNORED", th);
    }

    private static String format(String format, Object[] args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", start);
            // Arguments left over once no "{}" remains are dropped here, whereas Jetty's
            // JavaUtilLog appends each such argument after a space.
            if (at < 0) {
                break;
            }
            builder.append(format, start, at).append(arg);
            start = at + 2;
        }
        return builder.append(format.substring(start)).toString();
    }
}
