/*
 * Searches hospitals at "/hos": the search text from SearchableRequest is sent under the name
 * "search", and each JSON item becomes a Hospital through parseHospital.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.Hospital;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class HospitalList extends SearchableRequest<Hospital> {

    @Override
    protected Hospital parseItem(JSONObject json) throws JSONException {
        return parseHospital(json);
    }

    @Override
    protected String getParamName() {
        return "search";
    }

    /**
     * HospitalStatusList overrides this to build HospitalSearch objects.
     */
    protected Hospital parseHospital(JSONObject json) throws JSONException {
        return new Hospital(json);
    }

    @Override
    protected String getPath() {
        return "/hos";
    }

}
