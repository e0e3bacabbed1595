/*
 * Declares an empty event type that carries no data beyond its class.
 */
package me.goldze.mvvmhabit.bus;

public class ErrorExitEvent {

    public ErrorExitEvent() {
    }
}
