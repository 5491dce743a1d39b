/*
 * Response type whose resultData is a list of CodeData entries, each holding a code value and its
 * name, a dictionary id, a code name and a parentId.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class QuaryDicModel extends BaseResponse{
    public ArrayList<CodeData> resultData;
    public class CodeData implements Serializable{
        public String codeValue;
        public String codeValueName;
        public String dicID;
        public String codeName;
        public String parentId;
    }
}
