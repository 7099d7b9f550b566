/*
 * Defines a fixed table of int constants that name the app's drawable resources, one public static
 * final field per entry, so other code can refer to an image by field name instead of by a bare
 * number. There are no methods and no state besides these constants, so no call order or setup
 * applies. The values run from 0x7f020000 to 0x7f020215 without gaps or repeats and follow
 * Android's resource ID layout: the top byte is the package, the next byte is the resource type,
 * and the low 16 bits are the entry index. Each field is a compile-time constant, so Java copies
 * its value into every class that reads it.
 */
package com.syvitra.wiss;

/**
 * The class holds only static constants and no instance data, and being final it cannot be
 * subclassed. Because readers compile the numbers straight into their own bytecode, a changed
 * value here takes effect in another class only after that class is recompiled as well; until then
 * it keeps the old number.
 */
public final class R$drawable {
    /**
     * Layout, worked: 0x7f020000 splits into 0x7f (package), 0x02 (type) and 0x0000 (entry), so
     * blood_1 is entry 0. Every other field's entry index is its value minus 0x7f020000; blood_5
     * at 0x7f020004 is entry 4.
     */
    public static final int blood_1=0x7f020000;
    public static final int blood_2=0x7f020001;
    public static final int blood_3=0x7f020002;
    public static final int blood_4=0x7f020003;
    public static final int blood_5=0x7f020004;
    /**
     * Numbering carries straight on from one name family to the next with no reserved gap: blood_5
     * ends at entry 4 and break_1 takes entry 5, so being next to each other in value says nothing
     * about two entries belonging together.
     */
    public static final int break_1=0x7f020005;
    public static final int break_2=0x7f020006;
    public static final int break_3=0x7f020007;
    public static final int break_center=0x7f020008;
    /**
     * break_continue_normal and break_continue_pressed are two distinct IDs, 0x7f020009 and
     * 0x7f02000a; this class records no link between them other than their being adjacent.
     */
    public static final int break_continue_normal=0x7f020009;
    public static final int break_continue_pressed=0x7f02000a;
    /**
     * Within a family, entries follow name order, so btn_side_forum_papaw (0x7f02000e) falls
     * between the forum _normal and _pressed IDs. The achievement pair differs by 1 (0x7f02000b,
     * 0x7f02000c) but the forum pair by 2 (0x7f02000d, 0x7f02000f), so a _pressed ID cannot be
     * taken as its _normal ID plus one.
     */
    public static final int btn_side_achievement_normal=0x7f02000b;
    public static final int btn_side_achievement_pressed=0x7f02000c;
    public static final int btn_side_forum_normal=0x7f02000d;
    public static final int btn_side_forum_papaw=0x7f02000e;
    public static final int btn_side_forum_pressed=0x7f02000f;
    public static final int btn_side_set_normal=0x7f020010;
    public static final int btn_side_set_pressed=0x7f020011;
    public static final int challenge_bg=0x7f020012;
    public static final int challenger_head_bg=0x7f020013;
    /**
     * A name that is a prefix of another comes first, so checkbox (0x7f020014) precedes
     * checkbox_checked (0x7f020015) and checkbox_normal (0x7f020016).
     */
    public static final int checkbox=0x7f020014;
    public static final int checkbox_checked=0x7f020015;
    public static final int checkbox_normal=0x7f020016;
    public static final int choose_person_bg=0x7f020017;
    public static final int choosemode_bg=0x7f020018;
    public static final int cover_lock=0x7f020019;
    /**
     * day_bg, day_item_bg_normal, day_item_bg_pressed and day_item_lock occupy 0x7f02001a to
     * 0x7f02001d, four IDs in a row that the month_ entries further down repeat in the same order.
     */
    public static final int day_bg=0x7f02001a;
    public static final int day_item_bg_normal=0x7f02001b;
    public static final int day_item_bg_pressed=0x7f02001c;
    public static final int day_item_lock=0x7f02001d;
    public static final int default_head_man=0x7f02001e;
    public static final int default_head_woman=0x7f02001f;
    public static final int dialog_bg=0x7f020020;
    /**
     * draw_1 to draw_3 are 0x7f020021 to 0x7f020023, so draw_1 + (n - 1) gives draw_n for n from 1
     * to 3; draw_1 + 3 already lands on draw_bg (0x7f020024).
     */
    public static final int draw_1=0x7f020021;
    public static final int draw_2=0x7f020022;
    public static final int draw_3=0x7f020023;
    public static final int draw_bg=0x7f020024;
    public static final int draw_details=0x7f020025;
    public static final int draw_details_close=0x7f020026;
    public static final int draw_details_normal=0x7f020027;
    public static final int draw_details_pressed=0x7f020028;
    public static final int draw_draw=0x7f020029;
    public static final int draw_draw_normal=0x7f02002a;
    public static final int draw_draw_pressed=0x7f02002b;
    public static final int draw_gold_bg=0x7f02002c;
    public static final int draw_number_bg=0x7f02002d;
    public static final int draw_number_left=0x7f02002e;
    public static final int draw_number_mid=0x7f02002f;
    public static final int draw_number_right=0x7f020030;
    public static final int draw_query=0x7f020031;
    public static final int draw_query_bg=0x7f020032;
    public static final int draw_query_normal=0x7f020033;
    public static final int draw_query_pressed=0x7f020034;
    public static final int draw_query_send=0x7f020035;
    public static final int end=0x7f020036;
    public static final int fail=0x7f020037;
    public static final int fall_text_indicator=0x7f020038;
    public static final int foot_empty=0x7f020039;
    public static final int foot_full=0x7f02003a;
    public static final int home_bg=0x7f02003b;
    public static final int home_notice_bg=0x7f02003c;
    public static final int home_notice_bg_side=0x7f02003d;
    public static final int home_notice_close_normal=0x7f02003e;
    public static final int home_notice_close_pressed=0x7f02003f;
    public static final int home_notice_draw_normal=0x7f020040;
    public static final int home_notice_draw_pressed=0x7f020041;
    public static final int home_reward=0x7f020042;
    public static final int ic_launcher=0x7f020043;
    public static final int infinite_result_best=0x7f020044;
    public static final int infinite_result_now=0x7f020045;
    public static final int liulian=0x7f020046;
    public static final int local_normal=0x7f020047;
    public static final int local_pressed=0x7f020048;
    public static final int mian=0x7f020049;
    /**
     * Each of the five mode_ families has a _normal and a _pressed ID with the pressed one exactly
     * one higher, for example mode_pk_normal 0x7f020050 and mode_pk_pressed 0x7f020051; the +1
     * holds only because no other name sorts between the two.
     */
    public static final int mode_infinite_normal=0x7f02004a;
    public static final int mode_infinite_pressed=0x7f02004b;
    public static final int mode_local_normal=0x7f02004c;
    public static final int mode_local_pressed=0x7f02004d;
    public static final int mode_normal_normal=0x7f02004e;
    public static final int mode_normal_pressed=0x7f02004f;
    public static final int mode_pk_normal=0x7f020050;
    public static final int mode_pk_pressed=0x7f020051;
    public static final int mode_time_normal=0x7f020052;
    public static final int mode_time_pressed=0x7f020053;
    /**
     * The month_ entries repeat the day_ layout, so each month_ ID is its day_ counterpart plus
     * 0x3a: month_bg 0x7f020054 minus day_bg 0x7f02001a is 0x3a, and the same difference holds for
     * item_bg_normal, item_bg_pressed and item_lock.
     */
    public static final int month_bg=0x7f020054;
    public static final int month_item_bg_normal=0x7f020055;
    public static final int month_item_bg_pressed=0x7f020056;
    public static final int month_item_lock=0x7f020057;
    public static final int multiple=0x7f020058;
    public static final int new_record=0x7f020059;
    /**
     * Names sort as text, not by number: person10_head (0x7f02005a) comes before person1_head
     * (0x7f02005b) because the character '0' orders before '_'. person1_head + 1 is person2_head,
     * but the head for person 10 is the lowest value in the family, not the highest.
     */
    public static final int person10_head=0x7f02005a;
    public static final int person1_head=0x7f02005b;
    public static final int person2_head=0x7f02005c;
    public static final int person3_head=0x7f02005d;
    public static final int person4_head=0x7f02005e;
    public static final int person5_head=0x7f02005f;
    public static final int person6_head=0x7f020060;
    public static final int person7_head=0x7f020061;
    public static final int person8_head=0x7f020062;
    public static final int person9_head=0x7f020063;
    /**
     * Here the prefix rule applies, so person_10 (0x7f020065) follows person_1 (0x7f020064)
     * directly. person_1 + 1 therefore yields person_10, not person_2 (0x7f020066), and person_9
     * ends the run at 0x7f02006d.
     */
    public static final int person_1=0x7f020064;
    public static final int person_10=0x7f020065;
    public static final int person_2=0x7f020066;
    public static final int person_3=0x7f020067;
    public static final int person_4=0x7f020068;
    public static final int person_5=0x7f020069;
    public static final int person_6=0x7f02006a;
    public static final int person_7=0x7f02006b;
    public static final int person_8=0x7f02006c;
    public static final int person_9=0x7f02006d;
    public static final int piao=0x7f02006e;
    /**
     * pk_match_load_1 to pk_match_load_5 run from 0x7f020073 to 0x7f020077 in order, so with
     * single-digit suffixes load_1 + (n - 1) gives load_n; load_1 + 5 is already pk_match_tips_bg.
     */
    public static final int pk_counter=0x7f02006f;
    public static final int pk_match_circle=0x7f020070;
    public static final int pk_match_cover=0x7f020071;
    public static final int pk_match_head=0x7f020072;
    public static final int pk_match_load_1=0x7f020073;
    public static final int pk_match_load_2=0x7f020074;
    public static final int pk_match_load_3=0x7f020075;
    public static final int pk_match_load_4=0x7f020076;
    public static final int pk_match_load_5=0x7f020077;
    public static final int pk_match_tips_bg=0x7f020078;
    public static final int pk_msg_bg=0x7f020079;
    public static final int pk_result_again=0x7f02007a;
    public static final int pk_result_head_bg=0x7f02007b;
    public static final int pk_result_item=0x7f02007c;
    public static final int pk_result_tip_fail=0x7f02007d;
    public static final int pk_result_tip_win=0x7f02007e;
    public static final int pk_result_vs=0x7f02007f;
    public static final int pk_result_xy=0x7f020080;
    public static final int plus=0x7f020081;
    public static final int qu=0x7f020082;
    /**
     * rank_normal and rank_pressed (0x7f020083, 0x7f020084) are separate from the result_rank_ IDs
     * further down; a similar name does not give a shared value.
     */
    public static final int rank_normal=0x7f020083;
    public static final int rank_pressed=0x7f020084;
    public static final int result_again_normal=0x7f020085;
    public static final int result_again_pressed=0x7f020086;
    public static final int result_best=0x7f020087;
    public static final int result_bg=0x7f020088;
    public static final int result_empty=0x7f020089;
    public static final int result_gold=0x7f02008a;
    public static final int result_head_bg=0x7f02008b;
    public static final int result_head_bg_small=0x7f02008c;
    public static final int result_line=0x7f02008d;
    public static final int result_now=0x7f02008e;
    /**
     * result_rank sits directly before its own result_rank_normal and result_rank_pressed
     * (0x7f02008f to 0x7f020091), and result_share likewise precedes its pair (0x7f020094 to
     * 0x7f020096), making three-ID runs.
     */
    public static final int result_rank=0x7f02008f;
    public static final int result_rank_normal=0x7f020090;
    public static final int result_rank_pressed=0x7f020091;
    public static final int result_right=0x7f020092;
    public static final int result_scroe=0x7f020093;
    public static final int result_share=0x7f020094;
    public static final int result_share_normal=0x7f020095;
    public static final int result_share_pressed=0x7f020096;
    public static final int result_speed=0x7f020097;
    public static final int result_wrong=0x7f020098;
    public static final int saf_folder_indicator=0x7f020099;
    public static final int sanlian=0x7f02009a;
    public static final int score=0x7f02009b;
    public static final int screen_position_background=0x7f02009c;
    public static final int screen_position_indicator=0x7f02009d;
    public static final int screen_position_selected=0x7f02009e;
    /**
     * The twelve season IDs sort as text: season1 is 0x7f02009f, then season10 to season12
     * (0x7f0200a0 to 0x7f0200a2), then season2 at 0x7f0200a3 through season9 at 0x7f0200aa. So
     * season1 + 1 is season10, and adding an offset to season1 gives season n only for n = 1.
     */
    public static final int season1=0x7f02009f;
    public static final int season10=0x7f0200a0;
    public static final int season11=0x7f0200a1;
    public static final int season12=0x7f0200a2;
    public static final int season2=0x7f0200a3;
    public static final int season3=0x7f0200a4;
    public static final int season4=0x7f0200a5;
    public static final int season5=0x7f0200a6;
    public static final int season6=0x7f0200a7;
    public static final int season7=0x7f0200a8;
    public static final int season8=0x7f0200a9;
    public static final int season9=0x7f0200aa;
    public static final int season_indicator=0x7f0200ab;
    /**
     * The selector_ family spans 0x7f0200ac to 0x7f0200cb, 32 IDs in name order. Many of their
     * names echo _normal/_pressed families elsewhere in the table, but each is its own value and
     * nothing here ties them together.
     */
    public static final int selector_answer_bg=0x7f0200ac;
    public static final int selector_break_continue=0x7f0200ad;
    public static final int selector_btn_side_achievement=0x7f0200ae;
    public static final int selector_btn_side_forum=0x7f0200af;
    public static final int selector_btn_side_setting=0x7f0200b0;
    public static final int selector_day_item=0x7f0200b1;
    public static final int selector_draw_details=0x7f0200b2;
    public static final int selector_draw_draw=0x7f0200b3;
    public static final int selector_draw_query=0x7f0200b4;
    public static final int selector_local=0x7f0200b5;
    public static final int selector_mode_infinite=0x7f0200b6;
    public static final int selector_mode_local=0x7f0200b7;
    public static final int selector_mode_normal=0x7f0200b8;
    public static final int selector_mode_pk=0x7f0200b9;
    public static final int selector_mode_time=0x7f0200ba;
    public static final int selector_month_item=0x7f0200bb;
    public static final int selector_notice_close=0x7f0200bc;
    public static final int selector_notice_draw=0x7f0200bd;
    public static final int selector_rank=0x7f0200be;
    public static final int selector_result_again=0x7f0200bf;
    public static final int selector_set_bot_bg=0x7f0200c0;
    public static final int selector_set_mid_bg=0x7f0200c1;
    public static final int selector_set_top_bg=0x7f0200c2;
    public static final int selector_share=0x7f0200c3;
    public static final int selector_shop=0x7f0200c4;
    public static final int selector_shop_btn_free=0x7f0200c5;
    public static final int selector_shop_btn_gold=0x7f0200c6;
    public static final int selector_shop_btn_item=0x7f0200c7;
    public static final int selector_shop_btn_mission=0x7f0200c8;
    public static final int selector_shop_circle=0x7f0200c9;
    public static final int selector_shop_list_buy=0x7f0200ca;
    public static final int selector_shop_list_get=0x7f0200cb;
    /**
     * set_bot, set_mid and set_top each have a _normal and _pressed pair, six IDs from 0x7f0200cc
     * to 0x7f0200d1, with pressed one above normal in every pair.
     */
    public static final int set_bot_bg_normal=0x7f0200cc;
    public static final int set_bot_bg_pressed=0x7f0200cd;
    public static final int set_mid_bg_normal=0x7f0200ce;
    public static final int set_mid_bg_pressed=0x7f0200cf;
    public static final int set_top_bg_normal=0x7f0200d0;
    public static final int set_top_bg_pressed=0x7f0200d1;
    public static final int share_normal=0x7f0200d2;
    public static final int share_pressed=0x7f0200d3;
    /**
     * The shop_btn_ families differ in size: shop_btn_gold has three IDs (base, _normal, _pressed
     * at 0x7f0200d6 to 0x7f0200d8) while shop_btn_free, shop_btn_item and shop_btn_mission have
     * only a base and a _pressed. Code that builds a family from suffixes has to allow for both
     * shapes.
     */
    public static final int shop_btn_free=0x7f0200d4;
    public static final int shop_btn_free_pressed=0x7f0200d5;
    public static final int shop_btn_gold=0x7f0200d6;
    public static final int shop_btn_gold_normal=0x7f0200d7;
    public static final int shop_btn_gold_pressed=0x7f0200d8;
    public static final int shop_btn_item=0x7f0200d9;
    public static final int shop_btn_item_pressed=0x7f0200da;
    public static final int shop_btn_mission=0x7f0200db;
    public static final int shop_btn_mission_pressed=0x7f0200dc;
    public static final int shop_circle_normal=0x7f0200dd;
    public static final int shop_circle_pressed=0x7f0200de;
    public static final int shop_close=0x7f0200df;
    public static final int shop_gold_bg=0x7f0200e0;
    /**
     * shop_item_mian, shop_item_piao and shop_item_qu are distinct from the shorter mian, piao and
     * qu fields (0x7f020049, 0x7f02006e, 0x7f020082); each name has its own value.
     */
    public static final int shop_item_mian=0x7f0200e1;
    public static final int shop_item_piao=0x7f0200e2;
    public static final int shop_item_qu=0x7f0200e3;
    public static final int shop_list_bg=0x7f0200e4;
    public static final int shop_list_buy=0x7f0200e5;
    public static final int shop_list_buy_pressed=0x7f0200e6;
    public static final int shop_list_done=0x7f0200e7;
    public static final int shop_list_get=0x7f0200e8;
    public static final int shop_list_get_pressed=0x7f0200e9;
    public static final int shop_list_gold=0x7f0200ea;
    public static final int shop_list_gold_big=0x7f0200eb;
    public static final int shop_list_mission_day_icon=0x7f0200ec;
    public static final int shop_list_mission_normal_icon=0x7f0200ed;
    public static final int shop_list_mission_pk_icon=0x7f0200ee;
    public static final int shop_list_mission_share_icon=0x7f0200ef;
    public static final int shop_list_on=0x7f0200f0;
    public static final int shop_list_rmb=0x7f0200f1;
    public static final int shop_main_bg=0x7f0200f2;
    public static final int shop_money_bg=0x7f0200f3;
    public static final int shop_money_get=0x7f0200f4;
    public static final int shop_money_icon=0x7f0200f5;
    public static final int shop_normal=0x7f0200f6;
    public static final int shop_pressed=0x7f0200f7;
    public static final int shop_title_bg=0x7f0200f8;
    public static final int splash=0x7f0200f9;
    public static final int success=0x7f0200fa;
    public static final int test_normal=0x7f0200fb;
    public static final int test_pressed=0x7f0200fc;
    public static final int test_right=0x7f0200fd;
    public static final int test_wrong=0x7f0200fe;
    public static final int time_bg_normal=0x7f0200ff;
    public static final int time_left=0x7f020100;
    public static final int time_right=0x7f020101;
    /**
     * The umeng_fb_ prefixed family fills 0x7f020102 to 0x7f020117, 22 IDs; they carry the same
     * 0x7f package byte and 0x02 type byte as every other field, so they sit in the same resource
     * table as the rest of the app's drawables.
     */
    public static final int umeng_fb_bar_bg=0x7f020102;
    public static final int umeng_fb_blank_selector=0x7f020103;
    public static final int umeng_fb_bottom_banner=0x7f020104;
    public static final int umeng_fb_dev_bubble=0x7f020105;
    public static final int umeng_fb_gradient_green=0x7f020106;
    public static final int umeng_fb_gradient_orange=0x7f020107;
    public static final int umeng_fb_gray_frame=0x7f020108;
    public static final int umeng_fb_list_item=0x7f020109;
    public static final int umeng_fb_list_item_pressed=0x7f02010a;
    public static final int umeng_fb_list_item_selector=0x7f02010b;
    public static final int umeng_fb_point_new=0x7f02010c;
    public static final int umeng_fb_point_normal=0x7f02010d;
    public static final int umeng_fb_see_list_normal=0x7f02010e;
    public static final int umeng_fb_see_list_pressed=0x7f02010f;
    public static final int umeng_fb_see_list_selector=0x7f020110;
    public static final int umeng_fb_statusbar_icon=0x7f020111;
    public static final int umeng_fb_submit_selector=0x7f020112;
    public static final int umeng_fb_top_banner=0x7f020113;
    public static final int umeng_fb_user_bubble=0x7f020114;
    public static final int umeng_fb_write_normal=0x7f020115;
    public static final int umeng_fb_write_pressed=0x7f020116;
    public static final int umeng_fb_write_selector=0x7f020117;
    /**
     * translucent appears at this point in the listing but holds 0x7f020215, the highest value in
     * the class and one past wy_user_bar_bg (0x7f020214). Where a field sits in the source has no
     * bearing on its value, so finding the largest value in use means reading the values, not the
     * last line.
     */
    public static final int translucent=0x7f020215;
    /**
     * wy_badge takes 0x7f020118, one past umeng_fb_write_selector (0x7f020117), so the wy_ family,
     * 253 IDs up to 0x7f020214, continues the numbering without a break.
     */
    public static final int wy_badge=0x7f020118;
    /**
     * Most wy_button_ families come in fours, base then _focused, _normal and _pressed, so within
     * such a family _pressed is base + 3: wy_button_back is 0x7f02011d and wy_button_back_pressed
     * is 0x7f020120.
     */
    public static final int wy_button_activity=0x7f020119;
    public static final int wy_button_activity_focused=0x7f02011a;
    public static final int wy_button_activity_normal=0x7f02011b;
    public static final int wy_button_activity_pressed=0x7f02011c;
    public static final int wy_button_back=0x7f02011d;
    public static final int wy_button_back_focused=0x7f02011e;
    public static final int wy_button_back_normal=0x7f02011f;
    public static final int wy_button_back_pressed=0x7f020120;
    /**
     * wy_button_back_style2 sorts after wy_button_back_pressed because 's' follows 'p', so the
     * style2 quad (0x7f020121 to 0x7f020124) comes right after the plain back quad rather than
     * before it.
     */
    public static final int wy_button_back_style2=0x7f020121;
    public static final int wy_button_back_style2_focused=0x7f020122;
    public static final int wy_button_back_style2_normal=0x7f020123;
    public static final int wy_button_back_style2_pressed=0x7f020124;
    public static final int wy_button_camera=0x7f020125;
    public static final int wy_button_camera_focused=0x7f020126;
    public static final int wy_button_camera_normal=0x7f020127;
    public static final int wy_button_camera_pressed=0x7f020128;
    public static final int wy_button_close_dialog=0x7f020129;
    public static final int wy_button_close_dialog_focused=0x7f02012a;
    public static final int wy_button_close_dialog_normal=0x7f02012b;
    public static final int wy_button_close_dialog_pressed=0x7f02012c;
    public static final int wy_button_close_home=0x7f02012d;
    public static final int wy_button_close_home_focused=0x7f02012e;
    public static final int wy_button_close_home_normal=0x7f02012f;
    public static final int wy_button_close_home_pressed=0x7f020130;
    public static final int wy_button_game=0x7f020131;
    public static final int wy_button_game_focused=0x7f020132;
    public static final int wy_button_game_normal=0x7f020133;
    public static final int wy_button_game_pressed=0x7f020134;
    public static final int wy_button_images=0x7f020135;
    public static final int wy_button_images_focused=0x7f020136;
    public static final int wy_button_images_normal=0x7f020137;
    public static final int wy_button_images_pressed=0x7f020138;
    public static final int wy_button_my_location=0x7f020139;
    public static final int wy_button_my_location_focused=0x7f02013a;
    public static final int wy_button_my_location_normal=0x7f02013b;
    public static final int wy_button_my_location_pressed=0x7f02013c;
    public static final int wy_button_next=0x7f02013d;
    public static final int wy_button_next_focused=0x7f02013e;
    public static final int wy_button_next_normal=0x7f02013f;
    public static final int wy_button_next_pressed=0x7f020140;
    public static final int wy_button_prev=0x7f020141;
    public static final int wy_button_prev_focused=0x7f020142;
    public static final int wy_button_prev_normal=0x7f020143;
    public static final int wy_button_prev_pressed=0x7f020144;
    public static final int wy_button_profile=0x7f020145;
    public static final int wy_button_profile_focused=0x7f020146;
    public static final int wy_button_profile_normal=0x7f020147;
    public static final int wy_button_profile_pressed=0x7f020148;
    public static final int wy_button_smily=0x7f020149;
    public static final int wy_button_smily_focused=0x7f02014a;
    public static final int wy_button_smily_normal=0x7f02014b;
    public static final int wy_button_smily_pressed=0x7f02014c;
    /**
     * The styleN families sort as text, so style10 and style12 to style15 (0x7f02014d to
     * 0x7f020160) come before style2 at 0x7f020161. There is no style11 entry, and style2 has only
     * a base and _pressed, which breaks the four-per-family step that holds for its neighbours.
     */
    public static final int wy_button_style10=0x7f02014d;
    public static final int wy_button_style10_focused=0x7f02014e;
    public static final int wy_button_style10_normal=0x7f02014f;
    public static final int wy_button_style10_pressed=0x7f020150;
    public static final int wy_button_style12=0x7f020151;
    public static final int wy_button_style12_focused=0x7f020152;
    public static final int wy_button_style12_normal=0x7f020153;
    public static final int wy_button_style12_pressed=0x7f020154;
    public static final int wy_button_style13=0x7f020155;
    public static final int wy_button_style13_focused=0x7f020156;
    public static final int wy_button_style13_normal=0x7f020157;
    public static final int wy_button_style13_pressed=0x7f020158;
    public static final int wy_button_style14=0x7f020159;
    public static final int wy_button_style14_focused=0x7f02015a;
    public static final int wy_button_style14_normal=0x7f02015b;
    public static final int wy_button_style14_pressed=0x7f02015c;
    public static final int wy_button_style15=0x7f02015d;
    public static final int wy_button_style15_focused=0x7f02015e;
    public static final int wy_button_style15_normal=0x7f02015f;
    public static final int wy_button_style15_pressed=0x7f020160;
    public static final int wy_button_style2=0x7f020161;
    public static final int wy_button_style2_pressed=0x7f020162;
    public static final int wy_button_style3=0x7f020163;
    public static final int wy_button_style3_focused=0x7f020164;
    public static final int wy_button_style3_normal=0x7f020165;
    public static final int wy_button_style3_pressed=0x7f020166;
    public static final int wy_button_style4=0x7f020167;
    public static final int wy_button_style4_focused=0x7f020168;
    public static final int wy_button_style4_normal=0x7f020169;
    public static final int wy_button_style4_pressed=0x7f02016a;
    public static final int wy_button_wibox=0x7f02016b;
    public static final int wy_button_wibox_focused=0x7f02016c;
    public static final int wy_button_wibox_normal=0x7f02016d;
    public static final int wy_button_wibox_pressed=0x7f02016e;
    public static final int wy_camera_crop_height=0x7f02016f;
    public static final int wy_camera_crop_width=0x7f020170;
    public static final int wy_cell_bg_style1=0x7f020171;
    public static final int wy_cell_bg_style2=0x7f020172;
    public static final int wy_circle_bg=0x7f020173;
    public static final int wy_compose_topic_button_separator=0x7f020174;
    public static final int wy_default_avatar_female=0x7f020175;
    public static final int wy_default_avatar_male=0x7f020176;
    public static final int wy_default_challenge_icon=0x7f020177;
    public static final int wy_default_market_icon=0x7f020178;
    public static final int wy_dialog_banner_bg=0x7f020179;
    public static final int wy_dialog_bg=0x7f02017a;
    public static final int wy_dialog_block_bg=0x7f02017b;
    public static final int wy_dialog_block_inside_horizontal_separator=0x7f02017c;
    /**
     * wy_dialog_button breaks the four-ID pattern: name order puts _blue between the base and
     * _focused and _normal_blue between _normal and _pressed, so the family spans 0x7f02017d to
     * 0x7f020182 and _pressed is base + 5.
     */
    public static final int wy_dialog_button=0x7f02017d;
    public static final int wy_dialog_button_blue=0x7f02017e;
    public static final int wy_dialog_button_focused=0x7f02017f;
    public static final int wy_dialog_button_normal=0x7f020180;
    public static final int wy_dialog_button_normal_blue=0x7f020181;
    public static final int wy_dialog_button_pressed=0x7f020182;
    public static final int wy_dialog_concave_banner_bg=0x7f020183;
    public static final int wy_dialog_half_block_bg=0x7f020184;
    public static final int wy_dialog_large_concave_banner_bg=0x7f020185;
    public static final int wy_dialog_progress_bg=0x7f020186;
    /**
     * wy_dialog_tab has five state IDs, adding _selected (0x7f02018b) after _pressed, and
     * wy_dialog_tab_separator (0x7f02018c) follows it directly.
     */
    public static final int wy_dialog_tab=0x7f020187;
    public static final int wy_dialog_tab_focused=0x7f020188;
    public static final int wy_dialog_tab_normal=0x7f020189;
    public static final int wy_dialog_tab_pressed=0x7f02018a;
    public static final int wy_dialog_tab_selected=0x7f02018b;
    public static final int wy_dialog_tab_separator=0x7f02018c;
    public static final int wy_edit_box=0x7f02018d;
    public static final int wy_edit_box_focused=0x7f02018e;
    public static final int wy_edit_box_normal=0x7f02018f;
    public static final int wy_edit_box_pressed=0x7f020190;
    public static final int wy_gradient_bg_style1=0x7f020191;
    public static final int wy_green_circle_hook=0x7f020192;
    public static final int wy_header_cell_bg=0x7f020193;
    public static final int wy_home_footer=0x7f020194;
    public static final int wy_home_header=0x7f020195;
    public static final int wy_home_header_seperator=0x7f020196;
    public static final int wy_icon_coin=0x7f020197;
    public static final int wy_icon_fail_toast=0x7f020198;
    public static final int wy_icon_help2=0x7f020199;
    public static final int wy_icon_honor=0x7f02019a;
    public static final int wy_icon_locked=0x7f02019b;
    public static final int wy_icon_notice=0x7f02019c;
    public static final int wy_icon_unlocked=0x7f02019d;
    public static final int wy_indicator_autocrop=0x7f02019e;
    public static final int wy_input_panel_bg=0x7f02019f;
    public static final int wy_left_round_editbox=0x7f0201a0;
    public static final int wy_left_round_editbox_focused=0x7f0201a1;
    public static final int wy_left_round_editbox_normal=0x7f0201a2;
    public static final int wy_left_round_editbox_pressed=0x7f0201a3;
    /**
     * wy_list_selector has only three IDs, base, _focused and _pressed (0x7f0201a4 to 0x7f0201a6),
     * with no _normal, so here _pressed is base + 2.
     */
    public static final int wy_list_selector=0x7f0201a4;
    public static final int wy_list_selector_focused=0x7f0201a5;
    public static final int wy_list_selector_pressed=0x7f0201a6;
    public static final int wy_location_marker=0x7f0201a7;
    public static final int wy_menu_exit=0x7f0201a8;
    public static final int wy_menu_my_friends=0x7f0201a9;
    public static final int wy_menu_reload=0x7f0201aa;
    public static final int wy_menu_search_user=0x7f0201ab;
    public static final int wy_picture_frame=0x7f0201ac;
    public static final int wy_picture_frame_focused=0x7f0201ad;
    public static final int wy_picture_frame_normal=0x7f0201ae;
    public static final int wy_picture_frame_pressed=0x7f0201af;
    /**
     * The wy_popup_ families use _disabled in place of _focused, each holding base, _disabled,
     * _normal and _pressed; challenge runs 0x7f0201b0 to 0x7f0201b3.
     * wy_popup_horizontal_separator, wy_popup_panel_bg and wy_popup_vertical_separator sort in
     * among the six families, so their base IDs are not evenly spaced.
     */
    public static final int wy_popup_challenge=0x7f0201b0;
    public static final int wy_popup_challenge_disabled=0x7f0201b1;
    public static final int wy_popup_challenge_normal=0x7f0201b2;
    public static final int wy_popup_challenge_pressed=0x7f0201b3;
    public static final int wy_popup_friend=0x7f0201b4;
    public static final int wy_popup_friend_disabled=0x7f0201b5;
    public static final int wy_popup_friend_normal=0x7f0201b6;
    public static final int wy_popup_friend_pressed=0x7f0201b7;
    public static final int wy_popup_horizontal_separator=0x7f0201b8;
    public static final int wy_popup_leaderboard=0x7f0201b9;
    public static final int wy_popup_leaderboard_disabled=0x7f0201ba;
    public static final int wy_popup_leaderboard_normal=0x7f0201bb;
    public static final int wy_popup_leaderboard_pressed=0x7f0201bc;
    public static final int wy_popup_message=0x7f0201bd;
    public static final int wy_popup_message_disabled=0x7f0201be;
    public static final int wy_popup_message_normal=0x7f0201bf;
    public static final int wy_popup_message_pressed=0x7f0201c0;
    public static final int wy_popup_notice=0x7f0201c1;
    public static final int wy_popup_notice_disabled=0x7f0201c2;
    public static final int wy_popup_notice_normal=0x7f0201c3;
    public static final int wy_popup_notice_pressed=0x7f0201c4;
    public static final int wy_popup_panel_bg=0x7f0201c5;
    public static final int wy_popup_settings=0x7f0201c6;
    public static final int wy_popup_settings_disabled=0x7f0201c7;
    public static final int wy_popup_settings_normal=0x7f0201c8;
    public static final int wy_popup_settings_pressed=0x7f0201c9;
    public static final int wy_popup_vertical_separator=0x7f0201ca;
    /**
     * Portrait IDs run female 1 to 4, then male 1 to 4, each one apart, so wy_portrait_male_1
     * (0x7f0201cf) equals wy_portrait_female_1 (0x7f0201cb) plus 4, and wy_portrait_select_photo
     * follows at 0x7f0201d3.
     */
    public static final int wy_portrait_female_1=0x7f0201cb;
    public static final int wy_portrait_female_2=0x7f0201cc;
    public static final int wy_portrait_female_3=0x7f0201cd;
    public static final int wy_portrait_female_4=0x7f0201ce;
    public static final int wy_portrait_male_1=0x7f0201cf;
    public static final int wy_portrait_male_2=0x7f0201d0;
    public static final int wy_portrait_male_3=0x7f0201d1;
    public static final int wy_portrait_male_4=0x7f0201d2;
    public static final int wy_portrait_select_photo=0x7f0201d3;
    public static final int wy_progress_bar_style1=0x7f0201d4;
    public static final int wy_rect_editbox=0x7f0201d5;
    public static final int wy_rect_editbox_focused=0x7f0201d6;
    public static final int wy_rect_editbox_normal=0x7f0201d7;
    public static final int wy_rect_editbox_pressed=0x7f0201d8;
    public static final int wy_round_down_arrow=0x7f0201d9;
    public static final int wy_round_editbox=0x7f0201da;
    public static final int wy_round_editbox_focused=0x7f0201db;
    public static final int wy_round_editbox_normal=0x7f0201dc;
    public static final int wy_round_editbox_pressed=0x7f0201dd;
    public static final int wy_round_right_arrow=0x7f0201de;
    public static final int wy_roundrect_editbox=0x7f0201df;
    public static final int wy_roundrect_editbox_focused=0x7f0201e0;
    public static final int wy_roundrect_editbox_normal=0x7f0201e1;
    public static final int wy_roundrect_editbox_pressed=0x7f0201e2;
    public static final int wy_save_game_dialog_bg=0x7f0201e3;
    public static final int wy_screen_indicator_off=0x7f0201e4;
    public static final int wy_screen_indicator_on=0x7f0201e5;
    public static final int wy_scrollbar_vertical_thumb_style1=0x7f0201e6;
    public static final int wy_scrollbar_vertical_thumb_style2=0x7f0201e7;
    public static final int wy_scrollbar_vertical_thumb_style3=0x7f0201e8;
    public static final int wy_search_box_bg=0x7f0201e9;
    public static final int wy_separator_h_style1=0x7f0201ea;
    public static final int wy_separator_h_style2=0x7f0201eb;
    public static final int wy_separator_v_style1=0x7f0201ec;
    public static final int wy_shade_bar=0x7f0201ed;
    /**
     * The 20 wy_smily_ IDs sort as text: wy_smily_1 is 0x7f0201ee, _10 to _19 follow, then _2 at
     * 0x7f0201f9, _20 at 0x7f0201fa, and _3 to _9 up to 0x7f020201. For every n from 2 to 20,
     * wy_smily_1 + (n - 1) lands on a different smiley; n = 2 gives _10, and n = 20 gives _9.
     */
    public static final int wy_smily_1=0x7f0201ee;
    public static final int wy_smily_10=0x7f0201ef;
    public static final int wy_smily_11=0x7f0201f0;
    public static final int wy_smily_12=0x7f0201f1;
    public static final int wy_smily_13=0x7f0201f2;
    public static final int wy_smily_14=0x7f0201f3;
    public static final int wy_smily_15=0x7f0201f4;
    public static final int wy_smily_16=0x7f0201f5;
    public static final int wy_smily_17=0x7f0201f6;
    public static final int wy_smily_18=0x7f0201f7;
    public static final int wy_smily_19=0x7f0201f8;
    public static final int wy_smily_2=0x7f0201f9;
    public static final int wy_smily_20=0x7f0201fa;
    public static final int wy_smily_3=0x7f0201fb;
    public static final int wy_smily_4=0x7f0201fc;
    public static final int wy_smily_5=0x7f0201fd;
    public static final int wy_smily_6=0x7f0201fe;
    public static final int wy_smily_7=0x7f0201ff;
    public static final int wy_smily_8=0x7f020200;
    public static final int wy_smily_9=0x7f020201;
    public static final int wy_smily_bg=0x7f020202;
    public static final int wy_smily_panel_bg=0x7f020203;
    /**
     * wy_sns_139 comes first because digits order before letters, and the wy_sns_button_bg pair
     * (0x7f020205, 0x7f020206) sorts between it and the remaining wy_sns_ names, so the wy_sns_
     * IDs that are not button backgrounds do not form one contiguous run.
     */
    public static final int wy_sns_139=0x7f020204;
    public static final int wy_sns_button_bg=0x7f020205;
    public static final int wy_sns_button_bg_pressed=0x7f020206;
    public static final int wy_sns_douban=0x7f020207;
    public static final int wy_sns_kaixin=0x7f020208;
    public static final int wy_sns_qq=0x7f020209;
    public static final int wy_sns_renren=0x7f02020a;
    public static final int wy_sns_sina=0x7f02020b;
    public static final int wy_sns_sohu=0x7f02020c;
    public static final int wy_text_wigame=0x7f02020d;
    public static final int wy_title_bg_style1=0x7f02020e;
    public static final int wy_title_bg_style2=0x7f02020f;
    public static final int wy_toast_bg=0x7f020210;
    public static final int wy_toast_logo=0x7f020211;
    public static final int wy_topic_picture_frame=0x7f020212;
    public static final int wy_triangle_indicator=0x7f020213;
    /**
     * wy_user_bar_bg at 0x7f020214 is the last name in order, while translucent holds the top
     * value 0x7f020215, so the class covers 534 entries, 0x0000 through 0x0215, none repeated or
     * skipped.
     */
    public static final int wy_user_bar_bg=0x7f020214;
}
