package stubserver;

/** The stand-in server's log endpoints. */
final class LogEndpoints {

    private LogEndpoints() {
    }

    static void register() {
    }
}
