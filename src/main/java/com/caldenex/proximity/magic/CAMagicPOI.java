package com.caldenex.proximity.magic;

import java.util.HashMap;
import java.util.Map;

/**
 * Location and classification data for one POI. String fields stay null and coordinates stay 0.0
 * until their setters are called.
 */
public class CAMagicPOI {
    private String country;
    private String province;
    private String city;
    private String district;
    private String building;
    private String floor;
    private String category;
    private String subCategory;
    private String name;
    private double latitude;
    private double longitude;
    private Map<String, Object> attachments;

    /**
     * Standard constructor that uses the POI name to build the object
     *
     * @param poiName a name for a POI Object
     */
    public CAMagicPOI(String poiName) {
        // The name is set only here, as there is no setter for it.
        this.name = poiName;
        // Starts empty, never null.
        this.attachments = new HashMap<String, Object>();
    }

    /**
     * A dictionary that contains the extra data for the current POI Object
     *
     * @return the attachments map
     */
    public Map<String, Object> getAttachments() {
        // Returns the live map, so a caller's changes alter this POI's attachments directly.
        return this.attachments;
    }

    /**
     * The country name where this POI is
     *
     * @return The country which the POI is at
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The province name where this POI is
     *
     * @return The province which the POI is at
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The city name where this POI is
     *
     * @return The city which the POI is at
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The district name where this POI is
     *
     * @return The district which the POI is at
     */
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The building name where this POI is
     *
     * @return The building which the POI is at
     */
    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * The floor which the POI is at
     *
     * @return The floor which the POI is at
     */
    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * The category of this POI
     *
     * @return The category of this POI
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The sub category of this POI
     *
     * @return The sub category of this POI
     */
    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * The name of this POI
     *
     * @return The name of POI
     */
    public String getName() {
        return name;
    }

    /**
     * The latitude at which the POI is located
     *
     * @return the POI's latitude
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The longitude at which the POI is located
     *
     * @return the POI's longitude
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
