/*
 * Part of the server stand-in (see StubServer): the push platform's subscription (ManPushNotice).
 * A device subscribes one patient (ID number, ID type, birthday) with its push token and the
 * patient's medical number. The subscriptions are kept here; the push log (HistoryEndpoints) answers
 * only for a subscribed patient: see subscription(idNumber, idType, birthday).
 */
package server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsEndpoints {
    /** One subscription as the platform received it. */
    public static final class Subscription {
        public final String idNumber;
        public final String idType;
        public final String birthday;
        public final String eqptToken;
        public final String medicalNumber;
        public final String eqptOS;

        Subscription(JSONObject body) {
            idNumber = body.optString("idNumber", "");
            idType = body.optString("idType", "");
            birthday = body.optString("birthday", "");
            eqptToken = body.optString("eqptToken", "");
            medicalNumber = body.optString("medicalNumber", "");
            eqptOS = body.optString("eqptOS", "");
        }
    }

    /** Subscriptions by patient (key(idNumber, idType, birthday)). */
    public static final Map<String, Subscription> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private SettingsEndpoints() {
    }

    static String key(String idNumber, String idType, String birthday) {
        return idNumber + "|" + idType + "|" + birthday;
    }

    /** The subscription of this patient, or null when the patient has none. */
    public static Subscription subscription(String idNumber, String idType, String birthday) {
        return SUBSCRIPTIONS.get(key(idNumber, idType, birthday));
    }

    static void register() {
        StubServer.route("/PushPlatform/api/ManPushNotice", r -> {
            if (!"POST".equals(r.method)) {
                return StubServer.Reply.text(405, "POST only");
            }
            Subscription s = new Subscription(r.json());
            if (s.idNumber.isEmpty() || s.idType.isEmpty() || s.birthday.isEmpty() || s.eqptToken.isEmpty()
                    || s.medicalNumber.isEmpty()) {
                return StubServer.Reply.json(new JSONObject().put("message", "訂閱資料不完整"));
            }
            // A device follows one patient: its earlier subscription ends with this one.
            SUBSCRIPTIONS.values().removeIf(old -> old.eqptToken.equals(s.eqptToken));
            SUBSCRIPTIONS.put(key(s.idNumber, s.idType, s.birthday), s);
            // The platform's success is a null message.
            return StubServer.Reply.json(new JSONObject().put("message", JSONObject.NULL));
        });
    }
}
