/*
 * Response type carrying one GoodsSearchResultData page in resultData.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class SearchGoodsModel extends BaseResponse {
    public GoodsSearchResultData resultData;
}
