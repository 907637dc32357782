/*
 * Profile editing screen for the logged-in user. onCreate binds the title bar and profile views,
 * fills them from app.currentUser and makes the editable fields clickable. A click opens a dialog
 * for that field: text input, age list, gender choice or the avatar dialog. The dialog button
 * listeners live in separate classes that receive this activity, and the age list reports back
 * through onItemChosen. Pressing back either finishes at once or, if an edit, age or gender dialog
 * was ever opened, runs UserSaveTask instead. Tapping the avatar opens ImageActivity and reloads
 * the avatar when that returns.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.StringListAdapter;
import com.alravia.ezoutdoor.dialog.ChangePasswordDialog;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;
import com.alravia.ezoutdoor.dialog.ListChoiceDialog;
import com.alravia.ezoutdoor.dialog.SingleInputDialog;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.CacheView;
import com.alravia.ezoutdoor.view.HandyTextView;

public class UserActivity extends BaseActivity  implements View.OnClickListener, ItemChoiceListener {
    static final String TAG = UserActivity.class.getName();
    // *** define variable
    SingleInputDialog editDialog;
    /**
     * Together with editDialog and ageDialog, a non-null value means that dialog was opened at
     * least once. None of them is set back to null in this class, and the back handling tests
     * exactly that.
     */
    MessageDialog sexDialog;
    ChangePasswordDialog avatarDialog;

    // region: declare fields
    private ListChoiceDialog ageDialog;
    private HandyTextView backButton;
    private HandyTextView titleView;
    private ImageView avatarImage;
    HandyTextView nickView;
    HandyTextView heightView;
    HandyTextView weightView;
    private HandyTextView ageView;
    HandyTextView describeView;
    private CacheView avatarView;
    private HandyTextView mobileView;
    HandyTextView sexView;
    HandyTextView emailView;
    /**
     * Labels for the age list, rebuilt on each age click. onItemChosen indexes into this array, so
     * it must be set before that callback fires.
     */
    private String[] ageOptions;
    // endregion

    User user;

    // validates an e-mail address; an empty one is accepted
    boolean withTimestamp(String n) {
        boolean str = true;
        if (!n.equals("") && !n.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+\\.([A-Za-z]{2,4})")) {
            showToastMessage(getString(R.string.label_invaildemail));
            str = false;
            editDialog.bindListeners();
        }

        return str;
    }

    /**
     * Accepts whole numbers from 1 to 249, and "30.0" counts as 30. "0" or "250" shows the
     * invalid-age toast. "30.5" returns false without this toast, because isInteger rejects it
     * silently.
     */
    final boolean isValidAge(String n) {
        boolean nRet;
        if (isInteger(n)) {
            int nn = (int) Double.parseDouble(n);
            nRet = nn > 0 && nn < 250;

            if (!nRet) {
                showToastMessage(getString(R.string.label_invalidage));
            }
        } else {
            nRet = false;
        }

        return nRet;
    }

    final boolean isValidWeight(String n) {
        try {
            // Limits are exclusive: "10" and "125" return false, while "10.5" returns true.
            // Out-of-range values return false with no toast; only unparsable text shows one.
            if (Double.parseDouble(n) > 10 && Double.parseDouble(n) < 125)
                return true;
            else
                return false;
        } catch (NumberFormatException ex) {
            showToastMessage(getString(R.string.label_weightinvalid));
            return false;
        }

    }

    /**
     * A value counts as an integer when it equals its int truncation. "3e9" is beyond int range,
     * so the cast clamps and the check returns false. Text that cannot be parsed shows the
     * age-invalid toast before returning false.
     */
    private boolean isInteger(String num) {
        double doubleNum;
        try {
            doubleNum = Double.parseDouble(num);
            if (doubleNum - (int) doubleNum == 0)
                return true; // is integer
        } catch (NumberFormatException ex) {
            showToastMessage(getString(R.string.label_ageinvalid));
        }
        return false;
    }

    /**
     * Binds the back button, title and avatar image. It needs the content view and custom title
     * set first, since findViewById searches them.
     */
    private void tryDownloadUpdate() {
        // 获取(0)页面控件
        backButton = (HandyTextView) findViewById(R.id.backButton);
        titleView = (HandyTextView) findViewById(R.id.titleView);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        // 设置监听事件
        backButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // 设置页面控件值
        titleView.setText(getString(R.string.item_userinfo));
        avatarImage.setImageResource(R.drawable.img_avatar_edit);
    }

    /**
     * Back reaches this only when editDialog, ageDialog or sexDialog has been created;
     * avatarDialog alone does not count.
     */
    private void dismissPopups() {
        executeTask(new UserSaveTask(this));
    }

    final void saveUserInfo() {
        executeTask(new UserSubmitTask(this));
    }

    // *** define callback function
    @Override
    public void onItemChosen(int selected) {
        // The stored age is the first two characters of the label: "80后" stores "80", and "其他" is
        // two characters long, so it is stored whole. downloadWelcomeImage adds 后 back when
        // displaying.
        ageView.setText(ageOptions[selected]);
        user.age = ageView.getText().toString().substring(0, 2);
    }

    /**
     * Binds the profile views and fills them from user, so user must already be set. Null
     * height, weight or age leave the view text unchanged. Age gets the 后 suffix, e.g. "80" shows
     * as "80后", matching the labels in ageOptions.
     */
    protected void downloadWelcomeImage() {
        nickView = (HandyTextView) findViewById(R.id.nickView);
        heightView = (HandyTextView) findViewById(R.id.heightView);
        weightView = (HandyTextView) findViewById(R.id.weightView);
        ageView = (HandyTextView) findViewById(R.id.ageView);
        describeView = (HandyTextView) findViewById(R.id.describeView);
        mobileView = (HandyTextView) findViewById(R.id.mobileView);
        sexView = (HandyTextView) findViewById(R.id.sexView);
        emailView = (HandyTextView) findViewById(R.id.emailView);
        avatarView = (CacheView) findViewById(R.id.avatarView);

        // bind control content
        nickView.setText(user.nick);
        if (user.height != null) {
            heightView.setText(user.height + "");
        }
        if (user.weight != null) {
            weightView.setText(user.weight + "");
        }
        if (user.age != null) {
            // "其他" is shown as is, without the suffix.
            ageView.setText(user.age.equals("其他") ? user.age : user.age + "后");
        }
        describeView.setText(user.describe);
        mobileView.setText(user.mobile);
        sexView.setText(UserDisplay.getGenderLabel(user.sex));
        emailView.setText(user.email);

        //用户头像
        loadUserAvatar(avatarView);

    }

    /**
     * Must run after downloadWelcomeImage, which binds these views. mobileView gets no listener,
     * so the mobile number is display-only on this screen.
     */
    protected void downloadCelebrateImages() {
        showToastMessage(getString(R.string.label_edituser));

        nickView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        describeView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 7, the ImageActivity launch in onClick, is handled. The avatar reloads
        // whatever the resultCode is.
        switch (requestCode) {
            case 7:
                //加载用户头像
                loadUserAvatar(avatarView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backButton:
                // This is the same test onKeyDown uses, so the back button and the back key behave
                // alike.
                if (editDialog == null && ageDialog == null && sexDialog == null) {
                    finishActivity();
                } else {
                    dismissPopups();
                }
                break;
            case R.id.nickView: {
                // ***: Nickname click
                editDialog = new SingleInputDialog(this);
                editDialog.setTitle(getString(R.string.label_nick));
                editDialog.setInputText(nickView.getText().toString());
                editDialog.setBothButtons(getString(R.string.label_cancel), new UserDismissClickListenerTwo(this), getString(R.string.label_ok),
                        new UserNickClickListener(this));
                editDialog.show();
            }
            break;
            case R.id.heightView: {
                // ***: Height click
                editDialog = new SingleInputDialog(this);
                editDialog.setTitle(getString(R.string.label_height));
                editDialog.setInputText(heightView.getText().toString());
                editDialog.setBothButtons(getString(R.string.label_cancel), new UserDismissClickListenerThree(this), getString(R.string.label_ok),
                        new UserHeightClickListener(this));
                editDialog.show();
            }
            break;
            case R.id.weightView: {
                // ***: Weight click
                editDialog = new SingleInputDialog(this);
                editDialog.setTitle(getString(R.string.label_weight));
                editDialog.setInputText(weightView.getText().toString());
                editDialog.setBothButtons(getString(R.string.label_cancel), new UserDismissClickListenerFour(this), getString(R.string.label_ok),
                        new UserWeightClickListener(this));
                editDialog.show();
            }
            break;
            case R.id.ageView: {
                // ***: Age click
                ageOptions = new String[]{
                        "60后", "70后", "80后", "90后",
                        "其他"
                };
                ageDialog = new ListChoiceDialog(this);
                ageDialog.setTitle(getString(R.string.label_age));
                ageDialog.bindAdapter(new StringListAdapter(this, ageOptions));
                ageDialog.setItemListener(this);
                ageDialog.show();
            }
            break;
            case R.id.describeView: {
                // ***: Describe click
                editDialog = new SingleInputDialog(this);
                editDialog.setTitle(getString(R.string.field_describe));
                editDialog.setInputText(describeView.getText().toString());
                editDialog.setBothButtons(getString(R.string.label_cancel), new UserDismissClickListenerFive(this), getString(R.string.label_ok),
                        new UserDescribeClickListener(this));
                editDialog.show();
            }
            break;
            case R.id.sexView: {
                // ***: Gender click
                sexDialog = MessageDialog.create(this, getString(R.string.label_sex), "",
                        getString(R.string.label_male), new UserMaleClickListener(this),
                        getString(R.string.label_female), new UserFemaleClickListener(this));
                sexDialog.show();
            }
            break;
            case R.id.emailView: {
                // ***: EMail click
                editDialog = new SingleInputDialog(this);
                editDialog.setTitle(getString(R.string.label_email));
                editDialog.setInputText(emailView.getText().toString());
                editDialog.setBothButtons(getString(R.string.label_cancel), new UserDismissClickListener(this), getString(R.string.label_ok),
                        new UserEmailClickListener(this));
                editDialog.show();
            }
            break;
            case R.id.avatarImage: {
                // ***: Avatar Image click
                avatarDialog = new ChangePasswordDialog(this);
                avatarDialog.setTitle(getString(R.string.label_image));
                avatarDialog.setBothButtons(getString(R.string.label_cancel), new UserCancelClickListener(this), getString(R.string.label_ok),
                        new UserPasswordClickListener(this));
                avatarDialog.show();
            }
            break;
            case R.id.avatarView: {
                // ***: Avatar View click
                Intent intent = new Intent(this, ImageActivity.class);
                Bundle bundle = new Bundle();
                // ImageActivity receives type 0, the user's id and update=true. Request code 7 is
                // matched in onActivityResult.
                bundle.putInt("type", 0);
                bundle.putInt("id", user.id);
                bundle.putBoolean("update", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
            break;
            default:
                break;
        }
    }


    // *** init activity oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // region: setup title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
        // the custom title layout to take effect.
        setContentView(R.layout.layout_userinfo);
        // endregion

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_log);


        // When ensureLoggedIn returns false, setup stops here, so no views are bound and no
        // listeners are set.
        if (!ensureLoggedIn(getClass()))
            return;

        // user is the same object as app.currentUser, so edits here change the shared user.
        user = app.currentUser;

        // Order matters: the title bar is bound first, then the profile views are filled from
        // user, and only then are click listeners attached to those bound views.
        tryDownloadUpdate();

        downloadWelcomeImage();
        downloadCelebrateImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editDialog == null && ageDialog == null && sexDialog == null) {
                finishActivity();
            } else {
                dismissPopups();
            }
        }
        // Returns false for every key, back included, and super.onKeyDown is never called.
        return false;
    }

}
