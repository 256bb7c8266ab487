/*
 * Adapts a pair of java.io streams to ByteChannel reads and writes. The constructor sets only the
 * output stream, so reads fail until inputStream is assigned. Every failure is raised as im_2 with
 * a numeric code.
 */
package unnamed;

import com.xiaomi.push.im_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamTransport extends ByteChannel {
    public InputStream inputStream = null;
    public OutputStream outputStream;

    public StreamTransport(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    @Override // unnamed.ByteChannel
    public int readRaw(byte[] b, int off, int len) throws im_2 {
        InputStream inputStream = this.inputStream;
        if (inputStream == null) {
            throw new im_2(1, "Cannot read from null inputStream");
        }
        try {
            // A negative count marks end of stream and becomes code 4. IOExceptions are wrapped
            // with code 0, and a null stream gives code 1.
            int ret = inputStream.read(b, off, len);
            if (ret >= 0) {
                return ret;
            }
            throw new im_2(4);
        } catch (IOException iioe) {
            throw new im_2(0, iioe);
        }
    }

    @Override // unnamed.ByteChannel
    public void writeRaw(byte[] b, int off, int len) throws im_2 {
        OutputStream outputStream = this.outputStream;
        if (outputStream == null) {
            throw new im_2(1, "Cannot write to null outputStream");
        }
        try {
            outputStream.write(b, off, len);
        } catch (IOException iioe) {
            throw new im_2(0, iioe);
        }
    }
}
