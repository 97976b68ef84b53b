// Stand-in for the UnionPay plugin's resource anchor class (named a_2 as the app names it): an
// empty class whose class loader is used to look up the plugin's resources.
package com.unionpay.mobile.android.resource;

public class a_2 {
}
