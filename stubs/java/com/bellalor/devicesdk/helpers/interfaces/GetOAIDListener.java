// Stand-in for the device-id SDK's OAID callback (com.bellalor.devicesdk), which is not rebuilt here.
package com.bellalor.devicesdk.helpers.interfaces;

public interface GetOAIDListener {

    void onOAIDCallback(String oaid);
}
