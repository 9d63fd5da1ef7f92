/*
 * Extends a parsed service item with a usage status and a consult type. The status comes from the
 * JSON "status" key, while the type is derived from the service string the superclass has already
 * read, so super(jo) must fill it in first.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.google.gson.JsonIOException;

import org.json.JSONObject;

public class ConsultService extends ServiceItem {
    private ServiceStatus status;
    private ConsultType type;

    public ConsultService(JSONObject jo) throws JsonIOException {
        super(jo);
        this.status = ServiceStatus.parse(jo.optString("status", ""));
        // Unknown or empty service text becomes CONSULT; e.g. "TEL_CONSULT" matches exactly but
        // "tel" falls back.
        this.type = ConsultType.parse(getService());
    }

    public ServiceStatus getStatus() {
        return status;
    }

    public ConsultType getType() {
        return type;
    }

    public enum ConsultType {
        CONSULT, TEL_CONSULT, VIDEO_CONSULT, APPOINTMENT;

        public static ConsultType parse(String typeName) {
            ConsultType result;

            try {
                result = ConsultType.valueOf(typeName);
            } catch (RuntimeException e) {
                result = CONSULT;
            }

            return result;
        }
    }

    public enum ServiceStatus {
        DEFAULT, USING, DISABLE;

        public static ServiceStatus parse(String statusName) {
            ServiceStatus result;

            try {
                result = ServiceStatus.valueOf(statusName);
            } catch (RuntimeException e) {
                // A missing status reaches valueOf as "" and therefore ends up as DEFAULT.
                result = DEFAULT;
            }

            return result;
        }
    }
}
