package app.callbacks;

import com.live.group.party.activities.LivePartyActivity;

import app.adapters.PartyAdapter;

public class LivePartyRefHolder implements PartyAdapter.ItemListener {

    public final LivePartyActivity activity;

    public LivePartyRefHolder(final LivePartyActivity activity) {
        this.activity = activity;
    }

}
