/*
 * Plain mutable bag of encoder, audio and image options with no behaviour of its own. Every field
 * starts at its Java default (0, 0.0, false or null) except channelMode.
 */
package unnamed;

public class EncoderSettings {
    public int maxLength;
    /**
     * The only field with an explicit initial value. A new instance starts in STEREO mode.
     */
    public ChannelMode channelMode = ChannelMode.STEREO;
    public int updateInterval;
    public VbrMode vbrMode;
    public int xResolution;
    public boolean yuvEnabled;
    public float threshold;
    public int levelCount;
    public int sizeLimit;
    public boolean preEmphasis;
    public int jobCount;
    public float fadeOut;
    public int frameCount;
    public int blockCount;
    public Mp3FrameDecoder preset;
    public boolean hasHue;
    public int volume;
    public float temperature;
    public float hue;
    public boolean reverse;
    public int bitRate;
    public int errorCode;
    public float zoom;
    public int maxBitrate;
    public int outputBits;
    public int xOffset;
    public boolean dualChannel;
    public float inputLevel;
    public boolean noiseShaping;
    public int passCount;
    public float yScale;
    public int lengthLimit;
    public int rateIndex;
    public float fadeIn;
    public boolean quietMode;
    public int depth;
    public int encodingSpeed;
    public float sampleGain;
    public int endOffset;
    public boolean zeroPad;
    public int width;
    public boolean verbose;
    public boolean jointStereo;
    /**
     * Boxed Boolean, so null (not set) can be told apart from an explicit false.
     */
    public Boolean enabledOverride;
    public int numPasses;
    public int lineCount;
    public boolean useReservoir;
    public boolean useCrc;
    public int gapMs;
    public int jitterMs;
    public boolean keepAspect;
    public float colorScale;
    public ShortBlockMode ditherConfig;
    public boolean overlap;
    public boolean waitForSync;
    public int keyFrameInterval;
    public boolean isStereoLink;
    public int columnCount;
    public float gainBoost;
    public long timestampMillis;
    public int kernelSize;
    public int offsetMs;
    public int codecLevel;
    public float intensity;
    public float gainDb;
    public int startOffset;
    public int numChannelsHint;
    public int quality;
}
