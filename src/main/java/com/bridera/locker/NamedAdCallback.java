/*
 * Base for request callbacks that carries a name; MopubAdLoader gives each callback its ad unit
 * id, which its reports read through getName().
 */
package com.bridera.locker;

import com.mopub.nativeads.o;

public abstract class NamedAdCallback implements o.a {
    private String name;

    public NamedAdCallback(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
