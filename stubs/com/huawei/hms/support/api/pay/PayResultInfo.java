package com.huawei.hms.support.api.pay;

/** Stand-in for the vendor's payment result data (see HMSAgent). */
public class PayResultInfo {
}
