/*
 * Empty marker event whose type alone signals a request to open GPS.
 */
package com.obnetor.lcok.ui.blueTooth;

public class OpenGPSEvent {}
