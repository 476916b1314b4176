/*
 * Pairs a DeviceInfo with the Storage it is given, which SecurityRunner fills with its RunStatus,
 * so the sender reads device data and run flags through one object.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.DeviceInfo;

// the device data and the run status that go into every report
public class ScanRunner {
    public interface Storage {
        void addFlag(int family);

        int getFlags();

        boolean isRunning();
    }

    public final DeviceInfo deviceData;
    public final Storage storage;

    public ScanRunner(DeviceInfo deviceData, Storage storage) {
        this.deviceData = deviceData;
        this.storage = storage;
    }

    public DeviceInfo getDeviceData() {
        return deviceData;
    }

    public Storage getStorage() {
        return storage;
    }
}
