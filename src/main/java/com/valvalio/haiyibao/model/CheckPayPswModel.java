/*
 * BaseResponse subtype holding a private boolean resultData behind a getter and setter;
 * isResultData returns false until a value is set.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class CheckPayPswModel extends BaseResponse{
    private boolean resultData;

    public boolean isResultData() {
        return resultData;
    }

    public void setResultData(boolean resultData) {
        this.resultData = resultData;
    }
}
