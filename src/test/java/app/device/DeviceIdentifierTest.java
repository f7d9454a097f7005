/*
 * Checks DeviceIdentifier.getDeviceInfo under Robolectric. Brand and model come from the shadowed
 * Build values and the hash from the secure ANDROID_ID setting. The result is cached until
 * TestSupport.reset clears the cached field. A null context, or a brand that is "unknown" or
 * empty, yields null.
 */
package app.device;

import android.app.Application;
import android.provider.Settings;

import com.lanrenia.unitylibrary.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.zip.Adler32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void deviceInfoCarriesTheKeptIdAndTheChecksumOfItsFieldsAndIsCached() {
        // The trailing newline is expected to be trimmed, because the brand is asserted as plain
        // Acme.
        ShadowBuild.setBrand("Acme\n");
        ShadowBuild.setModel("Rocket");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        DeviceInfo info = DeviceIdentifier.getDeviceInfo(app);
        assertEquals("Acme", info.getBrand());
        assertEquals("Rocket", info.getModel());
        assertEquals("a1b2", info.getHash());
        assertEquals(info.getSerial(), info.getKey());
        Adler32 adler = new Adler32();
        // The checksum is an Adler32 over brand, model, timestamp, serial and ANDROID_ID, joined
        // in that order with no separators.
        adler.update(("AcmeRocket" + info.getTimestamp() + info.getSerial() + "a1b2").getBytes());
        assertEquals(adler.getValue(), info.getChecksum());
        assertSame(info, DeviceIdentifier.getDeviceInfo(app));

        // Clearing the cache gives a new object with the same serial, so the serial must be kept
        // somewhere other than the cached field.
        TestSupport.reset();
        DeviceInfo again = DeviceIdentifier.getDeviceInfo(app);
        assertNotSame(info, again);
        assertEquals(info.getSerial(), again.getSerial());
    }

    @Test
    public void noContextOrAnUnknownBrandGivesNoInfo() {
        assertNull(DeviceIdentifier.getDeviceInfo(null));
        ShadowBuild.setBrand("unknown");
        assertNull(DeviceIdentifier.getDeviceInfo(app));
        ShadowBuild.setBrand("");
        assertNull(DeviceIdentifier.getDeviceInfo(app));
    }
}
