/*
 * Callback that receives one result as an untyped Object.
 */
package com.zalvefen.core;

public interface ResultConsumer {
    void accept(Object result);
}
