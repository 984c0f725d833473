/*
 * Opens each of the five screens that carry a banner under three network states, and checks that
 * adView is visible only while a network is connected.
 */
package welmelin.com.dailytaskstodo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

public class AdsTest extends AppTest {

    @Test
    public void everyBannerShowsOnlyWithANetwork() {
        main();
        task t = add("call", from_now(Calendar.DAY_OF_MONTH, 1), 1);
        Intent edit = new Intent(app, Update_task.class).putExtra("id", t.getId());
        // Update_task needs the id of a stored task in its intent, hence the task added above.
        Class<?>[] screens = {MainActivity.class, add_task.class, Update_task.class, Show_cat.class, About.class};
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // 1: a network is connected; 0: none is; -1: a Wi-Fi-only device, with no mobile network at all.
        for (int connected = 1; connected >= -1; connected--) {
            for (Class<?> screen : screens) {
                Activity a = open(screen.asSubclass(Activity.class), screen == Update_task.class ? edit : new Intent(app, screen));
                // The screen name labels which screen failed.
                assertEquals(screen.getSimpleName(), connected == 1 ? View.VISIBLE : View.GONE, a.findViewById(R.id.adView).getVisibility());
            }
            // After the connected pass, both network types are set disconnected.
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
            }
            // After the disconnected pass, the mobile entry is removed, as on a device without
            // mobile networking.
            if (connected == 0) shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        }
    }
}
