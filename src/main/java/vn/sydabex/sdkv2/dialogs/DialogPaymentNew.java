/*
 * Shows a full-screen dialog that hosts a WebView payment page and runs a Google Play Billing
 * purchase for it. The constructor builds the dialog in vInit, then initBilling connects a
 * BillingClient. Once connected, old purchases are consumed and createOrder asks the server for an
 * order. The server's product id goes to initIAPGoogleV6, which looks up product details and calls
 * launchBillingFlow; Play answers through onPurchasesUpdated, which consumes the purchase and
 * sends its receipt to vVerifyGooglePay. The page's script can also start an order through the
 * JsHandler bridge. mDialog and the listener are static, so the latest instance owns them, and
 * IAPFinish ends billing and dismisses the dialog.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.volley.VolleyError;
import com.google.common.collect.ImmutableList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vn.sydabex.sdkv2.GlobalConstant;
import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.SDKApplication;
import vn.sydabex.sdkv2.SDKSydabexV2;
import vn.sydabex.sdkv2.utils.AlertUtils;
import vn.sydabex.sdkv2.utils.AnimationUtils;
import vn.sydabex.sdkv2.utils.DialogUtils;
import vn.sydabex.sdkv2.utils.JsonParser;
import vn.sydabex.sdkv2.utils.Logger;
import vn.sydabex.sdkv2.utils.NetworkUtils;
import vn.sydabex.sdkv2.utils.ToastUtils;
import vn.sydabex.sdkv2.utils.Utils;

/**
 * Dialog payment Google Play In-App Billing
 */
public class DialogPaymentNew implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Name under which PaymentJavaScriptInterface is exposed to the page, so page script calls
     * JsHandler.AppSDKexecute(action, data).
     */
    private static final String PAYMENT_INTERFACE = "JsHandler";
    /**
     * Static, so each new instance replaces it; IAPFinish, vGooglePay and the verify callback all
     * dismiss whichever dialog was built most recently.
     */
    public static Dialog mDialog;
    /**
     * Created in initBilling and set to null by releaseBill only when it was ready; most uses go
     * through isReady or a null check first.
     */
    private BillingClient mBillingClient;
    /**
     * Set true when onPurchasesUpdated consumes a purchased item and false on ITEM_ALREADY_OWNED
     * just before queryHistory runs.
     */
    public boolean isConsumeAsync;
    /**
     * Set only by the four-argument constructor and stays null otherwise; createOrder sends it
     * with the product id and vGooglePay passes it as the developer payload.
     */
    private String game_order_id;
    private Activity mActivity;
    private WebView wv;
    private PaymentJavaScriptInterface mPaymentJavaScriptInterface;
    View rl_dialog;
    private ImageView imgBack;
    /**
     * Keeps the error alert from a failed uri_payment redirect to at most one per dialog; the
     * constructors reset it.
     */
    private boolean isShowedDialodErr = false;
    /**
     * Static and overwritten by every constructor, so callbacks from any instance reach the
     * listener given to the latest one.
     */
    public static OnPaymentNewListener mOnPaymentListener;
    /**
     * Server transaction id stored by createOrder on success; it becomes the developer payload in
     * vVerifyGooglePay and the tran_id in failure logs, and stays empty until an order has been
     * created.
     */
    private String gzTranId = "";
    /**
     * Last URL that failed to load, recorded by onReceivedError.
     */
    String mFailingUrl;

    /**
     * Custom listener of payment
     */
    public interface OnPaymentNewListener {

        /**
         * Receives the order_id query parameter from a successful uri_payment redirect, or the
         * server's tran_id after vVerifyGooglePay accepts the receipt.
         */
        void onSuccessful(String orderId);

        /**
         * Called when billing is unavailable at setup or when the user cancels the Play purchase
         * sheet.
         */
        void onDismiss();

        /**
         * Called for a pending purchase, a client that is not ready in initIAPGoogleV6, or any
         * billing response code other than OK or USER_CANCELED.
         */
        void onFail();
    }


    /**
     * Payment container, made invisible in vInit.
     */
    RelativeLayout relativeLayoutPayment;

    /**
     * Together with isCallPayGG, gates the vGooglePay call in onPageFinished.
     */
    private boolean isPayWithID = false;


    /**
     * Product requested by the caller; it is sent to createOrder once the billing connection
     * reports OK.
     */
    private String product_id;

    /**
     * Constructor Dialog
     *
     * @param mActivity           Context
     * @param mOnPaymentListener  OnPaymentListener
     * @param product_id          product of payment
     */
    public DialogPaymentNew(final Activity mActivity, OnPaymentNewListener mOnPaymentListener, String product_id) {
        // vInit must run before initBilling because the billing callbacks reach IAPFinish and
        // createOrder, both of which dismiss mDialog.
        Log.e("SDK","init dialog paymentnew");
        this.mActivity = mActivity;
        // Keeps the screen on during payment; the dismiss listener set in vInit clears this flag.
        this.mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DialogPaymentNew.mOnPaymentListener = mOnPaymentListener;
        this.product_id = product_id;
        Log.e("SDK","init dialog with product id: "+this.product_id);
        vInit();
        initBilling();

        SDKSydabexV2.log("open_pay","");
        SDKApplication.getInstance().trackEvent(mActivity,"sdk","open_pay","");
        SDKApplication.getInstance().trackEventABNoAttribute("open_pay", "", mActivity);
        isShowedDialodErr = false;
        // Marks the payment UI as open; IAPFinish, the back image, a failed createOrder and
        // vGooglePay set it back to false.
        SDKSydabexV2.isShowPay=true;
        SDKApplication.getInstance().trackScreenView("form_payment");
    }

    /**
     * Same setup as the three-argument constructor, except that it also stores game_order_id so
     * the order request and vGooglePay carry the game's own order id.
     */
    public DialogPaymentNew(final Activity mActivity, OnPaymentNewListener mOnPaymentListener, String game_order_id, String product_id) {
        Log.e("SDK","init dialog paymentnew");
        this.mActivity = mActivity;
        this.mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DialogPaymentNew.mOnPaymentListener = mOnPaymentListener;
        this.product_id = product_id;
        this.game_order_id = game_order_id;
        Log.e("SDK","init dialog with product id: "+this.product_id);
        vInit();
        initBilling();

        SDKSydabexV2.log("open_pay","");
        SDKApplication.getInstance().trackEvent(mActivity,"sdk","open_pay","");
        SDKApplication.getInstance().trackEventABNoAttribute("open_pay", "", mActivity);
        isShowedDialodErr = false;
        SDKSydabexV2.isShowPay=true;
        SDKApplication.getInstance().trackScreenView("form_payment");
    }


    /**
     * Initialize dialog
     */
    public void vInit() {
        // A translucent fullscreen theme lets the web page draw over the game, and the custom
        // style gives the window its animation.
        mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_webview);

        Window window = mDialog.getWindow();
        // Hides status and navigation bars; with BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE a swipe
        // shows them briefly and they hide again.
        final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());

        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Content draws behind the system bars, and on API 28 and above it also extends into the
        // short-edge display cutout.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (Build.VERSION.SDK_INT >= 28) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES ;
        }

        mDialog.setCancelable(true);
        mDialog.hide();
        // Back first walks the WebView history when the WebView has focus and can go back;
        // otherwise it logs close_pay and runs IAPFinish. With no network it only shows a network
        // toast, and the dialog stays open.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (NetworkUtils.checkInternetConnected(mActivity)) {
                        if (wv.canGoBack() && wv.isFocused()) {
                            wv.goBack();
                        } else {

                            // Close payment Dialog
                            SDKSydabexV2.log("close_pay","");
                            SDKApplication.getInstance().trackEvent(mActivity,"sdk","close_pay","");
                            SDKApplication.getInstance().trackEventABNoAttribute("close_pay", "", mActivity);
                            IAPFinish();
                        }
                    } else {
                        ToastUtils.vToastErrorNetwork(mActivity);
                    }

                    // Returning true consumes the Back key so the dialog's own cancel handling
                    // does not run as well.
                    return true;
                }

                // Other keys fall through to default dialog handling.
                return false;
            }
        });
        mDialog.findViewById(R.id.header).setVisibility(View.GONE);
        // Runs on every dismiss path, including IAPFinish and the back image, so the
        // keep-screen-on flag from the constructor is always cleared.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("SDK", "dialog onDismiss");
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }
        });


        // Loads the offline error page template; onReceivedError swaps its [RELOADLINK] token for
        // the failing URL. If the read fails, the exception is printed and mPageErrorHtml stays
        // null.
        try {
            mPageErrorHtml = IOUtils.toString(mActivity.getAssets().open("page-error.html"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) mDialog.findViewById(R.id.tvHeaderTitle)).setText(mActivity.getString(R.string.textviewPayment));
        ((ImageButton) mDialog.findViewById(R.id.ibHeaderRight)).setImageResource(R.drawable.ic_alert_white);
        // The back image only dismisses the dialog and clears isShowPay; unlike IAPFinish it does
        // not call releaseBill.
        imgBack = mDialog.findViewById(R.id.imgBackPayment);
        rl_dialog = mDialog.findViewById(R.id.rl_dialog);
        rl_dialog.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close payment Dialog
                SDKSydabexV2.log("close_pay","");
                SDKApplication.getInstance().trackEvent(mActivity,"sdk","close_pay","");

                SDKSydabexV2.isShowPay=false;
                mDialog.dismiss();
            }
        });
        // Both header buttons route to onClick, which only plays a click animation.
        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
        mDialog.findViewById(R.id.ibHeaderRight).setOnClickListener(this);

        // Open payment form
        wv = mDialog.findViewById(R.id.wv);
        // The payment page and the JsHandler bridge both need JavaScript enabled.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);

        mPaymentJavaScriptInterface = new PaymentJavaScriptInterface();
        wv.addJavascriptInterface(mPaymentJavaScriptInterface, PAYMENT_INTERFACE);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // The WebView starts invisible here and its parent layout is hidden as well.
        wv.setVisibility(View.INVISIBLE);
        relativeLayoutPayment = mDialog.findViewById(R.id.rl_payment);
        relativeLayoutPayment.setVisibility(View.INVISIBLE);

        final WebSettings settings = wv.getSettings();

        settings.setAllowFileAccess(true);
        // DOM storage is switched on by looking up setDomStorageEnabled(boolean) through
        // reflection; each failure type is only logged, and the page still loads without it.
        try {
            Log.d("sdk", "Enabling HTML5-Features");
            Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
            m1.invoke(settings, Boolean.TRUE);

            Log.d("sdk", "Enabled HTML5-Features");
        } catch (NoSuchMethodException e) {
            Log.e("sdk", "Reflection fail", e);
        } catch (InvocationTargetException e) {
            Log.e("sdk", "Reflection fail", e);
        } catch (IllegalAccessException e) {
            Log.e("sdk", "Reflection fail", e);
        }
        // When Utils.iSSMStatus is true, the back image is removed from layout and the WebView
        // stays invisible.
        if (Utils.iSSMStatus(mActivity)) {
            imgBack.setVisibility(View.GONE);
            wv.setVisibility(View.INVISIBLE);
        }
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading overlay appears only when the device is online; onPageFinished hides
                // it again.
                super.onPageStarted(view, url, favicon);
                if (NetworkUtils.checkInternetConnected(mActivity)) {
                    mDialog.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                }

                // A navigation whose URL contains both uri_payment and status carries the payment
                // result in its query string. Only the exact value success counts as success; any
                // other status value is a failure.
                if (url.contains("uri_payment") && url.contains("status")) {
                    final Uri uri = Uri.parse(url);

                    if (uri.getQueryParameter("status").equals("success")) {
                        mOnPaymentListener.onSuccessful(uri.getQueryParameter("order_id"));
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("trans_id",uri.getQueryParameter("order_id"));
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        // The log payload is a JSON object with the order id, Base64-encoded; for
                        // order_id=A1 it encodes {"trans_id":"A1"}.
                        SDKSydabexV2.log("pay_finish",Base64.encodeToString(jo.toString().getBytes(), Base64.DEFAULT));
                        SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_finish","");
                        SDKApplication.getInstance().trackEventABNoAttribute("pay_finish", "", mActivity);
                        IAPFinish();

                    } else {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("message",uri.getQueryParameter("message"));
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_finish","");
                        SDKSydabexV2.log("pay_finish",Base64.encodeToString(jo.toString().getBytes(), Base64.DEFAULT));
                        SDKApplication.getInstance().trackEventABNoAttribute("pay_finish", "", mActivity);
                        // IAPFinish dismisses the payment dialog first; the alert is built on the
                        // activity, so it still shows afterwards.
                        IAPFinish();
                        // Pay error: show the returned message once
                        if (!isShowedDialodErr) {
                            isShowedDialodErr = true;
                            AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage(uri.getQueryParameter("message"))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                            dialog.show();
                        }
                    }
                } else if (url.contains("http://close")) {
                    IAPFinish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading overlay and switches to LOAD_DEFAULT, so later loads follow
                // normal cache rules whatever mode vInit chose.
                mDialog.findViewById(R.id.rl).setVisibility(View.GONE);
                wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

                // isCallPayGG is set before the call, so vGooglePay runs at most once per instance
                // even if more pages finish loading.
                if (isPayWithID && !isCallPayGG) {
                    Log.e("onPageFinished", "paywithid call google billing" + product_id + " " + game_order_id);
                    isCallPayGG = true;
                    vGooglePay(product_id, game_order_id);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView, and returning true stops the system from
                // opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mFailingUrl = failingUrl;
                view.loadDataWithBaseURL(null, mPageErrorHtml.replace("[RELOADLINK]", TextUtils.htmlEncode(failingUrl)), "text/html",
                        "utf-8", null);
                mFailingUrl = failingUrl;
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            // Page confirm() calls become a native dialog: OK confirms, Cancel cancels, and the
            // dialog cannot be dismissed without choosing. Returning true tells the WebView the
            // result will be supplied.
            @Override
            public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton(
                        android.R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                result.confirm();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });

                builder.setCancelable(false);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
        // When Utils.isUpdateWebview is true the page loads with normal caching; otherwise cached
        // content is used first and the network only on a cache miss.
        if (Utils.isUpdateWebview(mActivity)) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        try {
            // The page URL is the base constant followed by the web version and the query
            // parameters from Utils, joined as plain strings.
            wv.loadUrl(GlobalConstant.URL_WEB_PAYMENT_SDKV2 + Utils.getVersionWeb(mActivity) + Utils.getWebParams(mActivity));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends the order request on a new thread and reads a Base64 response holding JSON. Status "0"
     * stores data.tran_id in gzTranId, takes data.product_id as the Play product and starts
     * initIAPGoogleV6; any other status shows the server message and closes the dialog. Example:
     * decoded {"status":"0","data":{"tran_id":"T1","product_id":"p1","plf_coin":"10"}} sets
     * gzTranId to T1, queries p1 and logs revenue 10.0.
     */
    private void createOrder(final String plf_product_id){
        Log.e("paymentcreate orrder: ",plf_product_id + " " + game_order_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mParam = new HashMap<String, String>();
                mParam.put("param", Utils.postCreateIAPVolley(mActivity,game_order_id,plf_product_id));
                Log.e("paramCreateIAP",String.valueOf(mParam));
                JsonParser.getPOSTResponse(GlobalConstant.URL_CREAT_ORDER_V2, mParam, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String mResponse) {
                        // The processing dialog is dismissed before parsing, so it closes whatever
                        // the result.
                        DialogUtils.showDismissDialog();
                        try {
                            Log.e("paramCreateIAP result",mResponse);
                            String data = new String(Base64.decode(mResponse.getBytes(), Base64.DEFAULT));
                            Log.e("PAYMENT", data);
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.getString("status");
                            Log.e("paramCreateIAP status",status);

                            if (status.equals("0")) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                // gzTranId is stored before the purchase starts, so the later
                                // verify request and failure logs carry this transaction id.
                                gzTranId = jsonObjectData.getString("tran_id");
                                String skuId = jsonObjectData.getString("product_id");
                                String plf_coin = jsonObjectData.getString("plf_coin");
                                // A non-numeric plf_coin throws NumberFormatException, a subclass
                                // of IllegalArgumentException, so the catch below takes it and
                                // initIAPGoogleV6 is never reached; the catch also covers
                                // malformed Base64.
                                double revenue = Double.parseDouble(plf_coin);
                                initIAPGoogleV6(skuId);
                                SDKApplication.getInstance().trackEvent(mActivity,"sdk","af_add_to_cart","");
                                SDKSydabexV2.logWithValue("fb_mobile_add_to_cart", revenue, Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));

                                Map<String, Object> mapParam = new HashMap<>();
                                mapParam.put("tran_id", gzTranId);
                                mapParam.put("product_id", skuId);
                                mapParam.put("plf_coin", plf_coin);
                                SDKApplication.getInstance().trackEventAB_WithAttribute("create_order", "", mapParam);
                            } else {
                                ToastUtils.vToastLong(mActivity, jsonObject.getString("message"));
                                mDialog.dismiss();
                                SDKSydabexV2.isShowPay=false;
                            }
                            // After either branch, isEnableButtonPay becomes true again after a
                            // 500 ms delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isEnableButtonPay = true;
                                }
                            }, 500);
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the processing dialog; no toast or listener
                        // callback follows.
                        DialogUtils.showDismissDialog();

                    }
                });
            }
        }).start();
    }


    /**
     * Object used to call method js
     */
    private class PaymentJavaScriptInterface {
        /**
         * WebView calls bridge methods from its own background thread, not the UI thread. action
         * picks the operation, and data is a JSON string whose fields depend on the action.
         */
        @JavascriptInterface
        public void AppSDKexecute(String action, String data) {
            Log.e("AppSDKexecute",action + " " + data);
            // PaymentStartInapp reads plf_product_id from data and starts an order for it; a
            // missing field or bad JSON is only printed.
            if(action.equals("PaymentStartInapp")){

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String plf_product_id= jsonObject.getString("plf_product_id");
                    createOrder(plf_product_id);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(action.equals("GetStatusPayment")){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    SDKSydabexV2.log("pay_finish",Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                    SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_finish","");
                    SDKApplication.getInstance().trackEventABNoAttribute("pay_finish", "", mActivity);
                    if(status.endsWith("0")) {
                        SDKSydabexV2.log("pay_success",Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                        SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_success","");
                        SDKApplication.getInstance().trackEventABNoAttribute("pay_success", "", mActivity);
                    }
                    else{
                        SDKSydabexV2.log("pay_fail",Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                        SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_fail","");
                        SDKApplication.getInstance().trackEventABNoAttribute("pay_fail", "", mActivity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Re-enabled 500 ms after each createOrder response.
     */
    private boolean isEnableButtonPay = true;
    /**
     * Makes sure the vGooglePay call in onPageFinished happens only once per instance.
     */
    private boolean isCallPayGG=false;

    /**
     * Ends any ready client first, then builds a new one with this instance as the purchase
     * listener and pending purchases enabled. On OK it consumes past purchases and creates the
     * order; on BILLING_UNAVAILABLE it shows a toast, finishes and reports onDismiss. Other setup
     * codes do nothing, and a disconnect only shows a toast, with no reconnect.
     */
    private void initBilling() {
        Log.e("sdk","initBilling");
        releaseBill();

        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                     // queryHistory and createOrder are both asynchronous, so consuming old
                     // purchases runs alongside the new order; neither waits for the other.
                     if(isReady())
                         queryHistory();
                    createOrder(product_id);
                }
                else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                {
                    if(mActivity!=null){
                        Log.e("sdk",billingResult.getDebugMessage());
                        Utils.toast(mActivity, "Khởi tạo IAP lỗi. Vui lòng thử lại!");
                        IAPFinish();
                        mOnPaymentListener.onDismiss();
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if(mActivity!=null){
                    Utils.toast(mActivity, mActivity.getString(R.string.sydabex_inap_init_error));
                }
            }
        });

    }

    /**
     * False when no client exists or its connection is not ready.
     */
    public boolean isReady() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            return true;
        }

        return false;
    }

    /**
     * Ends and clears the client only when it is ready; a client that never finished connecting is
     * left in place until initBilling builds a new one.
     */
    public void releaseBill() {
        Log.e("sdk","release billing");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Queries details for one INAPP product. A non-OK result shows toast code 02 and returns; an
     * empty list shows code 01; otherwise each entry whose id matches skuId starts the billing
     * flow. Neither of these cases calls the listener, but a client that is not ready shows code
     * 003, calls onFail and finishes; any thrown exception shows code 004.
     */
    public void initIAPGoogleV6(final String skuId) {
            try {
                if (isReady()) {
                    Log.e("iapgg","issready");
                    mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(skuId)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()
                                    ))
                            .build(),new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {

                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Utils.toast(mActivity, "Khởi tạo IAP lỗi. Vui lòng thử lại! ERRORCODE 02");
                                return;
                            } else if (productDetailsList.size() == 0) Utils.toast(mActivity, "Khởi tạo IAP lỗi. Vui lòng thử lại! ERRORCODE 01");
                            else {
                                // Every matching entry triggers launchBillingFlow; for a
                                // single-product query that is normally one launch.
                                for (ProductDetails skuDetail : productDetailsList) {
                                    Log.e("sdk","skuId: "+skuId + " - "+skuDetail.getProductId());
                                    Log.e("sdk","List_sku : "+productDetailsList.toString());
                                    if (skuDetail.getProductId().equals(skuId))
                                        launchBillingFlow(skuDetail);
                                }

                            }
                        }
                    });
                } else {
                    Utils.toast(mActivity, "Khởi tạo IAP lỗi. Vui lòng thử lại! ER CODE 003");
                    Log.e("iapgg","is not ready");
                    mOnPaymentListener.onFail();
                    IAPFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.toast(mActivity, "Khởi tạo IAP lỗi. Vui lòng thử lại! ER CODE 004");
                Log.e("iapgg","is not ready");
            }
    }

    /**
     * Starts the Play purchase sheet for one product; launchBillingFlow's return value is ignored,
     * and the outcome arrives later in onPurchasesUpdated. Any exception while building the
     * parameters is only printed.
     */
    public void launchBillingFlow(ProductDetails productDetails) {
        try {
            // One-time INAPP products return null for subscription offers, so the empty token is
            // used; for a subscription, the first offer's token is taken.
            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                    // for a list of offers that are available to the user
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails() != null ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : "")
                                    .build()
                    );

            // Launch the billing flow
            if (mBillingClient != null)
                mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches INAPP purchase history and, on OK, consumes each record's token so the products can
     * be bought again. A null list is skipped, other response codes are ignored, and if
     * mBillingClient is null the call throws and the catch only prints it.
     */
    public void queryHistory() {
        Log.d("sdk", "start queryHistory");
        try {
            mBillingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,@Nullable List<PurchaseHistoryRecord> list) {

                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                                if(list!=null) for (PurchaseHistoryRecord purchase : list) {
                                    consumeAsync(purchase.getPurchaseToken());
                                }}
                        }
                    });


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Consumes one purchase token with an empty listener, so success or failure is not reported
     * anywhere; nothing is sent when the client has been released.
     */
    private void consumeAsync(final String purchaseToken) {
        try {
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {

                }
            };

            // Consume the purchase asynchronously
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            if(mBillingClient!=null)
                mBillingClient.consumeAsync(consumeParams, listener);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    /**
     * OK with a list: pending purchases show a toast and onFail, and purchased ones are consumed
     * and sent for server verification. USER_CANCELED logs pay_fail with gzTranId and reports
     * onDismiss. Any other code logs pay_fail and reports onFail. Each branch ends with IAPFinish.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {

        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK&& purchaseList!=null){
            int count = 0;
            for (Purchase purchase : purchaseList) {
                if(purchase.getPurchaseState()==Purchase.PurchaseState.PENDING){
                    Utils.toast(mActivity, "We don't support pending payments");
                    mOnPaymentListener.onFail();
                }
               else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    // count only numbers the purchases in this log line.
                    Log.e("purchase ", count + ": " + purchase.getOriginalJson() + "//" + purchase.getSignature());
                    count++;
                    isConsumeAsync = true;
                    // Consumption is requested before server verification, so the item can be
                    // bought again whatever the server decides.
                    consumeAsync(purchase.getPurchaseToken());
                    final JSONObject jsonObjectIABData = new JSONObject();
                    Log.e("purchase1",purchase.toString());
                    Log.e("purchase",purchase.getDeveloperPayload()+" "+purchase.getSignature());
                    final String orderId = purchase.getOrderId();

                    // Verification runs on its own thread and reports to the static listener, so
                    // it goes on after IAPFinish below dismisses the dialog.
                    vVerifyGooglePay(purchase);

                    try {
                        jsonObjectIABData.put("status", "success");
                        jsonObjectIABData.put("message", "success");
                        jsonObjectIABData.put("receipt", purchase.getOriginalJson());
                    } catch (JSONException e) {
                    }
                }

            }
            // Runs after the loop even when every purchase was pending, so the dialog closes and
            // the billing client is released in all these cases.
            IAPFinish();
        }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){
            Log.e("sdkpay", "BillingClient.BillingResponse.USER_CANCELED");
            final JSONObject jsonObjectIABData = new JSONObject();
            try {
                jsonObjectIABData.put("status", "fail");
                jsonObjectIABData.put("tran_id", gzTranId);
                jsonObjectIABData.put("message", "user cancel");
            } catch (JSONException e) {
            }
            SDKSydabexV2.log("pay_fail", Base64.encodeToString(jsonObjectIABData.toString().getBytes(), Base64.DEFAULT));
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "pay_fail", "");
            SDKApplication.getInstance().trackEventABNoAttribute("pay_fail", "", mActivity);
            ToastUtils.vToastErrorTryAgain(mActivity);
            mOnPaymentListener.onDismiss();
            IAPFinish();
        }
        else{
            // ITEM_ALREADY_OWNED first starts queryHistory to consume owned items. The log message
            // embeds the raw code, so code 7 yields "error code = 7".
            int responseCode = billingResult.getResponseCode();
            if(responseCode== BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED&& mBillingClient!=null){
                isConsumeAsync=false;
                queryHistory();}
            Log.e("sdk", "BillingClient.BillingResponse.OTHER_CODE"+billingResult.getResponseCode());
            final JSONObject jsonObjectIABData = new JSONObject();
            try {
                jsonObjectIABData.put("status", "fail");
                jsonObjectIABData.put("tran_id", gzTranId);
                jsonObjectIABData.put("message", "error code = " + responseCode );
            } catch (JSONException ignored) {
            }
            SDKSydabexV2.log("pay_fail", Base64.encodeToString(jsonObjectIABData.toString().getBytes(), Base64.DEFAULT));
            SDKApplication.getInstance().trackEvent(mActivity, "sdk", "pay_fail", "");
            SDKApplication.getInstance().trackEventABNoAttribute("pay_fail", "", mActivity);
            ToastUtils.vToastErrorTryAgain(mActivity);
            mOnPaymentListener.onFail();
            IAPFinish();
        }
    }

    /**
     * Clears isShowPay, releases the billing client and dismisses the static dialog, in that
     * order; mDialog must already be built, which the constructors ensure by calling vInit first.
     */
    public void IAPFinish() {
        Log.e("sdk","IAPFinish");
        SDKSydabexV2.isShowPay = false;
        releaseBill();
        mDialog.dismiss();
    }


    /**
     * Posts the receipt to the server on a new thread, with gzTranId as payload plus the
     * purchase's original JSON and signature. A Base64 response whose JSON status is "0" passes
     * its tran_id to onSuccessful, tracks plf_coin as revenue and dismisses the dialog; any other
     * status logs pay_fail and shows the server message in an alert.
     */
    private void vVerifyGooglePay(Purchase purchase){
        DialogUtils.showProcessingDialog(mActivity, true);
        // The payload and receipt values are read here, before the thread starts, so the request
        // uses the values current at purchase time.
        final String developerPayload = gzTranId;
        final String purchaseData = purchase.getOriginalJson().toString();
        final String dataSignature = purchase.getSignature();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mParam = new HashMap<String, String>();
                mParam.put("param", Utils.getParamsPayment(mActivity, developerPayload, purchaseData, dataSignature));
                Log.e("vVerifyGooglePay Verify",String.valueOf(mParam));
                JsonParser.getPOSTResponse(GlobalConstant.URL_VERIFY_IAB_V2, mParam, new JsonParser.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String mResponse) {
                        DialogUtils.showDismissDialog();
                        try {
                            // Decode Base64
                            String data = new String(Base64.decode(mResponse.getBytes(), Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.getString("status");
                            Log.e("status vVerifyGooglePay",status);
                            if (status.equals("0")) {
                                // purchaseData is parsed before the listener call, so a receipt
                                // that is not valid JSON goes to the catch and onSuccessful is
                                // never called.
                                final JSONObject objJsonOrderInfor = new JSONObject(purchaseData);
                                final String orderId =jsonObject.getString("tran_id");
                                Log.e("IABV2",orderId);
                                final String revenue = jsonObject.getString("plf_coin");
                                // plf_coin is parsed as a double, so "10" becomes 10.0 for both
                                // revenue tracking calls; a non-numeric value is caught below as
                                // IllegalArgumentException.
                                double rev = Double.parseDouble(revenue);
                                mOnPaymentListener.onSuccessful(orderId);

                                JSONObject jsonTranId = new JSONObject();
                                jsonTranId.put("tran_id",orderId);
                                SDKApplication.getInstance().trackRevEvent(mActivity, "sdk", "af_purchase","", rev);
                                SDKApplication.getInstance().trackEvent(mActivity, "sdk", "iap_end", Base64.encodeToString(jsonTranId.toString().getBytes(), Base64.DEFAULT));
                                SDKApplication.getInstance().trackEventABNoAttribute("iap_end", Base64.encodeToString(jsonTranId.toString().getBytes(), Base64.DEFAULT), mActivity);
                                SDKApplication.getInstance().trackEventAB_PaymentSuccess(rev);
                                SDKSydabexV2.log("pay_success", Base64.encodeToString(jsonTranId.toString().getBytes(), Base64.DEFAULT));
                                mDialog.dismiss();

                                Logger.e("final orderId = " + orderId);
                            } else {
                                SDKSydabexV2.log("pay_fail",Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
                                SDKApplication.getInstance().trackEvent(mActivity,"sdk","pay_fail","");
                                SDKApplication.getInstance().trackEventABNoAttribute("pay_fail", "", mActivity);

                                AlertUtils.vOpenAlert1Button(mActivity, jsonObject.getString("message"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Do nothing, just hide the dialog
                                            }
                                        });
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        }).start();

    }
    /**
     * HTML template read from the page-error.html asset in vInit and used by onReceivedError.
     */
    String mPageErrorHtml;
    /**
     * Buys through SDKSydabexV2.mService rather than the BillingClient: it requests a buy intent
     * with API version 3, passing gameOrderID as the developer payload, and starts its BUY_INTENT
     * with request code 1001, so the result goes to the activity's onActivityResult. The dialog is
     * dismissed first; without a connected service, only a retry toast is shown.
     */
    private void vGooglePay(String idproduct,String gameOrderID) {
        Log.e("vGooglePay",idproduct+" "+ gameOrderID);

        SDKSydabexV2.isShowPay = false;
        if (DialogPaymentNew.mDialog != null)
            mDialog.dismiss();
        if (SDKSydabexV2.isInAppBillingConnected && SDKSydabexV2.mService != null) {
            try {
                final Bundle buyIntentBundle = SDKSydabexV2.mService.getBuyIntent(3, this.mActivity.getPackageName(), idproduct, BillingClient.ProductType.INAPP, gameOrderID);
                final PendingIntent pendingUpgradeIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                mActivity.startIntentSenderForResult(pendingUpgradeIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                Logger.e("called Google Play, product = " + idproduct+", "+gameOrderID);
            } catch (Exception e) {
                ToastUtils.vToastErrorTryAgain(mActivity);
                e.printStackTrace();
            }
        } else
            ToastUtils.vToastErrorTryAgain(mActivity);
    }

    /**
     * Header buttons only play the click animation; no other action is attached.
     */
    @Override
    public void onClick(View v) {
        AnimationUtils.vAnimationClick(v);
    }
}
