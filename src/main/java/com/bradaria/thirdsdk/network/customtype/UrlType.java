/*
 * Endpoint names; ApiRequest maps each constant to a server path.
 */
package com.bradaria.thirdsdk.network.customtype;

public enum  UrlType {
    getuserinfo, checklogin, getgoodsinfo, getpayinfo, checkpaystatus, createorder
}
