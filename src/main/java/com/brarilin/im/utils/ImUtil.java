/*
 * Builds XMPP addresses from a user name by joining it with the configured domain and one of two
 * resource values from ImApiConstant.
 */
package com.brarilin.im.utils;

import com.brarilin.im.constant.ImApiConstant;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class ImUtil {
    //  通过用户名创建JID
    public static EntityBareJid creatEntityBareJid(String address) throws XmppStringprepException {
        // The joined string has the form name@sDomain/sCore; XmppStringprepException is thrown
        // when it fails JID preparation.
        return JidCreate.entityBareFrom(address + "@" + ImApiConstant.sDomain + "/" + ImApiConstant.sCore);
    }

    /**
     * Same as above, but puts ImApiConstant.sPccore after the slash instead of sCore; for example,
     * address u1 becomes u1@ + sDomain + / + sPccore.
     */
    public static EntityBareJid creatEntityBareJidToPc(String address) throws XmppStringprepException {
        return JidCreate.entityBareFrom(address + "@" + ImApiConstant.sDomain + "/" + ImApiConstant.sPccore);
    }
}
