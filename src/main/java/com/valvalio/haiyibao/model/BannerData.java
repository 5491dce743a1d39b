/*
 * Serializable banner entry with an id, an image URL and a link URL.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class BannerData implements Serializable{
    public String id;
    public String imgUrl;
    public String linkUrl;
}
