/*
 * Static shortcuts that log one message at error (e), warn (w), debug (d), info (i) or trace (t)
 * level. Each call looks up the SLF4J logger for the given class, so output carries that class's
 * logger name.
 */
package com.jalvetra.weather.utils;

import org.slf4j.LoggerFactory;

public class LogUtils {
    public static void e(Class clz, String msg) {
        org.slf4j.Logger logger = LoggerFactory.getLogger(clz);
        logger.error(msg);
    }

    public static void w(Class clz, String msg) {
        org.slf4j.Logger logger = LoggerFactory.getLogger(clz);
        logger.warn(msg);
    }

    public static void d(Class clz, String msg) {
        org.slf4j.Logger logger = LoggerFactory.getLogger(clz);
        logger.debug(msg);
    }

    public static void i(Class clz, String msg) {
        org.slf4j.Logger logger = LoggerFactory.getLogger(clz);
        logger.info(msg);
    }

    public static void t(Class clz, String msg) {
        org.slf4j.Logger logger = LoggerFactory.getLogger(clz);
        logger.trace(msg);
    }

}
