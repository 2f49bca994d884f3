package calvirio.bus;

public final class R {

	/**
	 * 静态类：配置文件的代码
	 * 
	 */

	public static final class xml {

		public static final int activity_setting = 2131034112;

	}

	/**
	 * 静态类：样式的代码
	 * 
	 */

	public static final class style {

		public static final int ActivityAlphaBackground = 2131099648;
		public static final int ContentOverlay = 2131099650;
		public static final int FontShadow = 2131099649;

	}

	/**
	 * 静态类：字符串的代码
	 * 
	 */

	public static final class string {

		public static final int CopyrightInformation = 2131165193;
		public static final int UMAppUpdate = 2131165233;
		public static final int UMBreak_Network = 2131165228;
		public static final int UMContentTooLong = 2131165206;
		public static final int UMDeleteFeedback = 2131165222;
		public static final int UMDeleteMsg = 2131165224;
		public static final int UMDeleteThread = 2131165220;
		public static final int UMDialog_InstallAPK = 2131165237;
		public static final int UMEmptyFbNotAllowed = 2131165205;
		public static final int UMFbList_ListItem_State_Fail = 2131165209;
		public static final int UMFbList_ListItem_State_ReSend = 2131165207;
		public static final int UMFbList_ListItem_State_Sending = 2131165208;
		public static final int UMFb_Atom_State_Resend = 2131165211;
		public static final int UMFb_Atom_State_Sending = 2131165210;
		public static final int UMFeedbackContent = 2131165216;
		public static final int UMFeedbackConversationTitle = 2131165214;
		public static final int UMFeedbackListTitle = 2131165213;
		public static final int UMFeedbackSummit = 2131165217;
		public static final int UMFeedbackTitle = 2131165215;
		public static final int UMFeedbackUmengTitle = 2131165212;
		public static final int UMGprsCondition = 2131165231;
		public static final int UMNewReplyAlertTitle = 2131165219;
		public static final int UMNewReplyFlick = 2131165225;
		public static final int UMNewReplyHint = 2131165227;
		public static final int UMNewReplyTitle = 2131165226;
		public static final int UMNewVersion = 2131165230;
		public static final int UMNotNow = 2131165235;
		public static final int UMResendFeedback = 2131165223;
		public static final int UMToast_IsUpdating = 2131165236;
		public static final int UMUpdateNow = 2131165232;
		public static final int UMUpdateTitle = 2131165229;
		public static final int UMUpdatingNow = 2131165234;
		public static final int UMViewFeedback = 2131165221;
		public static final int UMViewThread = 2131165218;
		public static final int Website = 2131165184;
		public static final int app_name = 2131165192;
		public static final int attention = 2131165194;
		public static final int cancel = 2131165197;
		public static final int close = 2131165199;
		public static final int del_pic = 2131165204;
		public static final int delete_all = 2131165195;
		public static final int downloadUrl_app1 = 2131165188;
		public static final int downloadUrl_app2 = 2131165190;
		public static final int downloadUrl_app3 = 2131165191;
		public static final int mail = 2131165185;
		public static final int ok = 2131165196;
		public static final int please_login = 2131165201;
		public static final int send = 2131165198;
		public static final int send_failed = 2131165203;
		public static final int send_sucess = 2131165202;
		public static final int share_dialog_title = 2131165200;
		public static final int verison = 2131165187;
		public static final int weibo = 2131165186;
		public static final int weiboId = 2131165189;

	}

	/**
	 * 静态类：菜单的代码
	 * 
	 */
	public static final class menu {

		public static final int menu_setting = 2131427328;
		public static final int menu_sitedetail = 2131427329;

	}

	/**
	 * 静态类：布局的代码
	 * 
	 */

	public static final class layout {

		public static final int activity_about = 2130903040;
		public static final int activity_index = 2130903041;
		public static final int activity_linesdetail = 2130903042;
		public static final int activity_loading = 2130903043;
		public static final int activity_myfavorites = 2130903044;
		public static final int activity_nearstation = 2130903045;
		public static final int activity_select_lines = 2130903046;
		public static final int activity_select_sites = 2130903047;
		public static final int activity_sitedetail = 2130903048;
		public static final int activity_startorend_site = 2130903049;
		public static final int activity_transite = 2130903050;
		public static final int forum_forumcontent = 2130903051;
		public static final int forum_forumcontenttitleitem = 2130903052;
		public static final int forum_forumitem = 2130903053;
		public static final int forum_forumlist = 2130903054;
		public static final int forum_imageshow = 2130903055;
		public static final int forum_list_moreitems = 2130903056;
		public static final int forum_login = 2130903057;
		public static final int forum_more_item = 2130903058;
		public static final int forum_page_title_main = 2130903059;
		public static final int forum_progress = 2130903060;
		public static final int forum_register = 2130903061;
		public static final int forum_send_posts = 2130903062;
		public static final int forum_title_footer = 2130903063;
		public static final int forum_title_title = 2130903064;
		public static final int forum_titlelist = 2130903065;
		public static final int item_favorite_class_title = 2130903066;
		public static final int item_linesdetail = 2130903067;
		public static final int item_myfavorites = 2130903068;
		public static final int item_nearstation = 2130903069;
		public static final int item_selectlines = 2130903070;
		public static final int item_selectsite = 2130903071;
		public static final int item_sitedetail = 2130903072;
		public static final int item_startorendsite = 2130903073;
		public static final int item_transferprogress = 2130903074;
		public static final int item_transite = 2130903075;
		public static final int lv_header_linesdetail = 2130903076;
		public static final int lv_header_selectlines = 2130903077;
		public static final int lv_header_sitedetail = 2130903078;
		public static final int lv_header_transferprogress = 2130903079;
		public static final int partment_lines = 2130903080;
		public static final int partment_sites = 2130903081;
		public static final int partment_title = 2130903082;
		public static final int partment_transfer = 2130903083;
		public static final int umeng_analyse_download_notification = 2130903084;
		public static final int z_test = 2130903085;

	}

	/**
	 * 静态类：ID的代码
	 * 
	 */

	public static final class id {

		public static final int LinearLayout1 = 2131492930;
		public static final int Linear_confirmPwd = 2131493000;
		public static final int Linear_pwd = 2131492986;
		public static final int TextView01 = 2131492879;
		public static final int TextView1 = 2131492931;
		public static final int about_button_setupOtherSoftwear_1 = 2131492885;
		public static final int about_button_setupOtherSoftwear_2 = 2131492887;
		public static final int about_button_setupOtherSoftwear_3 = 2131492889;
		public static final int about_textView_Version = 2131492870;
		public static final int about_textView_eMail = 2131492876;
		public static final int about_textView_webSite = 2131492875;
		public static final int about_textView_weibo = 2131492877;
		public static final int about_title = 2131492865;
		public static final int back = 2131492979;
		public static final int bmapView = 2131492937;
		public static final int btn_reload = 2131493010;
		public static final int content = 2131492936;
		public static final int display_faceIcon = 2131493009;
		public static final int ecitView_postContent = 2131493006;
		public static final int editText_confirmPwd = 2131493001;
		public static final int editText_email = 2131492999;
		public static final int editText_nameOrEmail = 2131492985;
		public static final int editText_postTitle = 2131493005;
		public static final int editText_pwd = 2131492987;
		public static final int editText_userName = 2131492997;
		public static final int expandableListView1 = 2131492924;
		public static final int favorite_class_titleName = 2131493016;
		public static final int fl = 2131493026;
		public static final int footer = 2131492992;
		public static final int frameLayout1 = 2131493023;
		public static final int freelook_title = 2131492953;
		public static final int fy = 2131493018;
		public static final int handle = 2131492935;
		public static final int imageView1 = 2131492881;
		public static final int imageView2 = 2131492970;
		public static final int imageView3 = 2131492971;
		public static final int imageView4 = 2131492973;
		public static final int imageView_faceIcon = 2131492994;
		public static final int imageView_hasPic = 2131492975;
		public static final int imageView_icon = 2131493013;
		public static final int imageView_isRead = 2131492964;
		public static final int imageView_relipse_middle = 2131492962;
		public static final int imageView_replise_left = 2131492960;
		public static final int imageView_replise_right = 2131492961;
		public static final int include_title = 2131492983;
		public static final int index_btn_about = 2131492909;
		public static final int index_btn_favorites = 2131492912;
		public static final int index_btn_forum = 2131492916;
		public static final int index_btn_near = 2131492906;
		public static final int index_footer_fy_leftdown = 2131492907;
		public static final int index_footer_fy_leftup = 2131492904;
		public static final int index_footer_fy_rightdown = 2131492914;
		public static final int index_footer_fy_rightup = 2131492910;
		public static final int index_fy_change = 2131492902;
		public static final int index_fy_tab = 2131492892;
		public static final int index_imageView_tab = 2131492893;
		public static final int index_ly_foot = 2131492903;
		public static final int index_ly_line = 2131492898;
		public static final int index_ly_site = 2131492900;
		public static final int index_ly_tab = 2131492894;
		public static final int index_ly_transfer = 2131492896;
		public static final int index_menu_home = 2131493069;
		public static final int index_menu_setting = 2131493070;
		public static final int index_textview_Transfer = 2131492897;
		public static final int index_textview_lines = 2131492899;
		public static final int index_textview_sites = 2131492901;
		public static final int item_transferPrpgress_textView_content = 2131493036;
		public static final int item_transferprogress_textView_progressCount = 2131493035;
		public static final int item_transite_transiteProjectContent = 2131493038;
		public static final int item_transite_transiteProjectNummber = 2131493037;
		public static final int ivbig = 2131492978;
		public static final int linearLayout1 = 2131492866;
		public static final int linearLayout2 = 2131492874;
		public static final int linearLayout3 = 2131492878;
		public static final int linearLayout5 = 2131492882;
		public static final int linearLayout6 = 2131492890;
		public static final int linear_camera = 2131492993;
		public static final int linear_email = 2131492998;
		public static final int linear_nameOrEmail = 2131492984;
		public static final int linear_sendTiezi = 2131492959;
		public static final int linear_sendTitle = 2131493003;
		public static final int linear_sender = 2131492967;
		public static final int linear_tiZiContent = 2131492976;
		public static final int linear_tieziTile = 2131492965;
		public static final int linear_userName = 2131492996;
		public static final int linedetail_imageView_showLineInfo = 2131493041;
		public static final int lines_btn_sreach = 2131493051;
		public static final int lines_editText_linesName = 2131493050;
		public static final int lines_ly_linesName = 2131493049;
		public static final int linesdetail_btn_return = 2131493043;
		public static final int linesdetail_listView_sitesList = 2131492919;
		public static final int linesdetail_textView_busNummber = 2131493039;
		public static final int linesdetail_textView_busTime = 2131493040;
		public static final int linesdetail_textView_piao = 2131493042;
		public static final int linesdetail_textView_siteName = 2131493017;
		public static final int linesdetail_title = 2131492918;
		public static final int loading_cover = 2131492920;
		public static final int lv = 2131492948;
		public static final int lv_recommand_app_1 = 2131492880;
		public static final int lv_recommand_app_2 = 2131492886;
		public static final int lv_recommand_app_3 = 2131492888;
		public static final int ly = 2131492921;
		public static final int ly01 = 2131492905;
		public static final int ly02 = 2131492908;
		public static final int ly03 = 2131492911;
		public static final int ly04 = 2131492915;
		public static final int ly1 = 2131492868;
		public static final int ly2 = 2131492871;
		public static final int ly_01 = 2131492895;
		public static final int ly_container = 2131492956;
		public static final int ly_main = 2131492989;
		public static final int myfavorites_btn_selectAll = 2131492925;
		public static final int myfavorites_btn_selectDelete = 2131492927;
		public static final int myfavorites_btn_selectInvert = 2131492926;
		public static final int myfavorites_checkbox_select = 2131493022;
		public static final int myfavorites_imageView_leftArrow = 2131493021;
		public static final int myfavorites_ly_selectbar = 2131492922;
		public static final int myfavorites_textView_busNummber = 2131493019;
		public static final int myfavorites_textView_busTime = 2131493020;
		public static final int myfavorites_title = 2131492923;
		public static final int nearstation_listView_siteList = 2131492933;
		public static final int nearstation_lv1 = 2131492928;
		public static final int nearstation_slidingDrawer_mapTap = 2131492934;
		public static final int nearstation_textView_Distance = 2131493027;
		public static final int nearstation_textView_currentLocation = 2131492932;
		public static final int nearstation_textView_lineName = 2131493025;
		public static final int nearstation_textView_siteName = 2131493024;
		public static final int nearstation_title = 2131492929;
		public static final int nonbody = 2131492958;
		public static final int pageNummber = 2131493011;
		public static final int partment_title = 2131492944;
		public static final int partment_title_imageButton_leftBtn = 2131493057;
		public static final int partment_title_imageButton_rightBtn = 2131493058;
		public static final int partment_title_ly_title = 2131493055;
		public static final int partment_title_titleName = 2131493056;
		public static final int processbar = 2131493012;
		public static final int progressBar = 2131492980;
		public static final int progressBar1 = 2131492990;
		public static final int progress_tv = 2131492981;
		public static final int radioButton_cameraIcon = 2131493007;
		public static final int radioButton_picIcon = 2131493008;
		public static final int reloadbutton = 2131493014;
		public static final int scroll_content = 2131492954;
		public static final int selectlines_listView_linesList = 2131492939;
		public static final int selectlines_textView_busNummber = 2131493028;
		public static final int selectlines_textView_busTime = 2131493029;
		public static final int selectlines_textView_detailInfo = 2131493030;
		public static final int selectlines_title = 2131492938;
		public static final int selectlsite_textView_siteName = 2131493031;
		public static final int selectsite_title = 2131492940;
		public static final int selectsites_listView_sitesList = 2131492941;
		public static final int siteDetail_textView_siteName = 2131493044;
		public static final int sitedetail_listView_busList = 2131492942;
		public static final int sitedetail_menu_favorites = 2131493072;
		public static final int sitedetail_menu_home = 2131493071;
		public static final int sitedetail_textView_busNummber = 2131493032;
		public static final int sitedetail_textView_busTime = 2131493033;
		public static final int sitedetail_textView_detailInfo = 2131493034;
		public static final int sitedetail_textView_linesCount = 2131493045;
		public static final int sites_btn_sreach = 2131493054;
		public static final int sites_editText_sitesName = 2131493053;
		public static final int sites_ly_sitesName = 2131493052;
		public static final int slv = 2131492891;
		public static final int slv5 = 2131492943;
		public static final int slv_main = 2131492864;
		public static final int sly = 2131492917;
		public static final int startOrEndSite_listView_sitesList = 2131492946;
		public static final int startOrEndSite_textView_siteName = 2131492945;
		public static final int submit = 2131493015;
		public static final int textView = 2131492982;
		public static final int textView1 = 2131492867;
		public static final int textView2 = 2131492869;
		public static final int textView3 = 2131492872;
		public static final int textView4 = 2131492913;
		public static final int textView5 = 2131492873;
		public static final int textView6 = 2131492884;
		public static final int textView7 = 2131492883;
		public static final int textView_faceNotfiy = 2131492995;
		public static final int textView_goToRegister = 2131492988;
		public static final int textView_lookMore = 2131492991;
		public static final int textView_postTitle = 2131493004;
		public static final int textView_reliseTxt = 2131492963;
		public static final int textView_response = 2131492972;
		public static final int textView_scan = 2131492974;
		public static final int textView_sendTime = 2131492969;
		public static final int textView_sender = 2131492968;
		public static final int textmore = 2131492957;
		public static final int title = 2131493002;
		public static final int titleListView = 2131492977;
		public static final int transfer_btn_sreach = 2131493061;
		public static final int transfer_editText_end = 2131493060;
		public static final int transfer_edittext_start = 2131493059;
		public static final int transferpregrom_imageBtn_refresh = 2131493048;
		public static final int transferprogress_textView_siteName = 2131493046;
		public static final int transferprogress_textView_transferCount = 2131493047;
		public static final int transit_textView_fromTo = 2131492949;
		public static final int transite_btn_return = 2131492951;
		public static final int transite_listView_transiteContent = 2131492952;
		public static final int transite_textView_transieCount = 2131492950;
		public static final int transite_title = 2131492947;
		public static final int tvItemContent = 2131492955;
		public static final int tvItemTitle = 2131492966;
		public static final int umeng_analyse_app = 2131493062;
		public static final int umeng_analyse_appIcon = 2131493063;
		public static final int umeng_analyse_description = 2131493067;
		public static final int umeng_analyse_notification = 2131493065;
		public static final int umeng_analyse_progress_bar = 2131493068;
		public static final int umeng_analyse_progress_text = 2131493064;
		public static final int umeng_analyse_title = 2131493066;

	}

	/**
	 * 静态类：可拉伸位图的代码
	 * 
	 */

	public static final class drawable {

		public static final int about_normal = 2130837504;
		public static final int about_pressed = 2130837505;
		public static final int about_selector = 2130837506;
		public static final int aboutus_normal = 2130837507;
		public static final int aboutus_pressed = 2130837508;
		public static final int aboutus_selector = 2130837509;
		public static final int black_down_arrow = 2130837510;
		public static final int btn_sreach_selector = 2130837511;
		public static final int bule_arrow = 2130837512;
		public static final int content_bg_insit = 2130837513;
		public static final int dialog_bg = 2130837514;
		public static final int dividing_lines = 2130837515;
		public static final int down_arrow_normal = 2130837516;
		public static final int down_arrow_pressed = 2130837517;
		public static final int down_arrow_seletor = 2130837518;
		public static final int edittext_bk = 2130837519;
		public static final int favorites_normal = 2130837520;
		public static final int favorites_pressed = 2130837521;
		public static final int favorites_selector = 2130837522;
		public static final int forum_btn_back = 2130837523;
		public static final int forum_btn_back_press = 2130837524;
		public static final int forum_btn_finish_bk = 2130837525;
		public static final int forum_btn_reflash_bk = 2130837526;
		public static final int forum_btn_submit_bk = 2130837527;
		public static final int forum_divider_horizontal_timeline = 2130837528;
		public static final int forum_dot_blue = 2130837529;
		public static final int forum_dot_gray = 2130837530;
		public static final int forum_finish_normal = 2130837531;
		public static final int forum_finish_pressed = 2130837532;
		public static final int forum_head_portrait = 2130837533;
		public static final int forum_head_portrait_bk = 2130837534;
		public static final int forum_head_portrait_frame = 2130837535;
		public static final int forum_home_btn_bg_d = 2130837536;
		public static final int forum_home_btn_bg_s = 2130837537;
		public static final int forum_icon_album = 2130837538;
		public static final int forum_icon_camera = 2130837539;
		public static final int forum_icon_camera_bk = 2130837540;
		public static final int forum_icon_listview = 2130837541;
		public static final int forum_icon_small_replies_unselect = 2130837542;
		public static final int forum_icon_small_views_unselect = 2130837543;
		public static final int forum_icon_write_pressed = 2130837544;
		public static final int forum_image_s = 2130837545;
		public static final int forum_imageface = 2130837546;
		public static final int forum_imageview_back = 2130837547;
		public static final int forum_imageview_back_normal = 2130837548;
		public static final int forum_imageview_back_passed = 2130837549;
		public static final int forum_list_item_bg = 2130837550;
		public static final int forum_normal = 2130837551;
		public static final int forum_portrait = 2130837552;
		public static final int forum_pressed = 2130837553;
		public static final int forum_progressbar = 2130837554;
		public static final int forum_progressbar_style = 2130837555;
		public static final int forum_refresh_normal = 2130837556;
		public static final int forum_refresh_pressed = 2130837557;
		public static final int forum_replise_left = 2130837558;
		public static final int forum_replise_middle = 2130837559;
		public static final int forum_replise_right = 2130837560;
		public static final int forum_search_bar_bg_list_header = 2130837561;
		public static final int forum_selector = 2130837562;
		public static final int forum_send_posts_bottom_bk = 2130837563;
		public static final int forum_send_posts_bottom_vertical_line = 2130837564;
		public static final int forum_send_posts_dividing_lines = 2130837565;
		public static final int forum_small_vertical_line = 2130837566;
		public static final int forum_spinner_black_48 = 2130837567;
		public static final int forum_submit_normal = 2130837568;
		public static final int forum_submit_pressed = 2130837569;
		public static final int forum_title_back = 2130837570;
		public static final int forum_title_bk = 2130837571;
		public static final int forum_title_black = 2130837572;
		public static final int forum_title_flush = 2130837573;
		public static final int gps_normal = 2130837574;
		public static final int gps_selected = 2130837575;
		public static final int gsp_selector = 2130837576;
		public static final int heart_add_normal = 2130837577;
		public static final int heart_add_selected = 2130837578;
		public static final int heart_add_selector = 2130837579;
		public static final int heart_subtraction_normal = 2130837580;
		public static final int heart_subtraction_selected = 2130837581;
		public static final int heart_subtraction_seletor = 2130837582;
		public static final int home_normal = 2130837583;
		public static final int home_pressed = 2130837584;
		public static final int home_selector = 2130837585;
		public static final int icon = 2130837586;
		public static final int icon_delwords = 2130837587;
		public static final int item_bk_selector = 2130837588;
		public static final int item_select_normal_bg = 2130837589;
		public static final int item_select_pressed_bg = 2130837590;
		public static final int left_arrow_normal = 2130837591;
		public static final int left_arrow_pressed = 2130837592;
		public static final int left_arrow_selector = 2130837593;
		public static final int loading_bk = 2130837594;
		public static final int logo_discount_gasstation = 2130837595;
		public static final int logo_tainjin_car_4s = 2130837596;
		public static final int love_heart_normal = 2130837597;
		public static final int love_heart_pressed = 2130837598;
		public static final int love_heart_selector = 2130837599;
		public static final int map_maker_me = 2130837600;
		public static final int map_mark = 2130837601;
		public static final int map_pop = 2130837602;
		public static final int map_tap_down = 2130837603;
		public static final int map_tap_up = 2130837604;
		public static final int menu_favorites = 2130837605;
		public static final int menu_home = 2130837606;
		public static final int myfavorite_btn_bk_normal = 2130837607;
		public static final int myfavorite_btn_bk_selected = 2130837608;
		public static final int myfavorite_btn_bk_selector = 2130837609;
		public static final int near_normal = 2130837610;
		public static final int near_pressed = 2130837611;
		public static final int near_selector = 2130837612;
		public static final int partment_title_bk = 2130837613;
		public static final int refresh_normal = 2130837614;
		public static final int refresh_pressed = 2130837615;
		public static final int refresh_selector = 2130837616;
		public static final int reloading_normal = 2130837617;
		public static final int reloading_selected = 2130837618;
		public static final int reloading_selector = 2130837619;
		public static final int round_button_normal = 2130837620;
		public static final int round_button_pressed = 2130837621;
		public static final int round_button_selector = 2130837622;
		public static final int round_left = 2130837623;
		public static final int round_middle = 2130837624;
		public static final int round_right = 2130837625;
		public static final int setting_normal = 2130837626;
		public static final int setting_selected = 2130837627;
		public static final int setting_selector = 2130837628;
		public static final int setup_normal = 2130837629;
		public static final int setup_pressed = 2130837630;
		public static final int setup_selector = 2130837631;
		public static final int sina_weibo_icon = 2130837632;
		public static final int sreach = 2130837633;
		public static final int sreach_normal = 2130837634;
		public static final int sreach_pressed = 2130837635;
		public static final int subtitle_bk = 2130837636;
		public static final int tab_left_bk = 2130837637;
		public static final int tab_middle_bk = 2130837638;
		public static final int tab_right_bk = 2130837639;
		public static final int top_bk = 2130837640;
		public static final int up_arrow_normal = 2130837641;
		public static final int up_arrow_pressed = 2130837642;
		public static final int up_arrow_selector = 2130837643;
		public static final int x_normal = 2130837644;
		public static final int x_pressed = 2130837645;
		public static final int x_selector = 2130837646;
		public static final int zaitianjinlogo = 2130837647;
		public static final int list_background = 2130837648;

	}

	/**
	 * 静态类：尺寸的代码
	 * 
	 */
	public static final class dimen {

		public static final int dialog_bottom_margin = 2131296259;
		public static final int dialog_btn_close_right_margin = 2131296260;
		public static final int dialog_btn_close_top_margin = 2131296261;
		public static final int dialog_left_margin = 2131296256;
		public static final int dialog_right_margin = 2131296258;
		public static final int dialog_title_height = 2131296263;
		public static final int dialog_title_logo_left_margin = 2131296262;
		public static final int dialog_top_margin = 2131296257;

	}

	/**
	 * 静态类：颜色的代码
	 * 
	 */

	public static final class color {

		public static final int dialog_title_blue = 2131230722;
		public static final int text_num_gray = 2131230721;

		public static final int transparent = 2131230720;

	}

	/**
	 * 静态类：风格或样式属性的代码
	 * 
	 */
	public static final class attr {

	}

	/**
	 * 静态类：数组的代码
	 * 
	 */

	public static final class array {

		public static final int UMageList = 2131361792;
		public static final int UMgenderList = 2131361793;

	}

	/**
	 * 静态类：动画的代码
	 * 
	 */

	public static final class anim {

		public static final int myfavorite_anim_in = 2130968576;
		public static final int myfavorite_anim_out = 2130968577;
		public static final int scale_in = 2130968578;
		public static final int scale_out = 2130968579;
	}

}
