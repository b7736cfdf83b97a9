/*
 * Converts a recorded m4a file to text through Baidu's short speech recognition service.
 * recognizeSpeech checks its inputs, gets an access token through fetchAccessToken, then posts the
 * whole file Base64-encoded in a JSON body and parses the reply. It never throws; every failure
 * becomes a TranscodeResult.error with a user-facing message. Each call fetches a fresh token, and
 * nothing is cached between calls.
 */
package com.selrodor.app;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpeechUtils {
    public static String fetchAccessToken(String key, String secret) {
        HttpURLConnection conn = null; InputStream in = null;
        // Key and secret are URL-encoded into the query. An error-status body is still parsed, so
        // it yields null unless it carries a non-empty access_token. Any exception, including
        // unparsable JSON, also returns null.
        try { String u = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=" + URLEncoder.encode(key, "UTF-8") + "&client_secret=" + URLEncoder.encode(secret, "UTF-8"); conn = (HttpURLConnection) new URL(u).openConnection(); conn.setRequestMethod("GET"); conn.setConnectTimeout(15000); conn.setReadTimeout(20000); int code = conn.getResponseCode(); in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream(); String body = in == null ? "" : new String(readStreamBytes(in), "UTF-8"); if (in != null) in.close(); JSONObject json = new JSONObject(body); String t = json.optString("access_token", ""); return t.isEmpty() ? null : t; }
        catch (Throwable ignored) { return null; } finally { if (conn != null) conn.disconnect(); }
    }

    /**
     * Reads the whole file into memory. The stream is closed even if reading fails.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try { return readStreamBytes(in); } finally { in.close(); }
    }

    public static byte[] readStreamBytes(InputStream in) throws Exception {
        // Copies in 16 KB chunks until read returns a value of 0 or less, then returns all the
        // bytes collected.
        ByteArrayOutputStream out = new ByteArrayOutputStream(); byte[] buffer = new byte[16 * 1024]; int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    /**
     * Checks run from cheapest to costliest, so a missing file, missing keys or an oversized file
     * fail before any network call.
     */
    public static TranscodeResult recognizeSpeech(File file, String key, String secret) {
        if (file == null || !file.isFile()) return TranscodeResult.error("录音文件不存在");
        if (key == null || key.isEmpty() || secret == null || secret.isEmpty()) return TranscodeResult.error("未配置识别密钥，请先在「转文字设置」里填写百度语音的 API Key / Secret Key");
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file of exactly that size still
        // passes.
        if (file.length() > 10 * 1024 * 1024) return TranscodeResult.error("录音太大（>10MB），百度短语音识别不支持，请录短一些");
        String token = fetchAccessToken(key, secret);
        if (token == null) return TranscodeResult.error("获取识别令牌失败：请检查网络与密钥是否正确");
        HttpURLConnection conn = null;
        // The request always declares m4a at 16000 Hz mono, whatever the file really holds. An
        // err_no other than 0, or a missing err_no (read as -1), is reported with its number and
        // message. When "result" comes back as an array, optString returns its JSON text, such as
        // ["hi"], which is parsed again so that only "hi" is kept.
        try { byte[] audio = readFileBytes(file); String speech = Base64.encodeToString(audio, Base64.NO_WRAP); JSONObject body = new JSONObject(); body.put("format", "m4a"); body.put("rate", 16000); body.put("channel", 1); body.put("cuid", "bxq-recorder"); body.put("token", token); body.put("speech", speech); body.put("len", audio.length); body.put("dev_pid", 1537); conn = (HttpURLConnection) new URL("https://vop.baidu.com/server_api").openConnection(); conn.setRequestMethod("POST"); conn.setConnectTimeout(20000); conn.setReadTimeout(30000); conn.setDoOutput(true); conn.setRequestProperty("Content-Type", "application/json; charset=utf-8"); conn.setRequestProperty("User-Agent", "selrodor-recorder"); byte[] json = body.toString().getBytes("UTF-8"); conn.setFixedLengthStreamingMode(json.length); OutputStream out = conn.getOutputStream(); out.write(json); out.flush(); out.close(); int code = conn.getResponseCode(); InputStream in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream(); String text = in == null ? "" : new String(readStreamBytes(in), "UTF-8"); if (in != null) in.close(); JSONObject json2 = new JSONObject(text); int err = json2.optInt("err_no", -1); if (err != 0) { String msg = json2.optString("err_msg", "未知错误"); String hint = (err == 3301 || err == 3303) ? "（请确认 m4a 采样率 16k、单声道）" : ""; return TranscodeResult.error("识别失败(" + err + ")：" + msg + hint); } String result = json2.optString("result", ""); if (result.startsWith("[")) { try { JSONArray arr = new JSONArray(result); result = arr.length() > 0 ? arr.optString(0) : ""; } catch (Throwable ignored) {} } if (result.isEmpty()) return TranscodeResult.error("识别成功但内容为空（可能是静音或噪声）"); return TranscodeResult.success(result); }
        catch (Throwable e) { return TranscodeResult.error("识别异常：" + (e.getMessage() == null ? e.toString() : e.getMessage())); }
        finally { if (conn != null) conn.disconnect(); }
    }
}
