/*
 * Holds a three-string protobuf-style message (id, title, url) and converts it to and from a wire
 * format. parseFrom hands the bytes to the inherited mergeBytes. mergeFrom reads tags until 0 and
 * stores each field through its setter, which also raises the matching presence flag. writeTo and
 * computeSerializedSize emit or measure only flagged fields, and getSerializedSize caches the
 * measured size in memoizedSize.
 */
package unnamed;

import com.xiaomi.push.c_2;
import com.xiaomi.push.d_2;

import java.io.IOException;

public final class BookmarkMessage extends MicroMessage {

    public BookmarkMessage() {
    }

    // message fields
    public boolean hasId;
    /**
     * Defaults to the empty string, but the value is written only when hasId is true, so an unset
     * field and an empty one are told apart.
     */
    public String id = "";
    public boolean hasTitle;
    public String title = "";
    public boolean hasUrl;
    public String url = "";
    /**
     * -1 marks the size as not yet computed. Setters leave it unchanged, so getSerializedSize
     * returns the last computed value until computeSerializedSize runs again.
     */
    public int memoizedSize = -1;

    public static BookmarkMessage parseFrom(byte[] data)
            throws d_2 {
        return (BookmarkMessage) new BookmarkMessage().mergeBytes((byte[]) data);
    }

    @Override
    public int getSerializedSize() {
        if (memoizedSize < 0) {
            computeSerializedSize();
        }
        return memoizedSize;
    }

    @Override
    public void writeTo(final c_2 output)
            throws IOException {
        // Fields are written in field-number order 1, 2, 3, skipping any whose flag is false.
        if (hasIdValue()) {
            output.x(1, getId());
        }
        if (hasTitleValue()) {
            output.x(2, getTitle());
        }
        if (hasUrlValue()) {
            output.x(3, getUrl());
        }
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasIdValue()) {
            size += c_2.g(1, getId());
        }
        if (hasTitleValue()) {
            size += c_2.g(2, getTitle());
        }
        if (hasUrlValue()) {
            size += c_2.g(3, getUrl());
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public BookmarkMessage mergeFrom(final MicroInputStream input)
            throws IOException {
        while (true) {
            // A tag is field number * 8 + wire type. Tags 10, 18 and 26 are fields 1, 2 and 3 with
            // wire type 2 (length-delimited); for example, 2 * 8 + 2 = 18.
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    // A false return from parseUnknownField stops parsing and keeps the fields
                    // read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 0 marks the end of the input.
                case 0:
                    return this;
                case 10: {
                    setId(input.readString());
                    break;
                }
                case 18: {
                    setTitle(input.readString());
                    break;
                }
                case 26: {
                    setUrl(input.readString());
                    break;
                }
            }
        }
    }

    public BookmarkMessage setId(final String value) {
        hasId = true;
        this.id = value;
        return this;
    }

    public String getId() {
        return id;
    }

    public boolean hasIdValue() {
        return hasId;
    }

    public BookmarkMessage setTitle(final String value) {
        hasTitle = true;
        this.title = value;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitleValue() {
        return hasTitle;
    }

    public BookmarkMessage setUrl(final String value) {
        hasUrl = true;
        this.url = value;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrlValue() {
        return hasUrl;
    }
}
