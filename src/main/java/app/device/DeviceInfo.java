/*
 * Plain holder of a device's identifying values; every field has a getter and a setter and nothing
 * is checked, so unset strings stay null and the timestamp and checksum stay 0.
 */
package app.device;

/**
 * The device's identifying fields and their checksum, as DeviceIdentifier builds them.
 */
public class DeviceInfo {
    private String serial;
    /**
     * SMGameAPI.getDeviceId returns this field as the device id.
     */
    private String key;
    private String hash;
    /**
     * Brand and model are the fields DeviceHelper.readInfo fills, from Build.BRAND and
     * Build.MODEL.
     */
    private String brand;
    private String model;
    private long timestamp;
    private long checksum;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }
}
