/*
 * BaseResponse subtype whose resultData is a single string value.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class AlterIconModel extends BaseResponse{
    public String resultData;
}
