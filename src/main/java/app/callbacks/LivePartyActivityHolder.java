package app.callbacks;

import com.live.group.party.activities.LivePartyActivity;

public class LivePartyActivityHolder implements c.f.d.m.o {

    public final LivePartyActivity activity;

    public LivePartyActivityHolder(final LivePartyActivity activity) {

        this.activity = activity;
    }
}
