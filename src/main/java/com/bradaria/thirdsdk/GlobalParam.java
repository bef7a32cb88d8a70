/*
 * Process-wide mutable static state shared by the SDK classes: BradariaApplication fills the ids
 * and pay keys from manifest meta-data, BradariaActivityHelper stores the analytics object, and
 * BradariaHelper passes goods codes and order ids between its calls. No field is synchronized.
 */
package com.bradaria.thirdsdk;

import com.bradaria.polysdkanalytics.PolySDKAnalytics;

import java.util.HashMap;

/**
 * Global variables
 */
public class GlobalParam {

    public static HashMap<String,String> goodsId = null;
    public static String Game_id = "";
    public static String APP_ID = "";
    public static String CP_ID = "";
    public static String PAY_PRIVATE_KEY = "";
    public static String PAY_PUBLIC_KEY = "";
    public static String channel_id = "7";
    /**
     * Written by icesGetGoodsId and saved by icesPay, so the saved code matches the order only
     * when icesGetGoodsId ran for it first.
     */
    public static String getGoodsCode = "";
    public static String returnGoodsCode = "";
    public static String CPOrderid = "";
    public static PolySDKAnalytics analytics = null;

    public interface PayParams {
        String USER_ID = "userID";
        String APPLICATION_ID = "applicationID";
        String AMOUNT = "amount";
        String PRODUCT_NAME = "productName";
        String PRODUCT_DESC = "productDesc";
        String REQUEST_ID = "requestId";
        String SIGN = "sign";
        String SIGN_TYPE = "signType";
        String URL_VER = "urlver";
        String SDK_CHANNEL = "sdkChannel";
        String NOTIFY_URL = "notifyUrl";
        String SERVICE_CATALOG = "serviceCatalog";
        String EXT_RESERVED = "extReserved";
        String USER_NAME = "userName";
        String SHOW_LOG = "showLog";
        String SCREENT_ORIENT = "screentOrient";
    }
}
