package vn.sydabex.sdkv2;

public class GlobalConstant {
    // url real
    public static String URL_MAIN_PLF = "https://api.publisher.example";

    /** login SDK V2 **/
    public static String URL_LOGIN_WEB_V2 = URL_MAIN_PLF + "/loginv2/index?";

    //thanh toan SDK V2
    public static String URL_PAYMENT_WEB_V2 = URL_MAIN_PLF + "/Paymentv2/index?";

    // Update registration devices notification from info role
    public static String logGCM_V2 = URL_MAIN_PLF + "/api/Oauthv2/registerDeviceNotify.json";

    // verify google from server sdk v2
    public static String URL_VERIFY_IAB_V2 = URL_MAIN_PLF + "/api/Paymentv2/googleVerify.json";

    // check phiên đăng nhập SDK V2
    public static String URL_AUTHEN_V2 = URL_MAIN_PLF + "/Oauthv2/getInfoAuthen.json?";

    /** play now SDK V2**/
    public static String URL_PLAY_NOW_V2 = URL_MAIN_PLF + "/api/userv2/play_now.json";

    /**login facebook**/
    public static String URL_LOGIN_FB_V2 = URL_MAIN_PLF + "/api/userv2/loginFb.json";

    /**login google**/
    public static String URL_LOGIN_GG_V2 = URL_MAIN_PLF + "/api/userv2/loginGoogle.json";

    /** update device info from sdk role **/
    public static String API_LOG_DEVICE_INFO_V2 = URL_MAIN_PLF + "/api/Oauthv2/tracking_install.json";

    /**get character sdkv2**/
    public static String API_LOG_USER_POST_V2 = URL_MAIN_PLF + "/Oauthv2/getCharacter.json";

    /** log out user sdkv2 **/
    public static String API_LOG_OUT_V2 =  URL_MAIN_PLF + "/api/userv2/logout.json";

    /** get game sdkv2 **/
    public static String API_GET_GAME_V2 = URL_MAIN_PLF + "/Oauthv2/getGame.json";

    /** trang bảo trì V2  **/
    public static String URL_WEB_MAINTAIN_V2 = URL_MAIN_PLF + "/maintenancev2?";

    /**gọi api lấy tutorial **/
    public static String URL_TUTORIAL = URL_MAIN_PLF + "/oauthv2/getTutorial.json";

    /**tạo order v2**/
    public static String URL_CREAT_ORDER_V2 = URL_MAIN_PLF +"/paymentv2/order.json";

    /**các trang webview**/
    public static String URL_MAIN_WEB_SDKV2 = "https://web.publisher.example/";
    /**Login**/
    public static String URL_WEB_LOGIN_SDKV2 = URL_MAIN_WEB_SDKV2 + "login";
    /**nạp game **/
    public static String URL_WEB_PAYMENT_SDKV2 = URL_MAIN_WEB_SDKV2 + "nap-game";
    /**Dashboard webview**/
    public static String URL_WEB_DASHBOARD_SDKV2 = URL_MAIN_WEB_SDKV2 + "dashboard";
    /**nối tài khoản webview**/
    public static String URL_WEB_CONNECTACC_SDKV2 = URL_MAIN_WEB_SDKV2 + "noi-tai-khoan";
    /**bảo trì webview**/
    public static String URL_WEB_MAINTAIN_SDKV2 = URL_MAIN_WEB_SDKV2 + "bao-tri-he-thong";
    /**thông tin game**/
    public static String URL_WEB_INFO_SDKV2 = URL_MAIN_WEB_SDKV2 + "thong-tin-game";
    /**xác thực thông tin webview**/
    public static String URL_WEB_ACCURACY_SDKV2 = URL_MAIN_WEB_SDKV2 + "xac-thuc-thong-tin";
}
