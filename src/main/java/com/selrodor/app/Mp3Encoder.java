/*
 * Encodes 16-bit little-endian PCM from a stream into MP3 output, optionally reporting progress.
 * It first rejects unsupported channel counts. It then links the helper objects, fills the config
 * from gf.lame_init() and passes it to gf.lame_init_params. After that it loops on reads until the
 * stream ends, flushes with gf.lame_encode_flush, and always calls gf.lame_close in finally.
 */
package com.selrodor.app;

import java.io.InputStream;
import java.io.OutputStream;

public final class Mp3Encoder {

    /**
     * 把 16-bit 小端 PCM 输入流编码为 MP3 写到输出流。
     */
    public static void encode(int sampleRate, int channels, InputStream pcmIn, long totalBytes,
                              int kbps, OutputStream out, ProgressSink sink) throws Exception {
        if (channels != 1 && channels != 2) {
            // The check runs before any helper is created, so a bad channel count allocates
            // nothing.
            throw new IllegalArgumentException("声道数仅支持 1/2，实际 " + channels);
        }
        de.sciss.jump3r.mp3.Lame gf = new de.sciss.jump3r.mp3.Lame();
        de.sciss.jump3r.mp3.GainAnalysis gs = new de.sciss.jump3r.mp3.GainAnalysis();
        de.sciss.jump3r.mp3.BitStream psm = new de.sciss.jump3r.mp3.BitStream();
        de.sciss.jump3r.mp3.Presets gr = new de.sciss.jump3r.mp3.Presets();
        de.sciss.jump3r.mp3.QuantizePVT htm = new de.sciss.jump3r.mp3.QuantizePVT();
        de.sciss.jump3r.mp3.Quantize qb = new de.sciss.jump3r.mp3.Quantize();
        de.sciss.jump3r.mp3.Reservoir rv = new de.sciss.jump3r.mp3.Reservoir();
        de.sciss.jump3r.mp3.Takehiro q = new de.sciss.jump3r.mp3.Takehiro();
        de.sciss.jump3r.mp3.VBRTag bs = new de.sciss.jump3r.mp3.VBRTag();
        de.sciss.jump3r.mp3.Version vbr = new de.sciss.jump3r.mp3.Version();
        de.sciss.jump3r.mp3.ID3Tag al = new de.sciss.jump3r.mp3.ID3Tag();
        de.sciss.jump3r.mpg.MPGLib bsf = new de.sciss.jump3r.mpg.MPGLib();
        de.sciss.jump3r.mpg.Interface ps = new de.sciss.jump3r.mpg.Interface();
        de.sciss.jump3r.mpg.Common qs = new de.sciss.jump3r.mpg.Common();
        de.sciss.jump3r.mp3.Parse tk = new de.sciss.jump3r.mp3.Parse();
        de.sciss.jump3r.mp3.GetAudio en = new de.sciss.jump3r.mp3.GetAudio();
        de.sciss.jump3r.mp3.PsyModel at = new de.sciss.jump3r.mp3.PsyModel();

        // 把各编码模块互相连接起来
        gf.setModules(gs, psm, gr, htm, qb, bs, vbr, al, bsf);
        psm.setModules(gs, bsf, vbr, bs);
        al.setModules(psm, vbr);
        gr.setModules(gf);
        qb.setModules(psm, rv, htm, q);
        htm.setModules(q, rv, at);
        rv.setModules(psm);
        q.setModules(htm);
        bs.setModules(gf, psm, vbr);
        en.setModules(tk, bsf);
        tk.setModules(vbr, al, gr);
        bsf.setModules(ps, qs);
        ps.setModules(bs, qs);

        de.sciss.jump3r.mp3.LameGlobalFlags cfg = gf.lame_init();
        cfg.num_channels = channels;
        cfg.in_samplerate = sampleRate;
        cfg.out_samplerate = sampleRate;
        cfg.brate = kbps;
        cfg.VBR = de.sciss.jump3r.mp3.VbrMode.vbr_off;
        cfg.mode = (channels == 1) ? de.sciss.jump3r.mp3.MPEGMode.MONO : de.sciss.jump3r.mp3.MPEGMode.JOINT_STEREO;
        cfg.quality = 2;
        cfg.bWriteVbrTag = false;
        cfg.write_id3tag_automatic = false;
        gf.lame_init_params(cfg);

        // 每次最多读入 18432 个采样帧
        int bufferSize = 36864 * channels;
        byte[] in = new byte[bufferSize];
        int[] left = new int[1152 * 16];
        int[] right = new int[1152 * 16];
        // 输出缓冲比输入缓冲多留 7200 字节
        byte[] mp3buf = new byte[bufferSize + 7200];
        long readTotal = 0;
        try {
            int n;
            int rem = 0;
            while ((n = pcmIn.read(in, rem, bufferSize - rem)) > 0) {
                int total = rem + n;
                int samples = total / (2 * channels);
                for (int i = 0; i < samples; i++) {
                    int idx = i * 2 * channels;
                    // The low byte is masked and the high byte keeps its sign, so bytes 0x34, 0xFF
                    // give (short) 0xFF34 = -204. lame_encode_buffer_int takes 32-bit full scale,
                    // hence the << 16.
                    left[i] = (short) ((in[idx] & 0xff) | (in[idx + 1] << 8)) << 16;
                    if (channels == 2) {
                        right[i] = (short) ((in[idx + 2] & 0xff) | (in[idx + 3] << 8)) << 16;
                    }
                }
                // Mono passes left as both channels. A positive return is the count of mp3buf
                // bytes to write.
                int out2 = gf.lame_encode_buffer_int(cfg, left, channels == 2 ? right : left, samples, mp3buf, 0, mp3buf.length);
                if (out2 > 0) out.write(mp3buf, 0, out2);
                readTotal += n;
                rem = total - samples * 2 * channels;
                System.arraycopy(in, total - rem, in, 0, rem);
                if (sink != null && totalBytes > 0) {
                    // Progress is reported only with a sink and a positive total, and capped at
                    // 1.0; for example, 73728 of 147456 bytes reports 0.5.
                    sink.onProgress(Math.min(1.0, readTotal / (double) totalBytes));
                }
            }
            int flush = gf.lame_encode_flush(cfg, mp3buf, 0, mp3buf.length);
            if (flush > 0) out.write(mp3buf, 0, flush);
        } finally {
            gf.lame_close(cfg);
        }
        out.flush();
    }
}
