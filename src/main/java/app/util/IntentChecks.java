package app.util;

import app.call.ui.LiveFragment;

public class IntentChecks {
    // Whether the intent that started the fragment's activity carries this extra.
    public static boolean hasIntentExtra(LiveFragment fragment, String key) {
        // The fragment must be attached. Before it is attached and after it is detached,
        // getActivity() returns null.
        return fragment.getActivity().getIntent().hasExtra(key);
    }
}
