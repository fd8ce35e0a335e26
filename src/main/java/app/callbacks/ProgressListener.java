/*
 * Upload progress listener for the sign-up screen that ignores each progress update it receives.
 */
package app.callbacks;

import com.androidnetworking.interfaces.UploadProgressListener;
import com.live.group.party.activities.SignUpActivity;

public class ProgressListener implements UploadProgressListener {

    public ProgressListener(SignUpActivity signUpActivity) {
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
    }

}
