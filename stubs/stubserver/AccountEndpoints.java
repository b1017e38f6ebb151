package stubserver;

/** The stand-in server's account endpoints. */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
    }
}
