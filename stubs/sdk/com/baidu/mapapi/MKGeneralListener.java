/* Stand-in for the map SDK, which cannot be had here: only what the app calls. */
package com.baidu.mapapi;

/** Given to BMapManager.init; the stand-in reports nothing to it. */
public interface MKGeneralListener {
}
