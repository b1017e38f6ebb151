package stubserver;

/** The stand-in server's pay endpoints. */
final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register() {
    }
}
