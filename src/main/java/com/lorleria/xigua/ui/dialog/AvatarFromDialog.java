/*
 * Offers a bottom-anchored choice between taking a camera photo and picking a gallery image, then
 * sends the chosen file path to a crop screen. Each step is started with startActivityForResult,
 * and onActivityResult uses the request code to tell which step finished: a capture or a pick
 * leads to goToCrop, and a successful crop leads to the listener. A photo is written to the fixed
 * path AppPaths.AVATAR_TMP_PATH, while a gallery pick arrives as a content Uri and is first turned
 * into a file path. The crop result is decoded into a Bitmap, handed to onImageReady, and then the
 * dialog closes.
 */
package com.lorleria.xigua.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.HeadCropActivity_;
import com.lorleria.xigua.utils.BitmapUtils;
import com.lorleria.xigua.utils.ImageUriResolver;

import java.io.File;
import java.io.IOException;

/**
 * 选择自定义头像
 */

public class AvatarFromDialog extends BaseDialogFragment<AvatarFromDialog.DialogClickListener> {
    /**
     * The three request codes must stay distinct, because onActivityResult uses only the code to
     * decide which step just finished.
     */
    private static final int REQUEST_CODE_TAKE = 0x102;
    private static final int REQUEST_CODE_ALBUM = 0x103;
    private static final int REQUEST_CODE_CROP = 0x104;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_avatar_from;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置dialog的显示位置
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base onCreate, so bottom_dialog replaces the base_dialog style set
        // there.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public void onCreateDialog() {
        // Called from the base onCreateView after inflation, so all three ids can be found; any id
        // missing from the layout is skipped.
        setOnClickListener(R.id.tv_report_cancel, R.id.tv_from_ablum, R.id.tv_take_photo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_from_ablum:
                goToAlbum();
                break;
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_report_cancel:
                dismiss();
                break;
        }

    }

    /**
     * 裁剪图片
     */
    private void goToCrop(String filePath) {
        Intent cropIntent = HeadCropActivity_.intentBuilder(getContext()).get();
        // The crop screen gets the path under "file_name", and the crop result is read back under
        // the same key.
        cropIntent.putExtra("file_name", filePath);
        startActivityForResult(cropIntent, REQUEST_CODE_CROP);
    }

    /**
     * 进入相册
     */
    private void goToAlbum() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_CODE_ALBUM);
    }

    /**
     * 相机拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera package is set only when a launchable app with that package exists; otherwise
        // any app that handles ACTION_IMAGE_CAPTURE may respond.
        if (getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        File file = new File(AppPaths.AVATAR_TMP_PATH);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Deleting and recreating the file means a cancelled or failed capture cannot leave an
        // earlier photo behind for a later crop.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // The camera writes to this file Uri, so the capture result is read from the fixed
            // path and not from the returned Intent; on IOException nothing is started and the
            // dialog stays open.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_CODE_TAKE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAKE: // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // Crops the file the camera was told to write to.
                    goToCrop(AppPaths.AVATAR_TMP_PATH);
                }
                break;
            case REQUEST_CODE_ALBUM: // 相册
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // The gallery returns a content Uri, so ImageUriResolver turns it into a file
                    // path before cropping.
                    goToCrop(ImageUriResolver.resolvePath(getActivity(), selectedImage));
                }
                break;
            case REQUEST_CODE_CROP: // 裁剪
                // With no listener set, a successful crop is neither decoded nor dismissed, and
                // the dialog stays open.
                if (resultCode == Activity.RESULT_OK && mDialogClickListener != null) {
                    String fileName = data.getStringExtra("file_name");
                    mDialogClickListener.onImageReady(BitmapUtils.decodeFile(fileName));
                    dismiss();
                }
                break;
        }
    }

    /**
     * Hosts implement this interface to receive the decoded, cropped avatar.
     */
    public interface DialogClickListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void onImageReady(Bitmap bitmap);
    }
}
