package com.zenvirio.trucktax.eld.db.loadSheet.handler;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.dbHelper.DbHelperBase;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Countries and their states (table states), for the load sheet's origin and destination.
 */
public class StateHandler extends DbHelperBase {

    /** A country with the names of its states. */
    public static class Country {
        public int id;
        public String code;
        public String name;
        private final ArrayList<String> states = new ArrayList<>();

        public Country(int id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }

        public ArrayList<String> getStates() {
            return states;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public StateHandler(AppController appController) {
        super(appController);
    }

    /** Every stored country with its states, in name order. */
    public ArrayList<Country> getCountryList() {
        ArrayList<Country> list = new ArrayList<>();
        Country last = null;
        for (JSONObject r : rows("SELECT * FROM states ORDER BY countryName, stateName")) {
            if (last == null || last.id != r.optInt("countryId")) {
                last = new Country(r.optInt("countryId"), r.optString("countryCode"), r.optString("countryName"));
                list.add(last);
            }
            last.states.add(r.optString("stateName"));
        }
        return list;
    }
}
