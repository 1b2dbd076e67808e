// Stand-in for the Wilddog real-time sync SDK (com.wilddog.wilddogcore): the options of an app (its sync address).
package com.wilddog.wilddogcore;

public class WilddogOptions {
    private final String syncUrl;

    private WilddogOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public static class Builder {
        private String syncUrl;

        public Builder setSyncUrl(String syncUrl) {
            this.syncUrl = syncUrl;
            return this;
        }

        public WilddogOptions build() {
            return new WilddogOptions(syncUrl);
        }
    }
}
