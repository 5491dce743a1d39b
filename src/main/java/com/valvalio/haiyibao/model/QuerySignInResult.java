/*
 * Result of the sign-in query: two counters, the activity rule text, and signMassage, a list of
 * SignMessage entries.
 */
package com.valvalio.haiyibao.model;

import java.util.ArrayList;

public class QuerySignInResult {

    /**  连续签到天数 **/
    public int siginDays;
    /** 总积分 **/
    public int infoPointSum;
    public String activityRule;

    public ArrayList<SignMessage> signMassage;
}
