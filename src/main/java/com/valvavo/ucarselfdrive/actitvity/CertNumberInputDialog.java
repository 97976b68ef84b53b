/*
 * Shows a centered dialog for entering a number and, for some types, a name, and passes the result
 * to an InputCertCompleted listener. The type given to the constructor is stored before initViews,
 * so the layout branches and the listeners can read it: types 2 and 1 show the number and name
 * rows, and type 5 shows only the drive-number row. Text watchers enable Next once a number field
 * is long enough. Next then runs getCertNumber and getName, which show a toast and return "" on
 * failure, and only non-empty results reach onInputCertCompleted and close the dialog. Back, from
 * the button or the key, either calls listener.showDialog(false) and keeps the dialog open, or
 * reports a cancel.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.ui.view.SimpleTextWatcher;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.MaxLengthFilter;
import com.android.applibrary.utils.SpanStyle;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

public class CertNumberInputDialog extends CenterDialog {

    /**
     * Number field for types 1 and 2. Its text alone decides the Back behaviour for every type,
     * including 5.
     */
    private EditText certNumberEdit;

    private EditText nameEdit;

    /**
     * Number field that is shown and read only for type 5.
     */
    private EditText driveNumberEdit;

    private TextView backButton;

    private TextView nextButton;

    private TextView inputDescription;

    /**
     * Only 1, 2 and 5 change the layout. Any other value leaves the inflated layout as it is and
     * is read like a non-5 type.
     */
    private int certType;

    /**
     * May be null. Without it Next does nothing, and Back closes the dialog only when the number
     * field is empty.
     */
    private InputCertCompleted listener;

    private TextView titleView;
    private TextView nameLabel;
    private TextView numberLabel;

    private RelativeLayout nameLayout;
    private RelativeLayout idCardLayout;
    private RelativeLayout driveLayout;
    private TextView experienceLimitView;

    public CertNumberInputDialog(Context context, int type) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        certType = type;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.cert_number_input_dialog, null);
        // The content must be set before the dialog-level findViewById calls below, because they
        // search this content.
        setContentView(rootView);
        certNumberEdit = (EditText) rootView.findViewById(R.id.et_cert_number);
        experienceLimitView = (TextView) findViewById(R.id.tv_cert_driver_expericece_limit_description);
        backButton = (TextView) rootView.findViewById(R.id.tv_dialog_back);
        titleView = (TextView) findViewById(R.id.tv_title_cert_type);
        nextButton = (TextView) rootView.findViewById(R.id.tv_dialog_next);
        // Next starts disabled and dimmed until a number field reaches its minimum length in the
        // watchers.
        nextButton.setEnabled(false);
        nextButton.setTextColor(getContext().getResources().getColor(R.color.theme_color_half_tran));
        inputDescription = (TextView) findViewById(R.id.tv_cert_input_description);

        nameLabel = (TextView) findViewById(R.id.tv_name);
        nameEdit = (EditText) findViewById(R.id.et_cert_name);
        driveNumberEdit = (EditText) findViewById(R.id.et_drive_number);
        numberLabel = (TextView) findViewById(R.id.tv_number_lable);

        driveLayout = (RelativeLayout) findViewById(R.id.lin_drive);
        idCardLayout = (RelativeLayout) findViewById(R.id.lin_idcard);
        nameLayout = (RelativeLayout) findViewById(R.id.lin_name);
        // Types 2 and 1 share the number and name rows and hide the drive row. They differ only in
        // their texts and the experience note.
        if (certType == 2) {
            idCardLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            driveLayout.setVisibility(View.GONE);
            titleView.setText(getContext().getResources().getString(R.string.please_input_idcard_number));
            inputDescription.setText(getContext().getResources().getString(R.string.input_cert_id_number_description_str));
            numberLabel.setText(getContext().getResources().getString(R.string.idcard_str));
        }
        if (certType == 1) {
            idCardLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            driveLayout.setVisibility(View.GONE);
            titleView.setText(getContext().getResources().getString(R.string.please_input_driver_number));
            inputDescription.setText(getContext().getResources().getString(R.string.input_cert_drive_id_number_description_str));
            numberLabel.setText(getContext().getResources().getString(R.string.drive_str));
            // The experience note appears only when operator info exists and reports the limit as
            // opened. The SpanStyle applies a dark text color to a fixed range of the resource
            // string.
            if (UserDataHelper.getInstance(getContext()).getOperatorInfo() != null && UserDataHelper.getInstance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                experienceLimitView.setVisibility(View.VISIBLE);
                SpanStyle spannableString1 = new SpanStyle(11, 15, Color.parseColor("#2B2B2B"));
                experienceLimitView.setText(CommonUtils.createSpannable(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), new SpanStyle[]{spannableString1}));
            } else {
                experienceLimitView.setVisibility(View.GONE);
            }

        }
        // Type 5 shows only the drive row, so getName returns "" and Next skips the name check.
        if (certType == 5) {
            idCardLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            driveLayout.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getResources().getString(R.string.please_input_driver_back_number));
            inputDescription.setText(getContext().getResources().getString(R.string.input_cert_drive_back_number_description_str));
            if (UserDataHelper.getInstance(getContext()).getOperatorInfo() != null && UserDataHelper.getInstance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                experienceLimitView.setVisibility(View.VISIBLE);
                SpanStyle spannableString1 = new SpanStyle(11, 15, Color.parseColor("#2B2B2B"));
                experienceLimitView.setText(CommonUtils.createSpannable(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), new SpanStyle[]{spannableString1}));
            } else {
                experienceLimitView.setVisibility(View.GONE);
            }

        }
        //名称输入限制为8
        nameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(8)});

        // The listeners are attached after every view is looked up, because they read these
        // fields.
        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks certNumberEdit even for type 5. Non-empty text keeps the dialog open
                // and only calls showDialog(false); empty text reports the cancel and dismisses.
                if (!TextUtils.isEmpty(certNumberEdit.getText().toString())) {
                    if (listener != null) {
                        listener.showDialog(false);
                    }
                } else {
                    if (listener != null) {
                        listener.onInputCancle(certType);
                    }
                    dismiss();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCertNumber returns "" on any failure after its own toast, so an invalid
                // number leaves the dialog open. It is read a second time for the callback, which
                // repeats the check but shows no toast for input that already passed.
                if (listener != null && !TextUtils.isEmpty(getCertNumber())) {
                    String name = getName();
                    // For types other than 5, an empty name stops here, and getName has already
                    // shown its toast.
                    if (certType != 5 && TextUtils.isEmpty(name)) {
                        return;
                    }
                    listener.onInputCertCompleted(certType, name, getCertNumber());
                    dismiss();
                }
            }
        });

        // Both watchers drive the same button, so the field edited last decides its state.
        certNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
                // With 17 characters the button stays disabled and dimmed, and the 18th character
                // enables it. The format is checked later in getCertNumber.
                if (certNumberEdit.getText().toString().length() < 18) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getContext().getResources().getColor(R.color.theme_color_half_tran));
                } else {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                }
            }
        });

        driveNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
                // The drive number needs 12 characters: 11 keeps Next disabled and 12 enables it.
                if (driveNumberEdit.getText().toString().length() < 12) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getContext().getResources().getColor(R.color.theme_color_half_tran));
                } else {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                }
            }
        });
    }

    private String getCertNumber() {
        String str;
        // Types other than 5 must pass CommonUtils.isIdCardNumber. The failure toast exists only
        // for types 2 and 1.
        if (certType != 5) {
            str = certNumberEdit.getText().toString();
            if (!CommonUtils.isIdCardNumber(str)) {
                if (certType == 2) {
                    ToastUtils.show(context, getContext().getResources().getString(R.string.error_input_idcard_number));
                }
                if (certType == 1) {
                    ToastUtils.show(context, getContext().getResources().getString(R.string.error_input_driver_number));
                }
                return "";
            }
        } else {
            // Type 5 takes the drive-number text with no format check. Only the watcher's length
            // gate applies.
            str = driveNumberEdit.getText().toString();
        }

        // An empty number gets a toast for its type and returns "", which callers treat as
        // failure.
        if (TextUtils.isEmpty(str)) {
            if (certType == 2) {
                ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_idcard_number));
            }
            if (certType == 1) {
                ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_driver_number));
            }
            if (certType == 5) {
                ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_driver_back));
            }
            return "";
        }
        return str;
    }

    /**
     * The name is optional for type 5. For other types an empty name shows a toast and returns "",
     * and Next then keeps the dialog open.
     */
    private String getName() {
        String str;
        if (certType == 5) {
            return "";
        }
        str = nameEdit.getText().toString();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.show(context, getContext().getResources().getString(R.string.please_input_name));
            return "";
        }
        return str;
    }

    public InputCertCompleted getListener() {
        return listener;
    }

    public void setListener(InputCertCompleted listener) {
        this.listener = listener;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down works like the back button. Returning true consumes it when number text
        // exists, so the default back handling does not run. Otherwise the cancel is reported and
        // super handles the key. Other keys and key-up go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(certNumberEdit.getText().toString())) {
                if (listener != null) {
                    listener.showDialog(false);
                }
                return true;
            } else {
                if (listener != null) {
                    listener.onInputCancle(certType);
                }
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * onInputCancle receives the dialog's type. onInputCertCompleted receives the type, the name
     * ("" for type 5) and the checked number.
     */
    public interface InputCertCompleted {
        void onInputCancle(int type);

        void showDialog(boolean isShow);

        void onInputCertCompleted(int type, String name, String number);
    }

}
