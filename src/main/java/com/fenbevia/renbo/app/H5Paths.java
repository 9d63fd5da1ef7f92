/*
 * Relative paths of web pages, some of which carry String.format placeholders for ids.
 */
package com.fenbevia.renbo.app;

/**
 * <p>描述：H5Paths </p>
 */
public class H5Paths {

    public final static String protocolPagePath = "/h5/protocol/protocol.html";
    /*网页*/
    public final static String institutionIntroPagePath = "/h5/institution-intro/institution-intro.html?institutionId=%d";

    /**
     * %d needs an integral doctor id, e.g. 7 gives doctorId=7.
     */
    public final static String doctorIntroPagePath = "/h5/doctor-intro/doctor-intro.html?doctorId=%d";

    public final static String articleDetailPagePath = "/h5/article-detail/article-detail.html?id=%d";

    /**
     * The positional %1$s and %2$s take the consult id and then the type, and accept values of any
     * type.
     */
    public final static String illnessDecorationPagePath = "/h5/illness-decoration/illness-decoration.html?consultId=%1$s&type=%2$s";

    //介绍页 H5
    public final static String renboIntroPagePath = "/h5/renbo-intro/renbo-intro.html";

    //邀请有奖 H5
    public final static String invitePagePath = "/h5/invite/invite.html";

    //搜索机构页 H5
    public final static String searchInstitutionPagePath = "/h5/search-institution/search-institution.html";

    //搜索医生页 H5
    public final static String searchDoctorPagePath = "/h5/search-doctor/search-doctor.html";

    //积分规则 H5
    public final static String scoreRulePagePath = "/h5/score-rule/score-rule.html";
}
