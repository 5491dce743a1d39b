/*
 * Groups five MessageCentreDetailModel slots named comment, asset, like, express and notify. Each
 * slot may be null independently of the others.
 */
package com.valvalio.haiyibao.model;

public class MessageCentreData {
    public MessageCentreDetailModel comment;
    public MessageCentreDetailModel asset;
    public MessageCentreDetailModel like;
    public MessageCentreDetailModel express;
    public MessageCentreDetailModel notify;
}
