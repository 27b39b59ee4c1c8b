/*
 * Lets a user finish their profile (nickname, gender and avatar) and then moves on to the
 * interest-picking screen. initView copies the stored user into profileParam, a working copy. The
 * text watcher, the gender dialog and the avatar upload each write into that copy, and they set
 * completeButton's selected state, which serves as the "form is filled" flag. onCompleteClick
 * checks the nickname length. When nothing differs from the stored user it moves on at once;
 * otherwise saveProfile sends the copy, and the response decides whether to save locally and
 * continue or to show a toast.
 */
package com.lorleria.xigua.activity;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.api.ImageUploadApi;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.LoginRes;
import com.lorleria.xigua.net.data.NotificationPathInfo;
import com.lorleria.xigua.net.data.ProfileParam;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.ui.dialog.AvatarFromDialog;
import com.lorleria.xigua.ui.dialog.GenderDialog;
import com.lorleria.xigua.utils.ToastUtil;

import java.util.List;

import org.androidannotations.annotations.UiThread;

public class ImproveProfileActivity extends BaseActivity {
    private UserInfo userInfo;
    private ProfileParam profileParam;
    private GenderDialog genderDialog;
    private AvatarFromDialog avatarDialog;
    /**
     * Set as soon as the avatar dialog delivers an image, before the upload result is known. It
     * makes onCompleteClick send a save request even when nickname and gender still match the
     * stored user.
     */
    private boolean avatarChanged;

    @Override
    protected void initView() {
        // profileParam starts as a copy of the stored user's nickname, gender and icon, so
        // onCompleteClick can compare the two to detect edits.
        userInfo = UserManager.getInstance().loadUser();
        profileParam = new ProfileParam(this);
        profileParam.setNickname(userInfo.getNickname());
        profileParam.setGender(userInfo.getGender());
        profileParam.setUser_icon(userInfo.getUser_icon());
    }

    /**
     * These four view fields are assigned by the subclass in onViewChanged, so they are null until
     * the layout has been set.
     */
    EditText nicknameEdit;

    TextView genderText;

    ImageView avatarView;

    View completeButton;

    /**
     * The dialog and its listener are built on first use and reused afterwards. Every image it
     * returns is uploaded.
     */
    void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new AvatarFromDialog();
            avatarDialog.setOnDialogClickListener(new AvatarFromDialog.DialogClickListener() {
                @Override
                public void onImageReady(Bitmap bitmap) {
                    avatarChanged = true;
                    uploadAvatar(bitmap);
                }
            });
        }
        avatarDialog.show(getSupportFragmentManager(), "avatar");
    }

    /**
     * The subclass overrides this to post the call to the main looper, so the upload callback may
     * call it from any thread.
     */
    @UiThread
    void setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    /**
     * The preview and profileParam's icon change only after the upload returns at least one path.
     * The first entry's URL becomes user_icon. On failure a toast is shown and the previous icon
     * URL stays in profileParam.
     */
    void uploadAvatar(final Bitmap bitmap) {
        ImageUploadApi uploadApi = new ImageUploadApi(this, new ImageUploadApi.UploadListener() {
            @Override
            public void onUploaded(List<NotificationPathInfo> itemInfoList) {
                if (itemInfoList != null && itemInfoList.size() != 0) {
                    setAvatar(bitmap);
                    profileParam.setUser_icon(itemInfoList.get(0).getUrl());
                }
            }

            @Override
            public void onUploadFailed() {
                ToastUtil.showToast(ImproveProfileActivity.this,getString(R.string.edit_failure));
            }
        });
        uploadApi.uploadBitmap(bitmap);
    }

    @Override
    protected void initEvents() {
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher keeps profileParam's nickname equal to the field on every edit, so
                // onCompleteClick can compare profileParam against the stored user.
                profileParam.setNickname(s.toString());
                // Non-empty text selects the button only once a gender is known. Empty text always
                // deselects it. Non-empty text with an unknown gender leaves the current state as
                // it is.
                if (!TextUtils.isEmpty(s)) {
                    if (profileParam.getGender() != UserInfo.GENDER_UNKNOWN) {
                        completeButton.setSelected(true);
                    }
                } else {
                    completeButton.setSelected(false);
                }
            }
        });
        // GENDER_MALE shows male and GENDER_FEMALE shows female. Any other value keeps the
        // layout's default label.
        if (userInfo.getGender() == UserInfo.GENDER_MALE) {
            genderText.setText(R.string.male);
            genderText.setTextColor(getResources().getColor(R.color.color2));
        } else if (userInfo.getGender() == UserInfo.GENDER_FEMALE) {
            genderText.setText(R.string.female);
            genderText.setTextColor(getResources().getColor(R.color.color2));
        }
        // Set after the watcher is attached, so this call also runs afterTextChanged with the
        // stored nickname.
        nicknameEdit.setText(userInfo.getNickname());
        // The my_168 drawable is shown until the stored icon URL loads.
        ImageLoader.getInstance().loadUrlWithPlaceholder(
                ImproveProfileActivity.this, userInfo.getUser_icon(),avatarView, R.drawable.my_168);
        // Selects the button on entry when the stored user already has both a known gender and a
        // nickname.
        if ((userInfo.getGender() != UserInfo.GENDER_UNKNOWN)
                && (!TextUtils.isEmpty(userInfo.getNickname()))) {
            completeButton.setSelected(true);
        }
    }

    @Override
    protected void loadData() {
    }

    void onBackClick() {
        finish();
    }

    void onCompleteClick() {
        // An unselected button means the nickname or gender is still missing, so the click only
        // shows a prompt.
        if (completeButton.isSelected()) {
            String nickname = nicknameEdit.getText().toString();
            // Lengths from 4 to 16 characters pass. For example, "abc" (3) gets the minimum toast
            // and a 17-character name gets the maximum toast.
            if (nickname.length() > 16) {
                ToastUtil.showToastResId(this,R.string.name_limit_max);
            } else if (nickname.length() < 4) {
                ToastUtil.showToastResId(this,R.string.name_limit_min);
            } else {
                // If gender and nickname match the stored user and no avatar was picked, no
                // request is sent and the flow goes straight to InterestedActivity.
                if ((profileParam.getGender() == userInfo.getGender())
                        && (profileParam.getNickname().equals(userInfo.getNickname())) && !avatarChanged) {
                    InterestedActivity_.intent(this).start();
                    finish();
                } else {
                    saveProfile();
                }
            }
        } else {
            ToastUtil.showToastResId(this,R.string.please_improve_profile);
        }
    }

    /**
     * Built once and reused. Any gender value is stored in profileParam, but only MALE and FEMALE
     * change the label.
     */
    void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new GenderDialog();
            genderDialog.setOnDialogClickListener(new GenderDialog.DialogClickListener() {
                @Override
                public void genderSelect(int gender) {
                    if (gender == GenderDialog.MALE) {
                        genderText.setText(R.string.male);
                        genderText.setTextColor(getResources().getColor(R.color.color2));
                    } else if (gender == GenderDialog.FEMALE) {
                        genderText.setText(R.string.female);
                        genderText.setTextColor(getResources().getColor(R.color.color2));
                    }
                    profileParam.setGender(gender);
                    // Choosing a gender can select the button but never deselects it. Deselecting
                    // happens only in the nickname watcher.
                    if (!TextUtils.isEmpty(profileParam.getNickname())) {
                        completeButton.setSelected(true);
                    }
                }
            });
        }
        genderDialog.show(getSupportFragmentManager(), "gender");
    }

    void saveProfile() {
        // Copies the three fields into a fresh request object, so the request holds the values as
        // they were at this moment.
        final ProfileParam updateParam = new ProfileParam(this);
        updateParam.setGender(profileParam.getGender());
        updateParam.setUser_icon(profileParam.getUser_icon());
        updateParam.setNickname(profileParam.getNickname());
        ApiClient.getInstance().updateProfile(updateParam, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // A resultCode of 0 means failure. A 1 with a user in the response saves and
                // continues. -604 means the nickname is taken. Anything else, including 1 with no
                // user, shows the generic failure.
                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ImproveProfileActivity.this,getString(R.string.edit_failure));
                        }
                    });
                } else {
                    if (resultCode == 1) {
                        // On success the stored user takes the server's values instead of the
                        // local ones, is saved, and the screen is replaced by InterestedActivity.
                        // The return skips the toast branches below.
                        LoginRes res = (LoginRes) data;
                        if (res != null) {
                            UserInfo serverUser = res.getData();
                            if (serverUser != null) {
                                userInfo.setGender(serverUser.getGender());
                                userInfo.setNickname(serverUser.getNickname());
                                userInfo.setUser_icon(serverUser.getUser_icon());
                                UserManager.getInstance().saveUser(userInfo);
                                InterestedActivity_.intent(ImproveProfileActivity.this).start();
                                finish();
                                return;
                            }
                        }
                    }
                    if (resultCode == -604) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ImproveProfileActivity.this,getString(R.string.nickname_exist));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ImproveProfileActivity.this,getString(R.string.edit_failure));
                            }
                        });
                    }
                }
            }
        });
    }
}
