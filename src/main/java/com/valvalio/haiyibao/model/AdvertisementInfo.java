/*
 * Serializable advertisement entry holding only a title string.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class AdvertisementInfo implements Serializable{
    public String title;
}
