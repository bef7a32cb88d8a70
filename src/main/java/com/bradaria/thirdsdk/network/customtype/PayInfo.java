/*
 * Holds one order's payment details as parsed by JsonToCustomType.PayInfoParse. Every field is a
 * plain string with a getter and setter, and toString prints them all for logging.
 */
package com.bradaria.thirdsdk.network.customtype;

public class PayInfo {
    /**
     * Every field starts empty rather than null, so getters on a fresh instance never return null;
     * a setter given null does store it.
     */
    private String order_number = "";
    private String price = "";
    private String name = "";
    private String describe = "";
    /**
     * Prices stay as the server's text; nothing here parses or checks them as numbers.
     */
    private String discount_price = "";
    private String extra_info = "";
    /**
     * Filled from the response key callback_url, not notify_url.
     */
    private String notify_url = "";


    /**
     * Quotes each value, so an empty field prints as name=''.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "order_number='" + order_number + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", describe='" + describe + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", extra_info='" + extra_info + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
