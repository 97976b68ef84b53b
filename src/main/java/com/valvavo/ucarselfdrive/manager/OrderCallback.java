/*
 * Declares a callback that is handed an Order through onOrderReceived.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Order;

interface OrderCallback {

    void onOrderReceived(Order order);

}
