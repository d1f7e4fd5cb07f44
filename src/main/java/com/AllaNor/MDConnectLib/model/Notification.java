/*
 * Holds one notification's message text, title, date, app name, user ID and name, and time as
 * strings, exposed through public fields and matching getters and setters.
 */
package com.AllaNor.MDConnectLib.model;

public class Notification {
    /**
     * No constructor is declared, so Java's default one leaves every field null until a setter or
     * a direct assignment fills it. Code that reads a field before then must handle null; dates
     * and times stay unparsed text.
     */
    public String NotificationId,MsgText,MsgTitle,MsgDate,AppName,UserId,UserName,NotificationTime;

    public String getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(String notificationId) {
        NotificationId = notificationId;
    }

    public String getMsgText() {
        return MsgText;
    }

    public void setMsgText(String msgText) {
        MsgText = msgText;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNotificationTime() {
        return NotificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        NotificationTime = notificationTime;
    }
}
