/*
 * UtmSourceProvider that always returns the fixed source "xiaomi", without checking the device.
 */
package com.ralnofen.dhutil.helper;

/*
    Install source of apps on Xiaomi devices: the vendor itself.
 */
public class XiaomiReferrerProvider implements UtmSourceProvider {

    private static final String XIAOMI_UTM_SOURCE = "xiaomi";

    @Override
    public String getUtmSource() {
        return XIAOMI_UTM_SOURCE;
    }
}
