/*
 * Stand-in for the SDK's own statistic server (the meta-data com.data.url): takes a form with
 * dataJsonArray (a JSON array of events), key and time, and keeps every event it took.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class StatisticEndpoints {

    /** Every event taken in this run, in the order received. */
    static final List<JSONObject> EVENTS = new ArrayList<>();

    private StatisticEndpoints() {
    }

    static void register() {
        SdkServer.on("statistic/", form -> {
            String key = form.get("key");
            String data = form.get("dataJsonArray");
            if (key == null || key.isEmpty() || data == null) {
                return SdkServer.Reply.error(400, "key and dataJsonArray are required");
            }
            JSONArray events = new JSONArray(data);
            synchronized (EVENTS) {
                for (int i = 0; i < events.length(); i++) {
                    EVENTS.add(events.getJSONObject(i));
                }
            }
            return SdkServer.Reply.ok("{\"statusCode\":200,\"resultCode\":" + events.length() + "}");
        });
    }

    /** The events taken so far whose eventId is the one given. */
    public static List<JSONObject> events(String eventId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (EVENTS) {
            for (JSONObject event : EVENTS) {
                if (eventId.equals(event.optString("eventId"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }
}
