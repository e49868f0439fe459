/*
 * Groups request types under one interface extending Jsonable; BaseRequest implements it.
 */
package app.request;

import ba.Jsonable;

public interface RequestMarker extends Jsonable {}
