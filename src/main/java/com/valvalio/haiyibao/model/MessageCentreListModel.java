/*
 * BaseResponse subtype whose resultData is one MessageCentreData object.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class MessageCentreListModel extends BaseResponse{
    public MessageCentreData resultData;
}
