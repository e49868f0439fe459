/*
 * Exception with settable flags for unauthorized and expired-delta failures beside its message.
 */
package com.dravenex.secureline.shim.container.valritor.graph

class MSGraphException(message: String = "", var unauthorized: Boolean = false, var deltaExpired: Boolean = false):
    Exception(message) {

}
