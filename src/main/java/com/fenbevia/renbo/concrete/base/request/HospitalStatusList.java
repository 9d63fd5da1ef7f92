/*
 * Queries "/hos/status" with the same "search" parameter as HospitalList, but builds each item as
 * a HospitalSearch, returned under the Hospital type.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.HospitalSearch;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class HospitalStatusList extends HospitalList {

    @Override
    protected Hospital parseHospital(JSONObject json) throws JSONException {
        return parseHospitalSearch(json);
    }

    /**
     * Goes straight to parseHospitalSearch without passing through parseHospital; both overrides
     * yield the same result.
     */
    @Override
    protected Hospital parseItem(JSONObject json) throws JSONException {
        return parseHospitalSearch(json);
    }

    protected HospitalSearch parseHospitalSearch(JSONObject json) throws JSONException {
        return new HospitalSearch(json);
    }


    @Override
    protected String getPath() {
        return "/hos/status";
    }

}
