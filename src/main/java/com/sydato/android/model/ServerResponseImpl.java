package com.sydato.android.model;

/** A backend answer that carries no data beyond its success. */
public class ServerResponseImpl {
}
