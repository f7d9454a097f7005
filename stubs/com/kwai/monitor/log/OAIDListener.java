// Stand-in for Kwai's Turbo promotion SDK (not served): told of the OAID, which is never known here.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
