/*
 * Plain holder for a location: public coordinates plus city, address and postcode strings.
 */
package com.teltavia.cq.dataclass;

public class PositionParam {

    public double latitude;

    public double longitude;

    public String city;

    public String address;

    public String postcode;

}
