/*
 * Holds an optional notice made of display content and a target URL, through plain getters and
 * setters. actNotice stays null until setActNotice is called.
 */
package com.jaltabex.lxy.database.vo;

public class CircleGuide {

    private Notice actNotice;

    public Notice getActNotice() {
        return this.actNotice;
    }

    public void setActNotice(Notice actNotice) {
        this.actNotice = actNotice;
    }


    /**
     * Static nested, so a Notice can be created without a CircleGuide instance.
     */
    public static final class Notice {
        private String content;
        private String targetUrl;

        public String getContent() {
            return this.content;
        }

        public String getTargetUrl() {
            return this.targetUrl;
        }

        public void setContent(String str) {
            this.content = str;
        }

        public void setTargetUrl(String str) {
         this.targetUrl = str;
        }
    }
}
