/*
 * Holds one home page module: moduleType names its kind, moduleName its title and list its
 * entries. Each entry is a ListBean with one flat set of fields for every kind of module. Only the
 * group matching the module's kind carries values, and the others keep Java defaults (null or 0).
 * ListBean implements MultiItemEntity so that list adapters can pick a layout for each entry from
 * itemType. Only imgUrl and pageUrl have setters, so these two fields alone can be changed after
 * the bean is filled.
 */
package com.dorraria.ykcs.business.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One module of the home page (HomePageBean.list): its type, title and entries.
 * moduleType: banner, hot, activity, article, liveNotice, work, livePlayBack.
 */
public class HomePageChildrenBean {
    private String moduleType;
    private String moduleName;
    /**
     * Null until filled, since nothing here defaults it to an empty list, so callers must check
     * before iterating.
     */
    private List<ListBean> list;

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry of a home module. Which fields are filled depends on the module: articles (articleId ...),
     * lives (liveId ...), works (taskId ...), activities and banners (activityType, data, imgUrl).
     */
    public static class ListBean implements MultiItemEntity {
        // article
        private long articleId;
        /**
         * Only the audio and video values are named here. ArticleItemBean documents 1 to 4 for the
         * same kind of field.
         */
        private int articleType; // 3 = audio, 4 = video
        private String title;
        private String text;
        private String author;
        private String authorImg;
        private String translatorId;
        private String imgUrl;
        private String imgUrlMin;
        private String videoUrl;
        private long fileSize;
        private long releaseTime;
        // live
        private int liveId;
        /**
         * The live fields are only filled for live modules. In an article entry the numeric ones
         * stay 0, for example liveId 0 and number 0.
         */
        private String subject;
        private String liveAbstract;
        private String liveImg;
        private String liveImgMin;
        private int liveType;
        private long startTime;
        private int number;
        // work
        private String taskId;
        /**
         * The work fields hold text only and are filled for work modules.
         */
        private String workName;
        private String workRequire;
        private String workImg;
        // activity / banner
        private String activityType; // web, artical, or a schema type
        private String data; // JSON for the activity type
        /**
         * activityImg is the picture of an activity or banner entry, separate from the article
         * imgUrl.
         */
        private String activityImg;
        private String pageUrl;
        /**
         * Layout of the entry in the article and live-playback lists: 0 = large picture, 1 = small picture.
         */
        private int itemType;

        /**
         * Returns itemType as stored. An entry that never gets a value keeps 0, so it takes the
         * large-picture layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public long getArticleId() {
            return articleId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorImg() {
            return authorImg;
        }

        public String getTranslatorId() {
            return translatorId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Lets code replace the picture of an entry after the bean has been filled.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrlMin() {
            return imgUrlMin;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getSubject() {
            return subject;
        }

        public String getLiveAbstract() {
            return liveAbstract;
        }

        public String getLiveImg() {
            return liveImg;
        }

        public String getLiveImgMin() {
            return liveImgMin;
        }

        public int getLiveType() {
            return liveType;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getNumber() {
            return number;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getWorkName() {
            return workName;
        }

        public String getWorkRequire() {
            return workRequire;
        }

        public String getWorkImg() {
            return workImg;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getData() {
            return data;
        }

        public String getActivityImg() {
            return activityImg;
        }

        /**
         * Lets code set the page an entry opens after the bean has been filled.
         */
        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }
    }
}
