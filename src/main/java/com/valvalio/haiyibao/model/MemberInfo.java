/*
 * Member entry holding an image string and a user name.
 */
package com.valvalio.haiyibao.model;

public class MemberInfo {
    public String img;
    public String userName;
}
