/*
 * Read flag as an int, plus content and date strings.
 */
package com.valvalio.haiyibao.model;

public class MessageCentreDetailModel {
    public int isRead;
    public String content;
    public String date;
}
