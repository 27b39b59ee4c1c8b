/*
 * Lets a container ask a view whether a pull-down refresh or a pull-up load may start.
 */
package com.lorleria.xigua.ui.pullableview;

public interface Pullable {
    boolean  canPullDown();//能否下拉
    boolean  canPullUp();//能否上拉
}
