/*
 * Callback delivering one boolean state change; usable as a lambda.
 */
package app.inbox.ui;

public interface BooleanListener {
    void onToggled(boolean isOn);
}
