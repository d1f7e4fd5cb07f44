/*
 * Holds one insurance link as four public Strings, PatInsId, CompName, CompID and PatId, built
 * either empty or all at once.
 */
package com.AllaNor.MDConnectLib.model;

public class Insurance {
	public String PatInsId;
	public String CompName;
	public String CompID;
	public String PatId;

	public Insurance() {
	}

	/**
	 * Arguments go into the fields in declaration order. All four are Strings, so swapped
	 * arguments compile unnoticed.
	 */
	public Insurance(String patInsId, String compName, String compID,
			String patId) {
		PatInsId = patInsId;
		CompName = compName;
		CompID = compID;
		PatId = patId;
	}

	public String getPatInsId() {
		return PatInsId;
	}

	public void setPatInsId(String patInsId) {
		PatInsId = patInsId;
	}

	public String getCompName() {
		return CompName;
	}

	public void setCompName(String compName) {
		CompName = compName;
	}

	public String getCompID() {
		return CompID;
	}

	public void setCompID(String compID) {
		CompID = compID;
	}

	public String getPatId() {
		return PatId;
	}

	public void setPatId(String patId) {
		PatId = patId;
	}

}
