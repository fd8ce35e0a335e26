// Stand-in for MoPub (not served): MoPubErrorCode.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only two of MoPub's many codes exist here.
     */
    NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Ad is not ready.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
