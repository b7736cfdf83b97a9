/*
 * Static get and set helpers over one private SharedPreferences file, covering playback, danmaku,
 * schedule, novel, donation and UI settings. Readers guard against bad stored values by clamping
 * into a range or by falling back to a default, and many setters clamp before writing. Every write
 * goes through apply, so it is committed asynchronously. Danmaku and quality each have a separate
 * touched flag; until the user sets them, isDanmakuOn and getEffectiveQuality take their values
 * from the schedule profile built by getScheduleConfig.
 */
package com.selrodor.app;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    /**
     * Decoder modes are indexes into DECODER_LABELS; getDecoder accepts 0 to 3 and reads anything
     * else as DECODER_AUTO.
     */
    public static final int DECODER_AUTO = 0;
    public static final int DECODER_COMPAT = 2;
    public static final int DECODER_COMPAT_360 = 3;
    public static final int DECODER_HARDWARE = 1;
    public static final String[] DECODER_LABELS = new String[]{"自动（优先硬解·推荐）", "硬解（DASH 双流）", "兼容（合流）", "兼容 360p"};
    /**
     * Display modes index ASPECT_LABELS. Index 3, the stretch-to-fill entry, has no constant, but
     * setDisplayMode accepts it.
     */
    public static final int DISPLAY_16_9 = 1;
    public static final int DISPLAY_4_3 = 2;
    public static final int DISPLAY_ADAPT = 0;
    public static final String[] ASPECT_LABELS = new String[]{"适应", "16:9", "4:3", "拉伸填满"};
    private static final String KEY_ACCENT_COLOR = "accent_color";
    private static final String KEY_ASR_AK = "asr_ak";
    private static final String KEY_ASR_SK = "asr_sk";
    private static final String KEY_BG_PLAY = "bg_play";
    private static final String KEY_DANMAKU = "danmaku";
    private static final String KEY_DECODER = "decoder";
    private static final String KEY_DM_ALPHA = "dm_alpha";
    private static final String KEY_DM_AREA = "dm_area";
    private static final String KEY_DM_COLOR = "dm_color";
    private static final String KEY_DM_DENSITY = "dm_density";
    private static final String KEY_DM_SIZE = "dm_size";
    private static final String KEY_DM_SPEED = "dm_speed";
    private static final String KEY_DONATE_AMOUNT = "donate_amount";
    private static final String KEY_DONATE_DEV_ID = "donate_dev_id";
    private static final String KEY_DONATE_DEV_KEY = "donate_dev_key";
    private static final String KEY_DONATE_EXPIRES = "donate_expires";
    private static final String KEY_DONATE_INTRO_SHOWN = "donate_intro_shown_v1";
    private static final String KEY_DONATE_METHOD = "donate_method";
    private static final String KEY_DONATE_ORDER = "donate_order";
    private static final String KEY_DONATE_RECEIPT = "donate_receipt";
    private static final String KEY_DONATE_SIGN = "donate_sign";
    private static final String KEY_DONATE_TIME = "donate_time";
    private static final String KEY_DONATE_UID = "donate_uid";
    /**
     * The presence of this key, not its value, tells isDanmakuOn that the user has chosen;
     * setDanmaku writes it together with the value.
     */
    private static final String KEY_DANMAKU_TOUCHED = "danmaku_touched";
    private static final String KEY_DISPLAY_MODE = "display_mode";
    private static final String KEY_FOLLOW_INTERVAL = "follow_interval";
    private static final String KEY_FOLLOW_NOTIFY = "follow_notify";
    private static final String KEY_HIST_SYNC = "hist_sync";
    /**
     * This is also the prefix of the per-id keys, e.g. id 2 is stored under "jump_best_2".
     */
    private static final String KEY_JUMP_BEST = "jump_best";
    private static final String KEY_JUMP_DIFF = "jump_diff";
    private static final String KEY_NOVEL_EYE = "novel_eye";
    private static final String KEY_NOVEL_SOURCES = "novel_sources";
    private static final String KEY_NOVEL_TS = "novel_ts";
    private static final String KEY_PORTRAIT_OPT = "portrait_opt";
    private static final String KEY_QUALITY = "quality_v2";
    /**
     * Only setQuality sets this flag; once it is present, getEffectiveQuality stops consulting the
     * schedule profile.
     */
    private static final String KEY_QUALITY_TOUCHED = "quality_touched";
    private static final String KEY_REC_SEED = "rec_seed";
    private static final String KEY_SCHED_DANMAKU = "sched_danmaku";
    private static final String KEY_SCHED_DOWNGRADE = "sched_downgrade";
    private static final String KEY_SCHED_HEIGHT = "sched_height";
    private static final String KEY_SCHED_PREFETCH = "sched_prefetch";
    private static final String KEY_SCHED_SEGS = "sched_segs";
    private static final String KEY_SCHEDULE_MODE = "schedule_mode";
    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_TWO_COLUMN = "two_column";
    private static final String KEY_UI_SCALE = "ui_scale";
    private static final String KEY_ZONE_FAVS = "zone_favs";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_SPLASH = "splash";

    public static final String PREFS_NAME = "bxq_settings";
    /**
     * Quality indexes follow the order of QUALITY_LABELS, from 0 (auto) to 7 (360P).
     */
    public static final int QUALITY_AUTO = 0;
    public static final int QUALITY_1080P = 4;
    public static final int QUALITY_1080P60 = 3;
    public static final int QUALITY_2K = 2;
    public static final int QUALITY_360P = 7;
    public static final int QUALITY_480P = 6;
    public static final String[] QUALITY_LABELS = {"自动（最高可用）", "4K 超清", "2K 超清", "1080P60", "1080P", "720P", "480P", "360P"};
    public static final int QUALITY_4K = 1;
    public static final int QUALITY_720P = 5;

    public static int getAccentColor(Context context) {
        // The constant is used only when nothing is stored; values written by setAccentColor carry
        // full alpha.
        return getPrefs(context).getInt(KEY_ACCENT_COLOR, -298343);
    }

    public static String getAsrAccessKey(Context context) {
        return getPrefs(context).getString(KEY_ASR_AK, "");
    }

    public static String getAsrSecretKey(Context context) {
        return getPrefs(context).getString(KEY_ASR_SK, "");
    }

    public static boolean isBgPlay(Context context) {
        return getPrefs(context).getBoolean(KEY_BG_PLAY, false);
    }

    public static boolean isDanmakuOn(Context context) {
        // Once the flag is present, the stored danmaku value wins even when the schedule profile
        // says otherwise.
        if (getPrefs(context).contains(KEY_DANMAKU_TOUCHED)) {
            return getPrefs(context).getBoolean(KEY_DANMAKU, false);
        }
        // Until the user toggles danmaku, the schedule profile decides
        ConfigRecord config = getScheduleConfig(context);
        // A null profile counts as danmaku off.
        return config != null && config.danmakuOn;
    }

    public static int getDecoder(Context context) {
        int value = getPrefs(context).getInt(KEY_DECODER, DECODER_AUTO);
        // Out-of-range values, such as a raw 7 written through setDecoder, read back as
        // DECODER_AUTO.
        return (value < 0 || value > DECODER_COMPAT_360) ? DECODER_AUTO : value;
    }

    public static int getDisplayMode(Context context) {
        // Not range-checked on read; only setDisplayMode keeps stored values within 0..3.
        return getPrefs(context).getInt(KEY_DISPLAY_MODE, DISPLAY_ADAPT);
    }

    public static int getDmAlpha(Context context) {
        // Clamped rather than reset: a stored 5 reads as 10 and 150 reads as 100, the same 10–100
        // range that setDmAlpha applies.
        int value = getPrefs(context).getInt(KEY_DM_ALPHA, 100);
        if (value < 10) {
            return 10;
        }
        return Math.min(value, 100);
    }

    public static int getDmArea(Context context) {
        int value = getPrefs(context).getInt(KEY_DM_AREA, 100);
        if (value < 40) {
            return 40;
        }
        return Math.min(value, 100);
    }

    public static int getDmColor(Context context) {
        // Only the low 24 bits are kept, so a stored 0xFF123456 reads as 0x123456 with the alpha
        // byte zero.
        return getPrefs(context).getInt(KEY_DM_COLOR, 0) & 0xFFFFFF;
    }

    public static int getDmDensity(Context context) {
        // Density defaults to 40 and is held to 10–80; size (60–180) and speed (50–200) below
        // follow the same clamp pattern.
        int value = getPrefs(context).getInt(KEY_DM_DENSITY, 40);
        if (value < 10) {
            return 10;
        }
        return Math.min(value, 80);
    }

    public static int getDmSize(Context context) {
        int value = getPrefs(context).getInt(KEY_DM_SIZE, 100);
        if (value < 60) {
            return 60;
        }
        return Math.min(value, 180);
    }

    public static int getDmSpeed(Context context) {
        int value = getPrefs(context).getInt(KEY_DM_SPEED, 100);
        if (value < 50) {
            return 50;
        }
        return Math.min(value, 200);
    }

    /**
     * The donation and ASR string getters return an empty string when nothing is stored.
     */
    public static String getDonateDevId(Context context) {
        return getPrefs(context).getString(KEY_DONATE_DEV_ID, "");
    }

    public static String getDonateDevKey(Context context) {
        return getPrefs(context).getString(KEY_DONATE_DEV_KEY, "");
    }

    public static String getDonateMethod(Context context) {
        return getPrefs(context).getString(KEY_DONATE_METHOD, "");
    }

    public static String getDonateOrder(Context context) {
        return getPrefs(context).getString(KEY_DONATE_ORDER, "");
    }

    public static String getDonateReceipt(Context context) {
        return getPrefs(context).getString(KEY_DONATE_RECEIPT, "");
    }

    public static String getDonateSign(Context context) {
        return getPrefs(context).getString(KEY_DONATE_SIGN, "");
    }

    public static String getDonateUid(Context context) {
        return getPrefs(context).getString(KEY_DONATE_UID, "");
    }

    public static int getJumpBest(Context context) {
        return getPrefs(context).getInt(KEY_JUMP_BEST, 0);
    }

    public static int getNovelEye(Context context) {
        int value = getPrefs(context).getInt(KEY_NOVEL_EYE, 0);
        // Values outside 0..3 reset to 0 rather than being clamped.
        return (value < 0 || value > 3) ? 0 : value;
    }

    public static String getNovelSources(Context context) {
        return getPrefs(context).getString(KEY_NOVEL_SOURCES, "");
    }

    public static int getNovelTs(Context context) {
        // Clamped to 16–30 with a default of 20, the same range setNovelTs enforces.
        int value = getPrefs(context).getInt(KEY_NOVEL_TS, 20);
        if (value < 16) {
            return 16;
        }
        return Math.min(value, 30);
    }

    public static int getQuality(Context context) {
        // QUALITY_720P (5) is both the default and the fallback for an out-of-range value.
        int value = getPrefs(context).getInt(KEY_QUALITY, QUALITY_720P);
        return (value < 0 || value >= QUALITY_LABELS.length) ? QUALITY_720P : value;
    }

    public static void setQuality(Context context, int i) {
        // This also marks quality as touched, so getEffectiveQuality uses the stored index from
        // then on; nothing in this class clears that flag.
        getPrefs(context).edit().putInt(KEY_QUALITY, i).putBoolean(KEY_QUALITY_TOUCHED, true).apply();
    }

    public static boolean isQualityTouched(Context context) {
        return getPrefs(context).getBoolean(KEY_QUALITY_TOUCHED, false);
    }

    public static int getEffectiveQuality(Context context) {
        if (isQualityTouched(context)) {
            return getQuality(context);
        }
        // Without an explicit choice, derive the quality from the schedule profile
        ConfigRecord config = getScheduleConfig(context);
        // Example: a profile maxHeight of 1080 maps to QUALITY_1080P (4), never QUALITY_1080P60. A
        // null profile is treated as 720 and gives QUALITY_720P (5).
        return heightToQualityIndex(config == null ? 720 : config.maxHeight);
    }

    public static ConfigRecord getScheduleConfig(Context context) {
        // Each argument is read from preferences on this call, so the profile reflects the
        // schedule settings stored at call time.
        return VideoQualityPresets.resolveProfile(getScheduleMode(context), getSchedHeight(context), getSchedSegs(context), isSchedPrefetch(context), isSchedDanmaku(context), isSchedDowngrade(context));
    }

    public static boolean isSchedDanmaku(Context context) {
        return getPrefs(context).getBoolean(KEY_SCHED_DANMAKU, false);
    }

    public static boolean isSchedDowngrade(Context context) {
        // Downgrade and prefetch default to on and schedule danmaku to off; all three feed
        // getScheduleConfig.
        return getPrefs(context).getBoolean(KEY_SCHED_DOWNGRADE, true);
    }

    public static boolean isSchedPrefetch(Context context) {
        return getPrefs(context).getBoolean(KEY_SCHED_PREFETCH, true);
    }

    public static int getSchedHeight(Context context) {
        // Not validated on read; setSchedHeight only stops negative values.
        return getPrefs(context).getInt(KEY_SCHED_HEIGHT, 1080);
    }

    public static int getSchedSegs(Context context) {
        int value = getPrefs(context).getInt(KEY_SCHED_SEGS, 0);
        // Values outside 0..3 reset to 0; setSchedSegs clamps to the same range.
        return (value < 0 || value > 3) ? 0 : value;
    }

    public static int getScheduleMode(Context context) {
        int value = getPrefs(context).getInt(KEY_SCHEDULE_MODE, 3);
        // Valid modes are 0..4; anything else, or a missing key, gives 3.
        return (value < 0 || value >= 5) ? 3 : value;
    }

    public static float getSpeed(Context context) {
        float value = getPrefs(context).getFloat(KEY_SPEED, 1.0f);
        // setSpeed stores any float, so this check is the only guard. A stored 5.0 reads back as
        // 1.0, while 0.4 and 3.0 themselves are allowed.
        return (value < 0.4f || value > 3.0f) ? 1.0f : value;
    }

    public static int getThemeMode(Context context) {
        return getPrefs(context).getInt(KEY_THEME_MODE, 1);
    }

    public static int getUiScale(Context context) {
        int value = getPrefs(context).getInt(KEY_UI_SCALE, 100);
        if (value < 50) {
            return 50;
        }
        return Math.min(value, 200);
    }

    public static void setAccentColor(Context context, int i) {
        // OR-ing in the top byte (0xFF000000) replaces any alpha in i with full opacity, so a
        // plain RGB value such as 0x3366CC becomes opaque.
        getPrefs(context).edit().putInt(KEY_ACCENT_COLOR, -16777216 | i).apply();
    }

    public static void setAsrKeys(Context context, String str, String str2) {
        // Null becomes an empty string and surrounding whitespace is trimmed, so isAsrConfigured
        // treats blank input as unset.
        getPrefs(context).edit().putString(KEY_ASR_AK, str == null ? "" : str.trim())
                .putString(KEY_ASR_SK, str2 == null ? "" : str2.trim()).apply();
    }

    public static boolean isAsrConfigured(Context context) {
        // Both keys must be non-empty; one alone does not count as configured.
        return !getAsrAccessKey(context).isEmpty() && !getAsrSecretKey(context).isEmpty();
    }

    public static void setBgPlay(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_BG_PLAY, z).apply();
    }

    public static void setDanmaku(Context context, boolean z) {
        // The value and the touched flag are written in one edit, so they land together.
        getPrefs(context).edit().putBoolean(KEY_DANMAKU, z).putBoolean(KEY_DANMAKU_TOUCHED, true).apply();
    }

    public static void setDecoder(Context context, int i) {
        // Stored unchecked; getDecoder repairs out-of-range values on read.
        getPrefs(context).edit().putInt(KEY_DECODER, i).apply();
    }

    public static void setDisplayMode(Context context, int i) {
        // Out-of-range modes are stored as 0 rather than clamped, so 5 becomes DISPLAY_ADAPT.
        getPrefs(context).edit().putInt(KEY_DISPLAY_MODE, (i < 0 || i > 3) ? 0 : i).apply();
    }

    public static void setDmAlpha(Context context, int i) {
        // Each danmaku setter clamps into the range its getter enforces, so setDmAlpha(0) stores
        // 10.
        getPrefs(context).edit().putInt(KEY_DM_ALPHA, Math.max(10, Math.min(100, i))).apply();
    }

    public static void setDmArea(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_DM_AREA, Math.max(40, Math.min(100, i))).apply();
    }

    public static void setDmColor(Context context, int i) {
        // The alpha bits are dropped before storing, the same masking that getDmColor applies on
        // read.
        getPrefs(context).edit().putInt(KEY_DM_COLOR, i & 0xFFFFFF).apply();
    }

    public static void setDmDensity(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_DM_DENSITY, Math.max(10, Math.min(80, i))).apply();
    }

    public static void setDmSize(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_DM_SIZE, Math.max(60, Math.min(180, i))).apply();
    }

    public static void setDmSpeed(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_DM_SPEED, Math.max(50, Math.min(200, i))).apply();
    }

    public static void setDonateDevId(Context context, String str) {
        // Null is stored as an empty string, matching the getter's empty default.
        getPrefs(context).edit().putString(KEY_DONATE_DEV_ID, str == null ? "" : str).apply();
    }

    public static void setDonateDevKey(Context context, String str) {
        getPrefs(context).edit().putString(KEY_DONATE_DEV_KEY, str == null ? "" : str).apply();
    }

    public static void setHistSync(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_HIST_SYNC, z).apply();
    }

    public static void setJumpDiff(Context context, int i) {
        // Not clamped; getJumpDiff also returns whatever is stored, with a default of 1.
        getPrefs(context).edit().putInt(KEY_JUMP_DIFF, i).apply();
    }

    public static void setNovelEye(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_NOVEL_EYE, Math.max(0, Math.min(3, i))).apply();
    }

    public static void setNovelSources(Context context, String str) {
        getPrefs(context).edit().putString(KEY_NOVEL_SOURCES, str == null ? "" : str).apply();
    }

    public static void setNovelTs(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_NOVEL_TS, Math.max(16, Math.min(30, i))).apply();
    }

    public static void setSchedDanmaku(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_SCHED_DANMAKU, z).apply();
    }

    public static void setSchedDowngrade(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_SCHED_DOWNGRADE, z).apply();
    }

    public static void setSchedHeight(Context context, int i) {
        // Only negative values are corrected, to 0; there is no upper bound.
        getPrefs(context).edit().putInt(KEY_SCHED_HEIGHT, Math.max(0, i)).apply();
    }

    public static void setSchedPrefetch(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_SCHED_PREFETCH, z).apply();
    }

    public static void setSchedSegs(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_SCHED_SEGS, Math.max(0, Math.min(3, i))).apply();
    }

    public static void setScheduleMode(Context context, int i) {
        // Stored as given; getScheduleMode falls back to 3 for values outside 0..4.
        getPrefs(context).edit().putInt(KEY_SCHEDULE_MODE, i).apply();
    }

    public static void setSpeed(Context context, float f) {
        getPrefs(context).edit().putFloat(KEY_SPEED, f).apply();
    }

    public static void setThemeMode(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_THEME_MODE, i).apply();
    }

    public static void setUiScale(Context context, int i) {
        getPrefs(context).edit().putInt(KEY_UI_SCALE, Math.max(50, Math.min(200, i))).apply();
    }

    public static void setZoneFavs(Context context, String str) {
        getPrefs(context).edit().putString(KEY_ZONE_FAVS, str == null ? "" : str).apply();
    }

    public static String getZoneFavs(Context context) {
        return getPrefs(context).getString(KEY_ZONE_FAVS, "");
    }

    public static String decoderLabel(int i) {
        // Returns its own wording rather than the DECODER_LABELS entry; 0 and any unknown value
        // get the auto label.
        switch (i) {
            case DECODER_HARDWARE:
                return "硬解（DASH 双流）";
            case DECODER_COMPAT:
                return "兼容（合流，绕开 DASH）";
            case DECODER_COMPAT_360:
                return "兼容模式（360p 合流）";
            default:
                return "自动（优先硬解）";
        }
    }

    public static int qualityIndexToBitrate(int i) {
        // 2K and 1080P60 share 116, and auto or any unknown index falls back to 120, the same as
        // 4K.
        switch (i) {
            case QUALITY_4K:
                return 120;
            case QUALITY_2K:
            case QUALITY_1080P60:
                return 116;
            case QUALITY_1080P:
                return 80;
            case QUALITY_720P:
                return 64;
            case QUALITY_480P:
                return 32;
            case QUALITY_360P:
                return 16;
            default:
                return 120;
        }
    }

    public static int qualityIndexToHeight(int i) {
        // Auto and unknown indexes give 0; 1080P60 and 1080P both give 1080.
        switch (i) {
            case QUALITY_4K:
                return 2160;
            case QUALITY_2K:
                return 1440;
            case QUALITY_1080P60:
            case QUALITY_1080P:
                return 1080;
            case QUALITY_720P:
                return 720;
            case QUALITY_480P:
                return 480;
            case QUALITY_360P:
                return 360;
            default:
                return 0;
        }
    }

    public static int heightToQualityIndex(int i) {
        // Thresholds are checked from the highest down, so 1000 gives QUALITY_720P and 0 gives
        // QUALITY_360P. Auto and 1080P60 are never returned, so mapping 1080P60 to a height and
        // back yields 1080P.
        if (i >= 2160) {
            return QUALITY_4K;
        }
        if (i >= 1440) {
            return QUALITY_2K;
        }
        if (i >= 1080) {
            return QUALITY_1080P;
        }
        if (i >= 720) {
            return QUALITY_720P;
        }
        return i >= 480 ? QUALITY_480P : QUALITY_360P;
    }

    public static void setFollowNotify(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_FOLLOW_NOTIFY, z).apply();
    }

    public static void setFollowInterval(Context context, int i) {
        // Clamped to 15–180 on write and again on read, with 30 as the default.
        getPrefs(context).edit().putInt(KEY_FOLLOW_INTERVAL, Math.max(15, Math.min(180, i))).apply();
    }

    public static int getFollowInterval(Context context) {
        int value = getPrefs(context).getInt(KEY_FOLLOW_INTERVAL, 30);
        if (value < 15) {
            return 15;
        }
        return Math.min(value, 180);
    }

    public static boolean isFollowNotify(Context context) {
        return getPrefs(context).getBoolean(KEY_FOLLOW_NOTIFY, false);
    }

    public static void updateJumpBest(Context context, int i) {
        // Only a higher score is written; an equal or lower one leaves the stored best untouched.
        if (i > getJumpBest(context)) {
            getPrefs(context).edit().putInt(KEY_JUMP_BEST, i).apply();
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every helper in this class goes through this one
        // file.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static boolean isSplashEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_SPLASH, true);
    }

    public static void setSplash(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_SPLASH, z).apply();
    }

    public static boolean isHistSync(Context context) {
        return getPrefs(context).getBoolean(KEY_HIST_SYNC, true);
    }

    public static int getJumpDiff(Context context) {
        return getPrefs(context).getInt(KEY_JUMP_DIFF, 1);
    }

    public static int getJumpBestFor(Context context, int i) {
        // The key is KEY_JUMP_BEST plus "_" and the id, e.g. "jump_best_3", and is kept apart from
        // the plain getJumpBest value.
        return getPrefs(context).getInt(KEY_JUMP_BEST + "_" + i, 0);
    }

    public static void updateJumpBestFor(Context context, int i, int i2) {
        if (i2 > getJumpBestFor(context, i)) {
            getPrefs(context).edit().putInt(KEY_JUMP_BEST + "_" + i, i2).apply();
        }
    }

    public static int getDonateAmount(Context context) {
        return getPrefs(context).getInt(KEY_DONATE_AMOUNT, 0);
    }

    public static long getDonateExpires(Context context) {
        return getPrefs(context).getLong(KEY_DONATE_EXPIRES, 0L);
    }

    public static long getDonateTime(Context context) {
        return getPrefs(context).getLong(KEY_DONATE_TIME, 0L);
    }

    public static void saveDonateInfo(Context context, String receipt, String sign, long expires, int amount, String method, String order, String uid) {
        // Nulls become empty strings and a negative amount is stored as 0. The save time is
        // stamped from System.currentTimeMillis in the same edit.
        getPrefs(context).edit()
                .putString(KEY_DONATE_RECEIPT, receipt == null ? "" : receipt)
                .putString(KEY_DONATE_SIGN, sign == null ? "" : sign)
                .putLong(KEY_DONATE_EXPIRES, expires)
                .putInt(KEY_DONATE_AMOUNT, Math.max(0, amount))
                .putString(KEY_DONATE_METHOD, method == null ? "" : method)
                .putString(KEY_DONATE_ORDER, order == null ? "" : order)
                .putString(KEY_DONATE_UID, uid == null ? "" : uid)
                .putLong(KEY_DONATE_TIME, System.currentTimeMillis())
                .apply();
    }

    public static void clearDonateInfo(Context context) {
        // Removes the donation record but not donate_time, the dev id and key, or the intro flag,
        // so getDonateTime still returns the last save time afterwards.
        getPrefs(context).edit()
                .remove(KEY_DONATE_RECEIPT)
                .remove(KEY_DONATE_SIGN)
                .remove(KEY_DONATE_EXPIRES)
                .remove(KEY_DONATE_AMOUNT)
                .remove(KEY_DONATE_METHOD)
                .remove(KEY_DONATE_ORDER)
                .remove(KEY_DONATE_UID)
                .apply();
    }

    public static boolean isDonateIntroShown(Context context) {
        return getPrefs(context).getBoolean(KEY_DONATE_INTRO_SHOWN, false);
    }

    public static void markDonateIntroShown(Context context) {
        getPrefs(context).edit().putBoolean(KEY_DONATE_INTRO_SHOWN, true).apply();
    }

    public static boolean isTwoColumn(Context context) {
        return getPrefs(context).getBoolean(KEY_TWO_COLUMN, true);
    }

    public static void setTwoColumn(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_TWO_COLUMN, z).apply();
    }

    public static boolean isPortraitOpt(Context context) {
        return getPrefs(context).getBoolean(KEY_PORTRAIT_OPT, true);
    }

    public static void setPortraitOpt(Context context, boolean z) {
        getPrefs(context).edit().putBoolean(KEY_PORTRAIT_OPT, z).apply();
    }

    public static int getRecSeed(Context context) {
        // Defaults to 0, so the first nextRecSeed call returns 1.
        return getPrefs(context).getInt(KEY_REC_SEED, 0);
    }

    public static int nextRecSeed(Context context) {
        int recSeed = getRecSeed(context) + 1;
        // The stored seed wraps at 100000 but the returned value does not: with 99999 stored, this
        // returns 100000 and stores 0.
        getPrefs(context).edit().putInt(KEY_REC_SEED, recSeed % 100000).apply();
        return recSeed;
    }
}
