/*
 * Response type that wraps a QuerySignInResult in resultData for the sign-in query.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class QuerySignInResponse extends BaseResponse{

    public QuerySignInResult resultData;
}
