// Stand-in for the Baidu location fix: the place names the app sends with its requests.
package com.baidu.location;

public class BDLocation {
    private final String province;
    private final String city;
    private final String area;

    public BDLocation(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
