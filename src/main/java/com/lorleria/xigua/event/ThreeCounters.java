package com.lorleria.xigua.event;

/**
 * A follow change of a user: first = user id, second = new follow state (1 followed, 0 not),
 * third = 1 when posted by the followed-users list itself.
 */
public class ThreeCounters {

    private int first;
    private int second;
    private int third;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }
}
