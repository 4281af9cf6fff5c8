package event

import org.greenrobot.eventbus.EventBus

class PeerFoundEvent
class SocketConnectedEvent
class SocketDisconnectedEvent
class TransferEvent(val message: String, val finished: Boolean)

fun post(event: Any) = EventBus.getDefault().post(event)
