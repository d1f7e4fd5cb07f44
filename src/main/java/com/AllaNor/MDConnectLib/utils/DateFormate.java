/*
 * Converts between date-text layouts and formats the current time. Each converter parses its input
 * with one SimpleDateFormat and formats the resulting Date with another, and it builds both on
 * every call, so no formatter is shared between threads. No Locale or TimeZone is given, so
 * weekday and month names, AM/PM markers and the zone follow device defaults; GetDateUTC alone
 * forces UTC. The converters that declare ParseException throw it on input that does not fit. The
 * current-time helpers catch any exception and return an empty string. parse reads from the start
 * of the text and may ignore trailing characters.
 */
package com.AllaNor.MDConnectLib.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DateFormate {

    /**
     * The time of day is dropped. The day printed is the one in the device time zone, so it can
     * differ from the input's day when the input's zone differs.
     */
    public static String ParseDate(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * Converts the full-weekday layout with a 12-hour time into numeric month/day/year, keeping
     * the 12-hour time and marker.
     */
    public static String Parseddmmyyyy(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    public static String ParseDate_currentdate(String datestring) throws ParseException {

        // The callers format with the device's DateFormat.getDateTimeInstance(), so parse with it too.
        java.text.DateFormat originalFormat = java.text.DateFormat.getDateTimeInstance();

        // Output keeps only the weekday, day, month name and year.
        SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }
    /**
     * Same input layout as ParseDate; the output keeps a 12-hour time with seconds and marker,
     * which is the layout ParseDate_currentTime reads.
     */
    public static String ParseDate_mmm(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }


    /**
     * Keeps only the hour and minute, so "02:05:09" with PM becomes "02:05 PM".
     */
    public static String ParseDate_currentTime(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm aa");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * Returns null instead of throwing when the text does not fit, so callers must check for null.
     */
    public static Date ConvertTODate(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");
        Date dat = null;
        try {
            dat = sdf.parse(date);
            Log.i("System out", "Selected Date :"+dat.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dat;
    }

    public static String GetTodayDate() {
        String tomorrow="";
        try {
            Date mTommorrowDate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd");
            tomorrow = df.format(mTommorrowDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tomorrow;
    }

    /**
     * An invalid pattern throws IllegalArgumentException and a null one throws
     * NullPointerException; both are caught, and "" is returned.
     */
    public static String GetTodayDate(String pattern) {
        String tomorrow="";
        try {
            Date mTommorrowDate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            tomorrow = df.format(mTommorrowDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tomorrow;
    }


    public static String GetTomorrowDate() {
        String tomorrow="";
        try {
            Calendar c = Calendar.getInstance();
            // add carries into the next month or year, unlike roll, so the last day of a month
            // yields the first of the next.
            c.add(Calendar.DAY_OF_YEAR, 1);
            Date mTommorrowDate = c.getTime();
            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd");
            tomorrow = df.format(mTommorrowDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tomorrow;
    }

    public static String GetYesterdayDate() {
        String yesterday="";
        try {
           Date mTommorrowDate = null;
            Calendar c = Calendar.getInstance();
            // Subtracting one day borrows from the previous month or year in the same way.
            c.add(Calendar.DATE, -1);
            mTommorrowDate = c.getTime();
            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd");
            yesterday = df.format(mTommorrowDate);
            Log.i("System out", "Yesterday:"+yesterday);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return yesterday;
    }



    /**
     * Output uses only digits and hyphens with a 24-hour clock, so it can be placed in a file
     * name.
     */
    public static String Get_FileName(String datestring) throws ParseException {

        // The callers format with the device's DateFormat.getDateTimeInstance(), so parse with it too.
        java.text.DateFormat originalFormat = java.text.DateFormat.getDateTimeInstance();

        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    public static String Rerult_screen(String datestring) throws ParseException {

        // The caller formats with the device's DateFormat.getDateTimeInstance(), so parse with it too.
        java.text.DateFormat originalFormat = java.text.DateFormat.getDateTimeInstance();

        // Reformats to day/month/year with a 12-hour clock and marker.
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * Identical conversion to Parseyyyymmdd; both read back the layout Parse_date produces.
     */
    public static String ParseDate_yyyymmdd(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * Time and zone are dropped; the day is taken in the device time zone.
     */
    public static String ParseDate_yyyy(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }


    /**
     * Example: "14:05" becomes "02:05 PM". Returns null when parsing fails.
     */
    public static String parseDateToTime(String time)
    {
        String inputPattern = "HH:mm";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try
        {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Swaps day and month; the 12-hour time and marker pass through unchanged.
     */
    public static String ParseDate_mmddyy(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month rather than
     * throwing.
     */
    public static String GetDOB(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    public static String Getmmddyyyy(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM-dd-yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * Returns the parsed Date itself, read as day/month/year.
     */
    public static Date GetDOBDate(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return date;

    }
    /**
     * Puts month, year and day first and adds milliseconds; two calls in the same millisecond give
     * the same text.
     */
    public static String GetTodayDateandTime() {
        String tomorrow="";
        try {
            Date mTommorrowDate = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat(
                    "MM_yyyy_dd_HH_mm_ss_SSS");
            tomorrow = df.format(mTommorrowDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tomorrow;

    }

    public static String GetCurrentDateandTime() {
        String tomorrow="";
        try {
            Date mTommorrowDate = Calendar.getInstance().getTime();
            // HH with aa prints 24-hour time followed by a marker, for example "14:05:09 PM".
            SimpleDateFormat df = new SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss aa");
            tomorrow = df.format(mTommorrowDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tomorrow;

    }

    public static String Parseyyyymmdd(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }


    /**
     * Returns the parsed Date; only its time of day comes from the input.
     */
    public static Date ParseTime(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("h:mm a");

        SimpleDateFormat targetFormat = new SimpleDateFormat("HH:mm a");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        Log.i("System out", "dfudcn: "+formattedDate);

        return date;

    }

    public static String ParseReportddmmyyyy(String datestring) throws ParseException {

        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");

        Date date = originalFormat.parse(datestring);
        String formattedDate = targetFormat.format(date);

        return formattedDate;

    }

    /**
     * KK counts hours 0-11, so half past noon in UTC prints as "00:30:00 PM".
     */
    public static String GetDateUTC() {
        String tomorrow = "";
        try {
            Date mTommorrowDate = Calendar.getInstance().getTime();

            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy KK:mm:ss a");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String DateInUTC = formatter.format(mTommorrowDate);

            return DateInUTC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tomorrow;
    }

    /**
     * Produces the full-weekday layout that ParseDate_yyyymmdd and Parseyyyymmdd parse back.
     */
    public static String Parse_date(String datestring) throws ParseException {

        SimpleDateFormat originalFormat =new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE, dd MMM yyyy");

        Date date = originalFormat.parse(datestring);
	    String formattedDate = targetFormat.format(date);

		Log.i("System out", "dfic :"+formattedDate);

        return formattedDate;

    }

    // Takes the time part after 't' and before '-' of a timestamp and formats it as "hh:mm a"
    public static String Parser_Time(String datestring) throws ParseException{

        String formattedDate="";
        // Example: "abcT14:15:30-05:00" is lowercased, and splitting on 't' gives "abc" and
        // "14:15:30-05:00". Splitting that on '-' gives "14:15:30", which formats as "02:15 PM".
        StringTokenizer tsme = new StringTokenizer(datestring.toLowerCase(), "t");

        String utcsplit = tsme.nextToken();

        StringTokenizer tsme1 = new StringTokenizer(tsme.nextToken(), "-");

        String time_fd = tsme1.nextToken();

        // A time with no '-' after it, such as one ending in "z" or with a "+" offset, makes this
        // nextToken throw NoSuchElementException, which is not caught.
        String time_split1 = tsme1.nextToken();

        String timestring = time_fd;

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            Date date = null;
            date = sdf.parse(timestring);

            formattedDate = new SimpleDateFormat("hh:mm a").format(date);

            Log.i("System out", "dfic :"+formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }



}
