/*
 * Serializable wrapper holding the list of FineFoodTypeInfo entries as finefoodType.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FineFoodTypeData implements Serializable{
    public ArrayList<FineFoodTypeInfo> finefoodType;
}
