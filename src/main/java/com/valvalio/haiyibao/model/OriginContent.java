/*
 * One entry of a traceability result: content text, origin code and type name, goods name, remark,
 * image id and a query count.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class OriginContent implements Serializable{
    public String content;
    public String originCode;
    public String originTypeName;
    public String goodsInfoname;
    public String remark;
    public String imgId;
    public int queryNumber;
}
