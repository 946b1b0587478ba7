package com.mg.smsgame.main;

/**
 * An action run later, when a payment request is answered as paid.
 */
public abstract class Callback
{
    public abstract void execute();
}
