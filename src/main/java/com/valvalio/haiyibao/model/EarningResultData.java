/*
 * Holds a MemberInfo list plus int count, income and TotalPages.
 */
package com.valvalio.haiyibao.model;

import java.util.ArrayList;

public class EarningResultData {
    public ArrayList<MemberInfo> members;
    public int count;
    public int income;
    public int TotalPages;
}
