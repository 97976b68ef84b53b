/*
 * Performs one step of a horizontal scroll: erases the view's bitmap, redraws the saved snapshot
 * shifted left by half the canvas width, and requests a redraw from its background thread.
 */
package cn.org.bjca.anysign.core.UI;

import android.graphics.Matrix;

final class ScrollTask
  implements Runnable
{
  private BJCAAnySignDoodleView view;
  private final Matrix matrix;

  ScrollTask(BJCAAnySignDoodleView view, Matrix matrix)
  {
    this.view = view;
    this.matrix = matrix;
  }

  @Override
  public final void run()
  {
    view.clearBitmap();
    this.matrix.postTranslate(-view.halfCanvasWidth, 0.0F);
    view.canvas.drawBitmap(view.snapshot, this.matrix, null);
    view.postInvalidate();
    try
    {
      Thread.sleep(10L);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
