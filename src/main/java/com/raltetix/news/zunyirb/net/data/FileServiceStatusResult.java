/*
 * Extends Result, so besides Data it carries the inherited Info with its state and description,
 * and both classes carry the same element name, Result.
 */
package com.raltetix.news.zunyirb.net.data;

import com.mapper.xml.annotation.XmlName;

/**
 * State of a block upload to the file service.
 */
@XmlName(name = "Result")
public class FileServiceStatusResult extends Result {
    private Data Data;

    public Data getData() {
        return Data;
    }

    /**
     * Inner, non-static class, so every Data needs an enclosing FileServiceStatusResult; it
     * reports FileId, block count, index and size, and FileUrl.
     */
    public class Data {
        private String FileId;
        private int BlockCount;
        private int BlockIndex;
        private int BlockSize;
        /** set once the upload is closed */
        private String FileUrl;

        public String getFileId() {
            return FileId;
        }

        public int getBlockCount() {
            return BlockCount;
        }

        public int getBlockIndex() {
            return BlockIndex;
        }

        public int getBlockSize() {
            return BlockSize;
        }

        public String getFileUrl() {
            return FileUrl;
        }

    }
}
