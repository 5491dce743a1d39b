/*
 * BaseResponse subtype whose resultData is one EarningResultData object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class EarningResponse extends BaseResponse{
    public EarningResultData resultData;
}
