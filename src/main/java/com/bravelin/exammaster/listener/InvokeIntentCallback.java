/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.bravelin.exammaster.listener;

public interface InvokeIntentCallback {
}
