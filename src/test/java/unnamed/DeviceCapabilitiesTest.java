/*
 * Tests DeviceCapabilities, which caches a device tier in a static field and turns tier, memory,
 * processor count and a level into a playback resolution. getTier probes once and then reuses the
 * field until reset clears it. computeTier and computeResolution take plain numbers, so the tests
 * can pick them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tier that picks the playback resolution at start-up. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilitiesTest {

    @Test
    public void tierIsProbedOnceUntilReset() {
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceCapabilities.reset();
        int probed = DeviceCapabilities.getTier(ctx);
        assertEquals(DeviceCapabilities.computeTier(DeviceCapabilities.getMemoryMb(ctx),
                DeviceCapabilities.getProcessorCount(), 35, DeviceCapabilities.hasAvcCodec()), probed);
        // Setting the cached field directly shows that getResolution reads it rather than probing
        // again.
        DeviceCapabilities.tier = DeviceCapabilities.TIER_LOW;
        assertEquals(480, DeviceCapabilities.getResolution(ctx));
        DeviceCapabilities.reset();
        assertEquals(probed, DeviceCapabilities.getTier(ctx));
    }

    @Test
    public void memoryAndLevelCapTheTier() {
        assertEquals(DeviceCapabilities.TIER_LOW, DeviceCapabilities.computeTier(8192, 8, 30, false));
        assertEquals(DeviceCapabilities.TIER_LOW, DeviceCapabilities.computeTier(8192, 8, 22, true));
        assertEquals(DeviceCapabilities.TIER_MID, DeviceCapabilities.computeTier(3000, 8, 30, true));
        // A memory figure of 0 leaves the tier high, while 3000 MB caps it at mid.
        assertEquals(DeviceCapabilities.TIER_HIGH, DeviceCapabilities.computeTier(0, 8, 30, true));
        assertEquals(360, DeviceCapabilities.computeResolution(DeviceCapabilities.TIER_HIGH, 1000, 8, 30));
        assertEquals(480, DeviceCapabilities.computeResolution(DeviceCapabilities.TIER_HIGH, 4096, 8, 22));
    }
}
