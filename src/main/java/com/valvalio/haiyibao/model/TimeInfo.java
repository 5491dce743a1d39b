package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class TimeInfo implements Serializable {
    /**
     * 小时 digital electronic clock
     */
    public int hour;
    /**
     * 总秒数 sliding clock
     */
    public long second;
}
