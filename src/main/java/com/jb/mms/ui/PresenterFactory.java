package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.model.Model;

/**
 * Makes presenters by class name. A name without a package is taken from this package, so
 * "SlideshowPresenter" means com.jb.mms.ui.SlideshowPresenter. The class needs a public
 * constructor (Context, ViewInterface, Model).
 */
public class PresenterFactory {

    public static Presenter getPresenter(String className, Context context,
            ViewInterface view, Model model) {
        if (className.indexOf('.') < 0) {
            className = "com.jb.mms.ui." + className;
        }
        try {
            return (Presenter) Class.forName(className)
                    .getConstructor(Context.class, ViewInterface.class, Model.class)
                    .newInstance(context, view, model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No presenter " + className, e);
        }
    }
}
