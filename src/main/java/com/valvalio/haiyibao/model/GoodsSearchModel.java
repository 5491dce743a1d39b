/*
 * BaseResponse subtype holding a private GoodsSearchResultData behind a getter and setter;
 * getResultData returns null until a value is set.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class GoodsSearchModel extends BaseResponse {

    private GoodsSearchResultData resultData;

    public GoodsSearchResultData getResultData() {
        return resultData;
    }

    public void setResultData(GoodsSearchResultData resultData) {
        this.resultData = resultData;
    }
}
