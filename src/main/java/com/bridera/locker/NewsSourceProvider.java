/*
 * Lazily creates one RemoteNewsSource and returns it on every later call.
 */
package com.bridera.locker;

public class NewsSourceProvider {
    private static NewsSource source;
    public static NewsSource getSource(){
        if (source == null){
            source = new RemoteNewsSource();
        }
        return source;
    }
}
