// Stand-in for the app's subscription-validation server (not reachable here): answers the
// fetchSubscriptionStatus API call in JSON. A token is valid only when the billing stand-in holds a
// paid purchase with it; every other token is refused.
package server;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each JSON request from the StandInStore account's state: 400 for any method but
 * fetchSubscriptionStatus, 404 unless a paid purchase has the token and the same package name,
 * otherwise 200 with an always-active status expiring 365 days after purchase for "yearly-plan",
 * else 7 days.
 */
public final class SubscriptionStatusServer {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private SubscriptionStatusServer() {
    }

    /** Answers one request body with a response body. */
    public static String handle(String requestJson) throws IOException {
        JsonNode request = MAPPER.readTree(requestJson);
        Map<String, Object> response = new HashMap<>();
        Purchase purchase = StandInStore.findPurchase(request.path("purchaseToken").asText());
        if (!"fetchSubscriptionStatus".equals(request.path("method").asText())) {
            response.put("status", 400);
            response.put("error", error("UNKNOWN_METHOD", "No such method"));
        } else if (purchase == null || !StandInStore.isPaid(purchase)
                || !purchase.getPackageName().equals(request.path("packageName").asText())) {
            response.put("status", 404);
            response.put("error", error("TOKEN_INVALID", "No paid purchase has this token"));
        } else {
            response.put("status", 200);
            response.put("payload", payload(purchase));
        }
        return MAPPER.writeValueAsString(response);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    private static Map<String, Object> payload(Purchase purchase) {
        long days = "yearly-plan".equals(purchase.getBasePlanId()) ? 365 : 7;
        Map<String, Object> item = new HashMap<>();
        item.put("isAutoRenewEnabled", purchase.isAutoRenewing());
        item.put("subscriptionExpireTimestampMS", purchase.getPurchaseTime() + days * DAY_MS);
        item.put("subscriptionProductID", purchase.getProducts().get(0));
        item.put("subscriptionPlanID", purchase.getBasePlanId());
        Map<String, Object> status = new HashMap<>();
        status.put("subscriptionState", "SUBSCRIPTION_STATE_ACTIVE");
        status.put("subscriptionAcknowledgeState", purchase.isAcknowledged()
                ? "ACKNOWLEDGEMENT_STATE_ACKNOWLEDGED" : "ACKNOWLEDGEMENT_STATE_PENDING");
        status.put("subscriptionStartTimestampMS", purchase.getPurchaseTime());
        status.put("subscriptionLineItems", List.of(item));
        Map<String, Object> payload = new HashMap<>();
        payload.put("isTokenValid", true);
        payload.put("serverValidationTimestampMS", System.currentTimeMillis());
        payload.put("subscriptionStatus", status);
        return payload;
    }
}
