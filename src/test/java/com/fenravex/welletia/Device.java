package com.fenravex.welletia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the device does around the app: start it from the launcher, with its network up, and report network changes. */
public final class Device {
    private Device() {
    }

    /**
     * Names the process after the package, as a device names an app's main process (Robolectric leaves it
     * unnamed, and WorkManager then runs no work in it). WorkManager keeps the first application of the JVM,
     * so only the start command and *ProcessTest classes (a JVM each) call this, before launching.
     */
    public static void nameMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
    }

    /**
     * Starts MainActivity as the launcher does, against the backend replacement, with androidx.startup run
     * and a validated Wi-Fi network that the device reports as soon as the screen listens.
     */
    public static ActivityController<MainActivity> launchMain(Intent intent) {
        Backend.get();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create().start();
        network(true);
        return main.postCreate(null).resume().visible();
    }

    /** The network comes (true) or goes (false): the registered callbacks hear it. */
    public static void network(boolean up) {
        network(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetwork(), up);
    }

    /** One of the device's networks comes (true) or goes (false). */
    public static void network(Network network, boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }
}
