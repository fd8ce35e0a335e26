package app.callbacks;

import com.live.group.party.activities.SignUpActivity;

public class ProgressListener implements c.c.e.e_2 {

    public ProgressListener(SignUpActivity signUpActivity) {
    }

    @Override
    public void a(long uploadedBytes, long totalBytes) {
    }

}
