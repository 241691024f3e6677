/*
 * Holds one shop or product entry as a plain mutable record: sixteen private fields, each read and
 * written through its own getter and setter with no checks or conversions, plus a toString that
 * prints all of them. Nothing here computes or validates values, so the ranges and meanings of the
 * numbers come from whoever fills the object. Until a setter runs, the int and float fields read
 * as 0 and the String fields as null.
 */
package com.raltetix.news.zunyirb.data;

public class SquareShop {
    private int Idx;
    private String Name;
    private String Address;
    private String Image;
    private String ImageIco;
    /**
     * The only float field; every other number here is an int, so AvgConsumption can keep
     * fractions while the prices, counts and Distance cannot.
     */
    private float AvgConsumption;
    private int Grade;
    private int SortIndex;
    private int Distance;
    private String Detail;
    private int SaledCount;
    /**
     * OriginalPrice and PresentPrice are stored separately and are never compared or checked
     * against each other here.
     */
    private int OriginalPrice;
    private int PresentPrice;
    private int ProductType;
    private int MerchantsIdx;
    private String Url;

    @Override
    public String toString() {
        // Lists every field, but not in declaration order, since Detail comes right after Idx.
        // Unset String fields print as the text null through string concatenation, and
        // AvgConsumption prints in Java's float form, e.g. 12.5 or 0.0.
        return "SquareShop [Idx=" + Idx + ", Detail=" + Detail + ", Name="
                + Name + ", Address=" + Address + ", Image=" + Image
                + ", ImageIco=" + ImageIco + ", AvgConsumption="
                + AvgConsumption + ", Grade=" + Grade + ", SortIndex="
                + SortIndex + ", Distance=" + Distance + ", SaledCount="
                + SaledCount + ", OriginalPrice=" + OriginalPrice
                + ", PresentPrice=" + PresentPrice + ", ProductType="
                + ProductType + ", MerchantsIdx=" + MerchantsIdx + ", Url="
                + Url + "]";
    }

    public int getIdx() {
        return Idx;
    }

    /**
     * Each setter stores its argument as given; none rejects null, negative or out-of-range
     * values.
     */
    public void setIdx(int ids) {
        this.Idx = ids;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String adress) {
        this.Address = adress;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String imgUrl) {
        this.Image = imgUrl;
    }

    public String getImageIco() {
        return ImageIco;
    }

    public void setImageIco(String imgUrl) {
        this.ImageIco = imgUrl;
    }

    public float getAvgConsumption() {
        return AvgConsumption;
    }

    public void setAvgConsumption(float avgConsumption) {
        this.AvgConsumption = avgConsumption;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        this.Grade = grade;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.SortIndex = sortIndex;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        this.Distance = distance;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public int getSaledCount() {
        return SaledCount;
    }

    public void setSaledCount(int saledCount) {
        this.SaledCount = saledCount;
    }

    public int getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.OriginalPrice = originalPrice;
    }

    public int getPresentPrice() {
        return PresentPrice;
    }

    public void setPresentPrice(int presentPrice) {
        this.PresentPrice = presentPrice;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int productType) {
        this.ProductType = productType;
    }

    public int getMerchantsIdx() {
        return MerchantsIdx;
    }

    public void setMerchantsIdx(int merchantsIdx) {
        this.MerchantsIdx = merchantsIdx;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
