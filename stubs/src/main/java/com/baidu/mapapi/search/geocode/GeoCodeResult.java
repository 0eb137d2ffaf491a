/*
 * Replacement for the map SDK's geocoding result (com.baidu.mapapi.search.geocode).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
