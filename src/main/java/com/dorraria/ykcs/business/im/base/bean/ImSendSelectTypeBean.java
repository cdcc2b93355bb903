/*
 * Read-only holder pairing a send option kind with its drawable and label, handed to
 * OnMultSelectListener when an option is tapped.
 */
package com.dorraria.ykcs.business.im.base.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class ImSendSelectTypeBean {

    private SendSelectType mSendSelectType;

    @DrawableRes
    private int mImageRecource;

    @NonNull
    private String mTypeName;

    /**
     * Stores the three values as given; the annotations only document the non-null and
     * drawable-resource expectations.
     */
    public ImSendSelectTypeBean(@NonNull SendSelectType sendSelectType, @DrawableRes int resourceId, @NonNull String typeName){
        this.mSendSelectType = sendSelectType;
        this.mImageRecource = resourceId;
        this.mTypeName = typeName;
    }

    public SendSelectType getSendSelectType(){
        return mSendSelectType;
    }

    @DrawableRes
    public int getImageRecource(){
        return mImageRecource;
    }

    @NonNull
    public String getTypeName(){
        return mTypeName;
    }
}
