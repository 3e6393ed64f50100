/*
 * Single-method string callback, so a lambda or method reference fits it.
 */
package app.inbox.ui;

public interface StringListener {
    void onResult(String newString);
}
