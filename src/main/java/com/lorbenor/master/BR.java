package com.lorbenor.master;

/**
 * Classe per le ui
 */
public class BR {

    /**
     * Only field of the class, fixed at 0 at compile time.
     */
    public static final int _all = 0;

}
