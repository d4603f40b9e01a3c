// Stands in for the Baidu map SDK (com.baidu.mapapi): an overlay added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
