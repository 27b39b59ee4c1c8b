package com.lorleria.xigua.view;

/**
 * Marker for the views a Presenter is bound to.
 */
public interface BaseView {
}
