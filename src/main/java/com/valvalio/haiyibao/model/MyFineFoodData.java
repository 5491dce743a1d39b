/*
 * Serializable wrapper holding a list of MyFineFoodInfo entries.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFineFoodData implements Serializable{
    public ArrayList<MyFineFoodInfo> list;
}
