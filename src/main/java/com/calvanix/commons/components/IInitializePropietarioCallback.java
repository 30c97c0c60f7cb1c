/*
 * Defines a single no-argument callback that implementers use to signal completion through done().
 */
package com.calvanix.commons.components;

public interface IInitializePropietarioCallback {

    void done();

}
