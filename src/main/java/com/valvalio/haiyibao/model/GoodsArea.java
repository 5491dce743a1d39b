/*
 * Serializable value and valueName string pair.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class GoodsArea implements Serializable{
    public String value;
    public String valueName;
}
