/*
 * Carries one schedule entry as seven public String fields, filled either all at once through the
 * seven-argument constructor or one by one through the setters.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

/**
 * Serializable works here because all seven fields are Strings.
 */
public class DetailScheduleModel implements Serializable {

	public String Address;
	public String StartTime;
	public String EndTime;
	public String Status;
	public String Type;
	public String DateofBirth;
	public String Facility;

	/**
	 * Leaves every field null, so callers must set what they need before reading it.
	 */
	public DetailScheduleModel() {}

	/**
	 * Arguments are assigned in the same order the fields are declared. Since all of them are
	 * Strings, the compiler cannot catch two arguments passed in swapped positions.
	 */
	public DetailScheduleModel(String address, String startTime,
			String endTime, String status, String type, String dateofBirth,
			String facility) {
		Address = address;
		StartTime = startTime;
		EndTime = endTime;
		Status = status;
		Type = type;
		DateofBirth = dateofBirth;
		Facility = facility;
	}

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getDateofBirth() {
		return DateofBirth;
	}
	public void setDateofBirth(String dateofBirth) {
		DateofBirth = dateofBirth;
	}
	public String getFacility() {
		return Facility;
	}
	public void setFacility(String facility) {
		Facility = facility;
	}

}
