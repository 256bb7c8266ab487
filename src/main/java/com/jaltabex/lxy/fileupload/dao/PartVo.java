package com.jaltabex.lxy.fileupload.dao;

/**
 * One part of a chunked upload: its 1-based number, where it starts in the file and its length in
 * bytes.
 */
public class PartVo {
    public int partNumber;
    public long offset;
    public int length;

    public PartVo() {
    }

    public PartVo(int partNumber, long offset, int length) {
        this.partNumber = partNumber;
        this.offset = offset;
        this.length = length;
    }
}
