/*
 * Holds a physician signature record: the physician's ID, a file name, the image content held as a
 * string, the signer's name and the signed date.
 */
package com.AllaNor.MDConnectLib.model;

public class PhySignature {
    public String PhyId;
    public String FileName;
    /**
     * The image is held as a String, not bytes; any encoding is left to the code that sets and
     * reads it.
     */
    public String ImageData;
    public String SignByPhyName;
    public String SignedDate;

    /**
     * Five string parameters are stored in declared order, so swapping two of them compiles but
     * misfiles the values.
     */
    public PhySignature(String phyId, String fileName, String imageData, String signByPhyName, String signedDate) {
        PhyId = phyId;
        FileName = fileName;
        ImageData = imageData;
        SignByPhyName = signByPhyName;
        SignedDate = signedDate;
    }

    /**
     * No-argument form that leaves every field null until it is set.
     */
    public PhySignature() {
    }

    public String getPhyId() {
        return PhyId;
    }

    public void setPhyId(String phyId) {
        PhyId = phyId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getImageData() {
        return ImageData;
    }

    public void setImageData(String imageData) {
        ImageData = imageData;
    }

    public String getSignByPhyName() {
        return SignByPhyName;
    }

    public void setSignByPhyName(String signByPhyName) {
        SignByPhyName = signByPhyName;
    }

    public String getSignedDate() {
        return SignedDate;
    }

    public void setSignedDate(String signedDate) {
        SignedDate = signedDate;
    }
}
