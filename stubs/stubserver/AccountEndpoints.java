/*
 * Stand-in for the SDK's own account server (its oauth endpoints): a guest user for each device
 * id, and the third accounts (a service's user id) bound to the users, one user a third account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountEndpoints {

    /** One user: its id, the device id it logs in with, its name, type and latest token. */
    public static final class User {
        public final String userId;
        public final String deviceId;
        public final String username;
        public final String userType = "0";
        volatile String accessToken;

        User(String userId, String deviceId) {
            this.userId = userId;
            this.deviceId = deviceId;
            this.username = "guest" + userId;
        }
    }

    /** One binding of a third account to a user. */
    public static final class Third {
        public final String userId;
        public final String thirdService;
        public final String thirdUserId;
        public final String thirdUsername;

        Third(String userId, String thirdService, String thirdUserId, String thirdUsername) {
            this.userId = userId;
            this.thirdService = thirdService;
            this.thirdUserId = thirdUserId;
            this.thirdUsername = thirdUsername;
        }
    }

    private static final AtomicLong USER_IDS = new AtomicLong(1000);

    /** The users by user id. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** The user id of each device id. */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** The bindings by thirdService + ":" + thirdUserId. */
    public static final Map<String, Third> THIRDS = new ConcurrentHashMap<>();

    /** The secret that the SDK signs third-account requests with, as the SDK holds it. */
    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    private AccountEndpoints() {
    }

    static void register() {
        SdkServer.on("oauth/loginWithDeviceId.json", AccountEndpoints::loginWithDeviceId);
        SdkServer.on("oauth/third/bind.json", AccountEndpoints::bind);
        SdkServer.on("oauth/third/check.json", AccountEndpoints::check);
        SdkServer.on("oauth/third/unbind.json", AccountEndpoints::unbind);
    }

    private static SdkServer.Reply loginWithDeviceId(Map<String, String> form) {
        String deviceId = form.get("deviceId");
        if (isEmpty(deviceId)) {
            return SdkServer.Reply.error(400, "deviceId is missing");
        }
        String userId = DEVICES.computeIfAbsent(deviceId, d -> {
            User user = new User(String.valueOf(USER_IDS.incrementAndGet()), d);
            USERS.put(user.userId, user);
            return user.userId;
        });
        User user = USERS.get(userId);
        user.accessToken = UUID.randomUUID().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", user.accessToken);
        reply.addProperty("userId", user.userId);
        JsonObject userJson = new JsonObject();
        userJson.addProperty("userType", user.userType);
        userJson.addProperty("username", user.username);
        reply.add("user", userJson);
        JsonArray thirds = new JsonArray();
        for (Third third : THIRDS.values()) {
            if (third.userId.equals(userId)) {
                JsonObject t = new JsonObject();
                t.addProperty("thirdUserId", third.thirdUserId);
                t.addProperty("thirdUsername", third.thirdUsername);
                t.addProperty("thirdService", third.thirdService);
                thirds.add(t);
            }
        }
        reply.add("thirds", thirds);
        return SdkServer.Reply.ok(reply.toString());
    }

    private static SdkServer.Reply bind(Map<String, String> form) throws Exception {
        String error = checkSigned(form);
        if (error != null) {
            return code(400, error);
        }
        Third owner = THIRDS.get(key(form));
        String userId = form.get("userId");
        if (owner != null && !owner.userId.equals(userId)) {
            JsonObject reply = code(201, "bound to another user", owner);
            return SdkServer.Reply.ok(reply.toString());
        }
        THIRDS.put(key(form), new Third(userId, form.get("thirdServiceName"), form.get("thirdUserId"),
                form.get("thirdUsername")));
        return code(200, "bound");
    }

    private static SdkServer.Reply check(Map<String, String> form) throws Exception {
        Third owner = THIRDS.get(key(form));
        if (owner == null) {
            return code(202, "bound to no one");
        }
        return SdkServer.Reply.ok(code(201, "bound", owner).toString());
    }

    private static SdkServer.Reply unbind(Map<String, String> form) throws Exception {
        String error = checkSigned(form);
        if (error != null) {
            return code(400, error);
        }
        Third owner = THIRDS.get(key(form));
        if (owner == null || !owner.userId.equals(form.get("userId"))) {
            return code(400, "not bound to this user");
        }
        THIRDS.remove(key(form));
        return code(200, "unbound");
    }

    /** Null when the user exists and the sign is md5(appId&userId&thirdServiceName&thirdUserId&secret). */
    private static String checkSigned(Map<String, String> form) throws Exception {
        if (!USERS.containsKey(String.valueOf(form.get("userId")))) {
            return "no such user";
        }
        String text = form.get("appId") + "&" + form.get("userId") + "&" + form.get("thirdServiceName") + "&"
                + form.get("thirdUserId") + "&" + SIGN_SECRET;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        String sign = String.format("%032x", new BigInteger(1, digest));
        return sign.equals(form.get("sign")) ? null : "sign error";
    }

    private static String key(Map<String, String> form) {
        return form.get("thirdServiceName") + ":" + form.get("thirdUserId");
    }

    private static SdkServer.Reply code(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return SdkServer.Reply.ok(reply.toString());
    }

    private static JsonObject code(int code, String message, Third owner) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", owner.userId);
        data.addProperty("thirdUserId", owner.thirdUserId);
        data.addProperty("thirdUsername", owner.thirdUsername);
        data.addProperty("deviceId", USERS.get(owner.userId).deviceId);
        data.addProperty("thirdServiceName", owner.thirdService);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
