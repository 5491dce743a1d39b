/*
 * Response type carrying the WeiXinPayResultData payment fields in resultData.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class WeiXinPayResponse extends BaseResponse{
    public WeiXinPayResultData resultData;
}
