/*
 * Declares an empty class with no members.
 */
package com.jalvetra.weather.managecity;

public class ManagecityUtil {
}
