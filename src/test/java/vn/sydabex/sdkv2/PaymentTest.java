/*
 * Robolectric tests for the payment path, starting from activity.pay, which opens
 * DialogPaymentNew. The pay helper swaps the dialog's static listener for one that records each
 * outcome in heard. The stub BillingClient's static testPurchaseFlow decides whether the Play flow
 * returns a purchase. The tests then check the verify request sent to the fake platform, the
 * AppsFlyer events and the dialog's state. The @After method clears both static hooks so that no
 * test leaks billing state into the next one.
 */
package vn.sydabex.sdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import vn.sydabex.sdkv2.dialogs.DialogPaymentNew;

public class PaymentTest extends AppTestSupport {
    private static final String PACK1 = "com.sollemex.g28.pack1";
    /**
     * Outcomes in the order they arrive; JUnit builds a new test instance for each test, so this
     * list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void resetBilling() {
        BillingClient.testPurchaseFlow = null;
        // mService is set by the legacy binding test and would otherwise stay set for later tests.
        SDKSydabexV2.mService = null;
    }

    /** Pays as Unity would, then listens in place of the game's empty listener; returns the payment dialog. */
    private Dialog pay(String productId, String roleId) {
        activity.pay(productId, "1", "Server 1", roleId, "Ann", "10");
        // The listener is replaced after pay returns, so it only hears outcomes that arrive later,
        // which is why every test waits for them.
        DialogPaymentNew.mOnPaymentListener = new DialogPaymentNew.OnPaymentNewListener() {
            public void onSuccessful(String orderId) { heard.add("success " + orderId); }
            public void onDismiss() { heard.add("dismiss"); }
            public void onFail() { heard.add("fail"); }
        };
        return DialogPaymentNew.mDialog;
    }

    @Test
    public void unpaidPurchaseEndsOnPayFail() throws Exception {
        launch();
        loginWithWebAccount("payer_a");
        Dialog dialog = pay(PACK1, "r1");
        waitFor(() -> !heard.isEmpty() && !tracked("AppsFlyer", "pay_fail").isEmpty());
        assertEquals("[dismiss]", heard.toString());
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void paidPurchaseIsVerifiedAndTracked() throws Exception {
        launch();
        loginWithWebAccount("payer_b");
        // Each call builds a purchase for the requested product with state 0 and a token made
        // unique by nanoTime, so consuming one token by equality cannot also remove another
        // purchase left in the stub's static list.
        BillingClient.testPurchaseFlow = product -> {
            try {
                return new Purchase(new JSONObject().put("productId", product.getProductId()).put("orderId", "GPA.1")
                        .put("purchaseToken", "tok-" + System.nanoTime()).put("purchaseState", 0).toString(), "sig");
            } catch (Exception e) {
                // JSONObject.put declares a checked exception, which the lambda cannot throw, so
                // it is wrapped.
                throw new AssertionError(e);
            }
        };
        pay(PACK1, "r1");
        waitFor(() -> !heard.isEmpty() && !tracked("AppsFlyer", "af_purchase").isEmpty());
        List<JSONObject> verified = platform.requests("/api/Paymentv2/googleVerify.json");
        // Takes the newest verify request, because earlier tests may have posted to the same fake
        // platform.
        JSONObject verify = verified.get(verified.size() - 1);
        assertEquals(PACK1, new JSONObject(verify.getString("purchase_data")).getString("productId"));
        assertTrue(verify.getString("payload").startsWith("TR"));
        // The listener must get the same order id that was sent as payload, and that id starts
        // with TR.
        assertEquals("[success " + verify.getString("payload") + "]", heard.toString());
        assertTrue(tracked("AppsFlyer", "af_purchase").get(0).contains("af_revenue=20000.0"));
    }

    @Test
    public void refusedOrderToastsAndCloses() throws Exception {
        launch();
        loginWithWebAccount("payer_c");
        Dialog dialog = pay("com.sollemex.g28.unknown", "r1");
        waitFor(() -> "Unknown product".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertFalse(SDKSydabexV2.isShowPay);
    }

    @Test
    public void missingRoleAlerts() {
        launch();
        // All role fields are empty, which must raise the alert about setUserConfig before the
        // payment goes on.
        activity.pay(PACK1, "", "", "", "", "");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("You need call ZXCGameSDK.setUserConfig"));
        // The payment dialog still opens; its order is refused before the next test starts.
        waitFor(() -> "Session expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void legacyBillingBindsAndUnbinds() {
        launch();
        // Registers a fake billing service for the Play Store bind intent; its getBuyIntent
        // returns null because only binding and unbinding are checked.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"),
                new IInAppBillingService.Stub() {
                    public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) { return null; }
                });
        SDKSydabexV2.vInitGoogleBillingStart(activity, new SDKSydabexV2.OnInitGoogleBillingListener() {
            public void onInitGoogleBillingFailed(String error) { heard.add("failed " + error); }
            public void onInitGoogleBillingSuccessful(Boolean ok) { heard.add("connected " + ok); }
        });
        waitFor(() -> !heard.isEmpty());
        assertEquals("[connected true]", heard.toString());
        assertNotNull(SDKSydabexV2.mService);
        SDKSydabexV2.vInitGoogleBillingStop(activity);
        // vInitGoogleBillingStop must release exactly one service connection.
        assertEquals(1, app.getUnboundServiceConnections().size());
    }
}
