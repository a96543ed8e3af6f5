/*
 * Gives every instance one device UUID per process, read from the saved preference value or made
 * at random if none exists. The value is then written back, so later runs reuse it;
 * CommonSharedPreferenceManager.init must come first.
 */
package com.galbeto.fauna.util;

import android.content.Context;

import java.util.UUID;

public class DeviceUUIDFactory {
    protected static UUID devUuid;

    public DeviceUUIDFactory(Context context) {

        if (devUuid == null) {
            synchronized (DeviceUUIDFactory.class) {
                // Checked again inside the lock, so two threads that both saw null do not create
                // two different UUIDs.
                if (devUuid == null) {
                    String uuid = CommonSharedPreferenceManager.getInstance().getUUID();
                    if (uuid == null) {
                        devUuid = UUID.randomUUID();
                    } else {
                        devUuid = UUID.fromString(uuid);
                    }
                    CommonSharedPreferenceManager.getInstance().setUUID(devUuid.toString());
                }
            }
        }
    }

    public UUID getDeviceUUID() {
        return devUuid;
    }
}
