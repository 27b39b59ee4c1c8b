/*
 * Marker subtype of Presenter that declares no methods.
 */
package com.lorleria.xigua.presenter;

public interface ListPresenter extends Presenter {
}
