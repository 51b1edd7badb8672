// Stand-in for the Airbridge SDK's AdvertisingIdInfo.
package co.ab180.airbridge;

public class AdvertisingIdInfo {
    private final String id;

    AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
