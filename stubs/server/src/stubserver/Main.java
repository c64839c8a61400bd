// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

/**
 * Starts the stand-in for the app's business server: {@code Main [port] [seed.json]} (port 0 = any free
 * port; default 8080, seed stubs/server/seed.json). Prints the base URL and the socket address, then runs
 * until stopped.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = args.length > 1 ? Server.start(port, args[1]) : Server.start(port);
        System.out.println("Business server stand-in at " + s.baseUrl() + " (service root " + s.baseUrl() + "anteroom/services/, socket " + s.socketUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
