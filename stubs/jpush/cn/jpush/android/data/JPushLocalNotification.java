// Stand-in for JPush's JPushLocalNotification (cn.jpush.android.data), which no registry serves: the
// title, text and extras of a notification that JPushInterface.addLocalNotification shows.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private String content;
    private String title;
    private String extras;

    /** Notification styles are not kept: every local notification has the one default style. */
    public void setBuilderId(long builderId) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getExtras() {
        return extras;
    }
}
