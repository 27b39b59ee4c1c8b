/*
 * Edits the signed-in user's avatar, nickname and gender, and sends them to the server when the
 * user leaves. initEvents fills the labels from the stored user. A name overlay edits the
 * nickname, a gender dialog sets the label, and an avatar upload stores the returned icon URL in
 * profileParam. Back, by key or by view, calls saveProfile, which reads the labels and
 * profileParam and builds the update request; the reply decides whether the stored user is updated
 * and the screen closes. Methods marked @UiThread are posted to the main thread by the subclass
 * that binds the views.
 */
package com.lorleria.xigua.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.ui.dialog.AvatarFromDialog;
import com.lorleria.xigua.ui.dialog.GenderDialog;
import com.lorleria.xigua.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.UiThread;

public class EditProfileActivity extends BaseActivity {
    TextView userNameView;
    EditText nameEdit;
    View editNameLayout;
    TextView saveButton;
    TextView nameInput;

    CircleImageView avatarView;
    TextView titleView;
    TextView genderText;
    private GenderDialog genderDialog;
    private AvatarFromDialog avatarDialog;
    /**
     * Loaded once in initEvents and updated in place after a successful full save, then written
     * back through UserManager; stays null if no user is stored.
     */
    private UserInfo userInfo;
    /**
     * Holds the state saveProfile sends; outside saveProfile only its user_icon is set, and only
     * by a successful avatar upload.
     */
    private ProfileParam profileParam;

    private void saveProfile(final Boolean isNameEdit) {
        // The nickname comes from the userNameView label, not from nameEdit; the edited name
        // reaches that label only through finishNameEdit.
        profileParam.setNickname(userNameView.getText().toString());
        // Gender is read from the label text: only an exact match with the female string gives
        // GENDER_FEMALE, so the male and unknown labels both send GENDER_MALE.
        if (genderText.getText().toString().equals(getResources().getString(R.string.female))) {
            profileParam.setGender(UserInfo.GENDER_FEMALE);
        } else {
            profileParam.setGender(UserInfo.GENDER_MALE);
        }
        // The request goes out on a new ProfileParam built with this activity, carrying only the
        // gender, icon and nickname copied from profileParam.
        ProfileParam param = new ProfileParam(this);
        param.setGender(profileParam.getGender());
        param.setUser_icon(profileParam.getUser_icon());
        param.setNickname(profileParam.getNickname());
        ApiClient.getInstance().updateProfile(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // resultCode 0 shows a toast and finishes without saving. resultCode 1 with a
                // missing reply or user body falls through to the generic failure toast, and the
                // screen stays open.
                if (resultCode == 0) {
                    showToast(getString(R.string.edit_failure));
                    finish();
                } else {
                    if (resultCode == 1) {
                        // A name save keeps the screen open: it only closes the overlay and copies
                        // the name to the label, without touching userInfo or the stored user.
                        if (isNameEdit) {
                            finishNameEdit();
                            return;
                        }
                        // data is cast to LoginRes only on resultCode 1.
                        LoginRes loginRes = (LoginRes) data;
                        if (loginRes != null) {
                            UserInfo savedUser = loginRes.getData();
                            if (savedUser != null) {
                                // The local user takes the server's returned values, not the ones
                                // sent, before it is stored and the screen closes.
                                userInfo.setGender(savedUser.getGender());
                                userInfo.setNickname(savedUser.getNickname());
                                userInfo.setUser_icon(savedUser.getUser_icon());
                                UserManager.getInstance().saveUser(userInfo);
                                finish();
                                return;
                            }
                        }
                    }
                    // -604 maps to the nickname-taken message.
                    if (resultCode == -604) {
                        showToast(getString(R.string.nickname_exist));
                    } else {
                        showToast(getString(R.string.edit_failure));
                    }
                }
            }
        });
    }

    /**
     * The upload does not save the profile; the new icon URL reaches the server only on the next
     * saveProfile, such as on back.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        ImageUploadApi imageUploadApi = new ImageUploadApi(this, new ImageUploadApi.UploadListener() {
            @Override
            public void onUploadFailed() {
                showToast(getString(R.string.edit_failure));
            }

            @Override
            public void onUploaded(List<NotificationPathInfo> notificationPathInfoList) {
                // Only the first returned path is used; a null or empty list leaves the avatar and
                // profileParam unchanged and shows no toast.
                if (notificationPathInfoList != null && !notificationPathInfoList.isEmpty()) {
                    showToast(getString(R.string.avatar_edit_success));
                    showAvatar(bitmap);
                    profileParam.setUser_icon(notificationPathInfoList.get(0).getUrl());
                }
            }
        });
        imageUploadApi.uploadBitmap(bitmap);
    }

    @Override
    protected void initView() {
        // saveProfile and the upload callback dereference profileParam, so they need initView to
        // have run.
        profileParam = new ProfileParam(this);
    }

    @UiThread
    void showAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    @UiThread
    void showToast(String content) {
        ToastUtil.showToastText(this, content);
    }

    @Override
    protected void initEvents() {
        // With no stored user, none of the labels, the name filter or the text watcher are set up.
        userInfo = UserManager.getInstance().loadUser();
        if (userInfo != null) {
            String userIcon = userInfo.getUser_icon();
            String name = userInfo.getNickname();
            int gender = userInfo.getGender();
            if (!TextUtils.isEmpty(userIcon)) {
                ImageLoader.getInstance().loadUrlImage(this, userIcon, avatarView);
            }
            if (!TextUtils.isEmpty(name)) {
                userNameView.setText(name);
            }
            // GENDER_UNKNOWN and GENDER_MALE get their own labels; any other value shows female.
            if (gender == UserInfo.GENDER_UNKNOWN) {
                genderText.setText(R.string.unknown);
            } else if (gender == UserInfo.GENDER_MALE) {
                genderText.setText(R.string.male);
            } else {
                genderText.setText(R.string.female);
            }
            // In EditProfileActivity_ nameInput is bound to the same EditText as nameEdit, so this
            // filter acts on the name field.
            nameInput.setFilters(new InputFilter[]{nameFilter});
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text over 16 characters is cut back to 16, e.g. a pasted 20-character name
                    // loses its last 4; setText fires this watcher again, but then the length is
                    // 16 and nothing is cut.
                    if (s.length() > 16) {
                        s.delete(16, s.length());
                        nameEdit.setText(s);
                        // setText puts the cursor at the start, so it is moved back to the end.
                        nameEdit.setSelection(s.length());
                        ToastUtil.showToastResId(EditProfileActivity.this, R.string.name_limit_max);
                    }
                    // The save button gets color1 while there is text and a fixed color value when
                    // the field is empty.
                    if (s.length() != 0) {
                        saveButton.setTextColor(getResources().getColor(R.color.color1));
                    } else {
                        saveButton.setTextColor(0x4de62f17);
                    }
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: it starts saveProfile(false), and the activity closes only
        // from the reply callback.
        onBackClick();
    }

    // Rejects punctuation and a lone space typed into the nickname
    InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The class covers ASCII and full-width punctuation. A match anywhere in the inserted
            // text drops the whole insertion, e.g. pasting ab! inserts nothing.
            Pattern punctuation = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher punctuationMatcher = punctuation.matcher(source);
            if (punctuationMatcher.find()) {
                source = "";
                ToastUtil.showToastResId(EditProfileActivity.this, R.string.name_limit_max);
            } else {
                // Only an insertion that is exactly one space is dropped; pasted text such as a b
                // passes, since the space is not in the class.
                if (source.equals(" ")) {
                    source = "";
                    ToastUtil.showToastResId(EditProfileActivity.this, R.string.name_limit_max);
                }
            }
            // Returning source unchanged keeps the insertion; an empty replacement drops it and
            // leaves dest as it was.
            return source;
        }
    };

    void onBackClick() {
        saveProfile(false);
    }

    void showAvatarDialog() {
        // The dialog and its listener are created once and reused on later taps; a null bitmap
        // from it is ignored.
        if (avatarDialog == null) {
            avatarDialog = new AvatarFromDialog();
            avatarDialog.setOnDialogClickListener(new AvatarFromDialog.DialogClickListener() {
                @Override
                public void onImageReady(Bitmap bitmap) {
                    if (bitmap != null) {
                        uploadAvatar(bitmap);
                    }
                }
            });
        }
        avatarDialog.show(getSupportFragmentManager(), "avatar");
    }

    void openNameEdit() {
        titleView.setText(R.string.edit_name);
        editNameLayout.setVisibility(View.VISIBLE);
        // The overlay starts from the current label text, not from what was last typed.
        nameEdit.setText(userNameView.getText());
        // The catch keeps a failed selection from skipping showKeyboard, leaving the cursor
        // where setText put it.
        try {
            String data = userNameView.getText().toString();
            nameEdit.setSelection(data.length());
        } catch (Exception e) {
        }
        showKeyboard();
    }

    void showGenderDialog() {
        // Created once and reused; only MALE and FEMALE from the dialog change the label, so any
        // other value leaves it as it was.
        if (genderDialog == null) {
            genderDialog = new GenderDialog();
            genderDialog.setOnDialogClickListener(new GenderDialog.DialogClickListener() {
                @Override
                public void genderSelect(int gender) {
                    if (gender == GenderDialog.MALE) {
                        genderText.setText(R.string.male);
                    } else if (gender == GenderDialog.FEMALE) {
                        genderText.setText(R.string.female);
                    }
                }
            });
        }
        genderDialog.show(getSupportFragmentManager(), "gender");
    }

    void closeNameEdit() {
        // Cancel path: unlike finishNameEdit, the typed text is cleared and the label keeps the
        // old name.
        titleView.setText(R.string.user_profile);
        editNameLayout.setVisibility(View.GONE);
        nameEdit.getText().clear();
        hideKeyboard();
    }

    void saveName() {
        String inputStr = nameEdit.getText().toString();
        // Checks run in order: empty, over 16, under 4. For example, abc (3 characters) gets the
        // minimum-length toast, and only names of 4 to 16 characters reach saveProfile(true).
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtil.showToastResId(this, R.string.name_null);
        } else if (inputStr.length() > 16) {
            ToastUtil.showToastResId(this, R.string.name_limit_max);
        } else if (inputStr.length() < 4) {
            ToastUtil.showToastResId(this, R.string.name_limit_min);
        } else {
            saveProfile(true);
        }

    }

    /**
     * 删除用户昵称
     */
    void clearName() {
        nameEdit.getText().clear();
    }

    @UiThread
    void showKeyboard() {
        // Focus is re-enabled first because hideKeyboard turns it off.
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(nameEdit, 0);
    }

    @UiThread
    void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument is true when any view is the input method's target; if it is
        // false, the field keeps its focusability.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            // Keeps the field from taking focus again until showKeyboard restores it.
            nameEdit.setFocusable(false);
        }
    }

    @UiThread
    public void finishNameEdit() {
        // Runs after a successful name save; nameEdit is not cleared here, and openNameEdit
        // overwrites it on the next open.
        titleView.setText(R.string.user_profile);
        editNameLayout.setVisibility(View.GONE);
        hideKeyboard();
        // This is the only place the edited name reaches userNameView, which is what saveProfile
        // sends.
        userNameView.setText(nameEdit.getText());
    }
}
