/*
 * Response type carrying a WholesaleData payload in resultData.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class WholesaleResponse extends BaseResponse {
    public WholesaleData resultData;
}
