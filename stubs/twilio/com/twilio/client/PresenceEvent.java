// Stand-in for Twilio Client 1.x's PresenceEvent (com.twilio.client), which no registry serves: a
// change of a client's presence; none is ever sent.
package com.twilio.client;

public class PresenceEvent {
}
