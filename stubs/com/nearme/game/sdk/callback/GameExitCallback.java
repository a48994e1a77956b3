/* Stand-in for the OPPO game-center SDK class of this name (no registry serves it); only the members this project calls. */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
