// Replacement for the com.mylhyl.acp permission library, written for this app: the callback
// that Acp.request reports to.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
