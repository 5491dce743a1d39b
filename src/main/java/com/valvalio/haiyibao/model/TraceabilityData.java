/*
 * Holds the list of OriginContent entries for a traceability query.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TraceabilityData implements Serializable{
    public ArrayList<OriginContent> originContent;
}
