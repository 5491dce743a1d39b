/*
 * Carries one address between screens as a Parcelable: writeToParcel writes the seven strings in a
 * fixed order, and the private Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.valvalio.haiyibao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address handed to the edit-address screen in a Bundle.
 */
public class WriteAddressModel implements Parcelable {
    private String receiver;
    private String number;
    private String addressDeatil;
    private String province;
    private String city;
    private String district;
    /**
     * Has a setter but no getter; it still travels through the parcel.
     */
    private String zipCode;

    /**
     * Empty constructor for building a model and filling it through the setters.
     */
    public WriteAddressModel() {
    }

    /**
     * A Parcel holds no field names, so these reads must follow writeToParcel's order exactly;
     * swapping two lines would swap the values without any error. Null strings survive the trip,
     * since writeString and readString carry null.
     */
    private WriteAddressModel(Parcel in) {
        receiver = in.readString();
        number = in.readString();
        addressDeatil = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        zipCode = in.readString();
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddressDeatil() {
        return addressDeatil;
    }

    public void setAddressDeatil(String addressDeatil) {
        this.addressDeatil = addressDeatil;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        // 0, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiver);
        dest.writeString(number);
        dest.writeString(addressDeatil);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(zipCode);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object;
     * unparcelling fails without it.
     */
    public static final Creator<WriteAddressModel> CREATOR = new Creator<WriteAddressModel>() {
        @Override
        public WriteAddressModel createFromParcel(Parcel in) {
            return new WriteAddressModel(in);
        }

        @Override
        public WriteAddressModel[] newArray(int size) {
            // Only allocates the array; Android fills it when reading arrays of this type.
            return new WriteAddressModel[size];
        }
    };
}
