/*
 * BaseResponse subtype whose resultData carries paging numbers and one page of
 * MessageCommonDetailModel items.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.List;

public class MessageCommonModel extends BaseResponse {
    public MessageModel resultData;

    /**
     * A non-static inner class, so each instance is tied to an enclosing MessageCommonModel and
     * cannot be created without one.
     */
    public class MessageModel{
         public int totalPages;
         public int pageSize;
         public int start;
         public int rows;
         public int firstPageNo;
         public int lastPageNo;
         public int nextPageNo;
         public int prePageNo;
         public int pageNo;
         public int startNo;
         public int endNo;
         public int startRowNum;
         public int endRowNum;
         public int end;
         public List<MessageCommonDetailModel> list;
    }

}
