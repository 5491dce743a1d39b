/*
 * Response type whose resultData is a plain string rather than an object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class MyX15Model extends BaseResponse {
    public String resultData;
}
