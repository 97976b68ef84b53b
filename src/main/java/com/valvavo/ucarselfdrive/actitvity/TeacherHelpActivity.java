/*
 * Shows a list of guide entries from the intent, one at a time, each as a bitmap drawn from a
 * layout found by its resource name and played with that entry's scale animation. A tap on the
 * confirm button, or on the image button that replaces it when an entry has no text, advances
 * currentIndex. Past the last entry the activity finishes with a fade, stores true in preferences
 * under the last entry's type, and notifies the completion listener held by ListenerHub. Other
 * code can close it through the finish listener it registers in ListenerHub, and the back key is
 * swallowed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.TeacherGuideListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 车主指导
 */
public class TeacherHelpActivity extends BaseActivity {
    /**
     * 车主指导信息列表
     */
    private ArrayList<TeacherResouseInfo> guideInfos = new ArrayList<>();

    /**
     * 显示的车主指导的图片
     */
    private ImageView teacherImage;

    /**
     * 当前显示到第几指导
     */
    private int currentIndex = 0;

    /**
     * 我知道了按钮
     */
    private Button yesButton;

    /**
     * 我知道了按钮图片
     */
    private ImageView yesImage;

    /**
     * 背景图
     */
    private ImageView backgroundImage;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.teacher_help_layout;
    }

    @Override
    public void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_teacher_layout_background);
        // The background is decoded once and center-cropped to the full screen width and height.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.teacher_guide_background);
        ImageUtils.setCenterCropMatrix(bitmap, backgroundImage, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        teacherImage = (ImageView) findViewById(R.id.iv_teacher_image);
        yesButton = (Button) findViewById(R.id.btn_yes_know);
        yesImage = (ImageView) findViewById(R.id.iv_yes_image);
        // The serialized list replaces the empty initial list; it must hold at least one entry,
        // because the first one is shown at once below.
        guideInfos = (ArrayList<TeacherResouseInfo>) getIntent().getSerializableExtra("guide_info");
        showGuide(guideInfos.get(0));
    }

    /**
     * 显示车主指导
     *
     * @param info
     */
    private void showGuide(TeacherResouseInfo info) {
        // Both controls are reset on every call, since the previous entry may have hidden the
        // button and shown the image instead.
        yesButton.setVisibility(View.VISIBLE);
        yesImage.setVisibility(View.GONE);
        // getIdentifier resolves the entry's layout name in this package; an unknown name gives 0,
        // and inflating 0 throws.
        View tempView = View.inflate(this, getResources().getIdentifier(info.getResIdStr(), "layout",
                getPackageName()), null);
        // The inflated view is never attached to the window; only the bitmap drawn from it is
        // shown, placed by the entry's layout params.
        Bitmap bitmap = ImageUtils.viewToBitmap(tempView);
        teacherImage.setLayoutParams(info.getLayoutParams());
        teacherImage.setImageBitmap(bitmap);

        teacherImage.startAnimation(info.getScaleAnimation());
        // An entry without text swaps the standard button for a bitmap of a second named layout,
        // which then takes the taps.
        if (!info.hasText) {
            yesButton.setVisibility(View.GONE);
            yesImage.setVisibility(View.VISIBLE);
            Bitmap btnBitmap = ImageUtils.viewToBitmap(View.inflate(this, getResources().getIdentifier(info
                    .getResButtonBtnIdStr(), "layout", getPackageName()), null));
            yesImage.setLayoutParams(info.getButtonLayoutParams());
            yesImage.setImageBitmap(btnBitmap);
        }
    }

    @Override
    public void initData() {
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With three entries, taps move the index to 1 and 2 and show each one; the third
                // tap makes it 3, which is above size - 1 = 2, so the activity finishes and index
                // 2 supplies the type.
                currentIndex++;
                if (currentIndex <= guideInfos.size() - 1) {
                    showGuide(guideInfos.get(currentIndex));
                } else {
                    finish();
                    if (currentIndex - 1 < guideInfos.size()) {
                        // The last entry's type is the preference key, and it is set to true.
                        PreferenceUtils.putBoolean(getApplicationContext(), guideInfos.get(currentIndex - 1).getType(),
                                true);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        if (ListenerHub.getInstance().getTeacherGuideCompletedListener() != null) {
                            ListenerHub.getInstance().getTeacherGuideCompletedListener().onTeacherGuideCompeleted
                                    (guideInfos.get(currentIndex - 1).getType());
                        }
                    }
                }

            }
        });

        // This mirrors the button handler, including the completion callback to the
        // TeacherGuideCompletedListener.
        yesImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentIndex++;
                if (currentIndex <= guideInfos.size() - 1) {
                    showGuide(guideInfos.get(currentIndex));
                } else {
                    finish();
                    if (currentIndex - 1 < guideInfos.size()) {
                        PreferenceUtils.putBoolean(getApplicationContext(), guideInfos.get(currentIndex - 1).getType(), true);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        if (ListenerHub.getInstance().getTeacherGuideCompletedListener() != null) {
                            ListenerHub.getInstance().getTeacherGuideCompletedListener().onTeacherGuideCompeleted
                                    (guideInfos.get(currentIndex - 1).getType());
                        }
                    }
                }
            }
        });

        // When onFinsh is called, this screen closes with the same fade as a normal finish.
        ListenerHub.getInstance().setTeacherGuideListener(new TeacherGuideListener() {
            @Override
            public void onFinsh() {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the guide can only be left through its own buttons or the
        // finish listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
