/*
 * Keeps one Android Context in a single process-wide holder that init creates.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

public class ContextHolder {

    private static ContextHolder instance ;

    /**
     * Returns null until init has run; later init calls keep the first context.
     */
    public static ContextHolder getInstance() {
        return instance;
    }

    public static synchronized void init(Context context){
        if(instance==null){
            instance = new ContextHolder(context);
        }
    }

    private Context context;

    private ContextHolder(Context context) {
       this.context = context;
    }
}
