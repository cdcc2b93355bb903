// Local stand-in for the app's backend and its cloud storage: me7/config/getQiniuToken gives out an upload
// token in the storage's own form (accessKey:sign:base64 policy) with the stand-in as upload host; the root
// path takes the storage's form upload (multipart: token, key, file) from both the served Qiniu SDK (its zone
// pointed at this host) and the app's own OkHttp upload, keeps the file in the Store and answers as the storage
// does ({hash, key}, or an HTTP error status with {error}).
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;

public final class UploadHandler implements StandInServer.Area {

    /** Lists in the Store: UPLOAD_TOKENS {token, deadline}; FILES {key, name, size, hash, data (base64)}. */
    public static final String UPLOAD_TOKENS = "uploadTokens";
    public static final String FILES = "files";
    /** Where stored files are said to be served (downloadUrl = host + this + key). */
    public static final String FILES_PATH = "files/";

    private static final long TOKEN_SECONDS = 3600;

    @Override
    public void register(StandInServer server) {
        server.route("me7/config/getQiniuToken", signedIn(UploadHandler::token));
        server.route("", UploadHandler::upload);
    }

    /** QiNiuTokenBean: a fresh token, the upload host (this server) and the download base. */
    private static JsonElement token(Call call, Store store, Store.Account me) {
        String token = newToken(store);
        String host = "http://" + call.header("Host") + "/";
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.addProperty("uploadUrl", host);
        bean.addProperty("downloadUrl", host + FILES_PATH);
        return ok(bean);
    }

    /** A fresh upload token in the storage's form (accessKey:sign:base64 policy), valid for an hour. */
    static String newToken(Store store) {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String policy = "{\"scope\":\"ykcs\",\"deadline\":" + deadline + "}";
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        JsonObject issued = new JsonObject();
        issued.addProperty("token", token);
        issued.addProperty("deadline", deadline);
        store.list(UPLOAD_TOKENS).add(issued);
        return token;
    }

    private static JsonElement upload(Call call, Store store) {
        Map<String, Part> parts = multipart(call.header("Content-Type"), call.body);
        Part token = parts.get("token");
        Part file = parts.get("file");
        if (token == null || !valid(store, token.text())) {
            return error(call, 401, "bad token");
        }
        if (file == null) {
            return error(call, 400, "file is required");
        }
        Part key = parts.get("key");
        String name = key != null ? key.text() : hash(file.data);
        keep(store, name, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash(file.data));
        answer.addProperty("key", name);
        return answer;
    }

    /** Keeps an uploaded file in FILES under the key, in place of one kept under it before. */
    static void keep(Store store, String name, Part file) {
        JsonObject stored = new JsonObject();
        stored.addProperty("key", name);
        stored.addProperty("name", file.fileName);
        stored.addProperty("size", file.data.length);
        stored.addProperty("hash", hash(file.data));
        stored.addProperty("data", Base64.getEncoder().encodeToString(file.data));
        List<JsonObject> files = store.list(FILES);
        synchronized (files) {
            files.removeIf(f -> name.equals(f.get("key").getAsString()));
            files.add(stored);
        }
    }

    /** The stored bytes of an uploaded file, or null: what a test reads instead of fetching the URL. */
    public static byte[] file(Store store, String key) {
        List<JsonObject> files = store.list(FILES);
        synchronized (files) {
            for (JsonObject f : files) {
                if (f.get("key").getAsString().equals(key)) {
                    return Base64.getDecoder().decode(f.get("data").getAsString());
                }
            }
        }
        return null;
    }

    private static boolean valid(Store store, String token) {
        List<JsonObject> tokens = store.list(UPLOAD_TOKENS);
        synchronized (tokens) {
            for (JsonObject issued : tokens) {
                if (issued.get("token").getAsString().equals(token)) {
                    return issued.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
                }
            }
        }
        return false;
    }

    private static JsonElement error(Call call, int status, String message) {
        call.status = status;
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body;
    }

    /** The storage's content hash here: url-safe base64 of the SHA-1 of the bytes. */
    private static String hash(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    /** multipart/form-data parts by field name. */
    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        // ISO-8859-1 maps each byte to one char, so offsets found in the text are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = raw.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (raw.startsWith("--", start)) {
                break;
            }
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = raw.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                String name = attribute(headers, "name");
                if (name != null) {
                    Part p = new Part();
                    p.fileName = attribute(headers, "filename");
                    p.data = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                    parts.put(name, p);
                }
            }
            at = next + 2;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + name + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }
}
