/*
 * Turns the first audio track of a media file (any container the platform can open) into an MP3.
 * The track is decoded with MediaExtractor and MediaCodec into 16-bit PCM in a temporary file
 * (progress 0..0.7), then Mp3Encoder encodes that file (0.7..1.0). More than two channels are
 * mixed down to stereo, and rates above 48 kHz are divided down, because MP3 stops at 48 kHz.
 */
package com.selrodor.app;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AudioConverter {
    /** Channels and rate of the decoder's output, known once the first output arrives. */
    public int inChannels;
    public int inRate;
    public boolean floatPcm;
    /** Channels (1 or 2) and rate of the PCM written for the encoder. */
    public int outChannels;
    public int outRate;
    /** Input frames averaged into one output frame (1 unless the rate is above 48 kHz). */
    public int factor = 1;
    public int pending;
    public boolean wroteAny;
    public long sumLeft;
    public long sumRight;
    public OutputStream pcmOut;
    public byte[] frameBytes = new byte[4];

    public static void encodeMp3(String inPath, String outPath, int kbps, ProgressCallback cb) throws Exception {
        File pcm = new File(outPath + ".pcm");
        File out = new File(outPath);
        try {
            AudioConverter conv = new AudioConverter();
            conv.decode(inPath, pcm, new ScaledProgressListener(cb));
            if (pcm.length() == 0) throw new Exception("没有解出任何音频");
            InputStream in = new BufferedInputStream(new FileInputStream(pcm), 65536);
            OutputStream mp3 = new BufferedOutputStream(new FileOutputStream(out), 65536);
            try {
                Mp3Encoder.encode(conv.outRate, conv.outChannels, in, pcm.length(), kbps, mp3,
                        new ProgressSubListener(cb));
            } finally {
                mp3.close();
                in.close();
            }
            if (cb != null) cb.onProgress(1.0);
        } catch (Exception e) {
            // A half-written MP3 would look like a finished one, so it is removed.
            out.delete();
            throw e;
        } finally {
            pcm.delete();
        }
    }

    /** Decodes the first audio track of inPath into 16-bit little-endian PCM in pcm. */
    public void decode(String inPath, File pcm, ProgressCallback progress) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        pcmOut = new BufferedOutputStream(new FileOutputStream(pcm), 65536);
        try {
            extractor.setDataSource(inPath);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) throw new Exception("这个视频里没有音轨");
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            setFormat(format);

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long timeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(inIndex, 0, size, timeUs, 0);
                            extractor.advance();
                            if (progress != null && durationUs > 0) {
                                progress.onProgress(Math.max(0.0, Math.min(1.0, timeUs / (double) durationUs)));
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        writePcm(buffer.slice().order(ByteOrder.LITTLE_ENDIAN));
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputDone = true;
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's own output format wins over the container's (for example
                    // HE-AAC doubles the rate).
                    setFormat(codec.getOutputFormat());
                }
            }
            if (progress != null) progress.onProgress(1.0);
        } finally {
            try {
                pcmOut.close();
            } catch (Throwable ignored) {
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Throwable ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Takes channels, rate and sample encoding from a format. It may change only before the first
     * PCM is written; a change later (which decoders do not make) is ignored to keep the file
     * consistent.
     */
    public void setFormat(MediaFormat format) {
        if (wroteAny) return;
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) inChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) inRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        floatPcm = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                && format.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT;
        if (inChannels <= 0) inChannels = 2;
        if (inRate <= 0) inRate = 44100;
        outChannels = inChannels == 1 ? 1 : 2;
        // For example 96000 Hz gives factor 2 and 48000 Hz, 176400 Hz gives 4 and 44100 Hz.
        factor = (inRate + 47999) / 48000;
        outRate = inRate / factor;
    }

    /** Appends one decoder output buffer, mixing channels and averaging frames as set up. */
    public void writePcm(ByteBuffer buffer) throws Exception {
        int bytesPerSample = floatPcm ? 4 : 2;
        int frames = buffer.remaining() / (bytesPerSample * inChannels);
        for (int f = 0; f < frames; f++) {
            long left = 0;
            long right = 0;
            int nLeft = 0;
            int nRight = 0;
            for (int c = 0; c < inChannels; c++) {
                int s = floatPcm ? clamp(Math.round(buffer.getFloat() * 32767f)) : buffer.getShort();
                // Above two channels, the even ones go left and the odd ones right.
                if (c % 2 == 0) {
                    left += s;
                    nLeft++;
                } else {
                    right += s;
                    nRight++;
                }
            }
            sumLeft += left / nLeft;
            sumRight += nRight > 0 ? right / nRight : 0;
            pending++;
            if (pending == factor) {
                writeSample((int) (sumLeft / factor), 0);
                if (outChannels == 2) writeSample((int) (sumRight / factor), 2);
                pcmOut.write(frameBytes, 0, outChannels * 2);
                wroteAny = true;
                pending = 0;
                sumLeft = 0;
                sumRight = 0;
            }
        }
    }

    public void writeSample(int s, int at) {
        frameBytes[at] = (byte) s;
        frameBytes[at + 1] = (byte) (s >> 8);
    }

    public static int clamp(int s) {
        return s > 32767 ? 32767 : (s < -32768 ? -32768 : s);
    }
}
