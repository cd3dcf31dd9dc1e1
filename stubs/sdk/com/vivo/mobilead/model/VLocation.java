package com.vivo.mobilead.model;

/** Part of the vivo ad SDK stand-in: a location the app may hand to the SDK. */
public class VLocation {
}
