/*
 * Assembles a signing widget from a handwriting view, chosen by the comment input type, and a page
 * strip with previous-page and next-page buttons placed at that view's right edge. The full
 * constructor normalizes the caller's attributes and size options, then calls buildLayout.
 * buildLayout first scales the base sizes through adjustViewDip, then sizes the handwriting view
 * from screen metrics and adds the page strip. Clear, undo, save, the bitmap getters and the state
 * queries forward to that content view, so they need the layout to be built first.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * 手写区域和翻页区域的组合布局
 *
 */
public abstract  class SignFrameLayout extends FrameLayout implements SignControl,SignControl2 {

    /*翻页*/
    /**
     * The page layout.
     */
    private RelativeLayout pageLayout;  //翻页区域要用

    /*手写区域*/
    cn.org.bjca.anysign.android.api.core.UI.Interface.SignContent contentView;       	//手写区域
    /**
     * Base sizes are in design pixels; adjustViewDip converts them with getFitPxSize, and
     * buildLayout may then replace height and width with screen-derived values.
     */
    private int height = 640;					//手写区域高度
    private int width = 1225;					//手写区域宽度
    private int margin = 100;					//翻页区域的宽度
    /**
     * Copies height's initial 640 when the field is initialized, so later changes to height do not
     * reach it; adjustViewDip scales this copy on its own.
     */
    private int buttonAreaHeight = height;      //按钮区域高度,同手写区域高度一样
    private int buttonSize = 55;				//按钮大小
    /**
     * Kept when the constructor receives a null commentType.
     */
    private CommentInputType commentInputType= CommentInputType.Scrollable;		//输入方式

    /*传来的一些参数*/
    private final Context context;										//上下文
    /**
     * Set only by the full constructor; read by the WhiteBoard view and by getBitmap3.
     */
    private cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize options;
    private  SignDialogAttribute attributes;
    private  final ConfigManager config;									//配置文件

    /**
     * Caller's bounds; adjustViewDip caps the scaled height and width to them when this is not
     * null.
     */
    private ViewGroup.LayoutParams contentParams;									//传过来的坐标


    /**
     * Instantiates a new sign frame layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SignFrameLayout(Context context, AttributeSet attrs) {
        // Builds no views and leaves contentView, options and attributes unset; only config and
        // context are filled.
        super(context, attrs);
        config = ConfigManager.getInstance(context);
        this.context = context;
    }

    /**
     * Instantiates a new sign frame layout.
     *
     * @param commentType
     * @param context          the context
     * @param layoutParams     the layout params
     * @param _config          the _config
     * @param attributes
     * @param _options         the _options
     */
    public SignFrameLayout(CommentInputType commentType,Context context, ViewGroup.LayoutParams layoutParams,
                           ConfigManager _config, SignDialogAttribute attributes,
                           cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize _options) {
        super(context);

        this.config = _config;
        this.context = context;
        if(commentType!=null){
            this.commentInputType=commentType;
        }
        // A null commitment becomes a 40-space string, so getBitmap3 never passes null text; the
        // caller's attributes object is changed in place.
        if (attributes.commitment == null) {
            byte[] bs = new byte[40];
            for (int i = 0; i < bs.length; i++) {
                bs[i] = ' ';
            }
            attributes.commitment = new String(bs);
        }

        // A height outside 1 to 99 falls back to 10, so 0 or 120 both become 10; this writes into
        // the caller's SignSize.
        if (_options.height <= 0 || _options.height > 99) {
            _options.height = 10;
        }

        options = _options;
        this.attributes = attributes;
        // Runs last because the WhiteBoard branch hands the options field to its view, so that
        // field must already be set.
        buildLayout(layoutParams, attributes);
    }

    /**
     * Prepare.由子类实现的准备工作.
     */
    public abstract void prepare();

    /**
     * 组装view.
     *
     * @param contentLayoutParams the content layout params
     * @param attributes          the attributes
     */
    private void buildLayout(ViewGroup.LayoutParams contentLayoutParams, SignDialogAttribute attributes) {
        ConfigManager config = this.config;
        Context context = this.context;
        // Stored before adjustViewDip because that method reads this field to cap the sizes.
        this.contentParams=contentLayoutParams;
        adjustViewDip();
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        switch (commentInputType) {
            case Scrollable:
                // Scrollable: height is the screen height minus a scaled 100, and width stays as
                // adjustViewDip left it, the screen width minus margin.
                height = config.getScreenHeightPixals()-config.getFitPxSize(100);
                contentView = new ScrollableView(this,context,new ViewGroup.LayoutParams(width,height),config,margin,attributes);
                break;
            case WhiteBoard:
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
                wm.getDefaultDisplay().getMetrics(dm);
                // At rotation 0 the metrics are read as given; at other rotations they are
                // swapped. In both cases margin comes off the width and a scaled 200 comes off the
                // height.
                if(wm.getDefaultDisplay().getOrientation() == Surface.ROTATION_0){
                    width = dm.widthPixels-margin;
                    height = dm.heightPixels;
                }else{
                    width = dm.heightPixels-margin;
                    height =dm.widthPixels;
                }
                height-=config.getFitPxSize(200);
                contentView = new SignScrollView(context, new ViewGroup.LayoutParams(width, height),
                        config, margin, attributes,options);
                break;
        }

        /*一个容器，为了包裹翻页区域和滚动区域用*/
        RelativeLayout bijiregionlayout =new RelativeLayout(context);
        // Sized to the content view's width and the final height; right gravity puts the page
        // strip at the right edge.
        bijiregionlayout.setLayoutParams(new RelativeLayout.LayoutParams(contentView.getViewWidth(),height));
        bijiregionlayout.setGravity(Gravity.RIGHT);

        /****************************翻页部分*************************************/
        pageLayout =new RelativeLayout(context);
        // The strip is margin wide and buttonAreaHeight tall, which is the scaled 640, not the
        // height computed above.
        pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(margin,buttonAreaHeight));
        pageLayout.setGravity(Gravity.RIGHT);
        pageLayout.setPadding(config.getFitPxSize(9), 0, 0, 0);

        //上下翻页布局
        LinearLayout upLayout= new LinearLayout(context);
        upLayout.setOrientation(LinearLayout.VERTICAL);
        upLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout downLayout = new LinearLayout(context);
        downLayout.setOrientation(LinearLayout.VERTICAL);
        downLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //翻页按钮区域位置，对齐
        upLayout.setPadding(0, config.getFitPxSize(15), 0, 0);
        ((RelativeLayout.LayoutParams) upLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        ((RelativeLayout.LayoutParams) upLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);


        // Bottom padding and RelativeLayout.TRUE (-1) rules pin the down group to the
        // bottom-right, mirroring the up group at the top-right.
        downLayout.setPadding(0, 0, 0, config.getFitPxSize(15));
        ((RelativeLayout.LayoutParams) downLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        ((RelativeLayout.LayoutParams) downLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);

        //翻页button
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ImageButton up = new ImageButton(context);
        ImageButton down = new ImageButton(context);

        TextView upText=new TextView(context);
        TextView downText=new TextView(context);

        up.setBackgroundDrawable(config.getScrollUp());
        down.setBackgroundDrawable(config.getScrollDown());
        //对齐
        up.setLayoutParams(btnParams);
        // The same btnParams instance is shared by both buttons and both labels.
        down.setLayoutParams(btnParams);

        up.setMinimumWidth(buttonSize);
        up.setMinimumHeight(buttonSize);

        down.setMinimumWidth(buttonSize);
        down.setMinimumHeight(buttonSize);

        //上一页下一页位置，padding值
        upText.setPadding(0, 0, 0, config.getFitPxSize(7));
        downText.setPadding(0, config.getFitPxSize(7), 0, 0);

        // These sizes are overwritten below by getFitPxSize(8), which is the value that takes
        // effect.
        upText.setTextSize(config.pixelToDp(15));
        downText.setTextSize(config.pixelToDp(15));
        // ARGB colour with alpha 0xe9, so the labels are slightly translucent.
        upText.setTextColor(0xe9eaf1f9);
        downText.setTextColor(0xe9eaf1f9);

        upText.setText("上一页");
        upText.setTextSize(config.getFitPxSize(8));
        downText.setText("下一页");
        downText.setTextSize(config.getFitPxSize(8));

        //对齐
        upText.setLayoutParams(btnParams);
        downText.setLayoutParams(btnParams);

        // One listener handles touches on both buttons; it is built with this layout, the config
        // and both buttons.
        ScrollButtonListener sbl = new ScrollButtonListener(this,up,config,down);
        up.setOnTouchListener(sbl);
        down.setOnTouchListener(sbl);

        // The up group stacks its label above its button, and the down group stacks its button
        // above its label, so both labels sit at the outer ends of the strip.
        upLayout.addView(upText);
        upLayout.addView(up);

        downLayout.addView(down);
        downLayout.addView(downText);

        pageLayout.addView(upLayout);
        pageLayout.addView(downLayout);


        /************************翻页部分结束*******************/
        bijiregionlayout.addView(pageLayout);
        // The content view is added first and the strip second; FrameLayout draws later children
        // above earlier ones.
        addView((View) contentView);
        addView(bijiregionlayout);

    }

    /**
     * Adjust view dip.按屏幕适配计算各区域尺寸
     */
    @Override
    public void adjustViewDip() {
        // Scales height, width, margin and buttonAreaHeight in place, so each call scales the
        // current values again.
        final ConfigManager config = this.config;
        final ViewGroup.LayoutParams contentParams = this.contentParams;
        height = config.getFitPxSize(height);
        width = config.getFitPxSize(width);
        // Caps apply only when contentParams is set; buildLayout stores it before calling this
        // method.
        if(contentParams!=null){
            if (height > contentParams.height) {
                height = contentParams.height;
            }
            if (width > contentParams.width) {
                width = contentParams.width;
            }
        }
        margin = config.getFitPxSize(margin);
        buttonAreaHeight = config.getFitPxSize(buttonAreaHeight);
        // Width is finally replaced by the screen width minus the scaled margin, so the width cap
        // above does not carry forward; height keeps its cap.
        width = config.getScreenWidthPixals() - margin;
    }

    @Override
    public boolean isEmpty() {
        // Needs contentView, which only buildLayout creates.
        return contentView.isEmpty();
    }

    @Override
    public Bitmap getBitmap3() {
        // Passes the clamped height (1 to 99, defaulting to 10) and the commitment, which the
        // constructor made non-null.
        SignSize options = this.options;
        return contentView.getBitmap(options.width, options.lineCount, options.height,
                attributes.commitment);
    }

    /**
     * Clear, destroy, undo and save forward to the content view unchanged.
     */
    @Override
    public void clear() {
        contentView.clear();
    }

    @Override
    public void destroy() {
        contentView.destroy();
    }

    @Override
    public void undo() {
        contentView.undo();
    }

    @Override
    public void save() {
        contentView.save();
    }



    /**
     * Forwards to the content view, as getSignBitmap and reset below also do.
     */
    public boolean isSigned(){
        return contentView.isSigned();
    }
    public  Bitmap getSignBitmap(){
       return   contentView.getSignBitmap();
    }

    public  void  reset(){
        contentView.reset();
    }

}
