/*
 * Field-less event class; receiving an instance is the whole signal.
 */
package com.obnetor.lcok.event;

public class DisconnectBlueToothEvent {
}
