/* Stand-in for the com.games37.h5gamessdk class of this name (no registry serves it); only the members this project calls. */
package com.games37.h5gamessdk;

import android.os.Bundle;

public interface BaseGameSDKCallback {
    void onSuccess(int code, Bundle data);

    void onFailure(int code, String msg);
}
