/*
 * Collects view ids from R.id into public static int fields, set once when the class initializes
 * and readable by any code in the app. Because R is named without an import, it resolves to the R
 * class in this same package. The fields are non-final, so they are not compile-time constants:
 * they cannot be switch case labels, and a reassignment anywhere changes the id that every later
 * lookup uses.
 */
package app.inbox.ui;

/**
 * Abstract only to block instantiation; nothing here has instance state.
 */
public abstract class ViewResIds {

    /**
     * Field names are camelCase forms of the snake_case resource names, so a field's target can be
     * found by converting its name back.
     */
    public static int accountCardView = R.id.account_card_view;
    public static int accountValueTextview = R.id.account_value_textview;
    public static int appIntroLabelTextview = R.id.app_intro_label_textview;
    public static int appValueTextview = R.id.app_value_textview;
    public static int appVersionLabelTextview = R.id.app_version_label_textview;
    public static int appversionValueTextview = R.id.appversion_value_textview;
    /**
     * The name keeps the resource's own spelling, btn_got_to_inbox; renaming the field does not
     * rename the id, and renaming the id in XML breaks this initializer at compile time.
     */
    public static int btnGotToInbox = R.id.btn_got_to_inbox;
    public static int btnScroll = R.id.btn_scroll;
    public static int btnSignOut = R.id.btn_sign_out;
    public static int btnTabAll = R.id.btn_tab_all;
    public static int btnTestPush = R.id.btn_test_push;
    public static int btnTabUnread = R.id.btn_tab_unread;
    public static int btnToggleDateViewedEvent = R.id.btn_toggle_date_viewed_event;
    public static int btnFlag = R.id.btn_flag;
    public static int btnToggleEvent = R.id.btn_toggle_event;
    public static int clevertapLogoImageview = R.id.clevertap_logo_imageview;
    public static int emptyInboxView = R.id.empty_inbox_view;
    public static int idTextview = R.id.id_textview;
    public static int idValueTextview = R.id.id_value_textview;
    /**
     * Ids only mean something against an inflated layout; findViewById with an id absent from that
     * layout returns null.
     */
    public static int inboxRecyclerview = R.id.inbox_recyclerview;
    public static int cvMessageRoot = R.id.cv_message_root;
    public static int ivExit = R.id.iv_exit;
    public static int labelTextview = R.id.label_textview;
    public static int libraryValueTextview = R.id.library_value_textview;
    public static int libversionValueTextview = R.id.libversion_value_textview;
    public static int locationLabelTextview = R.id.location_label_textview;
    public static int locationValueTextview = R.id.location_value_textview;
    public static int rowValueTextview = R.id.row_value_textview;
    /**
     * The id keeps its mixed-case seekBar_threshold spelling, so the field mirrors the resource
     * name exactly; seekBarHeight below follows the same pattern.
     */
    public static int seekBarThreshold = R.id.seekBar_threshold;
    public static int spinnerTest = R.id.spinner_test;
    public static int thresholdTextview = R.id.threshold_textview;
    public static int timerHeightSeekbar = R.id.timer_height_seekbar;
    public static int toggleRow = R.id.toggle_row;
    public static int toggleTextview = R.id.toggle_textview;
    public static int titleTextview = R.id.title_textview;
    public static int seekBarHeight = R.id.seekBar_height;
    /**
     * From here through valueRaw, ids come in pairs: a pancake-prefixed id followed by the id of
     * the same name without the prefix. Order has no effect on any value, since each field reads
     * its own R.id constant, but keeping both halves of a pair side by side keeps the pattern
     * readable.
     */
    public static int pancakeEnableDrawOverApps = R.id.pancake_enable_draw_over_apps;
    public static int enableDrawOverApps = R.id.enable_draw_over_apps;
    public static int pancakeEnablePushNotifications = R.id.pancake_enable_push_notifications;
    public static int enablePushNotifications = R.id.enable_push_notifications;
    public static int pancakeEnableSound = R.id.pancake_enable_sound;
    public static int enableSound = R.id.enable_sound;
    public static int pancakeEnableTrayItem = R.id.pancake_enable_tray_item;
    public static int enableTrayItem = R.id.enable_tray_item;
    public static int pancakeForegroundNotificationDelay = R.id.pancake_foreground_notification_delay;
    public static int foregroundNotificationDelay = R.id.foreground_notification_delay;
    public static int pancakeForegroundNotificationInterval = R.id.pancake_foreground_notification_interval;
    public static int foregroundNotificationInterval = R.id.foreground_notification_interval;
    public static int pancakeForegroundNotificationThreshold = R.id.pancake_foreground_notification_threshold;
    public static int foregroundNotificationThreshold = R.id.foreground_notification_threshold;
    public static int pancakeNotificationNumberOfDisplays = R.id.pancake_notification_number_of_displays;
    public static int notificationNumberOfDisplays = R.id.notification_number_of_displays;
    public static int pancakePushDisplayOnly = R.id.pancake_push_display_only;
    public static int pushDisplayOnly = R.id.push_display_only;
    public static int pancakeTrayNotificationDelay = R.id.pancake_tray_notification_delay;
    public static int trayNotificationDelay = R.id.tray_notification_delay;
    public static int pancakeTrayNotificationInterval = R.id.pancake_tray_notification_interval;
    public static int trayNotificationInterval = R.id.tray_notification_interval;
    public static int pancakeTrayNotificationThreshold = R.id.pancake_tray_notification_threshold;
    public static int trayNotificationThreshold = R.id.tray_notification_threshold;
    /**
     * The generic value ids end the paired block; the plain field is simply named value, matching
     * R.id.value.
     */
    public static int pancakeValue = R.id.pancake_value;
    public static int value = R.id.value;
    public static int pancakeValueInt = R.id.pancake_value_int;
    public static int valueInt = R.id.value_int;
    public static int pancakeValueLong = R.id.pancake_value_long;
    public static int valueLong = R.id.value_long;
    public static int pancakeValueRaw = R.id.pancake_value_raw;
    public static int valueRaw = R.id.value_raw;
    /**
     * Section ids follow: most layout ids are directly followed by one control id, for example
     * geofenceLayout then fetchLocationButton; the first five layouts have none.
     */
    public static int pushLayout = R.id.push_layout;
    public static int pastEventsLayout = R.id.past_events_layout;
    public static int specialEventsLayout = R.id.special_events_layout;
    public static int userProfilePropertyLayout = R.id.user_profile_property_layout;
    public static int addRemoveUserProfilePropertyLayout = R.id.add_remove_user_profile_property_layout;
    public static int geofenceLayout = R.id.geofence_layout;
    public static int fetchLocationButton = R.id.fetch_location_button;
    public static int pushPrimerLayout = R.id.push_primer_layout;
    public static int showPushPrimerButton = R.id.show_push_primer_button;
    public static int appInboxLayout = R.id.app_inbox_layout;
    public static int fetchInboxButton = R.id.fetch_inbox_button;
    public static int accountLayout = R.id.account_layout;
    public static int switchDepthButton = R.id.switch_depth_button;
    public static int clevertapAccountLayout = R.id.clevertap_account_layout;
    public static int confirmButton = R.id.confirm_button;
    public static int serverSideInappLayout = R.id.server_side_inapp_layout;
    public static int showInappServerSideInappButton = R.id.show_inapp_server_side_inapp_button;
    public static int nativeDisplayLayout = R.id.native_display_layout;
    public static int clearCountsButton = R.id.clear_counts_button;
    public static int customTemplatesLayout = R.id.custom_templates_layout;
    /**
     * Ends the list; a new field needs a matching id declared in the resources, or its R.id
     * reference here will not compile.
     */
    public static int dismissCustomTemplatesButton = R.id.dismiss_custom_templates_button;
}
