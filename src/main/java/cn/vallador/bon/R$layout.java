/*
 * Maps each layout resource name to the integer identifier that Android layout calls such as
 * Activity.setContentView and LayoutInflater.inflate accept. Each entry is a public static final
 * int, so the class holds no state, needs no instance and imposes no order of use. Values rise by
 * one in the ASCII order of the names, so a name's place in that sort fixes its number. Adding,
 * removing or renaming a layout therefore shifts the values of every later entry.
 */
package cn.vallador.bon;

/**
 * Every initializer here is a constant expression, so Java copies each value into the classes that
 * read it rather than looking it up at run time. Those copies keep the old number until the
 * readers are recompiled along with this class. Because the values are compile-time constants,
 * they can also be used as switch case labels.
 */
public final class R$layout {
    /**
     * Android resource identifiers split into three parts: the top byte 0x7f marks the app's own
     * package, the next byte marks the resource type, and the low 16 bits are the entry index. For
     * this entry 0x7f040000 gives type byte 0x04, which every constant in this class shares, and
     * index 0.
     */
    public static final int abc_action_bar_title_item=0x7f040000;
    public static final int abc_action_bar_up_container=0x7f040001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f040002;
    public static final int abc_action_menu_item_layout=0x7f040003;
    public static final int abc_action_menu_layout=0x7f040004;
    public static final int abc_action_mode_bar=0x7f040005;
    public static final int abc_action_mode_close_item_material=0x7f040006;
    public static final int abc_activity_chooser_view=0x7f040007;
    public static final int abc_activity_chooser_view_list_item=0x7f040008;
    public static final int abc_alert_dialog_material=0x7f040009;
    public static final int abc_dialog_title_material=0x7f04000a;
    public static final int abc_expanded_menu_layout=0x7f04000b;
    public static final int abc_list_menu_item_checkbox=0x7f04000c;
    public static final int abc_list_menu_item_icon=0x7f04000d;
    public static final int abc_list_menu_item_layout=0x7f04000e;
    public static final int abc_list_menu_item_radio=0x7f04000f;
    public static final int abc_popup_menu_item_layout=0x7f040010;
    public static final int abc_screen_content_include=0x7f040011;
    public static final int abc_screen_simple=0x7f040012;
    public static final int abc_screen_simple_overlay_action_mode=0x7f040013;
    public static final int abc_screen_toolbar=0x7f040014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f040015;
    public static final int abc_search_view=0x7f040016;
    public static final int abc_select_dialog_material=0x7f040017;
    public static final int abc_simple_dropdown_hint=0x7f040018;
    /**
     * The 25 abc_ entries take indices 0x00 through 0x18, so the first ac_ name starts at 0x19,
     * which is 25. The ac_ group runs to ac_workpaly_main at 0x4c, which makes 0x4c - 0x19 + 1 =
     * 52 entries.
     */
    public static final int ac_about_main=0x7f040019;
    public static final int ac_advice_main=0x7f04001a;
    public static final int ac_boserie_main=0x7f04001b;
    public static final int ac_camp_main=0x7f04001c;
    public static final int ac_errors_main=0x7f04001d;
    public static final int ac_feedback=0x7f04001e;
    /**
     * The names are taken as they are spelled. Correcting a spelling changes where the name sorts,
     * and with it this value and the values of the entries that follow.
     */
    public static final int ac_firstpaly_mian=0x7f04001f;
    public static final int ac_inquiry_details=0x7f040020;
    public static final int ac_inquiry_more=0x7f040021;
    public static final int ac_inquiry_post=0x7f040022;
    public static final int ac_list_partbotton=0x7f040023;
    public static final int ac_list_partmain=0x7f040024;
    public static final int ac_main=0x7f040025;
    public static final int ac_makework_main=0x7f040026;
    public static final int ac_meanword_main=0x7f040027;
    public static final int ac_my_collection=0x7f040028;
    public static final int ac_myinfo_find_pwd=0x7f040029;
    public static final int ac_myinfo_finish=0x7f04002a;
    public static final int ac_myinfo_finish_pwd=0x7f04002b;
    public static final int ac_myinfo_information=0x7f04002c;
    public static final int ac_myinfo_logins=0x7f04002d;
    public static final int ac_myinfo_register=0x7f04002e;
    public static final int ac_myinfo_systemsetting=0x7f04002f;
    public static final int ac_mytongue=0x7f040030;
    public static final int ac_myword_mian=0x7f040031;
    public static final int ac_new_guide=0x7f040032;
    public static final int ac_one_practise=0x7f040033;
    public static final int ac_onlymean_main=0x7f040034;
    public static final int ac_photoview_main=0x7f040035;
    public static final int ac_pic_viewflipper=0x7f040036;
    public static final int ac_practise_begin=0x7f040037;
    public static final int ac_practise_main=0x7f040038;
    public static final int ac_practise_page=0x7f040039;
    public static final int ac_practise_result=0x7f04003a;
    public static final int ac_record_main=0x7f04003b;
    public static final int ac_resultdetail_main=0x7f04003c;
    public static final int ac_screening=0x7f04003d;
    public static final int ac_seriesdetail_main=0x7f04003e;
    public static final int ac_shear_pic=0x7f04003f;
    public static final int ac_splash=0x7f040040;
    public static final int ac_study_main=0x7f040041;
    public static final int ac_topic=0x7f040042;
    public static final int ac_topic_detail=0x7f040043;
    public static final int ac_topic_everyday=0x7f040044;
    public static final int ac_topic_list=0x7f040045;
    public static final int ac_topic_preddeta=0x7f040046;
    public static final int ac_topic_predict=0x7f040047;
    public static final int ac_topic_startpra=0x7f040048;
    public static final int ac_training_outline=0x7f040049;
    public static final int ac_web=0x7f04004a;
    public static final int ac_wordstatical_main=0x7f04004b;
    public static final int ac_workpaly_main=0x7f04004c;
    /**
     * activity_main comes after every ac_ name because the underscore (0x5f) sorts before the
     * letter t (0x74). For that reason "ac_workpaly_main" at 0x4c is followed by "activity_main"
     * at 0x4d.
     */
    public static final int activity_main=0x7f04004d;
    public static final int activity_select_picture=0x7f04004e;
    public static final int base=0x7f04004f;
    public static final int design_navigation_item=0x7f040050;
    public static final int design_navigation_item_header=0x7f040051;
    public static final int design_navigation_item_separator=0x7f040052;
    public static final int design_navigation_item_subheader=0x7f040053;
    public static final int design_navigation_menu=0x7f040054;
    /**
     * The low 16 bits of dialog_loading are 0x0055, which is 85, so it is the 86th layout in name
     * order.
     */
    public static final int dialog_loading=0x7f040055;
    public static final int dialog_normal_layout=0x7f040056;
    public static final int dialog_normal_single=0x7f040057;
    public static final int dialog_updeta_layout=0x7f040058;
    public static final int dialog_wordfoucs_layout=0x7f040059;
    public static final int emoji_view_keyboardbar=0x7f04005a;
    public static final int emoji_view_onlyexpression=0x7f04005b;
    public static final int first_screen=0x7f04005c;
    public static final int fm_highword_main=0x7f04005d;
    public static final int fm_listening_main=0x7f04005e;
    public static final int fm_listenword_main=0x7f04005f;
    public static final int fm_my_main=0x7f040060;
    public static final int fm_myword_main=0x7f040061;
    public static final int fm_normal_part=0x7f040062;
    public static final int fm_tongue_main=0x7f040063;
    public static final int fm_topic_preddate=0x7f040064;
    public static final int fm_toreadword_main=0x7f040065;
    public static final int fm_training_main=0x7f040066;
    public static final int fm_word_main=0x7f040067;
    public static final int fm_wordgroup_main=0x7f040068;
    public static final int fm_wordmean_main=0x7f040069;
    public static final int fm_workbean_main=0x7f04006a;
    public static final int fourth_screen=0x7f04006b;
    public static final int frag_lyric_lrc=0x7f04006c;
    public static final int grid_item_picture=0x7f04006d;
    public static final int home_loading=0x7f04006e;
    /**
     * The inclde_, includ_ and include_ prefixes sort in that order. In inclde against includ, d
     * comes before u at the fifth character. In includ_ against include_, the underscore comes
     * before e at the seventh character. The result is 0x6f through 0x71, then 0x72, then 0x73 and
     * 0x74.
     */
    public static final int inclde_boseries_header=0x7f04006f;
    public static final int inclde_listening_top=0x7f040070;
    public static final int inclde_training=0x7f040071;
    public static final int includ_dialogbox=0x7f040072;
    public static final int include_author_paly=0x7f040073;
    public static final int include_statistical_main=0x7f040074;
    public static final int inquiry_details_headview=0x7f040075;
    /**
     * The item_ entries run from 0x76 to 0x98, which is 35 consecutive identifiers. Inserting
     * another item_ layout would move every entry from its sorted position onward up by one.
     */
    public static final int item_answer_blank=0x7f040076;
    public static final int item_ask_comment_img_gridview=0x7f040077;
    public static final int item_begintise_listview=0x7f040078;
    public static final int item_collec_lv=0x7f040079;
    public static final int item_details_lv=0x7f04007a;
    public static final int item_expand_vlv=0x7f04007b;
    public static final int item_feedback_lv=0x7f04007c;
    public static final int item_gpword_lv=0x7f04007d;
    public static final int item_highword_listview=0x7f04007e;
    public static final int item_information_minlv=0x7f04007f;
    public static final int item_inquiry_lv=0x7f040080;
    public static final int item_listencamp_listview=0x7f040081;
    public static final int item_listening_listview=0x7f040082;
    public static final int item_listenlist_listview=0x7f040083;
    public static final int item_listenseries_listview=0x7f040084;
    public static final int item_listenwrod_listview=0x7f040085;
    public static final int item_mytongue_lv=0x7f040086;
    public static final int item_myword_lv=0x7f040087;
    public static final int item_onlymean_lv=0x7f040088;
    public static final int item_outline_lv=0x7f040089;
    public static final int item_pracitse_listview=0x7f04008a;
    public static final int item_practise_img_gridview=0x7f04008b;
    public static final int item_practise_picture=0x7f04008c;
    public static final int item_screening_gv=0x7f04008d;
    public static final int item_talkpic_lv=0x7f04008e;
    public static final int item_topic_practicelv=0x7f04008f;
    public static final int item_topicdetail_lv=0x7f040090;
    public static final int item_topiclist_lv=0x7f040091;
    public static final int item_topicpred_lv=0x7f040092;
    public static final int item_topieveryday_lv=0x7f040093;
    public static final int item_toread_listview=0x7f040094;
    /**
     * A name that is a prefix of another sorts first. "item_toread_listview" is 0x94 and
     * "item_toread_listviewtwo" is 0x95.
     */
    public static final int item_toread_listviewtwo=0x7f040095;
    public static final int item_traning_lexercisev=0x7f040096;
    public static final int item_wordmean_lv=0x7f040097;
    public static final int item_wpmeanfm_lv=0x7f040098;
    public static final int layout_expand=0x7f040099;
    public static final int layout_snackbar=0x7f04009a;
    public static final int layout_snackbar_include=0x7f04009b;
    public static final int leves_practise=0x7f04009c;
    public static final int list_dir_item=0x7f04009d;
    public static final int my_textview=0x7f04009e;
    /**
     * The notification_ entries are eight consecutive values from 0x9f to 0xa6, taking their
     * places in the same name order as the rest.
     */
    public static final int notification_media_action=0x7f04009f;
    public static final int notification_media_cancel_action=0x7f0400a0;
    public static final int notification_template_big_media=0x7f0400a1;
    public static final int notification_template_big_media_narrow=0x7f0400a2;
    public static final int notification_template_lines=0x7f0400a3;
    public static final int notification_template_media=0x7f0400a4;
    public static final int notification_template_part_chronometer=0x7f0400a5;
    public static final int notification_template_part_time=0x7f0400a6;
    public static final int one_textview=0x7f0400a7;
    public static final int other_home_word=0x7f0400a8;
    public static final int player_view=0x7f0400a9;
    public static final int pop_window_layout=0x7f0400aa;
    public static final int pop_window_layouts=0x7f0400ab;
    public static final int pull_to_load_footer=0x7f0400ac;
    public static final int render_type_default=0x7f0400ad;
    public static final int render_type_text=0x7f0400ae;
    public static final int row_expression=0x7f0400af;
    public static final int second_screen=0x7f0400b0;
    public static final int select_dialog_item_material=0x7f0400b1;
    public static final int select_dialog_multichoice_material=0x7f0400b2;
    public static final int select_dialog_singlechoice_material=0x7f0400b3;
    public static final int slider_layout=0x7f0400b4;
    public static final int support_simple_spinner_dropdown_item=0x7f0400b5;
    public static final int third_screen=0x7f0400b6;
    public static final int toolbar_default=0x7f0400b7;
    public static final int toolbar_main=0x7f0400b8;
    public static final int topic_detail_headview=0x7f0400b9;
    public static final int topic_heafview=0x7f0400ba;
    public static final int umeng_common_download_notification=0x7f0400bb;
    public static final int umeng_update_dialog=0x7f0400bc;
    /**
     * "view" has no suffix, so it comes before "view_login" and the other view_ names, at 0xbd
     * against 0xbe and up.
     */
    public static final int view=0x7f0400bd;
    public static final int view_login=0x7f0400be;
    public static final int view_numbar=0x7f0400bf;
    public static final int view_outline_top=0x7f0400c0;
    public static final int view_outline_toptwo=0x7f0400c1;
    public static final int view_skiperror_dialog=0x7f0400c2;
    public static final int view_textview=0x7f0400c3;
    public static final int view_werror_dialog=0x7f0400c4;
    public static final int view_wstudy_dialog=0x7f0400c5;
    /**
     * The last index is 0xc6, which is 198, so this class holds 199 layout identifiers numbered 0
     * through 198. A name that sorts after this one would take 0x7f0400c7.
     */
    public static final int word_detailed=0x7f0400c6;

}
