/*
 * Stores article drafts in a preference file whose name carries the current translator id, so each
 * translator sees only their own drafts. Each draft is JSON keyed by its article id. A JSON list
 * of ids under "key_empty_article_id" records the drafts in order of their last put.
 * writeArticle/readArticle handle the draft bodies, and removeArticle deletes both a body and its
 * list entry. fromJsonArrayToSet turns search-history JSON into a comparator-sorted set.
 */
package com.dorraria.ykcs.business.association;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.association.bean.ArticlePublishBean;
import com.dorraria.ykcs.business.main.bean.SearchHistoryBean;
import com.dorraria.ykcs.business.main.search.SearchHistoryComparator;
import com.dorraria.ykcs.common.constant.SPConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DraftsUtils {
    // Base file name without any translator suffix.
    private static final String PUBLISH_ARTICLE_BASE = SPConstant.PUBLISH_ARTICLE;

    // The file name gets the translator id of the moment of each call. With no translator, the
    // unsuffixed name is used.
    private static String publishArticleFile() {
        // The name is rebuilt on every call, so after a translator switch the methods read and
        // write a different file, for example the base name plus that translator's id.
        if (MeApplication.instance.getCurrentTranslator() != null) {
            return PUBLISH_ARTICLE_BASE + MeApplication.instance.getCurrentTranslator().getTranslatorId();
        }
        return PUBLISH_ARTICLE_BASE;
    }

    //取
    public static List<String> getEmptyArticleIdList() {
        // A missing or empty value yields null rather than an empty list; callers must handle
        // null.
        String result = PreferenceHelper.readString(RootApplication.mRootApp,
                publishArticleFile(), "key_empty_article_id");
        List<String> emptyArticleIdList;
        if (!TextUtils.isEmpty(result)) {
            emptyArticleIdList = JsonUtils.fromJsonArray(String.class, result);
        } else {
            emptyArticleIdList = null;
        }
        return emptyArticleIdList;
    }

    // 存
    public static void putEmptyArticleIdList(String emptyArticleId) {
        // Read-modify-write of the whole list, without locking.
        List<String> emptyArticleIdList = getEmptyArticleIdList();
        if (emptyArticleIdList == null) {
            emptyArticleIdList = new ArrayList<>();
        }
        // A repeated id is moved to the end, so the list has no duplicates and its last entry is
        // the most recent put; for example [a, b] with a put becomes [b, a].
        if (emptyArticleIdList.contains(emptyArticleId)) {
            emptyArticleIdList.remove(emptyArticleId);
            emptyArticleIdList.add(emptyArticleId);
        } else {
            emptyArticleIdList.add(emptyArticleId);
        }
        String result = JsonUtils.toJson(emptyArticleIdList);
        PreferenceHelper.write(RootApplication.mRootApp,
                publishArticleFile(), "key_empty_article_id", result);
    }

    // 删
    private static void removeDraftsById(String article_id) {
        // A missing list is treated as empty, and the result is still written back.
        List<String> emptyArticleIdList = getEmptyArticleIdList();
        if (emptyArticleIdList == null) {
            emptyArticleIdList = new ArrayList<>();
        }
        Iterator<String> iterator = emptyArticleIdList.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // article_id must be non-null, since equals is called on it. Only the first match is
            // removed, and the list has no duplicates anyway.
            if (article_id.equals(next)) {
                iterator.remove();
                break;
            }
        }
        String result = JsonUtils.toJson(emptyArticleIdList);
        PreferenceHelper.write(RootApplication.mRootApp,
                publishArticleFile(), "key_empty_article_id", result);
    }

    public static void writeArticle(ArticlePublishBean articlePublishBean) {
        // A second write with the same article id overwrites the earlier draft.
        String json = JsonUtils.toJson(articlePublishBean);
        PreferenceHelper.write(RootApplication.mRootApp,
                publishArticleFile(), articlePublishBean.getArticleId(), json);
    }

    public static String readArticle(String article_id) {
        return PreferenceHelper.readString(RootApplication.mRootApp,
                publishArticleFile(), article_id);
    }

    public static void removeArticle(String article_id) {
        PreferenceHelper.remove(RootApplication.mRootApp,
                publishArticleFile(), article_id);
        // The draft body is removed first, then the id is taken out of the list.
        removeDraftsById(article_id);
    }

    public static Set<SearchHistoryBean> fromJsonArrayToSet(Class<SearchHistoryBean> cls,
                                                            String json) {
        // json must parse to a JSON array; parse errors propagate to the caller.
        JsonArray arrayGSON = new JsonParser().parse(json).getAsJsonArray();
        Gson objectGSON = new Gson();

        // The TreeSet orders elements by SearchHistoryComparator and keeps only one of any
        // elements it compares as equal.
        Set set = new TreeSet(new SearchHistoryComparator());
        for (JsonElement lElement : arrayGSON) {
            set.add(objectGSON.fromJson(lElement, cls));
        }
        return set;
    }

}
