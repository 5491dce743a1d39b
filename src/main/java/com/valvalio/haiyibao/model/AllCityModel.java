package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.List;

/**
 * Server response with the cities of the whole country (/app/getAllCity.htm), each with its
 * province.
 */
public class AllCityModel extends BaseResponse {
    /**
     * Each entry pairs a city with its province, so a province's name repeats for each of its
     * cities.
     */
    public List<CityData> resultData;

    public static class CityData {
        public String provinceName;
        public String cityName;
    }
}
