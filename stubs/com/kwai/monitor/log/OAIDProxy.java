// Stand-in for Kwai's Turbo promotion SDK (not served): where the SDK asks the app for the OAID.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
