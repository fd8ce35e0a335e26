// Stand-in for Play Billing (not served): BillingFlowParams under the obfuscated name WalletActivity's
// buy flow fills: a = the SKU names a package, b = obfuscated account id, c = old SKU purchase token,
// d = obfuscated profile id, e = proration mode, f = the SKUs to buy, g = VR purchase flow.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;
}
