package com.seu.magicfilter.c.d;

/**
 * Stand-in for the GPU filter library's filter type, which no registry serves. It names only the
 * plain filter (no effect), the one the app selects.
 */
public enum b {
    a
}
