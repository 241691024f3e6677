// Stand-in for the Hezi ad SDK's event types.
package com.hdhz.hezisdk.enums;

public enum HzSDKEventType {
    LOGIN("login");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
