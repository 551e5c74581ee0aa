/*
 * Checks that AppService passes each network change on to the process-wide NetworkStateNotifier.
 * The test registers a collecting listener, then sets the shadow's active network before creating
 * the service and again before each connectivity broadcast. It compares the published sequence and
 * the notifier's stored state. It then destroys the service and confirms that a later broadcast
 * adds nothing.
 */
package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrevio.network.NetworkStateNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** AppService publishes the network state through NetworkStateNotifier. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    @Test
    public void publishesStateOnCreateAndOnEveryConnectivityChange() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Every state handed to the listener, in the order it arrived.
        final List<Integer> published = new ArrayList<Integer>();
        NetworkStateNotifier.OnNetworkChangedListener listener = new NetworkStateNotifier.OnNetworkChangedListener() {
            @Override
            public void onNetworkChanged(int state) {
                published.add(state);
            }
        };
        // Registered before the service exists, so the state published while it is being created
        // is captured too.
        NetworkStateNotifier.getInstance().addListener(listener);

        // Set before create: the first value, 2, comes from the service reading the network at
        // creation, not from a broadcast.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // The shadow sends no broadcast when the network info changes, so each change is announced
        // by hand.
        broadcastConnectivityChange(app);
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
        broadcastConnectivityChange(app);
        // No active network is published as 0.
        connectivity.setActiveNetworkInfo(null);
        broadcastConnectivityChange(app);

        // 2 WiFi at creation, then 1 mobile, 3 other, 0 none
        assertEquals(java.util.Arrays.asList(2, 1, 3, 0), published);
        // The notifier keeps the last published value, here 0 after the null network.
        assertEquals(0, NetworkStateNotifier.getInstance().getNetworkState());

        // after onDestroy the receiver is gone: no more states are published
        service.destroy();
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        broadcastConnectivityChange(app);
        // Still 4: the Wi-Fi change after destroy was not published.
        assertEquals(4, published.size());
        // The notifier outlives the test, so its listener is taken off again.
        NetworkStateNotifier.getInstance().removeListener(listener);
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    private static void broadcastConnectivityChange(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers queued on the main looper before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
