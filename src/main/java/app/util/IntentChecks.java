package app.util;

import app.call.ui.CallActivity;

public class IntentChecks {
    // Whether the intent that started the fragment's activity carries this extra.
    public static boolean hasIntentExtra(CallActivity fragment, String key) {
        return fragment.getActivity().getIntent().hasExtra(key);
    }
}
