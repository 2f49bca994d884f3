// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only what the app calls.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
