/*
 * Holds a recorded file's name and path as two strings.
 */
package com.AllaNor.MDConnectLib.model;

public class RecordedFileModel {

    public String FileName;
    public String FilePath;

    public RecordedFileModel() {
    }

    /**
     * Takes the name first and the path second; the empty constructor leaves both null.
     */
    public RecordedFileModel(String fileName, String filePath) {

        FileName = fileName;
        FilePath = filePath;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
