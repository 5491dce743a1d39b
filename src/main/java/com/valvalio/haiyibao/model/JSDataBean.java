package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Parameters handed to a web page, passed in a Bundle; BaseWebViewActivity appends them to the
 * url.
 */
public class JSDataBean implements Serializable {
    /**
     * The field is declared as HashMap, a Serializable type, so the bean can go into a Bundle.
     */
    private HashMap<String, String> hashMap;

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }
}
