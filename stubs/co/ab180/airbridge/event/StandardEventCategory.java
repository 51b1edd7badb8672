// Stand-in for the Airbridge SDK's StandardEventCategory.
package co.ab180.airbridge.event;

public class StandardEventCategory {
    public static final String SIGN_IN = "airbridge.user.signin";
    public static final String SIGN_OUT = "airbridge.user.signout";
    public static final String ORDER_COMPLETED = "airbridge.ecommerce.order.completed";
}
