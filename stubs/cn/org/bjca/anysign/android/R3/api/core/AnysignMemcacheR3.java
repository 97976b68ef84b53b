// Stand-in for the BJCA AnySign R3 edition's session cache (another edition of the SDK, not in
// this project): holds the signature objects a caller puts in; GenUtil reads them for the batch
// datagram.
package cn.org.bjca.anysign.android.R3.api.core;

import java.util.ArrayList;

public class AnysignMemcacheR3 {
    private final ArrayList<Object> signatureObjs = new ArrayList<Object>();

    public ArrayList<Object> getSignatureObjs() {
        return signatureObjs;
    }
}
