/*
 * Holds one lab order and its result state as seventeen public String fields with get/set pairs.
 * It is Serializable, and each field is a String, which is itself serializable.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class LabResultModel implements Serializable {
    public String TestOrder;
    public String TestDate;
    public String AppID;
    /**
     * status1 and the Status field declared further down are separate fields with separate
     * accessors, getStatus1 and getStatus, so setting one never changes the other.
     */
    public String status1;
    public String TestID;
    public String PatID;
    /**
     * ICDCodes is a single String rather than a collection, so any structure inside it is kept
     * only as text.
     */
    public String ICDCodes;
    public String Indication;
    public String OrderText;
    public String StatusAck;
    /**
     * TransactionId, MessageControlId, ResponseMessage and ValidationError are plain text slots;
     * nothing here checks their format or whether they are filled.
     */
    public String TransactionId;
    public String MessageControlId;
    public String ResponseMessage;
    public String ValidationError;
    /**
     * AppDate and TestDate are both text and independent; neither is derived from the other.
     */
    public String AppDate;
    public String Status;
    public String LabInterfaceName;

    public String getTestOrder() {
        return TestOrder;
    }

    public void setTestOrder(String testOrder) {
        TestOrder = testOrder;
    }

    public String getTestDate() {
        return TestDate;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    /**
     * Returns the lower-case status1 field, not Status.
     */
    public String getStatus1() {
        return status1;
    }

    /**
     * Uses this. because the parameter has the field's exact name.
     */
    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getICDCodes() {
        return ICDCodes;
    }

    public void setICDCodes(String ICDCodes) {
        this.ICDCodes = ICDCodes;
    }

    public String getIndication() {
        return Indication;
    }

    public void setIndication(String indication) {
        Indication = indication;
    }

    public String getOrderText() {
        return OrderText;
    }

    public void setOrderText(String orderText) {
        OrderText = orderText;
    }

    public String getStatusAck() {
        return StatusAck;
    }

    public void setStatusAck(String statusAck) {
        StatusAck = statusAck;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getMessageControlId() {
        return MessageControlId;
    }

    public void setMessageControlId(String messageControlId) {
        MessageControlId = messageControlId;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public String getValidationError() {
        return ValidationError;
    }

    public void setValidationError(String validationError) {
        ValidationError = validationError;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    /**
     * Returns the capitalised Status field, which is distinct from status1.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLabInterfaceName() {
        return LabInterfaceName;
    }

    public void setLabInterfaceName(String labInterfaceName) {
        LabInterfaceName = labInterfaceName;
    }
}
