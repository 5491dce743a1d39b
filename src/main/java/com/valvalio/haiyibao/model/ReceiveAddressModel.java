/*
 * Models the address list response: each address in resultData.addresses has receiver, phone,
 * detail, zip code, a default flag and its province, city and district, each wrapped in its own
 * one-name bean.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.List;

/**
 * Server response with the user's receiving addresses in resultData.addresses.
 */
public class ReceiveAddressModel extends BaseResponse {

    /**
     * Null unless filled; check it before calling getAddresses.
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {

        private List<AddressesBean> addresses;

        public List<AddressesBean> getAddresses() {
            return addresses;
        }

        public static class AddressesBean {

            /**
             * An int, so an id that is never set reads as 0.
             */
            private int addressId;
            /**
             * Name of the receiver.
             */
            private String addressName;
            /**
             * Phone number of the receiver (the key is spelt so).
             */
            private String addressMoblie;
            private String addressDetail;
            /**
             * A String, so leading zeros in a zip code are kept.
             */
            private String addressZip;
            /**
             * "1" for the default address, "0" otherwise.
             */
            private String isDefault;
            /**
             * Province, city and district arrive as objects with one name each; any may be null,
             * so read the name only after a null check.
             */
            private ProvinceBean province;
            private CityBean city;
            private DistrictBean district;

            public int getAddressId() {
                return addressId;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getAddressMoblie() {
                return addressMoblie;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public String getAddressZip() {
                return addressZip;
            }

            /**
             * Compare with "1".equals(getIsDefault()), which is also false when the flag is null.
             */
            public String getIsDefault() {
                return isDefault;
            }

            public ProvinceBean getProvince() {
                return province;
            }

            public CityBean getCity() {
                return city;
            }

            public DistrictBean getDistrict() {
                return district;
            }

            public static class ProvinceBean {

                private String provinceName;

                public String getProvinceName() {
                    return provinceName;
                }
            }

            public static class CityBean {

                private String cityName;

                public String getCityName() {
                    return cityName;
                }
            }

            public static class DistrictBean {

                private String districtName;

                public String getDistrictName() {
                    return districtName;
                }
            }
        }
    }
}
