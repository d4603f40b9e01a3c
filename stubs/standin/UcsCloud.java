// Stands in for the yzx (UCS) cloud that the cloud-call SDK signs in to: accounts, signed-in
// clients, instant messages and calls, in process. The SDK stand-in (com.yzx.api) talks to it.
// Accounts come from the COC server stand-in's store (CloudServices attaches it): an account sid
// and token from table UcsAccount (AccountSid, Token), a client id and password from TccHouse
// (H_TalkName, H_TalkPwd), i.e. the values the ToLogin answer hands the app. Door units are the
// rows of TccEquipment (EQ_TalkName); one with Online "1" is signed in: it answers an unlock
// message with "tc_unlock_result_..." (and records it in TccUnlock), and answers a call placed
// to it (monitoring). Tests play the door's other part with callFromDoor, doorHangsUp, doorSays
// and signInElsewhere.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UcsCloud {
    /** Reason codes the cloud gives (those the app reads). */
    public static final int FORCED_OFFLINE = 300207;
    public static final int CALLEE_OFFLINE = 300214;
    public static final int OTHER_HUNG_UP = 300211;
    public static final int SIGN_IN_REFUSED = 300106;

    /** What the cloud calls on a signed-in client (the SDK stand-in). */
    public interface Endpoint {
        void message(String from, String to, String text, int type);

        void incomingCall(String callId, String mode, String from);

        void alerting(String callId);

        void answered(String callId);

        void hungUp(String callId, int reason, String msg);

        void dialFailed(String callId, int reason, String msg);

        void dropped(int reason, String msg);
    }

    private static final class Leg {
        final String id;
        final String caller;
        final String callee;
        final String mode;

        Leg(String id, String caller, String callee, String mode) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.mode = mode;
        }
    }

    private static Store store;
    private static final Map<String, Endpoint> online = new LinkedHashMap<String, Endpoint>();
    private static final Map<String, Leg> calls = new LinkedHashMap<String, Leg>();
    private static final List<String[]> messages = new ArrayList<String[]>();
    private static int counter;

    private UcsCloud() {
    }

    /** A fresh cloud over the server's store (called when the SOAP stand-in starts). */
    public static synchronized void attach(Store s) {
        store = s;
        online.clear();
        calls.clear();
        messages.clear();
    }

    /** Signs a client in: 0, or the reason it is refused. A client signed in elsewhere is dropped. */
    public static synchronized int connect(String sid, String token, String clientId, String pwd, Endpoint ep) {
        if (store == null || empty(sid) || empty(token) || empty(clientId) || empty(pwd)) {
            return SIGN_IN_REFUSED;
        }
        Map<String, String> account = store.find("UcsAccount", "AccountSid", sid);
        Map<String, String> client = store.find("TccHouse", "H_TalkName", clientId);
        if (account == null || !token.equals(account.get("Token"))
                || client == null || !pwd.equals(client.get("H_TalkPwd"))) {
            return SIGN_IN_REFUSED;
        }
        Endpoint old = online.put(clientId, ep);
        if (old != null && old != ep) {
            old.dropped(FORCED_OFFLINE, "signed in elsewhere");
        }
        return 0;
    }

    public static synchronized void disconnect(String clientId, Endpoint ep) {
        if (clientId != null && online.get(clientId) == ep) {
            online.remove(clientId);
        }
    }

    public static synchronized boolean isOnline(String clientId) {
        return online.containsKey(clientId) || door(clientId) != null;
    }

    /** Delivers a message; false when the receiver is not signed in. */
    public static synchronized boolean send(String from, String to, String text, int type) {
        messages.add(new String[] {from, to, text});
        Endpoint ep = online.get(to);
        if (ep != null) {
            ep.message(from, to, text, type);
            return true;
        }
        Map<String, String> door = door(to);
        if (door == null) {
            return false;
        }
        if (text != null && text.startsWith("tc_20150330_unlock")) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("EQ_AutoID", door.get("EQ_AutoID"));
            row.put("From", from);
            row.put("Message", text);
            row.put("Via", "ucs");
            store.insert("TccUnlock", row);
            Endpoint back = online.get(from);
            if (back != null) {
                back.message(to, from, "tc_unlock_result_" + door.get("EQ_Name") + "已开门", 1);
            }
        }
        return true;
    }

    /** Places a call; the id, reported to the caller as alerting/answered or failed. */
    public static synchronized String dial(String from, String to, String mode) {
        String id = "call" + (++counter);
        Endpoint caller = online.get(from);
        Endpoint callee = online.get(to);
        if (callee != null) {
            calls.put(id, new Leg(id, from, to, mode));
            callee.incomingCall(id, mode, from);
            if (caller != null) {
                caller.alerting(id);
            }
        } else if (door(to) != null) {
            calls.put(id, new Leg(id, from, to, mode));
            if (caller != null) {
                caller.alerting(id);
                caller.answered(id);
            }
        } else if (caller != null) {
            caller.dialFailed(id, CALLEE_OFFLINE, to + " is offline");
        }
        return id;
    }

    public static synchronized void answer(String clientId, String callId) {
        Leg leg = leg(clientId, callId);
        if (leg != null) {
            for (String party : new String[] {leg.caller, leg.callee}) {
                Endpoint ep = online.get(party);
                if (ep != null) {
                    ep.answered(leg.id);
                }
            }
        }
    }

    /** The client ends its call: the other party, if signed in, is told. */
    public static synchronized void hangUp(String clientId, String callId) {
        Leg leg = leg(clientId, callId);
        if (leg != null) {
            calls.remove(leg.id);
            Endpoint other = online.get(clientId.equals(leg.caller) ? leg.callee : leg.caller);
            if (other != null) {
                other.hungUp(leg.id, OTHER_HUNG_UP, "hung up by " + clientId);
            }
        }
    }

    /** The call of client (callId, or its only call when callId is empty). */
    private static Leg leg(String clientId, String callId) {
        if (!empty(callId)) {
            return calls.get(callId);
        }
        for (Leg leg : calls.values()) {
            if (leg.caller.equals(clientId) || leg.callee.equals(clientId)) {
                return leg;
            }
        }
        return null;
    }

    private static Map<String, String> door(String clientId) {
        if (store == null || clientId == null) {
            return null;
        }
        Map<String, String> d = store.find("TccEquipment", "EQ_TalkName", clientId);
        return d != null && "1".equals(d.get("Online")) ? d : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- the door's part, for tests and runs ----

    /** A door unit calls a client ("0" audio, "1" video); the call id, or null when it is not signed in. */
    public static synchronized String callFromDoor(String door, String to, String mode) {
        Endpoint ep = online.get(to);
        if (ep == null) {
            return null;
        }
        String id = "call" + (++counter);
        calls.put(id, new Leg(id, door, to, mode));
        ep.incomingCall(id, mode, door);
        return id;
    }

    public static synchronized void doorHangsUp(String callId, int reason) {
        Leg leg = calls.remove(callId);
        if (leg != null) {
            Endpoint ep = online.get(leg.callee);
            if (ep == null) {
                ep = online.get(leg.caller);
            }
            if (ep != null) {
                ep.hungUp(callId, reason, "hung up by the door");
            }
        }
    }

    public static synchronized void doorSays(String door, String to, String text) {
        send(door, to, text, 1);
    }

    /** The same client signs in on another phone: this one is forced offline. */
    public static synchronized void signInElsewhere(String clientId) {
        Endpoint ep = online.remove(clientId);
        if (ep != null) {
            ep.dropped(FORCED_OFFLINE, "signed in elsewhere");
        }
    }

    /** Messages sent through the cloud so far: {from, to, text}. */
    public static synchronized List<String[]> messages() {
        return new ArrayList<String[]>(messages);
    }

    /** The call ids in progress. */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls.keySet());
    }
}
