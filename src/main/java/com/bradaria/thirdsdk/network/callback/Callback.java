/*
 * Base network listener that records a Type at construction, taken from its class's generic
 * superclass.
 */
package com.bradaria.thirdsdk.network.callback;

import java.lang.reflect.Type;

public abstract class Callback<T> {
    public abstract void onSucc(T result);
    public abstract void onFailed(String state,String errorMsg);
    public abstract void onNetworkDisconnect();
    public Type mType;

    /**
     * A raw subclass such as new Callback(){} gets Object.class; a parameterized one such as new
     * Callback<Object>(){} gets the subclass itself.
     */
    static Type getSuperClassType(Class<?> subclass){
        Type superClass = subclass.getGenericSuperclass();
        if (superClass instanceof Class){
            return Object.class;
        }
        return subclass;
    }

    public Callback(){
        mType = getSuperClassType(getClass());
    }
}
