/*
 * Shows a full-screen dialog whose WebView loads the account-connect web page, and links that
 * page's events back to native login code. The page calls the JsHandler bridge either to start a
 * Facebook login or to report a finished login carrying a Base64 JSON token. A Facebook token is
 * exchanged with the server in vLoginBig4. Both paths save an access token and then call
 * vGetUserInfo, which stores the profile, decides whether the connect-account view stays active,
 * closes the dialog and may offer an optional update. A connectivity receiver is registered in the
 * constructor and unregistered on dismiss; it retries or reloads the page when the network
 * changes.
 */
package vn.sydabex.sdkv2.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vn.sydabex.sdkv2.GlobalConstant;
import vn.sydabex.sdkv2.R;
import vn.sydabex.sdkv2.SDKApplication;
import vn.sydabex.sdkv2.SDKSydabexV2;
import vn.sydabex.sdkv2.utils.AppUtils;
import vn.sydabex.sdkv2.utils.DialogUtils;
import vn.sydabex.sdkv2.utils.JsonParser;
import vn.sydabex.sdkv2.utils.NetworkUtils;
import vn.sydabex.sdkv2.utils.ToastUtils;
import vn.sydabex.sdkv2.utils.Utils;

public class DialogLoginForConnectNew {

	/**
	 * Static, so every instance and every callback uses the activity passed to the most recent
	 * constructor.
	 */
	private static Activity mActivity;
	private WebView wv;
	/**
	 * Static and public; the listeners below always reach the dialog through this field, so they
	 * act on the latest dialog built by vInitUI.
	 */
	public static Dialog mDialog;

	Button btAn;
	ImageView imgBackPayment;
	/**
	 * mFailingUrl keeps the last URL that failed to load, for the connectivity receiver to retry;
	 * mPageErrorHtml is the error page template read from assets.
	 */
	String mFailingUrl, mPageErrorHtml;

	/**
	 * Together these decide whether a cancelled Facebook login is retried: isRatedClick marks a
	 * login started from a page click, and isWaiting turns true 6 seconds after that start.
	 */
	static Boolean isRatedClick = false;
	static Boolean isWaiting = false;

	private IntentFilter mIntentFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);

	/**
	 * On every connectivity broadcast, hides the loading overlay; when a network is active it also
	 * retries the failed URL once, or reloads the current page if none failed.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();

			if (info == null) {
				mDialog.findViewById(R.id.rl)
						.setVisibility(View.GONE);
			} else {
				mDialog.findViewById(R.id.rl)
						.setVisibility(View.GONE);
				if (mFailingUrl != null) {
					wv.loadUrl(mFailingUrl);
					// Cleared so later broadcasts reload the current page instead of reopening an
					// old failing URL.
					mFailingUrl = null;
				} else {
					wv.reload();
				}
			}

		}
	};

	/**
	 * Order matters: the pending flag is cleared, vInitUI builds the dialog and starts the page
	 * load, vLogin shows it, and only then is the receiver registered. The dismiss listener
	 * reverses the flag and the registration.
	 */
	public DialogLoginForConnectNew(Activity mActivity) {
		this.mActivity = mActivity;
		SDKSydabexV2.isPendingShowConnectAcc = false;

		vInitUI();
		vLogin();

		SDKSydabexV2.registerBroadCast(mBroadcastReceiver, mIntentFilter);
	}

	/**
	 * Relies on vInitUI having already assigned mDialog.
	 */
	private void vLogin() {

		mDialog.show();

	}

	public void vInitUI() {

		mDialog = new Dialog(mActivity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_webview);
		
		// Hides the system bars, lets a swipe show them briefly, and draws content edge to edge;
		// on Android P and later it also extends into the display cutout.
		final Window window = mDialog.getWindow();
		final WindowInsetsControllerCompat windowInsetsController =
				WindowCompat.getInsetsController(window, window.getDecorView());
		windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
		windowInsetsController.setSystemBarsBehavior(
				WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		WindowCompat.setDecorFitsSystemWindows(window, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			window.getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Not cancelable, so the back key is left to the key listener below, and the back image is
		// the direct way to close.
		mDialog.setCancelable(false);
		imgBackPayment = (ImageView) mDialog.findViewById(R.id.imgBackPayment);
		imgBackPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
				
		// Template containing a [RELOADLINK] placeholder, filled in by onReceivedError.
		try {
			mPageErrorHtml = IOUtils.toString(mActivity.getAssets().open(
					"page-error.html"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		wv = (WebView) mDialog.findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);

		mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is always consumed. It steps back in the page history only when online and
				// the WebView has history and focus; offline it shows a network error toast. Other
				// keys pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if (NetworkUtils.checkInternetConnected(mActivity)) {
						if (wv.canGoBack() && wv.isFocused()) {
							wv.goBack();
						}
					} else {
						ToastUtils.vToastErrorNetwork(mActivity);
					}
					return true;
				} else {
					return false;
				}
			}
		});

		mDialog.setOnDismissListener(new Dialog.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				// Lets the connect-account view be shown again after this dialog closes. Failures
				// to unregister are logged, not thrown.
				SDKSydabexV2.isPendingShowConnectAcc = true;
				try {
					SDKSydabexV2.unregistBroadcast(mBroadcastReceiver);
				} catch (Exception e) {
					Log.e("unregisterReceiver", e.getMessage());
				}
			}
		});

		mDialog.findViewById(R.id.header).setVisibility(View.GONE);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);

		// Only the @JavascriptInterface methods of this object are callable from the page, under
		// the name JsHandler.
		wv.addJavascriptInterface(new LoginJavaScriptInterface(), "JsHandler");

		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(true);

		// DOM storage is switched on through reflection
		try {
			Log.d("sdk", "Enabling HTML5-Features");

			// If the method cannot be found or invoked, the error is logged and the page runs
			// without DOM storage.
			Method m1 = WebSettings.class.getMethod("setDomStorageEnabled",
					new Class[] { Boolean.TYPE });
			m1.invoke(webSettings, Boolean.TRUE);

			Log.d("sdk", "Enabled HTML5-Features");
		} catch (NoSuchMethodException e) {
			Log.e("sdk", "Reflection fail", e);
		} catch (InvocationTargetException e) {
			Log.e("sdk", "Reflection fail", e);
		} catch (IllegalAccessException e) {
			Log.e("sdk", "Reflection fail", e);
		}

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// The overlay is shown only while online; the receiver and onPageFinished hide it.
				if (NetworkUtils.checkInternetConnected(mActivity)) {
					mDialog.findViewById(R.id.rl)
							.setVisibility(View.VISIBLE);
				}

				if (url.contains("access_token")) {
					mDialog.dismiss();
				}
				if (url.contains("http://close")) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mDialog.findViewById(R.id.rl)
						.setVisibility(View.GONE);

				// Runs after every finished load, so the default cache mode applies to all later
				// loads.
				wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Remembers the failing URL for the receiver, then shows the error template with
				// that URL HTML-escaped into its reload link.
				mFailingUrl = failingUrl;
				view.loadDataWithBaseURL(null, mPageErrorHtml.replace("[RELOADLINK]", TextUtils.htmlEncode(failingUrl)), "text/html", "utf-8", null);
				mFailingUrl = failingUrl;
			}
		});

		// The start URL is the base address, then the web version, then the request parameters.
		wv.loadUrl(GlobalConstant.URL_WEB_CONNECTACC_SDKV2
				+ Utils.getVersionWeb(mActivity)
				+ Utils.getWebParams(mActivity));
		Log.d("SDK", GlobalConstant.URL_WEB_CONNECTACC_SDKV2
				+ Utils.getVersionWeb(mActivity)
				+ Utils.getWebParams(mActivity));

		SDKApplication.getInstance().trackEventABNoAttribute(
				"open_connect_account", "", mActivity);
	}

	/**
	 * Bridge methods run on a WebView background thread, so each posts its work to the UI thread
	 * before touching views or starting a login.
	 */
	private class LoginJavaScriptInterface {
		@JavascriptInterface
		public void vclogin(final String method) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// ConnectLoginFB marks a click, starts Facebook login and sets isWaiting after
					// 6000 ms; PlayNow does nothing.
					if (method.equals("ConnectLoginFB")) {
						isRatedClick = true;
						isWaiting = false;
						loginFacebook();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isWaiting = true;
							}
						}, 6000);

					} else if (method.equals("PlayNow")) {

					} else if (method.equals("ConnectAccount")) {
						ToastUtils.vToastShort(mActivity, "ConnectAccount");
					}
				}
			});
		}

		@JavascriptInterface
		public void AppSDKexecute(final String method, final String params) {
			Log.d("SDK123", method);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same login start as ConnectLoginFB, but only when online; otherwise a
					// network error toast.
					if (method.equals("SDKLoginStartFb")) {
						if (NetworkUtils.checkInternetConnected(mActivity)) {
							isRatedClick = true;
							isWaiting = false;
							loginFacebook();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isWaiting = true;
								}
							}, 6000);
						} else {
							ToastUtils.vToastErrorNetwork(mActivity);
						}
					}
					else if (method.equals("ConnectAccount")) {
						ToastUtils.vToastShort(mActivity, "ConnectAccount");
					} else if (method
							.equals("SDKLoginSuccess")
							|| method.equals("SDKRegisterSuccess")) {
						Log.d("login success", method);

						// params is Base64 of a JSON object with a token field. It is decoded and
						// saved, then the profile is fetched. Any decode, parse or missing-field
						// error shows a try-again toast.
						try {
							byte[] data = Base64.decode(params.getBytes(),
									Base64.DEFAULT);
							String stringSource = new String(data);

							JSONObject jsonObject = new JSONObject(stringSource);

							Utils.saveSoapAccessToken(mActivity, jsonObject.getString("token"));
							vGetUserInfo();
						} catch (Exception e) {
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
					} else if (method.equals("SDKErrorMessage")) {
						// Shows the params text from the page as it is.
						ToastUtils.vToastShort(mActivity, params);
					}
				}
			});
		}
	}

	public interface OnLoginListener {
		void onLoginSuccessful(String accessToken, String type);

		void onLoginFailed(String error);
	}

	/**
	 * Registered by loginFacebook. On success the Facebook token goes to vLoginBig4 with type "2".
	 */
	private final FacebookCallback<LoginResult> facebookLoginResultCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {

			vLoginBig4(loginResult.getAccessToken().getToken().toString(), "2");

			Log.e("FB Login", "success");
		}

		@Override
		public void onCancel() {
			Log.e("FB Login", "cancel");

			// Example: the user taps at t=0. If the cancel arrives after 6 s, isWaiting is true,
			// and if the named package is installed, login is retried 1 s later. A cancel before 6
			// s only clears the flags. The retry does not set isRatedClick again, so its own
			// cancel does nothing, giving at most one retry per click.
			if (isRatedClick) {
				if (isWaiting) {
					if (AppUtils.isAppInstalled(mActivity, "com.facebook.katana")) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loginFacebook();
							}
						}, 1000);
					}
					isWaiting = false;
				}
				isRatedClick = false;
			}

		}

		@Override
		public void onError(FacebookException error) {
			Log.e("FB Login", "error");
		}
	};

	public interface OnLogoutListener {
		void onLogoutSuccessful();
	}

	/**
	 * Registers the callback on every call, then asks for the three read permissions; results
	 * reach facebookLoginResultCallback through SDKSydabexV2.callbackManager.
	 */
	public void loginFacebook() {
		LoginManager.getInstance().registerCallback(SDKSydabexV2.callbackManager,
				facebookLoginResultCallback);
		LoginManager.getInstance().logInWithReadPermissions(mActivity,
				Arrays.asList("email", "public_profile", "user_friends"));

	}

	/**
	 * Bound to the looper of the thread that constructs this object; used for the 6-second
	 * isWaiting delays.
	 */
	private Handler handler = new Handler();

	/**
	 * Shows a processing dialog and builds the signed_request parameter on a worker thread before
	 * posting it. The reply is Base64 JSON. On status "success", data.access_token is saved and
	 * the profile fetched; otherwise the server message is toasted. Parse errors are only logged,
	 * with no toast.
	 */
	private void vLoginBig4(final String big4_access_token, final String big4_type) {
		DialogUtils.showProcessingDialog(mActivity, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> mParams = new HashMap<String, String>();
				mParams.put("signed_request", Utils.getParamsLoginBig4ConnectAcc(mActivity, big4_access_token, big4_type));

				JsonParser.getPOSTResponse(
						"https://login.example/api/GET/auth/loginbig4",
						mParams, new JsonParser.VolleyCallback() {

							@Override
							public void onSuccessResponse(String result) {

								DialogUtils.showDismissDialog();
								try {

									byte[] data = Base64.decode(result.getBytes(), Base64.DEFAULT);
									String stringSource = new String(data);

									JSONObject responseJson = new JSONObject(stringSource);
									String status = responseJson.getString("status");

									if (status.equals("success")) {

										String access_token = responseJson.getJSONObject("data").getString("access_token");

										Utils.saveSoapAccessToken(mActivity, access_token);
										vGetUserInfo();

									} else {
										String message = responseJson.getString("message");
										ToastUtils.vToastShort(mActivity, message);
									}

								} catch (JSONException | IllegalArgumentException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								DialogUtils.showDismissDialog();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						});
			}
		}).start();
	}

	/**
	 * Hides the WebView while waiting, then posts the default parameters to URL_AUTHEN_V2 from a
	 * worker thread. The reply is decoded from Base64 into JSON before its status is read.
	 */
	private void vGetUserInfo() {
		Log.d("sdk", "vGetUserInfo");

		wv.setVisibility(View.GONE);

		DialogUtils.showProcessingDialog(mActivity, true);

		new Thread(new Runnable() {

			@Override
			public void run() {

				HashMap<String, String> mParams = new HashMap<String, String>();

				mParams.put("param", Utils.getDefaultParamsPost(mActivity));

				Log.d("param authen", GlobalConstant.URL_AUTHEN_V2
						+ Utils.getDefaultParamsPost(mActivity));

				JsonParser.getPOSTResponse(GlobalConstant.URL_AUTHEN_V2,
						mParams, new JsonParser.VolleyCallback() {

							@Override
							public void onSuccessResponse(String result) {

								DialogUtils.showDismissDialog();

								try {

									byte[] data = Base64.decode(result
											.getBytes(), Base64.DEFAULT);
									String stringSource = new String(data);

									JSONObject responseJson = new JSONObject(
											stringSource);

									String status = responseJson
											.getString("status");

									// Status "0" means success. Every user_info field is required;
									// a missing one ends in the catch below before anything is
									// saved.
									if (status
											.equals("0")) {
										ToastUtils.vToastShort(mActivity,
												mActivity.getResources()
														.getString(
																R.string.connectSucess));
										JSONObject jsonObject = responseJson
												.getJSONObject("user_info");
										String account_id = jsonObject
												.getString("account_id");

										String user_name = jsonObject
												.getString("user_name");
										String email = jsonObject
												.getString("email");
										String full_name = jsonObject
												.getString("full_name");
										String role = jsonObject
												.getString("role");
										String is_play_now = jsonObject
												.getString("is_play_now");

										Utils.saveUserEmail(mActivity, email);
										Utils.saveUserId(mActivity, account_id);
										Utils.saveUserName(mActivity, user_name);
										Utils.saveFullName(mActivity, full_name);
										Utils.saveRoleUser(mActivity, role);
										Utils.saveUserType(mActivity, is_play_now);

										SDKApplication
												.getInstance()
												.trackEventAB_Login(
														account_id,
														user_name,
														email,
														full_name,
														role,
														is_play_now);

										// is_play_now "1" starts the connect-account thread and
										// keeps the flag on; any other value destroys the connect
										// view and turns it off.
										if (is_play_now.equals("1")) {
											SDKSydabexV2
													.startConnectAccountThread();
											Utils.setIsShowConnectAccount(
													mActivity, true);
										} else {
											SDKSydabexV2
													.destroyConnectView();
											Utils.setIsShowConnectAccount(
													mActivity, false);
										}

										// Dismissing runs the dismiss listener, which sets the
										// pending flag and unregisters the receiver.
										mDialog.dismiss();
										mDialog.onBackPressed();

										// The check is a text search of the whole reply. A
										// non-forced update, with status "1" and force "0", opens
										// DialogUpdate with the link; a JSON error here is only
										// logged.
										if (responseJson
												.toString()
												.contains(
														"update")) {
											try {
												JSONObject updateJson = responseJson
														.getJSONObject("update");
												if (updateJson
														.getString(
																"status")
														.equals("1")
														&& updateJson
																.getString(
																		"force")
																.equals("0")) {
													Log.e("DialogLogin", "LINK!@3");
													new DialogUpdate(
															mActivity,
															false,
															updateJson
																	.getString("link"));
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									} else if (status
											.equals("notice")) {
										// On a notice, DialogNotice is shown and its try-again
										// action runs vGetUserInfo again.
										new DialogNotice(mActivity, responseJson, new DialogNotice.OnTryAgainListener() {
											@Override
											public void onTryAgain() {
												vGetUserInfo();
											}
										});
									} else {
										// Any other status shows a try-again toast.
										ToastUtils.vToastErrorTryAgain(mActivity);
									}

									Log.e("resPonse", "___" + stringSource);

								} catch (JSONException | IllegalArgumentException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								DialogUtils.showDismissDialog();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						});

			}
		}).start();

	}
}
