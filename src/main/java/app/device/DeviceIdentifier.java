/*
 * Builds one DeviceInfo per process from the system brand and model, stored device and Android
 * IDs, and the creation time, then stamps it with an Adler-32 checksum of those fields.
 * getDeviceInfo is the entry point and caches the result. createDeviceInfo fills the fields and
 * calls computeChecksum last.
 */
package app.device;

import android.content.Context;

import java.util.zip.Adler32;

import app.common.util.SettingsStore;
import app.common.util.Blacklist;

public class DeviceIdentifier {

    static String TOKEN = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
    static final Object LOCK = new Object();
    private static DeviceInfo cachedInfo;

    /**
     * Class-level synchronization makes the check-then-create atomic. A null result from
     * createDeviceInfo is not cached, so a later call retries.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        if (context != null) {
            cachedInfo = createDeviceInfo(context);
            return cachedInfo;
        }
        return null;
    }

    // Adler-32 over the concatenated device fields; 0 when there is nothing to hash.
    static long computeChecksum(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            String material =
                String.format("%s%s%s%s%s",
                    deviceInfo.getBrand(),
                    deviceInfo.getModel(),
                    deviceInfo.getTimestamp(),
                    deviceInfo.getSerial(),
                    deviceInfo.getHash());
            // A blacklisted combined string also returns 0, the same as a null input.
            if (!Blacklist.isBlacklisted(material)) {
                Adler32 adler = new Adler32();
                adler.reset();
                adler.update(material.getBytes());
                return adler.getValue();
            }
        }
        return 0L;
    }

    private static DeviceInfo createDeviceInfo(Context context) {
        if (context != null) {
            synchronized (LOCK) {
                DeviceInfo systemInfo = DeviceHelper.readInfo(context);
                String brand = systemInfo.getBrand();
                // A blacklisted brand aborts before any field is read or set.
                if (Blacklist.isBlacklisted(brand)) {
                    return null;
                }
                // Strips only one trailing newline, so "Acme\n\n" becomes "Acme\n".
                String normalizedBrand = brand.endsWith("\n")
                    ? brand.substring(0, brand.length() - 1)
                    : brand;
                DeviceInfo deviceInfo = new DeviceInfo();
                long timestamp = System.currentTimeMillis();
                String serial = SettingsStore.getDeviceId(context);
                String androidId = SettingsStore.getAndroidId(context);
                deviceInfo.setSerial(serial);
                // The same device ID serves as both serial and key.
                deviceInfo.setKey(serial);
                deviceInfo.setTimestamp(timestamp);
                deviceInfo.setHash(androidId);
                deviceInfo.setBrand(normalizedBrand);
                deviceInfo.setModel(systemInfo.getModel());
                // Runs after every hashed field is set. Called earlier, String.format would hash
                // "null" in place of unset values.
                deviceInfo.setChecksum(computeChecksum(deviceInfo));
                return deviceInfo;
            }
        }
        return null;
    }
}
