package com.jb.mms.model;

/**
 * Each call passes the model that changed, so one observer can watch several models.
 */
public interface IModelChangedObserver {
    /**
     * Notify observers Model has been changed.
     * 
     * @param model
     *            the model that notifies the change.
     * @param dataChanged
     *            whether the data has changed.
     */
    public void onModelChanged(Model model, boolean dataChanged);
}
