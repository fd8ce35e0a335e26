/*
 * Redraws the wallet's coin list on the main thread after new product details arrive, reaching the
 * wallet through the callback and its setup listener, then logs the adapter's item count.
 */
package app.callbacks;

import android.util.Log;

public class SkuListRefresher implements Runnable {

    public final SkuDetailsCallback callback;

    public SkuListRefresher(SkuDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.wallet.adapter.notifyDataSetChanged();
        Log.e("coinAdapter", "" + callback.listener.wallet.adapter.getItemCount());
    }

}
