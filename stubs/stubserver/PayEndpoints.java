/*
 * Stand-in for the SDK's own payment server (its pay endpoints): it issues a new transId for each
 * order it is sent, takes an order report when it came signed and encrypted, and takes a Google
 * Play purchase report only for transIds it issued, keeping those it took.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayEndpoints {

    private static final AtomicLong TRANS_IDS = new AtomicLong(System.currentTimeMillis());
    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

    /** The reqData of each googleplay/reportData.json taken, oldest first. */
    public static final List<String> GOOGLE_PLAY_REPORTS = new CopyOnWriteArrayList<>();

    /** The last form sent for a transId of an order or as its report (its signedData and encryptedData). */
    public static volatile Map<String, String> lastOrder;

    /** Run while a googleplay/reportData.json is taken, before its reply (null: nothing). */
    public static volatile Runnable whileTakingGooglePlayReport;

    /** Answered with 200 in place of googleplay/reportData.json, as a network's sign-in page is (null: none). */
    public static volatile String pageInPlaceOfGooglePlayReport;

    private PayEndpoints() {
    }

    static void register() {
        SdkServer.on("googleplay/genTransId.json", PayEndpoints::genTransIdForOrder);
        SdkServer.on("pay/genTransId.json", PayEndpoints::genTransIdForOrder);
        SdkServer.on("common/genTransId.json", form -> SdkServer.Reply.ok(transId("200", newTransId()).toString()));
        SdkServer.on("pay/reportData", form -> {
            lastOrder = form;
            JsonObject reply = new JsonObject();
            reply.addProperty("respCode", signedAndEncrypted(form) ? "201" : "400");
            return SdkServer.Reply.ok(reply.toString());
        });
        SdkServer.on("googleplay/reportData.json", form -> {
            Runnable meanwhile = whileTakingGooglePlayReport;
            if (meanwhile != null) {
                meanwhile.run();
            }
            String page = pageInPlaceOfGooglePlayReport;
            if (page != null) {
                return SdkServer.Reply.ok(page);
            }
            JsonObject reply = new JsonObject();
            String reqData = form.get("reqData");
            JsonArray reports = reqData == null || reqData.isEmpty() ? new JsonArray()
                    : JsonParser.parseString(reqData).getAsJsonArray();
            boolean issued = reports.size() > 0;
            for (JsonElement report : reports) {
                JsonElement transId = report.getAsJsonObject().get("transId");
                issued &= transId != null && ISSUED.contains(transId.getAsString());
            }
            if (issued) {
                GOOGLE_PLAY_REPORTS.add(reqData);
            }
            reply.addProperty("respCode", issued ? 200 : 400);
            return SdkServer.Reply.ok(reply.toString());
        });
    }

    private static SdkServer.Reply genTransIdForOrder(Map<String, String> form) {
        lastOrder = form;
        return SdkServer.Reply.ok(signedAndEncrypted(form) ? transId("200", newTransId()).toString()
                : transId("400", null).toString());
    }

    private static boolean signedAndEncrypted(Map<String, String> form) {
        return !isEmpty(form.get("signedData")) && !isEmpty(form.get("encryptedData"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** Issues a new transId, as for an order. */
    public static String newTransId() {
        String transId = "T" + TRANS_IDS.incrementAndGet();
        ISSUED.add(transId);
        return transId;
    }

    private static JsonObject transId(String code, String transId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("transId", transId);
        return reply;
    }
}
