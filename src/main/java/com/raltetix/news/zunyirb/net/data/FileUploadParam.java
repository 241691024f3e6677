/*
 * Write-only request for one block-upload step; the same class serves every OperationType, and
 * fields that are not set stay 0 or null.
 */
package com.raltetix.news.zunyirb.net.data;

/**
 * One step of a block upload: 1 open, 3 send a block (Data, Base64), 4 close.
 */
public class FileUploadParam {
    private int OperationType;
    /**
     * FileSize is a long, so sizes past 2147483647 bytes fit, while BlockIndex and BlockSize are
     * ints.
     */
    private long FileSize;
    private String FileName;
    private String FileId;
    private int BlockIndex;
    private int BlockSize;
    /**
     * Base64 grows data by a third: a 3072-byte block becomes a 4096-character Data string.
     */
    private String Data;

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public void setBlockIndex(int blockIndex) {
        BlockIndex = blockIndex;
    }

    public void setBlockSize(int blockSize) {
        BlockSize = blockSize;
    }

    public void setData(String data) {
        Data = data;
    }
}
