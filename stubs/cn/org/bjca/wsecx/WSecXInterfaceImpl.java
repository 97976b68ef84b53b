// Stand-in for BJCA's WSecX crypto interface: only constructed by the app; it holds nothing.
package cn.org.bjca.wsecx;

import android.content.Context;

public class WSecXInterfaceImpl {
    public WSecXInterfaceImpl(Context context) {
    }
}
