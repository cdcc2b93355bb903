package com.brarilin.im.utils;

import com.brarilin.im.constant.ImApiConstant;

import org.b.a.a.d_2;
import org.b.a.e;
import org.b.b.c_2;

public class ImUtil {
    //  通过用户名创建JID
    public static e creatEntityBareJid(String address) throws c_2 {
        // Joins address, domain and resource into "address@domain/resource", so the result carries
        // the sCore resource, not a bare JID.
        return d_2.c(address + "@" + ImApiConstant.sDomain + "/" + ImApiConstant.sCore);
    }

    public static e creatEntityBareJidToPc(String address) throws c_2 {
        // Same form as creatEntityBareJid but with the sPccore resource, so the same address
        // reaches a different resource.
        return d_2.c(address + "@" + ImApiConstant.sDomain + "/" + ImApiConstant.sPccore);
    }
}
