/*
 * Lifecycle contract of start, stop and destroy; BaseViewModule implements it with empty start and
 * stop.
 */
package com.obnetor.lcok.ui.blueTooth;

public interface ViewModel {

    void start();

    void destroy();

    void stop();
}
