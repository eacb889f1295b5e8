/*
 * List of messages, each with a title, content, time, type codes, link and jump targets, and a
 * read flag. The read flag is the only mutable field, so a message can be marked read locally
 * without rebuilding the list.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }

    /**
     * Serializable so that serializing the outer MessageBean also writes every message in the
     * list.
     */
    public static class Message implements Serializable {
        private String content;
        private String content_id;
        private String content_type;
        /**
         * Stored as a string, not a boolean, so read and unread checks compare text values.
         */
        private String isreaded;
        private String jump_url;
        private String link_id;
        private String msg_type;
        private String time;
        private String title;

        public String getContent() {
            return content;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getIsreaded() {
            return isreaded;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getLink_id() {
            return link_id;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Changes only this in-memory object; nothing in this class sends the change anywhere.
         */
        public void setIsreaded(String isreaded) {
            this.isreaded = isreaded;
        }
    }
}
