/*
 * Holds one dimension resource id, read from R.dimen at class initialization.
 */
package app.inbox.ui;

public abstract class SingleResIds {

    public static int noMargin = R.dimen.no_margin;
}
