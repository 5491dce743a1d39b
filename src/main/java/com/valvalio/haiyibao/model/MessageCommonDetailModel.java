/*
 * One flat message record shared by several message kinds, each filling its own group of fields
 * and leaving the rest null. Every field is a String, including times and ids, so callers convert
 * them before comparing or sorting.
 */
package com.valvalio.haiyibao.model;

public class MessageCommonDetailModel {
    public String messageTitle;
    public String messageContent;
    public String messageCreateTime;
    /**
     * A second, string-typed creation date held next to messageCreateTime; this class does not
     * keep the two consistent.
     */
    public String strCreateDate;
    public String topicId;
    public String messageAuthorId;

    //点赞
    public String likeRelatedId;
    public String likeImg;
    public String likeType;

    //回复列表
    public String replyRelatedId;
    public String replyImg;
    public String replyType;
    public String createMsgCustomerName;
    public String createCustomerHead;

    //托管资产
    public String orderId;
    public String orderGoodsImg;
    public String orderStatus;

    //物流信息
    public String customerHead;
    public String customerName;
    public String expressNo;
    public String expressName;


}
