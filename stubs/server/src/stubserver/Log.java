// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Part of the stand-in for the app's business server: its log on standard error. */
final class Log {
    static volatile boolean quiet = Boolean.getBoolean("stubserver.quiet");

    static void i(String m) { if (!quiet) System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stubserver] " + m); }

    static void w(String m) { System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [stubserver] WARN " + m); }
}
