/*
 * Holds one question-and-answer record as six public String fields with matching get/set pairs and
 * no constructor beyond the implicit empty one.
 */
package com.AllaNor.MDConnectLib.model;

public class Faqs {
    /**
     * setFAQsId uses this. because its parameter has the field's exact name; the other setters
     * assign straight to the capitalised fields.
     */
    public String FAQsId;
    public String AppName;
    public String Question;
    public String Answer;
    public String CreateBy;
    /**
     * CreateDate is stored as text, so its format is whatever was written, and string comparison
     * orders it by characters, not by date.
     */
    public String CreateDate;

    public String getFAQsId() {
        return FAQsId;
    }

    public void setFAQsId(String FAQsId) {
        this.FAQsId = FAQsId;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
