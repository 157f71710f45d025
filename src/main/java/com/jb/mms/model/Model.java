package com.jb.mms.model;

import java.util.ArrayList;

/**
 * Base of the MMS models: keeps the observers told about changes of the model.
 */
public class Model {
    private final ArrayList<IModelChangedObserver> observers = new ArrayList<IModelChangedObserver>();

    public void registerModelChangedObserver(IModelChangedObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void unregisterModelChangedObserver(IModelChangedObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /** Tells every observer that this model changed; an observer may unregister meanwhile. */
    protected void notifyModelChanged(boolean dataChanged) {
        IModelChangedObserver[] copy;
        synchronized (observers) {
            copy = observers.toArray(new IModelChangedObserver[observers.size()]);
        }
        for (IModelChangedObserver observer : copy) {
            observer.onModelChanged(this, dataChanged);
        }
    }
}
