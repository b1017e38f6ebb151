/*
 * Stand-in for the SDK's own log server: it takes an SDK log entry that names its app, level and
 * message, and keeps the entries it took.
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogEndpoints {

    /** The log entries the server took in this run, oldest first. */
    public static final List<Map<String, String>> ENTRIES = new CopyOnWriteArrayList<>();

    private LogEndpoints() {
    }

    static void register() {
        // An entry needs the app it comes from, its level and its message.
        SdkServer.on("msg/submitErrorLog", form -> {
            for (String key : new String[] {"appId", "logLevel", "logMsg"}) {
                String value = form.get(key);
                if (value == null || value.isEmpty()) {
                    return SdkServer.Reply.error(400, key + " is missing");
                }
            }
            ENTRIES.add(form);
            return SdkServer.Reply.ok("{\"code\":0,\"logId\":" + ENTRIES.size() + "}");
        });
    }
}
