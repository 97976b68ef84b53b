/*
 * Does the end-of-stroke work when the periodic task ticks: optional bitmap smoothing, then a
 * redraw limited to the region touched since the last tick, then pausing itself and notifying the
 * listener.
 */
package cn.org.bjca.anysign.core.UI;

import cn.org.bjca.anysign.core.monitor.PeriodicTask;

import com.bjca.xinshoushu.utils.GraphicUtil;

final class StrokeEndTimer extends PeriodicTask
{
  private BJCAAnySignDoodleView view;

  StrokeEndTimer(BJCAAnySignDoodleView view, int interval)
  {
    super(900);
    this.view = view;
  }

  @Override
  public final void onTick()
  {
	if (view.antiAlias){
		GraphicUtil.SmoothBitmap(view.bitmap);
		
	}
	// The fixed 16 px margin covers stroke thickness around the touched points; afterwards the
	// region is reset to empty, with min at canvas size and max at 0.
	view.dirtyRect.set(
	Math.round(view.dirtyMinX) - 16,
	Math.round(view.dirtyMinY) - 16,
	Math.round(view.dirtyMaxX) + 16,
	Math.round(view.dirtyMaxY) + 16);
	view.dirtyMaxX=0;
	view.dirtyMinX=view.canvasWidth;
	view.dirtyMaxY=0;
	view.dirtyMinY=view.canvasHeight;
	view.postInvalidate(view.dirtyRect.left, view.dirtyRect.top, view.dirtyRect.right, view.dirtyRect.bottom);
	view.smoothTimer.pauseTicks();//暂停定时器计数
	if (view.callback != null)
    {
      view.callback.onFinished();
    }
  }
  

}
