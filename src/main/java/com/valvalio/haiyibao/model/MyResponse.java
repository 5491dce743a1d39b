/*
 * Response type that adds a single name string to BaseResponse's fields.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class MyResponse extends BaseResponse{
    public String name;
}
