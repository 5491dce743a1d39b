/*
 * Holds a nickname, an image, and int consumption, reCharge and isConfirm values.
 */
package com.valvalio.haiyibao.model;

public class JoinX15ResultData {
    public String customerNickname;
    public String customerImg;
    public int consumption;
    public int reCharge;
    public int isConfirm;
}
