package com.tortaria.logmx.business;

/**
 * Colour scheme of a tab. Nothing reads one yet: the level colours are those of the levels.
 */
public final class ColorScheme {
}
