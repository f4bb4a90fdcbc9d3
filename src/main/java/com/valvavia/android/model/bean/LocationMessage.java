package com.valvavia.android.model.bean;

/**
 * One location fix as a location presenter publishes it through EventBus: the point, its
 * accuracy in metres, the place it lies in, whether it passed the track filter and the track's
 * distance so far in metres.
 */
public class LocationMessage {
    private LatLngBean data;
    public float accuracy;
    public String country;
    public String city;
    public boolean isValid = true;
    public double totalDistance;

    public LocationMessage() {
    }

    public LocationMessage(LatLngBean data) {
        this.data = data;
    }

    public LatLngBean getData() {
        return data;
    }

    public void setData(LatLngBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LocationMessage{data=" + data + ", accuracy=" + accuracy + ", country='" + country
                + "', city='" + city + "', isValid=" + isValid + ", totalDistance=" + totalDistance + "}";
    }
}
