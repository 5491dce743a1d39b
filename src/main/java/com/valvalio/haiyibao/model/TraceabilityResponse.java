/*
 * Response type whose resultData wraps the OriginContent list in a TraceabilityData.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class TraceabilityResponse extends BaseResponse {
    public TraceabilityData resultData;
}
