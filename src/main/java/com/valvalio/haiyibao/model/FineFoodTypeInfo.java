/*
 * Serializable type entry pairing an int id with a typeName.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class FineFoodTypeInfo implements Serializable{
    public int id;
    public String typeName;
}
