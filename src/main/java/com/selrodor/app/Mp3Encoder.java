/*
 * Encodes 16-bit little-endian PCM from a stream into MP3 output, optionally reporting progress.
 * It first rejects unsupported channel counts. It then links the helper objects, fills the config
 * from gf.v() and passes it to gf.y. After that it loops on reads until the stream ends, flushes
 * with gf.s, and always calls gf.o in finally.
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
        unnamed.B5 gf = new unnamed.B5();
        unnamed.x3 gs = new unnamed.x3();
        unnamed.V psm = new unnamed.V();
        unnamed.W7 gr = new unnamed.W7();
        unnamed.k8 htm = new unnamed.k8();
        unnamed.i8 qb = new unnamed.i8();
        unnamed.v8 rv = new unnamed.v8();
        unnamed.U8 q = new unnamed.U8();
        unnamed.y9 bs = new unnamed.y9();
        unnamed.L9 vbr = new unnamed.L9();
        unnamed.H4 al = new unnamed.H4();
        unnamed.v6 bsf = new unnamed.v6();
        unnamed.r5 ps = new unnamed.r5();
        unnamed.k1 qs = new unnamed.k1();
        unnamed.P7 tk = new unnamed.P7();
        unnamed.n4 en = new unnamed.n4();
        unnamed.Z7 at = new unnamed.Z7();

        // 把各编码模块互相连接起来
        gf.J(gs, psm, gr, htm, qb, bs, vbr, al, bsf);
        psm.u(gs, bsf, vbr, bs);
        al.P(psm, vbr);
        gr.e(gf);
        qb.w(psm, rv, htm, q);
        htm.l(q, rv, at);
        rv.e(psm);
        q.u(htm);
        bs.n(gf, psm, vbr);
        en.C(tk, bsf);
        tk.l(vbr, al, gr);
        bsf.j(ps, qs);
        ps.n(bs, qs);

        unnamed.E5 cfg = gf.v();
        cfg.c = channels;
        cfg.d = sampleRate;
        cfg.e = sampleRate;
        cfg.s = kbps;
        cfg.H = unnamed.E9.vbr_off;
        cfg.m = (channels == 1) ? unnamed.h6.MONO : unnamed.h6.JOINT_STEREO;
        cfg.l = 2;
        cfg.j = false;
        cfg.r = false;
        gf.y(cfg);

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
            while ((n = pcmIn.read(in, 0, bufferSize)) > 0) {
                int samples = n / (2 * channels);
                for (int i = 0; i < samples; i++) {
                    int idx = i * 2 * channels;
                    // The low byte is masked and the high byte keeps its sign, so bytes 0x34, 0xFF
                    // give (short) 0xFF34 = -204.
                    left[i] = (short) ((in[idx] & 0xff) | (in[idx + 1] << 8));
                    if (channels == 2) {
                        right[i] = (short) ((in[idx + 2] & 0xff) | (in[idx + 3] << 8));
                    }
                }
                // Mono passes left as both channels. A positive return is the count of mp3buf
                // bytes to write.
                int out2 = gf.q(cfg, left, channels == 2 ? right : left, samples, mp3buf, 0, mp3buf.length);
                if (out2 > 0) out.write(mp3buf, 0, out2);
                readTotal += n;
                if (sink != null && totalBytes > 0) {
                    // Progress is reported only with a sink and a positive total, and capped at
                    // 1.0; for example, 73728 of 147456 bytes reports 0.5.
                    sink.onProgress(Math.min(1.0, readTotal / (double) totalBytes));
                }
            }
            int flush = gf.s(cfg, mp3buf, 0, mp3buf.length);
            if (flush > 0) out.write(mp3buf, 0, flush);
        } finally {
            gf.o(cfg);
        }
        out.flush();
    }
}
