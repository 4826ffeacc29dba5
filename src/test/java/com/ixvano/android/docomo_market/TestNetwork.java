/*
 * Makes Robolectric's ConnectivityManager report an active network that is Wi-Fi and connected. A
 * test calls wifi during setup, before any code it exercises checks connectivity.
 */
package com.ixvano.android.docomo_market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helper: a connected Wi-Fi network, so that Utility.checkNetworkStatus lets requests go. */
public final class TestNetwork {
    private TestNetwork() {
    }

    public static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give a Wi-Fi network with subtype 0, marked available, in CONNECTED state
        // at both the detailed and the coarse level.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
