package com.fenbevia.renbo.app;

import com.fenbevia.renbo.util.AppMetaData;

/**
 * <p>描述：API路径</p>
 */
public final class ApiPaths {

    //Key
    public final static String serverPathKey = "SERVER_PATH";
    //Path
    public final static String slashPath = "/";
    public final static String httpsPrefix = "https://";
    public final static String httpPrefix = "http://";
    public final static String httpPrefixAlt = "http://";
    public final static String apiVersionV1 = "v1";
    public final static String apiVersionV2 = "v2";
    public final static String apiSegment = "api";
    /**
     * Filled on the first getServerApiUrl call and returned unchanged afterwards; it is public and
     * not final, so setting it to null makes the next call rebuild it from the current host.
     */
    public static String apiUrlCache;
    public final static String emptyBase = "";
    public final static String emptyBaseAlt = "";
    public final static String appPath = "/app";
    /**
     * Template for String.format: passing "2.1" for %s yields "/app/ver/2.1/check".
     */
    public final static String appVersionCheckPath = "/app/ver/%s/check";
    public final static String appVersionPath = "/app/ver/%s";
    public final static String emptySuffix = "";
    public final static String registerVcodePath = "/reg/vcode";
    public final static String registerPath = "/reg/reg";
    public final static String loginPath = "/reg/login";
    public final static String vcodePath = "/reg/vcode";
    public final static String doctorInfoPath = "/doc/info";
    public final static String baseFilePath = "/base/file";
    public final static String logoutPath = "/reg/logout";
    public final static String hospitalRootPath = "/hos";
    public final static String hospitalStatusPath = "/hos/status";
    /**
     * %d accepts only integral arguments, e.g. 5 gives "/hos/dep/5"; String.format throws
     * IllegalFormatConversionException if it is given a String instead.
     */
    public final static String hospitalDepartmentDetailPath = "/hos/dep/%d";
    public final static String doctorTitlePath = "/doc/title";
    public final static String moneyIdCardPath = "/money/id-card";
    public final static String bankPath = "/bank";
    public final static String messageBatchPath = "/msg/batch";
    /**
     * Holds the same string as messageBatchPath, but the two are separate constants, so editing
     * one leaves the other unchanged.
     */
    public final static String messageBatchSendPath = "/msg/batch";
    public final static String messagePath = "/msg";
    public final static String moneyBankCardPath = "/money/bank-card";
    public final static String moneyWithdrawPath = "/money/wd/%s";
    public final static String doctorInstitutionSubPath = "/doc/ins";
    public final static String moneyCodePath = "/money/code";
    public final static String patientBaseInfoPath = "/pat/base-info";
    public final static String groupRootPath = "/group";
    public final static String doctorResumePath = "/doc/resume";
    public final static String doctorResumeListPath = "/doc/resume";
    public final static String doctorExperiencePath = "/doc/exp";
    public final static String doctorExperienceListPath = "/doc/exp";
    public final static String doctorHeadPath = "/doc/head";
    public final static String orderPath = "/order";
    public final static String orderDetailPath = "/order/%d";
    /**
     * Same template as orderDetailPath; both need an integer id for %d.
     */
    public final static String orderStatusPath = "/order/%d";
    public final static String intFormat = "%d";
    public final static String doctorResumeDetailPath = "/doc/resume/detail";
    public final static String articlePath = "/art";
    public final static String articleTypePath = "/art/type";
    public final static String groupAllPatientPath = "/group/all-pat";
    public final static String doctorVisitPath = "/doc/visit";
    public final static String doctorVisitDayPath = "/doc/visit/day";
    public final static String doctorVisitListPath = "/doc/visit";
    public final static String doctorVisitDetailPath = "/doc/visit/%d";
    public final static String consultPath = "/consult";
    public final static String scoreDetailPath = "/score/detail";
    public final static String moneyPath = "/money";
    public final static String moneyBillPath = "/money/bill";
    public final static String moneyBlankCardPath = "/money/blank-card";
    public final static String moneyRootPath = "/money";
    public final static String scoreExchangePath = "/score/excha";
    public final static String hospitalDepartmentPath = "/hos/dep";
    public final static String hospitalPath = "/hos";
    public final static String registerInfoPath = "/reg/reg-info";
    public final static String registerCardsPath = "/reg/cards";
    public final static String bannerPath = "/app/banner";
    public final static String doctorInstitutionPath = "/doc/ins";
    public final static String doctorInstitutionListPath = "/doc/ins";
    public final static String recommendedInstitutionPath = "/ins/recom";
    public final static String doctorPath = "/doc";
    public final static String scorePath = "/score";
    public final static String emptyPath = "";
    public final static String servicePath = "/service";
    /**
     * %s accepts any object through its toString, so an id of any type fits here, unlike the %d
     * templates.
     */
    public final static String serviceDetailPath = "/service/%s";
    public final static String serviceStatusPath = "/service/sta";
    public final static String servicePricePath = "/service/pri";
    public final static String doctorInstitutionDetailPath = "/doc/ins/%d";
    public final static String doctorInstitutionApplyPath = "/doc/ins/apply";
    public final static String institutionPath = "/ins";
    public final static String institutionSearchPath = "/ins/s";
    public final static String doctorInstitutionRelationPath = "/doc/ins";
    public final static String doctorHospitalPath = "/doc/ins/hos";
    public final static String groupListPath = "/group";
    public final static String groupPath = "/group";
    public final static String groupDetailPath = "/group/%d";
    public final static String groupPatientPath = "/group/pat";
    public final static String patientMedicalHistoryPath = "/pat/med-his";

    public static String getServerApiUrl() {
        return apiUrlCache == null ?
                (apiUrlCache = getServerBaseUrl()
                        +
                        slashPath
                        +
                        apiSegment
                        +
                        slashPath)
                :
                apiUrlCache;
    }

    public static String getServerBaseUrl() {
        // String.concat throws NullPointerException if getServerHost returns null, and unlike
        // getServerApiUrl this result is built anew on every call.
        return httpsPrefix.concat(getServerHost());
    }

    public static String getServerHost() {
        // Uses the application instance set in AppManager.onCreate, so that method must have run
        // before the first call.
        return AppMetaData.getMetaString(AppManager.getInstance(), serverPathKey);
    }
}
