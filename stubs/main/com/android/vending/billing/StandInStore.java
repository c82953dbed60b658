// Stand-in for the Play Store's billing service: answers unpaid; only a test's markOwned makes a product owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StandInStore extends IInAppBillingService.Stub {

    public static final List<String> PRODUCTS = Arrays.asList("art_of_earthify_pro");

    private final Context context;
    private final Set<String> owned = Collections.synchronizedSet(new LinkedHashSet<String>());

    public StandInStore(Context context) {
        this.context = context;
    }

    /** For tests only: after this, getPurchases lists the product. */
    public void markOwned(String productId) {
        owned.add(productId);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (PRODUCTS.contains(sku)) {
                // The price is always "$1.99" and the title is the id, unlike the Play Store's own
                // listing.
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"$1.99\",\"title\":\"" + sku + "\"}");
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    /** The buy intent opens an empty screen; it never marks anything owned. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle b = new Bundle();
        if (!PRODUCTS.contains(sku)) {
            b.putInt("RESPONSE_CODE", 4);
            return b;
        }
        b.putInt("RESPONSE_CODE", 0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        synchronized (owned) {
            // Only ids are returned, and the type and continuation token are ignored; the Play
            // Store also returns purchase data and signatures.
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        }
        return b;
    }
}
