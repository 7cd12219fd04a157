package com.torridor.bte;

/**
 * Every field is a compile-time int constant, so javac copies its value into each class that reads
 * it. Changing a value here without recompiling those classes leaves them holding the old number.
 * Each value must also match the id table packaged with the app's resources. Otherwise view
 * lookups return null or the wrong view. Fields are listed by name, not by value, so a neighbour's
 * number says nothing about the next one's.
 */
public final class R$id
{
    /**
     * A worked example of the standard Android layout 0xPPTTEEEE: 2131361841 = 0x7F0A0031, so
     * package 0x7F, type 0x0A and entry 0x31 (49). Every field in this class carries the same
     * package and type bytes and differs only in the low 16-bit entry.
     */
    public static final int action_bar = 2131361841;
    public static final int action_bar_activity_content = 2131361795;
    public static final int action_bar_container = 2131361840;
    public static final int action_bar_root = 2131361836;
    public static final int action_bar_spinner = 2131361794;
    public static final int action_bar_subtitle = 2131361823;
    public static final int action_bar_title = 2131361822;
    public static final int action_context_bar = 2131361842;
    public static final int action_menu_divider = 2131361797;
    public static final int action_menu_presenter = 2131361798;
    public static final int action_mode_bar = 2131361838;
    public static final int action_mode_bar_stub = 2131361837;
    public static final int action_mode_close_button = 2131361824;
    public static final int activity_chooser_view_content = 2131361825;
    /**
     * always, never, ifRoom, withText and collapseActionView are plain ids like the rest. They are
     * distinct entries rather than bit flags, so OR-ing two of them yields no meaningful id.
     */
    public static final int always = 2131361812;
    public static final int beginning = 2131361819;
    public static final int bt_confirm_forget_password = 2131361873;
    public static final int bt_confirm_personal_info = 2131361881;
    public static final int bt_confirm_register = 2131361887;
    public static final int bt_login = 2131361877;
    public static final int bt_login_personal = 2131361967;
    public static final int bt_submit_comment_detail = 2131362127;
    public static final int btn_delete_download_manager = 2131361871;
    public static final int btn_delete_upload = 2131361894;
    public static final int btn_operation_download = 2131362010;
    public static final int btn_operation_upload = 2131362034;
    public static final int btn_start_game = 2131361959;
    public static final int cb_header_download = 2131362136;
    public static final int cb_is_select_upload_file_select = 2131362026;
    public static final int cb_item_download = 2131362006;
    public static final int cb_item_upload = 2131362030;
    public static final int cdv_item_download = 2131362005;
    public static final int cdv_item_upload = 2131362029;
    public static final int checkbox = 2131361833;
    public static final int clv_loading_view_personal = 2131361992;
    public static final int collapseActionView = 2131361813;
    public static final int cpv_play_loading = 2131361901;
    public static final int decor_content_parent = 2131361839;
    public static final int default_activity_button = 2131361828;
    public static final int dialog = 2131361817;
    /**
     * disableHome, homeAsUp, showHome, showTitle, showCustom and useLogo are likewise single ids
     * with consecutive entries (0x0D to 0x13). They are not a mask.
     */
    public static final int disableHome = 2131361805;
    public static final int dropdown = 2131361818;
    public static final int edit_query = 2131361843;
    public static final int end = 2131361820;
    public static final int et_comment_detail = 2131362126;
    public static final int et_mail_forget_password = 2131361872;
    public static final int et_mail_register = 2131361885;
    public static final int et_mobile_register = 2131361886;
    public static final int et_password_login = 2131361875;
    public static final int et_password_register = 2131361883;
    public static final int et_repassword_register = 2131361884;
    public static final int et_search_personal = 2131361990;
    public static final int et_upload_file_rename = 2131361943;
    public static final int et_user_name_login = 2131361874;
    public static final int et_user_name_register = 2131361882;
    public static final int expand_activities_button = 2131361826;
    public static final int expanded_menu = 2131361832;
    public static final int fl_unityplayer = 2131361890;
    public static final int gv_album_list = 2131361856;
    public static final int header = 2131362067;
    public static final int header_view_personal = 2131361963;
    /**
     * This is the lowest value in the class: 2131361792 = 0x7F0A0000, entry 0. Entries run without
     * gaps from 0 up to 0x15F (351), giving 352 ids for 352 fields. Two fields sharing one value
     * would make a lookup by either name hit the same view.
     */
    public static final int home = 2131361792;
    public static final int homeAsUp = 2131361806;
    public static final int hpliv_homepage_contentlist = 2131362012;
    public static final int icon = 2131361830;
    public static final int ifRoom = 2131361814;
    public static final int image = 2131361827;
    public static final int iv_activity = 2131362110;
    public static final int iv_avatar_personal = 2131361965;
    public static final int iv_back_camera = 2131361863;
    public static final int iv_channel = 2131362106;
    public static final int iv_collection_detail = 2131361912;
    public static final int iv_collection_personal = 2131361974;
    public static final int iv_comment_avatar = 2131361996;
    public static final int iv_comment_personal = 2131361978;
    public static final int iv_create = 2131362105;
    public static final int iv_download_video_detail = 2131361910;
    public static final int iv_exchange_camera = 2131361866;
    public static final int iv_face_type_camera = 2131362134;
    public static final int iv_female_game = 2131361954;
    public static final int iv_flashing_eyes_camera = 2131361867;
    public static final int iv_history_personal = 2131361970;
    public static final int iv_home = 2131362104;
    /**
     * Names differing only by a trailing digit, such as iv_home and iv_home2, are separate ids
     * with unrelated entries (0x118 and 0x11C). They cannot be derived from each other by
     * arithmetic.
     */
    public static final int iv_home2 = 2131362108;
    public static final int iv_item_activity_list = 2131361994;
    public static final int iv_left_arrow_title2 = 2131362116;
    public static final int iv_left_back_player = 2131361918;
    public static final int iv_male_game = 2131361953;
    public static final int iv_navigation_personal = 2131361985;
    public static final int iv_news_avatar = 2131362014;
    public static final int iv_ok_camera = 2131361865;
    public static final int iv_personal2 = 2131362114;
    public static final int iv_photo_preview_game = 2131361957;
    public static final int iv_pic_list = 2131362020;
    public static final int iv_play_player = 2131361921;
    public static final int iv_play_video = 2131361898;
    public static final int iv_praise_comment = 2131362001;
    public static final int iv_praise_video_detail = 2131361907;
    public static final int iv_publish_personal = 2131361982;
    public static final int iv_recomment_avatar = 2131362022;
    public static final int iv_refresh_footer = 2131362139;
    public static final int iv_refresh_header = 2131362141;
    public static final int iv_right_image_title2 = 2131362121;
    public static final int iv_search_cancel_personal = 2131361989;
    public static final int iv_search_personal = 2131361991;
    public static final int iv_stretch_play = 2131361900;
    public static final int iv_take_photo_guide = 2131361868;
    public static final int iv_transpond_video_detail = 2131361909;
    public static final int iv_use_pic_game_template = 2131361956;
    public static final int iv_veryfunny = 2131362112;
    /**
     * The package byte 0x7F is below 0x80, so every value stays a positive int. Code that compares
     * or sorts these ids as signed ints sees them in entry order.
     */
    public static final int listMode = 2131361802;
    public static final int listView = 2131362053;
    public static final int list_item = 2131361829;
    public static final int ll_activity = 2131362109;
    public static final int ll_avatar_personal = 2131361964;
    public static final int ll_back_title2 = 2131362115;
    public static final int ll_collection_personal = 2131361973;
    public static final int ll_collection_video_detail = 2131361911;
    public static final int ll_comment_content = 2131361995;
    public static final int ll_comment_personal = 2131361977;
    public static final int ll_comment_praise = 2131361999;
    public static final int ll_control_rect = 2131361862;
    public static final int ll_dot_camera = 2131361859;
    public static final int ll_download_manage_personal_info = 2131361880;
    public static final int ll_eyes_location = 2131362133;
    public static final int ll_forget_password_login = 2131361876;
    public static final int ll_function_title2 = 2131362119;
    public static final int ll_header_download_list = 2131362135;
    public static final int ll_history_personal = 2131361969;
    public static final int ll_home2 = 2131362107;
    public static final int ll_homepage_data_item = 2131362013;
    public static final int ll_item_upload_file_select = 2131362025;
    public static final int ll_ok_camera = 2131361864;
    public static final int ll_operation_download = 2131362009;
    public static final int ll_operation_upload = 2131362033;
    public static final int ll_personal2 = 2131362113;
    public static final int ll_play_light = 2131361904;
    public static final int ll_play_light_player = 2131361925;
    public static final int ll_play_sound = 2131361902;
    public static final int ll_play_sound_player = 2131361923;
    public static final int ll_progress_bar_player = 2131361920;
    public static final int ll_progress_bar_video = 2131361897;
    public static final int ll_publish_personal = 2131361981;
    public static final int ll_recomment_content = 2131362021;
    public static final int ll_refresh_footer = 2131362138;
    public static final int ll_search_tag_personal = 2131361987;
    public static final int ll_share_friend_circle = 2131361937;
    public static final int ll_share_qq = 2131361938;
    public static final int ll_share_qzone = 2131361939;
    public static final int ll_share_we_chat = 2131361936;
    public static final int ll_special_function_title2 = 2131362122;
    public static final int ll_take_photo_create = 2131361927;
    public static final int ll_take_photo_game = 2131361958;
    public static final int ll_take_photo_game_template = 2131361929;
    public static final int ll_title_bar_player = 2131361917;
    public static final int ll_title_unity = 2131361888;
    public static final int ll_use_pic_game_template = 2131361955;
    public static final int ll_veryfunny = 2131362111;
    public static final int ll_video_record_create = 2131361928;
    public static final int loading_text = 2131361933;
    public static final int lv_collection_list = 2131361950;
    public static final int lv_comment_list = 2131361951;
    public static final int lv_download_manager = 2131361869;
    public static final int lv_history_list = 2131361960;
    public static final int lv_homepage = 2131361961;
    public static final int lv_off_line_manage = 2131361879;
    public static final int lv_off_line_manage_temporary = 2131361949;
    public static final int lv_publish_list = 2131361993;
    public static final int lv_template_activity = 2131361944;
    public static final int lv_template_create = 2131361952;
    public static final int lv_upload_file_select = 2131361891;
    public static final int lv_upload_manager = 2131361892;
    public static final int middle = 2131361821;
    public static final int never = 2131361815;
    public static final int none = 2131361807;
    public static final int normal = 2131361803;
    public static final int progress_bar_parent = 2131362078;
    public static final int progress_circular = 2131361799;
    public static final int progress_horizontal = 2131361800;
    public static final int ptrlv_comment_detail = 2131361914;
    public static final int radio = 2131361835;
    public static final int rl_data_empty_activity = 2131361945;
    public static final int rl_data_error_activity = 2131361947;
    public static final int rl_download = 2131362004;
    public static final int rl_player = 2131361915;
    public static final int rl_player_detail = 2131361895;
    public static final int rl_upload = 2131362028;
    public static final int rliv_recomment_list_item_view = 2131362002;
    public static final int sb_progress_play = 2131361899;
    public static final int sb_progress_player = 2131361922;
    public static final int search_badge = 2131361845;
    public static final int search_bar = 2131361844;
    public static final int search_button = 2131361846;
    public static final int search_close_btn = 2131361851;
    public static final int search_edit_frame = 2131361847;
    public static final int search_go_btn = 2131361853;
    public static final int search_mag_icon = 2131361848;
    public static final int search_plate = 2131361849;
    public static final int search_src_text = 2131361850;
    /**
     * search_text, section, listView and slideBar (entries 0x114 to 0x116) sit inside the run of
     * umeng_socialize_ ids. A shared prefix therefore does not mark a contiguous numeric range,
     * and no code should test membership by value bounds.
     */
    public static final int search_text = 2131362052;
    public static final int search_voice_btn = 2131361854;
    public static final int section = 2131362050;
    public static final int shortcut = 2131361834;
    public static final int showCustom = 2131361808;
    public static final int showHome = 2131361809;
    public static final int showTitle = 2131361810;
    public static final int slideBar = 2131362054;
    public static final int split_action_bar = 2131361796;
    public static final int submit_area = 2131361852;
    public static final int sv_camera = 2131361857;
    public static final int tabMode = 2131361804;
    public static final int textView = 2131362128;
    public static final int title = 2131361831;
    public static final int tv_auxiliary_unity_button = 2131362124;
    public static final int tv_cancel_button = 2131361931;
    public static final int tv_cancel_button_update = 2131361941;
    public static final int tv_collection_personal = 2131361975;
    public static final int tv_collection_personal_count = 2131361976;
    public static final int tv_comment_content = 2131361998;
    public static final int tv_comment_count_home = 2131362019;
    public static final int tv_comment_name = 2131361997;
    public static final int tv_comment_personal = 2131361979;
    public static final int tv_comment_personal_count = 2131361980;
    public static final int tv_comment_praise = 2131362000;
    public static final int tv_confirm_button = 2131361932;
    public static final int tv_confirm_button_update = 2131361942;
    public static final int tv_create_unity_button = 2131362125;
    public static final int tv_downloadlist_null = 2131361870;
    public static final int tv_empty_reload = 2131362129;
    public static final int tv_empty_reload_activity = 2131361946;
    public static final int tv_error_reload = 2131362132;
    public static final int tv_error_reload_activity = 2131361948;
    public static final int tv_evaluate_video_detail = 2131361913;
    public static final int tv_file_name = 2131362035;
    public static final int tv_file_name_upload_file_select = 2131362027;
    public static final int tv_history_personal = 2131361971;
    public static final int tv_history_personal_count = 2131361972;
    public static final int tv_home_list_footer = 2131362137;
    public static final int tv_homepage_area = 2131362011;
    public static final int tv_info_personal = 2131361968;
    public static final int tv_left_text_title2 = 2131362117;
    public static final int tv_more_comment = 2131362003;
    public static final int tv_name_personal = 2131361966;
    public static final int tv_navigation_personal = 2131361986;
    public static final int tv_news_timestamp = 2131362016;
    public static final int tv_news_title = 2131362015;
    public static final int tv_play_light_percentage = 2131361905;
    public static final int tv_play_light_percentage_player = 2131361926;
    public static final int tv_play_sound_percentage = 2131361903;
    public static final int tv_play_sound_percentage_player = 2131361924;
    public static final int tv_praise_count_home = 2131362018;
    public static final int tv_praise_video_detail = 2131361908;
    public static final int tv_prompt_button = 2131361934;
    public static final int tv_prompt_empty_common = 2131362130;
    public static final int tv_prompt_empty_personal = 2131362131;
    public static final int tv_prompt_text = 2131361930;
    public static final int tv_publish_personal = 2131361983;
    public static final int tv_publish_personal_count = 2131361984;
    public static final int tv_recomment_content = 2131362024;
    public static final int tv_recomment_name = 2131362023;
    public static final int tv_refresh_footer = 2131362140;
    public static final int tv_refresh_header = 2131362142;
    /**
     * This is the highest value: 2131362143 = 0x7F0A015F, entry 351. An added id must take an
     * entry not already listed here, or two names would resolve to one view.
     */
    public static final int tv_result_error_reload = 2131362143;
    public static final int tv_right_text_title2 = 2131362120;
    public static final int tv_search_tag_personal = 2131361988;
    public static final int tv_share_button = 2131361935;
    public static final int tv_share_cancel_button = 2131361940;
    public static final int tv_special_text_title2 = 2131362123;
    public static final int tv_title_player = 2131361919;
    public static final int tv_title_text_title2 = 2131362118;
    public static final int tv_upload_list_null = 2131361893;
    public static final int tv_video_name_detail = 2131361906;
    public static final int tv_video_name_download = 2131362007;
    public static final int tv_video_name_upload = 2131362031;
    public static final int tv_video_progress_download = 2131362008;
    public static final int tv_video_progress_upload = 2131362032;
    public static final int tv_view_count_home = 2131362017;
    /**
     * The umeng_socialize_ ids span entries 0xF4 (2131362036) to 0x137 (2131362103) with other
     * names interleaved. Renaming one here changes only the Java field; the matching entry in the
     * resource table is keyed by its number.
     */
    public static final int umeng_socialize_alert_body = 2131362057;
    public static final int umeng_socialize_alert_button = 2131362059;
    public static final int umeng_socialize_alert_footer = 2131362058;
    public static final int umeng_socialize_avatar_imv = 2131362041;
    public static final int umeng_socialize_bind_cancel = 2131362066;
    public static final int umeng_socialize_bind_douban = 2131362064;
    public static final int umeng_socialize_bind_no_tip = 2131362065;
    public static final int umeng_socialize_bind_qzone = 2131362060;
    public static final int umeng_socialize_bind_renren = 2131362063;
    public static final int umeng_socialize_bind_sina = 2131362062;
    public static final int umeng_socialize_bind_tel = 2131362061;
    public static final int umeng_socialize_first_area = 2131362070;
    public static final int umeng_socialize_first_area_title = 2131362069;
    public static final int umeng_socialize_follow = 2131362075;
    public static final int umeng_socialize_follow_check = 2131362076;
    public static final int umeng_socialize_follow_layout = 2131362082;
    public static final int umeng_socialize_full_alert_dialog_divider = 2131362073;
    public static final int umeng_socialize_full_alert_dialog_item_icon = 2131362043;
    public static final int umeng_socialize_full_alert_dialog_item_status = 2131362045;
    public static final int umeng_socialize_full_alert_dialog_item_text = 2131362044;
    public static final int umeng_socialize_line_serach = 2131362051;
    public static final int umeng_socialize_list_fds = 2131362038;
    public static final int umeng_socialize_list_fds_root = 2131362040;
    public static final int umeng_socialize_list_progress = 2131362039;
    public static final int umeng_socialize_list_recently_fds_root = 2131362037;
    public static final int umeng_socialize_location_ic = 2131362084;
    public static final int umeng_socialize_location_progressbar = 2131362085;
    public static final int umeng_socialize_platforms_lv = 2131362048;
    public static final int umeng_socialize_platforms_lv_second = 2131362049;
    public static final int umeng_socialize_post_fetch_image = 2131362092;
    public static final int umeng_socialize_progress = 2131362055;
    public static final int umeng_socialize_second_area = 2131362072;
    public static final int umeng_socialize_second_area_title = 2131362071;
    public static final int umeng_socialize_share_at = 2131362086;
    public static final int umeng_socialize_share_bottom_area = 2131362081;
    public static final int umeng_socialize_share_edittext = 2131362090;
    public static final int umeng_socialize_share_info = 2131362047;
    public static final int umeng_socialize_share_location = 2131362083;
    public static final int umeng_socialize_share_previewImg = 2131362087;
    public static final int umeng_socialize_share_previewImg_progressbar = 2131362089;
    public static final int umeng_socialize_share_previewImg_remove = 2131362088;
    public static final int umeng_socialize_share_root = 2131362079;
    public static final int umeng_socialize_share_titlebar = 2131362080;
    public static final int umeng_socialize_share_word_num = 2131362091;
    public static final int umeng_socialize_shareboard_image = 2131362093;
    public static final int umeng_socialize_shareboard_pltform_name = 2131362094;
    public static final int umeng_socialize_spinner_img = 2131362095;
    public static final int umeng_socialize_spinner_txt = 2131362096;
    public static final int umeng_socialize_switcher = 2131362036;
    public static final int umeng_socialize_text_view = 2131362042;
    public static final int umeng_socialize_tipinfo = 2131362056;
    public static final int umeng_socialize_title = 2131362046;
    public static final int umeng_socialize_title_bar_leftBt = 2131362097;
    public static final int umeng_socialize_title_bar_middleTv = 2131362098;
    public static final int umeng_socialize_title_bar_middle_tab = 2131362099;
    public static final int umeng_socialize_title_bar_rightBt = 2131362102;
    public static final int umeng_socialize_title_bar_rightBt_progress = 2131362103;
    public static final int umeng_socialize_title_middle_left = 2131362100;
    public static final int umeng_socialize_title_middle_right = 2131362101;
    public static final int umeng_socialize_titlebar = 2131362074;
    /**
     * umeng_xp_ScrollView keeps its mixed-case spelling. The field name must match the resource
     * name exactly, so case cannot be normalised here alone.
     */
    public static final int umeng_xp_ScrollView = 2131362068;
    public static final int unityLayout = 2131361889;
    public static final int up = 2131361793;
    public static final int useLogo = 2131361811;
    public static final int v_divider_camera = 2131361860;
    public static final int v_record_camera = 2131361861;
    public static final int vp_face_type_camera = 2131361858;
    public static final int vp_main = 2131361878;
    public static final int vp_personal = 2131361962;
    public static final int vv_play_detail = 2131361896;
    public static final int vv_video_player = 2131361916;
    public static final int webView = 2131362077;
    public static final int withText = 2131361816;
    public static final int wrap_content = 2131361801;
    /**
     * This is the last field by name, not the last by value.
     */
    public static final int wv_activity_activity = 2131361855;

    /**
     * The class has only static fields, so an instance carries no state. Callers read the
     * constants through the class.
     */
    public R$id()
    {
    }
}
