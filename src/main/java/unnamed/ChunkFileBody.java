/*
 * Streams one numbered part of a file as a multipart body. The constructor takes the part number
 * and byte length from a PartVo, and the nominal chunk size from the caller. writeTo seeks to that
 * part's offset and copies the part's bytes in 8 KiB buffers, reporting the running total to the
 * callback after each buffer. A CancellationHandler is polled before every buffer.
 */
package unnamed;

import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler;
import com.jaltabex.lxy.fileupload.dao.PartVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.hc.client5.http.entity.mime.FileBody;

public class ChunkFileBody extends FileBody {

    /**
     * Nominal size of each part; used here only to compute where this part begins in the file.
     */
    public final int chunkSize;
    public final int partNumber;
    /**
     * Bytes in this part; it bounds the copy loop and is the total passed with each progress
     * report.
     */
    public final int length;

    public final UploadCallback callback;
    public final CancellationHandler cancellationHandler;
    
    public static final String TAG = "zp8";
    public ChunkFileBody(File file, int chunksize, PartVo partvo, UploadCallback callback, CancellationHandler cancellationHandler) {
        super(file);
        this.chunkSize = chunksize;
        this.partNumber = partvo.partNumber;
        this.length = partvo.length;
        this.callback = callback;
        this.cancellationHandler = cancellationHandler;
    }

    /**
     * Sends the bytes written so far with the part number and the part's length; without a
     * callback nothing happens.
     */
    public final void reportProgress(int transferredBytes) {
        if (callback != null) {
            this.callback.onProgress(partNumber, transferredBytes, length);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The cast relies on FileBody returning a FileInputStream for the file.
        FileInputStream fileInput = (FileInputStream) getInputStream();
        int writhlength = 0;
        Logger2.log(TAG, "writeTo partNumber " + partNumber + " length" + length);
        // Parts are numbered from 1: with a 1,048,576-byte chunkSize, part 3 starts at byte
        // 2,097,152. Moving the channel also moves the stream's read position, and the long cast
        // keeps large offsets from overflowing int.
        fileInput.getChannel().position((long) (partNumber - 1) * chunkSize);
        try {
            byte[] byteArray = new byte[8 * 1024];
            // Number of reads, rounded up: a 20,000-byte part needs (20000 + 8191) / 8192 = 3
            // reads, of 8192, 8192 and 3616 bytes.
            int count = (length + (8 * 1024 - 1)) / (8 * 1024);
            Logger2.log(TAG, "count = " + count);
            while (count > 0) {
                // Checked before each read, so a cancel stops the upload between buffers. The
                // output is closed first, with close errors ignored, and then
                // CancellationException ends the write.
                if (cancellationHandler != null && cancellationHandler.isCancelled()) {
                    try {
                        out.close();
                    } catch (Exception ignore) {
                    }
                    throw new CancellationHandler.CancellationException();
                }
                // Never asks for more than what remains of the part, so the last read does not
                // cross into the next part's bytes.
                int sizeRead = fileInput.read(byteArray, 0, Math.min(length - writhlength, 8 * 1024));
                out.write(byteArray, 0, sizeRead);
                count--;
                writhlength += sizeRead;
                reportProgress(writhlength);
            }
            Logger2.log(TAG, "writhlength = " + writhlength);
            out.flush();
        } finally {
            // Closes the file stream whether the copy finishes, is cancelled or fails.
            fileInput.close();
        }
    }
}
