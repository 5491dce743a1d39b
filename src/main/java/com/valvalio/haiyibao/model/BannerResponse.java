/*
 * BaseResponse subtype whose resultData is a list of BannerData entries.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.ArrayList;

public class BannerResponse extends BaseResponse {
    public ArrayList<BannerData> resultData;
}
