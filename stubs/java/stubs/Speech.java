/*
 * Stand-in for the speech recognition service that SpeechUtils calls (aip.baidubce.com for the
 * token, vop.baidu.com for recognition). No recogniser runs here: a token is issued for any
 * non-empty key pair and remembered; recognition checks the token, decodes the Base64 speech,
 * checks it against len and answers with a result that reports what it received.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Speech {
    final Set<String> tokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

    void answer(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws Exception {
        JSONObject answer;
        if (path.equals("/oauth/2.0/token")) {
            String key = q.getOrDefault("client_id", ""), secret = q.getOrDefault("client_secret", "");
            if (!"client_credentials".equals(q.get("grant_type")) || key.isEmpty() || secret.isEmpty()) {
                Site.send(ex, 401, "application/json", new JSONObject().put("error", "invalid_client")
                        .put("error_description", "unknown client id").toString());
                return;
            }
            String token = "24." + Integer.toHexString((key + ":" + secret).hashCode()) + "." + tokens.size();
            tokens.add(token);
            answer = new JSONObject().put("access_token", token).put("expires_in", 2592000);
        } else if (path.equals("/server_api")) {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            byte[] speech = Base64.getDecoder().decode(req.optString("speech", ""));
            if (!tokens.contains(req.optString("token"))) {
                answer = new JSONObject().put("err_no", 3302).put("err_msg", "authentication failed.");
            } else if (speech.length == 0 || speech.length != req.optInt("len", -1)) {
                answer = new JSONObject().put("err_no", 3300).put("err_msg", "speech length invalid.");
            } else {
                answer = new JSONObject().put("err_no", 0).put("err_msg", "success.").put("result", new JSONArray()
                        .put("收到" + speech.length + "字节" + req.optString("format") + "录音，"
                                + req.optInt("rate") + "Hz，" + req.optInt("channel") + "声道"));
            }
        } else {
            Site.send(ex, 404, "text/plain", "not found");
            return;
        }
        Site.send(ex, 200, "application/json", answer.toString());
    }
}
