/*
 * Receives location results and stores each one in ApplicationLoader.lastLocation, so that field
 * holds the most recent result passed in.
 */
package cn.vallador.bon;

import com.baidu.location.BDLocation;
import com.baidu.location.e_2;

public class LocationCallback implements e_2 {
    final ApplicationLoader loader;

    public LocationCallback(ApplicationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(BDLocation bdLocation) {
        ApplicationLoader.lastLocation = bdLocation;
    }
}
