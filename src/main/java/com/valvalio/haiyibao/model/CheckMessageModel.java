/*
 * BaseResponse subtype whose resultData is a single public boolean flag.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class CheckMessageModel extends BaseResponse{
    public boolean resultData;
}
