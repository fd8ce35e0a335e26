package app.ui.callback;

public interface CustomTabCallback {
}
