package com.tortaria.logmx.business;

/**
 * Type of the value of a URL parameter.
 */
public enum LogURLParameterType {
    STRING,
    INTEGER,
    BOOLEAN;
}
