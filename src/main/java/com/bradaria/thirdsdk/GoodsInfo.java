/*
 * Plain serializable record for one goods entry; icesShopList puts a list of these into a Bundle
 * with putSerializable, which needs the Serializable type. Every field starts as an empty string
 * rather than null.
 */
package com.bradaria.thirdsdk;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    /**
     * SP Goods ID
     */
    private String goodsId = "";

    private String goodsCode = "";

    /**
     * Goods Name
     */
    private String goodsName = "";

    /**
     * Goods Description
     */
    private String goodsDesc = "";

    /**
     * Goods Price
     */
    private String goodsPrice = "";

    /**
     * Kept as a String like goodsPrice, so no number parsing happens here; callers get back
     * exactly what was set.
     */
    private String discount_price = "";
    private String extra = "";

    /**
     * Prints all seven fields, each value in single quotes; an unset field prints as goodsName=''
     * because the defaults are empty strings.
     */
    @Override
    public String toString() {
        return "GoodsInfo{" +
                "goodsId='" + goodsId + '\'' +
                ", goodsCode='" + goodsCode + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", goodsPrice='" + goodsPrice + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
