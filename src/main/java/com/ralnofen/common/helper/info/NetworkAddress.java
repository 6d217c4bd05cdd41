/*
 * Walks the device's network interfaces in the order the system lists them and returns the first
 * usable IPv4 address as text. Any failure is logged and gives "".
 */
package com.ralnofen.common.helper.info;

import com.ralnofen.common.helper.common.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Addresses of this device on its networks.
 */
public class NetworkAddress {

    /**
     * @return the first IPv4 address of an active, non-loopback interface, or "" when none
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped; an interface with only IPv6 addresses
                    // contributes nothing.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        return "";
    }
}
