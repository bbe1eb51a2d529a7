package com.brarenor.network;

/**
 * Abstract base whose only state is a protected int code, starting at -1.
 */
public abstract class BaseSettings {

    protected int code = -1;
}
