package com.bradaria.polysdkanalytics;

public final class R {
}
