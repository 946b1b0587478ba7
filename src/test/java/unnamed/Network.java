package unnamed;

import com.mg.smsgame.main.Callback;

/**
 * Test-only billing service that answers "paid". GameDriver.start(true) puts it ahead of the
 * main stand-in on the MIDlet's class path. A bought play ("man" requests) is recorded in the
 * licence store, as the real purchase framework does, before the callback runs.
 */
public class Network
{
    public static int requests;

    /** Set by a test to answer "not paid" (no callback), as the main stand-in does. */
    public static boolean unpaid;

    public static void send(String service, int code, Callback onPaid)
    {
        requests++;
        if (unpaid) {
            return;
        }
        if (service.startsWith("man")) {
            RecordIds.add(1);
        }
        onPaid.execute();
    }
}
