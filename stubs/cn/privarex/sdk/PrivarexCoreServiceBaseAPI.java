/*
 * STAND-IN for the maker's native IoT service client (cn.privarex.sdk.PrivarexCoreServiceBaseAPI):
 * signs and posts a request to the IoT service and returns {"sdkCode":0,"sdkData":"<reply>"},
 * the reply being {"code":..,"msg":..,"data":..}. It answers from the IoT devices of the account
 * in standin.CloudState whose cloud token the request carries. Reply codes: "0" done, "401"
 * unknown token, "404" unknown device or path.
 */
package cn.privarex.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import standin.CloudState;

/**
 * Request parses the body as JSON and passes it to answer, which holds the CloudState lock while
 * it finds the account by the body's token and picks a case by the ending of the URL path, with
 * scheme and host stripped. The list, types and event paths read the account's iotDevices. The add
 * and wired-bind paths create a device when the mac is unknown, then copy every request key except
 * token, sig, time and accessKey into it. Delete, update, defense and detail need a known mac. A
 * body that is not JSON gives an empty string, not an sdkCode reply.
 */
public class PrivarexCoreServiceBaseAPI {
    private int logLevel = 7;

    public void SetLogLevel(int level) {
        logLevel = level;
    }

    /** The request body as it is posted (JSON text). */
    public String ConvertToPostData(String json) {
        return json;
    }

    /** MD5 (hex) of the secret, "&" and the JSON text. */
    public String SignatureWithMD5V1(String secret, String json) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((secret + "&" + json).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public String Request(String url, String body, String userAgent, String auth, String certPath, long timeout) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("sdkCode", 0).put("sdkData", answer(url == null ? "" : url, new JSONObject(body)).toString());
        } catch (JSONException e) {
            return "";
        }
        return reply.toString();
    }

    private static JSONObject result(String code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", "0".equals(code) ? "" : "failed").put("data", data == null ? "" : data);
    }

    private static JSONObject find(List<JSONObject> devices, String mac) {
        for (JSONObject d : devices) {
            if (mac != null && mac.equalsIgnoreCase(d.optString("mac"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * A device as the app's models read it: a gateway (type "gateway") as gwMac / gwName /
     * defense, a sensor as sdMac / sdName / gwMac / deviceTypeCode.
     */
    private static JSONObject view(JSONObject d) throws JSONException {
        JSONObject v = new JSONObject(d.toString());
        if ("gateway".equals(d.optString("type"))) {
            v.put("gwMac", d.optString("mac")).put("gwName", d.optString("name")).put("defense", d.optInt("defense"));
        } else {
            v.put("sdMac", d.optString("mac")).put("sdName", d.optString("name", d.optString("deviceTypeCode")));
        }
        return v;
    }

    private static JSONObject answer(String url, JSONObject req) throws JSONException {
        CloudState state = CloudState.get();
        synchronized (state) {
            CloudState.Account a = state.findByToken(req.optString("token"));
            if (a == null) {
                return result("401", null);
            }
            List<JSONObject> devices = a.iotDevices;
            String mac = req.optString("mac", req.optString("sdMac", null));
            String path = url.replaceAll("^[a-z]+://[^/]*", "");
            if (path.endsWith("/device/list.json") || path.endsWith("/sd/list.json") || path.endsWith("/gw/list.json")) {
                boolean gateways = path.endsWith("/gw/list.json");
                String gwMac = req.optString("gwMac", null);
                JSONArray list = new JSONArray();
                for (JSONObject d : devices) {
                    boolean isGateway = "gateway".equals(d.optString("type"));
                    if (gateways ? isGateway : !isGateway && (gwMac == null || gwMac.equalsIgnoreCase(d.optString("gwMac")))) {
                        list.put(view(d));
                    }
                }
                return result("0", list);
            }
            if (path.endsWith("/device/types.json")) {
                JSONArray types = new JSONArray();
                for (JSONObject d : devices) {
                    types.put(new JSONObject().put("type", d.optString("type")).put("deviceTypeCode", d.optString("deviceTypeCode", d.optString("type"))));
                }
                return result("0", types);
            }
            if (path.endsWith("/event/list.json")) {
                JSONObject d = find(devices, mac != null ? mac : req.optString("gwMac", null));
                JSONArray events = d == null || d.optJSONArray("events") == null ? new JSONArray() : d.optJSONArray("events");
                return d == null ? result("404", null) : result("0", new JSONObject().put("total", events.length()).put("eventList", events));
            }
            if (path.endsWith("/sd/add.json") || path.endsWith("/gw/wired/bind.json")) {
                JSONObject d = find(devices, mac);
                if (d == null) {
                    // a sensor paired through its gateway gets its own address here
                    d = new JSONObject().put("mac", mac != null ? mac : String.format("5d%010x", System.nanoTime() & 0xffffffffffL));
                    devices.add(d);
                }
                for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!k.equals("token") && !k.equals("sig") && !k.equals("time") && !k.equals("accessKey")) {
                        d.put(k, req.get(k));
                    }
                }
                if (path.endsWith("/gw/wired/bind.json")) {
                    d.put("type", "gateway");
                }
                return result("0", d);
            }
            JSONObject d = find(devices, mac);
            if (d == null) {
                return result("404", null);
            }
            if (path.endsWith("/device/delete.json")) {
                devices.remove(d);
                return result("0", null);
            }
            if (path.endsWith("/device/update.json")) {
                d.put("name", req.optString("name", d.optString("name")));
                return result("0", d);
            }
            if (path.endsWith("/device/defense.json")) {
                d.put("defense", req.opt("defense"));
                return result("0", d);
            }
            if (path.endsWith("/sd/detail.json")) {
                return result("0", view(d));
            }
            return result("404", null);
        }
    }
}
