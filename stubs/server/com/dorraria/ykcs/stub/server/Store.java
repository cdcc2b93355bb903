// Local stand-in for the app's backend: the in-memory store behind StandInServer. A test or run fills it with its
// own input (accounts, configuration documents, the lists each area adds); the server answers only from it.
package com.dorraria.ykcs.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

public final class Store {

    /** A translator's account: the sign-in data and the profile the app shows. */
    public static final class Account {
        /** Fields the app reads from TranslatorBean / TranslatorInfoBean (translatorId, phone, nickname ...). */
        public final JsonObject profile = new JsonObject();
        public String password;
        /** The name it signs in with apart from the profile's fields: the phone it was added with (V4's user name). */
        public String name;
        /** The translator's auto-replies (AutoReplyBean: langId, type, content). */
        public final List<JsonObject> autoReplies = Collections.synchronizedList(new ArrayList<>());

        public String field(String name) {
            JsonElement value = profile.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> pictureCodePhones = new HashSet<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, JsonElement> documents = new HashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private int nextId = 1;
    /** Picture codes are issued, checked and used as the SMS codes are, under the device with this prefix. */
    static final String PICTURE = "picture:";

    /** Adds an account; its translatorId is given out here unless the profile is given one later. */
    public synchronized Account addAccount(String internationalCode, String phone, String password) {
        Account account = new Account();
        account.profile.addProperty("translatorId", String.valueOf(nextId++));
        account.profile.addProperty("internationalCode", internationalCode);
        account.profile.addProperty("phone", phone);
        account.name = phone;
        account.password = password;
        accounts.add(account);
        return account;
    }

    /** The account whose phone or email is this login name, or null. */
    public synchronized Account account(String loginName) {
        for (Account account : accounts) {
            if (loginName != null && (loginName.equals(account.field("phone")) || loginName.equals(account.field("email")))) {
                return account;
            }
        }
        return null;
    }

    /** Every account, in the order they were added. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account accountById(String translatorId) {
        for (Account account : accounts) {
            if (translatorId != null && translatorId.equals(account.field("translatorId"))) {
                return account;
            }
        }
        return null;
    }

    /** Issues a fresh six-digit verification code for a phone (what an SMS would carry). */
    synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The code last issued for a phone and not yet used, or null: what the test reads instead of the SMS. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    synchronized void useCode(String phone) {
        codes.remove(phone);
    }

    /** Marks a phone whose SMS codes are sent only after a picture code (AccountHandler answers 210000 until then). */
    public synchronized void needPictureCode(String phone) {
        pictureCodePhones.add(phone);
    }

    synchronized boolean needsPictureCode(String phone) {
        return pictureCodePhones.contains(phone);
    }

    /** The picture code last issued for a device (the app's udid) and not yet used, or null: what its picture shows. */
    public synchronized String pictureCode(String device) {
        return codes.get(PICTURE + device);
    }

    /** Signs an account in and returns the token the app sends back in its "token" header. */
    synchronized String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    public synchronized Account session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends every session of an account (as a sign-in elsewhere or an operator would). */
    public synchronized void endSessions(Account account) {
        sessions.values().removeIf(a -> a == account);
    }

    /** A named document, e.g. ConfigHandler's app configuration; null when none is stored. */
    public synchronized JsonElement document(String name) {
        return documents.get(name);
    }

    public synchronized void putDocument(String name, String json) {
        documents.put(name, JsonParser.parseString(json));
    }

    /** A named list an area keeps (orders, articles ...); created empty on first use. */
    public synchronized List<JsonObject> list(String name) {
        return lists.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public synchronized void clear() {
        accounts.clear();
        codes.clear();
        pictureCodePhones.clear();
        sessions.clear();
        documents.clear();
        lists.clear();
        nextId = 1;
    }

    /**
     * Fills the store from JSON: {"accounts": [{"internationalCode", "phone", "password", "profile": {..},
     * "autoReplies": [..]}], "documents": {name: value}, "lists": {name: [..]}}.
     */
    public synchronized void load(Reader json) {
        JsonObject data = JsonParser.parseReader(json).getAsJsonObject();
        if (data.has("accounts")) {
            for (JsonElement element : data.getAsJsonArray("accounts")) {
                JsonObject item = element.getAsJsonObject();
                Account account = addAccount(item.get("internationalCode").getAsString(),
                        item.get("phone").getAsString(), item.get("password").getAsString());
                if (item.has("profile")) {
                    for (Entry<String, JsonElement> field : item.getAsJsonObject("profile").entrySet()) {
                        account.profile.add(field.getKey(), field.getValue());
                    }
                }
                if (item.has("autoReplies")) {
                    for (JsonElement reply : item.getAsJsonArray("autoReplies")) {
                        account.autoReplies.add(reply.getAsJsonObject());
                    }
                }
            }
        }
        if (data.has("documents")) {
            for (Entry<String, JsonElement> document : data.getAsJsonObject("documents").entrySet()) {
                documents.put(document.getKey(), document.getValue());
            }
        }
        if (data.has("lists")) {
            for (Entry<String, JsonElement> named : data.getAsJsonObject("lists").entrySet()) {
                JsonArray items = named.getValue().getAsJsonArray();
                for (JsonElement item : items) {
                    list(named.getKey()).add(item.getAsJsonObject());
                }
            }
        }
    }
}
