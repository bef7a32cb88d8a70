package com.huawei.hms.support.api.entity.pay;

/** Stand-in for the vendor's payment request (see HMSAgent). */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public int sdkChannel;
    public String merchantName;
    public String country;
    public String currency;
    public String urlVer;
    public String serviceCatalog;
    public String extReserved;
    public String sign;
}
