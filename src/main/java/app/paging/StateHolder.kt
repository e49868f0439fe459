/*
 * A ContactResult subtype that holds a mutable UpdateMbnRelayParam state.
 */
package app.paging

import app.mbn2.UpdateMbnRelayParam
import app.model4.ContactResult

class StateHolder(var state: UpdateMbnRelayParam) : ContactResult() {
}
