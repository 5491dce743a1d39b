/*
 * BaseResponse subtype whose resultData is a list of DownTimeModel pairs.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.ArrayList;

public class DownTimeResponse extends BaseResponse{
    public ArrayList<DownTimeModel> resultData;
}
