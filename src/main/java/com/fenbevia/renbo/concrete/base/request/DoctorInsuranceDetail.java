/*
 * Points the InsRequest base at "/doc/ins", the same path DoctorInsurance requests.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;

@CacheLoad
@RequireLogin
public class DoctorInsuranceDetail extends InsRequest {

    @Override
    protected String getPath() {
        return "/doc/ins";
    }
}
