/*
 * Meets CustomTabCallback through methods inherited from WebViewFallback and adds nothing of its
 * own.
 */
package app.ui.callback;

public class DefaultTabCallback extends WebViewFallback implements CustomTabCallback {
}
