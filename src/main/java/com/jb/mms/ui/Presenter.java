/*
 * Abstract base tying a view to a model: the constructor registers the presenter as the model's
 * change observer, and subclasses render through present().
 */
package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.model.IModelChangedObserver;
import com.jb.mms.model.Model;

public abstract class Presenter implements IModelChangedObserver {
    protected Model model;
    protected ViewInterface view;
    protected final Context context;
    
    public Presenter(Context context, ViewInterface view, Model model) {
        this.context = context;
        this.view = view;
        this.model = model;
        // Runs in the constructor, so model must be non-null, and registration happens before a
        // subclass constructor body runs.
        this.model.registerModelChangedObserver(this);
    }

    abstract public void present();

    public Model getModel() {
        return model;
    }

    public ViewInterface getView() {
        return view;
    }

    public void setView(ViewInterface view) {
        this.view = view;
    }
}
