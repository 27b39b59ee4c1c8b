/*
 * Wraps two ApiClient calls, following a user and fetching a person's dynamics. Each reports
 * through its own listener, and every call to a listener is null-checked. The follow call only
 * separates resultCode 1 from everything else. The dynamics call treats 1 and 202 the same.
 */
package com.lorleria.xigua.api;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;

public class SocialApi {

    public interface FollowListener{
        public void onSuccess();
        public void onFailure();
    }

    /**
     * onSuccess carries no data and the result object is ignored, so the caller learns only
     * whether code 1 came back.
     */
    public void requestFollow(FollowUserParam params, final FollowListener listener){
        ApiClient.getInstance().followUser(params, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    if(listener != null){
                        listener.onSuccess();
                    }
                }
                else {
                    if(listener != null){
                       listener.onFailure();
                    }
                }
            }
        });
    }


    public interface DynamicListener{
        public void onSuccess(PersonDynamicRes data);
        public void onFailure();
    }

    public void requestDynamics(PersonDynamicParam params, final DynamicListener listener){
        ApiClient.getInstance().getPersonDynamics(params, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                // Code 202 is not split out as a no-data case. It reaches onSuccess with whatever
                // result holds, possibly null, so listeners must accept an empty or null
                // PersonDynamicRes.
                if(resultCode == 1 || resultCode == 202){
                    PersonDynamicRes data = (PersonDynamicRes) result;
                    if(listener != null){
                        listener.onSuccess(data);
                    }
                }
                else {
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
