package vn.sydabex.sdkv2;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int pop_in = 2130837536;
        public static final int pop_out = 2130837537;
        public static final int rotate_spinner_smooth = 2130772002;
        public static final int slide_down_in = 2130772003;
        public static final int slide_down_out = 2130772004;
        public static final int slide_left_in = 2130772005;
        public static final int slide_left_out = 2130772006;
        public static final int slide_right_in = 2130772007;
        public static final int slide_right_out = 2130772008;
        public static final int slide_up_in = 2130772009;
        public static final int slide_up_out = 2130772010;
        public static final int top_in_then_out = 2130837547;

        private anim() {
        }
    }

    public static final class color {
        public static final int backgr = 2131099677;
        public static final int black = 2131099682;
        public static final int black2 = 2131099683;
        public static final int blackTranparent = 2131099684;
        public static final int border = 2131099685;
        public static final int border_edittext = 2131099686;
        public static final int button_close = 2131099697;
        public static final int crystal = 2131099733;
        public static final int divider = 2131099776;
        public static final int facebook = 2131099779;
        public static final int gray = 2131099782;
        public static final int graytabpayment = 2131099783;
        public static final int graytabtext = 2131099784;
        public static final int green = 2131099785;
        public static final int green2 = 2131099786;
        public static final int green3 = 2131099787;
        public static final int green_disable = 2131099788;
        public static final int green_pressed = 2131099789;
        public static final int header = 2131099790;
        public static final int myzxc = 2131100259;
        public static final int purple_200 = 2131100271;
        public static final int purple_500 = 2131100272;
        public static final int purple_700 = 2131100273;
        public static final int red = 2131100275;
        public static final int retry = 2131100276;
        public static final int teal_200 = 2131100290;
        public static final int teal_700 = 2131100291;
        public static final int text = 2131100295;
        public static final int text_link = 2131100296;
        public static final int text_payment = 2131100297;
        public static final int transparent = 2131100300;
        public static final int white = 2131100301;

        private color() {
        }
    }

    public static final class dimen {
        public static final int borderNormal = 2131165267;
        public static final int buttonHeight = 2131165270;
        public static final int dashboardSize = 2131165298;
        public static final int explainPadding2 = 2131165351;
        public static final int logoStartGame = 2131165365;
        public static final int marginDialog = 2131165522;
        public static final int marginNormal = 2131165523;
        public static final int marginObject = 2131165524;
        public static final int marginTop = 2131165525;
        public static final int paddingNormal = 2131165773;
        public static final int paddingRightButton = 2131165774;
        public static final int paddingSmall = 2131165775;
        public static final int popupWith = 2131165776;
        public static final int radiusNormal = 2131165777;
        public static final int statusHeght = 2131165778;
        public static final int strokeNormal = 2131165779;
        public static final int textSizeHeader = 2131165797;
        public static final int textSizeLarge = 2131165798;
        public static final int textSizeLargeX = 2131165799;
        public static final int textSizeNormal = 2131165800;
        public static final int textSizeSmall = 2131165801;
        public static final int textSizeSmallX = 2131165802;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int arrow = 2131230806;
        public static final int bg_btn_support = 2131230809;
        public static final int bg_button_facebook = 2131230810;
        public static final int bg_button_gray = 2131230811;
        public static final int bg_button_green = 2131230812;
        public static final int bg_button_green_disable = 2131230813;
        public static final int bg_button_green_normal = 2131230814;
        public static final int bg_button_mysoha = 2131230815;
        public static final int bg_button_transparent = 2131230816;
        public static final int bg_button_white = 2131230817;
        public static final int bg_button_white_normal = 2131230818;
        public static final int bg_dialog_round = 2131230819;
        public static final int bg_dialog_warning = 2131230820;
        public static final int bg_edittext_normal = 2131230821;
        public static final int bg_header = 2131230822;
        public static final int bg_image_button_arc = 2131230823;
        public static final int bg_left_expanded_dashboard = 2131230824;
        public static final int bg_retry_connect = 2131230825;
        public static final int bg_right_expanded_dashboard = 2131230826;
        public static final int btn_close = 2131230831;
        public static final int dashboard = 2131230878;
        public static final int dashboardgz = 2131230879;
        public static final int facebook_login_body = 2131230885;
        public static final int game = 2131230886;
        public static final int hidden = 2131230889;
        public static final int ic_account = 2131230890;
        public static final int ic_alert_white = 2131230891;
        public static final int ic_back_white = 2131230892;
        public static final int ic_baseline_close_24 = 2131230893;
        public static final int ic_close_black = 2131230895;
        public static final int ic_facebook = 2131230896;
        public static final int ic_gamzxc = 2131230897;
        public static final int ic_launcher_background = 2131230899;
        public static final int ic_launcher_foreground = 2131230900;
        public static final int ic_news = 2131230908;
        public static final int ic_notify_zxc = 2131230909;
        public static final int ic_people = 2131230910;
        public static final int ic_phone = 2131230911;
        public static final int ic_photo_corrupt = 2131230912;
        public static final int ic_photo_loading = 2131230913;
        public static final int ico_coin = 2131230914;
        public static final int imenu1 = 2131230915;
        public static final int menu2 = 2131230934;
        public static final int menu3 = 2131230935;
        public static final int menu4 = 2131230936;
        public static final int mobile_login_body = 2131230946;
        public static final int notify_body = 2131230969;
        public static final int smile = 2131230971;
        public static final int waning181 = 2131230975;
        public static final int warning1811 = 2131230976;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account_btn = 2131296304;
        public static final int account_left_btn = 2131296305;
        public static final int btContinue = 2131296356;
        public static final int btDetail = 2131296357;
        public static final int btDownloadNow = 2131296358;
        public static final int btLogout = 2131296359;
        public static final int btRetry = 2131296360;
        public static final int btnTryAgain = 2131296361;
        public static final int btn_cancel = 2131296362;
        public static final int btn_ok = 2131296363;
        public static final int expanded_container = 2131296449;
        public static final int expanded_left_container = 2131296450;
        public static final int fanpage_btn = 2131296453;
        public static final int fanpage_left_btn = 2131296454;
        public static final int gruop_btn = 2131296472;
        public static final int gruop_left_btn = 2131296473;
        public static final int header = 2131296475;
        public static final int hide_Left_btn = 2131296477;
        public static final int hide_btn = 2131296478;
        public static final int ibHeaderLeft = 2131296483;
        public static final int ibHeaderRight = 2131296484;
        public static final int imgArrow = 2131296492;
        public static final int imgBackPayment = 2131296493;
        public static final int imgClose = 2131296494;
        public static final int ivGameIcon = 2131296501;
        public static final int ivIcon = 2131296502;
        public static final int ivLoading = 2131296503;
        public static final int ivText = 2131296504;
        public static final int layoutDialogLoading = 2131296510;
        public static final int layoutParent = 2131296511;
        public static final int ll_fake_coner = 2131296520;
        public static final int lnErr = 2131296521;
        public static final int lnHome = 2131296522;
        public static final int lnHomeContainer = 2131296523;
        public static final int lnLoginMobile = 2131296524;
        public static final int lnLoginfaceBook = 2131296525;
        public static final int lnNormalAction = 2131296526;
        public static final int lnPopupContainer = 2131296527;
        public static final int new_btn = 2131296593;
        public static final int new_left_btn = 2131296594;
        public static final int progressBar1 = 2131296621;
        public static final int rl = 2131296633;
        public static final int rlBody = 2131296634;
        public static final int rlHeader = 2131296635;
        public static final int rlWarningContainer = 2131296636;
        public static final int rl_dashboard = 2131296637;
        public static final int rl_dialog = 2131296638;
        public static final int rl_payment = 2131296639;
        public static final int rl_support_button = 2131296640;
        public static final int support_btn = 2131296700;
        public static final int support_left_btn = 2131296701;
        public static final int tv = 2131296752;
        public static final int tvAction = 2131296753;
        public static final int tvCancel = 2131296754;
        public static final int tvCenterDivider = 2131296755;
        public static final int tvConnect = 2131296756;
        public static final int tvContent = 2131296757;
        public static final int tvDialogLoading = 2131296758;
        public static final int tvFormatUpdate = 2131296759;
        public static final int tvHeaderTitle = 2131296760;
        public static final int tvMessage = 2131296761;
        public static final int tvWithDivider = 2131296762;
        public static final int tv_guide = 2131296763;
        public static final int tv_hello = 2131296764;
        public static final int tv_ignore = 2131296765;
        public static final int tv_setting = 2131296766;
        public static final int txt_dialog = 2131296767;
        public static final int wv = 2131296787;

        private id() {
        }
    }

    public static final class layout {
        public static final int dashboard_button = 2131492900;
        public static final int dashboard_sydabex = 2131492901;
        public static final int dialog_accept_dashboard = 2131492917;
        public static final int dialog_connect_account = 2131492918;
        public static final int dialog_loadding = 2131492919;
        public static final int dialog_notice = 2131492920;
        public static final int dialog_popup_window = 2131492921;
        public static final int dialog_profile = 2131492922;
        public static final int dialog_update = 2131492923;
        public static final int dialog_webview = 2131492924;
        public static final int layout_hello = 2131492925;
        public static final int notify_connect = 2131492993;
        public static final int popup_connect_account = 2131492994;
        public static final int popup_hide = 2131492995;
        public static final int ui_header = 2131493015;
        public static final int warningage_button = 2131493016;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558402;
        public static final int ic_launcher_round = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int activeCode = 2131755040;
        public static final int agree = 2131755041;
        public static final int agreeText = 2131755042;
        public static final int app_id = 2131755043;
        public static final int bank = 2131755047;
        public static final int banner_home_footer = 2131755048;
        public static final int buttonConfirm = 2131755051;
        public static final int buttonContinue = 2131755052;
        public static final int buttonDownloadNow = 2131755053;
        public static final int buttonFacebook = 2131755054;
        public static final int buttonImpulse = 2131755055;
        public static final int buttonLogin = 2131755056;
        public static final int buttonMoreAccount = 2131755057;
        public static final int buttonMySoha = 2131755058;
        public static final int buttonRegister = 2131755059;
        public static final int buttonSend = 2131755060;
        public static final int buttonTryAgain = 2131755061;
        public static final int buttonViewMore = 2131755062;
        public static final int cancel = 2131755063;
        public static final int cancel2 = 2131755064;
        public static final int cancelCloseDb = 2131755065;
        public static final int card = 2131755066;
        public static final int closeDashBoard = 2131755072;
        public static final int confirm_permission_dashboard = 2131755115;
        public static final int connectAcc = 2131755116;
        public static final int connectMessage = 2131755117;
        public static final int connectNow = 2131755118;
        public static final int connectSucess = 2131755119;
        public static final int contentOpenFanpageFB = 2131755120;
        public static final int contentOpenFanpageSohaCare = 2131755121;
        public static final int contentOpenFanpageTwitter = 2131755122;
        public static final int defaultSyntax = 2131755123;
        public static final int details = 2131755125;
        public static final int email = 2131755126;
        public static final int emptyMail = 2131755127;
        public static final int emptyPassword = 2131755128;
        public static final int emptyUsername = 2131755129;
        public static final int errorConnect = 2131755130;
        public static final int gcm_project_id = 2131755142;
        public static final int getCode = 2131755143;
        public static final int guide = 2131755148;
        public static final int sydabex_inap_init_error = 2131755149;
        public static final int hintCardNumber = 2131755151;
        public static final int hintCardType = 2131755152;
        public static final int hintEmailPhone = 2131755153;
        public static final int hintPassword = 2131755154;
        public static final int hintSerial = 2131755155;
        public static final int iap = 2131755156;
        public static final int ignore = 2131755158;
        public static final int interstitial_full_screen = 2131755159;
        public static final int invalidMail = 2131755160;
        public static final int invalidPassword = 2131755161;
        public static final int invalidUsername = 2131755162;
        public static final int logInFacebook = 2131755164;
        public static final int logInMobile = 2131755165;
        public static final int notify = 2131755248;
        public static final int otpInput = 2131755249;
        public static final int password = 2131755250;
        public static final int permissionSetting = 2131755256;
        public static final int register = 2131755258;
        public static final int registerByFacebook = 2131755259;
        public static final int registerByMail = 2131755260;
        public static final int registerByPhone = 2131755261;
        public static final int registerFail = 2131755262;
        public static final int retry = 2131755263;
        public static final int ruleOfUse = 2131755264;
        public static final int scoin = 2131755265;
        public static final int sdkVersion = 2131755266;
        public static final int sendCodeAgain = 2131755268;
        public static final int sendSMS = 2131755269;
        public static final int textviewBuyScoinToPayment = 2131755271;
        public static final int textviewCheckInternetTryAgain = 2131755272;
        public static final int textviewChooseAccount = 2131755273;
        public static final int textviewConfirmDeleteAccount = 2131755274;
        public static final int textviewConfirmPayment = 2131755275;
        public static final int textviewFormatGameVersion = 2131755276;
        public static final int textviewFormatHello = 2131755277;
        public static final int textviewFormatPatmentFailed = 2131755278;
        public static final int textviewFormatSDKVersion = 2131755279;
        public static final int textviewFormatUpdate = 2131755280;
        public static final int textviewInstallFacebook = 2131755281;
        public static final int textviewLogin = 2131755282;
        public static final int textviewLossPassword = 2131755283;
        public static final int textviewLossPassword2 = 2131755284;
        public static final int textviewLossPasswordGuide = 2131755285;
        public static final int textviewMore = 2131755286;
        public static final int textviewNotInstallMySoha = 2131755287;
        public static final int textviewNotInstallSohagame = 2131755288;
        public static final int textviewOr = 2131755289;
        public static final int textviewPayment = 2131755290;
        public static final int textviewProcessing = 2131755291;
        public static final int textviewReVerifyPaymentIAP = 2131755292;
        public static final int textviewRecharge = 2131755293;
        public static final int textviewRechargeEmpty = 2131755294;
        public static final int textviewRegisterNow = 2131755295;
        public static final int textviewSuggestRegister = 2131755296;
        public static final int textviewTokenOutOfDate = 2131755297;
        public static final int toastErrorNetwork = 2131755298;
        public static final int toastErrorNotLoginGoogle = 2131755299;
        public static final int toastErrorRegFormat = 2131755300;
        public static final int toastErrorServer = 2131755301;
        public static final int toastErrorTryAgain = 2131755302;
        public static final int toastPleaseChooseFriend = 2131755303;
        public static final int username = 2131755304;
        public static final int varify = 2131755305;
        public static final int varifyOtp = 2131755306;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Sdkgzoneandroidv2 = 2131821138;
        public static final int buttonDimGreen = 2131821588;
        public static final int buttonFacebook = 2131821589;
        public static final int buttonGray = 2131821590;
        public static final int buttonGreen = 2131821591;
        public static final int buttonMyGame = 2131821592;
        public static final int buttonTransparent = 2131821593;
        public static final int buttonWhite = 2131821594;
        public static final int dialogAnim = 2131821603;
        public static final int dialogAnimPopInOut = 2131821604;
        public static final int dialogAnimSlideDownUp = 2131821605;
        public static final int dialogAnimSlideLeftRight = 2131821606;
        public static final int dialogAnimSlideRightLeft = 2131821607;
        public static final int dialogAnimSlideUpDown = 2131821608;
        public static final int editTextNormal = 2131821609;
        public static final int footerContainer = 2131821610;
        public static final int footerGreenText = 2131821611;
        public static final int footerGreyText = 2131821612;
        public static final int imageButtonNormal = 2131821613;
        public static final int layoutMatch = 2131821614;
        public static final int layoutMatchCrystal = 2131821615;
        public static final int layoutMatchWrap = 2131821616;
        public static final int layoutParent = 2131821617;
        public static final int layoutParentDialog = 2131821618;
        public static final int layoutWrap = 2131821619;
        public static final int layoutWrapMatch = 2131821620;
        public static final int listViewNormal = 2131821621;
        public static final int textViewHeader = 2131821622;
        public static final int textViewLarge = 2131821623;
        public static final int textViewLink = 2131821624;
        public static final int textViewMessage = 2131821625;
        public static final int textViewNormal = 2131821626;
        public static final int textViewPayment = 2131821627;
        public static final int textViewPaymentBold = 2131821628;
        public static final int textViewSmall = 2131821629;
        public static final int textViewSmallX = 2131821630;
        public static final int textViewSmallXGray = 2131821631;
        public static final int text_notify = 2131821632;
        public static final int viewGone = 2131821634;
        public static final int viewTabPayment = 2131821635;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951621;

        private xml() {
        }
    }
}
