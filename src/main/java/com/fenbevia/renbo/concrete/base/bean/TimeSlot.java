package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSlot {
    private int id = 0;

    private org.a.a.i start;

    private org.a.a.i end;

    private int number;

    /**
     * Leaves start and end null and number 0. id stays 0 unless the object is built from JSON.
     */
    public TimeSlot() {
        this(null, null, 0);
    }

    public TimeSlot(org.a.a.i start, org.a.a.i end, int number) {
        this.start = start;
        this.end = end;
        this.number = number;
    }

    public TimeSlot(JSONObject obj) throws JSONException {
        this.id = obj.optInt("id", 0);
        // epoch millis converted in the default zone
        this.start = org.a.a.f.b(obj.optLong("start", 0L)).a(org.a.a.r.a()).s();
        // A missing "start" or "end" is read as 0 rather than leaving the field null.
        this.end = org.a.a.f.b(obj.optLong("end", 0L)).a(org.a.a.r.a()).s();
        this.number = obj.optInt("number", 0);
    }

    public int getId() {
        return id;
    }

    public org.a.a.i getStart() {
        return start;
    }

    public org.a.a.i getEnd() {
        return end;
    }

    public void setStart(org.a.a.i start) {
        this.start = start;
    }

    public void setEnd(org.a.a.i end) {
        this.end = end;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
