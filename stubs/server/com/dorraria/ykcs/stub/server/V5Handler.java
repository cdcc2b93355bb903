// Local stand-in for the backend of the YKCS app's oldest screens (V5: activity.* and com.android.*): the
// Conf.Url.HTTPURL_* paths under "YKCS/" that only V5 calls, answered from the Store in V5's envelope
// ({"result": "1", "data": ..} or {"result": "0", "errcode": ..}, the BaseOut the screens parse).
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.dorraria.ykcs.stub.server.UploadHandler.Part;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.dorraria.ykcs.stub.server.StandInServer.copies;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

public final class V5Handler implements StandInServer.Area {

    /** Where V5's paths start (Conf.Url.parenturl is ykcs.server + this). */
    public static final String BASE = "YKCS/";

    /**
     * Lists in the Store; every item but ACTIVITIES' and ORIGINALS' carries its owner's userId (the user id in
     * the call's head). ACTIVITIES {id, title, shareInfo, shareUrl}: the activity the home screen announces
     * (the first). ORIGINALS {id, content}: the texts an activity reads aloud. RECORDINGS {userId, fileName,
     * data (base64)}: what was read aloud. JOB_MAILS {userId, jobId, email, worknoteId}: resumes sent.
     * EXPERIENCES {id, userId, title, workdate "start~end", content}. RECORDS {dialogId, userId, notetype "1"
     * experience | "2" live, title, createDate, image, isUse "1" in my resume, shareInfo, shareUrl}: my
     * translation diary, whose experience records are my work notes. DAY_NOTES {daylogId, dialogId, userId,
     * type "00" free | "01" venue, createDate, address, content1..3, image1..4, file1_size..file4_size}.
     * WORDS {id, userId, word, des, srclan, targetlan}: my glossary, the newest last.
     */
    public static final String ACTIVITIES = "v5Activities";
    public static final String ORIGINALS = "v5Originals";
    public static final String RECORDINGS = "v5Recordings";
    public static final String JOB_MAILS = "v5JobMails";
    public static final String EXPERIENCES = "v5Experiences";
    public static final String RECORDS = "v5Records";
    public static final String DAY_NOTES = "v5DayNotes";
    public static final String WORDS = "v5Words";

    /**
     * V4Handler's list of jobs, which V5 reads as well: {id, position, name, addr, money, createDate, content,
     * email, industry "3,7", language "1,2", applied, shareInfo, shareUrl}.
     */
    public static final String JOBS = "v4Jobs";

    /** Error codes: not signed in (no user id in the head), nothing of mine with that id, a field missing. */
    public static final String NOT_SIGNED_IN = "20";
    public static final String NO_SUCH_ITEM = "21";
    public static final String MISSING = "22";

    /** Where a record's picture is served (Conf.Url.NOTE_LOGO_IMAGE + its name); PICTURES {name, data (base64)}. */
    private static final String NOTE_IMAGES = "note_logo_image/";
    public static final String PICTURES = "v5Pictures";

    private int nextId = 1;

    @Override
    public void register(StandInServer server) {
        server.route(BASE + "activity_url", (call, store) -> ok(first(store, ACTIVITIES)));
        server.route(BASE + "original_list", (call, store) -> ok(page(copies(store.list(ORIGINALS)), info(call))));
        server.route(BASE + "activity_updateaudio_url", signedIn(this::recording));
        server.route(BASE + "jobdetail", (call, store) -> item(store, JOBS, "id", text(info(call), "id")));
        server.route(BASE + "newsdetail", (call, store) -> item(store, V4Handler.NEWS, "id", text(info(call), "id")));
        server.route(BASE + "sendemail", signedIn(this::sendEmail));
        server.route(BASE + "sendmsg", signedIn(V5Handler::resumeText));
        server.route(BASE + "exps", signedIn((call, store, me) -> ok(page(mine(store, EXPERIENCES, me), info(call)))));
        server.route(BASE + "addexp", signedIn(this::saveExperience));
        server.route(BASE + "updateexp", signedIn(this::saveExperience));
        server.route(BASE + "delexp", signedIn((call, store, me) -> delete(store, EXPERIENCES, "id", text(info(call), "id"), me)));
        server.route(BASE + "myworknote", signedIn(V5Handler::workNotes));
        server.route(BASE + "addworknote", signedIn(V5Handler::useWorkNotes));
        server.route(BASE + "addnotejob", signedIn(V5Handler::addToResume));
        server.route(BASE + "dialist", signedIn(V5Handler::records));
        server.route(BASE + "search_dialist", signedIn(V5Handler::records));
        server.route(BASE + "diadel", signedIn(V5Handler::deleteRecord));
        server.route(BASE + "daylist", signedIn(V5Handler::dayNotes));
        server.route(BASE + "daydel", signedIn((call, store, me) -> delete(store, DAY_NOTES, "daylogId", text(info(call), "daylogId"), me)));
        server.route(BASE + "uploadfile", signedIn(this::upload));
        server.route(BASE + "uploadaddfile", signedIn(this::upload));
        server.route(BASE + NOTE_IMAGES, V5Handler::noteImage);
        server.route(BASE + "lista_url", signedIn((call, store, me) -> words(call, store, me, true)));
        server.route(BASE + "listt_url", signedIn((call, store, me) -> words(call, store, me, false)));
        server.route(BASE + "add_url", signedIn(this::saveWord));
        server.route(BASE + "edit_url", signedIn(this::saveWord));
        server.route(BASE + "delete_url", signedIn((call, store, me) -> delete(store, WORDS, "id", text(info(call), "wordId"), me)));
    }

    // ---- V5's envelope and call ----

    public static JsonObject ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", "1");
        body.add("data", data);
        return body;
    }

    public static JsonObject fail(String errcode) {
        JsonObject body = new JsonObject();
        body.addProperty("result", "0");
        body.addProperty("errcode", errcode);
        return body;
    }

    /** The request's "info": the JSON body HttpCore posts, or the "info" part of an upload. */
    static JsonObject info(Call call) {
        String type = call.header("Content-Type");
        String json = type != null && type.startsWith("multipart/")
                ? parts(call).containsKey("info") ? parts(call).get("info").text() : ""
                : new String(call.body, StandardCharsets.UTF_8).trim();
        return json.startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, Part> parts(Call call) {
        return UploadHandler.multipart(call.header("Content-Type"), call.body);
    }

    /**
     * Who calls: the account of the head's session key (given by the sign-in of activity.LoginActivity,
     * V4Handler's), else the head's user id (all IolLoginActivity keeps); null when neither. The head is
     * HttpCore's "head" header, or an upload's "head" part.
     */
    static String user(Call call, Store store) {
        String head = call.header("head");
        try {
            head = head == null ? null : URLDecoder.decode(head, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (head == null && parts(call).containsKey("head")) {
            head = parts(call).get("head").text();
        }
        if (head == null || !head.startsWith("{")) {
            return null;
        }
        JsonObject fields = JsonParser.parseString(head).getAsJsonObject();
        Store.Account account = store.session(text(fields, "key"));
        String userId = account != null ? account.field("translatorId") : text(fields, "userId");
        return userId == null || userId.isEmpty() ? null : userId;
    }

    interface SignedIn {
        JsonElement answer(Call call, Store store, String me);
    }

    static StandInServer.Handler signedIn(SignedIn handler) {
        return (call, store) -> {
            String me = user(call, store);
            return me == null ? fail(NOT_SIGNED_IN) : handler.answer(call, store, me);
        };
    }

    /** {list: the items from info's "start", "end" of them (V5's pages: start = rows loaded, end = page size)}. */
    static JsonObject page(List<JsonObject> items, JsonObject info) {
        int start = Math.min(items.size(), Math.max(0, number(text(info, "start"), 0)));
        int end = Math.min(items.size(), start + number(text(info, "end"), items.size()));
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(start, end)) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject first(Store store, String name) {
        JsonObject[] items = snapshot(store, name);
        return items.length == 0 ? new JsonObject() : items[0].deepCopy();
    }

    /** Copies of my items of a list, newest (last added) first. */
    private static List<JsonObject> mine(Store store, String name, String me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : copies(store.list(name))) {
            if (me.equals(text(item, "userId"))) {
                mine.add(0, item);
            }
        }
        return mine;
    }

    /** My stored item whose field is id (the item itself), or null. */
    private static JsonObject find(Store store, String name, String field, String id, String me) {
        for (JsonObject item : snapshot(store, name)) {
            if (id != null && id.equals(text(item, field)) && me.equals(text(item, "userId"))) {
                return item;
            }
        }
        return null;
    }

    /** A stored item (a job, a news item) by its id. */
    private static JsonElement item(Store store, String list, String field, String id) {
        for (JsonObject item : snapshot(store, list)) {
            if (id != null && id.equals(text(item, field))) {
                return ok(item.deepCopy());
            }
        }
        return fail(NO_SUCH_ITEM);
    }

    /** V5's job search (searchjob, V4Handler's): the industry and both languages (srcLan, targetlan) among the job's. */
    static boolean jobMatches(JsonObject job, JsonObject info) {
        for (String[] wanted : new String[][] {{"industry", "industry"}, {"language", "srcLan"}, {"language", "targetlan"}}) {
            String value = text(info, wanted[1]);
            if (value != null && !value.isEmpty() && !Arrays.asList(String.valueOf(text(job, wanted[0])).split(",")).contains(value)) {
                return false;
            }
        }
        return true;
    }

    private static JsonElement delete(Store store, String name, String field, String id, String me) {
        JsonObject item = find(store, name, field, id, me);
        if (item == null) {
            return fail(NO_SUCH_ITEM);
        }
        store.list(name).remove(item);
        return ok(new JsonObject());
    }

    /** My stored item of that id (editing: null when it is not mine), else a new item of mine under a new id. */
    private JsonObject editedOrNew(boolean editing, Store store, String list, String idField, String id, String me) {
        if (editing) {
            return find(store, list, idField, id, me);
        }
        JsonObject item = new JsonObject();
        item.addProperty(idField, newId());
        item.addProperty("userId", me);
        store.list(list).add(item);
        return item;
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static boolean blank(JsonObject info, String field) {
        String value = text(info, field);
        return value == null || value.trim().isEmpty();
    }

    // ---- activities ----

    /** What was read aloud (multipart "file") kept as mine; the answer is UpdateUserLogoOut's. */
    private JsonElement recording(Call call, Store store, String me) {
        Part file = parts(call).get("file");
        if (file == null) {
            return fail(MISSING);
        }
        JsonObject recording = new JsonObject();
        recording.addProperty("userId", me);
        recording.addProperty("fileName", file.fileName);
        recording.addProperty("data", Base64.getEncoder().encodeToString(file.data));
        store.list(RECORDINGS).add(recording);
        return ok(new JsonObject());
    }

    // ---- jobs and resume ----

    /** A resume sent by e-mail: my work notes (worknoteId "3,7") to an address, for a job or none. */
    private JsonElement sendEmail(Call call, Store store, String me) {
        JsonObject info = info(call);
        if (blank(info, "email")) {
            return fail(MISSING);
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("userId", me);
        mail.addProperty("jobId", text(info, "jobId") == null ? "" : text(info, "jobId"));
        mail.addProperty("email", text(info, "email"));
        mail.addProperty("worknoteId", text(info, "worknoteId") == null ? "" : text(info, "worknoteId"));
        store.list(JOB_MAILS).add(mail);
        for (JsonObject job : snapshot(store, JOBS)) {
            if (text(job, "id").equals(text(mail, "jobId"))) {
                job.addProperty("applied", "1");
            }
        }
        return ok(new JsonObject());
    }

    /** The text of my resume for a short message: my work experience, the latest first. */
    private static JsonElement resumeText(Call call, Store store, String me) {
        StringBuilder text = new StringBuilder();
        for (JsonObject experience : mine(store, EXPERIENCES, me)) {
            text.append(text(experience, "workdate")).append(' ').append(text(experience, "title")).append('\n');
        }
        return ok(new JsonPrimitive(text.toString().trim()));
    }

    /** addexp (new) or updateexp (info's "id", mine): title, workDate, content, none blank. */
    private JsonElement saveExperience(Call call, Store store, String me) {
        JsonObject info = info(call);
        if (blank(info, "title") || blank(info, "workDate") || blank(info, "content")) {
            return fail(MISSING);
        }
        JsonObject experience = editedOrNew(call.path.endsWith("updateexp"), store, EXPERIENCES, "id", text(info, "id"), me);
        if (experience == null) {
            return fail(NO_SUCH_ITEM);
        }
        experience.addProperty("title", text(info, "title"));
        experience.addProperty("workdate", text(info, "workDate"));
        experience.addProperty("content", text(info, "content"));
        return ok(new JsonObject());
    }

    /** My experience records as work notes: {id, title, isUse}. */
    private static JsonElement workNotes(Call call, Store store, String me) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject record : mine(store, RECORDS, me)) {
            if ("1".equals(text(record, "notetype"))) {
                JsonObject note = new JsonObject();
                note.addProperty("id", text(record, "dialogId"));
                note.addProperty("title", text(record, "title"));
                note.addProperty("isUse", "1".equals(text(record, "isUse")) ? "1" : "0");
                notes.add(note);
            }
        }
        return ok(page(notes, info(call)));
    }

    /** The work notes my resume uses are exactly those of info's "noteid" ("3,7"; empty: none). */
    private static JsonElement useWorkNotes(Call call, Store store, String me) {
        List<String> used = Arrays.asList((text(info(call), "noteid") == null ? "" : text(info(call), "noteid")).split(","));
        for (JsonObject record : snapshot(store, RECORDS)) {
            if (me.equals(text(record, "userId"))) {
                record.addProperty("isUse", used.contains(text(record, "dialogId")) ? "1" : "0");
            }
        }
        return ok(new JsonObject());
    }

    /** One experience record of mine goes into my resume. */
    private static JsonElement addToResume(Call call, Store store, String me) {
        JsonObject record = find(store, RECORDS, "dialogId", text(info(call), "dialogId"), me);
        if (record == null) {
            return fail(NO_SUCH_ITEM);
        }
        record.addProperty("isUse", "1");
        return ok(new JsonObject());
    }

    // ---- translation diary ----

    /** dialist / search_dialist: my records of info's "notetype", those whose title holds "title" when searching. */
    private static JsonElement records(Call call, Store store, String me) {
        JsonObject info = info(call);
        String title = call.path.endsWith("search_dialist") && text(info, "title") != null ? text(info, "title") : "";
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : mine(store, RECORDS, me)) {
            if (record.has("notetype") && text(record, "notetype").equals(text(info, "notetype"))
                    && text(record, "title").contains(title)) {
                records.add(record);
            }
        }
        return ok(page(records, info));
    }

    private static JsonElement deleteRecord(Call call, Store store, String me) {
        String dialogId = text(info(call), "dialogId");
        JsonObject record = find(store, RECORDS, "dialogId", dialogId, me);
        if (record == null) {
            return fail(NO_SUCH_ITEM);
        }
        store.list(RECORDS).remove(record);
        store.list(DAY_NOTES).removeIf(note -> dialogId.equals(text(note, "dialogId")));
        return ok(new JsonObject());
    }

    /** The entries of my record info's "dialogId", the newest first, with the record's share text and link. */
    private static JsonElement dayNotes(Call call, Store store, String me) {
        JsonObject info = info(call);
        JsonObject record = find(store, RECORDS, "dialogId", text(info, "dialogId"), me);
        if (record == null) {
            return fail(NO_SUCH_ITEM);
        }
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : mine(store, DAY_NOTES, me)) {
            if (text(record, "dialogId").equals(text(note, "dialogId"))) {
                note.add("shareInfo", record.get("shareInfo"));
                note.add("shareUrl", record.get("shareUrl"));
                notes.add(note);
            }
        }
        return ok(page(notes, info));
    }

    /**
     * uploadfile (a new record: info's "title" and "notetype") or uploadaddfile (an entry of my record info's
     * "dialogId"): the entry's type, address and content1..3, and the pictures of the zipped "file" (01.jpg ..
     * 04.jpg become image1..4, their sizes info's file1_size ..).
     */
    private JsonElement upload(Call call, Store store, String me) {
        JsonObject info = info(call);
        boolean adding = call.path.endsWith("uploadaddfile");
        if (!adding && blank(info, "title")) {
            return fail(MISSING);
        }
        JsonObject record = editedOrNew(adding, store, RECORDS, "dialogId", text(info, "dialogId"), me);
        if (record == null) {
            return fail(NO_SUCH_ITEM);
        }
        if (!adding) {
            record.addProperty("notetype", text(info, "notetype"));
            record.addProperty("title", text(info, "title"));
            record.addProperty("createDate", now());
            record.addProperty("isUse", "0");
        }
        JsonObject note = new JsonObject();
        note.addProperty("daylogId", newId());
        note.addProperty("dialogId", text(record, "dialogId"));
        note.addProperty("userId", me);
        note.addProperty("type", text(info, "type"));
        note.addProperty("createDate", now());
        note.addProperty("address", text(info, "address"));
        for (String field : new String[] {"content1", "content2", "content3"}) {
            note.addProperty(field, text(info, field));
        }
        Part zip = parts(call).get("file");
        if (zip != null) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.data))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    String slot = entry.getName().replaceAll("\\D", "").replaceFirst("^0", "");
                    String name = note.get("daylogId").getAsString() + "_" + entry.getName();
                    JsonObject picture = new JsonObject();
                    picture.addProperty("name", name);
                    picture.addProperty("data", Base64.getEncoder().encodeToString(readAll(in)));
                    store.list(PICTURES).add(picture);
                    note.addProperty("image" + slot, name);
                    note.addProperty("file" + slot + "_size", text(info, "file" + slot + "_size"));
                    if (!record.has("image")) {
                        record.addProperty("image", name);
                    }
                }
            } catch (IOException e) {
                return fail(MISSING);
            }
        }
        store.list(DAY_NOTES).add(note);
        JsonObject data = new JsonObject();
        data.add("dialogId", record.get("dialogId"));
        return ok(data);
    }

    private static byte[] readAll(ZipInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /** A record's picture, as stored from its upload. */
    private static JsonElement noteImage(Call call, Store store) {
        String name = call.path.substring((BASE + NOTE_IMAGES).length());
        for (JsonObject picture : snapshot(store, PICTURES)) {
            if (name.equals(text(picture, "name"))) {
                call.bytes = Base64.getDecoder().decode(text(picture, "data"));
                call.bytesType = "image/jpeg";
                return new JsonObject();
            }
        }
        call.status = 404;
        return fail(NO_SUCH_ITEM);
    }

    // ---- glossary ----

    /**
     * My words of info's languages ("srclan", "targetlan": a language id, empty = any) holding "word": A-Z
     * (lista_url), each initial letter before its words as an index row {type "0", word: the letter}, or the
     * newest first (listt_url); the rows are {type "1", id, word, des, srclan, targetlan}.
     */
    private static JsonElement words(Call call, Store store, String me, boolean byLetter) {
        JsonObject info = info(call);
        List<JsonObject> words = new ArrayList<>();
        for (JsonObject word : mine(store, WORDS, me)) {
            if (matches(word, info, "srclan") && matches(word, info, "targetlan")
                    && text(word, "word").toLowerCase(Locale.ROOT).contains(text(info, "word") == null ? "" : text(info, "word").toLowerCase(Locale.ROOT))) {
                word.addProperty("type", "1");
                words.add(word);
            }
        }
        if (byLetter) {
            words.sort((a, b) -> text(a, "word").compareToIgnoreCase(text(b, "word")));
            List<JsonObject> rows = new ArrayList<>();
            String letter = null;
            for (JsonObject word : words) {
                String initial = text(word, "word").substring(0, 1).toUpperCase(Locale.ROOT);
                if (!initial.equals(letter)) {
                    letter = initial;
                    JsonObject index = new JsonObject();
                    index.addProperty("type", "0");
                    index.addProperty("word", letter);
                    rows.add(index);
                }
                rows.add(word);
            }
            words = rows;
        }
        return ok(page(words, info));
    }

    private static boolean matches(JsonObject word, JsonObject info, String field) {
        return blank(info, field) || text(info, field).equals(text(word, field));
    }

    /** add_url (new) or edit_url (info's "wordId", mine): word and des not blank, with their languages. */
    private JsonElement saveWord(Call call, Store store, String me) {
        JsonObject info = info(call);
        if (blank(info, "word") || blank(info, "des")) {
            return fail(MISSING);
        }
        JsonObject word = editedOrNew(call.path.endsWith("edit_url"), store, WORDS, "id", text(info, "wordId"), me);
        if (word == null) {
            return fail(NO_SUCH_ITEM);
        }
        for (String field : new String[] {"word", "des", "srclan", "targetlan"}) {
            word.addProperty(field, text(info, field));
        }
        return ok(new JsonObject());
    }
}
