/*
 * BaseResponse subtype whose resultData is one MarkingGoodsResultData object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class MarkingGoodsResponse extends BaseResponse{
    public MarkingGoodsResultData resultData;
}
