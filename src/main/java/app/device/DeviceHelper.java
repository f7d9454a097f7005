package app.device;

import android.content.Context;
import android.os.Build;

/**
 * Reads what the system tells of this device.
 */
public class DeviceHelper {

    public static DeviceInfo readInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        return info;
    }
}
