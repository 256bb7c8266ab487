/*
 * Stand-in for im.youni.iccs.iprotobuf.domain.MessageProto, the message type of the app's own
 * messaging backend client (a private library that can't be had). Holds only the fields the app
 * reads and sets. Like a protobuf message it is immutable once built, strings are never null and
 * unset fields read as their defaults. A Message is a protobuf-lite message, as the IM layer's
 * packet listener (unnamed.MessageCallback) takes it, but it has no wire form: it travels only
 * inside the app (MessagingService keeps sent messages in a local store, see
 * com.jaltabex.lxy.im.MessagingService), and serializing or parsing it throws.
 */
package im.youni.iccs.iprotobuf.domain;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Objects;

public final class MessageProto {
    private MessageProto() {
    }

    /** The media part of a message (image, video, voice, file). */
    public static final class Media {
        private static final Media DEFAULT_INSTANCE = new Media("", "", "");

        private final String url;
        private final String thumbUrl;
        private final String extension;

        private Media(String url, String thumbUrl, String extension) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.extension = extension;
        }

        public static Media getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getExtension() {
            return extension;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String url = "";
            private String thumbUrl = "";
            private String extension = "";

            public Builder setUrl(String value) {
                this.url = value == null ? "" : value;
                return this;
            }

            public Builder setThumbUrl(String value) {
                this.thumbUrl = value == null ? "" : value;
                return this;
            }

            public Builder setExtension(String value) {
                this.extension = value == null ? "" : value;
                return this;
            }

            public Media build() {
                return new Media(url, thumbUrl, extension);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public static final class Message extends GeneratedMessageLite {
        private final String mid;
        private final String from;
        private final String to;
        private final String body;
        private final int type;
        private final int subType;
        private final int exType;
        private final int flag;
        private final String extension;
        private final long createTime;
        private final long version;
        private final Media media;

        private Message(Builder b) {
            this.mid = b.mid;
            this.from = b.from;
            this.to = b.to;
            this.body = b.body;
            this.type = b.type;
            this.subType = b.subType;
            this.exType = b.exType;
            this.flag = b.flag;
            this.extension = b.extension;
            this.createTime = b.createTime;
            this.version = b.version;
            this.media = b.media;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** No wire form, no parser, no protobuf builder: the message stays inside the app. */
        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            throw new UnsupportedOperationException("the MessageProto stand-in has no wire form (" + method + ")");
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Message)) {
                return false;
            }
            Message m = (Message) other;
            return type == m.type && subType == m.subType && exType == m.exType && flag == m.flag
                    && createTime == m.createTime && version == m.version && mid.equals(m.mid)
                    && from.equals(m.from) && to.equals(m.to) && body.equals(m.body)
                    && extension.equals(m.extension) && Objects.equals(media, m.media);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mid, from, to, type, subType, createTime);
        }

        @Override
        public String toString() {
            return "Message{mid=" + mid + ", from=" + from + ", to=" + to + ", type=" + type
                    + ", subType=" + subType + "}";
        }

        public String getMid() {
            return mid;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getBody() {
            return body;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        public int getExType() {
            return exType;
        }

        public int getFlag() {
            return flag;
        }

        public String getExtension() {
            return extension;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getVersion() {
            return version;
        }

        /** The media part; the empty default instance when the message has none. */
        public Media getMedia() {
            return media == null ? Media.getDefaultInstance() : media;
        }

        public static final class Builder {
            private String mid = "";
            private String from = "";
            private String to = "";
            private String body = "";
            private int type;
            private int subType;
            private int exType;
            private int flag;
            private String extension = "";
            private long createTime;
            private long version;
            private Media media;

            private static String orEmpty(String value) {
                return value == null ? "" : value;
            }

            public Builder setMid(String value) {
                this.mid = orEmpty(value);
                return this;
            }

            public Builder setFrom(String value) {
                this.from = orEmpty(value);
                return this;
            }

            public Builder setTo(String value) {
                this.to = orEmpty(value);
                return this;
            }

            public Builder setBody(String value) {
                this.body = orEmpty(value);
                return this;
            }

            public Builder setType(int value) {
                this.type = value;
                return this;
            }

            public Builder setSubType(int value) {
                this.subType = value;
                return this;
            }

            public Builder setExType(int value) {
                this.exType = value;
                return this;
            }

            public Builder setFlag(int value) {
                this.flag = value;
                return this;
            }

            public Builder setExtension(String value) {
                this.extension = orEmpty(value);
                return this;
            }

            public Builder setCreateTime(long value) {
                this.createTime = value;
                return this;
            }

            public Builder setMedia(Media value) {
                this.media = value;
                return this;
            }

            public Message build() {
                return new Message(this);
            }
        }
    }
}
