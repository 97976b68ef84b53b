/*
 * Screen for viewing and editing the user's emergency contact. initViews sets up the header and
 * fills the three inputs from the contact cached in SettingsDataHelp. initData wires the back
 * button and the save action. Save checks the inputs, sends them with the session user's id and
 * phone to the emergency-contact modify endpoint, and on success refreshes the cached contact.
 * initData needs initViews to have run first, because the save listener is attached to saveButton,
 * which is assigned there.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.EmergencyContactModifiyRequest;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 紧急联系人设置
 */
public class EmergerSettingsActivity extends BaseActivity {
    /**
     * The header's right-hand title view, used as the save action; assigned in initViews and given
     * its click listener in initData.
     */
    private TextView saveButton;
    private EditText personNameInput;
    private EditText relationshipInput;
    private EditText phoneInput;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.acitivty_emerge_settings_layout;
    }

    @Override
    public void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.emergency_settings_title);

        saveButton = (TextView) findViewById(R.id.tv_title_right);
        saveButton.setText(R.string.save_str);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setTextColor(getResources().getColor(R.color.theme_color));

        personNameInput = (EditText) findViewById(R.id.et_emergence_person_name);
        relationshipInput = (EditText) findViewById(R.id.et_emergence_person_relationship);
        phoneInput = (EditText) findViewById(R.id.et_emergence_person_phone_number);


        // Prefills from the cached contact without a null check, so getEmergencyContact must
        // return an object here.
        EmergencyContactInfo emergencyContactInfo = SettingsDataHelp.getInstance().getEmergencyContact();
        personNameInput.setText(emergencyContactInfo.getUrgentPeople());
        relationshipInput.setText(emergencyContactInfo.getUrgentRelation());
        phoneInput.setText(emergencyContactInfo.getUrgentPhone());
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field, so only one prompt shows;
                // e.g. with both name and phone empty, only the name prompt appears.
                // TextUtils.isEmpty does not trim, so a field holding only a space passes.
                if (TextUtils.isEmpty(personNameInput.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_emegency_person_name));
                } else if (TextUtils.isEmpty(relationshipInput.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_emegency_persion_releationship));
                } else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.please_input_emegenc_sersion_phone_number));
                } else {
                    // The request's userId and phone come from the logged-in session, not from the
                    // form; the contact's own number goes separately as urgentPhone.
                    UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                    EmergencyContactModifiyRequest emergencyContactModifiyRequest = new EmergencyContactModifiyRequest();
                    emergencyContactModifiyRequest.setUserId(userInfo.getUserId());
                    emergencyContactModifiyRequest.setPhone(userInfo.getPhone());
                    emergencyContactModifiyRequest.setUrgentPeople(personNameInput.getText().toString());
                    emergencyContactModifiyRequest.setUrgentRelation(relationshipInput.getText().toString());
                    emergencyContactModifiyRequest.setUrgentPhone(phoneInput.getText().toString());
                    // The loading indicator stays up until the callback dismisses it.
                    showLoading("");
                    NetworkManager.getInstance().sendRequest(emergencyContactModifiyRequest,
                            ApiUrls.EMERGENCY_CONTACT_MODIFY,
                            BaseResponse.class, new ResultCallBack() {
                                @Override
                                public void onDataReturn(BaseResponse response) {
                                    // Dismissed before the success check, so the indicator clears
                                    // for any returned response; a non-success response gets no
                                    // message here.
                                    dismissLoading();
                                    if (NetworkManager.getInstance().isResponseSuccess(response)) {
                                        ToastUtils.showToast(getApplicationContext(), getString(R.string.save_emegency_contact_sucess));
                                        // Reloads the cached contact so the next prefill in
                                        // initViews shows the saved values; the screen stays open
                                        // after saving.
                                        SettingsDataHelp.getInstance().fetchEmergencyContacts();
                                    }
                                }
                            });
                }
            }
        });
    }
}
