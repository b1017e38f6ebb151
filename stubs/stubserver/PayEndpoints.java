package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's pay endpoints: it issues a new transId for each order it is sent, takes an
 * order report when it came signed and encrypted, and keeps the Google Play purchase reports it got.
 */
public final class PayEndpoints {

    private static final AtomicLong TRANS_IDS = new AtomicLong(System.currentTimeMillis());

    /** The reqData of each googleplay/reportData.json received, oldest first. */
    public static final List<String> GOOGLE_PLAY_REPORTS = new CopyOnWriteArrayList<>();

    /** The last form sent for a transId of an order (its signedData and encryptedData). */
    public static volatile Map<String, String> lastOrder;

    private PayEndpoints() {
    }

    static void register() {
        SdkServer.on("googleplay/genTransId.json", PayEndpoints::genTransIdForOrder);
        SdkServer.on("pay/genTransId.json", PayEndpoints::genTransIdForOrder);
        SdkServer.on("common/genTransId.json", form -> SdkServer.Reply.ok(transId("200", newTransId()).toString()));
        SdkServer.on("pay/reportData", form -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("respCode", signedAndEncrypted(form) ? "201" : "400");
            return SdkServer.Reply.ok(reply.toString());
        });
        SdkServer.on("googleplay/reportData.json", form -> {
            JsonObject reply = new JsonObject();
            String reqData = form.get("reqData");
            JsonArray reports = reqData == null || reqData.isEmpty() ? new JsonArray()
                    : JsonParser.parseString(reqData).getAsJsonArray();
            if (reports.size() > 0) {
                GOOGLE_PLAY_REPORTS.add(reqData);
            }
            reply.addProperty("respCode", reports.size() > 0 ? 200 : 400);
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

    private static String newTransId() {
        return "T" + TRANS_IDS.incrementAndGet();
    }

    private static JsonObject transId(String code, String transId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("transId", transId);
        return reply;
    }
}
