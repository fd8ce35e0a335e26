/*
 * Upload progress listener for the profile update screen. Its onProgress does nothing with the
 * byte counts, the same as ProfileProgressIgnorer.
 */
package app.callbacks;

import com.live.group.party.activities.UpdateProfileActivity;

import com.androidnetworking.interfaces.UploadProgressListener;

public class UploadProgressIgnorer implements UploadProgressListener {

    public UploadProgressIgnorer(UpdateProfileActivity activity){

    }

    @Override
    public void onProgress(long bytesUploaded, long bytesTotal) {

    }
}
