// Stand-in for the Airbridge SDK's Airbridge: logs each event under the tag Airbridge; device ids are one random UUID per process.
package co.ab180.airbridge;

import android.app.Application;
import android.util.Log;

import co.ab180.airbridge.event.Event;

import java.util.UUID;

public class Airbridge {
    private static final String TAG = "Airbridge";
    private static final DeviceInfo deviceInfo = new DeviceInfo(UUID.randomUUID().toString());
    private static User currentUser = new User();

    public static void init(Application app, AirbridgeConfig config) {
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void expireUser() {
        currentUser = new User();
    }

    public static void registerPushToken(String token) {
        Log.i(TAG, "registerPushToken " + token);
    }

    public static void trackEvent(String category) {
        trackEvent(new Event(category));
    }

    public static void trackEvent(Event event) {
        Log.i(TAG, event + " user=" + currentUser);
    }
}
