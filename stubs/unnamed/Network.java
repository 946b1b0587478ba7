package unnamed;

import com.mg.smsgame.main.Callback;

/**
 * Stand-in for the SMS billing service, which is outside code. Every purchase is answered as
 * not paid: the callback is never run, so nothing is granted.
 */
public class Network
{
  /**
   * Sends a purchase request for the given service and code. The answer is always "not paid":
   * onPaid is never called and no state is changed.
   */
  public static void send(String service, int code, Callback onPaid)
  {
    System.out.println("Network.send(" + service + ", " + code + "): not paid");
  }
}
