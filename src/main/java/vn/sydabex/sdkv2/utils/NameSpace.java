/*
 * Collects string constants: key names for stored values (user identity, app credentials, role and
 * area details, tracking, logging and display flags, version info), query and path fragments for
 * configuration and notification requests, and one writable static storage path. Nothing here
 * reads or writes storage; the constants matter only because every writer and reader of an entry
 * must use the same exact string.
 */
package vn.sydabex.sdkv2.utils;

public class NameSpace {
	public static final String SHARED_PREF_ROLE_USER = "role_user";
	public static final String SHARED_PREF_NAME = "sp_zxcgame";
	public static final String SHARED_PREF_USER_ID = "user_id";
	/**
	 * A distinct key from user_id, so writing one never changes the other.
	 */
	public static final String SHARED_PREF_USER_ID_OLD = "user_id_old";
	public static final String SHARED_PREF_USER_NAME = "user_name";
	public static final String SHARED_PREF_USER_EMAIL = "user_email";
	public static final String SHARED_PREF_FULL_NAME = "full_name";
	public static final String SHARED_PREF_APP_ID = "app_id";
	public static final String SHARED_PREF_APP_ID_FACEBOOK = "app_id_facebook";
	public static final String SHARED_PREF_GOOGLE_SERVER_CLIENT_ID = "google_server_client_id";
	public static final String SHARED_PREF_GOOGLE_SERVER_CLIENT_SECRET = "google_server_client_secret";

	public static final String SHARED_PREF_GAME_VERSION = "game_version";
	public static final String SHARED_PREF_APP_SECRET_KEY = "secret_key";
	public static final String SHARED_PREF_SDK_VERSION = "sdk_version";
	public static final String SHARED_PREF_APP_NOTIFY_TOKEN = "notify_token";
	public static final String SHARED_PREF_GRUOP_ID = "gruop_id";
	public static final String SHARED_PREF_CONSUME = "consume_payment";
	public static final String SHARED_PREF_AREANAME = "areaname";
	public static final String SHARED_PREF_ROLENAME = "rolename";
	public static final String SHARED_PREF_ROLEID = "roleid";
	public static final String SHARED_PREF_ROLELEVEL = "rolelevel";
	public static final String SHARED_PREF_AREAID = "areaid";
	public static final String SHARED_PREF_FANPAGE_ID = "fanpage_id";
	public static final String SHARED_PREF_TIMESAVECHARACTER = "timesavecharacter";
	public static final String SHARED_PREF_EXTINFO = "ext_info";
	public static final String SHARED_PREF_IS_SM = "is_sm";
	/**
	 * This value is upper case, unlike its neighbours; keys match case-sensitively, so
	 * "app_is_installed" would name a different entry.
	 */
	public static final String SHARED_PREF_IS_INSTALLED_APP = "APP_IS_INSTALLED";
	public static final String SHARED_PREF_NOTIFICATON_NUMBER = "notification_number";
	public static final String SHARED_PREF_APPSFLYER_ID = "appsflyer_id";
	public static final String SHARED_PREF_AIRBRIDGE_APP_NAME = "airbridge_app_name";
	public static final String SHARED_PREF_AIRBRIDGE_APP_SDK_TOKEN = "airbridge_app_sdk_token";
	public static final String SHARED_PREF_AIRBRIDGE_SIGNATURE_SECRET_ID = "airbridge_signature_secret_id";
	public static final String SHARED_PREF_AIRBRIDGE_SIGNATURE_SECRET = "airbridge_signature_secret";
	public static final String SHARED_PREF_PENDING_LOGIN_MYVC = "pending_login_myvc";
	public static final String SHARED_PREF_LOG_INSTALL_APP = "log_install_app";
	public static final String SHARED_PREF_LOG_OPEN_APP = "log_open_app";
	public static final String SHARED_PREF_LOG_UPDATE_CONFIG = "log_update_config";
	public static final String SHARED_PREF_IS_SHOW_INFO_GAME = "is_show_info_game";
	public static final String SHARED_PREF_TIME_IS_SHOW_INFO_GAME = "time_is_show_info_game";
	/**
	 * Differs from the key above only by the trailing 1, so the two hold separate values.
	 */
	public static final String SHARED_PREF_TIME_IS_SHOW_INFO_GAME1 = "time_is_show_info_game1";
	public static final String SHARED_PREF_CLIENT_NAME = "client_name";
	public static final String SHARED_PREF_SOAP_ACCESS_TOKEN = "soap_access_token";
	/**
	 * This group uses the SHARE_PREF_ prefix instead of SHARED_PREF_; only the constant names
	 * differ, and code must use this spelling to reach them.
	 */
	public static final String SHARE_PREF_IMEI_DATA = "imei_data";
	public static final String SHARE_PREF_OAID_DATA = "oaid_data";
	public static final String SHARE_PREF_APPSFLYER_UID = "appsflyer_uid";
	public static final String SHARE_PREF_VERISON_SDK = "verison_sdk";
	public static final String SHARE_PREF_VERISON_WEB = "verison_web";

	/**
	 * Both config fragments carry the same device_type=android query and differ only in the
	 * leading "e" before the "?", so choosing one changes just the text ahead of the query.
	 */
	public static final String API_GET_CONFIG = "e?device_type=android";
	public static final String API_GET_CONFIG_DEV = "?device_type=android";

	public static final String CUSTOMER_USER_ID = "customer_user_id";

	/**
	 * Not final and given no value here, so it stays null until some code assigns it, and every
	 * reader shares that one static value.
	 */
	public static String STORAGE_PATH;

	/**
	 * The list and details paths differ only by the "s" in getNotifications; the list path and its
	 * _DEV twin are identical strings.
	 */
	public static final String API_GET_NOTIFICATION = "/public/getNotifications?";
	public static final String API_GET_NOTIFICATION_DETAILS = "/public/getNotification?";
	public static final String API_GET_NOTIFICATION_DEV = "/public/getNotifications?";
}
