// Stand-in for the Baidu SDK: what BaiduMap.addOverlay makes an overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
