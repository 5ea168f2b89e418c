/*
 * Wraps a POI detail result from the server. The constructor copies its name, address fields,
 * categories, coordinates and attachment attributes into a public CAMagicPOI, and the id, ad and
 * attachment flags and beacon key stay internal. The flags and beacon key are not taken from the
 * result; they keep their defaults until the setters are called.
 */
package com.caldenex.proximity.magic.model;

import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.model.JSON.response.AttachmentResult;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailResult;

public class CAMagicInternalPOI {
    private String id;
    private boolean hasAds;
    private boolean hasAttachments;
    private String beaconKey;
    private CAMagicPOI poi;

    public CAMagicInternalPOI(POIDetailResult internalPOI) {
        this.id = internalPOI.id;
        this.poi = new CAMagicPOI(internalPOI.name);
        this.poi.setCountry(internalPOI.country);
        this.poi.setProvince(internalPOI.province);
        this.poi.setCity(internalPOI.city);
        this.poi.setDistrict(internalPOI.district);
        this.poi.setBuilding(internalPOI.building);
        this.poi.setFloor(internalPOI.floor);
        this.poi.setCategory(internalPOI.category);
        this.poi.setSubCategory(internalPOI.subCategory);
        // Coordinates arrive as [longitude, latitude], so index 1 is latitude and index 0 is
        // longitude; with fewer than two entries, both stay unset.
        if (internalPOI.loc != null && internalPOI.loc.coordinates != null && internalPOI.loc.coordinates.size() > 1) {
            this.poi.setLatitude(internalPOI.loc.coordinates.get(1).doubleValue());
            this.poi.setLongitude(internalPOI.loc.coordinates.get(0).doubleValue());
        }
        if (internalPOI.attachments != null && internalPOI.attachments.size() > 0) {
            // Attribute maps from all attachments are merged into one map, so a key found in
            // several attachments keeps the last attachment's value.
            for (AttachmentResult attachment : internalPOI.attachments) {
                if (attachment.attributes != null && attachment.attributes.values != null && attachment.attributes.values.size() > 0) {
                    this.poi.getAttachments().putAll(attachment.attributes.values);
                }
            }
        }
    }

    public boolean isHasAds() {
        return hasAds;
    }

    public void setHasAds(boolean hasAds) {
        this.hasAds = hasAds;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getBeaconKey() {
        return beaconKey;
    }

    public void setBeaconKey(String beaconKey) {
        this.beaconKey = beaconKey;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the held instance itself, so changes the caller makes show up in this object.
     */
    public CAMagicPOI toExternal() {
        return this.poi;
    }
}
