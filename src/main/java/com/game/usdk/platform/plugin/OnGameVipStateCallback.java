/*
 * Marker type for VIP state results, adding nothing to ApiCallback.
 */
package com.game.usdk.platform.plugin;

import com.nearme.game.sdk.callback.ApiCallback;

public interface OnGameVipStateCallback extends ApiCallback {
}
