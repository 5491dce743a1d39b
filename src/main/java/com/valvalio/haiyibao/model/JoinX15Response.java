/*
 * BaseResponse subtype whose resultData is one JoinX15ResultData object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class JoinX15Response extends BaseResponse{
    public JoinX15ResultData resultData;
}
