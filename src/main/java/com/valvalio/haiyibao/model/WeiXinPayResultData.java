/*
 * Payment fields carried by WeiXinPayResponse: amount, timestamp, prepay id and nonce, all kept as
 * strings.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class WeiXinPayResultData implements Serializable{

    public String money;
    public String timeStamp;
    public String prepayid;
    public String nonceStr;
}
