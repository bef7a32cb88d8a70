/*
 * Turns an endpoint name into a full URL and posts a form body to it through OkHttpUtils. The
 * release and dev paths share one path table and differ only in the default host. A polysdk.host
 * system property, when set, replaces either host. CommonRequestUtils uses the release path for
 * every request.
 */
package com.bradaria.thirdsdk.network.utils;

import com.bradaria.thirdsdk.network.callback.Callback;
import com.bradaria.thirdsdk.network.customtype.UrlType;

import okhttp3.RequestBody;

public class ApiRequest {
    private static final String PolySDKReleaseHost = "http://polysdk.example:8400";
    private static final String PolySDKDevHost = "http://203.0.113.10:8400";


    /**
     * Paths are joined to the host with no separator, so each must begin with a slash.
     */
    private static final String getuserinfo = "/login/getuserinfo";
    private static final String checklogin = "/login/checktoken";
    private static final String getgoodsinfo = "/pay/getgoodslist";
    private static final String getpayinfo = "/pay/getgoodspayinfo";
    private static final String checkpaystatus = "/pay/checkpaystatus";
    private static final String createorder = "/pay/createorder";


    /**
     * Same as releasePost, but builds the URL on the dev host default.
     */
    public static void devPost(UrlType urlType,RequestBody mBody,Callback callback){
        OkHttpUtils.post(getDevRequestUrl(urlType),mBody,callback);
    }

    public static void releasePost(UrlType urlType,RequestBody mBody,Callback callback){
        OkHttpUtils.post(getReleaseRequestUrl(urlType),mBody,callback);
    }

    public static String getReleaseRequestUrl(UrlType urlType){
        String targetUrl ="";
        // targetUrl starts empty, so a UrlType with no case here yields only the host.
        switch (urlType){
            case getuserinfo:{
                targetUrl = getuserinfo;
                break;
            }
            case checklogin:{
                targetUrl = checklogin;
                break;
            }
            case getgoodsinfo:{
                targetUrl= getgoodsinfo;
                break;
            }
            case getpayinfo:{
                targetUrl=getpayinfo;
                break;
            }
            case checkpaystatus:{
                targetUrl = checkpaystatus;
                break;
            }
            case createorder:{
                targetUrl = createorder;
                break;
            }
        }
        // Example: with polysdk.host unset, getuserinfo becomes the release host followed by
        // /login/getuserinfo; with the property set, its value takes the host's place.
        return System.getProperty("polysdk.host", PolySDKReleaseHost)+targetUrl;
    }

    public static String getDevRequestUrl(UrlType urlType){
        String targetUrl ="";
        // Same table as getReleaseRequestUrl; a new UrlType needs a case in both.
        switch (urlType){
            case getuserinfo:{
                targetUrl = getuserinfo;
                break;
            }
            case checklogin:{
                targetUrl = checklogin;
                break;
            }
            case getgoodsinfo:{
                targetUrl= getgoodsinfo;
                break;
            }
            case getpayinfo:{
                targetUrl=getpayinfo;
                break;
            }
            case checkpaystatus:{
                targetUrl = checkpaystatus;
                break;
            }
            case createorder:{
                targetUrl = createorder;
                break;
            }
        }
        return System.getProperty("polysdk.host", PolySDKDevHost)+targetUrl;
    }
}
