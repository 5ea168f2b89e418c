/*
 * Feeds JSON strings into the model classes and checks several rules. Keys map to differently
 * named fields. Nested objects, lists and free-form attributes are filled. Each list type reads
 * only its own key. Missing, null or truncated input leaves fields at their defaults without an
 * exception. serialize writes models as JSON objects and list results as JSON arrays, which are
 * parsed back with org.json to check them.
 */
package com.caldenex.proximity.magic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.caldenex.proximity.magic.model.JSON.AdsInfo;
import com.caldenex.proximity.magic.model.JSON.request.BeaconInfo;
import com.caldenex.proximity.magic.model.JSON.request.LocationInfo;
import com.caldenex.proximity.magic.model.JSON.request.NearbyPOIsInfo;
import com.caldenex.proximity.magic.model.JSON.response.LoginResult;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailListResult;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailResult;
import com.caldenex.proximity.magic.model.JSON.response.POIHeaderListResult;
import com.caldenex.proximity.magic.model.JSON.response.RegionListResult;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The models' JSON rules, through BaseModelObject's deserialize and serialize. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONRulesTest {

    @Test
    public void nestedModelsListsAndAttributesAreFilled() {
        POIDetailListResult list = new POIDetailListResult();
        // One POI with a GeoJSON-style point and an attachment whose attributes mix a string, an
        // integer and an array.
        list.deserialize("{\"pois\":[{\"_id\":\"p1\",\"name\":\"Stage\",\"category1\":\"venue\","
                + "\"loc\":{\"type\":\"Point\",\"coordinates\":[121.5,31]},"
                + "\"attachments\":[{\"_id\":\"a1\",\"attributes\":{\"show\":\"Final\",\"seats\":300,\"tags\":[\"x\"]}}]}]}");

        assertEquals(1, list.size());
        POIDetailResult poi = list.get(0);
        // The "_id" key fills the id field and "category1" fills category.
        assertEquals("p1", poi.id);
        assertEquals("venue", poi.category);
        // The integer 31 in the input comes back as 31.0 in a list of Doubles.
        assertEquals(Arrays.asList(121.5, 31.0), poi.loc.coordinates);
        assertEquals("a1", poi.attachments.get(0).id);
        assertEquals("Final", poi.attachments.get(0).attributes.values.get("show"));
        // Attribute values keep their JSON types: 300 stays an Integer and the tags array becomes
        // a List.
        assertEquals(300, poi.attachments.get(0).attributes.values.get("seats"));
        assertEquals(Arrays.asList("x"), poi.attachments.get(0).attributes.values.get("tags"));
    }

    @Test
    public void listKeyComesFromTheDynamicMethod() {
        RegionListResult regions = new RegionListResult();
        // RegionListResult reads only "beaconRegions", so the "pois" entry adds nothing.
        regions.deserialize("{\"beaconRegions\":[{\"uuid\":\"u\",\"major\":\"1\",\"minor\":\"2\"}],\"pois\":[{}]}");
        POIHeaderListResult headers = new POIHeaderListResult();
        // POIHeaderListResult reads only "pois", so neither "value" nor "beaconRegions" adds items
        // and its size is 0.
        headers.deserialize("{\"value\":[{\"_id\":\"x\"}],\"beaconRegions\":[{}]}");

        assertEquals(1, regions.size());
        assertEquals("2", regions.get(0).minor);
        assertEquals(0, headers.size());
    }

    @Test
    public void absentNullOrBrokenInputLeavesDefaults() {
        AdsInfo ads = new AdsInfo();
        // An unknown key leaves ads at its initial empty list.
        ads.deserialize("{\"other\":1}");
        LoginResult login = new LoginResult();
        // An explicit null for config leaves it null, while expiresIn still parses as an Integer.
        login.deserialize("{\"accessToken\":\"t\",\"config\":null,\"expiresIn\":60}");
        LoginResult broken = new LoginResult();
        // Truncated JSON must not throw; accessToken stays null.
        broken.deserialize("{\"accessToken\":");
        POIHeaderListResult headers = new POIHeaderListResult();
        headers.deserialize("{\"pois\":[{\"_id\":\"h\"}]}");

        assertTrue(ads.ads.isEmpty());
        assertEquals("t", login.accessToken);
        assertEquals(Integer.valueOf(60), login.expiresIn);
        assertNull(login.config);
        assertNull(broken.accessToken);
        // An absent hasAttachments reads as false and an absent beaconInfos stays null.
        assertFalse(headers.get(0).hasAttachments);
        assertNull(headers.get(0).beaconInfos);
    }

    @Test
    public void modelsSerializeToObjectsAndListsToArrays() throws Exception {
        NearbyPOIsInfo info = new NearbyPOIsInfo();
        BeaconInfo beacon = new BeaconInfo();
        beacon.umm = "U|0001|0002";
        info.beacons.add(beacon);
        info.location = new LocationInfo();
        info.location.longitude = 121.5;
        POIHeaderListResult headers = new POIHeaderListResult();
        headers.deserialize("{\"pois\":[{\"_id\":\"h\",\"beaconUmms\":[\"k\"]}]}");

        // A single model serializes to an object and a list result to an array; each parse would
        // throw if the wrong shape came out.
        JSONObject json = new JSONObject(info.serialize());
        JSONArray array = new JSONArray(headers.serialize());

        assertEquals("U|0001|0002", json.getJSONArray("beacons").getJSONObject(0).getString("umm"));
        // The beacons list was filled but wifis was not, and the empty list is still written as []
        // instead of being left out.
        assertEquals(0, json.getJSONArray("wifis").length());
        assertEquals(121.5, json.getJSONObject("location").getDouble("longitude"), 0);
        assertEquals("h", array.getJSONObject(0).getString("_id"));
        // beaconUmms keeps its JSON name and its values on the way out.
        assertEquals("k", array.getJSONObject(0).getJSONArray("beaconUmms").getString(0));
    }
}
