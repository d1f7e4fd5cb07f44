/*
 * Callback contract that passes a date as three ints; nothing here says whether month counts from
 * zero or one.
 */
package com.AllaNor.MDConnectLib.interfacecommunicator;

public interface TodayDateInterface {
    void selectDate(int year, int month, int day);
}
