/*
 * A single sign-in record, holding only its date as a string.
 */
package com.valvalio.haiyibao.model;

public class SignMessage {
    public String signDate;
}
