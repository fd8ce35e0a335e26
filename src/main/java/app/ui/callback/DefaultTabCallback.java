package app.ui.callback;

public class DefaultTabCallback implements CustomTabCallback {
}
