/*
 * Maps each mipmap image name to the integer identifier that Android drawable and image APIs
 * accept, such as Resources.getDrawable or ImageView.setImageResource. The entries are public
 * static final int constants, so nothing is shared or stored at run time and no order of use
 * applies. Values rise by one in the ASCII order of the names, from 0x7f030000. This means numeric
 * suffixes and number words in names do not map to consecutive or ordered identifiers.
 */
package cn.vallador.bon;

/**
 * As compile-time constants, these values are copied into every class that reads them. If a value
 * here changes, readers that are not recompiled keep the old number.
 */
public final class R$mipmap {
    /**
     * The identifier splits as 0x7f for the app package, 0x03 for the mipmap type (shared by every
     * entry in this class) and 0x0000 for the index. about_icon is therefore entry 0.
     */
    public static final int about_icon=0x7f030000;
    /**
     * The anwser_ entries follow alphabetical order, not numeric order: five 0x01, four 0x02, one
     * 0x03, seven 0x04, six 0x05, three 0x06, two 0x07. Code that picks one of them from a number
     * needs an explicit lookup, not anwser_one plus an offset.
     */
    public static final int anwser_five=0x7f030001;
    public static final int anwser_four=0x7f030002;
    public static final int anwser_one=0x7f030003;
    public static final int anwser_seven=0x7f030004;
    public static final int anwser_six=0x7f030005;
    public static final int anwser_three=0x7f030006;
    public static final int anwser_two=0x7f030007;
    public static final int arrow_left=0x7f030008;
    public static final int arrow_right=0x7f030009;
    public static final int ask_add_photo=0x7f03000a;
    public static final int ask_cancel=0x7f03000b;
    public static final int ask_expression=0x7f03000c;
    public static final int basis_bg=0x7f03000d;
    public static final int basisup_bg=0x7f03000e;
    public static final int begin_practise=0x7f03000f;
    public static final int begin_test=0x7f030010;
    public static final int cancledown_normal=0x7f030011;
    public static final int check_checked=0x7f030012;
    public static final int check_normal=0x7f030013;
    public static final int comments_icon=0x7f030014;
    public static final int complete_practice=0x7f030015;
    public static final int continue_normal=0x7f030016;
    public static final int course=0x7f030017;
    public static final int course_h_pic=0x7f030018;
    public static final int course_lighted=0x7f030019;
    public static final int data_down=0x7f03001a;
    public static final int data_up=0x7f03001b;
    public static final int delete_img=0x7f03001c;
    public static final int delete_nomal=0x7f03001d;
    public static final int delete_press=0x7f03001e;
    public static final int dialog_buttonbac=0x7f03001f;
    public static final int dialog_four=0x7f030020;
    public static final int dialog_one=0x7f030021;
    public static final int dialog_three=0x7f030022;
    public static final int dialog_two=0x7f030023;
    public static final int dir_choose=0x7f030024;
    public static final int down_abnormal=0x7f030025;
    public static final int edit_news=0x7f030026;
    public static final int exit_myinfo=0x7f030027;
    public static final int eye_hide=0x7f030028;
    public static final int eye_show=0x7f030029;
    public static final int giveup=0x7f03002a;
    public static final int goto_back=0x7f03002b;
    public static final int group=0x7f03002c;
    public static final int hide_normal=0x7f03002d;
    public static final int hide_press=0x7f03002e;
    public static final int horbar_three=0x7f03002f;
    /**
     * Like the others, this identifier depends only on its sorted position. Renaming any image
     * that sorts before ic_launcher changes this value.
     */
    public static final int ic_launcher=0x7f030030;
    public static final int ielts_paly_control=0x7f030031;
    public static final int intensify_bg=0x7f030032;
    public static final int isdownflag=0x7f030033;
    public static final int larz_image=0x7f030034;
    public static final int last_normal=0x7f030035;
    public static final int last_press=0x7f030036;
    public static final int learning_process=0x7f030037;
    public static final int leves_advand=0x7f030038;
    public static final int leves_base=0x7f030039;
    public static final int leves_streak=0x7f03003a;
    public static final int leves_strent=0x7f03003b;
    public static final int list_down=0x7f03003c;
    public static final int listen_home=0x7f03003d;
    public static final int listing_collec_press=0x7f03003e;
    public static final int listning_collec_normal=0x7f03003f;
    public static final int load_fail=0x7f030040;
    public static final int loading_fail=0x7f030041;
    public static final int loading_outside=0x7f030042;
    public static final int lookup_icon=0x7f030043;
    public static final int more_photo=0x7f030044;
    public static final int my=0x7f030045;
    public static final int my_collection=0x7f030046;
    public static final int my_feedback=0x7f030047;
    public static final int my_lighted=0x7f030048;
    public static final int my_praise=0x7f030049;
    public static final int my_setting=0x7f03004a;
    public static final int my_talkimg=0x7f03004b;
    public static final int my_use_head=0x7f03004c;
    public static final int my_wifi_close=0x7f03004d;
    public static final int my_wifi_open=0x7f03004e;
    public static final int myinfos_qq=0x7f03004f;
    public static final int myinfos_weibo=0x7f030050;
    public static final int myinfos_weixin=0x7f030051;
    public static final int myword_error=0x7f030052;
    public static final int myword_normal=0x7f030053;
    public static final int myword_right=0x7f030054;
    public static final int next_normal=0x7f030055;
    public static final int next_press=0x7f030056;
    public static final int no_comments=0x7f030057;
    public static final int no_data=0x7f030058;
    public static final int no_homework=0x7f030059;
    public static final int no_nonework=0x7f03005a;
    public static final int none_homewrok=0x7f03005b;
    public static final int notchoose_normal=0x7f03005c;
    public static final int notchoose_normal_long=0x7f03005d;
    public static final int note_practise_empty=0x7f03005e;
    public static final int other_login=0x7f03005f;
    public static final int packup_icon=0x7f030060;
    public static final int paly_video_img=0x7f030061;
    /**
     * The palyanim frames sort as text, so palyanim1 (0x62) is followed by palyanim10 through
     * palyanim16 (0x63 to 0x69). An animation built from these needs the frames listed by name;
     * adding the frame number to palyanim1 gives the wrong image.
     */
    public static final int palyanim1=0x7f030062;
    public static final int palyanim10=0x7f030063;
    public static final int palyanim11=0x7f030064;
    public static final int palyanim12=0x7f030065;
    public static final int palyanim13=0x7f030066;
    public static final int palyanim14=0x7f030067;
    public static final int palyanim15=0x7f030068;
    public static final int palyanim16=0x7f030069;
    /**
     * Worked case: palyanim2 is 0x7f03006a, which is larger than palyanim16 at 0x7f030069, because
     * the character 2 sorts after 1.
     */
    public static final int palyanim2=0x7f03006a;
    public static final int palyanim3=0x7f03006b;
    public static final int palyanim4=0x7f03006c;
    public static final int palyanim5=0x7f03006d;
    public static final int palyanim6=0x7f03006e;
    public static final int palyanim7=0x7f03006f;
    public static final int palyanim8=0x7f030070;
    /**
     * palyanim9 is the last frame at 0x71. The next name, pase_down, takes 0x72 because "pas"
     * sorts after "pal".
     */
    public static final int palyanim9=0x7f030071;
    public static final int pase_down=0x7f030072;
    public static final int pause_background=0x7f030073;
    public static final int pause_normal=0x7f030074;
    public static final int photo=0x7f030075;
    public static final int photo_ighted=0x7f030076;
    public static final int pic_dir=0x7f030077;
    public static final int pic_longing=0x7f030078;
    public static final int play_normal=0x7f030079;
    public static final int play_press=0x7f03007a;
    public static final int playing_background=0x7f03007b;
    public static final int qq_photo=0x7f03007c;
    public static final int qq_zone=0x7f03007d;
    public static final int qqs_qoneimg=0x7f03007e;
    public static final int record_finish=0x7f03007f;
    public static final int record_paly=0x7f030080;
    public static final int record_photo=0x7f030081;
    public static final int record_playing=0x7f030082;
    public static final int record_push=0x7f030083;
    public static final int record_read=0x7f030084;
    public static final int recording_normal=0x7f030085;
    public static final int return_picimg=0x7f030086;
    public static final int select_normal=0x7f030087;
    public static final int select_selectimag=0x7f030088;
    public static final int send_failure_one=0x7f030089;
    public static final int sentence_normal=0x7f03008a;
    public static final int shadow_left=0x7f03008b;
    public static final int share=0x7f03008c;
    public static final int share_icon=0x7f03008d;
    public static final int share_img=0x7f03008e;
    public static final int share_mainicon=0x7f03008f;
    public static final int show_normal=0x7f030090;
    public static final int show_press=0x7f030091;
    public static final int sina_photo=0x7f030092;
    public static final int small_useicon=0x7f030093;
    public static final int sound_bofang=0x7f030094;
    public static final int sound_paly=0x7f030095;
    public static final int sound_paly_ispaly=0x7f030096;
    public static final int sound_paly_one=0x7f030097;
    public static final int sound_paly_three=0x7f030098;
    public static final int sound_paly_two=0x7f030099;
    public static final int sound_pause=0x7f03009a;
    public static final int spoken_normal=0x7f03009b;
    public static final int spoken_press=0x7f03009c;
    public static final int start=0x7f03009d;
    public static final int strike_bg=0x7f03009e;
    public static final int tape_again=0x7f03009f;
    public static final int three_photo=0x7f0300a0;
    public static final int thumbup_big=0x7f0300a1;
    public static final int thumbup_bigon=0x7f0300a2;
    public static final int thumbup_small=0x7f0300a3;
    public static final int thumbup_smallon=0x7f0300a4;
    public static final int tongue_nodata=0x7f0300a5;
    public static final int tungue_part_bg=0x7f0300a6;
    /**
     * These eight entries share one prefix and sit together at 0xa7 through 0xae only because
     * their names sort together. Nothing else in the class groups them.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0300a7;
    public static final int umeng_update_btn_check_off_holo_light=0x7f0300a8;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0300a9;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0300aa;
    public static final int umeng_update_btn_check_on_holo_light=0x7f0300ab;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0300ac;
    public static final int umeng_update_close_bg_normal=0x7f0300ad;
    public static final int umeng_update_close_bg_tap=0x7f0300ae;
    public static final int user_icon=0x7f0300af;
    public static final int userpause_icon=0x7f0300b0;
    public static final int userplay_icon=0x7f0300b1;
    public static final int video_num_bg=0x7f0300b2;
    public static final int wei_friends=0x7f0300b3;
    public static final int weixin_photo=0x7f0300b4;
    public static final int weixins_qone=0x7f0300b5;
    public static final int wifi_fail=0x7f0300b6;
    /**
     * The word_ number entries are scattered by spelling: word_four is 0xc2, word_one 0xcd,
     * word_three 0xd4 and word_two 0xd6. Any ordered use of them has to list them one by one.
     */
    public static final int word_anime_four=0x7f0300b7;
    public static final int word_anime_three=0x7f0300b8;
    public static final int word_answer_error=0x7f0300b9;
    public static final int word_answer_normal=0x7f0300ba;
    public static final int word_answer_press=0x7f0300bb;
    public static final int word_bleak_ok=0x7f0300bc;
    public static final int word_check_normal=0x7f0300bd;
    public static final int word_check_press=0x7f0300be;
    public static final int word_clocked=0x7f0300bf;
    public static final int word_clocking=0x7f0300c0;
    public static final int word_error=0x7f0300c1;
    public static final int word_four=0x7f0300c2;
    public static final int word_gooljob=0x7f0300c3;
    public static final int word_iconm=0x7f0300c4;
    public static final int word_iconp=0x7f0300c5;
    public static final int word_mean_shut=0x7f0300c6;
    public static final int word_no_appear=0x7f0300c7;
    public static final int word_no_appear_lig=0x7f0300c8;
    public static final int word_nodata_foucs=0x7f0300c9;
    public static final int word_nodata_learing=0x7f0300ca;
    public static final int word_nodata_master=0x7f0300cb;
    public static final int word_nodata_repear=0x7f0300cc;
    public static final int word_one=0x7f0300cd;
    public static final int word_play_card=0x7f0300ce;
    public static final int word_right_next=0x7f0300cf;
    /**
     * "word_rigth" is used exactly as spelled. Renaming it would move it in the sort and change
     * this value along with the values of the entries between its old and new places.
     */
    public static final int word_rigth=0x7f0300d0;
    public static final int word_round_gray=0x7f0300d1;
    public static final int word_round_green=0x7f0300d2;
    public static final int word_sure=0x7f0300d3;
    public static final int word_three=0x7f0300d4;
    public static final int word_time=0x7f0300d5;
    public static final int word_two=0x7f0300d6;
    public static final int word_up=0x7f0300d7;
    public static final int word_voice=0x7f0300d8;
    public static final int word_voice_press=0x7f0300d9;
    public static final int word_zhuhe=0x7f0300da;
    public static final int wrod_edit=0x7f0300db;
    /**
     * The last index is 0xdc, which is 220, so this class holds 221 mipmap identifiers, 0 through
     * 220. A new name sorting after this one would take 0x7f0300dd.
     */
    public static final int ys_next_btn=0x7f0300dc;

}
