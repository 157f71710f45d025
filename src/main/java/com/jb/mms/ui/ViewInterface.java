package com.jb.mms.ui;

/**
 * A view a Presenter presents a model into.
 */
public interface ViewInterface {
    void setVisibility(boolean visible);
}
