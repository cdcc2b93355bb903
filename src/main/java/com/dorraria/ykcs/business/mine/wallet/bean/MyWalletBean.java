/*
 * Holds one wallet entry as plain fields with getters and setters, and converts it to and from an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order with matching types. CREATOR is how the platform rebuilds instances from a parcel.
 */
package com.dorraria.ykcs.business.mine.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包详情
 */
public class MyWalletBean implements Parcelable {

    private long time;
    /**
     * Signed amount. The income list adds a leading plus only when it is above zero, so zero and
     * negative values print without one.
     */
    private float price;
    /**
     * Compared case-insensitively against XWB, EXAM and TINY to decide whether a row shows an
     * arrow and which page a tap opens.
     */
    private String type;
    /**
     * Sent as bussId when opening the detail page for XWB and TINY entries.
     */
    private String walletId;
    private String dateTime;
    private String typeDoc;
    private int stats;
    private String walletTime;
    private boolean isChecked;
    /**
     * Sent as bussId instead of walletId for EXAM entries.
     */
    private String serverId;

    public long getTime() {
        return time;
    }

    public float getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setTypeDoc(String typeDoc) {
        this.typeDoc = typeDoc;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setWalletTime(String walletTime) {
        this.walletTime = walletTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getTypeDoc() {
        return typeDoc;
    }

    public int getStats() {
        return stats;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getWalletTime() {
        return walletTime;
    }

    public String getServerId() {
        return serverId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout. The Parcel constructor reads the same
        // sequence, so adding or reordering a field means changing both places.
        dest.writeLong(this.time);
        dest.writeFloat(this.price);
        dest.writeString(this.type);
        dest.writeString(this.walletId);
        dest.writeString(this.dateTime);
        dest.writeString(this.typeDoc);
        dest.writeInt(this.stats);
        // The flag is stored as a byte: 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.walletTime);
        dest.writeString(this.serverId);
    }

    public MyWalletBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A mismatch would shift
     * every later value and could read the wrong types.
     */
    protected MyWalletBean(Parcel in) {
        this.time = in.readLong();
        this.price = in.readFloat();
        this.type = in.readString();
        this.walletId = in.readString();
        this.dateTime = in.readString();
        this.typeDoc = in.readString();
        this.stats = in.readInt();
        // Any nonzero byte restores true.
        this.isChecked = in.readByte() != 0;
        this.walletTime = in.readString();
        this.serverId = in.readString();
    }

    public static final Creator<MyWalletBean> CREATOR = new Creator<MyWalletBean>() {
        @Override
        public MyWalletBean createFromParcel(Parcel source) {
            return new MyWalletBean(source);
        }

        @Override
        public MyWalletBean[] newArray(int size) {
            return new MyWalletBean[size];
        }
    };
}
