// Stand-in for the Jieli RCSP SDK's device information.
package com.jieli.jl_rcsp.model.device;

public class DeviceInfo {
    private final int sdkType;

    public DeviceInfo(int sdkType) {
        this.sdkType = sdkType;
    }

    public int getSdkType() {
        return sdkType;
    }
}
