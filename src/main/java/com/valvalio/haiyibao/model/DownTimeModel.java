/*
 * Serializable name and valueName pair, listed inside DownTimeResponse.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class DownTimeModel implements Serializable{

    public String name;
    public String valueName;
}
