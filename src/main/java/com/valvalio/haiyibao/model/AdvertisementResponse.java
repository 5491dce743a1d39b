/*
 * BaseResponse subtype whose resultData is a list of AdvertisementInfo entries.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.ArrayList;

public class AdvertisementResponse extends BaseResponse {
    public ArrayList<AdvertisementInfo> resultData;
}
