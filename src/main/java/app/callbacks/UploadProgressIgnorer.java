package app.callbacks;

import com.live.group.party.activities.UpdateProfileActivity;

import c.c.e.e_2;

/**
 * Upload progress listener that ignores all updates.
 */
public class UploadProgressIgnorer implements e_2 {

    public UploadProgressIgnorer(UpdateProfileActivity activity){

    }

    @Override
    public void a(long bytesUploaded, long bytesTotal) {

    }
}
