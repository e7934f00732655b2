/*
 * Replacement for the Spruce animation library (com.willowtreeapps.spruce), which no package
 * registry serves. Children animate in their layout order, each one interObjectDelay ms after the
 * one before.
 */
package com.willowtreeapps.spruce.sort;

public class DefaultSort {
    private final long interObjectDelay;

    public DefaultSort(long interObjectDelay) {
        this.interObjectDelay = interObjectDelay;
    }

    public long getInterObjectDelay() {
        return interObjectDelay;
    }
}
