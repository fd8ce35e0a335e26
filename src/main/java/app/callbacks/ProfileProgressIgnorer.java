package app.callbacks;

import com.live.group.party.activities.UpdateProfileActivity;

import c.c.e.e_2;

/**
 * Upload progress listener that ignores all updates.
 */
public class ProfileProgressIgnorer implements e_2 {

    public ProfileProgressIgnorer(UpdateProfileActivity activity){

    }

    @Override
    public void a(long bytesUploaded, long bytesTotal) {

    }
}
