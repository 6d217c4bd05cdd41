package com.ralnofen.common.helper.share;

import java.io.Serializable;

public class ShareContent implements Serializable {

    /**
     * A fixed serial version lets serialized instances read back after compatible field changes.
     * Change it only when old stored forms must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String subject;
    private String content;
    private String shareUrl;
    private String langTitles;
    private boolean displayViaDailyhunt = true;

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @return the langTitles
     */
    public String getLangTitles() {
        return langTitles;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content to set the content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }
}
