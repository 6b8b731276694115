// Stand-in for Google-Directions-Android (com.directions.route, not served): the travel modes, as
// the Directions "mode" parameter names them.
package com.directions.route;

public abstract class AbstractRouting {
    public enum TravelMode {
        BIKING("bicycling"), DRIVING("driving"), WALKING("walking"), TRANSIT("transit");

        private final String value;

        TravelMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
