package com.caldenex.proximity.myna;

/**
 * Result of a recognition operation.
 * 
 */
public interface Result {
}
