/*
 * Mutable holder for one delivery address: a list position, the receiver and phone number, an
 * area, the street detail and a postal code, each with a getter and setter. The nested
 * EventAddressImpl interface gives code that receives an EventAddress a single onEventMainThread
 * callback to implement. No field is validated, so any of the strings may be null or empty.
 */
package com.valvalio.haiyibao.model;

public class EventAddress {
    private int position;
    // 收货人和手机号码
    private String recevier;
    private String number;
    private String area;
    private String addressDeatil;
    private String zopCode;

    /**
     * Leaves position at 0 and every string null, so callers must fill it through the setters.
     */
    public EventAddress() {
    }

    /**
     * Sets all six fields, including zopCode.
     */
    public EventAddress(int position, String recevier, String number, String area, String addressDeatil, String zopCode) {
        this.position = position;
        this.recevier = recevier;
        this.number = number;
        this.area = area;
        this.addressDeatil = addressDeatil;
        this.zopCode = zopCode;
    }

    /**
     * Same as the six-argument constructor except that zopCode stays null; getZopCode callers must
     * allow for that.
     */
    public EventAddress(int position, String recevier, String number, String area, String addressDeatil) {
        this.position = position;
        this.recevier = recevier;
        this.number = number;
        this.area = area;
        this.addressDeatil = addressDeatil;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRecevier() {
        return recevier;
    }

    public void setRecevier(String recevier) {
        this.recevier = recevier;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressDeatil() {
        return addressDeatil;
    }

    public void setAddressDeatil(String addressDeatil) {
        this.addressDeatil = addressDeatil;
    }

    public String getZopCode() {
        return zopCode;
    }

    public void setZopCode(String zopCode) {
        this.zopCode = zopCode;
    }



    /**
     * Callback for receivers of an address; implementers take the whole EventAddress object in
     * onEventMainThread.
     */
    public interface EventAddressImpl{
        void onEventMainThread(EventAddress eventAddress);
    }


}
