/*
 * BaseResponse subtype whose resultData is one MyFineFoodData wrapper.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class MyFineFoodResponse extends BaseResponse{
    public MyFineFoodData resultData;
}
