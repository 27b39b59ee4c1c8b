/*
 * uploadBitmap starts a chain of callbacks. It encodes the bitmap and asks ApiClient for a token.
 * The decoded token response and the same one-file list go to UploadManager. When the upload
 * manager calls onNotification, notifyUploadComplete posts the group id and stored paths back to
 * the server. The promotion id set in uploadBitmap is passed through each step as a final local.
 * The UploadListener given to the constructor is the only place results are delivered, and no
 * progress or completion state is kept on the object.
 */
package com.lorleria.xigua.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorleria.uploadlibrary.AliYunParamFileInfo;
import com.lorleria.uploadlibrary.AliYunRes;
import com.lorleria.uploadlibrary.AliYunResFileInfo;
import com.lorleria.uploadlibrary.OssServiceListener;
import com.lorleria.uploadlibrary.UploadManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.AliYunParam;
import com.lorleria.xigua.net.data.NotificationParam;
import com.lorleria.xigua.net.data.NotificationPathInfo;
import com.lorleria.xigua.net.data.NotificationRes;
import com.lorleria.xigua.utils.BitmapUtils;
import com.lorleria.xigua.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Three steps: request upload credentials, upload through UploadManager, then report the uploaded
 * paths to the server. The result reaches the listener as onUploaded or onUploadFailed.
 */
public class ImageUploadApi {

    private Context context;

    /**
     * Set only in the constructor and never replaced. Every failure and success path of every
     * upload started on this instance reports here.
     */
    private UploadListener listener;
    public ImageUploadApi(Context context, UploadListener listener){
        this.context = context;
        this.listener = listener;
    }

    public interface UploadListener{
        public void onUploaded(List<NotificationPathInfo> list);
        public void onUploadFailed();
    }

    /**
     * A failure from the upload manager ends the flow with onUploadFailed. Success moves on only
     * through onNotification; onSuccess and onProgress do nothing.
     */
    private void uploadToAliYun(AliYunRes res, List<AliYunParamFileInfo> list, final String promotion){
        OssServiceListener uploadListener = new OssServiceListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                if(listener != null){
                    listener.onUploadFailed();
                }
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onNotification(String group_id, List<AliYunResFileInfo> list, OssServiceListener listener) {
                notifyUploadComplete(group_id, list, promotion);
            }
        };

        UploadManager.getInstance(context).AliYunUpload(res, list, uploadListener);
    }

    /**
     * The group id and file list come from the upload manager. onUploaded receives the path list
     * from the server's response, not this local list.
     */
    private void notifyUploadComplete(String group_id, List<AliYunResFileInfo> list, String promotion){

        NotificationParam param = new NotificationParam(context);
        param.setPromotionid(promotion);
        param.setGroupid(group_id);
        param.setList_path(list);

        ApiClient.getInstance().notifyUploadDone(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                // Success needs both resultCode 1 and a non-null response; every other case goes to
                // onUploadFailed.
                if(resultCode == 1){
                    NotificationRes data = (NotificationRes) result;
                    if(data != null && listener != null){
                        listener.onUploaded(data.getList_path());
                        return;
                    }
                }
                if(listener != null){
                    listener.onUploadFailed();
                }
            }
        });
    }

    public void uploadBitmap(Bitmap bitmap){
        // A null bitmap is skipped silently: no request is made and the listener hears nothing.
        if(bitmap != null){
            // The bitmap is encoded as JPEG at quality 100. The same byte array is both hashed for
            // the file name and uploaded, so equal byte arrays produce equal names.
            byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 100, false);
            String md5 = Md5Util.md5(bytes);

            // The list is final because the token callback reuses it for the upload; it holds
            // exactly one entry.
            final List<AliYunParamFileInfo> list = new ArrayList<AliYunParamFileInfo>();
            list.add(new AliYunParamFileInfo("1002", md5 + ".jpg", bytes));

            final String promotion = "2002";
            AliYunParam param = new AliYunParam(context);
            param.setPromotionid(promotion);
            param.setList_file(list);


            ApiClient.getInstance().getAliYunToken(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object result) {

                    // Only a null result counts as failure here; resultCode is not checked, and
                    // listener is not null-checked.
                    AliYunRes data = (AliYunRes) result;
                    if(data == null){
                        listener.onUploadFailed();
                    }else{
                        // The token response is URL-decoded in place before it is passed to the
                        // upload step.
                        data.URLDecode();
                        uploadToAliYun(data, list, promotion);
                    }

                }
            });

        }
    }
}
