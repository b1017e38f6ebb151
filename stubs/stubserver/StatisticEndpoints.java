package stubserver;

/** The stand-in server's statistic endpoints. */
final class StatisticEndpoints {

    private StatisticEndpoints() {
    }

    static void register() {
    }
}
