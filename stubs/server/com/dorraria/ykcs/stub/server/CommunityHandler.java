// Local stand-in for the app's backend: the Community tab's articles (the column list, an article's detail,
// upvotes, collections, comments, shares, audio and video reads) and writing one (a new article, its edits,
// drafts and publishing), answered from the Store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.HomeHandler.PAGE_SIZE;
import static com.dorraria.ykcs.stub.server.HomeHandler.published;
import static com.dorraria.ykcs.stub.server.HomeHandler.withAuthor;
import static com.dorraria.ykcs.stub.server.OrdersHandler.find;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_ALLOWED;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class CommunityHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets), beside MineHandler.ARTICLES and COLLECTIONS: UPVOTES
     * {translatorId, type, serviceId}; COMMENTS {commentId, articleId, translatorId, replyTo, content,
     * createTime}; SHARES {translatorId, shareId, channel, state}; READS {translatorId, articleId} (audio and
     * video plays).
     */
    public static final String UPVOTES = "upvotes";
    public static final String COMMENTS = "comments";
    public static final String SHARES = "shares";
    public static final String READS = "reads";

    public static final String ALREADY_DONE = "210041";

    @Override
    public void register(StandInServer server) {
        server.route("me7/community/article/findList", (call, store) ->
                ok(page(published(store), number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE))));
        server.route("me7/community/article/details", CommunityHandler::detail);
        server.route("me7/community/upvote/addUpvote", signedIn((call, store, me) -> upvote(call, store, me, true)));
        server.route("me7/community/upvote/cancelUpvote", signedIn((call, store, me) -> upvote(call, store, me, false)));
        server.route("me7/community/collect/addCollect", signedIn(CommunityHandler::collect));
        server.route("me7/community/comment/addComment", signedIn(CommunityHandler::comment));
        server.route("me7/community/share/getShare", CommunityHandler::shareInfo);
        server.route("me7/community/share/articleShare", signedIn(CommunityHandler::shared));
        server.route("me7/community/article/addAudioVideoRead", signedIn(CommunityHandler::read));
        server.route("me7/community/myArticle/addArticle", signedIn(CommunityHandler::write));
        server.route("me7/community/myArticle/details", signedIn(CommunityHandler::draft));
    }

    /** A published article, or null. */
    private static JsonObject article(Store store, String articleId) {
        JsonObject article = find(store.list(MineHandler.ARTICLES), "articleId", articleId);
        return article != null && integer(article, "state") == 2 ? article : null;
    }

    /** ArticleBean: each opening counts a read; isUpvote and isCollect are the signed-in reader's. */
    private static JsonElement detail(Call call, Store store) {
        JsonObject article = article(store, call.param("articleId"));
        if (article == null) {
            return fail(NOT_FOUND, "no such article");
        }
        synchronized (store.list(MineHandler.ARTICLES)) {
            article.addProperty("readCount", integer(article, "readCount") + 1);
        }
        JsonObject detail = withAuthor(store, article);
        detail.addProperty("shareId", article.get("articleId").getAsLong());
        Store.Account me = call.account();
        String myId = me == null ? null : me.field("translatorId");
        detail.addProperty("isUpvote", find(store.list(UPVOTES), "translatorId", myId, "type", "article",
                "serviceId", call.param("articleId")) != null);
        detail.addProperty("isCollect", find(store.list(MineHandler.COLLECTIONS), "translatorId", myId,
                "articleId", call.param("articleId")) != null);
        detail.addProperty("upvoteCount", integer(article, "upvoteCount"));
        detail.addProperty("commentCount", integer(article, "commentCount"));
        return ok(detail);
    }

    /** VoteResponseBean: the article's upvotes after mine is added or taken back (once each). */
    private static JsonElement upvote(Call call, Store store, Store.Account me, boolean add) {
        JsonObject article = article(store, call.param("serviceId"));
        if (article == null) {
            return fail(NOT_FOUND, "no such article");
        }
        List<JsonObject> upvotes = store.list(UPVOTES);
        int count;
        synchronized (upvotes) {
            JsonObject mine = find(upvotes, "translatorId", me.field("translatorId"), "type", call.param("type"),
                    "serviceId", call.param("serviceId"));
            if (add == (mine != null)) {
                return fail(ALREADY_DONE, add ? "already upvoted" : "not upvoted");
            }
            if (add) {
                JsonObject upvote = new JsonObject();
                upvote.addProperty("translatorId", me.field("translatorId"));
                upvote.addProperty("type", call.param("type"));
                upvote.addProperty("serviceId", call.param("serviceId"));
                upvotes.add(upvote);
            } else {
                upvotes.remove(mine);
            }
            count = Math.max(0, integer(article, "upvoteCount") + (add ? 1 : -1));
            article.addProperty("upvoteCount", count);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("upvoteCount", count);
        return ok(answer);
    }

    private static JsonElement collect(Call call, Store store, Store.Account me) {
        if (article(store, call.param("articleId")) == null) {
            return fail(NOT_FOUND, "no such article");
        }
        List<JsonObject> collections = store.list(MineHandler.COLLECTIONS);
        synchronized (collections) {
            if (find(collections, "translatorId", me.field("translatorId"), "articleId", call.param("articleId")) != null) {
                return fail(ALREADY_DONE, "already collected");
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("translatorId", me.field("translatorId"));
            collection.addProperty("articleId", call.param("articleId"));
            collection.addProperty("createTime", System.currentTimeMillis());
            collections.add(collection);
        }
        return ok(null);
    }

    /** A comment on an article, or a reply to one of its comments (commentId); it counts on the article. */
    private static JsonElement comment(Call call, Store store, Store.Account me) {
        JsonObject article = article(store, call.param("articleId"));
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return fail(MISSING_PARAMETER, "the comment is empty");
        }
        if (article == null) {
            return fail(NOT_FOUND, "no such article");
        }
        List<JsonObject> comments = store.list(COMMENTS);
        String replyTo = call.param("commentId");
        if (replyTo != null && !replyTo.isEmpty() && find(comments, "commentId", replyTo, "articleId", call.param("articleId")) == null) {
            return fail(NOT_FOUND, "no such comment");
        }
        synchronized (comments) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", String.valueOf(comments.size() + 1));
            comment.addProperty("articleId", call.param("articleId"));
            comment.addProperty("translatorId", me.field("translatorId"));
            comment.addProperty("replyTo", replyTo);
            comment.addProperty("content", content.trim());
            comment.addProperty("createTime", System.currentTimeMillis());
            comments.add(comment);
        }
        synchronized (store.list(MineHandler.ARTICLES)) {
            article.addProperty("commentCount", integer(article, "commentCount") + 1);
        }
        return ok(null);
    }

    /** ShareInfoBean of an article: its title, the start of its text, its picture and its page. */
    private static JsonElement shareInfo(Call call, Store store) {
        JsonObject article = article(store, call.param("shareId"));
        if (article == null) {
            return fail(NOT_FOUND, "no such article");
        }
        String text = text(article, "text") == null ? "" : text(article, "text");
        JsonObject share = new JsonObject();
        share.addProperty("shareId", article.get("articleId").getAsLong());
        share.addProperty("title", text(article, "title"));
        share.addProperty("text", text.substring(0, Math.min(50, text.length())));
        share.addProperty("imgUrl", text(article, "imgUrl"));
        share.addProperty("pageUrl", System.getProperty(StandInServer.PROPERTY, "")
                + "static/#/articleDetail?articleId=" + text(article, "articleId"));
        return ok(share);
    }

    private static JsonElement shared(Call call, Store store, Store.Account me) {
        if (article(store, call.param("shareId")) == null) {
            return fail(NOT_FOUND, "no such article");
        }
        JsonObject share = new JsonObject();
        share.addProperty("translatorId", me.field("translatorId"));
        share.addProperty("shareId", call.param("shareId"));
        share.addProperty("channel", call.param("channel"));
        share.addProperty("state", number(call.param("state"), 0));
        store.list(SHARES).add(share);
        return ok("");
    }

    /** An audio or video play counts one read, once per reader. */
    private static JsonElement read(Call call, Store store, Store.Account me) {
        JsonObject article = article(store, call.param("articleId"));
        if (article == null) {
            return fail(NOT_FOUND, "no such article");
        }
        List<JsonObject> reads = store.list(READS);
        synchronized (reads) {
            if (find(reads, "translatorId", me.field("translatorId"), "articleId", call.param("articleId")) == null) {
                JsonObject read = new JsonObject();
                read.addProperty("translatorId", me.field("translatorId"));
                read.addProperty("articleId", call.param("articleId"));
                reads.add(read);
                article.addProperty("readCount", integer(article, "readCount") + 1);
            }
        }
        return ok(null);
    }

    /**
     * ArticleResponseBean: without an articleId a new empty draft of mine (state 0); with one, my article gets
     * the title, text, word count and state sent (1 = handed in to be published).
     */
    private static JsonElement write(Call call, Store store, Store.Account me) {
        List<JsonObject> articles = store.list(MineHandler.ARTICLES);
        String articleId = call.param("articleId");
        JsonObject article;
        long now = System.currentTimeMillis();
        synchronized (articles) {
            if (articleId == null || articleId.isEmpty()) {
                long next = 1;
                for (JsonObject existing : articles) {
                    next = Math.max(next, existing.get("articleId").getAsLong() + 1);
                }
                article = new JsonObject();
                article.addProperty("articleId", next);
                article.addProperty("translatorId", me.field("translatorId"));
                article.addProperty("articleType", 2);
                article.addProperty("createTime", now);
                articles.add(article);
            } else {
                article = find(articles, "articleId", articleId);
                if (article == null) {
                    return fail(NOT_FOUND, "no such article");
                }
                if (!me.field("translatorId").equals(text(article, "translatorId")) || integer(article, "state") >= 2) {
                    return fail(NOT_ALLOWED, "this article cannot be edited");
                }
            }
            article.addProperty("title", call.param("title") == null ? "" : call.param("title"));
            article.addProperty("text", call.param("text") == null ? "" : call.param("text"));
            article.addProperty("wordNumber", number(call.param("wordNumber"), 0));
            article.addProperty("state", number(call.param("state"), 0));
            article.addProperty("releaseTime", now);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("articleId", text(article, "articleId"));
        return ok(answer);
    }

    /** ArticlePublishBean of one of my articles, to edit it. */
    private static JsonElement draft(Call call, Store store, Store.Account me) {
        JsonObject article = find(store.list(MineHandler.ARTICLES), "articleId", call.param("articleId"),
                "translatorId", me.field("translatorId"));
        if (article == null) {
            return fail(NOT_FOUND, "no such article of yours");
        }
        JsonObject draft = new JsonObject();
        for (String field : new String[]{"articleId", "title", "text", "wordNumber", "state", "releaseTime"}) {
            if (article.has(field)) {
                draft.add(field, article.get(field));
            }
        }
        draft.addProperty("upload", true);
        return ok(draft);
    }
}
