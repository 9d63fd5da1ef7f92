/*
 * Holds start and end times of day plus a number, built empty, from explicit values or from JSON
 * epoch milliseconds. Start, end and number can be changed later, but id cannot.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSlot {
    private int id = 0;

    private org.threeten.bp.LocalTime start;

    private org.threeten.bp.LocalTime end;

    private int number;

    public TimeSlot() {
        // The empty slot keeps start and end null and number 0 until the setters run.
        this(null, null, 0);
    }

    public TimeSlot(org.threeten.bp.LocalTime start, org.threeten.bp.LocalTime end, int number) {
        this.start = start;
        this.end = end;
        this.number = number;
    }

    public TimeSlot(JSONObject obj) throws JSONException {
        // Only this constructor reads an id; the other constructors keep the field initializer's
        // 0.
        this.id = obj.optInt("id", 0);
        // epoch millis converted in the default zone
        this.start = org.threeten.bp.Instant.ofEpochMilli(obj.optLong("start", 0L)).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalTime();
        // The date part is discarded; e.g. 0 millis becomes 08:00 on a device in UTC+8, and a
        // missing key gives that same time.
        this.end = org.threeten.bp.Instant.ofEpochMilli(obj.optLong("end", 0L)).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalTime();
        this.number = obj.optInt("number", 0);
    }

    public int getId() {
        return id;
    }

    public org.threeten.bp.LocalTime getStart() {
        return start;
    }

    public org.threeten.bp.LocalTime getEnd() {
        return end;
    }

    public void setStart(org.threeten.bp.LocalTime start) {
        this.start = start;
    }

    public void setEnd(org.threeten.bp.LocalTime end) {
        this.end = end;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
