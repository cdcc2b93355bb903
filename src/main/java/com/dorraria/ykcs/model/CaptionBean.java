/*
 * Subtitle track for a video, language and translator, which can be turned into the player's
 * caption list.
 */
package com.dorraria.ykcs.model;

import fm.jiecao.jcvideoplayer_lib.JCCaption;

import java.util.ArrayList;

/**
 * 字幕
 */

public class CaptionBean {

    public String id;
    public String videoId;
    public String lan;
    public String translator;
    public ArrayList<CaptionLineBean> captions;

    /**
     * Returns null, not an empty list, when captions is null. Otherwise it returns one JCCaption
     * per line in the same order, so three lines give three captions.
     */
    public ArrayList<JCCaption> getJCCaptions(){
        if(captions == null){
            return null;
        }

        ArrayList<JCCaption> jcCaptions = new ArrayList<>();
        for(CaptionLineBean cap : captions){
            jcCaptions.add(cap.convertToJCCaption());
        }
        return jcCaptions;
    }
}
