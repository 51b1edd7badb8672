// Stand-in for the Airbridge SDK's device info: answers with this install's id, posted to the main looper.
package co.ab180.airbridge;

import android.os.Handler;
import android.os.Looper;

public class DeviceInfo {
    private final String id;

    DeviceInfo(String id) {
        this.id = id;
    }

    public void getUUID(AirbridgeCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(id));
    }

    public void getGoogleAdvertisingIdInfo(AirbridgeCallback<AdvertisingIdInfo> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new AdvertisingIdInfo(id)));
    }
}
