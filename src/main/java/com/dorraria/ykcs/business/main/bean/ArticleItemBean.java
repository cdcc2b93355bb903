package com.dorraria.ykcs.business.main.bean;

import android.text.TextUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * What an article of the hot, recommend and collection lists holds. The list layout follows the article
 * type (see getItemType).
 */
public abstract class ArticleItemBean implements MultiItemEntity {
    private int articleType; // 1 = with picture, 2 = text, 3 = audio, 4 = video
    private String title;
    private String author;
    private long releaseTime;
    private String imgUrl;
    private String videoImgUrl;
    private String videoUrl;
    private long fileSize;
    private String duration; // seconds, as text

    public int getArticleType() {
        return articleType;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Layout type: the article type, except that an audio article without a cover picture gives 5.
     */
    @Override
    public int getItemType() {
        if (articleType == 3 && TextUtils.isEmpty(imgUrl)) {
            return 5;
        }
        return articleType;
    }
}
