/*
 * Holds a category's ID and description together with one letter's ID and title, all as strings.
 */
package com.AllaNor.MDConnectLib.model;

public class PDFCategories {
    public String CategoryID;
    public String CategoryDesc;
    public String LetterID;
    public String LetterTitle;

    /**
     * Leaves all four fields null. The other constructor takes category ID, category description,
     * letter ID and letter title, in that order. Because all four are strings, a swapped pair
     * still compiles and stores the values under the wrong fields.
     */
    public PDFCategories() {
    }

    public PDFCategories(String categoryID, String categoryDesc, String letterID, String letterTitle) {

        CategoryID = categoryID;
        CategoryDesc = categoryDesc;
        LetterID = letterID;
        LetterTitle = letterTitle;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryDesc() {
        return CategoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        CategoryDesc = categoryDesc;
    }

    public String getLetterID() {
        return LetterID;
    }

    public void setLetterID(String letterID) {
        LetterID = letterID;
    }

    public String getLetterTitle() {
        return LetterTitle;
    }

    public void setLetterTitle(String letterTitle) {
        LetterTitle = letterTitle;
    }
}
