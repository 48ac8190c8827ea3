/*
 * Carries the service entries of a SERVICEINFO response alongside the fields inherited from
 * BaseResponse, with plain accessors and a string form for logging.
 */
package jp.valradex.api.entity;

import java.util.Arrays;

/**
 * SERVICEINFO Response Data.
 */
public class GetServiceInfoResponse extends BaseResponse {
    private GetServiceInfoResponse$Serviceinfo[] serviceinfo;

    /**
     * @return Value for "serviceinfo".
     */
    public GetServiceInfoResponse$Serviceinfo[] getServiceinfo() {
        return this.serviceinfo;
    }

    /**
     * Sets Value for "serviceinfo".
     * @param serviceinfo サービス情報
     */
    public void setServiceinfo(final GetServiceInfoResponse$Serviceinfo[] serviceinfo) {
        this.serviceinfo = serviceinfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetServiceInfoResponse [");
        // Arrays.toString prints each entry through its own toString, or null when no array was
        // set.
        sb.append("serviceinfo=").append(Arrays.toString(this.serviceinfo));
        sb.append("]");
        return sb.toString();
    }
}
