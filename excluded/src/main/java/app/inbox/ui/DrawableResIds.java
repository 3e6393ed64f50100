/*
 * Holds drawable resource ids in public static fields, each copied from the generated R class when
 * this abstract class first initializes.
 */
package app.inbox.ui;

public abstract class DrawableResIds {

    public static int btnToggleOff = R.drawable.btn_toggle_off;
    public static int btnToggleChecked = R.drawable.btn_toggle_checked;
    public static int btnToggleUnchecked = R.drawable.btn_toggle_unchecked;
    public static int btnToggleOn = R.drawable.btn_toggle_on;
    public static int clevertap = R.drawable.clevertap;
    public static int inboxBackground = R.drawable.inbox_background;
    public static int inboxCloseButton = R.drawable.inbox_close_button;
}
