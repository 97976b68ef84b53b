// Stand-in for the AMap SDK's CameraUpdate: a camera move, worked out against the map it is
// applied to (its camera and view size).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(AMap map);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition applyTo(AMap map) {
        return move.apply(map);
    }
}
