/*
 * BaseResponse subtype whose resultData is one FineFoodTypeData wrapper.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class FineFoodTypeResponse extends BaseResponse {
    public FineFoodTypeData resultData;
}
