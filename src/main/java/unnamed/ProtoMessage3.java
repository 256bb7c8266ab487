/*
 * A small protocol-buffer message with six optional string fields, each paired with a has-flag
 * that its setter turns on. writeTo and computeSize consider only flagged fields, so an unset
 * field costs no bytes. mergeFrom reads tagged fields from a stream into the setters until parsing
 * stops. Setters return this, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public final class ProtoMessage3 extends MicroMessage {
    /**
     * Unset fields read as empty strings; the has-flags, not these values, decide what is
     * serialized.
     */
    public String title = "";
    public String content = "";
    public String source = "";
    public String link = "";
    public String tag = "";

    /**
     * A flag tells a field set to empty apart from an unset one: after setTitle(""), hasTitle is
     * true and the empty title is still written.
     */
    public boolean hasTitle;
    public boolean hasContent;
    public boolean hasSource;
    public boolean hasLink;
    public boolean hasTag;

    public String extra = "";
    public boolean hasExtra;

    public String getExtra() {
        return extra;
    }

    public boolean hasExtra() {
        return hasExtra;
    }

    @Override
    public int getSerializedSize() {
        // Recomputed on every call; nothing is cached.
        return computeSize();
    }

    @Override
    public void writeTo(com.xiaomi.push.c_2 output) throws IOException {
        // Fields are written in field-number order 1 to 6. computeSize must count the same fields
        // under the same has-checks, or the size will not match the written bytes.
        if (hasTitle()) output.x(1, getTitle());
        if (hasContent()) output.x(2, getContent());
        if (hasSource()) output.x(3, getSource());
        if (hasLink()) output.x(4, getLink());
        if (hasTag()) output.x(5, getTag());
        if (hasExtra()) output.x(6, getExtra());
    }

    @Override
    public int computeSize() {
        // A message with no field set has size 0, and writeTo emits nothing for it.
        int size = 0;
        // Sums exactly the fields that writeTo emits.
        if (hasTitle()) size += com.xiaomi.push.c_2.g(1, getTitle());
        if (hasContent()) size += com.xiaomi.push.c_2.g(2, getContent());
        if (hasSource()) size += com.xiaomi.push.c_2.g(3, getSource());
        if (hasLink()) size += com.xiaomi.push.c_2.g(4, getLink());
        if (hasTag()) size += com.xiaomi.push.c_2.g(5, getTag());
        if (hasExtra()) size += com.xiaomi.push.c_2.g(6, getExtra());

        return size;
    }

    @Override
    public ProtoMessage3 mergeFrom(MicroInputStream input) throws IOException {

        while (true) {

            // tag = (field number << 3) | length-delimited wire type
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 ends parsing and returns the fields read so far.
                case 0:
                    return this;
                // Worked tags: 10 = 1 << 3 | 2 is field 1, title; 50 = 6 << 3 | 2 is field 6,
                // extra. A field that repeats in the input overwrites its earlier value.
                case 10:
                    setTitle(input.readString());
                    break;
                case 18:
                    setContent(input.readString());
                    break;
                case 26:
                    setSource(input.readString());
                    break;
                case 34:
                    setLink(input.readString());
                    break;
                case 42:
                    setTag(input.readString());
                    break;
                case 50:
                    setExtra(input.readString());
                    break;

                // Any other tag goes to parseUnknownField, including a known field number with a
                // different wire type, such as 8. A false result stops parsing and returns the
                // message as read so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the flag along with the value, so the field is written even when the value equals the
     * default.
     */
    public ProtoMessage3 setTitle(String value) {
        hasTitle = true;
        title = value;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return hasTitle;
    }

    public ProtoMessage3 setContent(String value) {
        hasContent = true;
        content = value;
        return this;
    }

    public String getContent() {
        return content;
    }

    public boolean hasContent() {
        return hasContent;
    }

    public ProtoMessage3 setSource(String value) {
        hasSource = true;
        source = value;
        return this;
    }

    public String getSource() {
        return source;
    }

    public boolean hasSource() {
        return hasSource;
    }

    public ProtoMessage3 setLink(String value) {
        hasLink = true;
        link = value;
        return this;
    }

    public String getLink() {
        return link;
    }

    public boolean hasLink() {
        return hasLink;
    }

    public ProtoMessage3 setTag(String value) {
        hasTag = true;
        tag = value;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public boolean hasTag() {
        return hasTag;
    }

    public ProtoMessage3 setExtra(String value) {
        hasExtra = true;
        extra = value;
        return this;
    }
}
