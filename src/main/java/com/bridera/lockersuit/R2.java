/*
 * Holds integer identifiers as named constants in public static final nested classes, one class
 * per kind, with no methods anywhere in R2. Most kinds are declared twice, under names that differ
 * by letter case or a trailing 2 (Style and style, Drawable2 and drawable, Id beside id and id2),
 * and the same field name may carry a different number in each, so the class a caller names
 * decides the value it gets. The two styleable classes add int[] fields whose slots are addressed
 * by index constants of the same class. The int fields are constant expressions, so code that
 * reads them embeds the value when that code is compiled, and a renumbered field only reaches
 * callers that are recompiled; the arrays are read at run time instead.
 */
package com.bridera.lockersuit;

/*
 * Resource IDs of the application, grouped by resource type.
 */
public final class R2 {

    /**
     * The styleable attribute resources.
     */
    public static final class Styleable {
        /**
         * Within Styleable, a group's index constants carry its array's name as a prefix, and each
         * index is a slot in that array: AdsAttrs_adSize, AdsAttrs_adSizes and AdsAttrs_adUnitId
         * are 0, 1 and 2, so AdsAttrs[AdsAttrs_adUnitId] reads 2130771970 and
         * AdsAttrs[AdsAttrs_adSize] reads 2130771968. An index means something only against the
         * array of its own group in the same class; used against another group's array it quietly
         * returns that group's value, for example LoadingImageView[AdsAttrs_adUnitId] gives
         * 2130771973.
         */
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Index constants in this class are declared in alphabetical order of their names, not in
         * slot order, so the three LoadingImageView lines read 2, 1, 0. imageAspectRatioAdjust is
         * slot 0 (2130771971), imageAspectRatio slot 1 (2130771972) and circleCrop slot 2
         * (2130771973). Reading the declarations from top to bottom therefore does not give the
         * array order; only the number on the right does.
         */
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
         * PullToZoomView fills slots 0 to 3 without a gap, matching its four-element array:
         * headerView 0 reads 2130771974, contentView 1 reads 2130771975, zoomView 2 reads
         * 2130771976 and isHeaderParallax 3 reads 2130771977. A new attribute needs both a fifth
         * array element and an index of 4; an index of 4 against the current array would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int PullToZoomView_zoomView = 2;
        /**
         * RecyclerView slot 0 holds 16842948, the one value in the Styleable arrays that lies
         * outside the run starting at 2130771968, while slots 1 to 4 hold 2130771978 to
         * 2130771981. That entry has to stay first: every other RecyclerView index counts from it,
         * so putting a value ahead of it would move layoutManager, spanCount, reverseLayout and
         * stackFromEnd onto their neighbours' values.
         */
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        /**
         * reverseLayout (3) sits above spanCount (2) in keeping with the alphabetical order of the
         * lines, but in the array spanCount comes first, so RecyclerView[RecyclerView_spanCount]
         * is 2130771979 and RecyclerView[RecyclerView_reverseLayout] is 2130771980. stackFromEnd,
         * index 4, is the last slot of a five-element array.
         */
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        /**
         * TadsAttrs follows the same alphabetical layout, so its lines read 2, 3, 0, 1. The array
         * itself runs tadSize (slot 0, 2130771982) and tadSizes (slot 1, 2130771983), then the two
         * unit id slots 2 and 3 (2130771984 and 2130771985). The lowercase styleable class
         * declares no TadsAttrs; its SignInButton array holds 2130771982 to 2130771984, so those
         * three values alone cannot show which of the two groups they came from.
         */
        public static final int TadsAttrs_tadAdmobUnitId = 2;
        public static final int TadsAttrs_tadMopubUnitId = 3;
        public static final int TadsAttrs_tadSize = 0;
        public static final int TadsAttrs_tadSizes = 1;
        /**
         * lockerSwitcher has eight indices, 0 to 7. Sorted by name, background_off (1) lands above
         * background_on (0) and text_off (4) above text_on (3), yet in the array each on entry
         * comes before its off partner: background_on reads 2130771986, background_off 2130771987,
         * thumb 2130771988, text_on 2130771989, text_off 2130771990, the on and off text colours
         * 2130771991 and 2130771992, and bound_color 2130771993.
         */
        public static final int lockerSwitcher_locker_background_off = 1;
        public static final int lockerSwitcher_locker_background_on = 0;
        public static final int lockerSwitcher_locker_bound_color = 7;
        public static final int lockerSwitcher_locker_text_off = 4;
        public static final int lockerSwitcher_locker_text_off_color = 6;
        public static final int lockerSwitcher_locker_text_on = 3;
        public static final int lockerSwitcher_locker_text_on_color = 5;
        public static final int lockerSwitcher_locker_thumb = 2;
        /**
         * The six arrays together list 2130771968 to 2130771993 once each, in group order:
         * AdsAttrs takes the first three values, LoadingImageView the next three, PullToZoomView
         * four, RecyclerView four plus its separate slot 0, TadsAttrs four and lockerSwitcher
         * eight, 26 values in all. Unlike the int fields, an int[] field is not a constant
         * expression, so callers fetch these arrays at run time from the loaded class.
         */
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
        public static final int[] LoadingImageView = new int[]{2130771971, 2130771972, 2130771973};
        public static final int[] PullToZoomView = new int[]{2130771974, 2130771975, 2130771976, 2130771977};
        public static final int[] RecyclerView = new int[]{16842948, 2130771978, 2130771979, 2130771980, 2130771981};
        public static final int[] TadsAttrs = new int[]{2130771982, 2130771983, 2130771984, 2130771985};
        /**
         * This array's length, eight, is its highest index plus one (7 + 1), and every
         * lockerSwitcher index above depends on that. The lowercase styleable class declares a
         * lockerSwitcher array with the same indices but each value one lower, 2130771985 to
         * 2130771992, so lockerSwitcher_locker_thumb (2) yields 2130771988 here and 2130771987
         * there; an index from one class must be paired with the array from that same class.
         */
        public static final int[] lockerSwitcher = new int[]{2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
                2130771991, 2130771992, 2130771993};
    }

    /**
     * The style resources.
     */
    public static final class Style {
        /**
         * Style gives its six entries 2131296256 to 2131296261, one per line in declaration order.
         * The color class uses these same six numbers for its first six colours, so an int taken
         * from Style cannot be told apart from color.acc_progress and its neighbours by value
         * alone; keep track of which class a value came from.
         */
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int Theme_IAPTheme = 2131296258;
        /**
         * Theme_MMTransparent, 2131296259, is declared in this class and not in style, so code
         * that needs that entry must name it through Style.
         */
        public static final int Theme_MMTransparent = 2131296259;
        public static final int access_wizard_view_animation = 2131296260;
        /**
         * The five names Style shares with style are numbered differently there: AppBaseTheme to
         * Theme_IAPTheme differ by 196608 between the classes (2131296256 against 2131492864), but
         * access_wizard_view_animation and dialogBackgroundStyle differ by 196607, because Style's
         * extra Theme_MMTransparent at 2131296259 pushes its later entries up by one. No single
         * offset converts one class's numbers into the other's.
         */
        public static final int dialogBackgroundStyle = 2131296261;
    };

    /**
     * The string resources.
     */
    public static final class String {
        /**
         * 2131099648 is the lowest String value and sits apart from the alphabetical run that
         * follows; string gives this same name the same number, though it declares the field deep
         * inside its list rather than first. Inside R2 the simple name String refers to this
         * nested class and shadows java.lang.String, so code placed in R2 that means text must
         * write java.lang.String.
         */
        public static final int common_google_play_services_unknown_issue = 2131099648;
        /**
         * From acc_auto_unlock down to SDK_VERSION the values rise by exactly one per line, so an
         * entry's number is 2131099649 plus its distance from this line: minute, 76 entries
         * further down, is 2131099649 + 76 = 2131099725, and wed, 149 entries down, is 2131099798.
         * The pattern comes from these literals alone; nothing in Java keeps it true if lines are
         * added or reordered.
         */
        public static final int acc_auto_unlock = 2131099649;
        public static final int acc_auto_unlock_summary = 2131099650;
        public static final int acc_charge = 2131099651;
        public static final int acc_charge_progress = 2131099652;
        public static final int acc_clear_unlock = 2131099653;
        public static final int acc_clear_unlock_summary = 2131099654;
        public static final int acc_complete = 2131099655;
        public static final int acc_setting = 2131099656;
        /**
         * A shared name is not always a different number in string: access_wizard_view_main_text
         * is 2131099657 in both classes, while the entries around it differ, such as acc_complete
         * (2131099655 here, 2131099656 there) and add_app (2131099659 here, 2131099658 there).
         * Which class a caller names decides the value, and the two classes must be assumed
         * neither equal nor unequal for any given name.
         */
        public static final int access_wizard_view_main_text = 2131099657;
        public static final int ad_invaild = 2131099658;
        public static final int add_app = 2131099659;
        public static final int auto_clean_finish_date_at = 2131099660;
        public static final int auto_clean_finish_time_at = 2131099661;
        public static final int auto_clean_no_event = 2131099662;
        public static final int auto_light_screen = 2131099663;
        public static final int battery_minute_remaing = 2131099664;
        public static final int battery_remaing = 2131099665;
        public static final int cancel = 2131099666;
        public static final int centi_grade = 2131099667;
        public static final int charge_complete = 2131099668;
        public static final int charge_full = 2131099669;
        public static final int charge_locker = 2131099670;
        public static final int charge_locker_summary = 2131099671;
        public static final int charge_not_full = 2131099672;
        public static final int charging = 2131099673;
        public static final int city_hint = 2131099674;
        public static final int city_label = 2131099675;
        public static final int city_search_failed = 2131099676;
        public static final int city_searching = 2131099677;
        public static final int city_setting = 2131099678;
        public static final int clear_process = 2131099679;
        public static final int clear_title_one = 2131099680;
        public static final int clear_title_three = 2131099681;
        public static final int clear_title_two = 2131099682;
        public static final int close_process = 2131099683;
        public static final int connect_label = 2131099684;
        public static final int consume_quick = 2131099685;
        public static final int continuous_charge = 2131099686;
        public static final int data_null = 2131099687;
        public static final int date_data = 2131099688;
        public static final int disable = 2131099689;
        public static final int disable_confirm_msg_charging = 2131099690;
        public static final int disable_confirm_msg_not_charging = 2131099691;
        public static final int disable_enable = 2131099692;
        public static final int edit_page_btn = 2131099693;
        public static final int edit_page_splite = 2131099694;
        public static final int edit_page_title = 2131099695;
        public static final int fahren_grade = 2131099696;
        /**
         * Day names are placed by spelling, not in week order: fri 2131099697, mon 2131099727, sat
         * 2131099760, sun 2131099769, thur 2131099772, tue 2131099777 and wed 2131099798. Turning
         * a weekday number into one of these fields therefore needs an explicit mapping; adding a
         * day index to mon does not land on the next day.
         */
        public static final int fri = 2131099697;
        public static final int hour_minute = 2131099698;
        public static final int hours_minutes = 2131099699;
        public static final int item_guide_str = 2131099700;
        public static final int item_weather_title = 2131099701;
        public static final int junk_toast_night_cleaned = 2131099702;
        public static final int junk_toast_night_cleaned_morning = 2131099703;
        public static final int junk_toast_night_cleaned_zero = 2131099704;
        public static final int junk_toast_ready_to_clean = 2131099705;
        public static final int just_now = 2131099706;
        public static final int load_contents_failed = 2131099707;
        public static final int lock_app = 2131099708;
        public static final int lock_app_desc = 2131099709;
        public static final int locker_name = 2131099710;
        public static final int locker_notify_access = 2131099711;
        public static final int locker_ok = 2131099712;
        public static final int locker_setting_btn_title = 2131099713;
        public static final int locker_setting_btn_title_desc = 2131099714;
        public static final int locker_settings = 2131099715;
        public static final int locker_white_list_app = 2131099716;
        public static final int locler_setting_title = 2131099717;
        public static final int main_lock_autoclean_title = 2131099718;
        public static final int main_lock_edit_title = 2131099719;
        public static final int main_lock_news_title = 2131099720;
        public static final int main_lock_recentapps_title = 2131099721;
        public static final int mainpage_watermark = 2131099722;
        public static final int manual_acc_charge = 2131099723;
        public static final int manual_tip = 2131099724;
        public static final int minute = 2131099725;
        public static final int minutes = 2131099726;
        public static final int mon = 2131099727;
        public static final int msg_app_select = 2131099728;
        public static final int msg_go_ahead_for_setting = 2131099729;
        public static final int msg_light = 2131099730;
        public static final int msg_light_summary = 2131099731;
        public static final int msg_notice_permi = 2131099732;
        public static final int msg_notice_permi_summary = 2131099733;
        public static final int msg_receive = 2131099734;
        public static final int msg_reject = 2131099735;
        public static final int msg_reminder_period = 2131099736;
        public static final int msg_set_later = 2131099737;
        public static final int msg_setting = 2131099738;
        public static final int new_version_tip = 2131099739;
        public static final int news_list_footer_text = 2131099740;
        public static final int news_preview_title = 2131099741;
        public static final int news_time_day = 2131099742;
        public static final int news_time_hour = 2131099743;
        public static final int news_time_just_now = 2131099744;
        public static final int news_time_minute = 2131099745;
        public static final int no_data_warn = 2131099746;
        public static final int no_news_tip = 2131099747;
        public static final int others_setting = 2131099748;
        public static final int percentage = 2131099749;
        public static final int permission_summary = 2131099750;
        public static final int permission_title = 2131099751;
        public static final int pls_type_search_key = 2131099752;
        public static final int preview_later = 2131099753;
        public static final int preview_open = 2131099754;
        public static final int preview_tip_one = 2131099755;
        public static final int preview_tip_three = 2131099756;
        public static final int preview_tip_two = 2131099757;
        public static final int quick_charge = 2131099758;
        public static final int relese_momery = 2131099759;
        public static final int sat = 2131099760;
        public static final int save_charge_time = 2131099761;
        public static final int scenario_all_the_time = 2131099762;
        public static final int scenario_label = 2131099763;
        public static final int scenario_only_charge = 2131099764;
        public static final int setting_ad_tip = 2131099765;
        public static final int settings = 2131099766;
        public static final int share_position = 2131099767;
        public static final int share_position_summary = 2131099768;
        public static final int sun = 2131099769;
        public static final int swipe_intro = 2131099770;
        public static final int temp_unit = 2131099771;
        public static final int thur = 2131099772;
        public static final int title_df = 2131099773;
        public static final int title_humidity = 2131099774;
        public static final int title_wind = 2131099775;
        public static final int trickle_charge = 2131099776;
        public static final int tue = 2131099777;
        public static final int unit_g = 2131099778;
        public static final int unit_m = 2131099779;
        /**
         * unit_g, unit_m and unit_t are consecutive here, 2131099778 to 2131099780. string keeps
         * only unit_g and unit_m, at 2131099792 and 2131099793, so unit_t can be reached only
         * through String.
         */
        public static final int unit_t = 2131099780;
        public static final int unlock_tone = 2131099781;
        public static final int video_ad_detail_tip = 2131099782;
        public static final int video_ad_tip = 2131099783;
        public static final int watermark_menu_disable = 2131099784;
        public static final int weather_card_event_desc_cold = 2131099785;
        public static final int weather_card_event_desc_default = 2131099786;
        public static final int weather_card_event_desc_rain = 2131099787;
        public static final int weather_card_event_desc_sunny_hot = 2131099788;
        public static final int weather_card_event_desc_sunny_weekend = 2131099789;
        public static final int weather_card_event_desc_sunny_workday = 2131099790;
        public static final int weather_card_event_title_cold = 2131099791;
        public static final int weather_card_event_title_default = 2131099792;
        public static final int weather_card_event_title_rain = 2131099793;
        public static final int weather_card_event_title_sunny_hot = 2131099794;
        public static final int weather_card_event_title_sunny_weekend = 2131099795;
        public static final int weather_card_event_title_sunny_workday = 2131099796;
        public static final int weather_setting = 2131099797;
        public static final int wed = 2131099798;
        /**
         * The upper-case names form their own block after wed instead of being sorted in with the
         * rest, still one apart: AD_BUILD_NO through SDK_VERSION take 2131099799 to 2131099806.
         * string holds these eight names plus CHANNEL_ID at 2131099815 to 2131099823, so
         * AD_BUILD_NO is 16 higher there and SDK_VERSION 17 higher, with CHANNEL_ID accounting for
         * the extra one.
         */
        public static final int AD_BUILD_NO = 2131099799;
        public static final int AD_SDK_LC = 2131099800;
        public static final int BuildNo = 2131099801;
        public static final int DEBUGGABLE = 2131099802;
        public static final int GA_ID = 2131099803;
        public static final int HOST_PROJECT_NAME = 2131099804;
        public static final int SDK_LC = 2131099805;
        public static final int SDK_VERSION = 2131099806;
        /**
         * app_name (2131099808) and notification_permission_label (2131099810) break the step of
         * one: no field in this class holds 2131099807 or 2131099809, so SDK_VERSION + 1 names
         * nothing here. app_name has no counterpart in string, while notification_permission_label
         * is 2131099863 there.
         */
        public static final int app_name = 2131099808;
        public static final int notification_permission_label = 2131099810;
    };

    /**
     * The layout resources.
     */
    public static final class Layout {
        /**
         * Layout values run without a gap from 2130903040 to 2130903118, one per line in
         * declaration order, so the 79th and last entry, window_tip_layout, is 2130903040 + 78.
         * The lowercase layout class shares many names but only acceleate_anim_layout (2130903040)
         * and popub_ad_view_item (2130903100) keep the same number there; all_clear_layout, for
         * one, is 2130903047 here and 2130903043 in layout.
         */
        public static final int acceleate_anim_layout = 2130903040;
        public static final int activity_admob = 2130903041;
        public static final int activity_locker = 2130903042;
        public static final int activity_main = 2130903043;
        public static final int ad_item_layout = 2130903044;
        public static final int ad_nun_view = 2130903045;
        public static final int admob_ad_container = 2130903046;
        public static final int all_clear_layout = 2130903047;
        public static final int app_selection_item_layout = 2130903048;
        public static final int app_selection_layout = 2130903049;
        public static final int apps_recently_item_layout = 2130903050;
        public static final int auto_clean_card_content_layout = 2130903051;
        public static final int base_card_layout = 2130903052;
        public static final int base_card_title_bar_layout = 2130903053;
        public static final int base_webview_layout = 2130903054;
        public static final int battery_info_layout = 2130903055;
        public static final int city_item = 2130903056;
        public static final int city_layout = 2130903057;
        public static final int clean_result_layout = 2130903058;
        public static final int clear_result_layout = 2130903059;
        public static final int cm_multiple_news_layout = 2130903060;
        public static final int common_loading_dlg_layout = 2130903061;
        public static final int custom_toast_layout = 2130903062;
        public static final int ec_bottom_edit_layout = 2130903063;
        public static final int ec_edit_item_layout = 2130903064;
        public static final int ec_edit_item_splite = 2130903065;
        public static final int ec_edit_layout = 2130903066;
        public static final int ec_home_layout = 2130903067;
        /**
         * ec_main_layout, 2130903068, has no field of the same name in layout, so it can be named
         * only through Layout; its neighbours ec_edit_layout and ec_home_layout are 2130903066 and
         * 2130903067 here against 2130903064 and 2130903065 in layout.
         */
        public static final int ec_main_layout = 2130903068;
        public static final int forecast_info_item_layout = 2130903069;
        public static final int forecast_item_layout = 2130903070;
        public static final int growth_ball_layout = 2130903071;
        public static final int humidity_item_layout = 2130903072;
        public static final int inner_common_dialog_view = 2130903073;
        public static final int item_ad_content = 2130903074;
        public static final int item_clean_guide = 2130903075;
        public static final int item_weather_info = 2130903076;
        public static final int item_weather_layout = 2130903077;
        public static final int listview_item_layout = 2130903078;
        public static final int locker_layout = 2130903079;
        public static final int locker_main_item_intro = 2130903080;
        public static final int locker_main_item_toast = 2130903081;
        public static final int locker_main_layout = 2130903082;
        public static final int locker_manager_view = 2130903083;
        public static final int locker_title_bar = 2130903084;
        public static final int main_preview_layout = 2130903085;
        public static final int manual_clear_layout = 2130903086;
        public static final int mopub_native_list_view = 2130903087;
        public static final int msg_app_layout = 2130903088;
        public static final int multiple_news_item_layout = 2130903089;
        public static final int multiple_news_layout = 2130903090;
        public static final int news_footer_layout = 2130903091;
        public static final int news_preview_item_layout = 2130903092;
        public static final int news_preview_layout = 2130903093;
        public static final int noti_ad_view_item = 2130903094;
        public static final int noti_list_main_view = 2130903095;
        public static final int noti_scroll_head = 2130903096;
        public static final int notice_open_notify_access = 2130903097;
        public static final int notification_white_list_layout = 2130903098;
        public static final int popub_ad_view = 2130903099;
        /**
         * popub_ad_view_item is 2130903100 in both Layout and layout, one of the two names whose
         * values coincide. popub_ad_view just above it is 2130903099 here, a number that layout
         * gives to one_key_clear_result_layout, so the same int stands for different names
         * depending on the class it was read from.
         */
        public static final int popub_ad_view_item = 2130903100;
        public static final int popupwindow = 2130903101;
        public static final int preview_layout = 2130903102;
        public static final int proc_item_layout = 2130903103;
        public static final int radio_dialog_item = 2130903104;
        public static final int radio_dialog_layout = 2130903105;
        public static final int regular_msg_item_layout = 2130903106;
        public static final int result_desc = 2130903107;
        public static final int seach_box_view_layout = 2130903108;
        public static final int settings_layout = 2130903109;
        public static final int test_fan_anim = 2130903110;
        public static final int time_picker_layout = 2130903111;
        public static final int time_weather_layout = 2130903112;
        public static final int video_ad_player_layout = 2130903113;
        public static final int weather_detail_group = 2130903114;
        public static final int weather_info_ad_item = 2130903115;
        public static final int weather_info_detail = 2130903116;
        public static final int wind_item_layout = 2130903117;
        /**
         * window_tip_layout, at 2130903118 the highest Layout value, has no counterpart in layout,
         * whose own values stop at 2130903116.
         */
        public static final int window_tip_layout = 2130903118;
    };

    /**
     * The drawable resources.
     */
    public static final class Drawable2 {
        /**
         * Drawable2 lists 225 fields in alphabetical order, and their values rise by one per line
         * from acc_charge at 2130837504 to windy at 2130837729, except for one skipped number at
         * ic_search_grey. Because the names are sorted, names sharing the prefix big_ occupy one
         * stretch, 2130837525 to 2130837546, while other images are placed purely by spelling, for
         * example cloudy at 2130837566.
         */
        public static final int acc_charge = 2130837504;
        public static final int accessibility_wizard_float_view_close = 2130837505;
        public static final int accessibility_wizard_float_view_gesture = 2130837506;
        public static final int ad_icon = 2130837507;
        public static final int add_icon = 2130837508;
        public static final int address_icon = 2130837509;
        public static final int addressicon = 2130837510;
        public static final int apps_recently = 2130837511;
        public static final int apptheme_edit_text_holo_light = 2130837512;
        public static final int apptheme_textfield_activated_holo_light = 2130837513;
        public static final int apptheme_textfield_default_holo_light = 2130837514;
        public static final int apptheme_textfield_disabled_focused_holo_light = 2130837515;
        public static final int apptheme_textfield_disabled_holo_light = 2130837516;
        public static final int apptheme_textfield_focused_holo_light = 2130837517;
        public static final int arrow_right = 2130837518;
        public static final int back = 2130837519;
        public static final int back_white = 2130837520;
        public static final int ball_charge = 2130837521;
        public static final int ball_charge_black = 2130837522;
        public static final int ball_layer = 2130837523;
        public static final int battery = 2130837524;
        public static final int big_blowing_snow = 2130837525;
        public static final int big_clear_night = 2130837526;
        public static final int big_cloudy = 2130837527;
        public static final int big_cold = 2130837528;
        public static final int big_drizzle = 2130837529;
        public static final int big_dust = 2130837530;
        public static final int big_fan = 2130837531;
        public static final int big_foggy = 2130837532;
        public static final int big_hail = 2130837533;
        public static final int big_haze = 2130837534;
        public static final int big_heavy_snow = 2130837535;
        public static final int big_mixed_rain_and_hail = 2130837536;
        public static final int big_mixed_rain_and_sleet = 2130837537;
        public static final int big_mostly_cloudy_day = 2130837538;
        public static final int big_mostly_cloudy_night = 2130837539;
        public static final int big_showers_day = 2130837540;
        public static final int big_snow_flurries = 2130837541;
        public static final int big_snow_showers = 2130837542;
        public static final int big_sunny = 2130837543;
        public static final int big_thundershowers = 2130837544;
        public static final int big_thunderstorms = 2130837545;
        public static final int big_windy = 2130837546;
        public static final int bigpole = 2130837547;
        public static final int blade_big = 2130837548;
        public static final int blade_s = 2130837549;
        public static final int blowingsnow = 2130837550;
        public static final int button = 2130837551;
        public static final int button_click_effect = 2130837552;
        public static final int button_selector_circle = 2130837553;
        public static final int button_selector_circle_black = 2130837554;
        public static final int calendar = 2130837555;
        public static final int camera = 2130837556;
        public static final int charge_button_layout = 2130837557;
        public static final int charge_button_layout_disabled = 2130837558;
        public static final int charge_button_layout_pressed = 2130837559;
        public static final int check_box_edit_event = 2130837560;
        public static final int clear_all_msg = 2130837561;
        public static final int clear_ok = 2130837562;
        public static final int clear_ok_2 = 2130837563;
        public static final int clearnight = 2130837564;
        public static final int close = 2130837565;
        public static final int cloudy = 2130837566;
        public static final int cloudyday = 2130837567;
        public static final int cloudynight = 2130837568;
        public static final int cold = 2130837569;
        public static final int common_loading_img = 2130837570;
        public static final int continous = 2130837571;
        public static final int continous2 = 2130837572;
        public static final int continous_green = 2130837573;
        public static final int delete_msg = 2130837574;
        public static final int delete_msg_bg = 2130837575;
        public static final int delete_msg_bt = 2130837576;
        public static final int dialog_background = 2130837577;
        public static final int drizzle = 2130837578;
        public static final int dust = 2130837579;
        public static final int ec_auto_clean_icon = 2130837580;
        public static final int ec_card_news_has_new_flag = 2130837581;
        public static final int ec_home_edit = 2130837582;
        public static final int ec_news_card_default_img = 2130837583;
        public static final int ec_news_list_default_img = 2130837584;
        public static final int event_edit_check_box_check = 2130837585;
        public static final int event_edit_check_box_uncheck = 2130837586;
        public static final int expand_collapse = 2130837587;
        public static final int fan = 2130837588;
        public static final int fan_green = 2130837589;
        public static final int fan_orange = 2130837590;
        public static final int fan_red = 2130837591;
        public static final int foggy = 2130837592;
        public static final int fullscreen = 2130837593;
        public static final int grow_ball = 2130837594;
        public static final int growth_ball = 2130837595;
        public static final int growth_ball_chat = 2130837596;
        public static final int growth_ball_play_icon = 2130837597;
        public static final int growth_ball_tip_icon = 2130837598;
        public static final int guide_icon = 2130837599;
        public static final int guide_pic = 2130837600;
        public static final int hail = 2130837601;
        public static final int haze = 2130837602;
        public static final int heavysnow = 2130837603;
        public static final int humilityicon = 2130837604;
        public static final int ic_common_back = 2130837605;
        public static final int ic_keyboard_arrow_down_white_24dp = 2130837606;
        public static final int ic_keyboard_arrow_up_white_24dp = 2130837607;
        /**
         * ic_search_grey sits 104 lines below acc_charge but equals acc_charge + 105 = 2130837609,
         * because no Drawable2 field holds 2130837608. From this line down, a field's position and
         * its offset from acc_charge differ by one, which matters to any code that computes a
         * value from an earlier entry.
         */
        public static final int ic_search_grey = 2130837609;
        public static final int ic_search_white = 2130837610;
        public static final int ic_webview_sync = 2130837611;
        public static final int ic_webview_title_back = 2130837612;
        public static final int ic_webview_title_close = 2130837613;
        public static final int ic_webview_title_renew = 2130837614;
        public static final int ice = 2130837615;
        public static final int icon_selected = 2130837616;
        public static final int inline_video_progress_bar = 2130837617;
        public static final int intro_gustrue = 2130837618;
        public static final int item_icon_weather_sunshine = 2130837619;
        public static final int junk_day = 2130837620;
        public static final int junk_night = 2130837621;
        /**
         * leaf_1 to leaf_6 are six consecutive values, 2130837622 to 2130837627, so leaf_1 + (n -
         * 1) equals leaf_n for n from 1 to 6. drawable keeps the same six names with a locker_
         * prefix at 2130837614 to 2130837619, also consecutive but eight lower.
         */
        public static final int leaf_1 = 2130837622;
        public static final int leaf_2 = 2130837623;
        public static final int leaf_3 = 2130837624;
        public static final int leaf_4 = 2130837625;
        public static final int leaf_5 = 2130837626;
        public static final int leaf_6 = 2130837627;
        public static final int lightbox_down = 2130837628;
        public static final int lightbox_replay = 2130837629;
        public static final int loading = 2130837630;
        /**
         * locker is 2130837631 here, while drawable has a field of the same name at 2130837505.
         * The eight names the two classes share, including locker_arrow_up (2130837633 here,
         * 2130837520 there) and notification_acc_icon, all carry different numbers, so neither
         * class can stand in for the other.
         */
        public static final int locker = 2130837631;
        public static final int locker_arrow_down = 2130837632;
        public static final int locker_arrow_up = 2130837633;
        public static final int locker_arrow_up_icon = 2130837634;
        public static final int locker_shape_switcher_disable = 2130837635;
        public static final int locker_shape_switcher_off = 2130837636;
        public static final int locker_shape_switcher_on = 2130837637;
        public static final int main_lock_news_icon = 2130837638;
        public static final int mixedrainandhail = 2130837639;
        public static final int msg_enable = 2130837640;
        public static final int mute_unmute = 2130837641;
        public static final int new_alert_icon = 2130837642;
        public static final int news_button_click_effect = 2130837643;
        public static final int no_sound = 2130837644;
        public static final int noti_button_selector = 2130837645;
        public static final int notification_acc_icon = 2130837646;
        public static final int notiicon = 2130837647;
        /**
         * num_0 to num_9 take 2130837648 to 2130837657 in digit order, so for a digit d from 0 to
         * 9 the matching field equals num_0 + d; for 7 that is 2130837648 + 7 = 2130837655, num_7.
         * This holds only while the ten values stay consecutive and in digit order.
         */
        public static final int num_0 = 2130837648;
        public static final int num_1 = 2130837649;
        public static final int num_2 = 2130837650;
        public static final int num_3 = 2130837651;
        public static final int num_4 = 2130837652;
        public static final int num_5 = 2130837653;
        public static final int num_6 = 2130837654;
        public static final int num_7 = 2130837655;
        public static final int num_8 = 2130837656;
        public static final int num_9 = 2130837657;
        public static final int pause = 2130837658;
        public static final int play = 2130837659;
        public static final int play_pause = 2130837660;
        public static final int point = 2130837661;
        public static final int popup_round_rect = 2130837662;
        public static final int radio_check = 2130837663;
        public static final int radio_empty = 2130837664;
        public static final int radiobutton_selector = 2130837665;
        public static final int round_rect = 2130837666;
        public static final int seek_bar_progress = 2130837667;
        public static final int sel_dialog_btn = 2130837668;
        public static final int sel_manual_clean_btn = 2130837669;
        public static final int sel_menu_bg = 2130837670;
        public static final int selector_switcher = 2130837671;
        public static final int setting = 2130837672;
        public static final int settings_up_pic = 2130837673;
        public static final int shade_dialog_btn_press = 2130837674;
        public static final int shade_edge_fade_out = 2130837675;
        public static final int shade_menu_round_rect = 2130837676;
        public static final int shade_menu_round_rect_pressed = 2130837677;
        public static final int shape_btn_press_bg = 2130837678;
        public static final int shape_btn_press_bg_black = 2130837679;
        public static final int shape_btn_press_white = 2130837680;
        public static final int shape_junk_toast_bg = 2130837681;
        public static final int shape_news_btn_pressed_bg = 2130837682;
        public static final int showers = 2130837683;
        public static final int sleet = 2130837684;
        public static final int smallpole = 2130837685;
        public static final int snow = 2130837686;
        public static final int snowshowers = 2130837687;
        public static final int sound = 2130837688;
        public static final int speed = 2130837689;
        public static final int speed2 = 2130837690;
        public static final int speed_green = 2130837691;
        public static final int start_msg = 2130837692;
        public static final int start_msg_bg = 2130837693;
        public static final int start_msg_bt = 2130837694;
        public static final int sunny = 2130837695;
        public static final int switch_off = 2130837696;
        public static final int switch_on = 2130837697;
        public static final int switch_selector = 2130837698;
        public static final int temphighicon = 2130837699;
        public static final int templowicon = 2130837700;
        public static final int thundershowers = 2130837701;
        public static final int thunderstorms = 2130837702;
        public static final int tick = 2130837703;
        public static final int trickle = 2130837704;
        public static final int trickle2 = 2130837705;
        public static final int trickle_green = 2130837706;
        /**
         * turning1 to turning4 are consecutive, 2130837707 to 2130837710, and drawable declares no
         * field with any of these four names.
         */
        public static final int turning1 = 2130837707;
        public static final int turning2 = 2130837708;
        public static final int turning3 = 2130837709;
        public static final int turning4 = 2130837710;
        public static final int unfullscreen = 2130837711;
        public static final int vast_close = 2130837712;
        public static final int vast_opacity = 2130837713;
        public static final int vast_replay = 2130837714;
        public static final int vast_skip = 2130837715;
        public static final int video_ad_close = 2130837716;
        public static final int video_ad_label = 2130837717;
        public static final int video_ad_mute = 2130837718;
        public static final int video_ad_tip_bg = 2130837719;
        public static final int video_ad_tip_pic = 2130837720;
        public static final int video_ad_volume_on = 2130837721;
        public static final int weather = 2130837722;
        public static final int weather_event_cold = 2130837723;
        public static final int weather_event_default = 2130837724;
        public static final int weather_event_hot_day = 2130837725;
        public static final int weather_event_rain = 2130837726;
        public static final int weather_event_sport = 2130837727;
        public static final int weather_event_workday = 2130837728;
        public static final int windy = 2130837729;
    };

    /**
     * The color resources.
     */
    public static final class Color2 {
        /**
         * white is declared first, yet its value, 2131361842, falls between transparent
         * (2131361841) and white_20p (2131361843). With it slotted back in, Color2 covers
         * 2131361792 to 2131361845 with no gap, 54 fields; moving the line would not change its
         * value, since each field is a literal.
         */
        public static final int white = 2131361842;
        /**
         * Color2 and color share names such as acc_progress but not value ranges: Color2 stays
         * within 2131361792 to 2131361845 and color within 2131296256 to 2131296323.
         * Color2.acc_progress (2131361792) and color.acc_progress (2131296256) therefore never
         * coincide, and no Color2 value appears in color.
         */
        public static final int acc_progress = 2131361792;
        public static final int app_select_black_word = 2131361793;
        public static final int back_click_bg = 2131361794;
        public static final int back_click_bg_black = 2131361795;
        public static final int black_20p = 2131361796;
        public static final int black_back = 2131361797;
        public static final int blue_word = 2131361798;
        public static final int button_background = 2131361799;
        public static final int button_click = 2131361800;
        public static final int card_base_bg = 2131361801;
        public static final int card_title_bar_bg = 2131361802;
        public static final int card_title_text_color = 2131361803;
        public static final int charge_default_color = 2131361804;
        public static final int charge_yellow_color = 2131361805;
        public static final int clear_word_color = 2131361806;
        public static final int colorAccent = 2131361807;
        public static final int colorPrimary = 2131361808;
        public static final int dialog_btn_press = 2131361809;
        public static final int disable_btn = 2131361810;
        public static final int diver_line = 2131361811;
        public static final int fade_out_end = 2131361812;
        public static final int fade_out_start = 2131361813;
        public static final int inline_video_controls_background = 2131361814;
        public static final int item_summary_color = 2131361815;
        public static final int item_title_color = 2131361816;
        public static final int lightbox_curtain_background = 2131361817;
        public static final int news_item_multiple_news_list_divider = 2131361818;
        public static final int news_item_multiple_news_name_color = 2131361819;
        public static final int news_item_multiple_news_time_color = 2131361820;
        public static final int news_item_preview_time_color = 2131361821;
        public static final int news_multi_item_loading_text_bg_color = 2131361822;
        public static final int news_preview_item_loading_text_bg_color = 2131361823;
        public static final int notification_item_bg = 2131361824;
        public static final int preview_one = 2131361825;
        public static final int preview_three = 2131361826;
        public static final int preview_two = 2131361827;
        public static final int result_end_proc = 2131361828;
        public static final int result_ram = 2131361829;
        public static final int result_title = 2131361830;
        public static final int search_box_bottom_color = 2131361831;
        public static final int search_box_text_color = 2131361832;
        public static final int search_box_text_hint_color = 2131361833;
        public static final int setting_group_color = 2131361834;
        public static final int special_white = 2131361835;
        public static final int special_white_2 = 2131361836;
        public static final int switcher_off = 2131361837;
        public static final int switcher_off_bg = 2131361838;
        public static final int switcher_on_bg = 2131361839;
        public static final int toast_bg = 2131361840;
        public static final int transparent = 2131361841;
        public static final int white_20p = 2131361843;
        public static final int white_divder = 2131361844;
        public static final int white_word = 2131361845;
    };

    /**
     * The dimension resources.
     */
    public static final class Dimen {
        /**
         * Dimen covers 2131230720 to 2131230810 one per line, 91 fields, with several short blocks
         * ahead of the long alphabetical run that starts at AccelerateAnimView_h. The first eight
         * names, growth_area_margin_top through weather_detail_view_head_h (2131230720 to
         * 2131230727), carry the same numbers in dimen; the other shared names do not, for example
         * AccelerateAnimView_h is 2131230747 here and 2131230729 in dimen.
         */
        public static final int growth_area_margin_top = 2131230720;
        public static final int main_page_junk_toast_margin_top = 2131230721;
        public static final int main_page_news_alert_margin_top = 2131230722;
        public static final int main_page_watermark_margin_top = 2131230723;
        public static final int time_weather_view_date_top_margin = 2131230724;
        public static final int time_weather_view_inner_top_margin = 2131230725;
        public static final int time_weather_view_top_margin = 2131230726;
        public static final int weather_detail_view_head_h = 2131230727;
        /**
         * ad_button_height through lightbox_width (2131230728 to 2131230744) form a block that
         * dimen does not declare at all. dimen assigns 2131230728 to
         * time_weather_view_date_bottom_margin, which is 2131230746 here, so this number means a
         * different dimension in each class.
         */
        public static final int ad_button_height = 2131230728;
        public static final int ad_button_padding_left = 2131230729;
        public static final int ad_button_width = 2131230730;
        public static final int control_button_height = 2131230731;
        public static final int control_button_width = 2131230732;
        public static final int lightbox_bottom_margin = 2131230733;
        public static final int lightbox_fullscreen_companion_top_margin = 2131230734;
        public static final int lightbox_height = 2131230735;
        public static final int lightbox_minimize_button_height = 2131230736;
        public static final int lightbox_minimize_button_right_margin = 2131230737;
        public static final int lightbox_minimize_button_top_margin = 2131230738;
        public static final int lightbox_minimize_button_width = 2131230739;
        public static final int lightbox_replay_button_height = 2131230740;
        public static final int lightbox_replay_button_width = 2131230741;
        public static final int lightbox_right_margin = 2131230742;
        public static final int lightbox_top_margin = 2131230743;
        public static final int lightbox_width = 2131230744;
        public static final int activity_horizontal_margin = 2131230745;
        public static final int time_weather_view_date_bottom_margin = 2131230746;
        public static final int AccelerateAnimView_h = 2131230747;
        public static final int AccelerateAnimView_w = 2131230748;
        public static final int acc_view_padding = 2131230749;
        public static final int access_float_horizontal_margin = 2131230750;
        public static final int access_wizard_view_main_text_size = 2131230751;
        public static final int activity_vertical_margin = 2131230752;
        public static final int ad_default_h = 2131230753;
        public static final int ad_item_layout_padding = 2131230754;
        public static final int auto_clean_card_content_height = 2131230755;
        public static final int base_webview_title_height = 2131230756;
        public static final int big_growth_ball_view_height = 2131230757;
        public static final int card_item_space = 2131230758;
        public static final int card_recentapp_bottom_margin = 2131230759;
        public static final int card_recentapp_top_margin = 2131230760;
        public static final int card_title_bar_height = 2131230761;
        public static final int card_title_bar_margin_left = 2131230762;
        public static final int card_title_bar_margin_right = 2131230763;
        public static final int card_view_bottom_margin = 2131230764;
        public static final int card_view_left_margin = 2131230765;
        public static final int card_view_right_margin = 2131230766;
        public static final int card_view_top_margin = 2131230767;
        public static final int charging_status_icon_heigth = 2131230768;
        public static final int charging_status_icon_width = 2131230769;
        public static final int clear_info_height = 2131230770;
        public static final int clear_info_width = 2131230771;
        public static final int control_button_max_width_height = 2131230772;
        public static final int control_button_min_width_height = 2131230773;
        public static final int ec_home_horizontal_margin = 2131230774;
        public static final int ec_search_height = 2131230775;
        public static final int ec_search_left_margin = 2131230776;
        public static final int ec_search_right_margin = 2131230777;
        public static final int ec_search_top_margin = 2131230778;
        public static final int edit_item_height = 2131230779;
        public static final int fan_circle_w = 2131230780;
        public static final int fan_size = 2131230781;
        public static final int growth_ball_progress_width = 2131230782;
        public static final int growth_ball_view_height = 2131230783;
        public static final int header_view_min_height = 2131230784;
        public static final int item_del_btn_width = 2131230785;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230786;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230787;
        public static final int item_touch_helper_swipe_escape_velocity = 2131230788;
        public static final int leaf_h = 2131230789;
        public static final int leaf_w = 2131230790;
        public static final int leaves_view_size = 2131230791;
        public static final int main_lock_title_text_size = 2131230792;
        public static final int manager_view_bottom_margin = 2131230793;
        public static final int mraid_resize_close_area_size = 2131230794;
        public static final int news_item_multiple_news_image_size = 2131230795;
        public static final int news_item_name_text_size = 2131230796;
        public static final int news_item_padding_left_right = 2131230797;
        public static final int news_item_preview_image_size = 2131230798;
        public static final int news_item_time_text_size = 2131230799;
        public static final int regular_info_margin_top = 2131230800;
        public static final int result_small_icon = 2131230801;
        public static final int search_box_height = 2131230802;
        public static final int smal_num_h = 2131230803;
        public static final int smal_num_w = 2131230804;
        public static final int swipe_intro_top_margin = 2131230805;
        public static final int video_ad_tip_bottom_margin = 2131230806;
        public static final int water_wave_view_height = 2131230807;
        public static final int water_wave_view_radius = 2131230808;
        public static final int water_wave_view_width = 2131230809;
        public static final int weahter_deatil_content_height = 2131230810;
    };

    /**
     * The integer resources.
     */
    public static final class Integer {
        /**
         * Integer holds three consecutive values, 2131492864 to 2131492866, and integer repeats
         * the names with 2131427328 to 2131427330, so growth_ball_rotate_90_degree is 2131492866
         * here and 2131427330 there. These numbers also occur in other classes of R2, which means
         * an int alone does not reveal its kind. Inside R2 the simple name Integer means this
         * nested class and shadows java.lang.Integer.
         */
        public static final int access_wizard_view_height = 2131492864;
        public static final int google_play_services_version = 2131492865;
        public static final int growth_ball_rotate_90_degree = 2131492866;
    };

    /**
     * Anim's eleven values fill 2130968576 to 2130968586. The two access_wizard_view_popup
     * entries, declared last, take the lowest numbers, and the rest rise by one in declaration
     * order from change_ring_rotate at 2130968578. clear_anim and gradual_in appear in this class
     * and not in anim.
     */
    public static final class Anim {
        public static final int change_ring_rotate = 2130968578;
        public static final int clear_anim = 2130968579;
        public static final int enter_in = 2130968580;
        public static final int exit_out = 2130968581;
        public static final int fast_charge_ring_rotate = 2130968582;
        public static final int gradual_in = 2130968583;
        public static final int main_page_arrow_anim = 2130968584;
        public static final int msg_shake_anim = 2130968585;
        public static final int not_change = 2130968586;
        /**
         * access_wizard_view_popup and its _hide partner keep 2130968576 and 2130968577 in both
         * Anim and anim, as does change_ring_rotate at 2130968578. From there the two classes
         * part, since Anim's extra clear_anim at 2130968579 pushes its later entries up.
         */
        public static final int access_wizard_view_popup = 2130968576;
        public static final int access_wizard_view_popup_hide = 2130968577;
    }

    /**
     * Raw's four entries, 2131165184 to 2131165187, match raw for every shared name, so
     * Raw.wind_desc and raw.wind_desc are the same 2131165187. raw adds four visibility entries at
     * 2131165188 to 2131165191 that Raw does not declare.
     */
    public static final class Raw {
        public static final int humidity_desc = 2131165184;
        public static final int main_page_script = 2131165185;
        public static final int weather_desc = 2131165186;
        public static final int wind_desc = 2131165187;
    }

    /**
     * The four flip phases take 2131034112 to 2131034115 in the order in-1, in-2, out-1, out-2,
     * and animator repeats them with identical numbers, so either class yields the same value;
     * growth_ball_flip_out_phase_2, for example, is 2131034115 in both.
     */
    public static final class Animator2 {
        public static final int growth_ball_flip_in_phase_1 = 2131034112;
        public static final int growth_ball_flip_in_phase_2 = 2131034113;
        public static final int growth_ball_flip_out_phase_1 = 2131034114;
        public static final int growth_ball_flip_out_phase_2 = 2131034115;
    }

    /**
     * The Id resources.
     */
    public static final class Id {
        /**
         * Id values range from 2131427328 to 2131427716 but are declared in no numeric order, so a
         * neighbouring line says nothing about a field's number: right_button, listed first, is
         * 2131427371, while ad_content, 2131427370, appears far below. id repeats some of these
         * names with equal values, whereas id2 reuses many names with values from another range.
         */
        public static final int right_button = 2131427371;
        public static final int all_clear_bg = 2131427372;
        public static final int all_clear = 2131427373;
        public static final int settings_app_icon = 2131427374;
        public static final int settings_app_name = 2131427375;
        public static final int notification_mode = 2131427376;
        public static final int notification_panel = 2131427377;
        public static final int notification_icon = 2131427378;
        public static final int mode_switch = 2131427379;
        public static final int app_list = 2131427380;
        public static final int appIcon = 2131427381;
        public static final int appName = 2131427382;
        public static final int auto_clean_no_event_text = 2131427383;
        public static final int auto_clean_mount_layout = 2131427384;
        public static final int auto_clear_mount = 2131427385;
        public static final int auto_clean_mount_unit = 2131427386;
        public static final int auto_clean_date_time_layout = 2131427387;
        public static final int auto_clean_date = 2131427388;
        public static final int auto_clean_time = 2131427389;
        public static final int base_card_title_bar_layout = 2131427390;
        public static final int base_card_container = 2131427391;
        public static final int card_icon = 2131427392;
        public static final int card_fold = 2131427393;
        public static final int card_title = 2131427394;
        public static final int customed_title_menu_bar_container = 2131427395;
        public static final int base_webview_title_layout = 2131427396;
        public static final int base_webview_back = 2131427397;
        public static final int base_webview_refresh = 2131427398;
        public static final int base_webview_close = 2131427399;
        public static final int base_webview_layout = 2131427400;
        public static final int base_webview_progress_bar = 2131427401;
        public static final int base_webview_webview = 2131427402;
        public static final int base_webview_sync_layout = 2131427403;
        public static final int base_webview_sync_text = 2131427404;
        public static final int base_webview_sync_icon = 2131427405;
        public static final int battery_info_area = 2131427406;
        public static final int battery_state_icon = 2131427407;
        public static final int battery_remain = 2131427408;
        public static final int city_tv = 2131427409;
        public static final int city_title = 2131427410;
        public static final int city_input = 2131427411;
        public static final int iv_cancel = 2131427412;
        public static final int search_tv = 2131427413;
        public static final int city_listView = 2131427414;
        public static final int clean_container = 2131427415;
        public static final int acc_animate = 2131427416;
        public static final int acc_progress = 2131427417;
        public static final int result_container = 2131427418;
        public static final int small_icon_completed = 2131427419;
        public static final int result_desc = 2131427420;
        public static final int mydivier = 2131427421;
        public static final int button = 2131427422;
        public static final int fb_ad = 2131427423;
        public static final int big_icon_container = 2131427424;
        public static final int big_icon_mask = 2131427425;
        public static final int big_icon_completed = 2131427426;
        public static final int acc_info = 2131427427;
        public static final int text_1 = 2131427428;
        public static final int release_total_momery = 2131427429;
        public static final int close_proc = 2131427430;
        public static final int pic_list = 2131427431;
        public static final int pic_1 = 2131427432;
        public static final int pic_2 = 2131427433;
        public static final int pic_3 = 2131427434;
        public static final int pic_4 = 2131427435;
        public static final int ok_key = 2131427436;
        public static final int cm_news_content = 2131427437;
        public static final int loading_image = 2131427438;
        public static final int toast_content = 2131427439;
        public static final int ec_home_edit_btn = 2131427440;
        public static final int ec_edit_item_icon = 2131427441;
        public static final int ec_edit_item_title = 2131427442;
        public static final int ec_edit_item_checkbox = 2131427443;
        public static final int div_line = 2131427444;
        public static final int ec_edit_title = 2131427445;
        public static final int ec_edit_recyclerview = 2131427446;
        public static final int ec_edit_confirm = 2131427447;
        public static final int ec_home_search_layout = 2131427448;
        public static final int ec_search_box_icon = 2131427449;
        public static final int ec_search_box_edit_text = 2131427450;
        public static final int ec_home_recycler_view = 2131427451;
        public static final int ec_container = 2131427452;
        public static final int day_tv = 2131427453;
        public static final int icon_iv = 2131427454;
        public static final int temp_tv = 2131427455;
        public static final int forcast_root_view = 2131427456;
        public static final int growth_ball_area = 2131427457;
        public static final int growth_ball_chating = 2131427458;
        public static final int shake_area = 2131427459;
        public static final int growth_ball_charging_layer = 2131427460;
        public static final int growth_ball_uncharging_layer = 2131427461;
        public static final int growth_ball_charging_water_wave = 2131427462;
        public static final int growth_ball_uncharging_capacity_progress = 2131427463;
        public static final int growth_ball_battery_remain = 2131427464;
        public static final int growth_ball_battery_time = 2131427465;
        public static final int growth_ball_charge_ring = 2131427466;
        public static final int growth_ball_tip = 2131427467;
        public static final int growth_ball_play = 2131427468;
        public static final int charge_info_area = 2131427469;
        /**
         * speed_icon (2131427471) and speed (2131427472) follow speed_group (2131427470), which is
         * declared much further down. continuous and maintenance keep the same pattern of group,
         * then _icon, then the bare name, at 2131427473 to 2131427475 and 2131427476 to
         * 2131427478.
         */
        public static final int speed_icon = 2131427471;
        public static final int speed = 2131427472;
        public static final int continuous_icon = 2131427474;
        public static final int continuous = 2131427475;
        public static final int maintenance_icon = 2131427477;
        public static final int maintenance = 2131427478;
        public static final int icon = 2131427479;
        public static final int humidity_area = 2131427480;
        public static final int unit_tv = 2131427481;
        public static final int rain_desc = 2131427482;
        public static final int nodata_tv = 2131427483;
        public static final int dialog_title_text = 2131427484;
        public static final int tv_msg = 2131427485;
        public static final int btn_two_area = 2131427486;
        public static final int btn_left = 2131427487;
        public static final int btn_right = 2131427488;
        public static final int left_info = 2131427489;
        public static final int left_button = 2131427490;
        public static final int main_info = 2131427491;
        public static final int msg_profile = 2131427492;
        public static final int new_icon_id = 2131427493;
        public static final int msg_detail = 2131427494;
        public static final int right_info = 2131427495;
        public static final int weather_icon = 2131427496;
        public static final int temp_tv_unit = 2131427497;
        public static final int event_tv = 2131427498;
        public static final int temp_high_tv = 2131427499;
        public static final int temp_low_tv = 2131427500;
        public static final int event_desc_tv = 2131427501;
        public static final int info_nodata_area = 2131427502;
        public static final int nodata_desc_tv = 2131427503;
        public static final int info_area = 2131427504;
        public static final int temp_view = 2131427505;
        public static final int temp_area = 2131427506;
        public static final int temp_unit_tv = 2131427507;
        public static final int big_icon = 2131427508;
        public static final int desc = 2131427509;
        public static final int des_view = 2131427510;
        public static final int profile = 2131427511;
        public static final int detail = 2131427513;
        public static final int premission_ok = 2131427516;
        public static final int button_area = 2131427515;
        /**
         * content through weather_detail are numbered 2131427342 to 2131427361 almost in line
         * order, with two swaps: area3 (2131427349) is listed after battery_level (2131427350),
         * and notification (2131427356) after area5 (2131427357). Position in the listing is
         * therefore no reliable guide to the value.
         */
        public static final int content = 2131427342;
        public static final int main = 2131427343;
        public static final int area1 = 2131427344;
        public static final int locker_page_date = 2131427345;
        public static final int locker_page_temperature = 2131427346;
        public static final int weather_profile = 2131427347;
        public static final int locker_page_time = 2131427348;
        public static final int battery_level = 2131427350;
        public static final int area3 = 2131427349;
        public static final int battery_info = 2131427351;
        public static final int area4 = 2131427352;
        public static final int quick_charge = 2131427353;
        public static final int continuous_charge = 2131427354;
        public static final int trickle_charge = 2131427355;
        public static final int area5 = 2131427357;
        public static final int notification = 2131427356;
        public static final int manual_clear = 2131427358;
        public static final int unlocker = 2131427359;
        public static final int camera = 2131427360;
        public static final int weather_detail = 2131427361;
        /**
         * From circle_view down to inline_video_mute_unmute_button the values fall from 2131427339
         * to 2131427328, one per line, except that item_touch_helper_previous_elevation
         * (2131427330) comes before light_box_video_view (2131427331). adContainer (2131427341)
         * and leaves_view (2131427340) follow the descending run, and 2131427328 is the lowest
         * value in Id.
         */
        public static final int circle_view = 2131427339;
        public static final int fan_view = 2131427338;
        public static final int none = 2131427337;
        public static final int adjust_width = 2131427336;
        public static final int adjust_height = 2131427335;
        public static final int vast_video_control_buttons = 2131427334;
        public static final int tag_shake_task = 2131427333;
        public static final int tag_notify_adapter = 2131427332;
        public static final int item_touch_helper_previous_elevation = 2131427330;
        public static final int light_box_video_view = 2131427331;
        public static final int inline_video_play_pause_button = 2131427329;
        public static final int inline_video_mute_unmute_button = 2131427328;
        public static final int adContainer = 2131427341;
        public static final int leaves_view = 2131427340;
        /**
         * The preview_ block, 2131427618 to 2131427640, is numbered in line order except
         * preview_weather_pic, 2131427623, which is declared much later, between img_news_alrt and
         * regular_info_area. preview_current_weather_temp (2131427624) therefore directly follows
         * preview_weather_area (2131427622) in the listing but not in value.
         */
        public static final int preview_regular_info_area = 2131427618;
        public static final int preview_date_area = 2131427619;
        public static final int preview_current_time = 2131427620;
        public static final int preview_current_date = 2131427621;
        public static final int preview_weather_area = 2131427622;
        public static final int preview_current_weather_temp = 2131427624;
        public static final int preview_na = 2131427625;
        public static final int preview_growth_area = 2131427626;
        public static final int preview_growth_ball_chat = 2131427627;
        public static final int preview_charge_ball_layer = 2131427628;
        public static final int preview_growth_ball = 2131427629;
        public static final int preview_battery_remain = 2131427630;
        public static final int preview_battery_time = 2131427631;
        public static final int preview_charge_ring = 2131427632;
        public static final int preview_charge_info_area = 2131427633;
        public static final int preview_speed = 2131427634;
        public static final int preview_continuous = 2131427635;
        public static final int preview_maintenance = 2131427636;
        public static final int preview_action_area = 2131427637;
        public static final int preview_fan_clear = 2131427638;
        public static final int preview_locker = 2131427639;
        public static final int preview_camera = 2131427640;
        public static final int select_icon = 2131427641;
        public static final int name = 2131427642;
        public static final int dialog_title = 2131427643;
        public static final int dialog_title_line = 2131427644;
        public static final int radio_group = 2131427645;
        public static final int msg_title = 2131427646;
        public static final int msg_date = 2131427647;
        public static final int result_title = 2131427648;
        public static final int result_proc = 2131427649;
        public static final int result_icon_container = 2131427650;
        public static final int scroll_layout = 2131427651;
        public static final int charge_title = 2131427652;
        public static final int locker_switch = 2131427653;
        public static final int scenario = 2131427654;
        public static final int scenario_title = 2131427655;
        public static final int scenario_content = 2131427656;
        public static final int auto_clean_warpper = 2131427657;
        public static final int high_light_bg = 2131427658;
        public static final int locker_auto_clean_btn_title = 2131427660;
        public static final int locker_auto_btn_switch = 2131427661;
        public static final int city_info = 2131427662;
        public static final int city_name = 2131427663;
        public static final int temp_format = 2131427664;
        public static final int temp_title = 2131427665;
        public static final int temp_unit = 2131427666;
        public static final int msg_light_switch = 2131427667;
        public static final int light_title = 2131427668;
        public static final int notice_light_switch = 2131427669;
        public static final int notice_light_switch_mask = 2131427670;
        public static final int timer_select_area = 2131427671;
        public static final int reminder_title = 2131427672;
        public static final int notice_light_period = 2131427673;
        public static final int auto_clear_msg = 2131427674;
        public static final int auto_clear_notice_switch = 2131427676;
        public static final int auto_clear_notice_switch_mask = 2131427677;
        public static final int notice_white_list = 2131427678;
        public static final int white_list_arrow = 2131427679;
        public static final int auto_acc_setting = 2131427680;
        public static final int acc_auto_unlock_title = 2131427681;
        public static final int auto_acc = 2131427682;
        /**
         * acc_clear_unlock_tile (2131427675) is declared after auto_acc (2131427682), yet it fills
         * the number between auto_clear_msg (2131427674) and auto_clear_notice_switch
         * (2131427676). Just below, tone is 2131427684 and unlocker_tone 2131427683, listed in the
         * reverse of their numeric order.
         */
        public static final int acc_clear_unlock_tile = 2131427675;
        public static final int tone = 2131427684;
        public static final int unlocker_tone = 2131427683;
        public static final int root_view = 2131427685;
        public static final int bottom_view = 2131427686;
        public static final int from_time = 2131427687;
        public static final int to_time = 2131427688;
        public static final int cancel = 2131427689;
        public static final int ok = 2131427690;
        public static final int line1_layout = 2131427691;
        public static final int temperature = 2131427692;
        public static final int line2_layout = 2131427693;
        public static final int main_pic = 2131427694;
        public static final int video_player_layout = 2131427695;
        public static final int video_player = 2131427696;
        public static final int seek_bar = 2131427697;
        public static final int tips_area = 2131427698;
        public static final int quit_ad = 2131427699;
        public static final int volume = 2131427700;
        public static final int video_cover = 2131427701;
        public static final int title_tv = 2131427702;
        public static final int content_area = 2131427703;
        public static final int ad_icon = 2131427704;
        public static final int headerLayout = 2131427705;
        public static final int setting_icon = 2131427706;
        public static final int address_icon = 2131427707;
        public static final int detail_listView = 2131427708;
        public static final int big_wind = 2131427709;
        public static final int big_blade_iv = 2131427710;
        public static final int small_blade = 2131427711;
        public static final int small_blade_iv = 2131427712;
        public static final int wind_speed_area = 2131427713;
        public static final int wind_speed_unit = 2131427714;
        public static final int wind_desc = 2131427715;
        /**
         * nodate_tv, 2131427716, is the highest Id value. id adds wind_icon at 2131427717, one
         * above it, and Id declares no wind_icon of its own.
         */
        public static final int nodate_tv = 2131427716;
        public static final int time_wrapper = 2131427521;
        public static final int battery_charge_info_area = 2131427536;
        public static final int battery_info_area_outer = 2131427568;
        public static final int shell_layout = 2131427557;
        public static final int body_layout = 2131427567;
        public static final int title_layout = 2131427566;
        public static final int content_layout = 2131427565;
        public static final int clear_button = 2131427586;
        public static final int main_tip = 2131427584;
        public static final int manual_clear_back = 2131427581;
        public static final int summury = 2131427585;
        public static final int title_bar = 2131427582;
        /**
         * title, 2131427512, belongs to the run title, detail, notice_date, button_area,
         * premission_ok at 2131427512 to 2131427516, whose members are declared in scattered
         * places: detail and premission_ok come earlier, and button_area (2131427515) is listed
         * after premission_ok (2131427516).
         */
        public static final int title = 2131427512;
        public static final int weather_wrapper = 2131427525;
        public static final int pic = 2131427583;
        public static final int preview_guide_area = 2131427577;
        public static final int preview_content = 2131427576;
        public static final int preview_open = 2131427578;
        public static final int preview_later = 2131427579;
        public static final int ad_content = 2131427370;
        public static final int current_time = 2131427522;
        public static final int weather_area = 2131427523;
        public static final int current_weather_temp = 2131427524;
        public static final int swipe_msg_list = 2131427611;
        public static final int menu_disable = 2131427564;
        public static final int subview_container = 2131427572;
        public static final int dot_indicator = 2131427573;
        public static final int main_area = 2131427517;
        public static final int locker_title_bar_back = 2131427574;
        public static final int locker_title_bar_title = 2131427575;
        public static final int weather_detail_area = 2131427545;
        public static final int img_news_alrt = 2131427569;
        public static final int preview_weather_pic = 2131427623;
        public static final int regular_info_area = 2131427518;
        public static final int fan_clear_wrap = 2131427539;
        public static final int fan_clear = 2131427540;
        public static final int locker_wrap = 2131427541;
        public static final int locker = 2131427542;
        public static final int camera_wrap = 2131427543;
        public static final int junk_clean_layout = 2131427553;
        public static final int swipe_intro = 2131427552;
        public static final int locker_view_pager = 2131427571;
        public static final int gradient_bg = 2131427570;
        public static final int header_sticky_layout = 2131427608;
        public static final int sticky_header = 2131427609;
        public static final int img_junk_clean_toast = 2131427556;
        public static final int continuous_group = 2131427473;
        public static final int maintenance_group = 2131427476;
        public static final int speed_group = 2131427470;
        public static final int tv_junk_clean_toast = 2131427555;
        public static final int toast_bg_layout = 2131427554;
        public static final int growth_ball_chat = 2131427529;
        public static final int growth_ball_uncharging = 2131427533;
        public static final int ball_charge_black = 2131427530;
        public static final int ball_layer = 2131427531;
        public static final int charge_ring = 2131427535;
        public static final int battery_time = 2131427534;
        public static final int msg_list = 2131427537;
        public static final int action_area = 2131427538;
        public static final int growth_area = 2131427528;
        public static final int na = 2131427527;
        public static final int growth_ball = 2131427532;
        public static final int weather_pic = 2131427526;
        public static final int date_area = 2131427519;
        public static final int current_date = 2131427520;
        public static final int close = 2131427613;
        public static final int ad_pic = 2131427551;
        public static final int ad = 2131427549;
        public static final int big_fan_pic = 2131427550;
        public static final int fan_anim = 2131427548;
        public static final int animation_area = 2131427547;
        public static final int gesture_iv = 2131427612;
        public static final int locker_arrow_up = 2131427544;
        public static final int manual_clear_area = 2131427546;
        public static final int locker_auto_clean_area = 2131427659;
        public static final int notice_date = 2131427514;
        public static final int main_layout = 2131427558;
        public static final int watermark_click_area = 2131427561;
        public static final int watermark = 2131427559;
        public static final int watermark_tv = 2131427560;
        public static final int watermark_arrow = 2131427562;
        public static final int watermark_menu = 2131427563;
        public static final int news_layout = 2131427593;
        public static final int multiple_news_list = 2131427597;
        public static final int news_preview_layout = 2131427598;
        public static final int news_first_layout = 2131427599;
        public static final int news_second_layout = 2131427600;
        public static final int news_third_layout = 2131427601;
        public static final int news_item_image = 2131427594;
        public static final int news_item_name = 2131427595;
        public static final int news_item_provider_time = 2131427596;
        public static final int native_ad_icon_image = 2131427602;
        public static final int native_ad_daa_icon_image = 2131427603;
        public static final int native_ad_title = 2131427604;
        public static final int native_ad_text = 2131427605;
        public static final int native_ad_main_image = 2131427606;
        public static final int native_call_to_action = 2131427607;
        public static final int none_news_tip = 2131427592;
        public static final int title_area = 2131427580;
        public static final int msg_app_title = 2131427589;
        public static final int msg_white_list_title = 2131427615;
        public static final int msg_white_list = 2131427616;
        public static final int select = 2131427590;
        public static final int msg_app_list = 2131427591;
        public static final int proc_detail = 2131427587;
        public static final int ad_listView = 2131427588;
        public static final int tip = 2131427617;
        public static final int wizard_view_description = 2131427614;
        /**
         * sticky_content is the last line of Id but is numbered 2131427610, right after
         * header_sticky_layout (2131427608) and sticky_header (2131427609); id2 numbers the same
         * three names 2131362062 to 2131362064.
         */
        public static final int sticky_content = 2131427610;
    }

    /**
     * anim holds nine values, 2130968576 to 2130968584, declared in ascending order, each name
     * also found in Anim.
     */
    public static final class anim {
        public static final int access_wizard_view_popup = 2130968576;
        public static final int access_wizard_view_popup_hide = 2130968577;
        public static final int change_ring_rotate = 2130968578;
        /**
         * enter_in is 2130968579 here, the number Anim gives to clear_anim, while Anim.enter_in is
         * 2130968580. exit_out and fast_charge_ring_rotate sit one below their Anim namesakes, and
         * main_page_arrow_anim to not_change two below, because Anim also has gradual_in between
         * fast_charge_ring_rotate and main_page_arrow_anim.
         */
        public static final int enter_in = 2130968579;
        public static final int exit_out = 2130968580;
        public static final int fast_charge_ring_rotate = 2130968581;
        public static final int main_page_arrow_anim = 2130968582;
        public static final int msg_shake_anim = 2130968583;
        public static final int not_change = 2130968584;
    }

    /**
     * Same four names and same four numbers as Animator2, so both classes resolve
     * growth_ball_flip_in_phase_1 to 2131034112.
     */
    public static final class animator {
        public static final int growth_ball_flip_in_phase_1 = 2131034112;
        public static final int growth_ball_flip_in_phase_2 = 2131034113;
        public static final int growth_ball_flip_out_phase_1 = 2131034114;
        public static final int growth_ball_flip_out_phase_2 = 2131034115;
    }

    /**
     * color runs from 2131296256 to 2131296323 in alphabetical line order with no skip, 68 fields,
     * so white_word, the last, is 2131296256 + 67. Its first six values equal Style's six values,
     * so a switch that used fields from both classes as case labels would contain duplicate
     * labels, which Java rejects at compile time.
     */
    public static final class color {
        public static final int acc_progress = 2131296256;
        public static final int all_time_btn_open = 2131296257;
        public static final int alltime_sub = 2131296258;
        public static final int alltime_title = 2131296259;
        public static final int app_select_black_word = 2131296260;
        public static final int back_click_bg = 2131296261;
        public static final int back_click_bg_black = 2131296262;
        public static final int black_20p = 2131296263;
        public static final int black_back = 2131296264;
        public static final int blue1 = 2131296265;
        public static final int blue_word = 2131296266;
        public static final int button_background = 2131296267;
        public static final int button_click = 2131296268;
        public static final int card_base_bg = 2131296269;
        public static final int card_title_text_color = 2131296270;
        public static final int charge_default_color = 2131296271;
        public static final int charge_yellow_color = 2131296272;
        public static final int clear_word_color = 2131296273;
        public static final int common_action_bar_splitter = 2131296274;
        /**
         * The sixteen sign-in button text colours run 2131296275 to 2131296290 in a fixed pattern
         * of dark then light, each with default, disabled, focused and pressed, first for one name
         * prefix and then the other. That puts every entry at a set offset, for example
         * common_plus_signin_btn_text_light_pressed at 2131296275 + 15 = 2131296290.
         */
        public static final int common_google_signin_btn_text_dark_default = 2131296275;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296276;
        public static final int common_google_signin_btn_text_dark_focused = 2131296277;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296278;
        public static final int common_google_signin_btn_text_light_default = 2131296279;
        public static final int common_google_signin_btn_text_light_disabled = 2131296280;
        public static final int common_google_signin_btn_text_light_focused = 2131296281;
        public static final int common_google_signin_btn_text_light_pressed = 2131296282;
        public static final int common_plus_signin_btn_text_dark_default = 2131296283;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131296284;
        public static final int common_plus_signin_btn_text_dark_focused = 2131296285;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131296286;
        public static final int common_plus_signin_btn_text_light_default = 2131296287;
        public static final int common_plus_signin_btn_text_light_disabled = 2131296288;
        public static final int common_plus_signin_btn_text_light_focused = 2131296289;
        public static final int common_plus_signin_btn_text_light_pressed = 2131296290;
        public static final int dialog_btn_press = 2131296291;
        public static final int disable_btn = 2131296292;
        public static final int diver_line = 2131296293;
        public static final int fade_out_end = 2131296294;
        public static final int fade_out_start = 2131296295;
        public static final int item_summary_color = 2131296296;
        public static final int item_title_color = 2131296297;
        public static final int news_item_multiple_news_list_divider = 2131296298;
        public static final int news_item_multiple_news_name_color = 2131296299;
        public static final int news_item_multiple_news_time_color = 2131296300;
        public static final int news_item_preview_time_color = 2131296301;
        public static final int news_multi_item_loading_text_bg_color = 2131296302;
        public static final int news_preview_item_loading_text_bg_color = 2131296303;
        /**
         * news_tag_selected_color and news_tag_unselected_color (2131296304 and 2131296305) have
         * no Color2 counterparts. drawable declares locker_news_tag_selected and
         * locker_news_tag_unselected at 2130837626 and 2130837627; those are separate drawable
         * fields with their own numbers, not these colours.
         */
        public static final int news_tag_selected_color = 2131296304;
        public static final int news_tag_unselected_color = 2131296305;
        public static final int notification_item_bg = 2131296306;
        public static final int preview_one = 2131296307;
        public static final int preview_two = 2131296308;
        public static final int result_end_proc = 2131296309;
        public static final int result_ram = 2131296310;
        public static final int result_title = 2131296311;
        public static final int search_box_bottom_color = 2131296312;
        public static final int search_box_text_color = 2131296313;
        public static final int search_box_text_hint_color = 2131296314;
        public static final int setting_group_color = 2131296315;
        public static final int special_white = 2131296316;
        public static final int special_white_2 = 2131296317;
        public static final int switcher_off_bg = 2131296318;
        public static final int switcher_on_bg = 2131296319;
        public static final int transparent = 2131296320;
        public static final int white = 2131296321;
        public static final int white_20p = 2131296322;
        public static final int white_word = 2131296323;
    }

    /**
     * dimen lists its alphabetical run first, AccelerateAnimView_h at 2131230729 through
     * weahter_deatil_content_height at 2131230789, then nine entries numbered 2131230720 to
     * 2131230728 in a mixed order, so together its fields cover 2131230720 to 2131230789 without a
     * gap.
     */
    public static final class dimen {
        public static final int AccelerateAnimView_h = 2131230729;
        public static final int AccelerateAnimView_w = 2131230730;
        public static final int acc_view_padding = 2131230731;
        public static final int access_float_horizontal_margin = 2131230732;
        public static final int access_wizard_view_main_text_size = 2131230733;
        public static final int activity_horizontal_margin = 2131230734;
        public static final int activity_vertical_margin = 2131230735;
        public static final int ad_item_layout_padding = 2131230736;
        public static final int auto_clean_card_content_height = 2131230737;
        public static final int base_webview_title_height = 2131230738;
        public static final int big_growth_ball_view_height = 2131230739;
        public static final int card_item_space = 2131230740;
        public static final int card_recentapp_bottom_margin = 2131230741;
        public static final int card_recentapp_top_margin = 2131230742;
        public static final int card_title_bar_height = 2131230743;
        public static final int card_title_bar_margin_left = 2131230744;
        public static final int card_title_bar_margin_right = 2131230745;
        public static final int card_view_bottom_margin = 2131230746;
        public static final int card_view_left_margin = 2131230747;
        public static final int card_view_right_margin = 2131230748;
        public static final int card_view_top_margin = 2131230749;
        public static final int charging_status_icon_heigth = 2131230750;
        public static final int charging_status_icon_width = 2131230751;
        public static final int clear_info_height = 2131230752;
        public static final int clear_info_width = 2131230753;
        public static final int ec_home_horizontal_margin = 2131230754;
        public static final int ec_search_height = 2131230755;
        public static final int ec_search_left_margin = 2131230756;
        public static final int ec_search_right_margin = 2131230757;
        public static final int ec_search_top_margin = 2131230758;
        public static final int edit_item_height = 2131230759;
        public static final int fan_circle_w = 2131230760;
        public static final int fan_size = 2131230761;
        public static final int growth_ball_progress_width = 2131230762;
        public static final int growth_ball_view_height = 2131230763;
        public static final int header_view_min_height = 2131230764;
        public static final int item_del_btn_width = 2131230765;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230766;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230767;
        public static final int item_touch_helper_swipe_escape_velocity = 2131230768;
        public static final int leaf_h = 2131230769;
        public static final int leaf_w = 2131230770;
        public static final int leaves_view_size = 2131230771;
        public static final int main_lock_title_text_size = 2131230772;
        public static final int manager_view_bottom_margin = 2131230773;
        public static final int news_item_multiple_news_image_size = 2131230774;
        public static final int news_item_name_text_size = 2131230775;
        public static final int news_item_padding_left_right = 2131230776;
        public static final int news_item_preview_image_size = 2131230777;
        public static final int news_item_time_text_size = 2131230778;
        public static final int regular_info_margin_top = 2131230779;
        public static final int result_small_icon = 2131230780;
        public static final int search_box_height = 2131230781;
        public static final int smal_num_h = 2131230782;
        public static final int smal_num_w = 2131230783;
        public static final int swipe_intro_top_margin = 2131230784;
        public static final int video_ad_tip_bottom_margin = 2131230785;
        public static final int water_wave_view_height = 2131230786;
        public static final int water_wave_view_radius = 2131230787;
        public static final int water_wave_view_width = 2131230788;
        public static final int weahter_deatil_content_height = 2131230789;
        /**
         * The tail entries weather_detail_view_head_h down to growth_area_margin_top keep Dimen's
         * numbers for the same names; time_weather_view_date_bottom_margin, 2131230728 here, is
         * the one tail entry that differs, being 2131230746 in Dimen.
         */
        public static final int weather_detail_view_head_h = 2131230727;
        public static final int time_weather_view_top_margin = 2131230726;
        public static final int time_weather_view_date_bottom_margin = 2131230728;
        public static final int time_weather_view_date_top_margin = 2131230724;
        public static final int time_weather_view_inner_top_margin = 2131230725;
        public static final int main_page_junk_toast_margin_top = 2131230721;
        public static final int main_page_news_alert_margin_top = 2131230722;
        public static final int main_page_watermark_margin_top = 2131230723;
        public static final int growth_area_margin_top = 2131230720;
    }

    /**
     * drawable declares its fields in no numeric order, nearly all under a locker_ prefix, with
     * values from 2130837505 (locker) to 2130837700 (notification_acc_icon). Both drawable classes
     * draw from the same numeric range, so one int can name different fields: 2130837505 is
     * drawable.locker but Drawable2.accessibility_wizard_float_view_close, and
     * locker_charge_button_layout is 2130837555 while Drawable2.charge_button_layout is
     * 2130837557.
     */
    public static final class drawable {
        public static final int locker_charge_button_layout = 2130837555;
        public static final int locker_charge_button_layout_pressed = 2130837556;
        public static final int locker_clear_ok = 2130837559;
        public static final int locker_clear_ok_2 = 2130837560;
        public static final int locker_common_loading_img = 2130837566;
        public static final int locker_growth_ball_play_icon = 2130837588;
        public static final int locker_growth_ball_tip_icon = 2130837589;
        public static final int locker_main_lock_news_icon = 2130837621;
        public static final int locker = 2130837505;
        public static final int locker_temphighicon = 2130837676;
        public static final int locker_templowicon = 2130837677;
        public static final int locker_shape_junk_toast_bg = 2130837661;
        public static final int locker_shade_alltime_setting_coin = 2130837653;
        public static final int locker_shade_dialog_btn_press = 2130837654;
        public static final int locker_weather_event_default = 2130837692;
        public static final int locker_weather_event_sport = 2130837695;
        public static final int locker_weather_event_cold = 2130837691;
        public static final int locker_weather_event_workday = 2130837696;
        public static final int locker_weather_event_rain = 2130837694;
        public static final int locker_weather_event_hot_day = 2130837693;
        public static final int locker_windy = 2130837699;
        public static final int locker_speed_green = 2130837672;
        public static final int locker_speed2 = 2130837671;
        public static final int locker_speed = 2130837670;
        public static final int locker_showers = 2130837666;
        public static final int locker_dust = 2130837573;
        public static final int locker_sleet = 2130837667;
        public static final int locker_continous2 = 2130837568;
        public static final int locker_cold = 2130837565;
        public static final int locker_continous_green = 2130837569;
        public static final int locker_sunny = 2130837675;
        public static final int locker_continous = 2130837567;
        public static final int locker_snowshowers = 2130837669;
        public static final int locker_cloudynight = 2130837564;
        public static final int locker_big_snow_flurries = 2130837542;
        public static final int locker_big_showers_day = 2130837541;
        public static final int locker_big_mostly_cloudy_day = 2130837539;
        public static final int locker_big_heavy_snow = 2130837536;
        public static final int locker_alltime_close = 2130837514;
        public static final int locker_big_mostly_cloudy_night = 2130837540;
        public static final int locker_big_foggy = 2130837533;
        public static final int locker_big_sunny = 2130837544;
        public static final int locker_big_windy = 2130837547;
        public static final int locker_blowingsnow = 2130837548;
        public static final int locker_big_cloudy = 2130837528;
        public static final int locker_big_hail = 2130837534;
        public static final int locker_big_haze = 2130837535;
        public static final int locker_big_mixed_rain_and_sleet = 2130837538;
        public static final int locker_big_mixed_rain_and_hail = 2130837537;
        public static final int locker_clearnight = 2130837561;
        public static final int locker_big_dust = 2130837531;
        public static final int locker_big_drizzle = 2130837530;
        public static final int locker_big_fan = 2130837532;
        public static final int locker_add_icon = 2130837510;
        public static final int locker_address_icon = 2130837511;
        public static final int locker_addressicon = 2130837512;
        public static final int locker_big_cold = 2130837529;
        public static final int locker_apps_recently = 2130837516;
        public static final int locker_all_time_intro = 2130837513;
        public static final int locker_arrow_up = 2130837520;
        public static final int locker_ball_charge_black = 2130837523;
        public static final int locker_ball_layer = 2130837524;
        public static final int locker_battery = 2130837525;
        public static final int locker_foggy = 2130837585;
        public static final int locker_big_blowing_snow = 2130837526;
        public static final int locker_big_clear_night = 2130837527;
        public static final int locker_ic_done = 2130837597;
        public static final int locker_calendar = 2130837553;
        public static final int locker_camera = 2130837554;
        public static final int locker_msg_enable = 2130837623;
        public static final int locker_cloudy = 2130837562;
        public static final int locker_clear_all_msg = 2130837558;
        public static final int locker_arrow_right = 2130837519;
        public static final int locker_big_thundershowers = 2130837545;
        public static final int locker_delete_msg_bg = 2130837570;
        public static final int locker_delete_msg_bt = 2130837571;
        public static final int locker_grow_ball = 2130837586;
        public static final int locker_apptheme_textfield_focused_holo_light = 2130837517;
        public static final int locker_big_thunderstorms = 2130837546;
        public static final int locker_button = 2130837549;
        public static final int locker_arrow_down = 2130837518;
        public static final int locker_cloudyday = 2130837563;
        public static final int locker_heavysnow = 2130837593;
        public static final int locker_haze = 2130837592;
        public static final int locker_hail = 2130837591;
        public static final int locker_growth_ball_chat = 2130837587;
        public static final int locker_ec_news_list_default_img = 2130837578;
        public static final int locker_drizzle = 2130837572;
        public static final int locker_guide_pic = 2130837590;
        public static final int locker_intro_gustrue = 2130837609;
        public static final int locker_snow = 2130837668;
        public static final int locker_junk_guide_icon = 2130837612;
        public static final int locker_junk_day = 2130837611;
        public static final int locker_junk_night = 2130837613;
        public static final int locker_tips_dialog_btn = 2130837681;
        public static final int locker_leaf_1 = 2130837614;
        public static final int locker_leaf_2 = 2130837615;
        public static final int locker_leaf_3 = 2130837616;
        public static final int locker_leaf_4 = 2130837617;
        public static final int locker_leaf_5 = 2130837618;
        public static final int locker_leaf_6 = 2130837619;
        public static final int locker_thunderstorms = 2130837679;
        public static final int locker_loading = 2130837620;
        public static final int locker_mixedrainandhail = 2130837622;
        public static final int locker_notiicon = 2130837629;
        public static final int locker_new_alert_icon = 2130837624;
        public static final int locker_check_box_edit_event = 2130837557;
        public static final int locker_noti_button_selector = 2130837628;
        /**
         * The locker_num_ fields are declared out of digit order (2, 3, 1, 0, 4, 9, 7, 6, 5, 8,
         * with locker_trickle2 between 5 and 8), yet their values run 2130837630 to 2130837639 by
         * digit, so locker_num_0 + 4 equals locker_num_4, and the same arithmetic works as for
         * Drawable2's num_ fields, just 18 lower.
         */
        public static final int locker_num_2 = 2130837632;
        public static final int locker_num_3 = 2130837633;
        public static final int locker_num_1 = 2130837631;
        public static final int locker_num_0 = 2130837630;
        public static final int locker_num_4 = 2130837634;
        public static final int locker_num_9 = 2130837639;
        public static final int locker_num_7 = 2130837637;
        public static final int locker_num_6 = 2130837636;
        public static final int locker_num_5 = 2130837635;
        public static final int locker_trickle2 = 2130837683;
        public static final int locker_num_8 = 2130837638;
        public static final int locker_point = 2130837640;
        public static final int locker_thundershowers = 2130837678;
        public static final int locker_fan = 2130837581;
        public static final int locker_humilityicon = 2130837594;
        public static final int locker_setting = 2130837650;
        public static final int locker_fan_red = 2130837584;
        public static final int locker_wind_icon = 2130837698;
        public static final int locker_fan_green = 2130837582;
        public static final int locker_shade_alltime_btn_press = 2130837652;
        public static final int locker_arrow_up_icon = 2130837521;
        public static final int locker_shade_edge_fade_out = 2130837655;
        public static final int locker_fan_orange = 2130837583;
        /**
         * notification_acc_icon keeps its Drawable2 name without a prefix but not its number:
         * 2130837700 here, the highest drawable value, against 2130837646 in Drawable2.
         */
        public static final int notification_acc_icon = 2130837700;
        public static final int locker_alltime_open = 2130837515;
        public static final int locker_trickle_green = 2130837684;
        public static final int locker_trickle = 2130837682;
        public static final int locker_video_ad_volume_on = 2130837690;
        public static final int locker_video_ad_mute = 2130837687;
        public static final int locker_video_ad_close = 2130837685;
        public static final int locker_video_ad_label = 2130837686;
        public static final int locker_video_ad_tip_bg = 2130837688;
        public static final int locker_video_ad_tip_pic = 2130837689;
        public static final int locker_icon_selected = 2130837608;
        public static final int locker_acc_charge = 2130837506;
        public static final int locker_accessibility_wizard_float_view_close = 2130837507;
        public static final int locker_accessibility_wizard_float_view_gesture = 2130837508;
        public static final int locker_ad_icon = 2130837509;
        public static final int locker_back = 2130837522;
        public static final int locker_big_snow_showers = 2130837543;
        public static final int locker_button_click_effect = 2130837550;
        public static final int locker_button_selector_circle = 2130837551;
        public static final int locker_button_selector_circle_black = 2130837552;
        public static final int locker_ec_auto_clean_icon = 2130837574;
        public static final int locker_ec_card_news_has_new_flag = 2130837575;
        public static final int locker_ec_home_edit = 2130837576;
        public static final int locker_ec_news_card_default_img = 2130837577;
        public static final int locker_event_edit_check_box_check = 2130837579;
        public static final int locker_event_edit_check_box_uncheck = 2130837580;
        public static final int locker_ic_add = 2130837595;
        public static final int locker_ic_common_back = 2130837596;
        public static final int locker_ic_edit = 2130837598;
        public static final int locker_ic_keyboard_arrow_down_white_24dp = 2130837599;
        public static final int locker_ic_keyboard_arrow_up_white_24dp = 2130837600;
        public static final int locker_ic_location = 2130837601;
        public static final int locker_ic_menu = 2130837602;
        public static final int locker_ic_search_white = 2130837603;
        public static final int locker_ic_tick = 2130837604;
        public static final int locker_ic_webview_sync = 2130837605;
        public static final int locker_ic_webview_title_close = 2130837606;
        public static final int locker_ic_webview_title_renew = 2130837607;
        public static final int locker_item_icon_weather_sunshine = 2130837610;
        public static final int locker_news_button_click_effect = 2130837625;
        public static final int locker_news_tag_selected = 2130837626;
        public static final int locker_news_tag_unselected = 2130837627;
        public static final int locker_radio_check = 2130837641;
        public static final int locker_radio_empty = 2130837642;
        public static final int locker_radiobutton_selector = 2130837643;
        public static final int locker_round_rect = 2130837644;
        public static final int locker_seek_bar_progress = 2130837645;
        public static final int locker_sel_dialog_btn = 2130837646;
        public static final int locker_sel_manual_clean_btn = 2130837647;
        public static final int locker_sel_menu_bg = 2130837648;
        public static final int locker_selector_switcher = 2130837649;
        public static final int locker_settings_up_pic = 2130837651;
        public static final int locker_shade_menu_round_rect = 2130837656;
        public static final int locker_shade_menu_round_rect_pressed = 2130837657;
        public static final int locker_shape_btn_press_bg = 2130837658;
        public static final int locker_shape_btn_press_bg_black = 2130837659;
        public static final int locker_shape_btn_press_white = 2130837660;
        public static final int locker_shape_news_btn_pressed_bg = 2130837662;
        public static final int locker_shape_switcher_disable = 2130837663;
        public static final int locker_shape_switcher_off = 2130837664;
        public static final int locker_shape_switcher_on = 2130837665;
        public static final int locker_start_msg_bg = 2130837673;
        public static final int locker_start_msg_bt = 2130837674;
        public static final int locker_tick = 2130837680;
        /**
         * locker_weather_visibility, 2130837697, is the last line of drawable but not its highest
         * value; locker_windy (2130837699) and notification_acc_icon (2130837700) sit above it.
         */
        public static final int locker_weather_visibility = 2130837697;
    }

    /**
     * array's five values, 2131558400 to 2131558404, reuse names found elsewhere: the four
     * visibility names are also raw fields (2131165188 to 2131165191), and wind_desc appears in
     * six classes, Raw, raw, array, Id, id and id2, with four distinct numbers (2131165187,
     * 2131558404, 2131427715, 2131362188). A name identifies an entry only together with its
     * class.
     */
    public static final class array {
        public static final int visibility_below_1 = 2131558400;
        public static final int visibility_over_1 = 2131558401;
        public static final int visibility_over_10 = 2131558402;
        public static final int visibility_over_5 = 2131558403;
        public static final int wind_desc = 2131558404;
    }

    /**
     * id repeats nineteen names, and every one that Id also declares carries the same value here,
     * for example temp_high_tv is 2131427499 in both, so for those names id and Id give the same
     * int.
     */
    public static final class id {
        public static final int big_icon = 2131427508;
        public static final int desc = 2131427509;
        public static final int humidity_area = 2131427480;
        public static final int icon = 2131427479;
        public static final int info_area = 2131427504;
        public static final int info_nodata_area = 2131427502;
        public static final int nodata_desc_tv = 2131427503;
        public static final int nodata_tv = 2131427483;
        public static final int nodate_tv = 2131427716;
        public static final int rain_desc = 2131427482;
        public static final int temp_area = 2131427506;
        public static final int temp_high_tv = 2131427499;
        public static final int temp_low_tv = 2131427500;
        public static final int temp_unit_tv = 2131427507;
        public static final int unit_tv = 2131427481;
        public static final int wind_desc = 2131427715;
        /**
         * wind_icon exists in id at 2131427717 and in id2 at 2131362185 but not in Id, so only
         * through id does a wind_icon number sit next to Id's own values.
         */
        public static final int wind_icon = 2131427717;
        public static final int wind_speed_area = 2131427713;
        public static final int wind_speed_unit = 2131427714;
    }

    /**
     * id2 draws its values from 2131361792 to 2131362189, a range apart from Id's 2131427328 to
     * 2131427716, so no id2 field equals an Id field even where the names match: detail is
     * 2131361963 here and 2131427513 in Id. The lines follow no numeric order.
     */
    public static final class id2 {
        /**
         * menu_setting has no Id counterpart. id2 numbers watermark_menu, menu_setting and
         * menu_disable 2131362020 to 2131362022, while Id gives watermark_menu and menu_disable
         * 2131427563 and 2131427564, so the menu_disable value a caller gets depends on which
         * class it names.
         */
        public static final int menu_setting = 2131362021;
        public static final int menu_disable = 2131362022;
        public static final int watermark_menu = 2131362020;
        public static final int gradient_bg = 2131362023;
        public static final int locker_view_pager = 2131362024;
        public static final int subview_container = 2131362025;
        public static final int dot_indicator = 2131362026;
        public static final int locker_title_bar_back = 2131362027;
        public static final int preview_guide_area = 2131362030;
        public static final int locker_title_bar_title = 2131362028;
        /**
         * icon_only, standard, wide, auto, dark and light fill 2131361798 to 2131361803
         * consecutively though they are declared in scattered places, with none at 2131361797 just
         * below them; none is 2131427337 in Id.
         */
        public static final int icon_only = 2131361798;
        public static final int detail = 2131361963;
        public static final int preview_content = 2131362029;
        public static final int preview_open = 2131362031;
        public static final int preview_later = 2131362032;
        public static final int title_bar = 2131362034;
        public static final int manual_clear_back = 2131362033;
        public static final int pic = 2131362035;
        public static final int manual_clear_area = 2131361998;
        public static final int auto_clean_warpper = 2131362128;
        public static final int camera_wrap = 2131361994;
        public static final int locker_wrap = 2131361992;
        public static final int fan_clear_wrap = 2131361990;
        public static final int main_tip = 2131362036;
        public static final int select_icon = 2131362109;
        public static final int camera = 2131361995;
        public static final int fan_clear = 2131361991;
        public static final int fan_view = 2131361804;
        public static final int summury = 2131362037;
        public static final int leaves_view = 2131361806;
        public static final int light = 2131361803;
        public static final int locker_arrow_up = 2131361996;
        public static final int arrow = 2131362126;
        public static final int weather_detail_area = 2131361997;
        public static final int button_area = 2131361965;
        public static final int content = 2131361967;
        public static final int seek_bar = 2131362173;
        public static final int auto_clean_no_event_text = 2131361826;
        public static final int button = 2131361873;
        public static final int auto_clean_date = 2131361831;
        public static final int header_sticky_layout = 2131362062;
        public static final int sticky_header = 2131362063;
        public static final int timer_select_area = 2131362146;
        public static final int yahoo_city_name = 2131361940;
        public static final int add_city_btn = 2131361863;
        public static final int ec_home_recycler_view = 2131361897;
        public static final int temp_format = 2131362139;
        public static final int city_info = 2131362138;
        public static final int temp_title = 2131362140;
        public static final int temp_unit = 2131362141;
        public static final int desc_layout = 2131361820;
        public static final int preview_na = 2131362093;
        public static final int ball_charge_black = 2131361981;
        public static final int wide = 2131361800;
        public static final int temperature = 2131362166;
        public static final int growth_ball_chat = 2131361980;
        public static final int ec_search_box_icon = 2131361895;
        public static final int info_nodata_area = 2131361954;
        public static final int event_desc_tv = 2131361953;
        public static final int growth_ball_chating = 2131361904;
        public static final int card_fold = 2131361836;
        public static final int ok = 2131362164;
        public static final int ball_layer = 2131361982;
        public static final int light_title = 2131362143;
        public static final int to_time = 2131362162;
        public static final int speed_group = 2131361916;
        public static final int day_tv = 2131361898;
        public static final int action_area = 2131361989;
        public static final int preview_weather_area = 2131362090;
        public static final int weather_icon = 2131361948;
        public static final int dark = 2131361802;
        public static final int preview_growth_ball = 2131362097;
        public static final int preview_regular_info_area = 2131362086;
        public static final int ec_edit_recyclerview = 2131361892;
        public static final int nodata_tv = 2131361929;
        public static final int preview_battery_remain = 2131362098;
        public static final int fb_ad = 2131361874;
        public static final int temp_tv_unit = 2131361949;
        public static final int fan_anim = 2131362000;
        public static final int date_area = 2131361970;
        public static final int ad_content = 2131361935;
        public static final int div_line = 2131361890;
        public static final int temp_high_tv = 2131361951;
        public static final int tips_area = 2131362174;
        public static final int preview_action_area = 2131362105;
        public static final int temp_low_tv = 2131361952;
        public static final int btn_left = 2131361933;
        public static final int temp_tv = 2131361900;
        public static final int city_setting_icon = 2131362181;
        public static final int big_fan_pic = 2131362002;
        public static final int name = 2131362110;
        public static final int current_time = 2131361973;
        public static final int body_layout = 2131362013;
        public static final int nodate_tv = 2131362189;
        public static final int ec_home_edit_btn = 2131361886;
        public static final int preview_speed = 2131362102;
        public static final int scroll_layout = 2131362120;
        public static final int preview_continuous = 2131362103;
        public static final int btn_right = 2131361934;
        public static final int auto_clear_msg = 2131362149;
        public static final int shell_layout = 2131362009;
        public static final int main_layout = 2131362010;
        public static final int ec_search_box_edit_text = 2131361896;
        public static final int big_icon = 2131361960;
        public static final int rain_desc = 2131361928;
        public static final int preview_charge_info_area = 2131362101;
        public static final int city_listView = 2131361861;
        public static final int edit_city_btn = 2131361864;
        public static final int search_tv = 2131361860;
        public static final int speed_icon = 2131361917;
        public static final int continuous = 2131361921;
        public static final int maintenance = 2131361924;
        public static final int preview_battery_time = 2131362099;
        public static final int city_name = 2131361939;
        public static final int proc_detail = 2131362039;
        public static final int address_icon = 2131362183;
        public static final int profile = 2131361962;
        public static final int unit_tv = 2131361927;
        public static final int locker_switch = 2131362122;
        public static final int news_preview_layout = 2131362052;
        public static final int battery_time = 2131361985;
        public static final int humidity_area = 2131361926;
        public static final int small_icon_completed = 2131361870;
        public static final int big_icon_container = 2131361875;
        public static final int desc = 2131361813;
        public static final int wind_desc = 2131362188;
        public static final int msg_date = 2131362115;
        public static final int card_title = 2131361837;
        public static final int animation_area = 2131361999;
        public static final int preview_charge_ball_layer = 2131362096;
        public static final int wind_icon = 2131362185;
        public static final int scenario_content = 2131362125;
        public static final int event_tv = 2131361950;
        public static final int card_icon = 2131361835;
        public static final int growth_ball_uncharging_capacity_progress = 2131361909;
        public static final int wizard_view_description = 2131362068;
        public static final int weather_wrapper = 2131361976;
        public static final int battery_info = 2131361854;
        public static final int title_area = 2131361938;
        public static final int ec_home_search_layout = 2131361894;
        public static final int close = 2131362067;
        public static final int news_list_viewpager = 2131362051;
        public static final int tips_message = 2131362168;
        public static final int info_area = 2131361956;
        public static final int des_view = 2131361961;
        public static final int left_button = 2131361942;
        public static final int ad = 2131362001;
        public static final int notice_date = 2131361964;
        public static final int auto_clean_date_time_layout = 2131361830;
        public static final int current_weather_temp = 2131361975;
        public static final int preview_fan_clear = 2131362106;
        public static final int growth_area = 2131361979;
        public static final int preview_current_date = 2131362089;
        public static final int nodata_desc_tv = 2131361955;
        public static final int from_time = 2131362161;
        public static final int city_tv = 2131361856;
        public static final int battery_remain = 2131361855;
        public static final int watermark_tv = 2131362017;
        public static final int left_info = 2131361941;
        public static final int swipe_intro = 2131362004;
        public static final int main_info = 2131361943;
        public static final int notice_light_period = 2131362148;
        public static final int right_button = 2131361936;
        public static final int current_date = 2131361971;
        public static final int notice_light_switch = 2131362144;
        public static final int main_pic = 2131362170;
        public static final int regular_info_area = 2131361969;
        public static final int preview_growth_area = 2131362094;
        public static final int scenario_title = 2131362124;
        public static final int time_wrapper = 2131361972;
        public static final int na = 2131361978;
        public static final int btn_close = 2131361822;
        public static final int alert_coin = 2131362127;
        public static final int detail_listView = 2131362184;
        public static final int clear_button = 2131362038;
        public static final int title = 2131361812;
        public static final int main_area = 2131361968;
        public static final int btn_open = 2131361823;
        public static final int btn_two_area = 2131361932;
        public static final int title_layout = 2131362012;
        public static final int content_layout = 2131362011;
        public static final int title_tv = 2131362178;
        public static final int none = 2131361797;
        public static final int standard = 2131361799;
        public static final int acc_animate = 2131361867;
        public static final int acc_auto_unlock_title = 2131362156;
        public static final int acc_clear_unlock_tile = 2131362150;
        public static final int acc_progress = 2131361868;
        public static final int ad_icon = 2131361815;
        public static final int ad_pic = 2131362003;
        public static final int adjust_height = 2131361795;
        public static final int adjust_width = 2131361796;
        public static final int admix_ad_main_image = 2131362061;
        public static final int all_clear = 2131361819;
        public static final int all_clear_bg = 2131361818;
        public static final int appIcon = 2131361824;
        public static final int appName = 2131361825;
        public static final int auto = 2131361801;
        public static final int auto_acc = 2131362157;
        public static final int auto_acc_setting = 2131362155;
        public static final int auto_clean_mount_layout = 2131361827;
        public static final int auto_clean_mount_unit = 2131361829;
        public static final int auto_clean_time = 2131361832;
        public static final int auto_clear_mount = 2131361828;
        public static final int auto_clear_notice_switch = 2131362151;
        public static final int auto_clear_notice_switch_mask = 2131362152;
        public static final int back_icon = 2131361862;
        public static final int back_layer = 2131361983;
        public static final int back_title_layout = 2131362075;
        public static final int base_card_container = 2131361834;
        public static final int base_card_title_bar_layout = 2131361833;
        public static final int base_category_fragment_list = 2131361840;
        public static final int base_category_fragment_loading_tip = 2131361841;
        public static final int base_category_fragment_refresh_layout = 2131361839;
        public static final int base_webview_back = 2131361843;
        public static final int base_webview_close = 2131361845;
        public static final int base_webview_layout = 2131361846;
        public static final int base_webview_progress_bar = 2131361847;
        public static final int base_webview_refresh = 2131361844;
        public static final int base_webview_sync_icon = 2131361851;
        public static final int base_webview_sync_layout = 2131361849;
        public static final int base_webview_sync_text = 2131361850;
        public static final int base_webview_title_layout = 2131361842;
        public static final int base_webview_webview = 2131361848;
        public static final int battery_charge_info_area = 2131361987;
        public static final int battery_info_area = 2131361852;
        public static final int battery_info_area_outer = 2131362014;
        public static final int battery_state_icon = 2131361853;
        public static final int big_icon_completed = 2131361877;
        public static final int big_icon_mask = 2131361876;
        public static final int cancel = 2131362163;
        public static final int charge_info_area = 2131361915;
        public static final int charge_ring = 2131361986;
        public static final int charge_title = 2131362121;
        public static final int circle_view = 2131361805;
        public static final int city_input = 2131361858;
        public static final int city_list = 2131361865;
        public static final int city_title = 2131361857;
        public static final int clean_container = 2131361866;
        public static final int clear_icon = 2131361878;
        public static final int clear_white_list_item_checkbox = 2131361881;
        public static final int clear_white_list_item_icon = 2131361879;
        public static final int clear_white_list_item_name = 2131361880;
        public static final int clear_white_list_setting_back = 2131361882;
        public static final int clear_white_list_view = 2131361883;
        public static final int content_area = 2131362179;
        public static final int continuous_group = 2131361919;
        public static final int continuous_icon = 2131361920;
        public static final int customed_title_menu_bar_container = 2131361838;
        public static final int dialog_title = 2131362111;
        public static final int dialog_title_line = 2131362112;
        public static final int dialog_title_text = 2131361930;
        public static final int ec_edit_confirm = 2131361893;
        public static final int ec_edit_item_checkbox = 2131361889;
        public static final int ec_edit_item_icon = 2131361887;
        public static final int ec_edit_item_title = 2131361888;
        public static final int ec_edit_title = 2131361891;
        public static final int forcast_root_view = 2131361901;
        public static final int generate_weather_shortcut_layout = 2131362136;
        public static final int generate_weather_shortcut_title = 2131362137;
        public static final int gesture_iv = 2131362066;
        public static final int growth_ball_area = 2131361903;
        public static final int growth_ball_battery_remain = 2131361910;
        public static final int growth_ball_battery_time = 2131361911;
        public static final int growth_ball_charge_ring = 2131361912;
        public static final int growth_ball_charging_layer = 2131361906;
        public static final int growth_ball_charging_water_wave = 2131361908;
        public static final int growth_ball_play = 2131361914;
        public static final int growth_ball_tip = 2131361913;
        public static final int growth_ball_uncharging = 2131361984;
        public static final int growth_ball_uncharging_layer = 2131361907;
        public static final int headerLayout = 2131362180;
        public static final int high_light_bg = 2131362129;
        public static final int icon = 2131361925;
        public static final int icon_iv = 2131361899;
        public static final int img_junk_clean_toast = 2131362008;
        public static final int img_news_alrt = 2131362015;
        public static final int item_edit_btn = 2131361937;
        /**
         * item_touch_helper_previous_elevation, 2131361792, is the lowest id2 value and equals
         * Color2.acc_progress, since the low end of id2's range overlaps Color2's range; compared
         * as bare ints the two cannot be told apart.
         */
        public static final int item_touch_helper_previous_elevation = 2131361792;
        public static final int iv_cancel = 2131361859;
        public static final int junk_clean_layout = 2131362005;
        public static final int line1_layout = 2131362165;
        public static final int line2_layout = 2131362167;
        public static final int loading_image = 2131361884;
        public static final int locker = 2131361993;
        public static final int locker_auto_btn_switch = 2131362132;
        public static final int locker_auto_clean_area = 2131362130;
        public static final int locker_auto_clean_btn_title = 2131362131;
        public static final int locker_version_click_layout = 2131362160;
        public static final int maintenance_group = 2131361922;
        public static final int maintenance_icon = 2131361923;
        public static final int msg_app_list = 2131362042;
        public static final int msg_app_title = 2131362040;
        public static final int msg_detail = 2131361946;
        public static final int msg_light_switch = 2131362142;
        public static final int msg_list = 2131361988;
        public static final int msg_profile = 2131361944;
        public static final int msg_title = 2131362114;
        public static final int msg_white_list = 2131362070;
        public static final int msg_white_list_title = 2131362069;
        public static final int multiple_news_list = 2131362048;
        public static final int mydivier = 2131361872;
        public static final int native_ad_daa_icon_image = 2131362057;
        public static final int native_ad_icon_image = 2131362056;
        public static final int native_ad_main_image = 2131362060;
        public static final int native_ad_text = 2131362059;
        public static final int native_ad_title = 2131362058;
        public static final int native_call_to_action = 2131361902;
        public static final int new_icon_id = 2131361945;
        public static final int news_first_layout = 2131362053;
        public static final int news_item_image = 2131362045;
        public static final int news_item_name = 2131362046;
        public static final int news_item_provider_time = 2131362047;
        public static final int news_layout = 2131362044;
        public static final int news_scrollview = 2131362049;
        public static final int news_second_layout = 2131362054;
        public static final int news_tag_layout = 2131362050;
        public static final int news_third_layout = 2131362055;
        public static final int none_news_tip = 2131362043;
        public static final int notice_light_switch_mask = 2131362145;
        public static final int notice_white_list = 2131362153;
        /**
         * The one_key_clear_ ids fall between 2131362071 and 2131362085 and are interleaved in
         * value with back_title_layout (2131362075) and result_layout (2131362077), which sit
         * elsewhere in the listing; none of these names exists in Id.
         */
        public static final int one_key_clear_ad_layout = 2131362085;
        public static final int one_key_clear_ball_view = 2131362071;
        public static final int one_key_clear_icon_container = 2131362074;
        public static final int one_key_clear_icon_title = 2131362073;
        public static final int one_key_clear_memory_text = 2131362072;
        public static final int one_key_clear_result_arrow = 2131362084;
        public static final int one_key_clear_result_back = 2131362076;
        public static final int one_key_clear_result_icon_container = 2131362083;
        public static final int one_key_clear_result_icon_layout = 2131362082;
        public static final int one_key_clear_result_icon_title = 2131362081;
        public static final int one_key_clear_result_main_tip = 2131362079;
        public static final int one_key_clear_result_pic = 2131362078;
        public static final int one_key_clear_result_summary = 2131362080;
        public static final int op_layout = 2131361821;
        public static final int premission_ok = 2131361966;
        public static final int preview_camera = 2131362108;
        public static final int preview_charge_ring = 2131362100;
        public static final int preview_current_time = 2131362088;
        public static final int preview_current_weather_temp = 2131362092;
        public static final int preview_date_area = 2131362087;
        public static final int preview_growth_ball_chat = 2131362095;
        public static final int preview_locker = 2131362107;
        public static final int preview_maintenance = 2131362104;
        public static final int preview_weather_pic = 2131362091;
        public static final int quit_ad = 2131362175;
        public static final int radio_group = 2131362113;
        public static final int release_total_momery = 2131362117;
        public static final int reminder_title = 2131362147;
        public static final int result_container = 2131361869;
        public static final int result_desc = 2131361871;
        public static final int result_icon_container = 2131362119;
        public static final int result_layout = 2131362077;
        public static final int result_proc = 2131362118;
        public static final int result_title = 2131362116;
        public static final int right_info = 2131361947;
        public static final int scenario = 2131362123;
        public static final int select = 2131362041;
        public static final int set_white_list_title = 2131362135;
        public static final int setting_icon = 2131362182;
        public static final int setting_white_list_click_layout = 2131362134;
        public static final int setting_white_list_layout = 2131362133;
        public static final int shake_area = 2131361905;
        public static final int speed = 2131361918;
        public static final int sticky_content = 2131362064;
        public static final int swipe_msg_list = 2131362065;
        public static final int tag_notify_adapter = 2131361793;
        public static final int tag_shake_task = 2131361794;
        public static final int temp_area = 2131361958;
        public static final int temp_unit_tv = 2131361959;
        public static final int temp_view = 2131361957;
        public static final int tips_btn = 2131362169;
        public static final int toast_bg_layout = 2131362006;
        public static final int toast_content = 2131361885;
        public static final int tone = 2131362159;
        public static final int tv_junk_clean_toast = 2131362007;
        public static final int tv_msg = 2131361931;
        public static final int unlocker_tone = 2131362158;
        public static final int video_cover = 2131362177;
        public static final int video_player = 2131362172;
        public static final int video_player_layout = 2131362171;
        public static final int volume = 2131362176;
        public static final int watermark = 2131362016;
        public static final int watermark_arrow = 2131362019;
        public static final int watermark_click_area = 2131362018;
        public static final int weather_area = 2131361974;
        public static final int weather_pic = 2131361977;
        public static final int white_list_arrow = 2131362154;
        public static final int wind_speed_area = 2131362186;
        /**
         * wind_speed_area and wind_speed_unit close id2 at 2131362186 and 2131362187, the same
         * pair of names that Id and id number 2131427713 and 2131427714.
         */
        public static final int wind_speed_unit = 2131362187;
    }

    /**
     * styleable declares each group's indices in slot order with its array right after them, so
     * the lines read 0, 1, 2 and then the array. AdsAttrs, LoadingImageView, PullToZoomView and
     * RecyclerView match Styleable exactly in both indices and arrays; lockerSwitcher keeps the
     * indices but not the values, and SignInButton appears here while TadsAttrs appears only in
     * Styleable.
     */
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_zoomView = 2;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int[] PullToZoomView = {2130771974, 2130771975, 2130771976, 2130771977};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {16842948, 2130771978, 2130771979, 2130771980, 2130771981};
        /**
         * SignInButton maps buttonSize, colorScheme and scopeUris to slots 0, 1 and 2 of
         * {2130771982, 2130771983, 2130771984}, so SignInButton[SignInButton_scopeUris] reads
         * 2130771984. That array ends where lockerSwitcher here begins, at 2130771985, keeping the
         * styleable arrays one unbroken run from 2130771968 to 2130771992.
         */
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = {2130771982, 2130771983, 2130771984};
        public static final int lockerSwitcher_locker_background_on = 0;
        public static final int lockerSwitcher_locker_background_off = 1;
        public static final int lockerSwitcher_locker_thumb = 2;
        public static final int lockerSwitcher_locker_text_on = 3;
        public static final int lockerSwitcher_locker_text_off = 4;
        public static final int lockerSwitcher_locker_text_on_color = 5;
        public static final int lockerSwitcher_locker_text_off_color = 6;
        public static final int lockerSwitcher_locker_bound_color = 7;
        /**
         * lockerSwitcher_locker_bound_color (7) reads 2130771992 from this array, the last value
         * in the styleable run; the same index against Styleable.lockerSwitcher reads 2130771993.
         */
        public static final int[] lockerSwitcher = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
    }

    /**
     * style numbers its five entries 2131492864 to 2131492868 in line order. The first three
     * values are also Integer's three values, so AppBaseTheme and
     * Integer.access_wizard_view_height are the same int.
     */
    public static final class style {
        public static final int AppBaseTheme = 2131492864;
        public static final int AppTheme = 2131492865;
        public static final int Theme_IAPTheme = 2131492866;
        public static final int access_wizard_view_animation = 2131492867;
        public static final int dialogBackgroundStyle = 2131492868;
    }

    /**
     * string's alphabetical run starts with about_locker at 2131099649 and climbs by one per line
     * to white_list_setting at 2131099814, so weather_setting, 163 lines below about_locker, is
     * 2131099649 + 163 = 2131099812.
     */
    public static final class string {
        public static final int about_locker = 2131099649;
        public static final int acc_auto_unlock = 2131099650;
        public static final int acc_auto_unlock_summary = 2131099651;
        public static final int acc_charge = 2131099652;
        public static final int acc_charge_progress = 2131099653;
        public static final int acc_clear_unlock = 2131099654;
        public static final int acc_clear_unlock_summary = 2131099655;
        public static final int acc_complete = 2131099656;
        public static final int access_wizard_view_main_text = 2131099657;
        public static final int add_app = 2131099658;
        public static final int all_time_intro_content = 2131099659;
        public static final int all_time_intro_title = 2131099660;
        public static final int all_time_open_result = 2131099661;
        public static final int auto_clean_finish_date_at = 2131099662;
        public static final int auto_clean_finish_time_at = 2131099663;
        public static final int auto_clean_no_event = 2131099664;
        public static final int battery_minute_remaing = 2131099665;
        public static final int battery_remaing = 2131099666;
        public static final int brown_weather_special_desc = 2131099667;
        public static final int brown_weather_special_title = 2131099668;
        public static final int btn_close = 2131099669;
        public static final int btn_open = 2131099670;
        public static final int cancel = 2131099671;
        public static final int cancel_successfully = 2131099672;
        public static final int centi_grade = 2131099673;
        public static final int charge_full = 2131099674;
        public static final int charge_locker = 2131099675;
        public static final int charge_not_full = 2131099676;
        public static final int city_hint = 2131099677;
        public static final int city_label = 2131099678;
        public static final int city_search_failed = 2131099679;
        public static final int city_searching = 2131099680;
        public static final int city_setting = 2131099681;
        public static final int clear_process = 2131099682;
        public static final int clear_title_one = 2131099683;
        public static final int clear_title_three = 2131099684;
        public static final int clear_title_two = 2131099685;
        public static final int close_process = 2131099686;
        public static final int congratulation_tip = 2131099687;
        public static final int connect_label = 2131099688;
        public static final int consume_quick = 2131099689;
        public static final int continuous_charge = 2131099690;
        public static final int dark_blue_weather_special_title = 2131099691;
        public static final int dark_weather_special_desc = 2131099692;
        public static final int data_null = 2131099693;
        public static final int dis_unit = 2131099694;
        public static final int disable = 2131099695;
        public static final int disable_confirm_msg_charging = 2131099696;
        public static final int disable_confirm_msg_not_charging = 2131099697;
        public static final int disable_enable = 2131099698;
        public static final int edit_page_btn = 2131099699;
        public static final int edit_page_splite = 2131099700;
        public static final int edit_page_title = 2131099701;
        public static final int end_process = 2131099702;
        public static final int fahren_grade = 2131099703;
        public static final int fri = 2131099704;
        public static final int generate_weather_shortcut = 2131099705;
        public static final int generate_weather_shortcut_dialog_text = 2131099706;
        public static final int hour_minute = 2131099707;
        public static final int item_guide_str = 2131099708;
        public static final int item_weather_title = 2131099709;
        public static final int junk_toast_night_cleaned = 2131099710;
        public static final int junk_toast_night_cleaned_morning = 2131099711;
        public static final int junk_toast_night_cleaned_zero = 2131099712;
        public static final int junk_toast_ready_to_clean = 2131099713;
        public static final int just_now = 2131099714;
        public static final int light_blue_weather_special_desc = 2131099715;
        public static final int light_blue_weather_special_title = 2131099716;
        public static final int load_contents_failed = 2131099717;
        public static final int lock_app = 2131099718;
        public static final int lock_app_desc = 2131099719;
        public static final int locker_ok = 2131099720;
        public static final int locker_setting_btn_title = 2131099721;
        public static final int locker_setting_btn_title_desc = 2131099722;
        public static final int locker_settings = 2131099723;
        public static final int locker_white_list_app = 2131099724;
        public static final int locler_setting_title = 2131099725;
        public static final int looks_like_good = 2131099726;
        public static final int main_lock_autoclean_title = 2131099727;
        public static final int main_lock_news_title = 2131099728;
        public static final int main_lock_recentapps_title = 2131099729;
        public static final int mainpage_watermark = 2131099730;
        public static final int manual_acc_charge = 2131099731;
        public static final int manual_tip = 2131099732;
        public static final int minute = 2131099733;
        public static final int mon = 2131099734;
        public static final int more_news = 2131099735;
        public static final int msg_app_select = 2131099736;
        public static final int msg_go_ahead_for_setting = 2131099737;
        public static final int msg_light = 2131099738;
        public static final int msg_light_summary = 2131099739;
        public static final int msg_reminder_period = 2131099740;
        public static final int msg_setting = 2131099741;
        public static final int network_error = 2131099742;
        public static final int new_version_tip = 2131099743;
        public static final int news_list_footer_text = 2131099744;
        public static final int news_preview_title = 2131099745;
        public static final int news_time_day = 2131099746;
        public static final int news_time_hour = 2131099747;
        public static final int news_time_just_now = 2131099748;
        public static final int news_time_minute = 2131099749;
        public static final int no_data_warn = 2131099750;
        public static final int no_more_news = 2131099751;
        public static final int no_news_tip = 2131099752;
        public static final int others_setting = 2131099753;
        public static final int percentage = 2131099754;
        public static final int permission_summary = 2131099755;
        public static final int permission_title = 2131099756;
        public static final int pls_type_search_key = 2131099757;
        public static final int preview_later = 2131099758;
        public static final int preview_open = 2131099759;
        public static final int preview_tip_one = 2131099760;
        public static final int preview_tip_three = 2131099761;
        public static final int preview_tip_two = 2131099762;
        public static final int private_mode = 2131099763;
        public static final int quick_charge = 2131099764;
        public static final int red_weather_special_desc = 2131099765;
        public static final int red_weather_special_title = 2131099766;
        public static final int refresh_success = 2131099767;
        public static final int release_memory_size = 2131099768;
        public static final int relese_momery = 2131099769;
        public static final int sat = 2131099770;
        public static final int scenario_all_the_time = 2131099771;
        public static final int scenario_label = 2131099772;
        public static final int scenario_only_charge = 2131099773;
        public static final int set_white_list = 2131099774;
        public static final int setting_ad_tip = 2131099775;
        public static final int settings = 2131099776;
        public static final int short_cut_dlg_left_text = 2131099777;
        public static final int short_cut_dlg_right_text = 2131099778;
        public static final int short_cut_message = 2131099779;
        public static final int short_cut_weather = 2131099780;
        public static final int sun = 2131099781;
        public static final int swipe_intro = 2131099782;
        public static final int temp_change_desc = 2131099783;
        public static final int temp_change_title = 2131099784;
        public static final int temp_unit = 2131099785;
        public static final int thur = 2131099786;
        public static final int title_df = 2131099787;
        public static final int title_humidity = 2131099788;
        public static final int title_wind = 2131099789;
        public static final int trickle_charge = 2131099790;
        public static final int tue = 2131099791;
        public static final int unit_g = 2131099792;
        public static final int unit_m = 2131099793;
        public static final int unlock_tone = 2131099794;
        public static final int version_code = 2131099795;
        public static final int video_ad_detail_tip = 2131099796;
        public static final int video_ad_tip = 2131099797;
        public static final int watermark_menu_disable = 2131099798;
        public static final int weather_card_event_desc_cold = 2131099799;
        public static final int weather_card_event_desc_default = 2131099800;
        public static final int weather_card_event_desc_rain = 2131099801;
        public static final int weather_card_event_desc_sunny_hot = 2131099802;
        public static final int weather_card_event_desc_sunny_weekend = 2131099803;
        public static final int weather_card_event_desc_sunny_workday = 2131099804;
        public static final int weather_card_event_title_cold = 2131099805;
        public static final int weather_card_event_title_default = 2131099806;
        public static final int weather_card_event_title_rain = 2131099807;
        public static final int weather_card_event_title_sunny_hot = 2131099808;
        public static final int weather_card_event_title_sunny_weekend = 2131099809;
        public static final int weather_card_event_title_sunny_workday = 2131099810;
        public static final int weather_detail_visibility_title = 2131099811;
        public static final int weather_setting = 2131099812;
        public static final int wed = 2131099813;
        public static final int white_list_setting = 2131099814;
        public static final int AD_BUILD_NO = 2131099815;
        public static final int AD_SDK_LC = 2131099816;
        public static final int BuildNo = 2131099817;
        /**
         * CHANNEL_ID, 2131099818, is the one upper-case name String lacks; it sits between BuildNo
         * (2131099817) and DEBUGGABLE (2131099819), which is why DEBUGGABLE is 2131099802 in
         * String but 17 higher here.
         */
        public static final int CHANNEL_ID = 2131099818;
        public static final int DEBUGGABLE = 2131099819;
        public static final int GA_ID = 2131099820;
        public static final int HOST_PROJECT_NAME = 2131099821;
        public static final int SDK_LC = 2131099822;
        public static final int SDK_VERSION = 2131099823;
        /**
         * accept is 2131099824 and the next field 2131099827; nothing in string holds 2131099825
         * or 2131099826, so the run after accept starts three, not one, above it.
         */
        public static final int accept = 2131099824;
        public static final int common_google_play_services_api_unavailable_text = 2131099827;
        public static final int common_google_play_services_enable_button = 2131099828;
        public static final int common_google_play_services_enable_text = 2131099829;
        public static final int common_google_play_services_enable_title = 2131099830;
        public static final int common_google_play_services_install_button = 2131099831;
        public static final int common_google_play_services_install_text_phone = 2131099832;
        public static final int common_google_play_services_install_text_tablet = 2131099833;
        public static final int common_google_play_services_install_title = 2131099834;
        public static final int common_google_play_services_invalid_account_text = 2131099835;
        public static final int common_google_play_services_invalid_account_title = 2131099836;
        public static final int common_google_play_services_network_error_text = 2131099837;
        public static final int common_google_play_services_network_error_title = 2131099838;
        public static final int common_google_play_services_notification_ticker = 2131099839;
        public static final int common_google_play_services_resolution_required_text = 2131099840;
        public static final int common_google_play_services_resolution_required_title = 2131099841;
        public static final int common_google_play_services_restricted_profile_text = 2131099842;
        public static final int common_google_play_services_restricted_profile_title = 2131099843;
        public static final int common_google_play_services_sign_in_failed_text = 2131099844;
        public static final int common_google_play_services_sign_in_failed_title = 2131099845;
        /**
         * This field keeps 2131099648, the lowest string value, though it is declared among values
         * in the 2131099840s; its alphabetical place between the sign_in_failed_title and
         * unsupported_text entries has nothing to do with its number.
         */
        public static final int common_google_play_services_unknown_issue = 2131099648;
        public static final int common_google_play_services_unsupported_text = 2131099846;
        public static final int common_google_play_services_unsupported_title = 2131099847;
        public static final int common_google_play_services_update_button = 2131099848;
        public static final int common_google_play_services_update_text = 2131099849;
        public static final int common_google_play_services_update_title = 2131099850;
        public static final int common_google_play_services_updating_text = 2131099851;
        public static final int common_google_play_services_updating_title = 2131099852;
        public static final int common_google_play_services_wear_update_text = 2131099853;
        public static final int common_open_on_phone = 2131099854;
        public static final int common_signin_button_text = 2131099855;
        public static final int common_signin_button_text_long = 2131099856;
        public static final int create_calendar_message = 2131099857;
        public static final int create_calendar_title = 2131099858;
        public static final int decline = 2131099859;
        public static final int default_cta = 2131099860;
        public static final int double_click_to_cancel = 2131099861;
        /**
         * double_click_to_cancel is 2131099861 and notification_permission_label 2131099863, with
         * 2131099862 held by no field in this class; from short_fri at 2131099864 the values climb
         * by one again up to watermark_menu_setting at 2131099873, the highest string value.
         */
        public static final int notification_permission_label = 2131099863;
        /**
         * short_fri to short_wed take 2131099864 to 2131099870 in alphabetical order, fri, mon,
         * sat, sun, thur, tue, wed, so as with the long day names a weekday number cannot be added
         * to one of them to reach another day.
         */
        public static final int short_fri = 2131099864;
        public static final int short_mon = 2131099865;
        public static final int short_sat = 2131099866;
        public static final int short_sun = 2131099867;
        public static final int short_thur = 2131099868;
        public static final int short_tue = 2131099869;
        public static final int short_wed = 2131099870;
        public static final int store_picture_message = 2131099871;
        public static final int store_picture_title = 2131099872;
        public static final int watermark_menu_setting = 2131099873;
    }

    /**
     * layout's 74 fields span 2130903040 to 2130903116 but are not listed in numeric order:
     * ec_home_layout (2130903065) comes right after proc_item_layout (2130903102), and
     * base_fragment_layout (2130903049) after radio_dialog_layout (2130903104). Values must be
     * read from each line, not inferred from position.
     */
    public static final class layout {
        public static final int acceleate_anim_layout = 2130903040;
        /**
         * alltime_intro_layout (2130903044) has no Layout counterpart, and in Layout the same
         * number is ad_item_layout; the numbers of the two classes overlap throughout, so they
         * cannot be combined into one lookup by value.
         */
        public static final int alltime_intro_layout = 2130903044;
        public static final int apps_recently_item_layout = 2130903045;
        public static final int auto_clean_card_content_layout = 2130903046;
        public static final int base_webview_layout = 2130903050;
        public static final int battery_info_layout = 2130903051;
        public static final int clear_icon_layout = 2130903056;
        public static final int common_loading_dlg_layout = 2130903059;
        public static final int ec_edit_item_layout = 2130903062;
        public static final int ec_edit_item_splite = 2130903063;
        public static final int forecast_info_item_layout = 2130903066;
        public static final int forecast_item_layout = 2130903067;
        public static final int humidity_item_layout = 2130903070;
        public static final int item_ad_content = 2130903072;
        public static final int item_clean_guide = 2130903074;
        public static final int item_weather_layout = 2130903076;
        public static final int listview_item_layout = 2130903077;
        public static final int locker_main_layout = 2130903081;
        public static final int locker_manager_view = 2130903082;
        public static final int locker_title_bar = 2130903083;
        public static final int main_preview_layout = 2130903084;
        public static final int manual_clear_layout = 2130903085;
        public static final int multiple_news_item_layout = 2130903087;
        public static final int multiple_news_layout = 2130903088;
        public static final int news_list_layout = 2130903090;
        public static final int news_preview_layout = 2130903092;
        public static final int noti_scroll_head = 2130903095;
        public static final int one_key_clear_layout = 2130903098;
        public static final int one_key_clear_result_layout = 2130903099;
        public static final int popub_ad_view_item = 2130903100;
        public static final int proc_item_layout = 2130903102;
        public static final int ec_home_layout = 2130903065;
        public static final int result_desc = 2130903106;
        public static final int seach_box_view_layout = 2130903107;
        public static final int radio_dialog_item = 2130903103;
        public static final int radio_dialog_layout = 2130903104;
        public static final int base_fragment_layout = 2130903049;
        public static final int all_clear_layout = 2130903043;
        public static final int base_card_layout = 2130903047;
        public static final int base_card_title_bar_layout = 2130903048;
        public static final int city_item = 2130903052;
        public static final int city_layout = 2130903053;
        public static final int city_sel_layout = 2130903054;
        public static final int clean_result_layout = 2130903055;
        public static final int clear_white_list_item = 2130903057;
        public static final int clear_white_list_layout = 2130903058;
        public static final int custom_toast_layout = 2130903060;
        public static final int ec_bottom_edit_layout = 2130903061;
        public static final int ec_edit_layout = 2130903064;
        public static final int growth_ball_layout = 2130903069;
        public static final int inner_common_dialog_view = 2130903071;
        public static final int item_city = 2130903073;
        public static final int item_weather_info = 2130903075;
        public static final int locker_layout = 2130903078;
        public static final int locker_main_item_intro = 2130903079;
        public static final int locker_main_item_toast = 2130903080;
        public static final int msg_app_layout = 2130903086;
        public static final int news_footer_layout = 2130903089;
        public static final int news_preview_item_layout = 2130903091;
        public static final int noti_ad_view_item = 2130903093;
        public static final int noti_list_main_view = 2130903094;
        public static final int notice_open_notify_access = 2130903096;
        public static final int notification_white_list_layout = 2130903097;
        public static final int preview_layout = 2130903101;
        public static final int regular_msg_item_layout = 2130903105;
        public static final int settings_layout = 2130903108;
        public static final int time_picker_layout = 2130903109;
        public static final int time_weather_layout = 2130903110;
        public static final int tips_dialog_layout = 2130903111;
        public static final int video_ad_player_layout = 2130903112;
        public static final int weather_detail_group = 2130903113;
        public static final int weather_info_ad_item = 2130903114;
        public static final int weather_info_detail = 2130903115;
        public static final int wind_item_layout = 2130903116;
    }

    /**
     * integer keeps Integer's three names in the same order with other numbers, so only the class
     * qualifier separates Integer.access_wizard_view_height (2131492864) from
     * integer.access_wizard_view_height (2131427328); integer's three values are also the three
     * lowest Id values.
     */
    public static final class integer {
        public static final int access_wizard_view_height = 2131427328;
        public static final int google_play_services_version = 2131427329;
        public static final int growth_ball_rotate_90_degree = 2131427330;
    }

    /**
     * raw adds the visibility group to Raw's four entries; shared names keep their numbers, and
     * the new entries take 2131165188 to 2131165191, listed before weather_desc (2131165186) and
     * wind_desc (2131165187) because of their names rather than their values.
     */
    public static final class raw {
        public static final int humidity_desc = 2131165184;
        public static final int main_page_script = 2131165185;
        /**
         * The visibility names sort as text, so over_10 (2131165190) comes before over_5
         * (2131165191) in both listing and value; the values follow the text order of the names,
         * not the numbers written in them, and array orders its own visibility_ fields, 2131558400
         * to 2131558403, the same way.
         */
        public static final int visibility_below_1 = 2131165188;
        public static final int visibility_over_1 = 2131165189;
        public static final int visibility_over_10 = 2131165190;
        public static final int visibility_over_5 = 2131165191;
        public static final int weather_desc = 2131165186;
        public static final int wind_desc = 2131165187;
    }

}
