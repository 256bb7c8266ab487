/*
 * Lets a type expose a SIP Address through one getter.
 */
package unnamed;

import android.javax.sip.address.Address;

public interface AddressHolder {
    Address getAddress();
}
