/*
 * Holds one test order as six public String fields, built either empty or through a six-argument
 * constructor.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class DetailTestOrderModel implements Serializable {

	public String LoingCode;
	public String TestDate;
	public String Status;
	public String OrderBy;
	public String TestType;
	public String CancelDate;

	public DetailTestOrderModel() {
	}

	/**
	 * The parameter order is cancelDate, loingCode, orderBy, status, testDate, testType, which
	 * differs from the field declaration order. All are Strings, so a caller following the field
	 * order would compile yet store values in the wrong fields.
	 */
	public DetailTestOrderModel(String cancelDate, String loingCode,
			String orderBy, String status, String testDate, String testType) {
		// Calls Object's constructor, the same as the implicit call would.
		super();
		CancelDate = cancelDate;
		LoingCode = loingCode;
		OrderBy = orderBy;
		Status = status;
		TestDate = testDate;
		TestType = testType;
	}

	public String getCancelDate() {
		return CancelDate;
	}

	public void setCancelDate(String cancelDate) {
		CancelDate = cancelDate;
	}

	public String getLoingCode() {
		return LoingCode;
	}

	public void setLoingCode(String loingCode) {
		LoingCode = loingCode;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getTestDate() {
		return TestDate;
	}

	public void setTestDate(String testDate) {
		TestDate = testDate;
	}

	public String getTestType() {
		return TestType;
	}

	public void setTestType(String testType) {
		TestType = testType;
	}

}
