/*
 * Probes the device's memory, processor count, SDK level and decoder support, then maps them to a
 * performance tier and a target video resolution. Results are cached in static volatile fields: a
 * tier of -1 and a resolution of 0 mean not yet computed. reset restores those markers so the next
 * getTier or getResolution call probes again. getResolution and getDownscaleFactor both go through
 * getTier, so the tier probes run once per reset.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class DeviceCapabilities {

    public static final int TIER_LOW = 0;
    public static final int TIER_MID = 1;
    public static final int TIER_HIGH = 2;

    /**
     * Only a positive result is cached: while this is false, hasAvcCodec scans the codec list
     * again on every call.
     */
    public static volatile boolean hardwareAvcAvailable;
    public static volatile boolean didLogAvcProbeFailure;
    public static volatile int recommendedResolution;
    public static volatile int tier = -1;

    public static int getProcessorCount() {
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Throwable ignored) {
            // A count of 0 means unknown, and computeTier then skips its processor checks.
            return 0;
        }
    }

    public static boolean hasAvcCodec() {
        if (hardwareAvcAvailable) {
            return true;
        }

        boolean avcDetected = false;

        MediaCodecInfo[] codecInfos;
        try {
            MediaCodecList codecList = new MediaCodecList(0);
            codecInfos = codecList.getCodecInfos();
        } catch (Throwable ignored) {
            // The codec list cannot be read, so AVC support is assumed
            didLogAvcProbeFailure = false;
            hardwareAvcAvailable = true;
            return hardwareAvcAvailable;
        }

        try {
            for (int i = 0; codecInfos != null && i < codecInfos.length; i++) {
                MediaCodecInfo info = codecInfos[i];
                // Only decoders count; any supported type whose lowercase name contains avc sets
                // the flag.
                if (info == null || info.isEncoder()) {
                    continue;
                }

                String[] mediaTypes = info.getSupportedTypes();
                for (int typeIndex = 0; mediaTypes != null && typeIndex < mediaTypes.length; typeIndex++) {
                    String type = mediaTypes[typeIndex];
                    if (type != null && type.toLowerCase().contains("avc")) {
                        avcDetected = true;
                        break;
                    }
                }

                if (avcDetected) {
                    break;
                }
            }

        } catch (Throwable ignored) {
        }

        // The flag is set just before the test, so the result equals avcDetected; a failure
        // partway through the scan keeps whatever was found before it.
        didLogAvcProbeFailure = true;

        if (!avcDetected && didLogAvcProbeFailure) {
            hardwareAvcAvailable = false;
        } else {
            hardwareAvcAvailable = true;
        }

        return hardwareAvcAvailable;
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable ignored) {
            // This fallback is at or below the 22 cutoff, so an unreadable level yields the low
            // tier and a resolution of at most 480.
            return 22;
        }
    }

    public static int getMemoryMb(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return 0;
            }

            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);

            // Prefers total memory and falls back to currently available memory; dividing by
            // 1048576 converts bytes to megabytes, so 4294967296 bytes gives 4096.
            long memoryBytes = info.totalMem > 0L ? info.totalMem : info.availMem;
            if (memoryBytes <= 0L) {
                return 0;
            }

            return (int) (memoryBytes / 1048576L);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static int getTier(Context context) {
        int cachedTier = tier;
        // There is no locking, so concurrent first calls may each compute the tier and store it.
        if (cachedTier >= 0) {
            return cachedTier;
        }

        int detectedTier = computeTier(getMemoryMb(context), getProcessorCount(), getSdkVersion(), hasAvcCodec());
        tier = detectedTier;
        return detectedTier;
    }

    public static int getResolution(Context context) {
        if (recommendedResolution <= 0) {
            recommendedResolution = computeResolution(getTier(context), getMemoryMb(context), getProcessorCount(), getSdkVersion());
        }
        return recommendedResolution;
    }

    public static int getDownscaleFactor(Context context) {
        int currentTier = getTier(context);
        if (currentTier == TIER_LOW) {
            return 1;
        }
        if (currentTier == TIER_MID) {
            return 2;
        }
        // TIER_HIGH and any other value give 4.
        return 4;
    }

    public static void reset() {
        tier = -1;
        recommendedResolution = 0;
        hardwareAvcAvailable = false;
        didLogAvcProbeFailure = false;
    }

    public static int computeTier(int memoryMb, int processors, int sdkVersion, boolean hasAvc) {
        if (!hasAvc) {
            return TIER_LOW;
        }
        if (sdkVersion <= 22) {
            return TIER_LOW;
        }
        // A memory of 0 means unknown and skips every memory check, so 0 MB with 8 processors on a
        // recent level with AVC gives TIER_HIGH.
        if (memoryMb > 0 && memoryMb <= 1536) {
            return TIER_LOW;
        }
        if (processors > 0 && processors <= 4 && memoryMb > 0 && memoryMb <= 3072) {
            return TIER_MID;
        }
        if (memoryMb > 0 && memoryMb <= 3072) {
            return TIER_MID;
        }
        if (processors > 0 && processors <= 4) {
            return TIER_MID;
        }
        // For example, 4096 MB with 8 processors on level 30 with AVC passes every check and
        // reaches here.
        return TIER_HIGH;
    }

    public static int computeResolution(int tier, int memoryMb, int processors, int sdkVersion) {
        int resolution;
        if (tier == TIER_LOW) {
            resolution = 480;
        } else if (tier == TIER_MID) {
            resolution = 720;
        } else {
            resolution = 1080;
        }

        // The caps apply after the tier default: a high tier on level 22 drops from 1080 to 480,
        // and any tier with 1000 MB drops to 360.
        if (memoryMb > 0 && memoryMb <= 1024 && resolution > 360) {
            resolution = 360;
        }

        if (sdkVersion <= 22 && resolution > 480) {
            resolution = 480;
        }

        return resolution;
    }
}
