/*
 * Carries a post to be released: its note type, title, detail text and attached files, with the
 * files held in one string.
 */
package com.raltetix.news.zunyirb.yanbian;

public class ReleaseParam {

    private int NoteType;
    private String Title;
    private String Detail;
    private String ApplyPersonNoteFiles;

    public int getNoteType() {
        return NoteType;
    }

    public void setNoteType(int NoteType) {
        this.NoteType = NoteType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getApplyPersonNoteFiles() {
        return ApplyPersonNoteFiles;
    }

    public void setApplyPersonNoteFiles(String ApplyPersonNoteFiles) {
        this.ApplyPersonNoteFiles = ApplyPersonNoteFiles;
    }


    /**
     * Static nested class, unlike NeedHelp's inner classes, so it can be created without a
     * ReleaseParam instance. Each instance pairs an int file type with an image url.
     */
    public static class ReleasePicVid {

        private int FileType;
        private String ImageUrl;

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
