package com.jaltabex.lxy.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Locale;

/**
 * A located point with its address parts; passed between screens as a Parcelable. Coordinates
 * default to 0,0 and coorType names their coordinate system ("wgs84", "gcj02", ...).
 */
@Keep
public class LocationEx implements Parcelable {

    private double latitude;
    private double longitude;
    private float accuracy;
    private long time;
    private String coorType;
    private String name;
    private String address;
    private String country;
    private String province;
    private String city;
    private String realCityName;
    private String cityCode;
    private String district;
    private String street;
    private String adCode;

    public LocationEx() {
    }

    public LocationEx(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A point in the given coordinate system, with its place name and address. */
    public LocationEx(double latitude, double longitude, String coorType, String name, String address) {
        this(latitude, longitude);
        this.coorType = coorType;
        this.name = name;
        this.address = address;
    }

    protected LocationEx(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        accuracy = in.readFloat();
        time = in.readLong();
        coorType = in.readString();
        name = in.readString();
        address = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        realCityName = in.readString();
        cityCode = in.readString();
        district = in.readString();
        street = in.readString();
        adCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
        dest.writeLong(time);
        dest.writeString(coorType);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(realCityName);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(adCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationEx> CREATOR = new Creator<LocationEx>() {
        @Override
        public LocationEx createFromParcel(Parcel in) {
            return new LocationEx(in);
        }

        @Override
        public LocationEx[] newArray(int size) {
            return new LocationEx[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /** When the fix was taken, in epoch milliseconds; 0 when unknown. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    /**
     * The city name; for a municipality, whose city field may be empty, the province name.
     */
    public String getRealCityName() {
        if (realCityName != null && !realCityName.isEmpty()) {
            return realCityName;
        }
        return city != null && !city.isEmpty() ? city : province;
    }

    public void setRealCityName(String realCityName) {
        this.realCityName = realCityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "LocationEx{%f,%f %s %s %s}", latitude, longitude, coorType, city, name);
    }
}
