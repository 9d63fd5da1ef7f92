/*
 * Shared constants for the app: request parameter names, metadata keys, status codes, paging
 * values, request codes and validation regular expressions. Most are final. debugModel and
 * retryDelays are static fields that can change at runtime, and ConfigApp.onCreate sets debugModel
 * from the metadata key debugModelKey.
 */
package com.fenbevia.renbo.app;

/**
 * <p>描述：通用常量类</p>
 */
public final class AppConstants {

    /**
     * Metadata key that AppManager.getUmengChannel reads once and then keeps cached.
     */
    public final static String umengChannelKey = "UMENG_CHANNEL";

    //空 无
    public final static String emptyString = "";
    public final static int zeroCount = 0;
    public final static int invalidId = -1;
    public final static double zeroDouble = 0;
    public final static long zeroLong = 0L;
    public final static float zeroFloat = 0f;

    //分隔符 路径
    public final static String tempFileSuffix = ".tmp";
    public final static String fileUriPrefix = "file://";
    public final static String httpUriPrefix = "http://";
    public final static String drawableUriPrefix = "drawable://";

    public final static int gridSpanCount = 4;

    //Tag
    public final static String imageFetchTag = "image_fetch_tag";
    public final static int imageRequestCode = 199;
    public final static String viewImageTag = "view_image_tag";

    //参数
    public final static String idParam = "id";
    public final static String chatIdParam = "chat_id";
    public final static String uuidParam = "uuid";
    public final static String contentParam = "content";
    public final static String leftParam = "left";
    public final static String rightParam = "right";
    public final static String phoneParam = "phone";
    public final static String passwordParam = "password";
    public final static String codeParam = "code";
    public final static String nameParam = "name";
    public final static String avatarParam = "avatar";
    /**
     * ConfigApp.onCreate reads this key into debugModel with a default of 0; any nonzero value
     * turns on Logger.enabled, which in turn drives WebView and share-SDK debugging.
     */
    public final static String debugModelKey = "DEBUG_MODEL";

    public final static String countParam = "count";
    public final static String planIdParam = "plan_id";
    public final static String payPlanFeeParam = "pay_plan_fee";
    public final static int oneMillion = 1000000;

    public final static String timeParam = "time";
    public final static String titleParam = "title";
    public final static String subTitleParam = "sub_title";
    public final static String typeParam = "type";
    public final static String numberParam = "number";
    public final static String quantityParam = "quantity";
    public final static String statusParam = "status";
    public final static String payParam = "pay";
    public final static String feeParam = "fee";
    public final static String resultParam = "result";
    public final static String topicParam = "topic";
    public final static String bundleParam = "bundle";
    public final static String urlParam = "URL";
    public final static String amountParam = "amount";
    public final static String positionParam = "position";
    public final static String positionFurtherParam = "position_further";
    public final static String weekParam = "week";
    public final static String startParam = "start";
    public final static String endParam = "end";
    public final static String minParam = "min";
    public final static String maxParam = "max";
    public final static String descParam = "desc";
    public final static String allParam = "all";
    public final static String currentParam = "current";
    public final static String hintParam = "hint";
    public final static String dataParam = "data";

    //WeChat
    public final static String weChatAppIdKey = "WE_CHAT_APP_ID";
    /**
     * This key and weChatAppIdKey are read in ConfigApp.initWeChat and passed to
     * PlatformConfig.setWeixin.
     */
    public final static String weChatAppSecretKey = "WE_CHAT_APP_SECRET";

    //Bee Cloud
    public final static String beeCloudAppIdKey = "BEE_CLOUD_APP_ID";
    public final static String beeCloudAppSecretKey = "BEE_CLOUD_APP_SECRET";

    //Status
    public final static int statusIdle = 0;
    /**
     * Status values run 0, 1, 2 from statusIdle through statusDone.
     */
    public final static int statusLoading = 1;
    public final static int statusDone = 2;

    //Debug Model
    public static int debugModel = 0;

    //Action
    public final static String finishAllActivityAction = "finish_all_activity_mmb";

    //Charset
    public final static String utf8Charset = "UTF-8";

    //Page Size
    public final static int pageSize = 15;

    //Page
    public final static int defaultPage = 0;

    //Phone Regex
    public final static String phoneRegex = "^1[0-9][0-9]{9}$";

    //Password Regex
    public final static String passwordRegex = "^[a-zA-Z0-9]{6,20}$";

    //HyperLink Regex
    public final static String hyperlinkRegex = "<(?i:a)\\s+(?i:href)\\s*=\\s*[\"']*([^>\"']+)[\"']*>(.*?)</(?i:a)>";

    //Url Regex
    public final static String urlRegex = "(?:(?:https?|ftp|file)://|www\\.|ftp\\.)[-a-zA-Z0-9+&@#/%=~_|$?!:,.]*[a-zA-Z0-9+&@#/%=~_|$]";

    //Email Regex
    public final static String emailRegex = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}";

    //Sql
    public final static String sqlKeyword = "SQL";

    /**
     * Matches a 15-digit number: a nonzero first digit, five digits, a two-digit year, a month
     * from 01 to 12, a day part, and three final digits.
     */
    public final static String idCardRegex15 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$";

    /**
     * The 18-character form uses a four-digit year starting with 18, 19, 2x or 3x, and ends with a
     * digit or an X in either case.
     */
    public final static String idCardRegex18 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";

    /**
     * Captures the first six and last four characters of an 18-character run as groups 1 and 2,
     * with eight digits between them; it has no anchors, so it also matches inside longer strings.
     */
    public final static String bankCardRegex = "(\\d{6})\\d{8}(\\w{4})";

    /**
     * The camera and gallery request codes differ from each other and from imageRequestCode (199),
     * so a result handler can tell the three apart.
     */
    public final static int requestCodeCamera = 100;
    public final static int requestCodeGallery = 101;
    public final static int resultCodeOk = 10010;

    /**
     * Four delay values alternating 100 and 400; the array is static and not final, so a write to
     * it is seen by every reader.
     */
    public static long[] retryDelays = {100L, 400L, 100L, 400L};
}
