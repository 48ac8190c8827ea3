package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SERVICEINFO　Response Product ID.
 *
 */
public class GetServiceInfoResponse$Serviceinfo$ProductId {
    /*
     * 商品ID
     */
    @JsonProperty("product_id")
    private String productId;
    /*
     * サービス提供期間(日)
     */
    @JsonProperty("service_day")
    private Integer serviceDay;
    /*
     * 決済方法　0:クレジットカードのみ 1 : キャリア決済のみ 2 : どちらでも可
     */
    @JsonProperty("payment_method")
    private Short paymentMethod;
    /*
     * 料金
     */
    private Integer price;

    /**
     * @return Value for "paymentMethod".
     */
    public Short getPaymentMethod() {
        // Per the field comment the codes here are 0 card only, 1 carrier only and 2 either.
        // Serviceinfo.settlementMethod uses a different scheme, 0 carrier and 1 credit.
        return this.paymentMethod;
    }

    /**
     * @return Value for "price".
     */
    public Integer getPrice() {
        // Price is an Integer, so null means it was absent from the JSON, not that it is zero.
        return this.price;
    }

    /**
     * @return Value for "productId".
     */
    public String getProductId() {
        return this.productId;
    }

    /**
     * @return Value for "serviceDay".
     */
    public Integer getServiceDay() {
        // This is a count of days per the field comment, and null when absent.
        return this.serviceDay;
    }

    /**
     * Sets Value for "paymentMethod".
     * @param paymentMethod 決済方法　0:クレジットカードのみ 1 : キャリア決済のみ 2 : どちらでも可
     */
    public void setPaymentMethod(final Short paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Sets Value for "price".
     * @param price 料金
     */
    public void setPrice(final Integer price) {
        this.price = price;
    }

    /**
     * Sets Value for "productId".
     * @param productId 商品ID
     */
    public void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Sets Value for "serviceDay".
     * @param serviceDay サービス提供期間(日)
     */
    public void setServiceDay(final Integer serviceDay) {
        this.serviceDay = serviceDay;
    }

    /**
     * The label is "ProductId [" so it reads naturally inside the product list of Serviceinfo.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProductId [");
        sb.append("productId=").append(this.productId);
        sb.append(", serviceDay=").append(this.serviceDay);
        sb.append(", paymentMethod=").append(this.paymentMethod);
        sb.append(", price=").append(this.price);
        sb.append("]");
        return sb.toString();
    }
}
