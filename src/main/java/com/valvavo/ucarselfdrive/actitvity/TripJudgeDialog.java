/*
 * Shows a modal dialog where the user rates a trip with stars, toggles four tag labels and may
 * type free text, then posts the result for one order. The rating listener rounds the stars up and
 * reveals the tag area. It also swaps the four labels between a complaint set for 1–4 stars and a
 * praise set for 5 stars, using poorRating to remember which set is on screen. On submit,
 * buildComment joins the selected labels and the typed text into one string, which goes out with
 * the session user's phone and id, the rating and orderId. The submit button is swapped for a
 * progress bar until the request answers.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.SubmitJudgeRequest;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * 行程评价
 */
public class TripJudgeDialog extends CenterDialog {

    private RatingBar ratingBar;
    private TextView totalInfoText;
    private TextView judgeItemOne;
    private TextView judgeItemTwo;
    private TextView judgeItemThree;
    private TextView judgeItemFour;
    private EditText judgeInput;

    private TextView submitButton;
    private ProgressBar submitProgress;

    private LinearLayout judgeLayout;
    private ImageView closeImage;
    private View contentView;

    /**
     * True while the complaint labels are shown. Each rating change compares it with the new
     * rating to decide whether the current tag selections belong to the other set and must be
     * cleared.
     */
    private boolean poorRating = false;

    /**
     * The trip the rating belongs to; it is copied unchanged into the request.
     */
    private String orderId;

    public TripJudgeDialog(Context context, String orderId) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.orderId = orderId;
        // With outside touches and back both disabled, the dialog closes only through closeImage
        // or a successful submit.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.activity_trip_judge_dialog_layout, null);
        setContentView(contentView);

        ratingBar = (RatingBar) contentView.findViewById(R.id.rating_bar_image);
        judgeLayout = (LinearLayout) contentView.findViewById(R.id.ll_judge_layout);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_close_judge_dialog);
        totalInfoText = (TextView) contentView.findViewById(R.id.tv_current_judge_total_info);

        judgeInput = (EditText) contentView.findViewById(R.id.et_judge_input);

        judgeItemOne = (TextView) contentView.findViewById(R.id.tv_judge_item_1_1);
        judgeItemTwo = (TextView) contentView.findViewById(R.id.tv_judge_item_1_2);
        judgeItemThree = (TextView) contentView.findViewById(R.id.tv_judge_item_2_1);
        judgeItemFour = (TextView) contentView.findViewById(R.id.tv_judge_item_2_2);

        submitButton = (TextView) contentView.findViewById(R.id.tv_judge_submit);
        submitProgress = (ProgressBar) contentView.findViewById(R.id.pb_judge_submit);

        bindListeners();
    }

    private void bindListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The tag area stays hidden until the first rating change, so tags cannot be
                // picked before a rating exists.
                if (judgeLayout.getVisibility() == View.GONE) {
                    judgeLayout.setVisibility(View.VISIBLE);
                }
                // Partial stars round up, e.g. 3.5 becomes 4. If setRating reports the change
                // again, the ceiling of a whole value is the same value, so the nested call
                // settles on the same rating.
                float rate = (float) Math.ceil(rating);
                ratingBar.setRating(rate);

                // Only a full 5 counts as good; for example 4.5 rounds to 5 and gets praise
                // labels, while 4.0 gets complaint labels.
                if (rate < 5) {
                    // Selections are cleared only when switching label sets, so moving from 2 to 3
                    // stars keeps the picked tags, but moving from 5 to 4 drops tags that were
                    // picked as praise.
                    if (!poorRating) {
                        clearSelections();
                    }
                    poorRating = true;
                    totalInfoText.setText("指出不足");
                    judgeItemOne.setText("车辆脏");
                    judgeItemTwo.setText("驾驶感差");
                    judgeItemThree.setText("车辆小");
                    judgeItemFour.setText("缺少必要物品");

                } else {
                    if (poorRating) {
                        clearSelections();
                    }
                    poorRating = false;
                    totalInfoText.setText("夸夸我吧");
                    judgeItemOne.setText("车辆整洁");
                    judgeItemTwo.setText("畅快的驾驶感");
                    judgeItemThree.setText("大小刚好");
                    judgeItemFour.setText("方便快捷");
                }
            }
        });

        // Each tag only flips its selected state; buildComment later reads that state to decide
        // which label texts go into the comment.
        judgeItemOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeItemOne.isSelected()) {
                    judgeItemOne.setSelected(false);
                } else {
                    judgeItemOne.setSelected(true);
                }
            }
        });

        judgeItemTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeItemTwo.isSelected()) {
                    judgeItemTwo.setSelected(false);
                } else {
                    judgeItemTwo.setSelected(true);
                }
            }
        });

        judgeItemThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeItemThree.isSelected()) {
                    judgeItemThree.setSelected(false);
                } else {
                    judgeItemThree.setSelected(true);
                }
            }
        });

        judgeItemFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeItemFour.isSelected()) {
                    judgeItemFour.setSelected(false);
                } else {
                    judgeItemFour.setSelected(true);
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJudge();
            }
        });

        // 关闭评价窗口
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripJudgeDialog.this.dismiss();
            }
        });

        judgeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

    }


    /**
     * Joins selected labels in fixed order: the first three are followed by a full-width comma and
     * the fourth by a full-width semicolon, then the typed text is appended. For example, tags one
     * and four plus text X give "one，four；X". With nothing selected and no text, the result is an
     * empty string.
     */
    private String buildComment() {
        String comment = "";
        if (judgeItemOne.isSelected()) {
            comment += judgeItemOne.getText().toString() + "，";
        }

        if (judgeItemTwo.isSelected()) {
            comment += judgeItemTwo.getText().toString() + "，";
        }

        if (judgeItemThree.isSelected()) {
            comment += judgeItemThree.getText().toString() + "，";
        }

        if (judgeItemFour.isSelected()) {
            comment += judgeItemFour.getText().toString() + "；";
        }

        if (!TextUtils.isEmpty(judgeInput.getText().toString())) {
            comment += judgeInput.getText().toString();
        }

        return comment;
    }


    private void submitJudge() {
        // The phone and user id come from the current session, read at the moment of submitting.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        SubmitJudgeRequest judgeRequest = new SubmitJudgeRequest();
        judgeRequest.setPhone(userInfo.getPhone());
        judgeRequest.setUserId(userInfo.getUserId());
        // The float rating is sent as text, e.g. 4.0f becomes "4.0".
        judgeRequest.setGradeLevel(ratingBar.getRating() + "");
        judgeRequest.setOrderId(orderId);
        judgeRequest.setComment(buildComment());
        // Hiding the button while the request is in flight prevents a second submit. Both
        // callbacks below restore it.
        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);
        NetworkManager.getInstance().sendRequest(judgeRequest,
                ApiUrls.SUBMIT_JUDGE_URL, BaseResponse.class
                , new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse dataObject) {
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                        // When the response fails isSuccess, the dialog stays open with the button
                        // back and no message from this code, so the user can try again.
                        if (NetworkManager.getInstance().isSuccess(dataObject)) {
                            ToastUtils.showToast(context, "提交评价成功");
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error
                            , String errorCode) {
                        // The base callback's error handling runs first, then the button returns
                        // so the user can retry.
                        super.onError(error, errorCode);
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Used only when the rating crosses between the two label sets, so a tag picked under one
     * meaning is never sent under the other.
     */
    private void clearSelections() {
        judgeItemOne.setSelected(false);
        judgeItemTwo.setSelected(false);
        judgeItemThree.setSelected(false);
        judgeItemFour.setSelected(false);
    }

}
