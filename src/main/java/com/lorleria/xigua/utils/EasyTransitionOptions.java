/*
 * Snapshots where chosen views sit on screen and how large they are, storing each as a Parcelable
 * ViewAttrs so the list can be written to a Parcel. create wraps the activity and the views.
 * captureViewAttrs must run before getViewAttrs, which returns null until then.
 */
package com.lorleria.xigua.utils;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {

    private Activity activity;
    private View[] views;
    private ArrayList<ViewAttrs> viewAttrsList;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions create(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    /**
     * Replaces any earlier list with a fresh snapshot taken at call time. Coordinates are absolute
     * screen pixels, and width and height read 0 for a view not yet laid out. With null views the
     * list is left as it was. The one position array is reused because each ViewAttrs copies its
     * two ints.
     */
    public void captureViewAttrs() {
        int[] position = new int[2];
        if (views != null) {
            viewAttrsList = new ArrayList<>();
            for (View view : views) {
                view.getLocationOnScreen(position);
                ViewAttrs va = new ViewAttrs(view.getId(),
                        position[0], position[1], view.getWidth(), view.getHeight());
                viewAttrsList.add(va);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrsList;
    }

    public static class ViewAttrs implements Parcelable {

        public int viewId;
        public float locationX, locationY;
        public float width, height;

        public ViewAttrs(int viewId, float locationX, float locationY, float width, float height) {
            this.viewId = viewId;
            this.locationX = locationX;
            this.locationY = locationY;
            this.width = width;
            this.height = height;
        }

        /**
         * Reads in exactly the order writeToParcel writes (id, x, y, width, height), so the two
         * must always change together.
         */
        protected ViewAttrs(Parcel in) {
            viewId = in.readInt();
            locationX = in.readFloat();
            locationY = in.readFloat();
            width = in.readFloat();
            height = in.readFloat();
        }

        public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel in) {
                return new ViewAttrs(in);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
            dest.writeFloat(locationX);
            dest.writeFloat(locationY);
            dest.writeFloat(width);
            dest.writeFloat(height);
        }
    }
}
