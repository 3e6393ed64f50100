/*
 * Exposes layout resource ids as public static int fields, each read from R.layout once, when the
 * class is first initialized. The fields are not final, so any code may reassign one and every
 * later reader sees the new value. They are also not constant expressions, so they cannot be used
 * as switch case labels.
 */
package app.inbox.ui;

/**
 * Declared abstract so it cannot be instantiated; all access goes through the static fields.
 */
public abstract class LayoutResIds {

    public static int abEntry = R.layout.ab_entry;
    public static int appInbox = R.layout.app_inbox;
    public static int messageIconMenuItem = R.layout.message_icon_menu_item;
    public static int layoutPushResult = R.layout.layout_push_result;
    public static int accountPropertyView = R.layout.account_property_view;
    public static int activityAbout = R.layout.activity_about;
    public static int activityAppInbox = R.layout.activity_app_inbox;
    public static int activityInboxScrollTest = R.layout.activity_inbox_scroll_test;
    public static int activityMain = R.layout.activity_main;
    public static int activityTest = R.layout.activity_test;
    public static int emptyInbox = R.layout.empty_inbox;
    public static int inboxItem = R.layout.inbox_item;
    public static int layoutAbout = R.layout.layout_about;
    public static int layoutAboutItem = R.layout.layout_about_item;
    public static int layoutAboutItemCerseis = R.layout.layout_about_item_cerseis;
    public static int layoutAboutItemToggle = R.layout.layout_about_item_toggle;
    public static int layoutActionViewItem = R.layout.layout_action_view_item;
    public static int layoutAccount = R.layout.layout_account;
    public static int sampleCustomTemplate = R.layout.sample_custom_template;
    public static int sampleCustomTemplateNoDim = R.layout.sample_custom_template_no_dim;
    public static int sampleCustomTemplatePopUp = R.layout.sample_custom_template_pop_up;
    public static int stepsView = R.layout.steps_view;
}
