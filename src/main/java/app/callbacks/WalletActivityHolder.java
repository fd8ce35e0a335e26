package app.callbacks;

import com.live.group.party.activities.WalletActivity;

public class WalletActivityHolder implements c.f.b.c.a.p {

    public final WalletActivity wallet;

    public WalletActivityHolder(final WalletActivity wallet) {
        this.wallet = wallet;
    }

}
