/*
 * Holds named int constants that other code uses by name in place of raw hexadecimal values;
 * nothing here reads or changes them at run time. Each one is a static final int set from a
 * literal, so Java treats it as a compile-time constant. Classes that reference it copy the value
 * into their own class files, and a changed value reaches them only once they are recompiled as
 * well. Declarations run in alphabetical order of name, not of value, so adjacent lines can hold
 * distant values while consecutive values sit far apart. There is no mutable state and no call
 * order to respect.
 */
package com.syvitra.wiss;

/**
 * Being final, the class cannot be subclassed. Apart from the implicit members inherited from
 * Object, it has only a public constructor and static constants, so every value is read through
 * the class name.
 */
public final class R$id {
    /**
     * The constructor takes no arguments and does nothing. An instance carries no state of its own
     * because every field is static, and reading a constant never requires one.
     */
    public R$id() {
    }
    /**
     * Every value in the class begins with 0x7f0b and differs only in its last four hex digits.
     * The smallest is download_icon at 0x7f0b0000 and the largest is wy_iv_fail_icon at
     * 0x7f0b01c0, so comparisons and switch labels work on plain ints within that span.
     */
    public static final int achievement=0x7f0b005e;
    /**
     * answer_a to answer_d take the consecutive values 0x7f0b0019 to 0x7f0b001c, one step above
     * answer at 0x7f0b0018. For an index of 0 to 3, adding it to answer_a gives the matching
     * letter: 2 yields 0x7f0b001b, which is answer_c. Renumbering any of the five breaks that
     * arithmetic.
     */
    public static final int answer=0x7f0b0018;
    public static final int answer_a=0x7f0b0019;
    public static final int answer_b=0x7f0b001a;
    public static final int answer_c=0x7f0b001b;
    public static final int answer_d=0x7f0b001c;
    public static final int answer_layout=0x7f0b0016;
    public static final int banner=0x7f0b01ac;
    public static final int break_continue=0x7f0b0057;
    public static final int break_text=0x7f0b0056;
    public static final int challenge_back=0x7f0b0017;
    /**
     * The three chanllenger names hold 0x7f0b0005 to 0x7f0b0007, and the three computer names
     * follow at 0x7f0b0008 to 0x7f0b000a. Each trio is a base value, then head one above it, then
     * name two above it.
     */
    public static final int chanllenger=0x7f0b0005;
    public static final int chanllenger_head=0x7f0b0006;
    public static final int chanllenger_name=0x7f0b0007;
    public static final int computer=0x7f0b0008;
    public static final int computer_head=0x7f0b0009;
    public static final int computer_name=0x7f0b000a;
    public static final int content=0x7f0b0036;
    /**
     * The month and day names form one run after view_layer (0x7f0b002b): month_view,
     * month_content and month_position take 0x2c to 0x2e, and day_view, day_content, day_position
     * and day_gridview take 0x2f to 0x32. The item and foot names sit elsewhere, at 0x3c to 0x3e
     * and 0x6f to 0x70.
     */
    public static final int day_content=0x7f0b0030;
    public static final int day_foot=0x7f0b003e;
    public static final int day_gridview=0x7f0b0032;
    public static final int day_item_progress=0x7f0b003d;
    public static final int day_item_tv=0x7f0b003c;
    public static final int day_position=0x7f0b0031;
    public static final int day_view=0x7f0b002f;
    public static final int discard=0x7f0b0150;
    public static final int down_progress_bar=0x7f0b01b2;
    public static final int down_progress_info=0x7f0b01b3;
    public static final int down_title=0x7f0b01b1;
    /**
     * download_icon and download_name take the two lowest values, 0x7f0b0000 and 0x7f0b0001. The
     * three update_notification names follow at 0x7f0b0002 to 0x7f0b0004, although they are
     * declared near the end.
     */
    public static final int download_icon=0x7f0b0000;
    public static final int download_name=0x7f0b0001;
    /**
     * draw_1 to draw_3 are consecutive at 0x7f0b0047 to 0x7f0b0049. draw_number_1 to draw_number_4
     * are consecutive at 0x7f0b003f to 0x7f0b0042. Within each series the suffix grows with the
     * value, so adding suffix minus one to the first value gives the others.
     */
    public static final int draw_1=0x7f0b0047;
    public static final int draw_2=0x7f0b0048;
    public static final int draw_3=0x7f0b0049;
    public static final int draw_details=0x7f0b0046;
    public static final int draw_details_close=0x7f0b004b;
    public static final int draw_details_webview=0x7f0b004a;
    public static final int draw_draw=0x7f0b0044;
    public static final int draw_gold=0x7f0b0043;
    public static final int draw_number_1=0x7f0b003f;
    public static final int draw_number_2=0x7f0b0040;
    public static final int draw_number_3=0x7f0b0041;
    public static final int draw_number_4=0x7f0b0042;
    public static final int draw_query=0x7f0b0045;
    public static final int draw_query_close=0x7f0b004e;
    public static final int draw_query_list=0x7f0b004c;
    /**
     * In value order the three list entries run date (0x4f), number (0x50), description (0x51).
     * Alphabetical declaration puts description between date and number, so line order here is not
     * value order.
     */
    public static final int draw_query_list_date=0x7f0b004f;
    public static final int draw_query_list_description=0x7f0b0051;
    public static final int draw_query_list_number=0x7f0b0050;
    public static final int draw_query_send=0x7f0b004d;
    public static final int draw_send_cancel=0x7f0b0054;
    public static final int draw_send_name=0x7f0b0052;
    public static final int draw_send_phone=0x7f0b0053;
    public static final int draw_send_send=0x7f0b0055;
    public static final int event_info=0x7f0b01af;
    public static final int event_title=0x7f0b01ae;
    public static final int forum=0x7f0b005f;
    /**
     * The home_draw suffixes do not follow value order: home_draw_2 is 0x7f0b0058, home_draw is
     * 0x7f0b0059 and home_draw_1 is 0x7f0b005a. No offset can be derived from the suffix digit.
     */
    public static final int home_draw=0x7f0b0059;
    public static final int home_draw_1=0x7f0b005a;
    public static final int home_draw_2=0x7f0b0058;
    public static final int image=0x7f0b014e;
    /**
     * The infinite_result names span 0x7f0b0064 to 0x7f0b006b, but slot 0x69 belongs to
     * result_infinite_gold, declared much lower. A search by the infinite_result prefix therefore
     * misses one value inside the block.
     */
    public static final int infinite_result_again=0x7f0b006a;
    public static final int infinite_result_head=0x7f0b0065;
    public static final int infinite_result_main=0x7f0b0064;
    public static final int infinite_result_new_record=0x7f0b0068;
    public static final int infinite_result_rank=0x7f0b006b;
    public static final int infinite_result_score_best=0x7f0b0067;
    public static final int infinite_result_score_now=0x7f0b0066;
    /**
     * title, content, message, positiveButton, neutralButton, negativeButton and lastButton share
     * the seven consecutive values 0x7f0b0035 to 0x7f0b003b. Because the names mix camel case with
     * the underscore style used elsewhere, a search must use the exact spelling.
     */
    public static final int lastButton=0x7f0b003b;
    public static final int local=0x7f0b005b;
    public static final int message=0x7f0b0037;
    /**
     * Each base name here is followed by its text name one value higher: mian 0x1d with mian_text
     * 0x1e, and qu 0x1f with qu_text 0x20. The pk and time copies repeat that pairing.
     */
    public static final int mian=0x7f0b001d;
    public static final int mian_text=0x7f0b001e;
    /**
     * The mode names are split between two ranges: mode_pk and mode_local are 0x7f0b0033 and
     * 0x7f0b0034, while mode_normal, mode_infinite and mode_time are 0x7f0b006c to 0x7f0b006e.
     */
    public static final int mode_infinite=0x7f0b006d;
    public static final int mode_local=0x7f0b0034;
    public static final int mode_normal=0x7f0b006c;
    public static final int mode_pk=0x7f0b0033;
    public static final int mode_time=0x7f0b006e;
    public static final int month_content=0x7f0b002d;
    public static final int month_item_month=0x7f0b006f;
    public static final int month_item_year=0x7f0b0070;
    public static final int month_position=0x7f0b002e;
    public static final int month_view=0x7f0b002c;
    /**
     * msg1 to msg4 take 0x7f0b00c7 to 0x7f0b00ca, and the next value, 0x7f0b00cb, is pk_msg_save
     * rather than any other pk_msg name; those sit at 0x9d to 0xa0.
     */
    public static final int msg1=0x7f0b00c7;
    public static final int msg2=0x7f0b00c8;
    public static final int msg3=0x7f0b00c9;
    public static final int msg4=0x7f0b00ca;
    public static final int negativeButton=0x7f0b003a;
    public static final int neutralButton=0x7f0b0039;
    public static final int notice_close=0x7f0b0061;
    public static final int notice_draw=0x7f0b0063;
    public static final int notice_text=0x7f0b0062;
    /**
     * The five notification names are consecutive from 0x7f0b0071 in the order background, layout,
     * icon, title, name, which differs from the alphabetical order of their declarations.
     */
    public static final int notification_background=0x7f0b0071;
    public static final int notification_icon=0x7f0b0073;
    public static final int notification_layout=0x7f0b0072;
    public static final int notification_name=0x7f0b0075;
    public static final int notification_title=0x7f0b0074;
    /**
     * The panel names each precede their contents. panel_image 0x1ab is followed by banner,
     * panel_event 0x1ad by event_title and event_info, and panel_download 0x1b0 by down_title,
     * down_progress_bar and down_progress_info, up to 0x1b3. All of them fall inside the span
     * otherwise filled by wy_ names.
     */
    public static final int panel_download=0x7f0b01b0;
    public static final int panel_event=0x7f0b01ad;
    public static final int panel_image=0x7f0b01ab;
    /**
     * person1 to person9 take 0x7f0b0021 to 0x7f0b0029, and person10 takes 0x7f0b002a.
     * Alphabetical sorting lists person10 second even though it holds the largest value of the
     * ten.
     */
    public static final int person1=0x7f0b0021;
    public static final int person10=0x7f0b002a;
    public static final int person2=0x7f0b0022;
    public static final int person3=0x7f0b0023;
    public static final int person4=0x7f0b0024;
    public static final int person5=0x7f0b0025;
    public static final int person6=0x7f0b0026;
    public static final int person7=0x7f0b0027;
    public static final int person8=0x7f0b0028;
    public static final int person9=0x7f0b0029;
    /**
     * Across the whole question-to-qu_text run, each pk_ value is its plain counterpart plus 0x78.
     * For example, pk_answer_c is 0x1b plus 0x78, which is 0x93. The slot at 0x8f that would
     * mirror challenge_back (0x17) holds pk_multiple_text instead.
     */
    public static final int pk_answer=0x7f0b0090;
    public static final int pk_answer_a=0x7f0b0091;
    public static final int pk_answer_b=0x7f0b0092;
    public static final int pk_answer_c=0x7f0b0093;
    public static final int pk_answer_d=0x7f0b0094;
    public static final int pk_answer_layout=0x7f0b008e;
    /**
     * Unlike the question block, the pk_ player names do not share one offset with their plain
     * counterparts. pk_chanllenger is 0x05 plus 0x72, but pk_computer is 0x08 plus 0x75, because
     * the three pk_you_blood values sit between the two trios.
     */
    public static final int pk_chanllenger=0x7f0b0077;
    public static final int pk_chanllenger_head=0x7f0b0078;
    public static final int pk_chanllenger_name=0x7f0b0079;
    public static final int pk_computer=0x7f0b007d;
    public static final int pk_computer_head=0x7f0b007e;
    public static final int pk_computer_name=0x7f0b007f;
    public static final int pk_counter=0x7f0b0076;
    public static final int pk_match_load=0x7f0b009b;
    public static final int pk_match_me=0x7f0b009a;
    public static final int pk_match_opponent=0x7f0b009c;
    public static final int pk_match_tips=0x7f0b0099;
    public static final int pk_mian=0x7f0b0095;
    public static final int pk_mian_text=0x7f0b0096;
    public static final int pk_msg_cancel=0x7f0b009e;
    public static final int pk_msg_input=0x7f0b009d;
    public static final int pk_msg_save=0x7f0b00cb;
    public static final int pk_msg_submit=0x7f0b009f;
    public static final int pk_msg_text=0x7f0b00a0;
    public static final int pk_multiple_text=0x7f0b008f;
    /**
     * pk_opponent_blood_1 to pk_opponent_blood_3 run from 0x80 to 0x82, directly after the
     * pk_computer trio. pk_you_blood_1 to pk_you_blood_3 run from 0x7a to 0x7c, directly after
     * pk_chanllenger. Each three-value run is in suffix order.
     */
    public static final int pk_opponent_blood_1=0x7f0b0080;
    public static final int pk_opponent_blood_2=0x7f0b0081;
    public static final int pk_opponent_blood_3=0x7f0b0082;
    public static final int pk_qu=0x7f0b0097;
    public static final int pk_qu_text=0x7f0b0098;
    public static final int pk_question=0x7f0b008c;
    public static final int pk_question_layout=0x7f0b008b;
    public static final int pk_rank=0x7f0b00b1;
    public static final int pk_result=0x7f0b008d;
    public static final int pk_result_again=0x7f0b00b0;
    /**
     * From pk_result_myname at 0xa4 to pk_result_hisspeed at 0xad, the values alternate between my
     * and his. Each my value is even and its his partner is one higher: myname/hisname 0xa4/0xa5,
     * myscore/hisscore 0xa6/0xa7, mytotal/histotal 0xa8/0xa9, myright/hisright 0xaa/0xab,
     * myspeed/hisspeed 0xac/0xad.
     */
    public static final int pk_result_head=0x7f0b00a2;
    public static final int pk_result_head_oppo=0x7f0b00a3;
    public static final int pk_result_hisname=0x7f0b00a5;
    public static final int pk_result_hisright=0x7f0b00ab;
    public static final int pk_result_hisscore=0x7f0b00a7;
    public static final int pk_result_hisspeed=0x7f0b00ad;
    public static final int pk_result_histotal=0x7f0b00a9;
    public static final int pk_result_main=0x7f0b00a1;
    public static final int pk_result_myname=0x7f0b00a4;
    public static final int pk_result_myright=0x7f0b00aa;
    public static final int pk_result_myscore=0x7f0b00a6;
    public static final int pk_result_myspeed=0x7f0b00ac;
    public static final int pk_result_mytotal=0x7f0b00a8;
    public static final int pk_result_text=0x7f0b00af;
    public static final int pk_result_tip=0x7f0b00ae;
    /**
     * The pk_time names mirror the plain time block with a uniform offset of 0x78. Layout, left,
     * value and right run 0x83 to 0x86 against 0x0b to 0x0e, and the second set runs 0x87 to 0x8a
     * against 0x0f to 0x12.
     */
    public static final int pk_time=0x7f0b0085;
    public static final int pk_time2=0x7f0b0089;
    public static final int pk_time_layout=0x7f0b0083;
    public static final int pk_time_layout2=0x7f0b0087;
    public static final int pk_time_left=0x7f0b0084;
    public static final int pk_time_left2=0x7f0b0088;
    public static final int pk_time_right=0x7f0b0086;
    public static final int pk_time_right2=0x7f0b008a;
    public static final int pk_you_blood_1=0x7f0b007a;
    public static final int pk_you_blood_2=0x7f0b007b;
    public static final int pk_you_blood_3=0x7f0b007c;
    public static final int positiveButton=0x7f0b0038;
    public static final int qu=0x7f0b001f;
    public static final int qu_text=0x7f0b0020;
    /**
     * The plain question block runs from 0x13 to 0x20 in the order question_layout, question,
     * result, answer_layout, challenge_back, answer, the four letters, mian, mian_text, qu,
     * qu_text. The pk and time blocks keep the same order.
     */
    public static final int question=0x7f0b0014;
    public static final int question_layout=0x7f0b0013;
    public static final int rank=0x7f0b005c;
    public static final int result=0x7f0b0015;
    public static final int result_infinite_gold=0x7f0b0069;
    /**
     * The result_normal names pair a now value with a best value one higher: person 0xb6/0xb7,
     * right 0xb8/0xb9, score 0xba/0xbb and total 0xbc/0xbd. result_normal_gold at 0xbe,
     * result_rank at 0xbf and result_normal_again at 0xc0 close the block.
     */
    public static final int result_normal_again=0x7f0b00c0;
    public static final int result_normal_comment=0x7f0b00b5;
    public static final int result_normal_gold=0x7f0b00be;
    public static final int result_normal_head=0x7f0b00b3;
    public static final int result_normal_main=0x7f0b00b2;
    public static final int result_normal_name=0x7f0b00b4;
    public static final int result_normal_person_best=0x7f0b00b7;
    public static final int result_normal_person_now=0x7f0b00b6;
    public static final int result_normal_right_best=0x7f0b00b9;
    public static final int result_normal_right_now=0x7f0b00b8;
    public static final int result_normal_score_best=0x7f0b00bb;
    public static final int result_normal_score_now=0x7f0b00ba;
    public static final int result_normal_total_best=0x7f0b00bd;
    public static final int result_normal_total_now=0x7f0b00bc;
    public static final int result_rank=0x7f0b00bf;
    /**
     * result_time_gold, at 0x10c, lies inside the time_result block between time_result_new_record
     * (0x10b) and time_result_again (0x10d). This mirrors how result_infinite_gold sits inside the
     * infinite_result block.
     */
    public static final int result_time_gold=0x7f0b010c;
    public static final int save=0x7f0b014f;
    /**
     * The six set_ names are consecutive from 0x7f0b00c1 in the order music, sound, pk_msg,
     * feedback, chuti, about. Only the value order, not the declaration order, shows that
     * sequence.
     */
    public static final int set_about=0x7f0b00c6;
    public static final int set_chuti=0x7f0b00c5;
    public static final int set_feedback=0x7f0b00c4;
    public static final int set_music=0x7f0b00c1;
    public static final int set_pk_msg=0x7f0b00c3;
    public static final int set_sound=0x7f0b00c2;
    public static final int setting=0x7f0b0060;
    public static final int shop=0x7f0b005d;
    /**
     * After shop_title (0xcc) come shop_gold, shop_info, shop_mian, shop_qu and shop_piao, then
     * shop_btn at 0xd2. The four button names item, mission, gold and free follow at 0xd3 to 0xd6.
     */
    public static final int shop_btn=0x7f0b00d2;
    public static final int shop_btn_free=0x7f0b00d6;
    public static final int shop_btn_gold=0x7f0b00d5;
    public static final int shop_btn_item=0x7f0b00d3;
    public static final int shop_btn_mission=0x7f0b00d4;
    public static final int shop_gold=0x7f0b00cd;
    public static final int shop_info=0x7f0b00ce;
    public static final int shop_list=0x7f0b00d7;
    public static final int shop_list_free=0x7f0b00d9;
    /**
     * shop_list_gold_2, _4, _6 and _10 take 0xda, 0xdb, 0xdc and 0xdd, so the values follow the
     * numeric suffix. Alphabetical sorting still lists _10 before _2, which can mislead a reader
     * scanning the lines.
     */
    public static final int shop_list_gold_10=0x7f0b00dd;
    public static final int shop_list_gold_2=0x7f0b00da;
    public static final int shop_list_gold_4=0x7f0b00db;
    public static final int shop_list_gold_6=0x7f0b00dc;
    public static final int shop_list_gold_img=0x7f0b00d8;
    public static final int shop_list_item_gold_mian=0x7f0b00de;
    public static final int shop_list_item_gold_piao=0x7f0b00e2;
    public static final int shop_list_item_gold_qu=0x7f0b00e0;
    public static final int shop_list_item_mian=0x7f0b00df;
    public static final int shop_list_item_piao=0x7f0b00e3;
    public static final int shop_list_item_qu=0x7f0b00e1;
    public static final int shop_mian=0x7f0b00cf;
    /**
     * The shop_mission names run from 0xe4 (login_gold) to 0xec (share_img). Share has only an img
     * entry, and login has no info entry, so the groups are not the same size and cannot be
     * indexed by a fixed stride.
     */
    public static final int shop_mission_local_gold=0x7f0b00e7;
    public static final int shop_mission_local_img=0x7f0b00e8;
    public static final int shop_mission_local_info=0x7f0b00e6;
    public static final int shop_mission_login_gold=0x7f0b00e4;
    public static final int shop_mission_login_img=0x7f0b00e5;
    public static final int shop_mission_pk_gold=0x7f0b00ea;
    public static final int shop_mission_pk_img=0x7f0b00eb;
    public static final int shop_mission_pk_info=0x7f0b00e9;
    public static final int shop_mission_share_img=0x7f0b00ec;
    public static final int shop_piao=0x7f0b00d1;
    public static final int shop_qu=0x7f0b00d0;
    public static final int shop_title=0x7f0b00cc;
    /**
     * The plain time names come in two sets of four with the same internal order, layout, left,
     * value, right. time_layout to time_right is 0x0b to 0x0e, and time_layout2 to time_right2 is
     * 0x0f to 0x12.
     */
    public static final int time=0x7f0b000d;
    public static final int time2=0x7f0b0011;
    /**
     * The time_ question block (0xf4 to 0x100) keeps the plain order, but its offset is not
     * uniform. time_question_layout is 0x13 plus 0xe1, while time_answer is 0x18 plus 0xe0,
     * because the time block has nothing in the slot where challenge_back sits.
     */
    public static final int time_answer=0x7f0b00f8;
    public static final int time_answer_a=0x7f0b00f9;
    public static final int time_answer_b=0x7f0b00fa;
    public static final int time_answer_c=0x7f0b00fb;
    public static final int time_answer_d=0x7f0b00fc;
    public static final int time_answer_layout=0x7f0b00f7;
    public static final int time_head=0x7f0b00ee;
    public static final int time_head_layout=0x7f0b00ed;
    public static final int time_layout=0x7f0b000b;
    public static final int time_layout2=0x7f0b000f;
    public static final int time_left=0x7f0b000c;
    public static final int time_left2=0x7f0b0010;
    public static final int time_mian=0x7f0b00fd;
    public static final int time_mian_text=0x7f0b00fe;
    public static final int time_name=0x7f0b00ef;
    public static final int time_qu=0x7f0b00ff;
    public static final int time_qu_text=0x7f0b0100;
    public static final int time_question=0x7f0b00f5;
    public static final int time_question_layout=0x7f0b00f4;
    public static final int time_result=0x7f0b00f6;
    public static final int time_result_again=0x7f0b010d;
    public static final int time_result_head=0x7f0b0102;
    public static final int time_result_main=0x7f0b0101;
    public static final int time_result_new_record=0x7f0b010b;
    public static final int time_result_rank=0x7f0b010e;
    /**
     * The time_result names pair now with best one value higher: score 0x103/0x104, right
     * 0x105/0x106, wrong 0x107/0x108 and speed 0x109/0x10a. new_record, result_time_gold, again
     * and rank follow at 0x10b to 0x10e.
     */
    public static final int time_result_right_best=0x7f0b0106;
    public static final int time_result_right_now=0x7f0b0105;
    public static final int time_result_score_best=0x7f0b0104;
    public static final int time_result_score_now=0x7f0b0103;
    public static final int time_result_speed_best=0x7f0b010a;
    public static final int time_result_speed_now=0x7f0b0109;
    public static final int time_result_wrong_best=0x7f0b0108;
    public static final int time_result_wrong_now=0x7f0b0107;
    public static final int time_right=0x7f0b000e;
    public static final int time_right2=0x7f0b0012;
    public static final int time_score=0x7f0b00f1;
    public static final int time_score_layout=0x7f0b00f0;
    public static final int time_time=0x7f0b00f3;
    public static final int time_time_layout=0x7f0b00f2;
    public static final int time_toast_text=0x7f0b010f;
    public static final int title=0x7f0b0035;
    /**
     * The umeng_common names occupy 0x110 to 0x116, and the umeng_fb names continue without a gap
     * from 0x117 to 0x130. The next value, 0x131, starts the wy_ names.
     */
    public static final int umeng_common_app=0x7f0b0110;
    public static final int umeng_common_appIcon=0x7f0b0111;
    public static final int umeng_common_description=0x7f0b0115;
    public static final int umeng_common_notification=0x7f0b0113;
    public static final int umeng_common_progress_bar=0x7f0b0116;
    public static final int umeng_common_progress_text=0x7f0b0112;
    public static final int umeng_common_title=0x7f0b0114;
    public static final int umeng_fb_age_spinner=0x7f0b012e;
    public static final int umeng_fb_atomLinearLayout=0x7f0b0117;
    public static final int umeng_fb_atom_left_margin=0x7f0b0118;
    public static final int umeng_fb_atom_right_margin=0x7f0b011c;
    public static final int umeng_fb_atomtxt=0x7f0b011a;
    public static final int umeng_fb_bottom_sub=0x7f0b011e;
    public static final int umeng_fb_btnSendFb=0x7f0b0120;
    public static final int umeng_fb_bubble=0x7f0b0119;
    public static final int umeng_fb_content=0x7f0b012d;
    public static final int umeng_fb_conversation_title=0x7f0b011d;
    public static final int umeng_fb_dev_reply=0x7f0b0124;
    public static final int umeng_fb_editTxtFb=0x7f0b011f;
    public static final int umeng_fb_exitBtn=0x7f0b0128;
    public static final int umeng_fb_feedbackpreview=0x7f0b0123;
    public static final int umeng_fb_gender_spinner=0x7f0b012f;
    public static final int umeng_fb_goback_btn=0x7f0b012b;
    public static final int umeng_fb_imgBtn_submitFb=0x7f0b0121;
    public static final int umeng_fb_new_dev_reply_box=0x7f0b0127;
    public static final int umeng_fb_new_reply_alert_title=0x7f0b0126;
    public static final int umeng_fb_new_reply_notifier=0x7f0b0122;
    public static final int umeng_fb_rootId=0x7f0b012a;
    public static final int umeng_fb_see_detail_btn=0x7f0b0129;
    public static final int umeng_fb_see_list_btn=0x7f0b012c;
    public static final int umeng_fb_stateOrTime=0x7f0b011b;
    public static final int umeng_fb_state_or_date=0x7f0b0125;
    public static final int umeng_fb_submit=0x7f0b0130;
    public static final int update_notification_progressbar=0x7f0b0004;
    public static final int update_notification_progressblock=0x7f0b0003;
    public static final int update_notification_progresstext=0x7f0b0002;
    /**
     * view_layer, at 0x7f0b002b, sits directly before month_view and shares no prefix with the
     * values around it.
     */
    public static final int view_layer=0x7f0b002b;
    /**
     * The wy_ names cover most of 0x131 to 0x1c0, but other names are interleaved. image, save and
     * discard take 0x14e to 0x150, and the panel names take 0x1ab to 0x1b3, so the prefix alone
     * does not mark a closed range.
     */
    public static final int wy_b_activity=0x7f0b01b8;
    public static final int wy_b_back=0x7f0b0156;
    public static final int wy_b_bet=0x7f0b016f;
    public static final int wy_b_buy=0x7f0b016c;
    public static final int wy_b_cancel=0x7f0b0140;
    public static final int wy_b_challenge=0x7f0b0195;
    public static final int wy_b_challenge_later=0x7f0b01b5;
    public static final int wy_b_clear_cache=0x7f0b01a9;
    public static final int wy_b_close=0x7f0b0176;
    public static final int wy_b_female=0x7f0b015d;
    public static final int wy_b_friends=0x7f0b0191;
    public static final int wy_b_game=0x7f0b01b9;
    public static final int wy_b_guest=0x7f0b0166;
    public static final int wy_b_local_score=0x7f0b0197;
    public static final int wy_b_logout_account=0x7f0b01a8;
    public static final int wy_b_male=0x7f0b015c;
    public static final int wy_b_message=0x7f0b0193;
    public static final int wy_b_new_account=0x7f0b017b;
    public static final int wy_b_next=0x7f0b0157;
    public static final int wy_b_notice=0x7f0b0198;
    public static final int wy_b_open_leaderboard=0x7f0b017a;
    public static final int wy_b_post=0x7f0b0147;
    public static final int wy_b_prev=0x7f0b0155;
    public static final int wy_b_profile=0x7f0b01ba;
    public static final int wy_b_send=0x7f0b0171;
    public static final int wy_b_settings=0x7f0b019a;
    public static final int wy_b_show_challenge=0x7f0b01b6;
    public static final int wy_b_skip=0x7f0b0138;
    public static final int wy_b_submit=0x7f0b0139;
    public static final int wy_b_switch_account=0x7f0b01a6;
    public static final int wy_b_upload=0x7f0b0141;
    public static final int wy_b_use_bound_account=0x7f0b0165;
    public static final int wy_b_wibox=0x7f0b01bb;
    /**
     * wy_btn_cancel (0x168) and wy_btn_continue (0x16a) use a different prefix from the wy_b_
     * names. wy_ll_continue_panel sits between them at 0x169.
     */
    public static final int wy_btn_cancel=0x7f0b0168;
    public static final int wy_btn_continue=0x7f0b016a;
    /**
     * wy_button, wy_button2 and wy_button3 are consecutive at 0x13d to 0x13f. The next value,
     * 0x140, is wy_b_cancel.
     */
    public static final int wy_button=0x7f0b013d;
    public static final int wy_button2=0x7f0b013e;
    public static final int wy_button3=0x7f0b013f;
    public static final int wy_cb_share_location=0x7f0b01aa;
    public static final int wy_checkbox=0x7f0b0187;
    public static final int wy_edit=0x7f0b013c;
    public static final int wy_et_challenge_message=0x7f0b0170;
    public static final int wy_et_confirm_password=0x7f0b0137;
    public static final int wy_et_content=0x7f0b014a;
    public static final int wy_et_new_password=0x7f0b0136;
    /**
     * In value order the account-form names run username 0x132, old-password label and field
     * 0x133/0x134, new-password label and field 0x135/0x136, confirm field 0x137, then skip 0x138
     * and submit 0x139.
     */
    public static final int wy_et_old_password=0x7f0b0134;
    public static final int wy_et_password=0x7f0b017c;
    public static final int wy_et_reply=0x7f0b019c;
    public static final int wy_et_title=0x7f0b0148;
    public static final int wy_et_username=0x7f0b0132;
    /**
     * The footer container is 0x15a and the header container is 0x15b, both spelled cotnainer in
     * their names. That exact spelling must be used wherever they are referenced.
     */
    public static final int wy_fl_footer_cotnainer=0x7f0b015a;
    public static final int wy_fl_header_cotnainer=0x7f0b015b;
    public static final int wy_fl_main_panel=0x7f0b0158;
    public static final int wy_fl_popup_panel=0x7f0b018c;
    public static final int wy_ib_camera=0x7f0b0144;
    public static final int wy_ib_images=0x7f0b0145;
    public static final int wy_ib_my_location=0x7f0b014c;
    /**
     * wy_ib_portrait_1 to wy_ib_portrait_5 are consecutive at 0x15e to 0x162. Adding the suffix
     * minus one to wy_ib_portrait_1 gives each one; for example, 3 gives 0x160.
     */
    public static final int wy_ib_portrait_1=0x7f0b015e;
    public static final int wy_ib_portrait_2=0x7f0b015f;
    public static final int wy_ib_portrait_3=0x7f0b0160;
    public static final int wy_ib_portrait_4=0x7f0b0161;
    public static final int wy_ib_portrait_5=0x7f0b0162;
    public static final int wy_ib_smily=0x7f0b014b;
    public static final int wy_image=0x7f0b0184;
    /**
     * wy_iv_fail_icon, at 0x7f0b01c0, holds the largest value in the class.
     */
    public static final int wy_iv_fail_icon=0x7f0b01c0;
    public static final int wy_iv_hook=0x7f0b0164;
    public static final int wy_iv_icon=0x7f0b0183;
    public static final int wy_iv_indicator=0x7f0b0163;
    public static final int wy_iv_item_icon=0x7f0b018b;
    public static final int wy_iv_picture=0x7f0b0149;
    public static final int wy_iv_popup_portrait=0x7f0b018d;
    public static final int wy_iv_portrait=0x7f0b0142;
    public static final int wy_iv_settings_portrait=0x7f0b01a2;
    public static final int wy_ll_continue_panel=0x7f0b0169;
    public static final int wy_ll_download_panel=0x7f0b0167;
    public static final int wy_ll_empty_hint_panel=0x7f0b019f;
    public static final int wy_ll_footer=0x7f0b0154;
    public static final int wy_ll_header_center=0x7f0b01bc;
    public static final int wy_ll_input_panel=0x7f0b019b;
    public static final int wy_ll_local_panel=0x7f0b019e;
    public static final int wy_ll_main_panel=0x7f0b0131;
    public static final int wy_ll_progress_panel=0x7f0b013a;
    public static final int wy_ll_score_item=0x7f0b018a;
    public static final int wy_ll_sns_panel=0x7f0b017d;
    public static final int wy_ll_switch_account_panel=0x7f0b01a1;
    public static final int wy_ll_unbind_account_panel=0x7f0b01a7;
    public static final int wy_mapview=0x7f0b017e;
    public static final int wy_panel=0x7f0b0189;
    public static final int wy_panel_hint=0x7f0b016b;
    public static final int wy_pb_download=0x7f0b0152;
    public static final int wy_sv_local_scroller=0x7f0b019d;
    public static final int wy_sv_settings_scroller=0x7f0b01a0;
    /**
     * wy_tab_bar (0x172) is followed directly by wy_tab, wy_tab2 and wy_tab3 at 0x173 to 0x175.
     * The bar is one below the first tab.
     */
    public static final int wy_tab=0x7f0b0173;
    public static final int wy_tab2=0x7f0b0174;
    public static final int wy_tab3=0x7f0b0175;
    public static final int wy_tab_bar=0x7f0b0172;
    /**
     * The wy_text series is not consecutive. wy_text is 0x13b, wy_text2 and wy_text3 are 0x185 and
     * 0x186, and wy_text4 is 0x188 because wy_checkbox takes 0x187.
     */
    public static final int wy_text=0x7f0b013b;
    public static final int wy_text2=0x7f0b0185;
    public static final int wy_text3=0x7f0b0186;
    public static final int wy_text4=0x7f0b0188;
    public static final int wy_text_hint=0x7f0b01bf;
    public static final int wy_text_switcher=0x7f0b01bd;
    public static final int wy_tl_smily_panel=0x7f0b014d;
    public static final int wy_tv_challenge_badge=0x7f0b0196;
    public static final int wy_tv_challenge_name=0x7f0b016d;
    public static final int wy_tv_desc=0x7f0b0182;
    public static final int wy_tv_empty_view=0x7f0b01be;
    /**
     * Each badge is one value above its button: friends 0x191/0x192, message 0x193/0x194,
     * challenge 0x195/0x196 and notice 0x198/0x199. wy_b_local_score, at 0x197, has no badge.
     */
    public static final int wy_tv_friends_badge=0x7f0b0192;
    public static final int wy_tv_hint=0x7f0b0143;
    public static final int wy_tv_honor=0x7f0b0180;
    public static final int wy_tv_message_badge=0x7f0b0194;
    public static final int wy_tv_name=0x7f0b017f;
    public static final int wy_tv_new_password=0x7f0b0135;
    public static final int wy_tv_notice_badge=0x7f0b0199;
    public static final int wy_tv_old_password=0x7f0b0133;
    public static final int wy_tv_popup_coins=0x7f0b018f;
    public static final int wy_tv_popup_honor=0x7f0b0190;
    public static final int wy_tv_popup_name=0x7f0b018e;
    public static final int wy_tv_progress_hint=0x7f0b0151;
    public static final int wy_tv_rank=0x7f0b0179;
    public static final int wy_tv_score=0x7f0b0177;
    public static final int wy_tv_score_and_bet=0x7f0b016e;
    public static final int wy_tv_settings_honor=0x7f0b01a5;
    public static final int wy_tv_settings_name=0x7f0b01a3;
    public static final int wy_tv_settings_playing=0x7f0b01a4;
    public static final int wy_tv_time=0x7f0b0181;
    public static final int wy_tv_title=0x7f0b0146;
    public static final int wy_tv_toast=0x7f0b01b4;
    public static final int wy_tv_username=0x7f0b0178;
    /**
     * wy_webview (0x1b7) and wy_wv_web (0x159) are separate values despite similar names, so one
     * cannot stand in for the other.
     */
    public static final int wy_webview=0x7f0b01b7;
    public static final int wy_workspace=0x7f0b0153;
    public static final int wy_wv_web=0x7f0b0159;
}
