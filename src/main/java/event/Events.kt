/*
 * Defines the event types for discovery, connection and progress, posted on EventBus's default
 * bus.
 */
package event

import org.greenrobot.eventbus.EventBus

class PeerFoundEvent
class SocketConnectedEvent
class SocketDisconnectedEvent
class TransferEvent(val message: String)

fun post(event: Any) = EventBus.getDefault().post(event)
