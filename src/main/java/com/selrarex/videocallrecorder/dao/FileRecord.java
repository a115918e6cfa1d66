/*
 * Plain data holder for one stored video file: id, path, display name, creation time and whether
 * it is an edited file. FileDao maps these to the columns file_id, file_path, file_name and
 * cre_date.
 */
package com.selrarex.videocallrecorder.dao;

public class FileRecord {
    private String fileId;
    private String filePath;
    private String fileName;
    /**
     * Written to cre_date, which queryVideoList sorts on in descending order.
     */
    private long createDate;
    /**
     * Not stored as a column; it picks edit_file_tbl over file_tbl when the record is inserted.
     */
    private boolean edited;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public String getFileName(){
        return this.fileName;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
