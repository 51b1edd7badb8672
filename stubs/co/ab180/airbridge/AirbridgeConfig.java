// Stand-in for the Airbridge SDK's AirbridgeConfig: nothing reads the settings here.
package co.ab180.airbridge;

public class AirbridgeConfig {
    public static class Builder {
        public Builder(String appName, String appToken) {
        }

        public Builder setSDKSignatureSecret(String secretId, String secret) {
            return this;
        }

        public AirbridgeConfig build() {
            return new AirbridgeConfig();
        }
    }
}
