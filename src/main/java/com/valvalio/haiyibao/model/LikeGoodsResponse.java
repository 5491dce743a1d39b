/*
 * BaseResponse subtype whose resultData is one LikeGoodResultData object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class LikeGoodsResponse extends BaseResponse {
    public LikeGoodResultData resultData;
}
