/*
 * Turns a raw binder into a ReceiverService. A null binder gives null, a local object implementing
 * the interface is returned as is, and any other binder is wrapped in a proxy that calls across
 * processes.
 */
package app.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ReceiverServiceStub extends Binder implements ReceiverService {
   public static ReceiverService asInterface(IBinder binder) {
      ReceiverService service;
      if (binder == null) {
         service = null;
      } else {
         // This is non-null only when the binder lives in this process and is registered under
         // this token.
         IInterface local = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
         if (local != null && local instanceof ReceiverService) {
            service = (ReceiverService)local;
         } else {
            ReceiverServiceProxy proxy = new ReceiverServiceProxy();
            proxy.remote = binder;
            service = proxy;
         }
      }

      return service;
   }
}
