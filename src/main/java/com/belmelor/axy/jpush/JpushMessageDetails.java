package com.belmelor.axy.jpush;

/**
 * The "extra" JSON of a push message. environment is "true" or "false" as a string and names the
 * server the message is meant for. notice and background are not in the payload: the receiver sets
 * them (tapped notification or not, app in the background or not) before the strategies run.
 */
public class JpushMessageDetails {

    /**
     * The ids arrive as strings and are kept as such. Compare them with equals, not ==.
     */
    public String id;
    public String uid;
    public String uuid;
    public String type;
    /**
     * Compare it as text, e.g. "true".equals(environment), which also copes with null when the
     * payload lacks it.
     */
    public String environment;
    public String title;
    public String headline;
    public String content;
    public String url;
    /**
     * Id of the item the message points at (loan, goods...); 0 when there is none.
     */
    public int mid;
    /**
     * Both stay false until the receiver sets them.
     */
    public boolean notice;
    public boolean background;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return headline;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getMid() {
        return mid;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
