/*
 * Exposes string resource ids as mutable static fields initialized from R.string; they hold ids,
 * so getting the text still takes a resource lookup such as Context.getString.
 */
package app.inbox.ui;

public abstract class StringResIds {

    public static int appName = R.string.app_name;
    public static int appbarScrollingViewBehavior = R.string.appbar_scrolling_view_behavior;
    public static int serverSideInappCustomTemplate = R.string.server_side_inapp_custom_template;
    public static int serverSideInappDefault = R.string.server_side_inapp_default;
    public static int serverSideInappHeaderTemplate = R.string.server_side_inapp_header_template;
}
