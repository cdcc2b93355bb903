/*
 * Keeps private-letter messages in PreferenceHelper storage, one store per conversation, as a JSON
 * array under a single fixed item key. A read parses the array into a TreeSet ordered by
 * PriLetterComparator, whose first element is the oldest and last the newest. init sets the shared
 * SPConstant.PRI_LETTER key that every no-argument method reads and writes, so it must run before
 * those for the intended conversation. getBestNewPriLetter and removeAllPriLetter build a key from
 * a user id without touching that shared key. Writes cap each store at MAX_COUNT messages.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.common.constant.SPConstant;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class PriLetterUtils {

    private static final int MAX_COUNT = 50;
    /**
     * This item key is the same inside every per-conversation store; only the store name changes.
     */
    private static final String priLetterSetKey = "PRI_LETTER_SET_KEY";


    /**
     * @param id 用户的id
     */
    public static void init(String id) {
        if (MeApplication.instance.getCurrentTranslator() != null) {
            // The store name is "pri_" followed directly by the translator id and the user id; for
            // example, translator "7" with user "42" gives "pri_742".
            SPConstant.PRI_LETTER = "pri_" + MeApplication.instance.getCurrentTranslator().getTranslatorId() + id;
        } else {
            // With no current translator, a random store name is used.
            SPConstant.PRI_LETTER = "pri_" + UUID.randomUUID().toString();
        }
    }

    //获取全部的私信
    public static Set<IMMessage> getPriLetterSet(String spKey) {
        String priLetterStr = PreferenceHelper.readString(RootApplication.mRootApp, spKey, priLetterSetKey);
        // A null result means nothing is stored, and an empty set is returned instead. The TreeSet
        // keeps only one of any messages the comparator ranks equal.
        Set<IMMessage> priLetterSet = fromJsonArrayToSet(IMMessage.class, priLetterStr);
        if (priLetterSet == null) {
            priLetterSet = new TreeSet<>(new PriLetterComparator());
        }
        return priLetterSet;
    }

    public static Set<IMMessage> getPriLetterSet() {
        return getPriLetterSet(SPConstant.PRI_LETTER);
    }

    //获取谋个时间戳之后的所有私信
    public static Set<IMMessage> getPriLetterSetTimeOf(long timeStamp) {
        Set<IMMessage> priLetterSet = getPriLetterSet();
        // An empty store yields null rather than an empty set, so callers must check for null.
        if (priLetterSet.size() == 0) {
            return null;
        } else if (priLetterSet.size() > 0) {
            Set<IMMessage> newPriLetterSet = new TreeSet<>(new PriLetterComparator());
            for (IMMessage message : priLetterSet) {
                long current = message.getCreatTime();
                // The comparison is strict: a message created exactly at timeStamp is not
                // included.
                if (current > timeStamp) {
                    newPriLetterSet.add(message);
                }
            }
            return newPriLetterSet;
        }

        return null;
    }

    //删除某个时间戳之后的私信
    public static void removePriLetterSetTimeOf(long timeStamp) {
        Set<IMMessage> priLetterSet = getPriLetterSet();
        // An empty store is left untouched and nothing is written.
        if (priLetterSet.size() > 0) {
            Iterator<IMMessage> it = priLetterSet.iterator();
            while (it.hasNext()) {
                long current = it.next().getCreatTime();
                if (current > timeStamp) {
                    it.remove();
                }
            }
            String priLetterSetStr = JsonUtils.toJson(priLetterSet);
            PreferenceHelper.write(RootApplication.mRootApp, SPConstant.PRI_LETTER, priLetterSetKey, priLetterSetStr);
        }

    }


    public static void writePriLetter(IMMessage message) {
        Set<IMMessage> priLetterSet = PriLetterUtils.getPriLetterSet();
        // At the cap, one element, the first (oldest) in comparator order, is dropped before adding, so the
        // count stays at MAX_COUNT.
        if (priLetterSet.size() >= MAX_COUNT) {
            int index = 0;
            Iterator<IMMessage> it = priLetterSet.iterator();
            while (it.hasNext()) {
                it.next();
                if (index == 0) {
                    it.remove();
                }
                index++;
            }
        }

        priLetterSet.add(message);

        String priLetterSetStr = JsonUtils.toJson(priLetterSet);
        PreferenceHelper.write(RootApplication.mRootApp, SPConstant.PRI_LETTER, priLetterSetKey, priLetterSetStr);
    }

    public static Set<IMMessage> fromJsonArrayToSet(Class<IMMessage> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Set<IMMessage> set = new TreeSet<>(new PriLetterComparator());
        // The stored string must be a JSON array; getAsJsonArray throws for any other JSON value.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement elem : array) {
            set.add(gson.fromJson(elem, clazz));
        }
        return set;
    }

    //获取用户下的 最新私信
    public static IMMessage getBestNewPriLetter(String id) {
        String spKey;
        // The store name is derived here the same way init derives it, but SPConstant.PRI_LETTER
        // is left unchanged.
        if (MeApplication.instance.getCurrentTranslator() != null) {
            spKey = "pri_" + MeApplication.instance.getCurrentTranslator().getTranslatorId() + id;
        } else {
            spKey = "pri_" + UUID.randomUUID().toString();
        }
        Set<IMMessage> priLetterSet = PriLetterUtils.getPriLetterSet(spKey);
        if (priLetterSet.size() != 0) {
            IMMessage[] messages = priLetterSet.toArray(new IMMessage[priLetterSet.size()]);
            // The last element in comparator order is the newest message.
            return messages[messages.length - 1];
        }
        return null;
    }

    //清空 用户下的全部私信
    public static void removeAllPriLetter(String id) {
        String spKey;
        if (MeApplication.instance.getCurrentTranslator() != null) {
            spKey = "pri_" + MeApplication.instance.getCurrentTranslator().getTranslatorId() + id;
        } else {
            spKey = "pri_" + UUID.randomUUID().toString();
        }
        // Only the message array under the fixed item key is removed from that user's store.
        PreferenceHelper.remove(RootApplication.mRootApp, spKey, priLetterSetKey);
    }

    //获取最 久 的那 一条 数据
    public static IMMessage getFistPriLetter() {
        Set<IMMessage> priLetterSet = PriLetterUtils.getPriLetterSet();
        if (priLetterSet.size() != 0) {
            IMMessage[] messages = priLetterSet.toArray(new IMMessage[priLetterSet.size()]);
            // The first element in comparator order is the oldest message.
            return messages[0];
        }
        return null;
    }


}
