package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * SERVICEINFO Response Service Info.
 *
 */
public class GetServiceInfoResponse$Serviceinfo {
    /*
     * サービスID
     */
    @JsonProperty("service_id")
    private Integer serviceId;
    /*
     * サービス名
     */
    @JsonProperty("service_name")
    private String serviceName;
    /*
     * 取得日
     */
    @JsonProperty("acquisition_date")
    private String acquisitionDate;
    /*
     * サービス開始日
     */
    @JsonProperty("subscription_start_date")
    private String subscriptionStartDate;
    /*
     * サービス終了日
     */
    @JsonProperty("subscription_end_date")
    private String subscriptionEndDate;
    /*
     * 決済方法 0：キャリア決済 1：クレジット
     */
    @JsonProperty("settlement_method")
    private Short settlementMethod;
    /*
     * 課金方式 1:買い切り 2:定期
     */
    @JsonProperty("payment_type")
    private Short paymentType;
    /*
     * 利用ステータス 0：無料トライアル 1：有効 2：期限切れ 3：無効（キャンセル）
     */
    @JsonProperty("service_use_status")
    private Short serviceUseStatus;
    /*
     * 機能ID
     */
    @JsonProperty("function_ids")
    private Integer[] functionIds;
    /*
     * 契約番号 (クレジットのみ利用)
     */
    @JsonProperty("contract_number")
    private String contractNumber;
    /*
     * 期限切れ日 (クレジットのみ利用)
     */
    @JsonProperty("end_limit")
    private String endLimit;
    /*
     * 商品IDs
     */
    @JsonProperty("product_ids")
    private GetServiceInfoResponse$Serviceinfo$ProductId[] productIds;
    /*
     * 注文ID
     */
    @JsonProperty("order_id")
    private String orderId;

    /**
     * @return Value for "acquisitionDate".
     */
    public String getAcquisitionDate() {
        return this.acquisitionDate;
    }

    /**
     * @return Value for "contractNumber".
     */
    public String getContractNumber() {
        // Per the field comment this value is used only for credit settlement, so it can be null
        // for carrier payment.
        return this.contractNumber;
    }

    /**
     * @return Value for "endLimit".
     */
    public String getEndLimit() {
        // Per the field comment this is used only for credit settlement, the same as
        // contractNumber.
        return this.endLimit;
    }

    /**
     * @return Value for "functionIds".
     */
    public Integer[] getFunctionIds() {
        // The array is returned as stored, so writes through it change this object.
        return this.functionIds;
    }

    /**
     * @return Value for "orderId".
     */
    public String getOrderId() {
        return this.orderId;
    }

    /**
     * @return Value for "paymentType".
     */
    public Short getPaymentType() {
        return this.paymentType;
    }

    /**
     * @return Value for "productIds".
     */
    public GetServiceInfoResponse$Serviceinfo$ProductId[] getProductIds() {
        return this.productIds;
    }

    /**
     * @return Value for "serviceId".
     */
    public Integer getServiceId() {
        return this.serviceId;
    }

    /**
     * @return Value for "serviceName".
     */
    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * @return Value for "serviceUseStatus".
     */
    public Short getServiceUseStatus() {
        // Per the field comment the codes run from 0 to 3; 2, expired, and 3, cancelled, are
        // different states.
        return this.serviceUseStatus;
    }

    /**
     * @return Value for "settlementMethod".
     */
    public Short getSettlementMethod() {
        // Per the field comment the codes are 0 carrier and 1 credit. These are not the same codes
        // as ProductId.paymentMethod, so the two must not be compared directly.
        return this.settlementMethod;
    }

    /**
     * @return Value for "subscriptionEndDate".
     */
    public String getSubscriptionEndDate() {
        return this.subscriptionEndDate;
    }

    /**
     * @return Value for "subscriptionStartDate".
     */
    public String getSubscriptionStartDate() {
        return this.subscriptionStartDate;
    }

    /**
     * Sets Value for "acquisitionDate".
     * @param acquisitionDate 取得日
     */
    public void setAcquisitionDate(final String acquisitionDate) {
        this.acquisitionDate = acquisitionDate;
    }

    /**
     * Sets Value for "contractNumber".
     * @param contractNumber 契約番号 (クレジットのみ利用)
     */
    public void setContractNumber(final String contractNumber) {
        this.contractNumber = contractNumber;
    }

    /**
     * Sets Value for "endLimit".
     * @param endLimit 期限切れ日 (クレジットのみ利用)
     */
    public void setEndLimit(final String endLimit) {
        this.endLimit = endLimit;
    }

    /**
     * Sets Value for "functionIds".
     * @param functionIds 機能ID
     */
    public void setFunctionIds(final Integer[] functionIds) {
        this.functionIds = functionIds;
    }

    /**
     * Sets Value for "orderId".
     * @param orderId 注文ID
     */
    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    /**
     * Sets Value for "paymentType".
     * @param paymentType 課金方式 1:買い切り 2:定期
     */
    public void setPaymentType(final Short paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Sets Value for "productIds".
     * @param productIds  商品IDs
     */
    public void setProductIds(final GetServiceInfoResponse$Serviceinfo$ProductId[] productIds) {
        this.productIds = productIds;
    }

    /**
     * Sets Value for "serviceId".
     * @param serviceId サービスID
     */
    public void setServiceId(final Integer serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Sets Value for "serviceName".
     * @param serviceName サービス名
     */
    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Sets Value for "serviceUseStatus". 
     * @param serviceUseStatus 利用ステータス 0：無料トライアル 1：有効 2：期限切れ 3：無効（キャンセル）
     */
    public void setServiceUseStatus(final Short serviceUseStatus) {
        this.serviceUseStatus = serviceUseStatus;
    }

    /**
     * Sets Value for "settlementMethod".
     * @param settlementMethod   決済方法 0：キャリア決済 1：クレジット
     */
    public void setSettlementMethod(final Short settlementMethod) {
        this.settlementMethod = settlementMethod;
    }

    /**
     * Sets Value for "subscriptionEndDate".
     * @param subscriptionEndDate サービス終了日
     */
    public void setSubscriptionEndDate(final String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    /**
     * Sets Value for "subscriptionStartDate".
     * @param subscriptionStartDate サービス開始日
     */
    public void setSubscriptionStartDate(final String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    /**
     * functionIds and productIds are arrays, so they go through Arrays.toString; appending them
     * directly would print only the identity hash.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Serviceinfo [");
        sb.append("serviceId=").append(this.serviceId);
        sb.append(", serviceName=").append(this.serviceName);
        sb.append(", acquisitionDate=").append(this.acquisitionDate);
        sb.append(", subscriptionStartDate=").append(this.subscriptionStartDate);
        sb.append(", subscriptionEndDate=").append(this.subscriptionEndDate);
        sb.append(", settlementMethod=").append(this.settlementMethod);
        sb.append(", paymentType=").append(this.paymentType);
        sb.append(", serviceUseStatus=").append(this.serviceUseStatus);
        sb.append(", functionIds=").append(Arrays.toString(this.functionIds));
        sb.append(", contractNumber=").append(this.contractNumber);
        sb.append(", endLimit=").append(this.endLimit);
        sb.append(", productIds=").append(Arrays.toString(this.productIds));
        sb.append(", orderId=").append(this.orderId);
        sb.append("]");
        return sb.toString();
    }
}
