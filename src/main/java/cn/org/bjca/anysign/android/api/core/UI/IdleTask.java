/*
 * Performs the smooth path's idle step for DoodleView. Each in-bounds touch starts or resumes this
 * task. On each tick it may smooth the bitmap, redraws the dirty box grown by 16 px, resets that
 * box, pauses until the next touch resumes it, and notifies the idle listener.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.android.api.core.timer.PollingThread;

import com.bjca.xinshoushu.utils.GraphicUtil;

class IdleTask extends PollingThread {
    final DoodleView owner;

    IdleTask(DoodleView owner, int interval) {
        super(interval);
        this.owner = owner;
    }

    @Override
    public void onTick() {
        if(owner.antialias)
            GraphicUtil.SmoothBitmap(owner.bitmap);
        owner.dirtyRect.set(Math.round(owner.dirtyLeft) - 16, Math.round(owner.dirtyTop) - 16, Math.round(owner.dirtyRight) + 16, Math.round(owner.dirtyBottom) + 16);
        owner.dirtyRight = 0.0F;
        owner.dirtyLeft = owner.bitmapWidth;
        owner.dirtyBottom = 0.0F;
        owner.dirtyTop = owner.bitmapHeight;
        // postInvalidate is used because this runs off the UI thread.
        owner.postInvalidate(owner.dirtyRect.left, owner.dirtyRect.top, owner.dirtyRect.right, owner.dirtyRect.bottom);
        owner.idleTask.pause();
        if(owner.idleListener != null)
            owner.idleListener.onIdle();
    }
}
