/*
 * A search hit that is both a Parcelable and a multi-type list item. getItemType maps the string
 * type and int articleType onto six view-type constants. "user" gives USER. "article" maps by
 * articleType: 1 to image-text, 2 to text, 3 to an audio layout chosen by whether imgUrl is empty,
 * and 4 to video. Anything else falls back to TEXT_ARTICLE. Parceling writes 22 values in one
 * fixed order, and the Parcel constructor must read them back in that same order.
 */
package com.dorraria.ykcs.business.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索实体
 */

public class SearchResultBean implements Parcelable, MultiItemEntity {

    /**
     * These are view types, not the articleType codes. Code 2 (text) maps to TEXT_ARTICLE 0 and
     * code 1 (image-text) maps to IMAGE_TEXT_ARTICLE 1, so the two numberings differ.
     */
    public static final int TEXT_ARTICLE = 0;
    public static final int IMAGE_TEXT_ARTICLE = 1;
    public static final int USER = 2;
    public static final int AUDIO_ARTICLE_TEXT = 3;
    public static final int VIDEO_ARTICLE = 4;
    public static final int AUDIO_ARTICLE_IMG = 5;

    private String imgUrl;
    private String title;
    public int position;
    private String text;
    private int articleId;
    private int readCount;
    private int upvoteCount;
    private int commentCount;
    private String author;
    private String authorImg;
    private int articleType;//文章类型,1图文,2文字,3音频,4视频
    private String videoUrl;//视频url
    private long fileSize;//视频大小
    private String videoImgUrl;//视频封面
    private String audioUrl;//音频Url


    /**
     * Kept as a String, so it is written and read with writeString/readString rather than as a
     * number.
     */
    private String duration;//音频时长

    private String translatorId;
    private String selfIntroduction;
    private int followCount;
    /**
     * The accessors are named isIsFollow and setIsFollow.
     */
    private boolean isFollow;
    private int articleCount;
    /**
     * getItemType reads this field; only "article" and "user" pick specific layouts. Its setter is
     * named setTypeX.
     */
    private String type;

    private String dataSource;//搜索条件

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Separate from type "user": getItemType never reads this flag.
     */
    private boolean isUser;//是否是作者

    @Override
    public int getItemType() {
        // type must be set before this is called, because a null type throws NullPointerException
        // in the string switch.
        switch (type) {
            case "article":
                switch (articleType) {
                    case 1:
                        return IMAGE_TEXT_ARTICLE;
                    case 2:
                        return TEXT_ARTICLE;
                    // With type "article" and articleType 3, a null or empty imgUrl gives
                    // AUDIO_ARTICLE_TEXT (3), and a non-empty one gives AUDIO_ARTICLE_IMG (5).
                    case 3:
                        //判断有封面图片就是有图的音频文章,否则没有图的音频文章
                        return TextUtils.isEmpty(imgUrl) ?
                                AUDIO_ARTICLE_TEXT : AUDIO_ARTICLE_IMG;
                    case 4:
                        return VIDEO_ARTICLE;
                    // An unlisted code such as 0 inside an article falls back to TEXT_ARTICLE.
                    default:
                        return TEXT_ARTICLE;
                }
            case "user":
                return USER;

            // A type other than "article" or "user", such as "topic", also yields TEXT_ARTICLE.
            default:
                return TEXT_ARTICLE;
        }

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public void setTranslatorId(String translatorId) {
        this.translatorId = translatorId;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public String getType() {
        return type;
    }

    /**
     * Writes the same type field that getType returns and getItemType switches on.
     */
    public void setTypeX(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only some fields are written: position and isUser are not. After unparceling they hold
     * default values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor, with
        // matching width. Strings pair with readString, ints with readInt, fileSize with readLong,
        // and isFollow with one byte.
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeInt(this.articleId);
        dest.writeInt(this.readCount);
        dest.writeInt(this.upvoteCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.author);
        dest.writeString(this.authorImg);
        dest.writeString(this.translatorId);
        dest.writeString(this.selfIntroduction);
        dest.writeInt(this.followCount);
        // isFollow is written as 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.articleCount);
        dest.writeString(this.type);
        dest.writeInt(this.articleType);
        dest.writeString(this.videoUrl);
        dest.writeLong(this.fileSize);
        dest.writeString(this.videoImgUrl);
        dest.writeString(this.audioUrl);
        dest.writeString(this.duration);
        dest.writeString(this.dataSource);
    }

    /**
     * Leaves every field at its default: null strings, 0 numbers, false flags. getItemType then
     * throws until type is set.
     */
    public SearchResultBean() {
    }

    /**
     * The order must mirror writeToParcel. For example, reading articleType before type would
     * place the string's data in the int field and shift every later value.
     */
    protected SearchResultBean(Parcel in) {
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.articleId = in.readInt();
        this.readCount = in.readInt();
        this.upvoteCount = in.readInt();
        this.commentCount = in.readInt();
        this.author = in.readString();
        this.authorImg = in.readString();
        this.translatorId = in.readString();
        this.selfIntroduction = in.readString();
        this.followCount = in.readInt();
        this.isFollow = in.readByte() != 0;
        this.articleCount = in.readInt();
        this.type = in.readString();
        this.articleType = in.readInt();
        this.videoUrl = in.readString();
        this.fileSize = in.readLong();
        this.videoImgUrl = in.readString();
        this.audioUrl = in.readString();
        this.duration = in.readString();
        this.dataSource = in.readString();
    }

    /**
     * The Creator rebuilds beans through the protected Parcel constructor.
     */
    public static final Creator<SearchResultBean> CREATOR = new Creator<SearchResultBean>() {
        @Override
        public SearchResultBean createFromParcel(Parcel source) {
            return new SearchResultBean(source);
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            return new SearchResultBean[size];
        }
    };

    /**
     * Set only through setUser, and independent of the type-driven layout choice.
     */
    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

}
