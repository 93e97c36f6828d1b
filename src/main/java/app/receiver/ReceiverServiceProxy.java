/*
 * Client side of a Binder call. send writes the interface token and the bundle into a parcel,
 * sends transaction code 1 to the remote binder, and returns the int read from the reply.
 */
package app.receiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReceiverServiceProxy implements ReceiverService {
   public IBinder remote;

   public final int send(Bundle bundle) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
         // marks the bundle as present
         data.writeInt(1);
         // A null bundle throws NullPointerException before any transaction is made.
         bundle.writeToParcel(data, 0);
         this.remote.transact(1, data, reply, 0);
         // Rethrows any exception the remote side wrote, before the result is read.
         reply.readException();
         result = reply.readInt();
      } finally {
         // Both parcels are recycled even when transact or readException throws.
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }
}
