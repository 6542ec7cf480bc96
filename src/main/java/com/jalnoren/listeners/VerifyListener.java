package com.jalnoren.listeners;

/**
 * Result of the parent gate.
 */
public interface VerifyListener {

    void verifySuccessful();

    void verifyFailure(boolean isMulti);
}
