package app.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordered fallback list of ad networks. networks and adUnitIds are parallel lists read at index,
 * which becomes -1 once every entry has been tried.
 */
public abstract class AdQueue {

    public List<String> networks;
    public List<String> adUnitIds;
    public int index;

    public final Activity activity;

    public AdQueue(Activity activity) {
        this.activity = activity;
        networks = new ArrayList<>();
        adUnitIds = new ArrayList<>();
        index = 0;
    }

    /**
     * Advances to the next ad network in the list (if available).
     * @return True if successful, false if there are no more ad networks.
     */
    public boolean advance() {
        index++;
        if (index < networks.size()) {
            return true;
        }
        else {
            // Marks the queue as exhausted. Another advance from -1 moves index to 0 and returns
            // true when the list is not empty.
            index = -1;
            return false;
        }
    }

    /**
     * Parses the ad networks and ad unit ids from a config and adds the supported ones to networks and adUnitIds.
     */
    public void parseNetworks(JSONObject data){
        // Both keys use the same separator, which String.split reads as a regex. For example,
        // "admob appodeal" with ids "a b" gives two pairs.
        String split = " ";
        if (data.has("split")) {
            try {
                split = data.getString("split");
            } catch (JSONException e) {
                Log.e("Ad", e.toString());
            }
        }
        String[] networkList = new String[]{};
        // With no "networks" key, the default lengths 0 and 1 differ, so the check below returns
        // without adding anything.
        String[] idList = new String[1];
        if (data.has("networks")) {
            try {
                networkList = data.getString("networks").split(split);
            } catch (JSONException e) {
                Log.e("Ad", e.toString());
            }
        }
        if (data.has("ids")) {
            try {
                idList = data.getString("ids").split(split);
            } catch (JSONException e) {
                Log.e("Ad", e.toString());
            }
        }
        if (networkList.length != idList.length) {
            Log.e("Ad", "Number of networks and ad unit ids don't match");
            return;
        }
        // Unsupported names are dropped only after the length check, so both lists stay aligned
        // pair by pair.
        for (int i = 0; i < networkList.length; i++) {
            if (AdManager.isSupported(networkList[i])) {
                networks.add(networkList[i]);
                adUnitIds.add(idList[i]);
            }
        }
    }

}
