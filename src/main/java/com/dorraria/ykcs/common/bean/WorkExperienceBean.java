/*
 * Carries one work-experience record through a Parcel. writeToParcel writes the four strings in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.dorraria.ykcs.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One work experience of a translator (TranslatorInfoBean.workExperiences). Parcelable: the edit screen
 * receives it in a Bundle, and TranslatorInfoBean writes its list with writeList.
 */
public class WorkExperienceBean implements Parcelable {

    public String id;
    /**
     * yyyy-MM
     */
    public String startTime;
    /**
     * yyyy-MM
     */
    public String endTime;
    public String description;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, startTime, endTime, description, and it must match the read order
        // in the Parcel constructor. A new field has to go in at the same place in both, or every
        // later value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.description);
    }

    protected WorkExperienceBean(Parcel in) {
        this.id = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<WorkExperienceBean> CREATOR = new Parcelable.Creator<WorkExperienceBean>() {
        @Override
        public WorkExperienceBean createFromParcel(Parcel source) {
            return new WorkExperienceBean(source);
        }

        @Override
        public WorkExperienceBean[] newArray(int size) {
            return new WorkExperienceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
